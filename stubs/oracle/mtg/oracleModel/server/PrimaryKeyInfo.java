/* Stand-in for the workbench host's Oracle model service (oracle.mtg.oracleModel.server): only the members the plug-in calls. */
package oracle.mtg.oracleModel.server;

/**
 * One column of a primary key: its position and name.
 */
public class PrimaryKeyInfo {
    public int m_order;
    public String m_name;

    public void setColumnOrder(int order) { m_order = order; }

    public void setColumnName(String name) { m_name = name; }
}
