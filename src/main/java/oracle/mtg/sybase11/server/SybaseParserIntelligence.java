/*
 * Translates Sybase 11 database, owner and object names to and from their numeric ids by querying
 * the repository tables sybase11_sysdatabases, sybase11_sysusers and sybase11_sysobjects. Each
 * lookup borrows a repository connection from the inherited m_databaseAccess, runs one query,
 * keeps the first row and prints a warning if a second row exists. Failures are printed rather
 * than thrown, so callers only see a sentinel value. No state is kept between calls. Ids from
 * getDatabaseID and getSourceOwnerID feed the db and owner parameters of getSourceID.
 */
package oracle.mtg.sybase11.server;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

import oracle.mtg.migration.MigrationSQLException;
import oracle.mtg.migrationServer.DatabaseAccess;
import oracle.mtg.migrationServer.ServiceAccess;
import oracle.mtg.oracleModel.server.ParserIntelligence;

/**
 * Implementation of ParserIntelligence for Sybase ASE 11.x.
 * <p>
 * Looks up owners, objects and databases in the repository copies
 * of the Sybase system tables.
 */

public class SybaseParserIntelligence extends ParserIntelligence
{
  private ServiceAccess m_serviceAccess;  
  private DatabaseAccess m_dbAccess;

  private Hashtable hashProcedures = null;
  private Hashtable hashTablesOrViews = null;
  private Hashtable hashFormatMask = null;

  /**
   * Only forwards to the superclass; every lookup below reads m_databaseAccess through super, and
   * nothing in this class assigns it.
   */
  public SybaseParserIntelligence(ServiceAccess serviceAccess)
  {
    super(serviceAccess);
  }
  
  public String toString() 
  {
    return "Class: SybaseParserIntelligence";
  }  
 
  /**
   * get owner-id given database id and name.
   */
  public int getSourceOwnerID(int dbId, String ownerName)
  { 
    // Stays -1 when no row matches or the query fails, so callers must test for -1 before using
    // the id.
    int ownerId = -1;

    PreparedStatement statement = null;
    Connection connection = null;
    ResultSet resultSet = null;

    // get repository access                                                       
    try
    {
      // Every connection obtained here must go back through releaseRepositoryConnection, which the
      // finally block does on every path, including both exception paths.
      connection = super.m_databaseAccess.getRepositoryConnection();
      // get results
      String queryString = " SELECT \"UID\"  FROM sybase11_sysusers  WHERE "             
                   + "db_id = " + dbId 
                   + " AND   UPPER(name) = ?";                   
      // The numeric db id is concatenated into the SQL text while the name is bound as a
      // parameter; UID is double-quoted so it is read as a delimited identifier exactly as
      // written.
      statement  = connection.prepareStatement(queryString);
      // Both sides are upper-cased, so matching ignores case: an argument of "dbo" finds a stored
      // "DBO". A null ownerName throws NullPointerException here, which neither catch block
      // handles, so it reaches the caller after the finally block has run.
      statement.setString(1, ownerName.toUpperCase());
      resultSet = statement.executeQuery();

      // Only the first row counts; the query has no ORDER BY, so when duplicates exist the
      // repository decides which row wins.
      if (resultSet.next())
        ownerId = resultSet.getInt(1);

      // A second row leaves the result unchanged and only prints a warning; further rows are not
      // read.
      if (resultSet.next())
        System.out.println("Warning:SybaseParserIntelligence:getSourceOwnerID: non unique object found");

    } // end of try
    catch (SQLException e)
    {
      System.out.println("EXCEPTION : SybaseParserIntelligence:getSourceOwnerID" + e.getMessage());
    }
    catch (MigrationSQLException e)
    {
      // MigrationSQLException is caught apart from SQLException, but both are only printed and
      // swallowed, so the method returns whatever ownerId holds at that point, normally -1.
      System.out.println("EXCEPTION : SybaseParserIntelligence:getSourceOwnerID" + e.getMessage());
    }
    finally
    {
      // release repository access                                                   
      super.m_databaseAccess.releaseRepositoryConnection(connection);     

      // Closing sits in its own try so that a close failure is only printed and cannot replace the
      // value computed above.
      try
      {
        if (statement != null)
          statement.close();
        if (resultSet != null)
          resultSet.close();
      }
      catch (SQLException e)
      {
        System.out.println("EXCEPTION : SybaseParserIntelligence:getSourceOwnerID" + e.getMessage());
      }
      statement = null;
      resultSet = null;
      connection = null;
    } // end of finally                                                    

    return ownerId;
  }

