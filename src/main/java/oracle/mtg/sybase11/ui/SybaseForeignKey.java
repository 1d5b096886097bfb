package oracle.mtg.sybase11.ui;

import java.util.Hashtable;

import oracle.ewt.EwtComponent;
import oracle.mtg.migrationUI.MTGAccessibility;

/**
 * Leaf node for one foreign key: its owner, the table it is on and the table it references.
 */
public class SybaseForeignKey extends SybaseSingleTreeNode implements ResConsts, MTGAccessibility {

    /**
     * Static, so shared by all foreign keys; each construction sets it again.
     */
    static String m_accessibleName = null;
    static String m_accessibleDescription = null;
    private String m_creTable;
    private String m_refTable;

    public SybaseForeignKey(String helpKey, String name, String owner, int id, String creTable, String refTable, int dbId) {
        super(helpKey, name, owner, dbId, id, "F");
        m_creTable = creTable;
        m_refTable = refTable;
        m_accessibleName = m_res.getString("5106");
        m_accessibleDescription = m_res.getString("5107");
    }

    public String getAccessibleName() {
        return m_accessibleName;
    }

    public String getAccessibleDescription() {
        return m_accessibleDescription;
    }

    protected String bottomPanelLabel() {
        return m_res.getString(oracle.mtg.plugin.ui.ResConsts.KEY_DATA);
    }

    protected EwtComponent bottomPanel() {
        Hashtable infoTable = new Hashtable();
        infoTable.put(m_res.getString(oracle.mtg.plugin.ui.ResConsts.TABLE) + ":", m_creTable);
        infoTable.put(m_res.getString(oracle.mtg.plugin.ui.ResConsts.REFERENCED_TABLE) + ":", m_refTable);
        return textFieldPanel(infoTable);
    }
}
