/*
 * Lists the foreign keys the service gives for m_parentId as SybaseForeignKey leaves, which are
 * built in getAllChildren. Each leaf takes m_parentId as its database id and carries the creating
 * and referenced table names for its detail panel. A failed service call raises an alert instead
 * of building leaves.
 */
package oracle.mtg.sybase11.ui;

import oracle.mtg.migration.MigrationSQLException;
import oracle.mtg.migrationUI.MTGAccessibility;
import oracle.mtg.migrationUI.MigrationUI;
import oracle.mtg.sybase11.server.ForeignKey;

/**
 * Folder node listing the foreign keys under m_parentId.
 */
public class SybaseForeignKeys extends SybaseAllTreeNode implements ResConsts, MTGAccessibility {

    /**
     * Static, so shared by every foreign keys folder; each construction sets it again from the
     * resource bundle.
     */
    static String m_accessibleName = null;
    static String m_accessibleDescription = null;

    public SybaseForeignKeys() {
        super("F");
        addHelpButton(MigrationUI.ACTIVE_PLUGIN, "sm_foreignkeys");
        m_accessibleName = m_res.getString("5043");
        m_accessibleDescription = m_res.getString("5044");
    }

    protected void getAllChildren() {
        ForeignKey[] list;
        try {
            // The array is only replaced after this call returns, so a MigrationSQLException
            // leaves m_children as it was and the error is only shown as an alert.
            list = m_service.getForeignKeys(m_parentId);
            // An empty result gives zero children.
            m_children = new SybaseForeignKey[list.length];
            for (int i = 0; i < list.length; i++) {
                SybaseForeignKey child = new SybaseForeignKey("sm_foreignkey", list[i].name, list[i].owner, list[i].id, list[i].creTable, list[i].refTable, m_parentId);
                // Each leaf gets this folder's integration access, so it works with the same
                // access as the folder that made it.
                child.setIntegrationAccess(this.getIntegrationAccess());
                m_children[i] = child;
            }
        } catch (MigrationSQLException e) {
            issueAlert(e.toString());
        }
    }

    protected String getAllLabel() {
        return m_res.getString("5028");
    }

    public String getAccessibleName() {
        return m_accessibleName;
    }

    public String getAccessibleDescription() {
        return m_accessibleDescription;
    }
}
