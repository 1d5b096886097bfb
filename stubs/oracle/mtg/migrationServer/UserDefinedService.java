/* Stand-in for the workbench host's server services (oracle.mtg.migrationServer): only the members the plug-in calls. */
package oracle.mtg.migrationServer;

/**
 * A service a plug-in adds to the host, known by its name.
 */
public interface UserDefinedService {
    String getCorbaName();

    void init();

    void deinit();
}
