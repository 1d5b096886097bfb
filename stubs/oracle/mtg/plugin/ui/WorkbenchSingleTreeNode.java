/* Stand-in for the workbench's plug-in UI API (oracle.mtg.plugin.ui): the base of a leaf node, on Swing. */
package oracle.mtg.plugin.ui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;

import oracle.ewt.EwtComponent;
import oracle.ewt.tabPanel.TabPanel;
import oracle.mtg.migrationUI.MigrationUI;

/**
 * A leaf: one object, with its name, a second label (such as its owner) and an id. Its page shows
 * the name and second label above the plug-in's bottom panel.
 */
public abstract class WorkbenchSingleTreeNode extends TreeNode {
    private static ResourceBundle m_hostRes = ResourceBundle.getBundle("oracle.mtg.plugin.ui.PlugInUIRes");

    private String m_name;
    private String m_secondLabel;
    private int m_id;

    public WorkbenchSingleTreeNode(String helpKey, String name, String secondLabel, int id) {
        addHelpButton(MigrationUI.ACTIVE_PLUGIN, helpKey);
        m_name = name;
        m_secondLabel = secondLabel;
        m_id = id;
    }

    public String getLabel() {
        return m_name;
    }

    public String getSecondLabel() {
        return m_secondLabel;
    }

    public int getId() {
        return m_id;
    }

    /**
     * The label put before the second label.
     */
    protected String getSecondLabelName() {
        return m_hostRes.getString(ResConsts.OWNER) + ":";
    }

    protected String bottomPanelLabel() {
        return null;
    }

    /**
     * The object's details, or null.
     */
    protected EwtComponent bottomPanel() {
        return null;
    }

    /**
     * A read-only field for each value, after its label; rows in the order of the labels.
     */
    protected EwtComponent textFieldPanel(Hashtable infoTable) {
        EwtComponent panel = new EwtComponent();
        panel.setLayout(new GridLayout(0, 2));
        for (Iterator i = new TreeMap(infoTable).entrySet().iterator(); i.hasNext(); ) {
            Map.Entry row = (Map.Entry) i.next();
            addRow(panel, String.valueOf(row.getKey()), String.valueOf(row.getValue()));
        }
        return panel;
    }

    private static void addRow(EwtComponent panel, String labelText, String value) {
        JLabel label = new JLabel(labelText);
        JTextField field = new JTextField(value == null ? "" : value);
        field.setEditable(false);
        label.setLabelFor(field);
        panel.add(label);
        panel.add(field);
    }

    public void addPages(TabPanel uiPanel) {
        EwtComponent top = new EwtComponent();
        top.setLayout(new GridLayout(0, 2));
        addRow(top, m_hostRes.getString(ResConsts.NAME) + ":", m_name);
        addRow(top, getSecondLabelName(), m_secondLabel);
        EwtComponent page = new EwtComponent();
        page.setLayout(new BorderLayout());
        page.add(top, BorderLayout.NORTH);
        EwtComponent bottom = bottomPanel();
        if (bottom != null) {
            if (bottomPanelLabel() != null)
                bottom.setBorder(BorderFactory.createTitledBorder(bottomPanelLabel()));
            page.add(bottom, BorderLayout.CENTER);
        }
        uiPanel.addPage(m_hostRes.getString(ResConsts.GENERAL), page);
    }
}
