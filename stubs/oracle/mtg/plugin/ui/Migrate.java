/* Stand-in for the workbench host's plug-in UI API (oracle.mtg.plugin.ui): only the members the plug-in calls. */
package oracle.mtg.plugin.ui;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.mtg.migrationUI.MigrationApp;

/**
 * A plug-in's capture class, through which the host reaches the source database.
 */
public interface Migrate {
    Connection getSourceConnection(MigrationApp app, String name) throws SQLException;

    void releaseSourceConnection(MigrationApp app, Connection connection);
}
