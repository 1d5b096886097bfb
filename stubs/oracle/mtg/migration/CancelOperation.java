/* Stand-in for the workbench host's migration exceptions and controls (oracle.mtg.migration). */
package oracle.mtg.migration;

/**
 * The stop flag of a running operation: the user sets it, long operations test it.
 */
public class CancelOperation {
    private static volatile boolean s_cancelled = false;

    public static void set(boolean cancelled) {
        s_cancelled = cancelled;
    }

    /**
     * Throws MigrationStopException once the operation has been stopped.
     */
    public static void isSet() throws MigrationStopException {
        if (s_cancelled)
            throw new MigrationStopException("Operation stopped");
    }
}
