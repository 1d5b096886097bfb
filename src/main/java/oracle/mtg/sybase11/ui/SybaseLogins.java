/*
 * Lists the server's logins as SybaseLogin leaves, built in getAllChildren. Unlike the other
 * folders here, the service call takes no m_parentId, so the list does not depend on where the
 * folder sits, and each leaf gets database id 0. A leaf's id is the login's suid, and its default
 * database name fills the second column.
 */
package oracle.mtg.sybase11.ui;

import oracle.mtg.migration.MigrationSQLException;
import oracle.mtg.migrationUI.MTGAccessibility;
import oracle.mtg.migrationUI.MigrationUI;
import oracle.mtg.sybase11.server.Login;

/**
 * Folder node listing the logins of the server, each with its default database.
 */
public class SybaseLogins extends SybaseAllTreeNode implements ResConsts, MTGAccessibility {

    /**
     * Static, so shared by all logins folders; each construction sets it again.
     */
    static String m_accessibleName = null;
    static String m_accessibleDescription = null;

    public SybaseLogins() {
        super("L");
        addHelpButton(MigrationUI.ACTIVE_PLUGIN, "sm_logins");
        m_accessibleName = m_res.getString("5053");
        m_accessibleDescription = m_res.getString("5054");
    }

    protected void getAllChildren() {
        Login[] list;
        try {
            // On a MigrationSQLException, m_children keeps its previous value and the error goes
            // out as an alert.
            list = m_service.getLogins();
            // An empty result gives zero children.
            m_children = new SybaseLogin[list.length];
            for (int i = 0; i < list.length; i++) {
                SybaseLogin child = new SybaseLogin("sm_login", list[i].name, list[i].dbname, list[i].suid, list[i].accDate);
                child.setIntegrationAccess(this.getIntegrationAccess());
                m_children[i] = child;
            }
        } catch (MigrationSQLException e) {
            issueAlert(e.toString());
        }
    }

    protected String getAllLabel() {
        return m_res.getString(oracle.mtg.plugin.ui.ResConsts.LOGINS);
    }

    /**
     * Heads the column filled by each leaf's default database name, which SybaseLogin passes in
     * the owner place.
     */
    protected String secondHeaderName() {
        return m_res.getString(oracle.mtg.plugin.ui.ResConsts.DEFAULT_DATABASE);
    }

    public String getAccessibleName() {
        return m_accessibleName;
    }

    public String getAccessibleDescription() {
        return m_accessibleDescription;
    }
}
