/* Stand-in for the workbench host's migration exceptions and controls (oracle.mtg.migration). */
package oracle.mtg.migration;

public class MigrationBadIdException extends MigrationException {
    public MigrationBadIdException(String reason) {
        super(reason);
    }
}
