/*
 * Drives the Sybase capture wizard's pages through fillPages, both connected to a server and
 * disconnected from a folder of catalog files, then runs finish. It checks the controls the pages
 * show, the project attributes saved, and the catalog rows loaded. It also runs the command-line
 * start against a file repository, where an unknown data source, a database not on the page and a
 * repeated capture must each be refused.
 */
package oracle.mtg.sybase11.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.sql.ResultSet;
import java.util.Hashtable;

import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextArea;

import oracle.mtg.migration.MigrationSQLException;
import oracle.mtg.migrationServer.DatabaseAccess;
import oracle.mtg.migrationServer.MigrationServer;
import oracle.mtg.migrationUI.MigrationApp;
import oracle.mtg.plugin.ui.Migrate;
import oracle.mtg.sybase11.TestRepository;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The capture class's pages, filled by the host stand-in as a user does.
 */
public class SybaseCaptureWizardTest {

    @Rule
    public TemporaryFolder m_folder = new TemporaryFolder();

    /**
     * Replaced by each fill, so each test works on a fresh repository and app.
     */
    private TestRepository m_repo;
    private MigrationApp m_app;
    /**
     * One wizard per test instance; its pages are filled by fill and completed by finish.
     */
    private Migrate m_wizard = new SybaseCaptureWizard();

    /**
     * The values alternate key and value, so { USER, "sa" } becomes one entry; an odd count throws
     * ArrayIndexOutOfBoundsException. The page returned is the one fillPages ends on.
     */
    private Component fill(Object[] values) throws Exception {
        m_repo = new TestRepository();
        m_app = new MigrationApp(m_repo.services);
        Hashtable entries = new Hashtable();
        for (int i = 0; i < values.length; i += 2)
            entries.put(values[i], values[i + 1]);
        return MigrationServer.fillPages(m_wizard, m_app, entries);
    }

    private Component disconnected(String root) throws Exception {
        // Resolves the test resource folder /disconnected/<root> to a file path for the FOLDER
        // entry.
        return fill(new Object[] { Migrate.DISCONNECTED, Boolean.TRUE,
            Migrate.FOLDER, new File(getClass().getResource("/disconnected/" + root).toURI()).getPath() });
    }

    /**
     * Depth-first search returning the first component of the type, the component itself included;
     * null when none matches.
     */
    private static Component find(Component component, Class type) {
        if (type.isInstance(component))
            return component;
        Component[] parts = component instanceof Container ? ((Container) component).getComponents() : new Component[0];
        for (int i = 0; i < parts.length; i++)
            if (find(parts[i], type) != null)
                return find(parts[i], type);
        return null;
    }

    private static String rows(JTable table) {
        String rows = "";
        for (int i = 0; i < table.getRowCount(); i++)
            rows += table.getValueAt(i, 0).toString().replace(File.separatorChar, '/') + " " + table.getValueAt(i, 1) + "\n";
        return rows;
    }

    private String attributes() throws Exception {
        // Each attribute as NAME=ID:VALUE in name then id order, joined by commas.
        return m_repo.query("SELECT NAME || '=' || ID || ':' || VALUE FROM MTG_PROJECT_ATTRIBUTES ORDER BY NAME, ID");
    }

    @Test
    public void connectedCaptureOfThePickedDatabase() throws Exception {
        Component page = fill(new Object[] { Migrate.CONNECTED, Boolean.TRUE, Migrate.USER, "sa",
            Migrate.PASSWORD, "sybase", Migrate.DATA_SOURCE, "pubs", Migrate.DATABASES, new String[] { "pubs2" } });
        JList list = (JList) find(page, JList.class);
        // The list shows the server's four databases with pubs2 selected from the DATABASES entry.
        assertEquals(4, list.getModel().getSize());
        assertEquals("pubs2", list.getSelectedValue());
        assertTrue(m_wizard.finish(m_app));
        // The connected capture saves the login, password and data source, and pubs2 with its id
        // 4.
        assertEquals("SM_LOAD_TYPE=0:CONNECTED,SOURCE_DATABASE=4:pubs2,SOURCE_ODBC_DSN=0:pubs,SOURCE_PASSWORD=0:sybase,SOURCE_USERNAME=0:sa",
            attributes());
        assertEquals("7", m_repo.query("SELECT COUNT(*) FROM SYBASE11_SYSOBJECTS WHERE DB_ID = 4 AND TYPE = 'U'"));
    }

