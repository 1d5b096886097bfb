/*
 * Lists the views of one database and holds the parse options for views there. getAllChildren
 * turns each getViews(m_parentId) result into an editable SybaseView, with m_parentId as its
 * database id. apply, revert and userInterfaceBeingHidden call straight through to the object that
 * addPages creates, so they need addPages to have run first.
 */
package oracle.mtg.sybase11.ui;

import oracle.ewt.tabPanel.TabPanel;
import oracle.mtg.migration.MigrationSQLException;
import oracle.mtg.migrationUI.AccessUtils;
import oracle.mtg.migrationUI.MTGAccessibility;
import oracle.mtg.migrationUI.MigrationUI;
import oracle.mtg.sybase11.server.View;

/**
 * Folder node listing the views under m_parentId. It also adds the "&Parse Options" page, whose
 * object apply, revert and userInterfaceBeingHidden work on.
 */
public class SybaseViews extends SybaseAllTreeNode implements ResConsts, MTGAccessibility {

    static String m_accessibleName = null;
    static String m_accessibleDescription = null;

    /**
     * Null until addPages runs; each addPages call replaces it.
     */
    private SybaseParsePrefs m_parseOptions;

    public SybaseViews() {
        super("V");
        addHelpButton(MigrationUI.ACTIVE_PLUGIN, "sm_views");
        m_accessibleName = m_res.getString("5084");
        m_accessibleDescription = m_res.getString("5085");
    }

    protected void getAllChildren() {
        View[] list;
        try {
            list = m_service.getViews(m_parentId);
            // An empty result gives zero children.
            m_children = new SybaseView[list.length];
            for (int i = 0; i < list.length; i++) {
                SybaseView child = new SybaseView("sm_view", list[i].name, list[i].owner, list[i].id, m_parentId);
                // The child fetches its service from this access; its text panel and remove depend
                // on it.
                child.setIntegrationAccess(this.getIntegrationAccess());
                m_children[i] = child;
            }
        } catch (MigrationSQLException e) {
            // On failure the folder keeps its earlier children.
            issueAlert(e.toString());
        }
    }

    protected String getAllLabel() {
        return m_res.getString(oracle.mtg.plugin.ui.ResConsts.VIEWS);
    }

    public void addPages(TabPanel uiPanel) {
        super.addPages(uiPanel);

        // Covers object type "V" in database m_parentId, the same pair each SybaseView passes,
        // with its database id, when it adds its own page.
        m_parseOptions = new SybaseParsePrefs(this, this.getIntegrationAccess(), m_parentId, "V");
        AccessUtils.processMnemonic(
            uiPanel.addPage(SybaseAllTreeNode.m_res.getString("5022"), m_parseOptions.getUI()));
    }

    public boolean userInterfaceBeingHidden() {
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
}
