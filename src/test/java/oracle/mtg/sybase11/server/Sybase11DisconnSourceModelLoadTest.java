/*
 * Runs Sybase11DisconnSourceModelLoad over test resource folders under disconnected/, each
 * subfolder wrapped in an ObjectStatusList. The checks cover refusing a root without a MASTER
 * folder before anything is loaded, logging a row with too few values while the rest of the table
 * loads, and truncating the loaded tables with every statement closed.
 */
package oracle.mtg.sybase11.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Hashtable;

import oracle.mtg.migration.MigrationStopException;
import oracle.mtg.migrationServer.LoggingImpl;
import oracle.mtg.sybase11.TestRepository;
import oracle.mtg.sybase11.ui.ObjectStatusList;

import org.junit.Test;

/**
 * The disconnected capture as the start runs it, on the metadata files under disconnected/.
 */
public class Sybase11DisconnSourceModelLoadTest {

    private static Hashtable folders(String root) throws Exception {
        // The folder must exist on the test class path; only subdirectories are kept, keyed by
        // their File.
        File[] files = new File(Sybase11DisconnSourceModelLoadTest.class.getResource("/disconnected/" + root).toURI()).listFiles();
        Hashtable folders = new Hashtable();
        for (int i = 0; i < files.length; i++)
            if (files[i].isDirectory())
                folders.put(files[i], new ObjectStatusList(files[i]));
        return folders;
    }

    static TestRepository load() throws Exception {
        TestRepository repo = new TestRepository();
        new Sybase11DisconnSourceModelLoad(repo.services).loadSourceModel(folders("capture"));
        return repo;
    }

    @Test
    public void rootWithoutMasterIsRefused() throws Exception {
        TestRepository repo = new TestRepository();
        try {
            new Sybase11DisconnSourceModelLoad(repo.services).loadSourceModel(folders("nomaster"));
            fail("loaded without MASTER");
        } catch (MigrationStopException e) {
        }
        // The stop comes before any row reaches SYBASE11_SYSUSERS.
        assertEquals("0", repo.query("SELECT COUNT(*) FROM SYBASE11_SYSUSERS"));
    }

    @Test
    public void rowThatDoesNotFitIsLoggedAndTheOthersLoad() throws Exception {
        TestRepository repo = load();
        assertEquals("dbo,guest", repo.query("SELECT NAME FROM SYBASE11_SYSUSERS WHERE DB_ID = 4 ORDER BY UID"));
        String errors = "";
        for (Object entry : repo.services.getLoggingService().getEntries())
            if (((LoggingImpl.Entry) entry).severity == LoggingImpl.ERROR)
                errors += ((LoggingImpl.Entry) entry).text + "\n";
        // Only ERROR entries are gathered; the one expected names the table, the value and column
        // counts, and the values of the bad row.
        assertEquals("Failed to insert row into SYBASE11_SYSUSERS; 4 values for the 5 columns of SYBASE11_SYSUSERS; 4, 4, 4, 0, john\n", errors);
    }

    @Test
    public void truncateEmptiesWhatWasLoadedAndClosesItsStatements() throws Exception {
        TestRepository repo = load();
        // Runs on recording services, so every statement the truncate creates can be counted
        // afterwards.
        new Sybase11DisconnSourceModelLoad(repo.recordingServices()).truncateSourceModel(folders("capture"));
        assertEquals(0, repo.openStatements());
        assertEquals("0,0,0,0,0", repo.query("SELECT COUNT(*) FROM SYBASE11_SYSDATABASES UNION ALL SELECT COUNT(*) FROM SYBASE11_SYSLOGINS"
            + " UNION ALL SELECT COUNT(*) FROM SYBASE11_SYSOBJECTS UNION ALL SELECT COUNT(*) FROM SYBASE11_SYSUSERS"
            + " UNION ALL SELECT COUNT(*) FROM SYBASE11_SYSCOMMENTS"));
    }
}
