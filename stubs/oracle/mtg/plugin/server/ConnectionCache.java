/* Stand-in for the workbench host's plug-in API (oracle.mtg.plugin.server): only the members the plug-in calls. */
package oracle.mtg.plugin.server;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Keeps up to a number of open source connections per user, password and URL, and hands a
 * released one out again.
 */
public class ConnectionCache {
    private int m_size;
    private Hashtable m_free = new Hashtable();
    private Hashtable m_keys = new Hashtable();

    public ConnectionCache(int size, boolean unused) {
        m_size = size;
    }

    public synchronized Connection getConnection(String user, String password, String url) throws SQLException {
        String key = user + "\u0000" + password + "\u0000" + url;
        Vector free = (Vector) m_free.get(key);
        Connection connection;
        if (free != null && !free.isEmpty())
            connection = (Connection) free.remove(free.size() - 1);
        else
            connection = DriverManager.getConnection(url, user, password);
        m_keys.put(connection, key);
        return connection;
    }

    public synchronized void releaseConnection(Connection connection) {
        String key = connection == null ? null : (String) m_keys.get(connection);
        if (key == null)
            return;
        Vector free = (Vector) m_free.get(key);
        if (free == null)
            m_free.put(key, free = new Vector());
        if (free.size() < m_size && !free.contains(connection))
            free.addElement(connection);
        else
            closeConnection(connection);
    }

    public synchronized void closeConnection(Connection connection) {
        if (connection == null)
            return;
        m_keys.remove(connection);
        try {
            connection.close();
        } catch (SQLException e) {
        }
    }

    public synchronized void closeConnections() {
        for (java.util.Enumeration e = m_free.elements(); e.hasMoreElements(); ) {
            Vector free = (Vector) e.nextElement();
            for (int i = 0; i < free.size(); i++)
                closeConnection((Connection) free.elementAt(i));
            free.removeAllElements();
        }
    }
}
