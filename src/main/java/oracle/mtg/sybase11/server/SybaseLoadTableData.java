package oracle.mtg.sybase11.server;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ResourceBundle;
import java.util.Vector;

import oracle.lite.poljdbc.OraclePreparedStatement;
import oracle.mtg.migration.MigrationSQLException;
import oracle.mtg.migrationServer.DataTypeMap;
import oracle.mtg.migrationServer.DatabaseAccess;
import oracle.mtg.migrationServer.GeneratorImpl;
import oracle.mtg.migrationServer.Logging;
import oracle.mtg.migrationServer.LoggingImpl;
import oracle.mtg.migrationServer.MigrationServer;
import oracle.mtg.migrationServer.PreferenceServiceImpl;
import oracle.mtg.migrationServer.ResConsts;
import oracle.mtg.migrationServer.ServiceAccess;
import oracle.mtg.migrationServer.TypeInfo;
import oracle.mtg.migrationUI.MigrationApp;
import oracle.mtg.plugin.ui.Migrate;

/**
 * Loads the data of a single Sybase source table into the
 * oracle repository.
 */
public class SybaseLoadTableData implements Runnable, ResConsts
{
  static ResourceBundle res = ResourceBundle.getBundle("oracle.mtg.migrationServer.MigrationServerRes");
  static ResourceBundle UI_res = ResourceBundle.getBundle("oracle.mtg.migrationUI.MigrationUIRes");
  private LoggingImpl _logService;
  private GeneratorImpl _genService;
  private DatabaseAccess _dbAccess;
  private Migrate _cap;
  private Connection _repConnection;
  private Connection _sourceConnection;
  private String _tableOwner;
  private String _sourceTableName;
  private String _destTableName;
  private int _oracleModelTableId;
  private int _subDatabaseId;
  private boolean _bLoadSourceModel = false;
  private boolean _bFinished = false;
  private SQLException _sqlException;
  private ServiceAccess _serviceAccess;
  private static int UNICODEBUFSIZE = 8000;
  private boolean _repLiteModel = true;

  /**
   * Constructor
   * @param migrate link to the migrate plug-in
   * @param sourceTable name of the table in the users schema
   * @param destTable name of the table in the oracle repository
   * @param subDatabaseId id of the sub database in the oracle repository
   * @param serviceAccess access to the logging and database services
   */
  public SybaseLoadTableData(Migrate migrate, String sourceTable, String destTable,
                             int subDatabaseId, ServiceAccess serviceAccess)
  {
    _cap = migrate;
    _sourceTableName = sourceTable;
    _destTableName = destTable;
    _subDatabaseId = subDatabaseId;
    _serviceAccess = serviceAccess;
  }

  /**
   * Waits until the loading of the current table is complete
   */
  public synchronized void isFinished() throws SQLException
  {
    // wait for finished signal
    while (!_bFinished)
    {
      try
      {
        // Interrupts are ignored and the loop waits again, so this returns only after run has
        // finished.
        this.wait();
      }
      catch (InterruptedException ignored)
      {
      }
    }

    // rethrow if necessary
    if (_sqlException != null)
    {
      // This is the exception run captured, rethrown here on the caller's thread.
      throw _sqlException;
    }
  }


  // Loads the data for the table.
  public void run()
  {
    try
    {
      _logService = _serviceAccess.getLoggingService();
      _dbAccess = _serviceAccess.getDatabaseAccess();
      _repConnection = _dbAccess.getRepositoryConnection();
      // get the source connection
      _sourceConnection = _cap.getSourceConnection(MigrationApp.APP, "");
      // This flag chooses which driver's OraclePreparedStatement the insert statement is cast to
      // for batching.
      _repLiteModel = _dbAccess.isRepositoryOLite();
      // read the source table and load the repository table

      _loadSourceModelData();
      _repConnection.commit();
    }
    catch (SQLException e)
    {
      // Whatever the cause, the error is kept in _sqlException for isFinished to rethrow on the
      // waiting thread.
      System.out.println("EXCEPTION : LoadTableData.run() : " + _destTableName + " " + e.getMessage());
      _sqlException = e;
    }
    catch (MigrationSQLException e)
    {
      System.out.println("EXCEPTION : LoadTableData.run() : " + _destTableName + " " + e.getMessage());
      // MigrationSQLException is reduced to a SQLException carrying only its message, so callers
      // of isFinished see one exception type.
      _sqlException = new SQLException(e.getMessage());
    }
    catch (Throwable e)
    {
      // Any other failure ends the run too, so that isFinished does not wait forever.
      System.out.println("EXCEPTION : LoadTableData.run() : " + _destTableName + " " + e);
      _sqlException = new SQLException(e.toString(), e);
    }

    // release the connection
    _releaseConnections();

    // indicate finished to the parent
    _bFinished = true;
    // _sqlException and _bFinished are set before the notify, so a woken isFinished sees both the
    // completion and any error.
    synchronized (this)
    {
      this.notifyAll();
    }
  }

