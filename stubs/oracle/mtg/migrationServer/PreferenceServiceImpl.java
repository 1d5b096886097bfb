/* Stand-in for the workbench host's server services (oracle.mtg.migrationServer): only the members the plug-in calls. */
package oracle.mtg.migrationServer;

/**
 * General preferences, read from the system properties of the same names (BATCH_SIZE,
 * COMMIT_AFTER); null when unset.
 */
public class PreferenceServiceImpl {
    public String getGeneralPref(String name) {
        return System.getProperty(name);
    }
}
