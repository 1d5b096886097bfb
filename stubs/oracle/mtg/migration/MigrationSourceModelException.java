/* Stand-in for the workbench host's migration exceptions and controls (oracle.mtg.migration). */
package oracle.mtg.migration;

public class MigrationSourceModelException extends MigrationException {
    public MigrationSourceModelException(String reason) {
        super(reason);
    }
}
