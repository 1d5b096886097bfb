package oracle.mtg.sybase11.ui;

import oracle.mtg.migration.MigrationSQLException;
import oracle.mtg.migrationServer.Attribute;
import oracle.mtg.migrationUI.MTGAccessibility;
import oracle.mtg.migrationUI.MigrationUI;
import oracle.mtg.plugin.ui.TreeNode;

/**
 * Folder node listing the databases captured for migration, each with its owner. The host puts
 * the folders of each database's objects under it.
 */
public class SybaseDatabases extends SybaseAllTreeNode implements ResConsts, MTGAccessibility {

    /**
     * Static, so shared by all instances; every constructor call sets it again from the bundle.
     */
    static String m_accessibleName = null;
    static String m_accessibleDescription = null;

    public SybaseDatabases() {
        super("DB");
        addHelpButton(MigrationUI.ACTIVE_PLUGIN, "sm_databases");
        m_accessibleName = m_res.getString(ACCESSIBILITY_DATABASES_NAME);
        m_accessibleDescription = m_res.getString(ACCESSIBILITY_DATABASES_DESCRIPTION);
    }

    protected void getAllChildren() {
        // getDatabasesToMigrate also resets the service's index and primary key caches, which
        // the index folders of these databases use. It gives null when the project can't be read.
        Attribute[] dbList = m_service.getDatabasesToMigrate();
        if (dbList == null)
            dbList = new Attribute[0];
        try {
            TreeNode[] children = new SybaseDatabase[dbList.length];
            for (int i = 0; i < dbList.length; i++) {
                SybaseDatabase child = new SybaseDatabase("sm_database", dbList[i].value,
                                                          m_service.getDatabaseOwner(dbList[i].id), dbList[i].id);
                child.setIntegrationAccess(this.getIntegrationAccess());
                children[i] = child;
            }
            m_children = children;
        } catch (MigrationSQLException e) {
            // On failure m_children is not reassigned and keeps whatever it held before.
            issueAlert(e.toString());
        }
    }

    protected String getAllLabel() {
        return m_res.getString(oracle.mtg.plugin.ui.ResConsts.DATABASES);
    }

    public String getAccessibleName() {
        return m_accessibleName;
    }

    public String getAccessibleDescription() {
        return m_accessibleDescription;
    }
}
