/* Stand-in for the workbench host's migration exceptions and controls (oracle.mtg.migration). */
package oracle.mtg.migration;

/**
 * Base of the workbench's checked exceptions; reason holds the message.
 */
public class MigrationException extends Exception {
    public String reason;

    public MigrationException(String reason) {
        super(reason);
        this.reason = reason;
    }

    public String toString() {
        return getClass().getName() + ": " + reason;
    }
}
