/* Stand-in for the workbench host's Oracle model service (oracle.mtg.oracleModel.server): only the members the plug-in calls. */
package oracle.mtg.oracleModel.server;

/**
 * One column pair of a foreign key: the column and the column it references.
 */
public class ForeignKeyInfo {
    public String m_column;
    public String m_refColumn;

    public ForeignKeyInfo(String column, String refColumn) {
        m_column = column;
        m_refColumn = refColumn;
    }
}
