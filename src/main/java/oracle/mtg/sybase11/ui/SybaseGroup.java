package oracle.mtg.sybase11.ui;

import oracle.mtg.migration.MigrationSQLException;
import oracle.mtg.migrationUI.MTGAccessibility;
import oracle.mtg.plugin.ui.TreeNode;
import oracle.mtg.sybase11.server.User;

/**
 * Leaf node for one group of a database (its id is the group's uid). Its children are the users
 * of the group.
 */
public class SybaseGroup extends SybaseSingleTreeNode implements ResConsts, MTGAccessibility {

    /**
     * Static, so shared by all groups; each construction sets it again.
     */
    static String m_accessibleName = null;
    static String m_accessibleDescription = null;

    public SybaseGroup(String helpKey, String name, int uid, int dbId) {
        super(helpKey, name, String.valueOf(uid), dbId, uid, "G");
        m_accessibleName = m_res.getString("5047");
        m_accessibleDescription = m_res.getString("5048");
    }

    public String getAccessibleName() {
        return m_accessibleName;
    }

    public String getAccessibleDescription() {
        return m_accessibleDescription;
    }

    protected String getSecondLabelName() {
        return m_res.getString(oracle.mtg.plugin.ui.ResConsts.GROUP_ID) + ":";
    }

    /**
     * The users of the group, read again on every call; null when they can't be read.
     */
    public TreeNode[] getChildren() {
        try {
            User[] userList = m_service.getUsers(getDbId(), getId());
            TreeNode[] children = new SybaseUser[userList.length];
            for (int i = 0; i < userList.length; i++) {
                SybaseUser child = new SybaseUser("sm_user", userList[i].username, getDbId(),
                                                  userList[i].login, userList[i].gid, userList[i].uid);
                child.setIntegrationAccess(this.getIntegrationAccess());
                children[i] = child;
            }
            return children;
        } catch (MigrationSQLException e) {
            issueAlert(e.toString());
            return null;
        }
    }
}
