/*
 * Lists the groups of one database as SybaseGroup leaves, built in getAllChildren from the
 * service's answer for m_parentId. Each leaf keeps the group's uid both as its id and, as text, as
 * its second column, so a group with uid 16 shows "16" under the group id header. The users of a
 * group are read only when that leaf is asked for its children.
 */
package oracle.mtg.sybase11.ui;

import oracle.mtg.migration.MigrationSQLException;
import oracle.mtg.migrationUI.MTGAccessibility;
import oracle.mtg.migrationUI.MigrationUI;
import oracle.mtg.sybase11.server.Group;

/**
 * Folder node listing the groups of the database m_parentId, each with its group id.
 */
public class SybaseGroups extends SybaseAllTreeNode implements ResConsts, MTGAccessibility {

    /**
     * Static, like the leaves' fields: shared by all groups folders and set again by each
     * construction.
     */
    static String m_accessibleName = null;
    static String m_accessibleDescription = null;

    public SybaseGroups() {
        super("G");
        addHelpButton(MigrationUI.ACTIVE_PLUGIN, "sm_groups");
        m_accessibleName = m_res.getString("5045");
        m_accessibleDescription = m_res.getString("5046");
    }

    protected void getAllChildren() {
        Group[] list;
        try {
            // If getGroups throws, m_children is left untouched and the error is only shown as an
            // alert.
            list = m_service.getGroups(m_parentId);
            // An empty result gives zero children.
            m_children = new SybaseGroup[list.length];
            for (int i = 0; i < list.length; i++) {
                SybaseGroup child = new SybaseGroup("sm_group", list[i].name, list[i].uid, m_parentId);
                child.setIntegrationAccess(this.getIntegrationAccess());
                m_children[i] = child;
            }
        } catch (MigrationSQLException e) {
            issueAlert(e.toString());
        }
    }

    protected String getAllLabel() {
        return m_res.getString(oracle.mtg.plugin.ui.ResConsts.GROUPS);
    }

    /**
     * Heads the second column, which holds each group's uid, passed by SybaseGroup in the owner
     * place.
     */
    protected String secondHeaderName() {
        return m_res.getString(oracle.mtg.plugin.ui.ResConsts.GROUP_ID);
    }

    public String getAccessibleName() {
        return m_accessibleName;
    }

    public String getAccessibleDescription() {
        return m_accessibleDescription;
    }
}
