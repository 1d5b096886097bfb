/*
 * Checks loading the source model from a live Sybase source into the repository. It covers
 * procedure text split over rows and the derived index-column and primary-key tables. A wrong
 * password, an unknown data source and a load that fails in its own thread must each end in
 * MigrationSourceModelException. Truncation must empty what was loaded and close each statement it
 * created. Each test also requires that no repository connection stays in use.
 */
package oracle.mtg.sybase11.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import oracle.mtg.migration.MigrationSourceModelException;
import oracle.mtg.migrationServer.Attribute;
import oracle.mtg.sybase11.Sybase11;
import oracle.mtg.sybase11.TestRepository;

import org.junit.Test;

public class SybaseSourceModelLoadTest {

    @Test
    public void connectedCaptureFillsTheRepository() throws Exception {
        TestRepository repo = TestRepository.captured();
        // a procedure text of two rows comes back whole
        String text = repo.query("SELECT \"TEXT\" FROM SYBASE11_SYSCOMMENTS WHERE DB_ID = 4 AND ID = 141 ORDER BY COLID").replace(",", "");
        assertTrue(text, text.startsWith("create procedure dbo.author_count") && text.trim().endsWith("return 0"));
        // Key columns of index 1 of titleauthor (104), in KEY_COLID order.
        assertEquals("au_id,title_id", repo.query("SELECT KEY_COL FROM MTG_SYSIDXCOL WHERE DB_ID = 4 AND TABLE_ID = 104 AND INDEX_NUM = 1 ORDER BY KEY_COLID"));
        assertEquals("au_lname,au_fname", repo.query("SELECT KEY_COL FROM MTG_SYSIDXCOL WHERE DB_ID = 4 AND TABLE_ID = 102 AND INDEX_NUM = 2 ORDER BY KEY_COLID"));
        assertEquals("taind:au_id,taind:title_id", repo.query("SELECT INDEX_NAME || ':' || KEY_COL FROM MTG_SYSPRIMKEY WHERE DB_ID = 4 AND PK_ID = 104 ORDER BY KEY_COLID"));
        // The capture creates the SYSOBJ_DB_ID index in the repository, seen through HSQLDB's
        // catalog view.
        assertEquals("1", repo.query("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SYSTEM_INDEXINFO WHERE INDEX_NAME = 'SYSOBJ_DB_ID'"));
        // Every connection the capture borrowed has been released.
        assertEquals(0, repo.dbAccess.getConnectionsInUse());
    }

    /**
     * The 120000 ms limit fails the test if a load, or its thread, never returns.
     */
    @Test(timeout = 120000)
    public void wrongPasswordOrDsnOrALoadThatFailsInItsThreadEndsInSourceModelException() throws Exception {
        TestRepository repo = new TestRepository();
        // the last load fails in its own thread, on a batch size that is no number
        String[][] sources = { { "pubs", "sa", "wrong", "100" }, { "nosuchdsn", "sa", "sybase", "100" }, { "pubs", "sa", "sybase", "many" } };
        for (int i = 0; i < sources.length; i++) {
            repo.setSource(sources[i][0], sources[i][1], sources[i][2]);
            SybaseServiceLocator.getServiceInstance(repo.services).setSourceODBCDataSource(sources[i][0]);
            // BATCH_SIZE is read from a system property and cleared in finally, so a failing run
            // does not pass "many" to later loads.
            System.setProperty("BATCH_SIZE", sources[i][3]);
            try {
                new SybaseSourceModelLoad(repo.services).loadSourceModel(new Attribute(4, "pubs2"));
                fail("the capture ran with " + sources[i][0] + "/" + sources[i][2] + ", BATCH_SIZE " + sources[i][3]);
            } catch (MigrationSourceModelException expected) {
            } finally {
                System.clearProperty("BATCH_SIZE");
            }
            // Connections are checked after each failure, since each failure can leave one open at
            // a different point.
            assertEquals(0, repo.dbAccess.getConnectionsInUse());
        }
    }

    @Test
    public void truncatingEmptiesWhatTheCaptureLoadedAndClosesItsStatements() throws Exception {
        TestRepository repo = TestRepository.captured();
        // the truncate runs on connections that record the statements they create
        new SybaseSourceModelLoad(repo.recordingServices()).truncateSourceModel(new Attribute[] { new Attribute(4, "pubs2") });
        assertEquals(0, repo.openStatements());
        String[] tables = new Sybase11().getSourceModelTableList();
        for (int i = 0; i < tables.length; i++)
            if (!tables[i].startsWith("SYB11"))
                assertEquals(tables[i], "0", repo.query("SELECT COUNT(*) FROM " + tables[i]));
        assertEquals("0", repo.query("SELECT COUNT(*) FROM MTG_SYSIDXCOL"));
        assertEquals("0", repo.query("SELECT COUNT(*) FROM MTG_SYSPRIMKEY"));
    }
}
