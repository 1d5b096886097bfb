/* Stand-in for the workbench host's server services (oracle.mtg.migrationServer): only the members the plug-in calls. */
package oracle.mtg.migrationServer;

import java.util.Vector;

import oracle.mtg.migration.MigrationSQLException;
import oracle.mtg.oracleModel.server.OracleModelImpl;

/**
 * Records the dependencies between Oracle model objects, and answers an object's current name.
 */
public class DependencyManagerImpl {
    private OracleModelImpl m_oracleModel;
    private Vector m_dependencies = new Vector();

    public DependencyManagerImpl(OracleModelImpl oracleModel) {
        m_oracleModel = oracleModel;
    }

    public void addDependency(Dependency dependency) throws MigrationSQLException {
        m_dependencies.addElement(dependency);
    }

    public Vector getDependencies() {
        return m_dependencies;
    }

    public void deleteDependenciesOf(int dependentId) throws MigrationSQLException {
        for (int i = m_dependencies.size() - 1; i >= 0; i--)
            if (((Dependency) m_dependencies.elementAt(i)).dependentId == dependentId)
                m_dependencies.removeElementAt(i);
    }

    /**
     * The name of the model object with that unique id, as a change from its source name.
     */
    public ColumnDependencyChange[] getColumnInfo(int uniqueId) throws MigrationSQLException {
        OracleModelImpl.ModelObject object = m_oracleModel.find(uniqueId);
        if (object == null)
            return new ColumnDependencyChange[0];
        return new ColumnDependencyChange[] { new ColumnDependencyChange(uniqueId,
            new ColumnDependencyChange.Change(object.sourceName, object.name)) };
    }

    /**
     * A table.column name as mapped; this host keeps column names as they are.
     */
    public String getMappedColumnName(String tabColumn) {
        return tabColumn;
    }
}
