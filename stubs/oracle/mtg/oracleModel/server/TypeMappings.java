/* Stand-in for the workbench host's Oracle model service (oracle.mtg.oracleModel.server): only the members the plug-in calls. */
package oracle.mtg.oracleModel.server;

/**
 * The plug-in's source object type codes for views, tables and procedures. Codes come back from
 * the repository padded to CHAR(2), as "U ", so they are compared trimmed.
 */
public class TypeMappings {
    private String m_view;
    private String m_table;
    private String m_procedure;

    public TypeMappings(String view, String table, String procedure) {
        m_view = view;
        m_table = table;
        m_procedure = procedure;
    }

    /**
     * The model kind (VIW, TBL, SPR) of a source type code, or the code itself trimmed.
     */
    public String getKind(String sourceType) {
        String type = sourceType == null ? "" : sourceType.trim();
        if (type.equalsIgnoreCase(m_view)) return "VIW";
        if (type.equalsIgnoreCase(m_table)) return "TBL";
        if (type.equalsIgnoreCase(m_procedure)) return "SPR";
        return type;
    }
}
