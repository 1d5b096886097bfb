/*
 * Lists the indexes the service gives for m_parentId as SybaseIndex leaves, built in
 * getAllChildren. A leaf's id is its table's id, so two indexes on one table share an id and
 * differ only by index number. That number and the unique flag are carried in for the leaf's
 * column panel and for removing just that index, and the table name fills the second column.
 */
package oracle.mtg.sybase11.ui;

import oracle.mtg.migration.MigrationSQLException;
import oracle.mtg.migrationUI.MTGAccessibility;
import oracle.mtg.migrationUI.MigrationUI;
import oracle.mtg.sybase11.server.Index;

/**
 * Folder node listing the indexes, other than primary keys, under m_parentId, each with its table.
 */
public class SybaseIndexes extends SybaseAllTreeNode implements ResConsts, MTGAccessibility {

    /**
     * Static, so shared by all indexes folders; each construction resets it from the bundle.
     */
    static String m_accessibleName = null;
    static String m_accessibleDescription = null;

    public SybaseIndexes() {
        super("I");
        addHelpButton(MigrationUI.ACTIVE_PLUGIN, "sm_indexes");
        m_accessibleName = m_res.getString("5049");
        m_accessibleDescription = m_res.getString("5050");
    }

    protected void getAllChildren() {
        Index[] list;
        try {
            // A MigrationSQLException here skips the assignment below, leaving m_children
            // unchanged, and is shown as an alert.
            list = m_service.getIndices(m_parentId);
            // An empty result gives zero children.
            m_children = new SybaseIndex[list.length];
            for (int i = 0; i < list.length; i++) {
                SybaseIndex child = new SybaseIndex("sm_index", list[i].name, list[i].table, list[i].id, list[i].indid, list[i].unique, m_parentId);
                child.setIntegrationAccess(this.getIntegrationAccess());
                m_children[i] = child;
            }
        } catch (MigrationSQLException e) {
            issueAlert(e.toString());
        }
    }

    protected String getAllLabel() {
        return m_res.getString("5027");
    }

    /**
     * Heads the second column, which holds the table name each SybaseIndex gets in the owner
     * place.
     */
    protected String secondHeaderName() {
        return m_res.getString(oracle.mtg.plugin.ui.ResConsts.TABLE);
    }

    public String getAccessibleName() {
        return m_accessibleName;
    }

    public String getAccessibleDescription() {
        return m_accessibleDescription;
    }
}