  public Connection getSourceConnection()
  {
    return _sourceConnection;
  }

  public Connection getRepositoryConnection()
  {
    return _repConnection;
  }

  // release the connection to the database
  private void _releaseConnections()
  {
    if (_repConnection != null)
    {
      _dbAccess.releaseRepositoryConnection(_repConnection);
    }

    // if necessary, release the connection
    if (_sourceConnection != null)
    {
      _cap.releaseSourceConnection(MigrationApp.APP, _sourceConnection);
    }
    // Clearing the fields stops finalize from releasing the same connections a second time.
    _repConnection = null;
    _sourceConnection = null;
  }

  // Finalize method
  public void finalize()
  {
    // Connections are released here only if run never reached _releaseConnections.
    if (_repConnection != null)
    {
      _dbAccess.releaseRepositoryConnection(_repConnection);
    }

    // if necessary, release the connection
    if (_sourceConnection != null)
    {
      _cap.releaseSourceConnection(MigrationApp.APP, _sourceConnection);
    }

  }

  /**
   * Copies the rows of the source table into the repository table,
   * adding the sub database id as the first column.
   */
  private void _loadSourceModelData()
          throws SQLException
  {
    Vector errorRows = new Vector();
    Vector columnInfos = new Vector();
    int i=0;
    int size = 0;
    int rows =0;
    // construct the base insert string
    _logService.writeInfoLog(res.getString(LOADING)
                             + " "
                             + _destTableName,
                             0,
                             0,
                             0, Logging.SCHEMA_OBJ_NONE, 0);
    // DB_ID is always the first target column and gets _subDatabaseId as a literal, so parameter 1
    // belongs to the first source column.
    String insertString = "INSERT INTO " + _destTableName + " ( \"DB_ID\" ," ;
    String selectString = "SELECT * FROM " + _sourceTableName;

    String valuesString = ")";
    // create associated statements
    Statement sourceStatement = null;
    PreparedStatement prepStatement = null;

    // create a result set for reading
    ResultSet rset;
    // Only for SYBASE11_SYSCOMMENTS do text types 12 and 13 go through the unicode stream path
    // below. Other tables bind them with setString.
    int syscommentsFlag = 0;
    if (_destTableName.equals("SYBASE11_SYSCOMMENTS"))
      syscommentsFlag = 1;

    if (_destTableName.equals("SYBASE11_SYSLOGINS"))
    {
      // For these system tables an explicit column list replaces SELECT *, which fixes the columns
      // and their order in the generated insert.
      selectString = "select suid,status,accdate,totcpu,totio,"+
              "spacelimit,timelimit,resultlimit,dbname,name,password,"+
              "pwdate,audflags,fullname,srvname from " + _sourceTableName;
    }
    else if(_destTableName.equals("SYBASE11_SYSDATABASES"))
    {
      selectString ="select name,dbid,suid,status,version,logptr,"+
             "crdate,dumptrdate,status2,audflags,deftabaud,defvwaud,"+
             "defpraud,def_remote_type,def_remote_loc from "+
              _sourceTableName;
    }
    else if(_destTableName.equals("SYBASE11_SYSCOLUMNS"))
    {
      selectString ="select id, number, colid, status, type, length,"+
              " offset,usertype, cdefault, domain, name,printfmt,"+
              "prec,scale,remote_type, remote_name from " +
              _sourceTableName;
    }
    else if(_destTableName.equals("SYBASE11_SYSKEYS"))
    {
      selectString = "select id,type,depid,keycnt,size,key1,key2,key3,"+
                                  "key4,key5,key6,key7,key8,depkey1,"+
                                  "depkey2,depkey3,depkey4,depkey5,"+
                                  "depkey6,depkey7,depkey8 "+
                                  "from " +_sourceTableName;
   }
   else if(_destTableName.equals("SYBASE11_SYSOBJECTS"))
   {
     selectString = "select name,id,uid,type,userstat,sysstat,indexdel,"+
                                 "schemacnt,sysstat2,crdate,expdate,deltrig,"+
                                 "instrig,updtrig,seltrig,ckfirst,cache,"+
                                 "audflags,objspare,versionts from "+
                                  _sourceTableName;
   }
   else if(_destTableName.equals("SYBASE11_SYSTYPES"))
   {
     selectString = "select uid,usertype,variable,allownulls,type,length,"+
                              "tdefault,domain, name, printfmt, prec,"+
                              "scale,ident,hierarchy from "+ _sourceTableName;
   }
   else if(_destTableName.equals("SYBASE11_SYSINDEXES"))
   {
    // Constant values are selected under quoted aliases and are copied like any other column.
    selectString = "select name,id,indid,doampg,ioampg,oampgtrips,status2,"+
                                "ipgtrips,first,root,distribution,usagecnt,"+
                                "segment,status,maxrowsperpage,minlen,"+
                                "maxlen,maxirow,keycnt,keys1,keys2,soid,"+
                                "csid,base_partition,1 \"FILL_FACTOR\","+
                                " 1 \"RES_PAGE_GAP\",1 \"EXP_ROWSIZE\" "+
                                ",'1' \"KEYS3\" from "+_sourceTableName;
   }
   String typeName = "";
   int colSize =0;
    try
    {
      sourceStatement = _sourceConnection.createStatement();
      byte[] tempWriteBuf = null;
      int j = 0;
      byte[] unicodeByteArray = null;
      // Query the source table.
      rset = sourceStatement.executeQuery(selectString);
      ResultSetMetaData rsMetadata = rset.getMetaData();
      int colCnt = rsMetadata.getColumnCount();

      // Construct the insert portion of the prepared insert statement
      // using the column names of the source table.
      for (i = 0; i < colCnt; i++)
      {
        // Target column names are the source names, uppercased and quoted, in result-set order.
        // Source columns id and name with sub database 7 give INSERT INTO T ( "DB_ID"
        // ,"ID","NAME") VALUES (7,?,?).
        insertString = insertString + "" + "\""
                       + rsMetadata.getColumnName(i + 1).toUpperCase()
                       + "\"";
        if (i < (colCnt - 1))
          insertString += ",";
      }
      insertString += ") VALUES (";
      // Construct the values part of the prepared insert statement.
      // The number of parameters match the number of table columns.
      // Large object columns are filled with an empty instance
      // instead of a parameter.
      insertString += Integer.toString(_subDatabaseId);
      insertString +=",";
      boolean locatorFlag = false;
      for (i = 1; i <= colCnt; i++)
      {
        TypeInfo typeInfo = new TypeInfo(
                DataTypeMap.dataTypeLookUp(
                rsMetadata.getColumnTypeName(i)),
                DataTypeMap.dataTypePrecisionOrLength(
                rsMetadata.getColumnTypeName(i)),
                DataTypeMap.dataTypeScale(
                rsMetadata.getColumnTypeName(i)),
                "", "");
        columnInfos.addElement(typeInfo);
        int oraType = typeInfo.getOracleDataType();

        // see if the column is a locator
        if (oraType == TypeInfo.BLOB)
        {
          insertString +="EMPTY_BLOB()";
          locatorFlag = true;
        }
        else if (oraType == TypeInfo.CLOB
                 || oraType == TypeInfo.NCLOB)
        {
          insertString +="EMPTY_CLOB()";
          locatorFlag = true;
        }
        else
        {
          insertString +="?";
        }
        if (i==colCnt)
          insertString += ")";
        else
          insertString += ",";
      }


      // create a prepared statement for inserting into the repository
      _repConnection.setAutoCommit(false);
      prepStatement = _repConnection.prepareStatement(insertString);

      // set the Execute Batch for load performance.  First
      // retrieve the user's preference.  If one is
      // set, use that value, otherwise use the default value.
      PreferenceServiceImpl ps = MigrationServer.SERVER.getPreferenceService();
      String ps_str = ps.getGeneralPref("BATCH_SIZE");
      int defaultExebatch = 100;
      if (ps_str!= null)
      {
        // BATCH_SIZE must be an integer string, otherwise NumberFormatException is thrown. Without
        // the preference, 100 is used.
        defaultExebatch = (new Integer(ps_str)).intValue();
      }
      // The cast must match the driver that produced the statement: the Lite driver's class when
      // the repository is Oracle Lite, the Oracle JDBC class otherwise. A mismatch throws
      // ClassCastException.
      if (_repLiteModel)
      {
        ((OraclePreparedStatement) prepStatement).setExecuteBatch(defaultExebatch);
      }
      else
      {
        ((oracle.jdbc.driver.OraclePreparedStatement) prepStatement).setExecuteBatch(defaultExebatch);
      }

      // Allow the user to set the number of records
      // to commit at a single time.
      ps_str = ps.getGeneralPref("COMMIT_AFTER");
      int commitAfter = 5000;
      if (ps_str != null)
      {
        // COMMIT_AFTER is used as a divisor below, so a value of 0 makes the modulo throw
        // ArithmeticException.
        commitAfter = (new Integer(ps_str)).intValue();
      }
      size = columnInfos.size();
      rows = 0;
      // iterate through the result set reading
      while (rset.next())
      {
        // index counts only the "?" placeholders, while i + 1 is the source column. Locator
        // columns have no placeholder, so after one the two differ: for Oracle types 5, 2, 8 the
        // VALUES list is "?,EMPTY_BLOB(),?" and column 3 binds to parameter 2.
        int index = 1;
        // for each column in a row...
        for (i =0 ; i < size; i++)
        {
          TypeInfo cinfo = (TypeInfo) columnInfos.elementAt(i);
          int type = cinfo.getOracleDataType();
          typeName = cinfo.getSourceDataType();
          int scale = cinfo.getOracleScale();
          colSize = cinfo.getOraclePrecisionOrLength();

          // set value in the prepared statement based on datatype

          // insert a slight pause.
          try
          {
            // This pause runs once per column per row. A 10-column table of 5000 rows sleeps at
            // least 50000 times, roughly 50 seconds or more.
            Thread.currentThread().sleep(1);
          }
          catch (InterruptedException ignored)
          {
          }

          if (type == TypeInfo.RAW)
          {
            try
            {
              byte[] ba = rset.getBytes(i + 1);

              if (ba != null)
              {
                prepStatement.setBytes(index, ba);
              }
              else
              {
                prepStatement.setNull(index, java.sql.Types.VARBINARY);
              }
            }
            catch (java.lang.NegativeArraySizeException baex)
            {
              // the driver could not read the value; store null instead
              prepStatement.setNull(index, java.sql.Types.VARBINARY);
            }
          }

          if (type == TypeInfo.LONG_RAW)
          {
            try
            {
              byte[] ba = rset.getBytes(i + 1);

              if (ba != null)
                prepStatement.setBytes(index, ba);
              else
                prepStatement.setNull(index, java.sql.Types.VARBINARY);
            }
            catch (java.lang.NegativeArraySizeException baex)
            {
              // the driver could not read the value; store null instead
              prepStatement.setNull(index, java.sql.Types.VARBINARY);
            }
          }
          else if (type == TypeInfo.VARCHAR2
                   || type == TypeInfo.CHAR)
          {
            String s;
            s = null;
            s = rset.getString(i + 1);
            if (s != null)
                    prepStatement.setString(index, s);
            else
                    prepStatement.setNull(index,java.sql.Types.VARCHAR);

          }
           else if (type == TypeInfo.LONG || type == TypeInfo.NVARCHAR2)
          {
            if (syscommentsFlag != 0)
            {
              // Special case for the sybase11_syscomments table:
              // the unicode stream of the column is read into a byte
              // array which is then used to load the repository table.
              tempWriteBuf = new byte[UNICODEBUFSIZE];
              // Both buffers hold UNICODEBUFSIZE (8000) bytes. The first read fills tempWriteBuf
              // directly, and later chunks are appended after bytecount.
              byte[] bytebuf = new byte[UNICODEBUFSIZE];
              int bytecount = 0;

              InputStream is1 = rset.getUnicodeStream(i + 1);
              int n1;
              try
              {
                // A null text has no stream and an empty one reads -1: both bind no bytes.
                bytecount = is1 == null ? 0 : Math.max(is1.read(tempWriteBuf), 0);
                while (is1 != null && (n1 = is1.read(bytebuf)) != -1)
                {
                  for (j = 0; j < n1; j++)
                  {
                    tempWriteBuf[bytecount + j] = bytebuf[j];
                  }
                  bytecount = bytecount + n1;

                }
              }
              catch (IOException ioex)
              {
                // An IOException ends the load, as a failing query does.
                System.out.println("EXCEPTION : LoadTableData._loadSourceModelData() "
                                   + ioex.toString());
                throw new SQLException(ioex.toString(), ioex);
              }

              // Only the first bytecount bytes of the 8000-byte buffer are passed as the stream
              // length.
              InputStream is2 = new ByteArrayInputStream(tempWriteBuf);
              // set the data in unicode format, a null text as null
              if (is1 == null)
                prepStatement.setNull(index, java.sql.Types.VARCHAR);
              else
                prepStatement.setUnicodeStream(index, is2, bytecount);
            }
            else
            {
              String s;
              s = null;
              s = rset.getString(i + 1);
              if (s != null)
                prepStatement.setString(index, s);
              else
                prepStatement.setNull(index, java.sql.Types.VARCHAR);

            }
          }
          else if (type == TypeInfo.DATE)
          {
            prepStatement.setDate(index, rset.getDate(i + 1));
          }
          else if (type == TypeInfo.TIMESTAMP)
          {
            prepStatement.setDate(index, rset.getDate(i + 1));
          }
          else if (type == TypeInfo.NUMBER)
          {
            // With a positive scale the value travels as a double, otherwise as a long, so 12.50
            // at scale 2 is bound as 12.5.
            if (scale > 0)
              prepStatement.setDouble(index, rset.getDouble(i + 1));
            else
              prepStatement.setLong(index, rset.getLong(i + 1));
          }
          else if (type == TypeInfo.FLOAT)
          {
            prepStatement.setDouble(index, rset.getDouble(i + 1));
          }
          else if (type == TypeInfo.UNKNOWN)
          {
            String s;
            s = rset.getString(i + 1);

            if (s != null)
              prepStatement.setString(index, s);
            else
              prepStatement.setNull(index, java.sql.Types.VARCHAR);
          }

          // increment the index for more columns
          if (!(type == TypeInfo.BLOB
                || type == TypeInfo.CLOB
                || type == TypeInfo.NCLOB))
          {
            index++;
          }
        }

        // execute the insert the statement
        try
        {

          prepStatement.execute();
          _repConnection.commit();
          // periodically commit the insert statements
          rows++;
          // rows counts only successful inserts, so with the default 5000 this extra commit runs
          // after the 5000th, 10000th, and so on.
          if ((rows % commitAfter) == 0)
          {
            // commit to the repository
            _repConnection.commit();
          }
        }
        catch (java.sql.SQLException e)
        {
          // Committing after a failed row keeps the rows before it and lets the load go on with
          // the next row.
          _repConnection.commit();
          // save for reporting
          errorRows.addElement(new Integer(rows));
          _logService.writeErrorLog(res.getString(ResConsts.FAILED_TO_INSERT_ROW)
                                    + _destTableName + ". "
                                    + e.getMessage(),
                                    0,
                                    0,
                                    Logging.SCHEMA_OBJ_TABLE, 0);
        }
      }

      _logService.writeSummaryLog(rows
                                  + res.getString(ResConsts.ROWS_INSERTED_INTO)
                                  + _destTableName, 0, 0, Logging.SCHEMA_OBJ_NONE,0);
      // clean up
      columnInfos.removeAllElements();

      prepStatement.close();
      rset.close();
      sourceStatement.close();

      // commit the rows
      _repConnection.commit();
      // The connection goes back to the pool with auto-commit on, as it was before the load.
      _repConnection.setAutoCommit(true);
      _repConnection.commit();

      return;
    }
    catch (SQLException ex)
    {
      // release the statement
      try
      {
        if (sourceStatement != null)
          sourceStatement.close();
      }
      catch (SQLException sex)
      {
        // ignore
      }
      try
      {
        if (prepStatement != null)
          prepStatement.close();
      }
      catch (SQLException sex)
      {
        // ignore
      }
      // roll back any work done up to the point of failure
      _repConnection.rollback();
      _repConnection.setAutoCommit(true);
      throw ex;
    }
 }
}
