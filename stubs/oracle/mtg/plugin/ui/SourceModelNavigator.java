/* Stand-in for the workbench's source model navigator (the host's tree view), on Swing: builds a plug-in's tree from its TreeModel, shows a node's pages and prints the tree. */
package oracle.mtg.plugin.ui;

import java.awt.Component;
import java.awt.Container;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.CellRendererPane;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.TitledBorder;

import oracle.ewt.EwtComponent;
import oracle.ewt.tabPanel.TabPanel;
import oracle.mtg.migrationUI.MTGAccessibility;
import oracle.mtg.migrationUI.MigrationUI;
import oracle.mtg.plugin.server.PluginIntegration;
import oracle.mtg.plugin.server.TreeModel;

/**
 * The source model tree of a plug-in, built as the host builds it from the plug-in's TreeModel:
 * the model's class is the root, and the node types whose parent type is ROOT go under it. Each
 * node class is loaded by name and handed the integration access. A folder of a type lists its
 * objects (instantiateService, then getAllChildren), and under each object go folders of the
 * types whose parent is that type, with the object's id as their parent id. A folder that lists
 * nothing (its children stay null) holds those folders itself, with its own parent id.
 */
public class SourceModelNavigator {
    private oracle.mtg.plugin.server.TreeNode[] m_types;
    private IntegrationAccess m_integrationAccess;
    private TreeNode m_root;

    /**
     * The model type of each folder made, and that of the folder that listed each object.
     */
    private Hashtable m_folderTypes = new Hashtable();
    private Hashtable m_listedBy = new Hashtable();

    public SourceModelNavigator(PluginIntegration plugin, IntegrationAccess integrationAccess) throws Exception {
        MigrationUI.ACTIVE_PLUGIN = plugin.getClass().getName();
        TreeModel model = plugin.getTreeModels()[0];
        m_types = model.getNodes();
        m_integrationAccess = integrationAccess;
        m_root = newNode(model.getClassName());
    }

    public TreeNode getRoot() {
        return m_root;
    }

    /**
     * The node's children, listed again on every call.
     */
    public TreeNode[] getChildren(TreeNode node) throws Exception {
        Vector children = new Vector();
        if (node == m_root) {
            addFolders(children, "ROOT", 0);
        } else {
            TreeNode[] own = node.getChildren();
            String type = (String) m_folderTypes.get(node);
            if (type != null && own == null)
                addFolders(children, type, ((WorkbenchAllTreeNode) node).getParentId());
            for (int i = 0; own != null && i < own.length; i++) {
                children.addElement(own[i]);
                if (type != null)
                    m_listedBy.put(own[i], type);
            }
            type = (String) m_listedBy.get(node);
            if (type != null)
                addFolders(children, type, ((WorkbenchSingleTreeNode) node).getId());
        }
        TreeNode[] result = new TreeNode[children.size()];
        children.copyInto(result);
        return result;
    }

    /**
     * The node at a path of labels from the root, such as "Database Components/Logins/sa"; null
     * when there is none.
     */
    public TreeNode find(String path) throws Exception {
        TreeNode node = m_root;
        for (StringTokenizer labels = new StringTokenizer(path, "/"); node != null && labels.hasMoreTokens(); ) {
            String label = labels.nextToken();
            TreeNode[] children = getChildren(node);
            node = null;
            for (int i = 0; node == null && i < children.length; i++)
                if (label.equals(children[i].getLabel()))
                    node = children[i];
        }
        return node;
    }

    /**
     * The pages the host shows when the user selects the node.
     */
    public TabPanel select(TreeNode node) {
        TabPanel pages = new TabPanel();
        node.addPages(pages);
        return pages;
    }

    /**
     * Prints the tree: each folder with its label and children, each leaf with its name, second
     * label, the fields of its panel and its children.
     */
    public void print(PrintStream out) throws Exception {
        String description = m_root instanceof MTGAccessibility ? " - " + ((MTGAccessibility) m_root).getAccessibleDescription() : "";
        out.println(m_root.getLabel() + description);
        print(out, m_root, "  ");
    }

