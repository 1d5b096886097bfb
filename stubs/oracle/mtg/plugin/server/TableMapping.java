/* Stand-in for the workbench host's plug-in API (oracle.mtg.plugin.server): only the members the plug-in calls. */
package oracle.mtg.plugin.server;

/**
 * A source dictionary table and the repository table it is copied into; multiple is "Y" for a
 * table copied once per database, "N" for a master table.
 */
public class TableMapping {
    public String sourceTable;
    public String oracleTable;
    public String pluginName;
    public String multiple;

    public TableMapping(String sourceTable, String oracleTable, String pluginName, String multiple) {
        this.sourceTable = sourceTable;
        this.oracleTable = oracleTable;
        this.pluginName = pluginName;
        this.multiple = multiple;
    }
}
