package oracle.mtg.sybase11.ui;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.mtg.migrationUI.MigrationApp;
import oracle.mtg.plugin.ui.Migrate;
import oracle.mtg.sybase11.server.SybaseServiceLocator;

/**
 * The capture class of the plug-in. The loaders reach the source database through it, and it
 * through the service of the application's project.
 */
public class SybaseCaptureWizard implements Migrate {

    public SybaseCaptureWizard() {
    }

    public Connection getSourceConnection(MigrationApp app, String name) throws SQLException {
        return SybaseServiceLocator.getServiceInstance(app.getServiceAccess()).getSourceConnection();
    }

    public void releaseSourceConnection(MigrationApp app, Connection connection) {
        SybaseServiceLocator.getServiceInstance(app.getServiceAccess()).releaseSourceConnection(connection);
    }
}
