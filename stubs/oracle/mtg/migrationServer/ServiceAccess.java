/* Stand-in for the workbench host's server services (oracle.mtg.migrationServer): only the members the plug-in calls. */
package oracle.mtg.migrationServer;

import oracle.mtg.oracleModel.server.OracleModelImpl;

/**
 * The host services a plug-in reaches: repository, logging, project, Oracle model, dependencies.
 */
public class ServiceAccess {
    private DatabaseAccess m_databaseAccess;
    private LoggingImpl m_logging = new LoggingImpl();
    private ProjectImpl m_project;
    private OracleModelImpl m_oracleModel = new OracleModelImpl();
    private DependencyManagerImpl m_dependencies;

    public ServiceAccess(DatabaseAccess databaseAccess, ProjectInfo project) {
        m_databaseAccess = databaseAccess;
        m_project = new ProjectImpl(databaseAccess, project);
        m_dependencies = new DependencyManagerImpl(m_oracleModel);
    }

    public DatabaseAccess getDatabaseAccess() { return m_databaseAccess; }

    public LoggingImpl getLoggingService() { return m_logging; }

    public ProjectImpl getProjectService() { return m_project; }

    public OracleModelImpl getOracleModelService() { return m_oracleModel; }

    public DependencyManagerImpl getDependencyService() { return m_dependencies; }
}
