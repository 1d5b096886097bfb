package oracle.mtg.sybase11.ui;

import oracle.ewt.EwtComponent;
import oracle.ewt.tabPanel.TabPanel;
import oracle.mtg.migrationUI.MTGAccessibility;

/**
 * Leaf node for one stored procedure: its owner and its text, which can be edited and saved. It
 * also adds the procedure's own "&Parse Options" page.
 */
public class SybaseProcedure extends SybaseSingleTreeNode implements ResConsts, MTGAccessibility {

    /**
     * Static, so shared by all instances; each construction sets it again.
     */
    static String m_accessibleName = null;
    static String m_accessibleDescription = null;

    public SybaseProcedure(String helpKey, String name, String owner, int id, int dbId) {
        super(helpKey, name, owner, dbId, id, "P");
        m_accessibleName = m_res.getString("5064");
        m_accessibleDescription = m_res.getString("5065");
    }

    public String getAccessibleName() {
        return m_accessibleName;
    }

    public String getAccessibleDescription() {
        return m_accessibleDescription;
    }

    protected String bottomPanelLabel() {
        return m_res.getString(oracle.mtg.plugin.ui.ResConsts.SQL_TEXT);
    }

    protected EwtComponent bottomPanel() {
        return sqlTextPanel(true);
    }

    public void addPages(TabPanel uiPanel) {
        super.addPages(uiPanel);
        addParseOptionsPage(uiPanel);
    }
}