    @Test
    public void disconnectedCaptureOfARootFolder() throws Exception {
        Component page = disconnected("capture");
        assertEquals("Master/SYBASE11_SYSDATABASES Available\nMaster/SYBASE11_SYSLOGINS Available\n"
            + "pubs2/SYBASE11_SYSOBJECTS Available\npubs2/SYBASE11_SYSUSERS Available\n", rows((JTable) find(page, JTable.class)));
        assertTrue(m_wizard.finish(m_app));
        assertTrue(attributes(), attributes().startsWith("DSML_SOURCE_DIRECTORY=0:"));
        // The folder path fills the middle of the attribute string; only its ending "capture" is
        // checked.
        assertTrue(attributes(), attributes().endsWith("capture,SM_LOAD_TYPE=0:DISCONNECTED,SOURCE_DATABASE=4:pubs2"));
        // Dates from the catalog files arrive as timestamps, read back to the minute.
        assertEquals("1:master:2001-01-01 00:00,1:pubs2:2002-03-15 14:30",
            m_repo.query("SELECT DB_ID || ':' || NAME || ':' || TO_CHAR(CRDATE, 'YYYY-MM-DD HH24:MI') FROM SYBASE11_SYSDATABASES ORDER BY DBID"));
        assertEquals("1:sa:0a1b", m_repo.query("SELECT DB_ID || ':' || NAME || ':' || RAWTOHEX(PASSWORD) FROM SYBASE11_SYSLOGINS"));
        assertEquals("4:authors:U ,4:byroyalty:P ", m_repo.query("SELECT DB_ID || ':' || NAME || ':' || TYPE FROM SYBASE11_SYSOBJECTS ORDER BY ID"));
        assertEquals("create procedure byroyalty\nas select au_id from titleauthor",
            m_repo.query("SELECT TEXT FROM SYBASE11_SYSCOMMENTS WHERE DB_ID = 4 AND ID = 142"));
    }

    @Test
    public void folderLackingRequiredFilesIsReportedAndNothingLoads() throws Exception {
        Component page = disconnected("nomaster");
        // finish returns false when required files are missing, and nothing is loaded or saved.
        assertFalse(m_wizard.finish(m_app));
        assertEquals("Master/SYBASE11_SYSDATABASES Not Found\nMaster/SYBASE11_SYSLOGINS Not Found\n"
            + "pubs2/SYBASE11_SYSOBJECTS Not Found\npubs2/SYBASE11_SYSUSERS Available\n", rows((JTable) find(page, JTable.class)));
        assertTrue(((JTextArea) find(page, JTextArea.class)).getText().startsWith("Required source metadata files are not available."));
        assertEquals("0", m_repo.query("SELECT COUNT(*) FROM SYBASE11_SYSUSERS"));
        assertEquals("", attributes());
    }

    /**
     * Runs a command of the start as the README does; what it printed.
     */
    private static String start(String command) throws Exception {
        // Splits the command on spaces, runs the server's main with it and returns what it
        // printed.
        return TestRepository.printed(() -> MigrationServer.main(command.split(" ")));
    }

    private static String count(String table) throws Exception {
        // Opens its own access at the repository URL, since the start commands run outside this
        // test's repository.
        ResultSet rs = new DatabaseAccess(MigrationServer.getRepositoryUrl()).getRepositoryConnection().createStatement()
            .executeQuery("SELECT COUNT(*) FROM " + table);
        rs.next();
        return rs.getString(1);
    }

    @Test
    public void theStartRefusesAnUnknownDataSourceAMissingDatabaseAndASecondCapture() throws Exception {
        // A file-based HSQLDB repository in the temporary folder, with Oracle syntax; the property
        // is cleared in finally.
        System.setProperty("mtg.repository.url", "jdbc:hsqldb:file:" + m_folder.getRoot() + "/mtg;sql.syntax_ora=true");
        try {
            start("install");
            try {
                // An unknown data source is raised as MigrationSQLException carrying the driver
                // manager's message.
                start("capture NOSUCH sa sybase pubs2");
                fail("an unknown data source was captured");
            } catch (MigrationSQLException expected) {
                assertTrue(expected.getMessage(), expected.getMessage().contains("Data source name not found: NOSUCH"));
            }
            // A database name not on the page is reported, and neither databases nor attributes
            // are saved.
            assertTrue(start("capture pubs sa sybase nosuchdb pubs2").contains("The databases page does not list nosuchdb:"));
            assertEquals("0", count("SYBASE11_SYSDATABASES"));
            assertEquals("0", count("MTG_PROJECT_ATTRIBUTES"));
            start("capture pubs sa sybase pubs2");
            String keys = count("MTG_SYSIDXCOL");
            // A second capture into a filled repository is refused and leaves the key-column rows
            // as they were.
            assertTrue(start("capture pubs sa sybase pubs2").contains("run truncate first"));
            assertEquals(keys, count("MTG_SYSIDXCOL"));
        } finally {
            System.clearProperty("mtg.repository.url");
        }
    }
}
