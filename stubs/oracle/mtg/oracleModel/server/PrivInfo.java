/* Stand-in for the workbench host's Oracle model service (oracle.mtg.oracleModel.server): only the members the plug-in calls. */
package oracle.mtg.oracleModel.server;

/**
 * One privilege (GRANT or REVOKE of an action on a source object to a grantee), or only the name
 * of a role member.
 */
public class PrivInfo {
    public String m_grant;
    public String m_action;
    public int m_objectId;
    public String m_objectType;
    public int m_dbId;
    public String m_grantee;

    public PrivInfo(String grant, String action, int objectId, String objectType, int dbId, String grantee) {
        m_grant = grant;
        m_action = action;
        m_objectId = objectId;
        m_objectType = objectType;
        m_dbId = dbId;
        m_grantee = grantee;
    }

    public PrivInfo(String member) {
        m_grantee = member;
    }
}
