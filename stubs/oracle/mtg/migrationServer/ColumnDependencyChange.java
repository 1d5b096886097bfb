/* Stand-in for the workbench host's server services (oracle.mtg.migrationServer): only the members the plug-in calls. */
package oracle.mtg.migrationServer;

/**
 * A change of an Oracle model object's name, as dependent objects see it.
 */
public class ColumnDependencyChange {
    /**
     * The values before and after the change.
     */
    public static class Change {
        public String previousValue;
        public String currentValue;

        public Change(String previousValue, String currentValue) {
            this.previousValue = previousValue;
            this.currentValue = currentValue;
        }
    }

    public int objectId;
    public Change change;

    public ColumnDependencyChange(int objectId, Change change) {
        this.objectId = objectId;
        this.change = change;
    }
}
