/* Stand-in for the workbench host's migration exceptions and controls (oracle.mtg.migration). */
package oracle.mtg.migration;

public class MigrationSQLException extends MigrationException {
    public MigrationSQLException(String reason) {
        super(reason);
    }
}
