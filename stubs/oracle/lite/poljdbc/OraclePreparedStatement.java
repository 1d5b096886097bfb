/* Stand-in for the Oracle Lite JDBC driver's statement type: the repository driver stand-in (oracle.jdbc.driver.OracleDriver) hands out statements that can be cast to it. */
package oracle.lite.poljdbc;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public interface OraclePreparedStatement extends PreparedStatement {
    void setExecuteBatch(int batchValue) throws SQLException;
}
