package oracle.mtg.sybase11.ui;

import oracle.ewt.EwtComponent;
import oracle.mtg.migration.MigrationSQLException;
import oracle.mtg.migrationUI.MTGAccessibility;

/**
 * Leaf node for one table: its owner and its columns, each with its data type and size.
 */
public class SybaseTable extends SybaseSingleTreeNode implements ResConsts, MTGAccessibility {

    /**
     * Static, so shared by all tables; each construction sets it again.
     */
    static String m_accessibleName = null;
    static String m_accessibleDescription = null;

    public SybaseTable(String helpKey, String name, String owner, int id, int dbId) {
        super(helpKey, name, owner, dbId, id, "U");
        m_accessibleName = m_res.getString("5072");
        m_accessibleDescription = m_res.getString("5073");
    }

    public String getAccessibleName() {
        return m_accessibleName;
    }

    public String getAccessibleDescription() {
        return m_accessibleDescription;
    }

    protected String bottomPanelLabel() {
        return m_res.getString(oracle.mtg.plugin.ui.ResConsts.COLUMNS);
    }

    protected EwtComponent bottomPanel() {
        try {
            return columnPanel(m_service.getTableColumns(getDbId(), getId()), true);
        } catch (MigrationSQLException e) {
            issueAlert(e.toString());
            return null;
        }
    }
}
