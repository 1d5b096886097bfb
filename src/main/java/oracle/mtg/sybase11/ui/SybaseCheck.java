package oracle.mtg.sybase11.ui;

import oracle.ewt.EwtComponent;
import oracle.mtg.migrationUI.MTGAccessibility;

/**
 * Leaf node for one check constraint: its owner and its text.
 */
public class SybaseCheck extends SybaseSingleTreeNode implements ResConsts, MTGAccessibility {

    /**
     * Static, so shared by all instances; each construction sets it again.
     */
    static String m_accessibleName = null;
    static String m_accessibleDescription = null;

    public SybaseCheck(String helpKey, String name, String owner, int id, int dbId) {
        super(helpKey, name, owner, dbId, id, "C");
        m_accessibleName = m_res.getString("5037");
        m_accessibleDescription = m_res.getString("5038");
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
        return sqlTextPanel(false);
    }
}