  /**
   * get owner name  given id.
   */
  public String getSourceOwnerName(int ownerId)
  { 
    // null is the result both for an unknown UID and for a failed query.
    String ownerName = null;

    Statement statement = null;
    Connection connection = null;
    ResultSet resultSet = null;

    // get repository access
    try
    {
      connection = super.m_databaseAccess.getRepositoryConnection();
      // A plain Statement is enough here because the only input is an int, which is concatenated
      // into the SQL text.
      statement  = connection.createStatement();
      // get results
      String queryString = " SELECT name FROM sybase11_sysusers  WHERE " + "\"UID\" = " + ownerId ;                   
      // Filters on UID alone, with no db_id, so owners sharing a UID in several databases all
      // match; the first row is returned and a warning is printed.
      resultSet = statement.executeQuery(queryString);

      if (resultSet.next())
        ownerName = resultSet.getString(1);

      if (resultSet.next())
        System.out.println("Warning:SybaseParserIntelligence:getSourceOwnerName: non unique object found");

    } // end of try
    catch (SQLException e)
    {
      System.out.println("EXCEPTION : SybaseParserIntelligence:getSourceOwnerName" + e.getMessage());
    }
    catch (MigrationSQLException e)
    {
      System.out.println("EXCEPTION : SybaseParserIntelligence:getSourceOwnerName" + e.getMessage());
    }
    finally
    {
      // release repository access                                                        
      super.m_databaseAccess.releaseRepositoryConnection(connection);     

      try
      {
        if (statement != null)
          statement.close();
        if (resultSet != null)
          resultSet.close();
      }
      catch (SQLException e)
      {
        System.out.println("EXCEPTION : SybaseParserIntelligence:getSourceOwnerName" + e.getMessage());
      }
      statement = null;
      resultSet = null;
      connection = null;
    } // end of finally                                                          
    return ownerName;  
  }

  /**
   * get owner-id given type, database id and object id.
   */
  public int getSourceOwnerID(String objectType, int dbId, int objectId)
  { 
    // -1 is the not-found and failure sentinel, as in the name-based overload above.
    int ownerId = -1;

    PreparedStatement statement = null;
    Connection connection = null;
    ResultSet resultSet = null;

    // get repository access                                                             
    try
    {
      connection = super.m_databaseAccess.getRepositoryConnection();
      // get results
      String queryString = " SELECT \"UID\"  FROM sybase11_sysobjects  WHERE "             
                   + "db_id = " + dbId 
                   + " AND   id  = " + objectId
                   + " AND UPPER(type) = ?";  
      // Requires db, id and type to match together; type is compared case-insensitively, so "p"
      // finds a stored "P".
      statement  = connection.prepareStatement(queryString);
      // A null objectType throws NullPointerException here, outside the handled exception types,
      // after which the finally block still releases the connection.
      statement.setString(1, objectType.toUpperCase());
      resultSet = statement.executeQuery();

      if (resultSet.next())
        ownerId = resultSet.getInt(1);

      if (resultSet.next())
        System.out.println("Warning:SybaseParserIntelligence:getSourceOwnerID: non unique object found");

    } // end of try
    catch (SQLException e)
    {
      System.out.println("EXCEPTION : SybaseParserIntelligence:getSourceOwnerID" + e.getMessage());
    }
    catch (MigrationSQLException e)
    {
      System.out.println("EXCEPTION : SybaseParserIntelligence:getSourceOwnerID" + e.getMessage());
    }
    finally
    {
      // release repository access                                                        
      super.m_databaseAccess.releaseRepositoryConnection(connection);     

      try
      {
        if (statement != null)
          statement.close();
        if (resultSet != null)
          resultSet.close();
      }
      catch (SQLException e)
      {
        System.out.println("EXCEPTION : SybaseParserIntelligence:getSourceOwnerID" + e.getMessage());
      }
      statement = null;
      resultSet = null;
      connection = null;
    } // end of finally                                                           

    return ownerId;  
  }

