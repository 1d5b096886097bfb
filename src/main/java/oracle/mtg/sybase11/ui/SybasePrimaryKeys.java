/*
 * Lists the primary keys of one database as tree children. getAllChildren asks the service for the
 * keys under m_parentId and builds one SybasePrimaryKey per result. It hands each child the
 * folder's integration access so the child can reach the service itself. A failed lookup is shown
 * as an alert rather than thrown.
 */
package oracle.mtg.sybase11.ui;

import oracle.mtg.migration.MigrationSQLException;
import oracle.mtg.migrationUI.MTGAccessibility;
import oracle.mtg.migrationUI.MigrationUI;
import oracle.mtg.sybase11.server.Index;

/**
 * Folder node listing the primary keys under m_parentId, each with its table. A key is removed
 * through its table id.
 */
public class SybasePrimaryKeys extends SybaseAllTreeNode implements ResConsts, MTGAccessibility {

    /**
     * Static, so every instance shares one value; each construction reads the same resource keys
     * again.
     */
    static String m_accessibleName = null;
    static String m_accessibleDescription = null;

    public SybasePrimaryKeys() {
        super("K");
        addHelpButton(MigrationUI.ACTIVE_PLUGIN, "sm_primarykeys");
        m_accessibleName = m_res.getString("5057");
        m_accessibleDescription = m_res.getString("5058");
    }

    protected void getAllChildren() {
        Index[] list;
        try {
            list = m_service.getPrimaryKeys(m_parentId);
            // An empty result gives zero children.
            m_children = new SybasePrimaryKey[list.length];
            for (int i = 0; i < list.length; i++) {
                SybasePrimaryKey child = new SybasePrimaryKey("sm_primarykey", list[i].name, list[i].table, list[i].id, list[i].indid, m_parentId);
                // The child takes its service when it is given the integration access; without
                // this call its m_service stays null.
                child.setIntegrationAccess(this.getIntegrationAccess());
                m_children[i] = child;
            }
        } catch (MigrationSQLException e) {
            // On failure m_children is not assigned here, so it keeps whatever it held before.
            issueAlert(e.toString());
        }
    }

    protected String getAllLabel() {
        return m_res.getString(oracle.mtg.plugin.ui.ResConsts.PRIMARY_KEYS);
    }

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
