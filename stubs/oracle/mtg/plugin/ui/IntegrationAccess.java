/* Stand-in for the workbench host's plug-in UI API (oracle.mtg.plugin.ui): what the host hands a plug-in's UI to reach its services. */
package oracle.mtg.plugin.ui;

import oracle.mtg.migrationServer.ServiceAccess;

public class IntegrationAccess {
    private ServiceAccess m_serviceAccess;

    public IntegrationAccess(ServiceAccess serviceAccess) {
        m_serviceAccess = serviceAccess;
    }

    public ServiceAccess getServiceAccess() {
        return m_serviceAccess;
    }
}
