/* Stand-in for the workbench host's server services (oracle.mtg.migrationServer): only the members the plug-in calls. */
package oracle.mtg.migrationServer;

import oracle.mtg.migration.MigrationBadIdException;
import oracle.mtg.migration.MigrationSQLException;

/**
 * The project service: the current project and its attributes.
 */
public interface Project {
    int getProjectId() throws MigrationBadIdException;

    ProjectInfo getProjectInfo() throws MigrationSQLException;

    String getSingleAttribute(int projectId, String name, int id) throws MigrationSQLException;

    Attribute[] getMultiAttribute(int projectId, String name) throws MigrationSQLException;

    void setAttribute(int projectId, String name, int id, String value) throws MigrationSQLException;
}
