/*
 * Acts as the tree node for one Sybase database user, with the user's login shown as the second
 * label. bottomPanel builds a table with the user id and the group name. The group name is found
 * by passing the stored database id and group id to the service's getUsername. If that lookup
 * fails, the error is printed and the group shows as an empty string.
 */
package oracle.mtg.sybase11.ui;

import java.util.Hashtable;

import oracle.ewt.EwtComponent;
import oracle.mtg.migration.MigrationSQLException;
import oracle.mtg.migrationUI.MTGAccessibility;

public class SybaseUser extends SybaseSingleTreeNode implements oracle.mtg.sybase11.server.ResConsts, MTGAccessibility {

    static String m_accessibleName = null;
    static String m_accessibleDescription = null;
    private String m_login;
    private int m_gid;

    public SybaseUser(String helpKey, String name, int dbId, String login, int gid, int id) {
        // "USER" is passed as the node's object type, and the login also becomes the second label
        // value.
        super(helpKey, name, login, dbId, id, "USER");
        m_login = login;
        m_gid = gid;
        // Static fields, so each new user node overwrites the accessible strings shared by every
        // instance.
        m_accessibleName = m_res.getString("5078");
        m_accessibleDescription = m_res.getString("5079"); 
    }

    public String getIconFile() {
        return "images/user.gif";
    }

    public String getImageFile() {
        return "images/user_B.gif";
    }

    public String getAccessibleName() {
        return m_accessibleName;
    }

    public String getAccessibleDescription() {
        return m_accessibleDescription;
    }

    protected String getSecondLabelName() {
        return m_res.getString(oracle.mtg.plugin.ui.ResConsts.LOGIN) + ":";
    }

    public boolean getNodeLabel() {
        return true;
    }

    protected String bottomPanelLabel() {
        return m_res.getString(oracle.mtg.plugin.ui.ResConsts.USER_DATA);
    }

    protected EwtComponent bottomPanel() {
        Hashtable infoTable = new Hashtable();
        infoTable.put(m_res.getString(oracle.mtg.plugin.ui.ResConsts.USER_ID) + ":", String.valueOf(getId())); 
        // The group key has no trailing colon, unlike the user id key above.
        infoTable.put(m_res.getString(oracle.mtg.plugin.ui.ResConsts.GROUP), getGroup());

        return textFieldPanel(infoTable);
    }

    public String getLogin() {
        return m_login;
    }
    
    private String getGroup() {
    	String groupname = "";
    	try {
    		// The group id is resolved as a name within the same database id that this user node
    		// carries.
    		groupname = super.m_service.getUsername(getDbId(),m_gid);
    	} catch (MigrationSQLException e) {
    		// The panel still builds after this, showing an empty group name.
    		System.out.println("EXCEPTION : SybaseUser.getGroup() " + e.reason);
        }
    	return groupname;
    }
}
