/* Stand-in for the workbench host's migration exceptions and controls (oracle.mtg.migration). */
package oracle.mtg.migration;

public class MigrationStopException extends MigrationException {
    public MigrationStopException() {
        super("Operation stopped");
    }

    public MigrationStopException(String reason) {
        super(reason);
    }
}
