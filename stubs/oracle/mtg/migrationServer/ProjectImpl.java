/* Stand-in for the workbench host's server services (oracle.mtg.migrationServer): only the members the plug-in calls. */
package oracle.mtg.migrationServer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import oracle.mtg.migration.MigrationSQLException;

/**
 * Keeps the current project's attributes in MTG_PROJECT_ATTRIBUTES(PROJECT_ID, ID, NAME, VALUE).
 */
public class ProjectImpl implements Project {
    private DatabaseAccess m_dbAccess;
    private ProjectInfo m_info;

    public ProjectImpl(DatabaseAccess dbAccess, ProjectInfo info) {
        m_dbAccess = dbAccess;
        m_info = info;
    }

    public int getProjectId() {
        return m_info.id;
    }

    public ProjectInfo getProjectInfo() {
        return m_info;
    }

    public String getSingleAttribute(int projectId, String name, int id) throws MigrationSQLException {
        Vector values = query(projectId, name, id);
        return values.isEmpty() ? null : ((Attribute) values.firstElement()).value;
    }

    public Attribute[] getMultiAttribute(int projectId, String name) throws MigrationSQLException {
        Vector values = query(projectId, name, -1);
        Attribute[] result = new Attribute[values.size()];
        values.copyInto(result);
        return result;
    }

    /**
     * Adds a value; a single attribute (id 0) is replaced.
     */
    public void setAttribute(int projectId, String name, int id, String value) throws MigrationSQLException {
        Connection rcn = m_dbAccess.getRepositoryConnection();
        try {
            PreparedStatement stmt = rcn.prepareStatement("DELETE FROM MTG_PROJECT_ATTRIBUTES WHERE PROJECT_ID = ? AND NAME = ? AND ID = ?");
            stmt.setInt(1, projectId);
            stmt.setString(2, name);
            stmt.setInt(3, id);
            stmt.executeUpdate();
            stmt.close();
            stmt = rcn.prepareStatement("INSERT INTO MTG_PROJECT_ATTRIBUTES (PROJECT_ID, ID, NAME, VALUE) VALUES (?, ?, ?, ?)");
            stmt.setInt(1, projectId);
            stmt.setInt(2, id);
            stmt.setString(3, name);
            stmt.setString(4, value);
            stmt.executeUpdate();
            stmt.close();
        } catch (SQLException e) {
            throw new MigrationSQLException(e.getMessage());
        } finally {
            m_dbAccess.releaseRepositoryConnection(rcn);
        }
    }

    /**
     * The values of an attribute in id order; id -1 takes every id.
     */
    private Vector query(int projectId, String name, int id) throws MigrationSQLException {
        Vector values = new Vector();
        Connection rcn = m_dbAccess.getRepositoryConnection();
        try {
            PreparedStatement stmt = rcn.prepareStatement("SELECT ID, VALUE FROM MTG_PROJECT_ATTRIBUTES WHERE PROJECT_ID = ? AND NAME = ? AND (ID = ? OR ? = -1) ORDER BY ID");
            stmt.setInt(1, projectId);
            stmt.setString(2, name);
            stmt.setInt(3, id);
            stmt.setInt(4, id);
            ResultSet rs = stmt.executeQuery();
            while (rs.next())
                values.addElement(new Attribute(rs.getInt(1), rs.getString(2)));
            rs.close();
            stmt.close();
        } catch (SQLException e) {
            throw new MigrationSQLException(e.getMessage());
        } finally {
            m_dbAccess.releaseRepositoryConnection(rcn);
        }
        return values;
    }
}
