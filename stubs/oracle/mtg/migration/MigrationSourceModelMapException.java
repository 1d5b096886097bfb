/* Stand-in for the workbench host's migration exceptions and controls (oracle.mtg.migration). */
package oracle.mtg.migration;

public class MigrationSourceModelMapException extends MigrationException {
    public MigrationSourceModelMapException(String reason) {
        super(reason);
    }
}