  /**
   * get object-id given owner-id, name, type and dbId
   */
  public int getSourceID(String objectType, int dbId, int ownerId, String objectName)
  { 
    // -1 when nothing matches all four conditions or the query fails.
    int objectId = -1;

    PreparedStatement statement = null;
    Connection connection = null;
    ResultSet resultSet = null;

    // get repository access                                                             
    try
    {
      // Typical inputs come from earlier lookups: dbId from getDatabaseID and ownerId from
      // getSourceOwnerID(dbId, name). Passing a -1 sentinel through unchanged is not rejected; it
      // simply searches for db_id -1 or UID -1.
      connection = super.m_databaseAccess.getRepositoryConnection();
      // get results
      String queryString = " SELECT id  FROM sybase11_sysobjects  WHERE "             
                   + "db_id = " + dbId 
                   + " AND   \"UID\" = " + ownerId
                   + " AND UPPER(type)  = ?" 
                   + " AND UPPER(name)  = ?"; 
      statement  = connection.prepareStatement(queryString);
      statement.setString(1, objectType.toUpperCase());
      // Bind order must follow the placeholders in the SQL: position 1 is the type and position 2
      // is the name, both upper-cased.
      statement.setString(2, objectName.toUpperCase());
      resultSet = statement.executeQuery();

      if (resultSet.next())
        objectId = resultSet.getInt(1);

      if (resultSet.next())
        System.out.println("Warning:SybaseParserIntelligence:getSourceID: non unique object found");

    } // end of try
    catch (SQLException e)
    {
      System.out.println("EXCEPTION : SybaseParserIntelligence:getSourceID" + e.getMessage());
    }
    catch (MigrationSQLException e)
    {
      System.out.println("EXCEPTION : SybaseParserIntelligence:getSourceID" + e.getMessage());
    }
    finally
    {
      // release repository access                                                   
      super.m_databaseAccess.releaseRepositoryConnection(connection);     

      try
      {
        if (statement != null)
          statement.close();
        if (resultSet != null)
          resultSet.close();
      }
      catch (SQLException e)
      {
        System.out.println("EXCEPTION : SybaseParserIntelligence:getSourceID" + e.getMessage());
      }
      statement = null;
      resultSet = null;
      connection = null;
    } // end of finally                                                          

    return objectId;  
  }

  /**
   * get Database id  given its name.
   */
  public int getDatabaseID(String databaseName)
  { 
    // -1 when no database has this name or the query fails.
    int dbId = -1;

    PreparedStatement statement = null;
    Connection connection = null;
    ResultSet resultSet = null;

    // get repository access
    try
    {
      connection = super.m_databaseAccess.getRepositoryConnection();
      // get results
      String queryString = " SELECT dbid  FROM sybase11_sysdatabases  WHERE "
                   + "UPPER(name)  = ?";             
      statement  = connection.prepareStatement(queryString);
      // Case-insensitive match: "sales" and "SALES" resolve to the same dbid, and a second
      // matching row only triggers the warning below.
      statement.setString(1, databaseName.toUpperCase());
      resultSet = statement.executeQuery();

      if (resultSet.next())
        dbId = resultSet.getInt(1);

      if (resultSet.next())
        System.out.println("Warning:SybaseParserIntelligence:getDatabaseID: non unique object found");

    } // end of try
    catch (SQLException e)
    {
      System.out.println("EXCEPTION : SybaseParserIntelligence:getDatabaseID" + e.getMessage());
    }
    catch (MigrationSQLException e)
    {
      System.out.println("EXCEPTION : SybaseParserIntelligence:getDatabaseID" + e.getMessage());
    }
    finally
    {
      // release repository access
      super.m_databaseAccess.releaseRepositoryConnection(connection);

      try
      {
        if (statement != null)
          statement.close();
        if (resultSet != null)
          resultSet.close();
      }
      catch (SQLException e)
      {
        System.out.println("EXCEPTION : SybaseParserIntelligence:getDatabaseID" + e.getMessage());
      }
      statement = null;
      resultSet = null;
      connection = null;
    } // end of finally

    return dbId;  
  }

