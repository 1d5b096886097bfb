/*
 * Stand-in for the Oracle JDBC driver of the repository: the repository is HSQLDB in Oracle syntax
 * mode, and this wraps its connections so that prepared statements can be cast to the Oracle
 * statement types. Statements run at once, so setExecuteBatch only records the batch size. As
 * Oracle does, a string bound to a RAW parameter is read as hex.
 */
package oracle.jdbc.driver;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HexFormat;

public class OracleDriver {

    public static Connection connect(String url) throws SQLException {
        Connection connection = DriverManager.getConnection(url, "SA", "");
        return (Connection) wrap(connection, new Class[] { Connection.class });
    }

    private static Object wrap(final Object target, Class[] types) {
        return Proxy.newProxyInstance(OracleDriver.class.getClassLoader(), types, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                String name = method.getName();
                if (name.equals("setExecuteBatch"))
                    return null;
                if (name.equals("equals"))
                    return proxy == args[0];
                if (name.equals("hashCode"))
                    return System.identityHashCode(proxy);
                if (name.equals("setString") && args[1] != null && isBinary((PreparedStatement) target, (Integer) args[0])) {
                    String hex = (String) args[1];
                    ((PreparedStatement) target).setBytes((Integer) args[0], HexFormat.of().parseHex(hex.length() % 2 == 0 ? hex : "0" + hex));
                    return null;
                }
                try {
                    Object result = method.invoke(target, args);
                    if (name.equals("prepareStatement"))
                        return wrap(result, new Class[] { OraclePreparedStatement.class,
                                                          oracle.lite.poljdbc.OraclePreparedStatement.class });
                    return result;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        });
    }

    private static boolean isBinary(PreparedStatement statement, int index) throws SQLException {
        int type = statement.getParameterMetaData().getParameterType(index);
        return type == Types.BINARY || type == Types.VARBINARY;
    }
}
