/* Stand-in for the Oracle JDBC driver's statement type: the repository driver stand-in (OracleDriver) hands out statements that can be cast to it. */
package oracle.jdbc.driver;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public interface OraclePreparedStatement extends PreparedStatement {
    void setExecuteBatch(int batchValue) throws SQLException;
}
