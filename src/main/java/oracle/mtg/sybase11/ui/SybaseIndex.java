package oracle.mtg.sybase11.ui;

import java.awt.BorderLayout;
import java.util.Hashtable;

import oracle.ewt.EwtComponent;
import oracle.mtg.migration.MigrationSQLException;
import oracle.mtg.migrationUI.MTGAccessibility;

/**
 * Leaf node for one index: its table, whether it is unique, and its columns. Its id is its
 * table's id; the index is told apart by its index number.
 */
public class SybaseIndex extends SybaseSingleTreeNode implements ResConsts, MTGAccessibility {

    /**
     * Static, so shared by all indexes; each construction sets it again.
     */
    static String m_accessibleName = null;
    static String m_accessibleDescription = null;
    private int m_indid;
    private boolean m_unique;

    public SybaseIndex(String helpKey, String name, String table, int tableId, int indid, boolean unique, int dbId) {
        super(helpKey, name, table, dbId, tableId, "I");
        m_indid = indid;
        m_unique = unique;
        m_accessibleName = m_res.getString("5051");
        m_accessibleDescription = m_res.getString("5052");
    }

    public String getAccessibleName() {
        return m_accessibleName;
    }

    public String getAccessibleDescription() {
        return m_accessibleDescription;
    }

    protected String getSecondLabelName() {
        return m_res.getString(oracle.mtg.plugin.ui.ResConsts.TABLE) + ":";
    }

    protected String bottomPanelLabel() {
        return m_res.getString(oracle.mtg.plugin.ui.ResConsts.COLUMNS);
    }

    protected EwtComponent bottomPanel() {
        try {
            Hashtable infoTable = new Hashtable();
            infoTable.put(m_res.getString(oracle.mtg.plugin.ui.ResConsts.UNIQUE) + ":", String.valueOf(m_unique));
            EwtComponent panel = new EwtComponent();
            panel.setLayout(new BorderLayout());
            panel.add(textFieldPanel(infoTable), BorderLayout.NORTH);
            panel.add(columnPanel(m_service.getIndexColumns(getDbId(), getId(), m_indid, false), false), BorderLayout.CENTER);
            return panel;
        } catch (MigrationSQLException e) {
            issueAlert(e.toString());
            return null;
        }
    }

    /**
     * Removes this index only, by its table id and index number.
     */
    public void remove() {
        m_service.removeSchemaObject(getId(), getObjectType(), getDbId(), m_indid);
    }
}
