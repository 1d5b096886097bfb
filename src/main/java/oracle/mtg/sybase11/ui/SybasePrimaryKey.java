package oracle.mtg.sybase11.ui;

import oracle.ewt.EwtComponent;
import oracle.mtg.migration.MigrationSQLException;
import oracle.mtg.migrationUI.MTGAccessibility;

/**
 * Leaf node for one primary key: its table and its columns. Its id is its table's id, through
 * which the key's columns are found and the key is removed.
 */
public class SybasePrimaryKey extends SybaseSingleTreeNode implements ResConsts, MTGAccessibility {

    /**
     * Static, so shared by all primary keys; each construction sets it again.
     */
    static String m_accessibleName = null;
    static String m_accessibleDescription = null;
    private int m_indid;

    public SybasePrimaryKey(String helpKey, String name, String table, int tableId, int indid, int dbId) {
        super(helpKey, name, table, dbId, tableId, "K");
        m_indid = indid;
        m_accessibleName = m_res.getString("5059");
        m_accessibleDescription = m_res.getString("5060");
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
            return columnPanel(m_service.getIndexColumns(getDbId(), getId(), m_indid, true), false);
        } catch (MigrationSQLException e) {
            issueAlert(e.toString());
            return null;
        }
    }
}
