/* Stand-in for the workbench host's user interface (oracle.mtg.migrationUI): only the members the plug-in calls. */
package oracle.mtg.migrationUI;

import java.util.ListResourceBundle;

/**
 * The host user interface's strings; the plug-in loads the bundle but reads none of them.
 */
public class MigrationUIRes extends ListResourceBundle {
    public Object[][] getContents() {
        return new Object[0][];
    }
}
