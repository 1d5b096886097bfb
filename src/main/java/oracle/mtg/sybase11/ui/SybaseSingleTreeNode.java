package oracle.mtg.sybase11.ui;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

import oracle.ewt.EwtComponent;
import oracle.ewt.tabPanel.TabPanel;
import oracle.mtg.migration.MigrationSQLException;
import oracle.mtg.migrationUI.AccessUtils;
import oracle.mtg.plugin.ui.IntegrationAccess;
import oracle.mtg.plugin.ui.WorkbenchSingleTreeNode;
import oracle.mtg.sybase11.server.Column;
import oracle.mtg.sybase11.server.SybaseService;
import oracle.mtg.sybase11.server.SybaseServiceLocator;

/**
 * Base of the leaf nodes: one object of the database getDbId(). The object type is the code
 * SybaseServiceImpl.removeSchemaObject dispatches on, e.g. "TR" for a trigger. The service is
 * taken when the integration access is handed over, which the folder does right after
 * construction.
 */
public abstract class SybaseSingleTreeNode extends WorkbenchSingleTreeNode {

    protected static ResourceBundle m_res = ResourceBundle.getBundle("oracle.mtg.sybase11.ui.SybaseUIRes");

    protected SybaseService m_service;
    private int m_dbId;
    private String m_objectType;

    /**
     * The SQL text shown by sqlTextPanel and the text last read or saved; null until then.
     */
    private JTextArea m_sqlText;
    private String m_savedText;

    /**
     * Only created by addParseOptionsPage, for procedures, views and triggers.
     */
    private SybaseParsePrefs m_parseOptions;

    public SybaseSingleTreeNode(String helpKey, String name, String secondLabel, int dbId, int id, String objectType) {
        super(helpKey, name, secondLabel, id);
        m_dbId = dbId;
        m_objectType = objectType;
    }

    public void setIntegrationAccess(IntegrationAccess integrationAccess) {
        super.setIntegrationAccess(integrationAccess);
        try {
            m_service = SybaseServiceLocator.getClientInstance(integrationAccess);
        } catch (Exception e) {
            issueAlert(e.toString());
        }
    }

    protected int getDbId() {
        return m_dbId;
    }

    protected String getObjectType() {
        return m_objectType;
    }

    /**
     * Removes this object, and what depends on it, from the source model.
     */
    public void remove() {
        m_service.removeSchemaObject(getId(), m_objectType, m_dbId, 0);
    }

    /**
     * The object's columns, with their data type and size when withTypes is set.
     */
    protected EwtComponent columnPanel(Column[] columns, boolean withTypes) {
        Object[][] rows = new Object[columns.length][];
        for (int i = 0; i < columns.length; i++) {
            rows[i] = withTypes ? new Object[] { columns[i].name, columns[i].dataType, String.valueOf(columns[i].size) }
                                : new Object[] { columns[i].name };
        }
        String name = m_res.getString(oracle.mtg.plugin.ui.ResConsts.NAME);
        Object[] headings = withTypes ? new Object[] { name, m_res.getString(oracle.mtg.plugin.ui.ResConsts.DATA_TYPE),
                                                       m_res.getString(oracle.mtg.plugin.ui.ResConsts.SIZE) }
                                      : new Object[] { name };
        JTable table = new JTable(rows, headings);
        table.setEnabled(false);
        EwtComponent panel = new EwtComponent();
        panel.setLayout(new BorderLayout());
        panel.add(new JScrollPane(table));
        return panel;
    }

    /**
     * The object's SQL text as captured, editable for the objects whose text apply saves.
     */
    protected EwtComponent sqlTextPanel(boolean editable) {
        m_savedText = readSQLText();
        m_sqlText = new JTextArea(m_savedText, 20, 60);
        m_sqlText.setEditable(editable);
        EwtComponent panel = new EwtComponent();
        panel.setLayout(new BorderLayout());
        panel.add(new JScrollPane(m_sqlText));
        return panel;
    }

    private String readSQLText() {
        try {
            return m_service.getSQLText(m_dbId, getId());
        } catch (MigrationSQLException e) {
            issueAlert(e.toString());
            return "";
        }
    }

    /**
     * Adds the "&Parse Options" page of this object, as the folders of its type do for all.
     */
    protected void addParseOptionsPage(TabPanel uiPanel) {
        m_parseOptions = new SybaseParsePrefs(this, this.getIntegrationAccess(), m_dbId, m_objectType);
        AccessUtils.processMnemonic(uiPanel.addPage(m_res.getString("5022"), m_parseOptions.getUI()));
    }

    public boolean userInterfaceBeingHidden() {
        return m_parseOptions == null || m_parseOptions.userInterfaceBeingHidden();
    }

    /**
     * Saves an edited SQL text (only a text that can be edited is ever changed) and the parse
     * options.
     */
    public void apply() {
        if (m_sqlText != null && !m_sqlText.getText().equals(m_savedText)) {
            try {
                m_service.updateSQLText(m_dbId, getId(), m_sqlText.getText());
                m_savedText = m_sqlText.getText();
            } catch (MigrationSQLException e) {
                issueAlert(e.toString());
            }
        }
        if (m_parseOptions != null)
            m_parseOptions.apply();
    }

    /**
     * Shows the saved SQL text and parse options again.
     */
    public void revert() {
        if (m_sqlText != null) {
            m_savedText = readSQLText();
            m_sqlText.setText(m_savedText);
        }
        if (m_parseOptions != null)
            m_parseOptions.revert();
    }
}
