/* Stand-in for the workbench's user interface (oracle.mtg.migrationUI): only the members the plug-in uses. */
package oracle.mtg.migrationUI;

/**
 * The workbench's window.
 */
public class MigrationUI {

    /**
     * The class name of the plug-in whose tree is shown, set by the host; help is looked up under it.
     */
    public static String ACTIVE_PLUGIN = null;
}
