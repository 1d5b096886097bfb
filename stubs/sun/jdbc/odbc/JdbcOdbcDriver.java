/*
 * Stand-in for the JDBC-ODBC bridge (sun.jdbc.odbc.JdbcOdbcDriver) and, behind it, the Sybase 11
 * server and its ODBC driver. A data source jdbc:odbc:<DSN> is mapped to the JDBC URL of the
 * setting odbc.<DSN>.url. Without it only the data source pubs is known, any other is refused:
 * pubs is an in-memory H2 database of that name, in MSSQLServer mode, which is created on first
 * use with the server's admin login (settings odbc.admin.user, default sa, and
 * odbc.admin.password, default sybase) and seeded from the Sybase catalog script
 * sun/jdbc/odbc/sybase11.sql and the function index_col.
 */
package sun.jdbc.odbc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Logger;

public class JdbcOdbcDriver implements Driver
{
  private static final String URL_PREFIX = "jdbc:odbc:";
  private static final String SEEDED_DSN = "pubs";
  // The interfaces whose objects are handed out wrapped, so that the metadata of every result
  // set reports Sybase type names.
  private static final Class[] WRAPPED = { Connection.class, Statement.class,
    PreparedStatement.class, CallableStatement.class, ResultSet.class, ResultSetMetaData.class };
  private static boolean _registered = false;
  // The admin connections of the seeded in-memory databases, by DSN. They stay open.
  private static Hashtable _admins = new Hashtable();

  /**
   * The first instance registers itself with DriverManager.
   */
  public JdbcOdbcDriver()
  {
    synchronized (JdbcOdbcDriver.class)
    {
      if (!_registered)
      {
        try
        {
          DriverManager.registerDriver(this);
          _registered = true;
        }
        catch (SQLException e)
        {
          System.out.println("EXCEPTION : JdbcOdbcDriver " + e.getMessage());
        }
      }
    }
  }

  public boolean acceptsURL(String url)
  {
    return url != null && url.startsWith(URL_PREFIX);
  }

  /**
   * Opens the data source with the caller's user and password, so a wrong password is refused
   * by the database itself.
   */
  public Connection connect(String url, Properties info) throws SQLException
  {
    if (!acceptsURL(url))
      return null;
    String dsn = url.substring(URL_PREFIX.length());
    // ODBC attributes after the DSN (;UID=...) are not used
    if (dsn.indexOf(';') != -1)
      dsn = dsn.substring(0, dsn.indexOf(';'));
    String target = System.getProperty("odbc." + dsn + ".url");
    if (target == null && !dsn.equals(SEEDED_DSN))
      throw new SQLException("[ODBC Driver Manager] Data source name not found: " + dsn, "IM002");
    if (target == null)
    {
      target = "jdbc:h2:mem:" + dsn
               + ";MODE=MSSQLServer;IGNORE_CATALOGS=TRUE;NON_KEYWORDS=OFFSET;DB_CLOSE_DELAY=-1";
      _seed(dsn, target);
    }
    return (Connection) _wrap(DriverManager.getConnection(target, info), Connection.class);
  }

  // Creates and seeds the in-memory database of a DSN on its first use.
  private static synchronized void _seed(String dsn, String url) throws SQLException
  {
    if (_admins.containsKey(dsn))
      return;
    Connection admin = DriverManager.getConnection(url,
                                                   System.getProperty("odbc.admin.user", "sa"),
                                                   System.getProperty("odbc.admin.password", "sybase"));
    Statement stmt = null;
    try
    {
      stmt = admin.createStatement();
      stmt.execute("RUNSCRIPT FROM 'classpath:/sun/jdbc/odbc/sybase11.sql'");
      stmt.execute("CREATE ALIAS index_col FOR 'sun.jdbc.odbc.JdbcOdbcDriver.indexCol'");
      stmt.close();
    }
    catch (SQLException e)
    {
      admin.close();
      throw e;
    }
    _admins.put(dsn, admin);
  }

