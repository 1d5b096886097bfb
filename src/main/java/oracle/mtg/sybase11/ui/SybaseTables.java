/*
 * Lists the tables of one database. Each result from getTables(m_parentId) becomes a SybaseTable
 * whose database id is m_parentId. Its column page later asks for the columns of (m_parentId,
 * table id). A failed lookup shows as an alert.
 */
package oracle.mtg.sybase11.ui;

import oracle.mtg.migration.MigrationSQLException;
import oracle.mtg.migrationUI.MTGAccessibility;
import oracle.mtg.migrationUI.MigrationUI;
import oracle.mtg.sybase11.server.Table;

/**
 * Folder node listing the tables under m_parentId.
 */
public class SybaseTables extends SybaseAllTreeNode implements ResConsts, MTGAccessibility {

    static String m_accessibleName = null;
    static String m_accessibleDescription = null;

    public SybaseTables() {
        // "U" is the type code that each child table also carries, and the one removeSchemaObject
        // gets for it.
        super("U");
        addHelpButton(MigrationUI.ACTIVE_PLUGIN, "sm_tables");
        m_accessibleName = m_res.getString("5070");
        m_accessibleDescription = m_res.getString("5071");
    }

    protected void getAllChildren() {
        Table[] list;
        try {
            list = m_service.getTables(m_parentId);
            // An empty result gives zero children.
            m_children = new SybaseTable[list.length];
            for (int i = 0; i < list.length; i++) {
                SybaseTable child = new SybaseTable("sm_table", list[i].name, list[i].owner, list[i].id, m_parentId);
                // Without this call the child has no service, and its column page cannot be read.
                child.setIntegrationAccess(this.getIntegrationAccess());
                m_children[i] = child;
            }
        } catch (MigrationSQLException e) {
            issueAlert(e.toString());
        }
    }

    protected String getAllLabel() {
        return m_res.getString(oracle.mtg.plugin.ui.ResConsts.TABLES);
    }

    public String getAccessibleName() {
        return m_accessibleName;
    }

    public String getAccessibleDescription() {
        return m_accessibleDescription;
    }
}
