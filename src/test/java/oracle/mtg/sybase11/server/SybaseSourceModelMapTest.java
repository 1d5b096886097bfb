/*
 * Checks mapping the captured Sybase catalog to an Oracle model and the text the model prints. The
 * repository is first altered so that a datetime default, a lower-case check, a second storage
 * fragment, a missing constraint table and a failing procedure parse all occur. Full maps go
 * through map(); views, triggers and procedures are also mapped one list at a time on a borrowed
 * repository connection. Summaries, log entries and model objects found by id, database and kind
 * are checked afterwards.
 */
package oracle.mtg.sybase11.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.util.Vector;

import oracle.mtg.migrationServer.LoggingImpl;
import oracle.mtg.migrationServer.MigrationServer;
import oracle.mtg.migrationServer.ServiceAccess;
import oracle.mtg.oracleModel.server.OracleModelImpl;
import oracle.mtg.sybase11.TestRepository;

import org.junit.Test;

public class SybaseSourceModelMapTest {

    /**
     * Maps the whole project, prints the Oracle model through an autoflushing stream into a buffer
     * and returns the printed text.
     */
    private static String map(ServiceAccess services) throws Exception {
        new SybaseSourceModelMap(services).mapSourceModel(MigrationServer.PROJECT_ID);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        services.getOracleModelService().print(new PrintStream(out, true));
        return out.toString();
    }

    @Test
    public void mapsTheCapturedCatalog() throws Exception {
        TestRepository repo = TestRepository.captured();
        // a datetime default on sales.date, and the check price_chk written in lower case
        repo.execute("UPDATE SYBASE11_SYSCOLUMNS SET CDEFAULT = 173 WHERE DB_ID = 4 AND ID = 106 AND COLID = 3");
        repo.execute("INSERT INTO SYBASE11_SYSCOMMENTS (DB_ID, ID, \"NUMBER\", COLID, TEXTTYPE, LANGUAGE, \"TEXT\", COLID2)"
            + " VALUES (4, 173, 0, 1, 0, 0, 'create default date_dflt as \"Jan 15 1997\"', 0)");
        // Object 162 is the check price_chk; lowering its text shows the check is still mapped
        // from lower-case source.
        repo.execute("UPDATE SYBASE11_SYSCOMMENTS SET \"TEXT\" = LOWER(\"TEXT\") WHERE DB_ID = 4 AND ID = 162");
        // pubs2 gets a second fragment of 1024 pages on the master device
        repo.execute("INSERT INTO SYBASE11_SYSUSAGES SELECT DB_ID, DBID, SEGMAP, 2048, 1024, 5000, PAD, UNRESERVEDPGS"
            + " FROM SYBASE11_SYSUSAGES WHERE DBID = 4");
        String printed = map(repo.services);
        String[] expected = {
            "CREATE TABLESPACE pubs2 DATAFILE 'pubs2.dbf' SIZE 6M", "CREATE USER mary IDENTIFIED BY mary DEFAULT TABLESPACE pubs2",
            "CREATE TABLE mary.au_pix (\n  au_id VARCHAR2(11) NOT NULL,\n  pic BLOB,",
            "  price NUMBER(19,4),", "  pubdate DATE DEFAULT SYSDATE NOT NULL,",
            "  date DATE DEFAULT " + new ParseDateTime("Jan 15 1997", "mdy").migrateDateTime() + " NOT NULL,",
            "ALTER TABLE sa.authors ADD CONSTRAINT rul_authors_au_id CHECK (TRANSLATE(au_id, '0123456789', '~~~~~~~~~~') LIKE '~~~-~~-~~~~')",
            "ALTER TABLE sa.titles ADD CONSTRAINT price_chk CHECK (price >= 0)",
            "CREATE ROLE sales\nGRANT sales TO mary\nGRANT INSERT ON sa.titles TO sales",
            "GRANT EXECUTE ON sa.title_report TO public",
            "ALTER TABLE sa.titleauthor ADD CONSTRAINT taind PRIMARY KEY (au_id, title_id)",
            "ALTER TABLE sa.titles ADD CONSTRAINT titles_pub_fk FOREIGN KEY (pub_id) REFERENCES sa.publishers (pub_id)",
            "CREATE UNIQUE INDEX sa.salesind ON sa.sales (stor_id, ord_num)", "CREATE INDEX sa.aunmind ON sa.authors (au_lname, au_fname)",
            "CREATE OR REPLACE VIEW titleview", "CREATE OR REPLACE TRIGGER titles_trg", "TYPE rct IS REF CURSOR;",
            "CREATE OR REPLACE PROCEDURE title_report", "REVOKE SELECT ON sa.authors FROM john",
            "Tables: Number of tables mapped: 7, Number of tables not mapped: 0",
            "Procedures: Number of procedures mapped: 3, Number of procedures not mapped: 0" };
        // The message carries the whole printed model so a failed match shows what was printed.
        for (int i = 0; i < expected.length; i++)
            assertTrue(expected[i] + "\n" + printed, printed.contains(expected[i]));
        assertEquals(0, repo.dbAccess.getConnectionsInUse());

        // with no check constraint in the database, the rules are still mapped
        repo.execute("DELETE FROM SYBASE11_SYSCONSTRAINTS");
        // A second service set over the same database access runs the second full map.
        ServiceAccess again = MigrationServer.open(repo.dbAccess);
        assertTrue(map(again).contains("Rules: Number of rules mapped: 2, Number of rules not mapped: 0"));
        assertNotNull(again.getOracleModelService().find(161, 4, "CHK"));
    }

