/*
 * Copies the key columns of one database's user-table indexes into the repository.
 * insertAllIndexKeys reads the indexes from the captured SYBASE11 tables over the repository
 * connection. It then asks the source server for each key column by position, and writes one
 * MTG_SYSIDXCOL row per column, plus an MTG_SYSPRIMKEY row when the index is flagged as a primary
 * key. A source connection is taken from the service for each call and handed back at the end.
 * truncate deletes what either table holds for a database.
 */
package oracle.mtg.sybase11.server;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Stores the key columns of a captured database's indexes, read from the source with index_col(),
 * in MTG_SYSIDXCOL, and those of its primary keys in MTG_SYSPRIMKEY too. KEY_COLID is the
 * column's place in the key, from 1.
 */
public class SybaseIndexKeyStore {

    private SybaseServiceImpl m_service;
    /**
     * Used both to read the captured index rows and to write the key rows; the caller owns it and
     * it is never closed here.
     */
    private Connection m_repConnection;

    public SybaseIndexKeyStore(SybaseServiceImpl service, Connection repConnection) {
        m_service = service;
        m_repConnection = repConnection;
    }

    /**
     * Rows already stored for dbId are not deleted first; truncate does that.
     */
    public void insertAllIndexKeys(int dbId) throws SQLException {
        Connection sourceConnection = m_service.getSourceConnection();
        PreparedStatement indexes = null;
        PreparedStatement keyCol = null;
        PreparedStatement idxcol = null;
        PreparedStatement primkey = null;
        try {
            // The indexes of the user tables, with their database and owner to name the table.
            indexes = m_repConnection.prepareStatement(
                "SELECT d.NAME, u.NAME, o.NAME, o.ID, i.NAME, i.INDID, " +
                "CASE WHEN MOD(i.STATUS,16) IN (2,3,6,7,10,11,14,15) AND MOD(i.STATUS2,16) IN (2,3,6,7,10,11,14,15) THEN 1 ELSE 0 END " +
                "FROM SYBASE11_SYSINDEXES i, SYBASE11_SYSOBJECTS o, SYBASE11_SYSUSERS u, SYBASE11_SYSDATABASES d " +
                "WHERE i.DB_ID = ? AND o.DB_ID = i.DB_ID AND o.ID = i.ID AND o.TYPE = 'U' " +
                "AND u.DB_ID = o.DB_ID AND u.\"UID\" = o.\"UID\" AND d.DBID = i.DB_ID " +
                "AND i.INDID > 0 AND i.INDID < 255 ORDER BY o.ID, i.INDID");
            indexes.setInt(1, dbId);
            // Prepared once on the source and reused for every index and position, so each result
            // is closed before the next query runs.
            keyCol = sourceConnection.prepareStatement("SELECT index_col(?, ?, ?)");
            idxcol = m_repConnection.prepareStatement("INSERT INTO MTG_SYSIDXCOL VALUES (?, ?, ?, ?, ?, ?)");
            primkey = m_repConnection.prepareStatement("INSERT INTO MTG_SYSPRIMKEY VALUES (?, ?, ?, ?, ?, ?, ?)");
            ResultSet rs = indexes.executeQuery();
            while (rs.next()) {
                String table = rs.getString(3);
                int tableId = rs.getInt(4);
                String indexName = rs.getString(5);
                int indid = rs.getInt(6);
                // The seventh column is 1 only when STATUS and STATUS2 both have the bit of value
                // 2 set in their low four bits: a STATUS of 18 gives 18 mod 16 = 2, which is in
                // the list, while 20 gives 4, which is not.
                boolean primaryKey = rs.getInt(7) == 1;
                // There is no upper bound: positions count up from 1 until index_col yields no
                // column, and each position found becomes one row.
                for (int keyNo = 1; ; keyNo++) {
                    // The table name is qualified with the database and owner names taken from the
                    // index query.
                    keyCol.setString(1, rs.getString(1) + "." + rs.getString(2) + "." + table);
                    keyCol.setInt(2, indid);
                    keyCol.setInt(3, keyNo);
                    ResultSet key = keyCol.executeQuery();
                    String column = key.next() ? key.getString(1) : null;
                    key.close();
                    if (column == null)
                        break;
                    idxcol.setInt(1, dbId);
                    idxcol.setInt(2, tableId);
                    idxcol.setString(3, indexName);
                    idxcol.setInt(4, indid);
                    idxcol.setInt(5, keyNo);
                    idxcol.setString(6, column);
                    idxcol.executeUpdate();
                    if (primaryKey) {
                        primkey.setInt(1, dbId);
                        primkey.setInt(2, tableId);
                        primkey.setString(3, indexName);
                        primkey.setInt(4, tableId);
                        primkey.setString(5, table);
                        primkey.setInt(6, keyNo);
                        primkey.setString(7, column);
                        primkey.executeUpdate();
                    }
                }
            }
            rs.close();
        } finally {
            if (indexes != null) indexes.close();
            if (keyCol != null) keyCol.close();
            if (idxcol != null) idxcol.close();
            if (primkey != null) primkey.close();
            // Runs even when a query or insert fails, so the source connection always goes back to
            // the service.
            m_service.releaseSourceConnection(sourceConnection);
        }
    }

    /**
     * Deletes the key columns stored for a database.
     */
    public static void truncate(Connection repConnection, int dbId) throws SQLException {
        String[] tables = { "MTG_SYSIDXCOL", "MTG_SYSPRIMKEY" };
        for (int i = 0; i < tables.length; i++) {
            PreparedStatement stmt = repConnection.prepareStatement("DELETE FROM " + tables[i] + " WHERE DB_ID = ?");
            stmt.setInt(1, dbId);
            stmt.executeUpdate();
            stmt.close();
        }
    }
}
