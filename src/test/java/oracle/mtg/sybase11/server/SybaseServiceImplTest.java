/*
 * Exercises the Sybase service over a test repository. It covers listing a server's databases
 * through a login and reading the captured objects of database 4 (pubs2). It also covers removing
 * single objects and whole folders with what goes with them, and keeping parse options per type
 * and per object. Type and name mapping to Oracle is checked along with the dependency a name
 * lookup records. Each test obtains its service through service() and reads results through
 * names().
 */
package oracle.mtg.sybase11.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;

import oracle.mtg.migration.MigrationSQLException;
import oracle.mtg.migrationServer.Attribute;
import oracle.mtg.migrationServer.Dependency;
import oracle.mtg.oracleModel.server.OracleModelImpl;
import oracle.mtg.sybase11.TestRepository;

import org.junit.Test;

public class SybaseServiceImplTest {

    /** The named public field of each element, joined by commas. */
    static String names(Object[] items, String field) throws Exception {
        String[] values = new String[items.length];
        for (int i = 0; i < items.length; i++)
            values[i] = String.valueOf(items[i].getClass().getField(field).get(items[i]));
        return String.join(",", values);
    }

    /**
     * Gets the service bound to the repository's services and calls getDatabasesToMigrate once
     * before the test uses it.
     */
    static SybaseServiceImpl service(TestRepository repo) {
        SybaseServiceImpl service = SybaseServiceLocator.getServiceInstance(repo.services);
        service.getDatabasesToMigrate();
        return service;
    }

    @Test
    public void listsTheServersDatabasesAndRefusesAWrongPassword() throws Exception {
        SybaseServiceImpl s = service(new TestRepository());
        // Databases come back ordered by name, not id, so the ids read 1,3,4,2 for master, model,
        // pubs2 and tempdb.
        assertEquals("master,model,pubs2,tempdb", names(s.getDatabases("sa", "sybase", "pubs"), "value"));
        assertEquals("1,3,4,2", names(s.getDatabases("sa", "sybase", "pubs"), "id"));
        // A wrong password must end in MigrationSQLException; reaching fail means it was accepted.
        try {
            s.getDatabases("sa", "wrong", "pubs");
            fail("a wrong password was accepted");
        } catch (MigrationSQLException expected) {
        }
    }

    @Test
    public void listsTheCapturedObjects() throws Exception {
        SybaseServiceImpl s = service(TestRepository.captured());
        // The second table of database 4 is au_pix, owned by mary rather than dbo.
        assertEquals("mary", s.getTables(4)[1].owner);
        // Table 103 is titles; the user types tid and the built-in types appear in column order.
        assertEquals("tid,varchar,char,char,money,money,int,varchar,datetime,bit", names(s.getTableColumns(4, 103), "dataType"));
        assertEquals("false,true,false,false", names(s.getIndices(4), "unique"));
        assertEquals("titleauthor", s.getForeignKeys(4)[1].creTable);
        assertEquals("varchar,varchar", names(s.getUserTypes(4), "baseType"));
        assertEquals("sa", s.getDatabaseOwner(4));
        // The owner is found the same way by database id and by database name.
        assertEquals("sa", s.getDatabaseOwner("pubs2"));
        assertEquals("mary", s.getUsername(4, 3));
        assertEquals("mary", s.getLogin(4, "mary"));
    }

    @Test
    public void removesOneObjectOfEachKindWithWhatCascades() throws Exception {
        TestRepository repo = TestRepository.captured();
        SybaseServiceImpl s = service(repo);
        // Arguments are object id, type code, database id 4 and a trailing 0. Removing foreign key
        // 124 leaves three of the four keys, and primary key 104 (taind) leaves three of the four
        // primary keys.
        s.removeSchemaObject(131, "V", 4, 0);
        s.removeSchemaObject(142, "P", 4, 0);
        s.removeSchemaObject(161, "R", 4, 0);
        s.removeSchemaObject(124, "F", 4, 0);
        s.removeSchemaObject(104, "K", 4, 0);
        assertEquals("", names(s.getViews(4), "name"));
        assertEquals("author_count,title_report", names(s.getStoredProcedures(4), "name"));
        assertEquals("", names(s.getRules(4), "name"));
        assertEquals("ta_au_fk,ta_title_fk,titles_pub_fk", names(s.getForeignKeys(4), "name"));
        assertEquals("auidind,pubind,titleidind", names(s.getPrimaryKeys(4), "name"));
        // Removing user 3 (mary) also removes the table she owns, au_pix, from the table list.
        s.removeSchemaObject(3, "USER", 4, 0);
        assertEquals("authors,blurbs,publishers,sales,titleauthor,titles", names(s.getTables(4), "name"));
        // Group 16384 is sales; only public is left.
        s.removeSchemaObject(16384, "G", 4, 0);
        assertEquals("public", names(s.getGroups(4), "name"));
        // Removing login 2 leaves the other three of john, mary, probe and sa.
        s.removeSchemaObject(2, "L", 4, 0);
        assertEquals("john,mary,sa", names(s.getLogins(), "name"));
        // Dropping database 4 deletes each of its SYSOBJECTS rows except those of type 'D', and it
        // leaves the list of databases to migrate.
        s.removeSchemaObject(4, "DB", 4, 0);
        assertEquals("0", repo.query("SELECT COUNT(*) FROM SYBASE11_SYSOBJECTS WHERE DB_ID = 4 AND TYPE <> 'D'"));
        assertEquals("", names(s.getDatabasesToMigrate(), "value"));
    }

