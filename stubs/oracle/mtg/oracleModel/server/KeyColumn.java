/* Stand-in for the workbench host's Oracle model service (oracle.mtg.oracleModel.server): only the members the plug-in calls. */
package oracle.mtg.oracleModel.server;

/**
 * One column of an index: its column id and name.
 */
public class KeyColumn {
    public int m_colId;
    public String m_name;

    public KeyColumn(int colId, String name) {
        m_colId = colId;
        m_name = name;
    }
}
