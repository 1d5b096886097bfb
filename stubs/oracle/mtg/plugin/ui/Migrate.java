/* Stand-in for the workbench host's plug-in UI API (oracle.mtg.plugin.ui): only the members the plug-in and the host use. */
package oracle.mtg.plugin.ui;

import java.awt.Component;
import java.sql.Connection;
import java.sql.SQLException;

import oracle.mtg.migrationUI.MigrationApp;

/**
 * A plug-in's capture class: the wizard the host shows to capture a source database, through
 * which the host also reaches the source database.
 */
public interface Migrate {
    /**
     * Names the wizard gives the entry components of its pages (Component.getName()), by which the
     * host hands over what the user enters: text for a field, Boolean.TRUE for a choice, a String[]
     * of the items picked from a list.
     */
    String USER = "user";
    String PASSWORD = "password";
    String DATA_SOURCE = "dsn";
    String DATABASES = "databases";
    String CONNECTED = "connected";
    String DISCONNECTED = "disconnected";
    String FOLDER = "folder";

    Connection getSourceConnection(MigrationApp app, String name) throws SQLException;

    void releaseSourceConnection(MigrationApp app, Connection connection);

    /**
     * The page shown after the given one (after null, the first page), made from what the user
     * entered on the pages before it; null after the last page.
     */
    Component getNextPage(MigrationApp app, Component page) throws Exception;

    /**
     * Finish: runs the capture the pages describe. False when the wizard refused the entries (it
     * reports why) and ran nothing.
     */
    boolean finish(MigrationApp app) throws Exception;

    /**
     * Empties the source model of the capture the pages describe.
     */
    void truncate(MigrationApp app) throws Exception;
}
