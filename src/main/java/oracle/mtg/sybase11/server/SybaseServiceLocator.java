package oracle.mtg.sybase11.server;

import java.util.Hashtable;

import oracle.mtg.migrationServer.ServiceAccess;
import oracle.mtg.plugin.ui.IntegrationAccess;

/**
 * Hands out the one SybaseServiceImpl of a ServiceAccess, set up and initialised on first use.
 */
public class SybaseServiceLocator {

    private static Hashtable m_services = new Hashtable();

    public static synchronized SybaseServiceImpl getServiceInstance(ServiceAccess serviceAccess) {
        SybaseServiceImpl service = (SybaseServiceImpl) m_services.get(serviceAccess);
        if (service == null) {
            service = new SybaseServiceImpl();
            service.setServiceAccess(serviceAccess);
            service.init();
            m_services.put(serviceAccess, service);
        }
        return service;
    }

    /**
     * The same service, reached from the user interface.
     */
    public static SybaseService getClientInstance(IntegrationAccess integrationAccess) {
        return getServiceInstance(integrationAccess.getServiceAccess());
    }
}