  /**
   * get Database name given its id.
   */
  public String getDatabaseName(int dbId) 
  { 
    // null when no row has this dbid or the query fails.
    String databaseName = null;

    Statement statement = null;
    Connection connection = null;
    ResultSet resultSet = null;

    // get repository access
    try
    {
      connection = super.m_databaseAccess.getRepositoryConnection();
      statement  = connection.createStatement();
      // get results
      String queryString = " SELECT name  FROM sybase11_sysdatabases  WHERE "
                   + "dbid  =" + dbId ;            
      // The dbid is concatenated into the SQL, so no parameters are bound before executing.
      resultSet = statement.executeQuery(queryString);

      if (resultSet.next())
        databaseName = resultSet.getString(1);

      if (resultSet.next())
        System.out.println("Warning:SybaseParserIntelligence:getDatabaseName: non unique object found");

    } // end of try
    catch (SQLException e)
    {
      System.out.println("EXCEPTION : SybaseParserIntelligence:getDatabaseName" + e.getMessage());
    }
    catch (MigrationSQLException e)
    {
      System.out.println("EXCEPTION : SybaseParserIntelligence:getDatabaseName" + e.getMessage());
    }
    finally
    {
      // release repository access
      super.m_databaseAccess.releaseRepositoryConnection(connection);

      try
      {
        if (statement != null)
          statement.close();
        if (resultSet != null)
          resultSet.close();
      }
      catch (SQLException e)
      {
        System.out.println("EXCEPTION : SybaseParserIntelligence:getDatabaseName" + e.getMessage());
      }
      statement = null;
      resultSet = null;
      connection = null;
    } // end of finally

    return databaseName;  
  }

  /**
   * get Name given object id
   */
  public String getSourceName(int objectId)
  { 
    // Starts as an empty string rather than null, unlike the other name lookups, so a miss or a
    // failure returns "" and a caller testing for null will not detect it.
    String name = "";

    Statement statement = null;
    Connection connection = null;
    ResultSet resultSet = null;

    // get repository access
    try
    {
      connection = super.m_databaseAccess.getRepositoryConnection();
      statement  = connection.createStatement();
      // get results
      String queryString = " SELECT name  FROM sybase11_sysobjects  WHERE "
                   + "id  =" + objectId ;            
      // Filters on id alone, with no db_id or type, so rows for that id in different databases all
      // match; the first row is returned and a warning is printed.
      resultSet = statement.executeQuery(queryString);

      if (resultSet.next())
        name = resultSet.getString(1);

      if (resultSet.next())
        System.out.println("Warning:SybaseParserIntelligence:getSourceName: non unique object found");

    } // end of try
    catch (SQLException e)
    {
      System.out.println("EXCEPTION : SybaseParserIntelligence:getSourceName" + e.getMessage());
    }
    catch (MigrationSQLException e)
    {
      System.out.println("EXCEPTION : SybaseParserIntelligence:getSourceName" + e.getMessage());
    }
    finally
    {
      // release repository access
      super.m_databaseAccess.releaseRepositoryConnection(connection);

      // Close errors are reported but not rethrown, so the name read above is still returned.
      try
      {
        if (statement != null)
          statement.close();
        if (resultSet != null)
          resultSet.close();
      }
      catch (SQLException e)
      {
        System.out.println("EXCEPTION : SybaseParserIntelligence:getSourceName" + e.getMessage());
      }
      statement = null;
      resultSet = null;
      connection = null;
    } // end of finally

    return name;  
  }
}
