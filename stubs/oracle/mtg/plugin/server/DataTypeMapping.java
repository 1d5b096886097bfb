/* Stand-in for the workbench host's plug-in API (oracle.mtg.plugin.server): only the members the plug-in calls. */
package oracle.mtg.plugin.server;

import oracle.mtg.oracleModel.server.OracleDataType;

/**
 * A source type name and the Oracle types offered for it, the first being the default.
 */
public class DataTypeMapping {
    public String sourceType;
    public OracleDataType[] oracleTypes;

    public DataTypeMapping(String sourceType, OracleDataType[] oracleTypes) {
        this.sourceType = sourceType;
        this.oracleTypes = oracleTypes;
    }
}
