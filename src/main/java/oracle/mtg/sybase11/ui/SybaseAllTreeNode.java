package oracle.mtg.sybase11.ui;

import java.util.ResourceBundle;

import oracle.mtg.plugin.ui.WorkbenchAllTreeNode;
import oracle.mtg.sybase11.server.SybaseService;
import oracle.mtg.sybase11.server.SybaseServiceLocator;

/**
 * Base of the folder nodes that list one kind of object of the database m_parentId (0 for the
 * server-wide folders). The object type is the code SybaseServiceImpl.removeSchemaObjects
 * dispatches on, e.g. "TR" for triggers.
 */
public abstract class SybaseAllTreeNode extends WorkbenchAllTreeNode {

    protected static ResourceBundle m_res = ResourceBundle.getBundle("oracle.mtg.sybase11.ui.SybaseUIRes");

    /**
     * Null until instantiateService succeeds; the host calls it before getAllChildren.
     */
    protected SybaseService m_service;
    protected int m_parentId;
    private String m_objectType;

    public SybaseAllTreeNode(String objectType) {
        m_objectType = objectType;
    }

    /**
     * The host sets the parent id before it asks for children or pages.
     */
    public void setParentId(int parentId) {
        super.setParentId(parentId);
        m_parentId = parentId;
    }

    /**
     * Removes every object this folder lists from the source model.
     */
    public void remove() {
        instantiateService();
        if (m_service != null)
            m_service.removeSchemaObjects(m_objectType, m_parentId);
    }

    protected void instantiateService() {
        // Created lazily once. After a failure it stays null, so the next call tries again.
        if (m_service == null) {
            try {
                m_service = SybaseServiceLocator.getClientInstance(this.getIntegrationAccess());
            } catch (Exception e) {
                issueAlert(e.toString());
            }
        }
    }
}