    private void print(PrintStream out, TreeNode node, String indent) throws Exception {
        TreeNode[] children = getChildren(node);
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof WorkbenchSingleTreeNode) {
                WorkbenchSingleTreeNode leaf = (WorkbenchSingleTreeNode) children[i];
                out.println(indent + leaf.getLabel() + "  " + leaf.getSecondLabelName() + " " + leaf.getSecondLabel());
                EwtComponent panel = leaf.bottomPanel();
                if (panel != null) {
                    if (leaf.bottomPanelLabel() != null)
                        out.println(indent + "    " + leaf.bottomPanelLabel());
                    Vector lines = fields(panel);
                    for (int j = 0; j < lines.size(); j++)
                        out.println(indent + "      " + lines.elementAt(j));
                }
            } else {
                out.println(indent + children[i].getLabel() + "/");
            }
            print(out, children[i], indent + "  ");
        }
    }

    /**
     * The fields a panel shows, one a line: a labelled field or choice as "label value", a check
     * box or radio button as "[x] label" or "[ ] label", a text area line by line, a table by rows.
     */
    public static Vector fields(Component component) {
        Vector lines = new Vector();
        addFields(component, lines);
        return lines;
    }

    private static void addFields(Component component, Vector lines) {
        if (component instanceof JComponent && ((JComponent) component).getBorder() instanceof TitledBorder)
            lines.addElement(((TitledBorder) ((JComponent) component).getBorder()).getTitle());
        if (component instanceof JLabel) {
            if (((JLabel) component).getLabelFor() == null)
                lines.addElement(((JLabel) component).getText());
        } else if (component instanceof JTextArea) {
            String[] text = ((JTextArea) component).getText().split("\n");
            for (int i = 0; i < text.length; i++)
                lines.addElement(text[i]);
        } else if (component instanceof JTextField) {
            lines.addElement(labelOf(component) + ((JTextField) component).getText());
        } else if (component instanceof JComboBox) {
            lines.addElement(labelOf(component) + ((JComboBox) component).getSelectedItem());
        } else if (component instanceof JToggleButton) {
            JToggleButton button = (JToggleButton) component;
            lines.addElement((button.isSelected() ? "[x] " : "[ ] ") + button.getText());
        } else if (component instanceof JTable) {
            JTable table = (JTable) component;
            for (int row = -1; row < table.getRowCount(); row++) {
                StringBuffer line = new StringBuffer();
                for (int column = 0; column < table.getColumnCount(); column++)
                    line.append(column == 0 ? "" : "  ").append(row < 0 ? table.getColumnName(column) : table.getValueAt(row, column));
                lines.addElement(line.toString());
            }
        } else if (component instanceof Container && !(component instanceof CellRendererPane)) {
            Component[] parts = ((Container) component).getComponents();
            for (int i = 0; i < parts.length; i++)
                addFields(parts[i], lines);
        }
    }

    /**
     * The text of the label for the field, and a blank; "" when it has none.
     */
    private static String labelOf(Component field) {
        Component[] siblings = field.getParent() == null ? new Component[0] : field.getParent().getComponents();
        for (int i = 0; i < siblings.length; i++)
            if (siblings[i] instanceof JLabel && ((JLabel) siblings[i]).getLabelFor() == field)
                return ((JLabel) siblings[i]).getText() + " ";
        return "";
    }

    private TreeNode newNode(String className) throws Exception {
        TreeNode node = (TreeNode) Class.forName(className).getDeclaredConstructor().newInstance();
        node.setIntegrationAccess(m_integrationAccess);
        return node;
    }

    private void addFolders(Vector children, String parentType, int parentId) throws Exception {
        for (int i = 0; i < m_types.length; i++) {
            if (m_types[i].getParentType().equals(parentType)) {
                WorkbenchAllTreeNode folder = (WorkbenchAllTreeNode) newNode(m_types[i].getClassName());
                folder.setParentId(parentId);
                m_folderTypes.put(folder, m_types[i].getType());
                children.addElement(folder);
            }
        }
    }
}
