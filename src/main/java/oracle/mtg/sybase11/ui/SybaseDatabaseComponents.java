package oracle.mtg.sybase11.ui;

import java.util.ResourceBundle;

import oracle.mtg.migrationUI.MigrationUI;
import oracle.mtg.plugin.ui.WorkbenchAllTreeNode;

/**
 * Folder node at the top of the tree. It lists no objects of its own: the host puts the logins
 * and databases folders of the tree model under it.
 */
public class SybaseDatabaseComponents extends WorkbenchAllTreeNode {

    static ResourceBundle m_res = ResourceBundle.getBundle("oracle.mtg.sybase11.ui.SybaseUIRes");

    public SybaseDatabaseComponents() {
        addHelpButton(MigrationUI.ACTIVE_PLUGIN, "sm_dbcomponents");
    }

    /**
     * m_children stays null, which tells the host that the folders of the tree model go here.
     */
    protected void getAllChildren() {
    }

    protected String getAllLabel() {
        return m_res.getString(oracle.mtg.plugin.ui.ResConsts.DATABASE_COMPONENTS);
    }
}
