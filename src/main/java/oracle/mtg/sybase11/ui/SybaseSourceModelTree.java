package oracle.mtg.sybase11.ui;

import java.util.ResourceBundle;

import oracle.mtg.migrationUI.MTGAccessibility;
import oracle.mtg.plugin.ui.TreeNode;

/**
 * The root of the source model tree, named by Sybase11.getTreeModels(). Its children are the
 * nodes of the tree model whose parent is ROOT.
 */
public class SybaseSourceModelTree extends TreeNode implements MTGAccessibility {

    static ResourceBundle m_res = ResourceBundle.getBundle("oracle.mtg.sybase11.ui.SybaseUIRes");

    public String getLabel() {
        return m_res.getString("5002");
    }

    public String getAccessibleName() {
        return m_res.getString("5002");
    }

    public String getAccessibleDescription() {
        return m_res.getString("5003");
    }
}
