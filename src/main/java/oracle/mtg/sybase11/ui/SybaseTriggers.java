/*
 * Acts as the tree node for a database's triggers folder. getAllChildren asks the inherited
 * service for the triggers under m_parentId and wraps each one as a SybaseTrigger child that
 * shares this node's integration access. addPages adds a parse-options tab backed by
 * SybaseParsePrefs. userInterfaceBeingHidden, apply and revert all delegate to that object, so
 * addPages must run before any of them. The accessible name and description are static, so every
 * construction rewrites the same pair of strings.
 */
package oracle.mtg.sybase11.ui;

import java.util.ResourceBundle;

import oracle.ewt.tabPanel.TabPanel;
import oracle.mtg.migration.MigrationSQLException;
import oracle.mtg.migrationUI.AccessUtils;
import oracle.mtg.migrationUI.MTGAccessibility;
import oracle.mtg.migrationUI.MigrationUI;
import oracle.mtg.sybase11.server.Trigger;

public class SybaseTriggers extends SybaseAllTreeNode implements ResConsts, MTGAccessibility {

    /**
     * Static, so these are shared by all instances and reflect whichever instance was constructed
     * last.
     */
    static String m_accessibleName = null;
    static String m_accessibleDescription = null;
    static ResourceBundle res = ResourceBundle.getBundle("oracle.mtg.sybase11.ui.SybaseUIRes");

    private SybaseParsePrefs m_parseOptions;

    public SybaseTriggers() {
        super("TR"); // plug-in type is hardwired!!
        addHelpButton(MigrationUI.ACTIVE_PLUGIN, "sm_triggers");
        m_accessibleName = res.getString("5074");
        m_accessibleDescription = res.getString("5075"); 
    }

    protected void getAllChildren() {
        Trigger[] trigList;
        try {
            trigList = super.m_service.getTriggers(m_parentId);
            // The array is sized to the service result, so zero triggers gives an empty child list
            // rather than null.
            m_children = new SybaseTrigger[trigList.length];
            for (int i = 0; i < trigList.length; i++) {
                SybaseTrigger child = new SybaseTrigger("sm_trigger", trigList[i].name, trigList[i].owner, trigList[i].id, m_parentId); //XXX: PLUGINTYPE is hardwired in
                child.setIntegrationAccess(this.getIntegrationAccess());
                m_children[i] = child;
            }
        } catch (MigrationSQLException e) {
            // On failure m_children is not reassigned, so any earlier child list stays in place.
            issueAlert(e.toString());
        }
    }

    protected String getAllLabel() {
        return res.getString(oracle.mtg.plugin.ui.ResConsts.TRIGGERS);
    }

    public void addPages(TabPanel uiPanel) {
        super.addPages(uiPanel);
        
        // This is the only place m_parseOptions is set, and a new preferences object replaces the
        // old one each time pages are added.
        m_parseOptions = new SybaseParsePrefs(this, this.getIntegrationAccess(), m_parentId, "TR"); // plug-in type is hardwired
        AccessUtils.processMnemonic(
            uiPanel.addPage(SybaseAllTreeNode.m_res.getString("5022"),
                                                              m_parseOptions.getUI()));
    }

    public boolean userInterfaceBeingHidden() {
      // Depends on addPages having created m_parseOptions first.
      return m_parseOptions.userInterfaceBeingHidden();   
    }

    public void apply() {
      m_parseOptions.apply(); 
    }

    public void revert() {
      m_parseOptions.revert(); 
    }

    public String getAccessibleName() {
        return m_accessibleName;
    }

    public String getAccessibleDescription() {
        return m_accessibleDescription;
    }

    public boolean getNodeLabel() {
        return false; //want the type label
    }

}
