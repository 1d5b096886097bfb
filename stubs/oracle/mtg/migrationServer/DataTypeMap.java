/* Stand-in for the workbench host's server services (oracle.mtg.migrationServer): only the members the plug-in calls. */
package oracle.mtg.migrationServer;

import java.util.Hashtable;

import oracle.mtg.oracleModel.server.OracleDataType;
import oracle.mtg.plugin.server.DataTypeMapping;

/**
 * The source type names of the installed plug-in and the default Oracle type of each, filled from
 * the plug-in's getDataTypeMappings() when it is installed or loaded.
 */
public class DataTypeMap {
    private static Hashtable s_map = new Hashtable();

    public static void register(DataTypeMapping[] mappings) {
        for (int i = 0; i < mappings.length; i++)
            s_map.put(mappings[i].sourceType.toLowerCase(), mappings[i].oracleTypes[0]);
    }

    /**
     * The Oracle type name for a source type name, or null when it has no mapping.
     */
    public static String dataTypeLookUp(String sourceType) {
        OracleDataType type = find(sourceType);
        return type == null ? null : type.getName();
    }

    public static int dataTypePrecisionOrLength(String sourceType) {
        OracleDataType type = find(sourceType);
        return type == null ? 0 : type.getPrecisionOrLength();
    }

    public static int dataTypeScale(String sourceType) {
        OracleDataType type = find(sourceType);
        return type == null ? 0 : type.getScale();
    }

    private static OracleDataType find(String sourceType) {
        return sourceType == null ? null : (OracleDataType) s_map.get(sourceType.toLowerCase());
    }
}