  /**
   * index_col(objname, indid, keyno) as the server has it: the name of key column keyno of index
   * indid of table objname (database and owner qualifiers are ignored), NULL past the last key.
   * The seed script stores the key columns of an index as their colids, one byte each, in
   * sysindexes.keys1.
   */
  public static String indexCol(Connection conn, String objname, int indid, int keyno)
    throws SQLException
  {
    String name = null;
    PreparedStatement stmt = conn.prepareStatement(
      "select c.name, c.colid, i.keys1 from sysobjects o, sysindexes i, syscolumns c "
      + "where o.name = ? and i.id = o.id and i.indid = ? and c.id = o.id");
    stmt.setString(1, objname.substring(objname.lastIndexOf('.') + 1));
    stmt.setInt(2, indid);
    ResultSet rs = stmt.executeQuery();
    while (name == null && rs.next())
    {
      byte[] keys = rs.getBytes(3);
      if (keys != null && keyno > 0 && keyno <= keys.length && keys[keyno - 1] == rs.getInt(2))
        name = rs.getString(1);
    }
    stmt.close();
    return name;
  }

  // Wraps a JDBC object of the database in a proxy of the given interface.
  private static Object _wrap(Object target, Class type)
  {
    return Proxy.newProxyInstance(JdbcOdbcDriver.class.getClassLoader(), new Class[] { type },
                                  new Wrapper(target));
  }

  // The Sybase name of an H2 column type, as the Sybase driver reports it.
  private static String _sybaseTypeName(String h2Name)
  {
    switch (h2Name)
    {
      case "INTEGER":
      case "BIGINT":
        return "int";
      case "CHARACTER VARYING":
      case "VARCHAR_IGNORECASE":
        return "varchar";
      case "CHARACTER":
        return "char";
      case "TIMESTAMP":
      case "DATE":
      case "TIME":
        return "datetime";
      case "BINARY VARYING":
        return "varbinary";
      case "BOOLEAN":
        return "bit";
      case "CHARACTER LARGE OBJECT":
        return "text";
      case "BINARY LARGE OBJECT":
        return "image";
      case "DECIMAL":
        return "numeric";
      case "DOUBLE PRECISION":
        return "float";
      default:
        // smallint, tinyint, binary, numeric, real
        return h2Name.toLowerCase();
    }
  }

  /**
   * Hands every call on to the wrapped object. Connections, statements, result sets and their
   * metadata that it returns are wrapped in turn; getColumnTypeName answers the Sybase name.
   */
  private static class Wrapper implements InvocationHandler
  {
    private Object m_target;

    Wrapper(Object target)
    {
      m_target = target;
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
    {
      String name = method.getName();
      // a proxy equals only itself, so connection pools can find it again
      if (name.equals("equals") && args.length == 1)
        return Boolean.valueOf(proxy == args[0]);
      if (name.equals("hashCode") && args == null)
        return Integer.valueOf(System.identityHashCode(proxy));
      Object result;
      try
      {
        result = method.invoke(m_target, args);
      }
      catch (InvocationTargetException e)
      {
        throw e.getCause();
      }
      if (name.equals("getColumnTypeName"))
        return _sybaseTypeName((String) result);
      Class type = method.getReturnType();
      for (int i = 0; result != null && i < WRAPPED.length; i++)
      {
        if (type == WRAPPED[i])
          return _wrap(result, type);
      }
      return result;
    }
  }

  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
  {
    return new DriverPropertyInfo[0];
  }

  public int getMajorVersion()
  {
    return 2;
  }

  public int getMinorVersion()
  {
    return 1;
  }

  public boolean jdbcCompliant()
  {
    return false;
  }

  public Logger getParentLogger() throws SQLFeatureNotSupportedException
  {
    throw new SQLFeatureNotSupportedException();
  }
}
