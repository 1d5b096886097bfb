/* Stand-in for the workbench host's server services (oracle.mtg.migrationServer): only the members the plug-in calls. */
package oracle.mtg.migrationServer;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

import oracle.jdbc.driver.OracleDriver;
import oracle.mtg.migration.MigrationSQLException;

/**
 * Hands out connections to the repository and takes them back into a pool.
 */
public class DatabaseAccess {
    private String m_url;
    private Vector m_free = new Vector();
    private int m_inUse = 0;

    public DatabaseAccess(String url) {
        m_url = url;
    }

    public synchronized Connection getRepositoryConnection() throws MigrationSQLException {
        try {
            Connection connection;
            if (m_free.isEmpty()) {
                connection = OracleDriver.connect(m_url);
            } else {
                connection = (Connection) m_free.remove(m_free.size() - 1);
                connection.setAutoCommit(true);
            }
            m_inUse++;
            return connection;
        } catch (SQLException e) {
            throw new MigrationSQLException(e.getMessage());
        }
    }

    /**
     * A null connection is ignored, as callers release in their error paths too.
     */
    public synchronized void releaseRepositoryConnection(Connection connection) {
        if (connection != null && !m_free.contains(connection)) {
            m_free.addElement(connection);
            m_inUse--;
        }
    }

    /**
     * The number of connections handed out and not yet released.
     */
    public synchronized int getConnectionsInUse() {
        return m_inUse;
    }

    public boolean isRepositoryOLite() {
        return false;
    }
}
