/* Stand-in for the workbench host's server services (oracle.mtg.migrationServer): only the members the plug-in calls. */
package oracle.mtg.migrationServer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The source model of a plug-in: the repository tables its capture fills.
 */
public class SourceModel {
    protected LoggingImpl m_logService;

    public SourceModel(LoggingImpl logService) {
        m_logService = logService;
    }

    /**
     * Empties the per-database tables (MULTIPLE 'Y') that MTG_SOURCE_LOAD lists for the database
     * type.
     */
    public void truncateSourceModel(Connection repConnection, int dbType) throws SQLException {
        PreparedStatement query = repConnection.prepareStatement(
            "SELECT ORACLE_SYS_TABLE FROM MTG_SOURCE_LOAD WHERE DB_TYPE = ? AND MULTIPLE = 'Y'");
        query.setInt(1, dbType);
        ResultSet rs = query.executeQuery();
        Statement truncate = repConnection.createStatement();
        while (rs.next())
            truncate.executeUpdate("TRUNCATE TABLE " + rs.getString(1));
        truncate.close();
        rs.close();
        query.close();
    }
}
