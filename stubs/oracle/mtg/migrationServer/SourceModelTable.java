/* Stand-in for the workbench host's server services (oracle.mtg.migrationServer): only the members the plug-in calls. */
package oracle.mtg.migrationServer;

/**
 * A source dictionary table and the repository table it is copied into.
 */
public class SourceModelTable {
    public String sourceTable;
    public String oracleTable;

    public SourceModelTable(String sourceTable, String oracleTable) {
        this.sourceTable = sourceTable;
        this.oracleTable = oracleTable;
    }
}