    @Test
    public void removesAWholeFolderOfEachKind() throws Exception {
        SybaseServiceImpl s = service(TestRepository.captured());
        // Folder codes, each removed for database 4 in this order; the concatenation below is
        // empty only if every list is empty.
        String[] kinds = { "V", "TR", "R", "C", "F", "K", "I", "USER", "U", "G", "L" };
        for (int i = 0; i < kinds.length; i++)
            s.removeSchemaObjects(kinds[i], 4);
        assertEquals("", names(s.getViews(4), "name") + names(s.getTriggers(4), "name")
            + names(s.getRules(4), "name") + names(s.getChecks(4), "name") + names(s.getForeignKeys(4), "name")
            + names(s.getPrimaryKeys(4), "name") + names(s.getIndices(4), "name") + names(s.getUsers(4, 16384), "username")
            + names(s.getTables(4), "name") + names(s.getLogins(), "name") + names(s.getGroups(4), "name"));
    }

    @Test
    public void savesParseOptionsTypeWideAndPerObject() throws Exception {
        SybaseServiceImpl s = service(TestRepository.captured());
        String[] seed = s.getParseOptions(4, 141, 1);
        // The 16 options as seeded for procedure 141 of type 1; element 4 is the one the rest of
        // the test follows.
        assertEquals("[0, 0, null, 2, 0, 0, 1, 0, 1, 1, 0, 0, 0, 1, 0, 1]", Arrays.toString(seed));
        // Elements 0 to 2 of a saved row are database, object id and type; object 0 saves the
        // option for all objects of type 1.
        s.saveParseOptions(new String[] { "4", "0", "1", "1", "5", "1", "0", "1", "0", "0", "1", "1", "1", "0", "1", "0" });
        assertEquals("5", s.getParseOptions(4, 141, 1)[4]);
        // Object 151 is of type 2, so the type-1 save does not reach it and it keeps 0.
        assertEquals("0", s.getParseOptions(4, 151, 2)[4]);
        // A per-object row for 141 sets 7 there, while 142 of the same type still shows the
        // type-wide 5.
        s.saveParseOptions(new String[] { "4", "141", "1", "2", "7", "0", "1", "0", "1", "1", "0", "0", "0", "1", "0", "1" });
        assertEquals("7", s.getParseOptions(4, 141, 1)[4]);
        assertEquals("5", s.getParseOptions(4, 142, 1)[4]);
        // Saving type-wide again with 6 makes 141 show 6, so a later type-wide save prevails over
        // the earlier per-object 7.
        s.saveParseOptions(new String[] { "4", "0", "1", "1", "6", "1", "0", "1", "0", "0", "1", "1", "1", "0", "1", "0" });
        assertEquals("6", s.getParseOptions(4, 141, 1)[4]);
    }

    @Test
    public void mapsTypesAndNamesWithTheirDependency() throws Exception {
        TestRepository repo = TestRepository.captured();
        SybaseServiceImpl s = service(repo);
        // Arguments after the type name are a length and a second size; int ignores both, and
        // varchar takes its length 20.
        assertEquals("NUMBER(10,0)", s.mapType("int", 0, 0));
        assertEquals("NUMBER(19,4)", s.mapType("money", 0, 0));
        assertEquals("VARCHAR2(20)", s.mapType("varchar", 20, 0));
        // The user type id maps through its varchar base of length 11.
        assertEquals("VARCHAR2(11)", s.mapUserDefinedType("id"));
        OracleModelImpl model = repo.services.getOracleModelService();
        int uid = model.getOracleUID();
        // Records a model table AUTHORS_ for source object 102 (authors) of database 4, under a
        // fresh Oracle uid.
        model.record(new OracleModelImpl.ModelObject(uid, "TBL", "AUTHORS_", "authors", 102, 4, 0, null));
        // The lookup returns the mapped name and records a dependency from caller id 99 to the
        // model object, read back as the newest dependency.
        assertEquals("AUTHORS_", s.getMappedName(4, "authors", "U", 99));
        Dependency dependency = (Dependency) repo.services.getDependencyService().getDependencies().lastElement();
        assertEquals(99 + ">" + uid, dependency.dependentId + ">" + dependency.referencedId);
        // A name with no model object comes back unchanged.
        assertEquals("nosuch", s.getMappedName(4, "nosuch", "U", 99));
    }
}
