/* Stand-in for the workbench host's plug-in API (oracle.mtg.plugin.server): only the members the plug-in calls. */
package oracle.mtg.plugin.server;

/**
 * One node type of a tree model: its parent's type, its own type and the class that shows it.
 */
public class TreeNode {
    private String m_parentType;
    private String m_type;
    private String m_className;

    public TreeNode(String parentType, String type, String className) {
        m_parentType = parentType;
        m_type = type;
        m_className = className;
    }

    public String getParentType() { return m_parentType; }

    public String getType() { return m_type; }

    public String getClassName() { return m_className; }
}
