/* Stand-in for the workbench's plug-in UI API (oracle.mtg.plugin.ui): the base of every node of a plug-in's source model tree, on Swing. */
package oracle.mtg.plugin.ui;

import oracle.ewt.tabPanel.TabPanel;

/**
 * A node of the source model tree. The host creates it, hands it the integration access, asks it
 * for its label and children, shows its pages when the user selects it, and passes on the user's
 * Apply, Revert and Remove.
 */
public abstract class TreeNode {
    private IntegrationAccess m_integrationAccess;

    public void setIntegrationAccess(IntegrationAccess integrationAccess) {
        m_integrationAccess = integrationAccess;
    }

    public IntegrationAccess getIntegrationAccess() {
        return m_integrationAccess;
    }

    /**
     * The host puts a Help button for this key of the plug-in on the node's pages; the stand-in
     * has no help to show.
     */
    public void addHelpButton(String plugin, String helpKey) {
    }

    public abstract String getLabel();

    /**
     * The node's own children, or null when it lists none.
     */
    public TreeNode[] getChildren() {
        return null;
    }

    /**
     * Adds the node's pages to the panel the host shows for it.
     */
    public void addPages(TabPanel uiPanel) {
    }

    /**
     * Called before the host hides the node's pages; false keeps them shown.
     */
    public boolean userInterfaceBeingHidden() {
        return true;
    }

    /**
     * Saves what the user changed on the node's pages.
     */
    public void apply() {
    }

    /**
     * Shows the saved values again on the node's pages.
     */
    public void revert() {
    }

    /**
     * Removes the node's objects from the source model.
     */
    public void remove() {
    }

    /**
     * The host shows the message in an alert; the stand-in prints it.
     */
    public void issueAlert(String message) {
        System.err.println(message);
    }
}
