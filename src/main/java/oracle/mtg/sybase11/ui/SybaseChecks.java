/*
 * Folder node that lists the check constraints of database m_parentId as SybaseCheck leaves,
 * fetched through the service; its type code "C" lets remove() drop them all from the source
 * model.
 */
package oracle.mtg.sybase11.ui;

import oracle.mtg.migration.MigrationSQLException;
import oracle.mtg.migrationUI.MTGAccessibility;
import oracle.mtg.migrationUI.MigrationUI;
import oracle.mtg.sybase11.server.Check;

/**
 * Folder node listing the check constraints under m_parentId.
 */
public class SybaseChecks extends SybaseAllTreeNode implements ResConsts, MTGAccessibility {

    /**
     * Static, so shared by every instance; each construction sets them again.
     */
    static String m_accessibleName = null;
    static String m_accessibleDescription = null;

    public SybaseChecks() {
        super("C");
        addHelpButton(MigrationUI.ACTIVE_PLUGIN, "sm_checks");
        m_accessibleName = m_res.getString("5088");
        m_accessibleDescription = m_res.getString("5036");
    }

    protected void getAllChildren() {
        Check[] list;
        try {
            // m_service must already be set by instantiateService, or this call throws a
            // NullPointerException.
            list = m_service.getChecks(m_parentId);
            // An empty result gives zero children.
            m_children = new SybaseCheck[list.length];
            for (int i = 0; i < list.length; i++) {
                SybaseCheck child = new SybaseCheck("sm_check", list[i].name, list[i].owner, list[i].id, m_parentId);
                // Each child takes the folder's integration access before it is stored.
                child.setIntegrationAccess(this.getIntegrationAccess());
                m_children[i] = child;
            }
        } catch (MigrationSQLException e) {
            // After a failed query the alert is shown and m_children keeps its previous value.
            issueAlert(e.toString());
        }
    }

    protected String getAllLabel() {
        return m_res.getString("5026");
    }

    public String getAccessibleName() {
        return m_accessibleName;
    }

    public String getAccessibleDescription() {
        return m_accessibleDescription;
    }
}
