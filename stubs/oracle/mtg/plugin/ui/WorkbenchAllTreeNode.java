/* Stand-in for the workbench's plug-in UI API (oracle.mtg.plugin.ui): the base of a folder node, on Swing. */
package oracle.mtg.plugin.ui;

import java.util.ResourceBundle;

import javax.swing.JScrollPane;
import javax.swing.JTable;

import oracle.ewt.tabPanel.TabPanel;

/**
 * A folder: it lists the objects of one kind under the object of id getParentId(). The host
 * sets the parent id, then asks the folder for its children: instantiateService, then
 * getAllChildren, which fills m_children.
 */
public abstract class WorkbenchAllTreeNode extends TreeNode {
    private static ResourceBundle m_hostRes = ResourceBundle.getBundle("oracle.mtg.plugin.ui.PlugInUIRes");

    protected TreeNode[] m_children;
    private int m_parentId;

    public void setParentId(int parentId) {
        m_parentId = parentId;
    }

    public int getParentId() {
        return m_parentId;
    }

    protected void instantiateService() {
    }

    protected abstract void getAllChildren();

    protected abstract String getAllLabel();

    /**
     * The heading of the second column of the folder's list, beside the names.
     */
    protected String secondHeaderName() {
        return m_hostRes.getString(ResConsts.OWNER);
    }

    public String getLabel() {
        return getAllLabel();
    }

    public TreeNode[] getChildren() {
        instantiateService();
        getAllChildren();
        return m_children;
    }

    /**
     * One page listing the children, each with its name and second label.
     */
    public void addPages(TabPanel uiPanel) {
        if (m_children == null)
            getChildren();
        int count = m_children == null ? 0 : m_children.length;
        Object[][] rows = new Object[count][];
        for (int i = 0; i < count; i++) {
            WorkbenchSingleTreeNode child = (WorkbenchSingleTreeNode) m_children[i];
            rows[i] = new Object[] { child.getLabel(), child.getSecondLabel() };
        }
        JTable list = new JTable(rows, new Object[] { m_hostRes.getString(ResConsts.NAME), secondHeaderName() });
        list.setEnabled(false);
        uiPanel.addPage(getAllLabel(), new JScrollPane(list));
    }
}
