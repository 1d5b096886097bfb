/* Stand-in for the workbench host's server services (oracle.mtg.migrationServer): only the members the plug-in calls. */
package oracle.mtg.migrationServer;

/**
 * The Oracle type a source column is loaded as, with the code that loaders bind values by.
 */
public class TypeInfo {
    public static final int UNKNOWN = 0;
    public static final int LONG_RAW = 1;
    public static final int BLOB = 2;
    public static final int CLOB = 3;
    public static final int NCLOB = 4;
    public static final int NUMBER = 5;
    public static final int FLOAT = 6;
    public static final int DATE = 7;
    public static final int VARCHAR2 = 8;
    public static final int CHAR = 9;
    public static final int LONG = 12;
    public static final int NVARCHAR2 = 13;
    public static final int RAW = 14;
    public static final int TIMESTAMP = 15;

    private static final String[] NAMES = { null, "LONG RAW", "BLOB", "CLOB", "NCLOB", "NUMBER", "FLOAT",
        "DATE", "VARCHAR2", "CHAR", null, null, "LONG", "NVARCHAR2", "RAW", "TIMESTAMP" };

    private String m_oracleType;
    private int m_precisionOrLength;
    private int m_scale;
    private String m_sourceType;

    public TypeInfo(String oracleType, int precisionOrLength, int scale, String sourceType, String sourceName) {
        m_oracleType = oracleType;
        m_precisionOrLength = precisionOrLength;
        m_scale = scale;
        m_sourceType = sourceType;
    }

    /**
     * The code of the Oracle type, UNKNOWN for a type with none.
     */
    public int getOracleDataType() {
        for (int i = 1; i < NAMES.length; i++)
            if (NAMES[i] != null && NAMES[i].equalsIgnoreCase(m_oracleType))
                return i;
        return UNKNOWN;
    }

    public int getOraclePrecisionOrLength() { return m_precisionOrLength; }

    public int getOracleScale() { return m_scale; }

    public String getSourceDataType() { return m_sourceType; }
}
