/* Stand-in for the workbench host's user interface (oracle.mtg.migrationUI): only the members the plug-in calls. */
package oracle.mtg.migrationUI;

import oracle.mtg.migrationServer.ServiceAccess;

/**
 * The running workbench application, APP, and the services of its open project.
 */
public class MigrationApp {
    public static MigrationApp APP;

    private ServiceAccess m_serviceAccess;

    public MigrationApp(ServiceAccess serviceAccess) {
        m_serviceAccess = serviceAccess;
    }

    public ServiceAccess getServiceAccess() {
        return m_serviceAccess;
    }
}
