/* Stand-in for the workbench host's plug-in API (oracle.mtg.plugin.server): only the members the plug-in calls. */
package oracle.mtg.plugin.server;

/**
 * A source model tree: the class of its tree and its nodes.
 */
public class TreeModel {
    private String m_className;
    private TreeNode[] m_nodes;

    public TreeModel(String className, TreeNode[] nodes) {
        m_className = className;
        m_nodes = nodes;
    }

    public String getClassName() { return m_className; }

    public TreeNode[] getNodes() { return m_nodes; }
}
