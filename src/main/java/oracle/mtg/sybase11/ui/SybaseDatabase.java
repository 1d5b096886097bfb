package oracle.mtg.sybase11.ui;

import java.util.Hashtable;

import oracle.ewt.EwtComponent;
import oracle.mtg.migrationUI.MTGAccessibility;

/**
 * Leaf node for one captured database and its owner. Its id is the database id, under which the
 * host puts the folders of the database's objects.
 */
public class SybaseDatabase extends SybaseSingleTreeNode implements ResConsts, MTGAccessibility {

    /**
     * Static, so shared by all databases; each construction sets it again.
     */
    static String m_accessibleName = null;
    static String m_accessibleDescription = null;

    public SybaseDatabase(String helpKey, String name, String owner, int dbId) {
        super(helpKey, name, owner, dbId, dbId, "DB");
        m_accessibleName = m_res.getString("5041");
        m_accessibleDescription = m_res.getString("5042");
    }

    public String getAccessibleName() {
        return m_accessibleName;
    }

    public String getAccessibleDescription() {
        return m_accessibleDescription;
    }

    protected String bottomPanelLabel() {
        return m_res.getString(oracle.mtg.plugin.ui.ResConsts.DATABASE_DATA);
    }

    protected EwtComponent bottomPanel() {
        Hashtable infoTable = new Hashtable();
        infoTable.put(m_res.getString(oracle.mtg.plugin.ui.ResConsts.DATABASE_ID) + ":", String.valueOf(getId()));
        return textFieldPanel(infoTable);
    }
}