    /**
     * Wraps each id as an object of database 4, the list form the mapX methods take.
     */
    private static Vector objects(int[] ids) {
        Vector objects = new Vector();
        for (int i = 0; i < ids.length; i++)
            objects.addElement(new ObjectInfo(ids[i], 4));
        return objects;
    }

    @Test(timeout = 120000)
    public void mapsViewsTriggersAndProceduresAloneAndCountsAFailedParse() throws Exception {
        TestRepository repo = TestRepository.captured();
        // Replacing byroyalty's text makes its mapping fail, so 142 is the one procedure counted
        // as not mapped.
        repo.execute("UPDATE SYBASE11_SYSCOMMENTS SET \"TEXT\" = 'create procedure byroyalty as waitfor delay ''0:01''' WHERE DB_ID = 4 AND ID = 142");
        SybaseSourceModelMap map = new SybaseSourceModelMap(repo.services);
        // One repository connection serves all three mapX calls and is released before the checks.
        Connection rcn = repo.dbAccess.getRepositoryConnection();
        map.mapViews(rcn, objects(new int[] { 131 }), false);
        map.mapTriggers(rcn, objects(new int[] { 151 }), false);
        // title_report runs the other two: byroyalty fails
        map.mapStoredProcedures(rcn, objects(new int[] { 143, 141, 142 }), false);
        repo.dbAccess.releaseRepositoryConnection(rcn);

        OracleModelImpl model = repo.services.getOracleModelService();
        assertTrue(model.find(131, 4, "VIW").text.startsWith("CREATE OR REPLACE VIEW titleview AS\nSELECT title"));
        assertTrue(model.find(151, 4, "TRI").text.contains("IF UPDATING('price') THEN"));
        assertTrue(model.find(141, 4, "SPR").text.startsWith("CREATE OR REPLACE PROCEDURE author_count"));
        assertTrue(model.find(143, 4, "SPR").text.contains("author_count("));
        // A failed procedure leaves no SPR object, and the summary counts 2 mapped and 1 not.
        assertNull(model.find(142, 4, "SPR"));
        assertTrue(model.getSummaries().contains("Procedures: Number of procedures mapped: 2, Number of procedures not mapped: 1"));
        assertTrue(model.getSummaries().contains("Views: Number of views mapped: 1, Number of views not mapped: 0"));
        boolean logged = false;
        // The failure entry names the procedure as database.owner.name followed by "; ".
        for (int i = 0; i < repo.services.getLoggingService().getEntries().size(); i++)
            logged |= ((LoggingImpl.Entry) repo.services.getLoggingService().getEntries().elementAt(i)).text.contains("pubs2.sa.byroyalty; ");
        assertTrue(logged);
        assertEquals(0, repo.dbAccess.getConnectionsInUse());

        // a procedure whose text cannot be read is counted as not mapped, and the map goes on
        repo.execute("ALTER TABLE SYBASE11_SYSCOMMENTS RENAME TO SYSCOMMENTS_GONE");
        rcn = repo.dbAccess.getRepositoryConnection();
        new SybaseSourceModelMap(repo.services).mapStoredProcedures(rcn, objects(new int[] { 141 }), false);
        repo.dbAccess.releaseRepositoryConnection(rcn);
        assertTrue(model.getSummaries().contains("Procedures: Number of procedures mapped: 0, Number of procedures not mapped: 1"));
    }
}
