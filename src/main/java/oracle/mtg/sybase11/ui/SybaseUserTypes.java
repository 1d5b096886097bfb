/*
 * Acts as the tree node for the user-defined types folder. getAllChildren fetches the types for
 * this node's parent id and builds one SybaseUserType per result. Each child takes the type name,
 * base type, id, size, precision, scale and nulls flag, and shares this node's integration access.
 * The service is held in this class's own m_service field. Only instantiateService sets that
 * field, so it must succeed before children are fetched. A failed fetch raises an alert that joins
 * a localized message to the exception text, and leaves any earlier children in place.
 */
package oracle.mtg.sybase11.ui;

import java.util.ResourceBundle;

import oracle.mtg.migration.MigrationSQLException;
import oracle.mtg.migrationUI.MTGAccessibility;
import oracle.mtg.migrationUI.MigrationUI;
import oracle.mtg.plugin.ui.WorkbenchAllTreeNode;
import oracle.mtg.sybase11.server.SybaseService;
import oracle.mtg.sybase11.server.SybaseServiceLocator;
import oracle.mtg.sybase11.server.UserType;

public class SybaseUserTypes extends WorkbenchAllTreeNode implements MTGAccessibility, ResConsts {

    /**
     * Loaded once for the class, and used for both the accessible strings and the folder labels.
     */
    static ResourceBundle m_res = ResourceBundle.getBundle("oracle.mtg.sybase11.ui.SybaseUIRes");
    static String m_accessibleName = null;
    static String m_accessibleDescription = null;
    /**
     * Null until instantiateService succeeds, and getAllChildren reads it without checking.
     */
    protected SybaseService m_service;

    public SybaseUserTypes() {
        addHelpButton(MigrationUI.ACTIVE_PLUGIN, "sm_usertypes");
        m_accessibleName = m_res.getString("5080");
        m_accessibleDescription = m_res.getString("5081");
    }

    public String getAccessibleName() {
        return m_accessibleName;
    }

    public String getAccessibleDescription() {
        return m_accessibleDescription;
    }

    public boolean getNodeLabel() {
        return false;
    }

    protected String secondHeaderName() {
        return m_res.getString(oracle.mtg.plugin.ui.ResConsts.BASETYPE);
    }

    protected String getAllLabel () {
        return m_res.getString (oracle.mtg.plugin.ui.ResConsts.USER_TYPES);
    }

    protected void getAllChildren() {
        UserType[] typeList;
        try {
            typeList = m_service.getUserTypes(this.getParentId());
            // Sized to the result, so an empty list of types leaves the folder with no children
            // rather than null.
            m_children = new SybaseUserType[typeList.length];
            for (int i = 0; i < typeList.length; i++) {
                // The type name becomes the node name and the base type its second label, as
                // secondHeaderName suggests.
                SybaseUserType child = new SybaseUserType("sm_usertype", //XXX: PLUGINTYPE is hardwired in
                                                       typeList[i].type, 
                                                       typeList[i].baseType,
                                                       typeList[i].id, 
                                                       typeList[i].size,
                                                       typeList[i].prec,
                                                       typeList[i].scale,
                                                       typeList[i].nullsAllowed);
                child.setIntegrationAccess(this.getIntegrationAccess());
                m_children[i] = child;
            }
        } catch (MigrationSQLException e) {
            // The localized prefix and the exception text are joined with a newline, so they
            // appear on separate lines.
            issueAlert(m_res.getString(oracle.mtg.plugin.ui.ResConsts.FAILED_TO_GET_USERTYPES) + "\n" + e.toString());
        }
    }

    // INTERNAL FUNCTIONS

    protected void instantiateService() {
        // Lazy: after one success later calls do nothing, and after a failure m_service stays
        // null, so the next call tries again.
        if (m_service == null) {
            try {
                // Any exception ends in an alert rather than propagating.
                m_service = SybaseServiceLocator.getClientInstance(this.getIntegrationAccess());
            } catch (Exception e) {
                issueAlert(e.toString()); 
            }
        }
    }

}
