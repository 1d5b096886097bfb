/*
 * Loads Sybase 11 system-table metadata, captured to files per database folder, into repository
 * tables, and empties those tables again. loadSourceModel formats the folder table with
 * GenerateDSMLFormattedFiles, loads the MASTER folder first under database id 1, records the other
 * databases as project attributes, loads each of them under the id found in SYBASE11_SYSDATABASES,
 * and then creates indexes. populateSourceModel parses each file into rows and inserts them using
 * per-table column types from m_tableTypes, which the constructor fills; tables absent from that
 * map are skipped. truncateSourceModel deletes project logs, clears the key store for each folder,
 * truncates the source model, drops the indexes and truncates the tables MTG_SOURCE_LOAD lists for
 * the project's database type. The current table, database id and parsed rows live in fields, so
 * calls on one instance must not overlap.
 */
package oracle.mtg.sybase11.server;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import oracle.mtg.disconnectedModel.GenerateDSMLFormattedFiles;
import oracle.mtg.disconnectedModel.GeneratePreparedStatement;
import oracle.mtg.disconnectedModel.MetadataFileParser;
import oracle.mtg.migration.CancelOperation;
import oracle.mtg.migration.MigrationBadIdException;
import oracle.mtg.migration.MigrationException;
import oracle.mtg.migration.MigrationSQLException;
import oracle.mtg.migration.MigrationSourceModelException;
import oracle.mtg.migration.MigrationStopException;
import oracle.mtg.migrationServer.DatabaseAccess;
import oracle.mtg.migrationServer.Logging;
import oracle.mtg.migrationServer.LoggingImpl;
import oracle.mtg.migrationServer.Project;
import oracle.mtg.migrationServer.ServiceAccess;
import oracle.mtg.oracleModel.server.OracleDatatypeIdentifiers;
import oracle.mtg.sybase11.ui.SybaseCaptureWizard;
import oracle.mtg.util.io.FileUtils;

/**
 * Loads and truncates the Sybase 11 source model from disconnected capture files.
 *
 */
public class Sybase11DisconnSourceModelLoad implements ResConsts,OracleDatatypeIdentifiers
{
    /**
     * Shared service source from which the constructor takes the logging, repository access and
     * project services; both public methods also pass it on to SybaseSourceModel.
     */
    private ServiceAccess     m_serviceAccess;
    /**
     * Message bundle used for every log text and exception prefix in this class; a key missing
     * from the bundle makes getString throw MissingResourceException.
     */
    static ResourceBundle     res = ResourceBundle.getBundle("oracle.mtg.sybase11.server.SybaseServerRes");
    private LoggingImpl          m_logService;
    private DatabaseAccess    m_dbAccess;
    private Project           m_projectService;
    /**
     * Project database type, read once in the constructor; truncateSourceModel uses it both for
     * SybaseSourceModel.truncateSourceModel and to select rows of MTG_SOURCE_LOAD.
     */
    private int _dbType;

    /**
     * Maps each database folder File to a Vector of the formatted metadata Files made for it;
     * replaced in loadSourceModel and read by populateSourceModel, which casts each value to
     * Vector.
     */
    private Hashtable _dbXMLMetadataList          = new Hashtable();
    /**
     * Folder table given to loadSourceModel, keyed by File whose name is the database name; it is
     * null until loadSourceModel runs, so getDbFile and storeProjectDbInfo must only be called
     * after it is set.
     */
    private Hashtable m_DSMLTable                 = null;
    private Vector _insertValues                  = new Vector();
    /**
     * Table name of the file being loaded, taken from the file name; used for the type lookup, the
     * parser and every per-table log line.
     */
    private String _currentTableName              = null;
    /**
     * Database id handed to MetadataFileParser; loadSourceModel sets it to the same value it
     * passes to populateSourceModel as currDbId, which is 1 for MASTER.
     */
    private int _currentDbId                      = 0;
    private boolean isStartOfCol                  = false;
    private boolean isEndOfCol                    = false;
    public String currValue                       = "";
    /**
     * Rows parsed from the current file, each element a Vector for one insert; replaced for every
     * file and emptied after that file's rows are inserted.
     */
    private Vector _insertStatements              = new Vector();
    /**
     * Column type arrays keyed by upper-case repository table name; filled once by
     * populateTableTypes and read by getTableTypes.
     */
    private Hashtable m_tableTypes                = new Hashtable();
    public static final int SYBASE11_SYSCOLUMNS_PRINTFMT_COL = 12;

    /**
     * A constructor.
     */
    public Sybase11DisconnSourceModelLoad(ServiceAccess serviceAccess) throws MigrationSourceModelException
    {
       m_serviceAccess = serviceAccess;
       m_logService = m_serviceAccess.getLoggingService();
       m_dbAccess = m_serviceAccess.getDatabaseAccess();
       m_projectService = m_serviceAccess.getProjectService();
       // The type map is filled before the project lookup below; if that lookup fails, the
       // constructor throws and no instance is produced.
       populateTableTypes();
       // If the project info cannot be read, the failure is printed and thrown, as
       // truncateSourceModel needs _dbType to choose which tables to empty.
       try{
          _dbType = m_projectService.getProjectInfo().dbtype;
       }
       catch (Exception e)
       {
           System.out.println("Exception :Sybase11DisconnSourceModelLoad.constructor(): "+e.toString());
           throw new MigrationSourceModelException(e.toString());
       }
    }

    /**
     * Loads the source model from files into the oracle tables.
     * @param dbFolderList - list of files for storing source metadata
     *
     * @throws MigrationStopException
     * @throws MigrationSourceModelException
     */
    public void loadSourceModel(Hashtable dbFolderList)
      throws MigrationStopException,MigrationSourceModelException
    {
        new SybaseSourceModel(m_logService, m_serviceAccess);
        SybaseServiceLocator.getServiceInstance(m_serviceAccess);
        new SybaseCaptureWizard();
        // Kept in a field because getDbFile and storeProjectDbInfo read the folder table from here
        // rather than taking it as an argument.
        m_DSMLTable = dbFolderList;

        Statement statement = null;
        Connection con = null;

        try
        {
           CancelOperation.isSet();
           m_projectService.getProjectId();
           // One repository connection serves the whole load; it is released on the success path
           // and in each catch block before the exception leaves.
           con = m_dbAccess.getRepositoryConnection();
           statement = con.createStatement();

           _writeLoadingLog(res.getString(oracle.mtg.plugin.server.ResConsts.LOADING_SOURCE_MODEL));
           // Turns the folder table into formatted files per folder; the two fixed strings are
           // passed through as given, and the resulting map becomes _dbXMLMetadataList for the
           // steps below.
           GenerateDSMLFormattedFiles generateDSMLFormattedFiles = new GenerateDSMLFormattedFiles(m_DSMLTable, m_logService, "Ñ", "º");
           _dbXMLMetadataList = generateDSMLFormattedFiles.getDSMLFormattedFilesTable();

           // Load the master table information
           _writeLoadingLog(res.getString(oracle.mtg.plugin.server.ResConsts.LOADING_MASTER_TABLES));
           // MASTER is found by a case-insensitive name match, so a folder named master or Master
           // is accepted; it is loaded first and always under id 1.
           File masterXMLDir = getDbFile("MASTER");
           if (masterXMLDir != null)
           {
              _currentDbId = 1;
              populateSourceModel(con, masterXMLDir, 1);
              _writeLoadingLog(res.getString(oracle.mtg.plugin.server.ResConsts.LOADED_MASTER_TABLES));
           }
           else
           {
              // Without a MASTER folder nothing is loaded; the stop exception falls into the first
              // catch, which frees the connection and rethrows it unchanged.
              throw new MigrationStopException();
           }

           // Load the user databases into source model
           storeProjectDbInfo(con);
           // Hashtable key order is unspecified, so user databases load in no fixed order; MASTER
           // is skipped in this loop because it was loaded above.
           Enumeration dbs = _dbXMLMetadataList.keys();
           while (dbs.hasMoreElements())
           {
              File dbname = (File)dbs.nextElement();
              if (!dbname.getName().equalsIgnoreCase("MASTER"))
              {
                 // getDbId gives 0 when no SYBASE11_SYSDATABASES row matches or the query fails,
                 // and such a folder is skipped without a log entry; for example, a folder pubs2
                 // is loaded only if a row with UPPER(NAME) = 'PUBS2' exists.
                 int dbid = getDbId(con, dbname.getName());
                 _currentDbId = dbid;
                 if (_currentDbId != 0)
                 {
                    _writeLoadingLog(res.getString(oracle.mtg.plugin.server.ResConsts.LOADING_SOURCE_MODEL_FOR)+dbname.getName());
                    populateSourceModel(con, dbname, dbid);
                    m_logService.writeInfoLog(dbname.getName()+" "+res.getString(oracle.mtg.plugin.server.ResConsts.SOURCE_MODEL_LOADED), 0,
                          0, 0,Logging.SCHEMA_OBJ_NONE , 0);
                 }
              }
           }

           // Create indexes on the source model
           sourceModelIndexCreate(con);

           _writeLoadingLog(res.getString(oracle.mtg.plugin.server.ResConsts.SOURCE_MODEL_LOADED));
           statement.close();
           m_dbAccess.releaseRepositoryConnection(con);
        }
        catch(MigrationStopException ms){
           System.out.println("Exception :Sybase11DisconnSourceModelLoad.loadSourceModel(): "+ms.toString());
           try{
              if(statement != null)
                  statement.close();
           }
           catch(SQLException se1){
              System.out.println("Exception :Sybase11DisconnSourceModelLoad.loadSourceModel(): "+ms.toString());
           }
           m_dbAccess.releaseRepositoryConnection(con);
           throw ms;
        }
        catch(MigrationException ex){
           System.out.println("Exception :Sybase11DisconnSourceModelLoad.loadSourceModel(): "+ex.toString());
           try{
              if(statement != null)
                  statement.close();
           }
           catch(SQLException se){
              System.out.println("Exception :Sybase11DisconnSourceModelLoad.loadSourceModel(): "+ex.toString());
           }
           m_dbAccess.releaseRepositoryConnection(con);
           throw new MigrationSourceModelException(res.getString(oracle.mtg.plugin.server.ResConsts.FAILED_TO_LOAD_SOURCE)
                                          + ex.toString());
        }
        catch(SQLException sqle){
           System.out.println("Exception :Sybase11DisconnSourceModelLoad.loadSourceModel(): "+sqle.toString());
           try{
              if(statement != null)
                  statement.close();
           }
           catch(SQLException se){
              System.out.println("Exception :Sybase11DisconnSourceModelLoad.loadSourceModel(): "+sqle.toString());
           }
           m_dbAccess.releaseRepositoryConnection(con);
           throw new MigrationSourceModelException(res.getString(oracle.mtg.plugin.server.ResConsts.FAILED_TO_LOAD_SOURCE)
                                          + sqle.getMessage());
        }
    }

    /**
     * This method stores the details of the source databases as project attributes.
     * We can identify the source databases of migration project using this.
     *
     * @param con
     */
   private void storeProjectDbInfo(Connection con) throws MigrationStopException
   {
      // Reads the raw folder table rather than the formatted map, so every supplied folder other
      // than MASTER is looked up by name.
      PreparedStatement statement = null;
      ResultSet rset = null;
      try
      {
        Enumeration dbNames   = m_DSMLTable.keys();
        while (dbNames.hasMoreElements())
        {
           String dbStrName = ((File)dbNames.nextElement()).getName();
           if (!dbStrName.equalsIgnoreCase("MASTER"))
           {
              // The previous folder's statement is closed before a new one is prepared; under JDBC
              // this also closes its ResultSet.
              if (statement != null)
                 statement.close();
              statement = con.prepareStatement(" SELECT NAME, DBID FROM SYBASE11_SYSDATABASES " +
                                            " WHERE UPPER(NAME) = ? ");
              // Both sides are compared in upper case, so a folder pubs2 matches a stored name
              // PUBS2 or Pubs2.
              statement.setString(1, dbStrName.toUpperCase());
              rset = statement.executeQuery();
              // Every matching row adds one SOURCE_DATABASE attribute holding its DBID and name; a
              // folder with no row adds nothing and raises no error.
              while(rset.next())
              {
                 m_projectService.setAttribute(m_projectService.getProjectId(),
                    "SOURCE_DATABASE", rset.getInt(2), rset.getString(1));
              }
           }
        }
        if (rset != null)
           rset.close();
        if (statement != null)
           statement.close();
      }
      catch(SQLException e)
      {
         System.out.println("Exception :Sybase11DisconnSourceModelLoad.loadSourceModel(): "+
                 e.toString());
         try{
            if(statement != null)
                  statement.close();
            if(rset != null)
               rset.close();
         }
         catch(SQLException se){
            System.out.println("Exception :Sybase11DisconnSourceModelLoad.loadSourceModel(): "+
                 e.toString());
            throw new MigrationStopException();
         }
         throw new MigrationStopException();
      }
      catch(MigrationBadIdException be){
         System.out.println("Exception :Sybase11DisconnSourceModelLoad.loadSourceModel(): "+
                 be.toString());
         try{
            if(statement != null)
                  statement.close();
            if(rset != null)
               rset.close();
         }
         catch(SQLException se){
            System.out.println("Exception :Sybase11DisconnSourceModelLoad.loadSourceModel(): "+
                 se.toString());
            throw new MigrationStopException();
         }
         throw new MigrationStopException();
      }
      catch (MigrationSQLException mse)
      {
         System.out.println("Exception :Sybase11DisconnSourceModelLoad.loadSourceModel(): "+
                 mse.toString());
         try
         {
            if (statement != null)
               statement.close();
            if (rset != null)
               rset.close();
         }
         catch (SQLException se)
         {
            System.out.println("Exception :Sybase11DisconnSourceModelLoad.loadSourceModel(): "+
                 se.toString());
            throw new MigrationStopException();
         }
         throw new MigrationStopException();
      }
   }

    /**
     * Returns the first folder key whose name equals masterStr ignoring case, or null when none
     * does; loadSourceModel treats null as a missing MASTER and stops.
     */
    private File getDbFile(String masterStr)
    {
       File dbfileName       = null;
       Enumeration dbFiles   = m_DSMLTable.keys();

       while (dbFiles.hasMoreElements())
       {
          File dbStrName = (File)dbFiles.nextElement();
          if (dbStrName.getName().equalsIgnoreCase(masterStr))
          {
             dbfileName = dbStrName;
             break;
          }
       }
       return dbfileName;
    }

    /**
     * Looks up a database id in SYBASE11_SYSDATABASES by case-insensitive name; when several rows
     * match, the last one read wins, and 0 means either no match or a failed query, because the
     * SQLException is only printed.
     */
    private int getDbId(Connection con, String dbname)
    {
        ResultSet rset = null;
        PreparedStatement stmt = null;
        int dbid = 0;

        try {
           stmt = con.prepareStatement(" SELECT DBID FROM SYBASE11_SYSDATABASES " +
                         " WHERE UPPER(NAME) = ? ");
           stmt.setString(1, dbname.toUpperCase());
           rset =  stmt.executeQuery();
           while(rset.next())
           {
              dbid = rset.getInt(1);
           }
           // Closing the statement also closes rset under JDBC, so the result set needs no
           // separate close.
           stmt.close();
        }
        catch(SQLException e)
        {
           System.out.println("Exception :Sybase11DisconnSourceModelLoad.getDbId(): "+e.toString());
           try {
              if (stmt != null) stmt.close();
           } catch (SQLException se) {}
        }

        return dbid;
    }

    /**
     * Loads every formatted file of one database folder: each file is parsed into rows, and each
     * row is inserted through its own prepared statement. Failures of single rows are logged and
     * counted without stopping, while any other failure becomes a MigrationStopException.
     */
    private void populateSourceModel(Connection con, File currDbFileName,
       int currDbId) throws MigrationStopException
    {
        File metaDataFile                             = null;
        PreparedStatement preparedStatement           = null;
        String[] typeofValues                         = null;
        String insertValues                           = "";

        try
        {
           // A folder with no entry in _dbXMLMetadataList makes this cast value null, and the
           // resulting NullPointerException ends in the catch below as a stop.
           Enumeration formattedFiles   = ((Vector)_dbXMLMetadataList.get(currDbFileName)).elements();
           while (formattedFiles.hasMoreElements())
           {
              metaDataFile  = (File)formattedFiles.nextElement();
              // The table name is the file name as FileUtils.getUnqualifiedName returns it, and it
              // must match a key of m_tableTypes, ignoring case, for the file to be loaded.
              _currentTableName  = FileUtils.getUnqualifiedName(metaDataFile.getName());
              // The file is parsed before the type check, so a file that is skipped is still read;
              // its URL comes from fileToURL.
              _insertStatements = (new MetadataFileParser(_currentDbId,
                  fileToURL(metaDataFile), _currentTableName)).getInsertStatements();
              typeofValues =  getTableTypes(_currentTableName);
              //Skip files of tables without known column types
              if(typeofValues == null)
              {
                 continue;
              }
              m_logService.writeInfoLog(res.getString(LOADING)+" "+_currentTableName, 0, 0, 0, Logging.SCHEMA_OBJ_NONE, 0);
              // The counters are per file; only successCount is reported in the summary line
              // below.
              int successCount = 0;
              int errorCount = 0;
              for(int i=0; i<_insertStatements.size();i++){
                 Vector currInsertStatement = (Vector)_insertStatements.elementAt(i);
                 // Reset for each row so that a failure message shows only that row's values, or
                 // nothing when the failure happens before getInsertValues returns.
                 insertValues = "";
                 try{
                    // A fresh GeneratePreparedStatement is built for each row from the connection,
                    // database id, column types, table name and row values; the statement it
                    // returns is executed and closed at once.
                    GeneratePreparedStatement generatePreparedStatement = new GeneratePreparedStatement(
                        con, currDbId, typeofValues, _currentTableName, currInsertStatement);
                    insertValues = generatePreparedStatement.getInsertValues();
                    preparedStatement = generatePreparedStatement.getPreparedStatement();
                    preparedStatement.executeUpdate();
                    preparedStatement.close();
                    successCount++;
                 }
                 catch(Exception e){
                    // The row is counted as failed and logged with the table name, the error text
                    // and the values, and the loop goes on with the next row.
                    errorCount++;
                    String error = res.getString(FAILED_TO_INSERT_ROW)+_currentTableName+"; "+e.getMessage()+"; "+insertValues;
                    m_logService.writeErrorLog(error, 0, 2, Logging.SCHEMA_OBJ_TABLE, 0);
                    try{
                      // preparedStatement may still refer to an earlier row's statement that has
                      // already been closed; closing a closed JDBC statement has no effect, and
                      // errors from close are ignored.
                      if(preparedStatement != null)
                          preparedStatement.close();
                    }
                    catch(SQLException se1){
                    }
                 }
              }
              // For example, a file of 10 rows with 2 rejected gives two error log entries and a
              // summary that starts with 8, followed by the ROWS_INSERTED_INTO text and the table
              // name.
              String success = successCount+res.getString(ROWS_INSERTED_INTO)+_currentTableName;
              m_logService.writeSummaryLog(success, 0, 2, Logging.SCHEMA_OBJ_TABLE, 0);
              // Emptied once the file is done; the next file replaces the field with its own rows
              // from the parser.
              _insertStatements.removeAllElements();
           }
        }
        catch(Exception e)
        {
           System.out.println("Exception :Sybase11DisconnSourceModelLoad.populateSourceModel(): "+
           e.toString());
           throw new MigrationStopException();
        }
    }

    /**
     * Returns the type array for a table name by scanning the keys case-insensitively, or null
     * when none matches. The get with currTable.toUpperCase() finds the entry because
     * populateTableTypes stores every key in upper case; for example, sybase11_sysobjects matches
     * SYBASE11_SYSOBJECTS.
     */
    private String[] getTableTypes(String tableName)
    {
      String[] tableValues = null;
      Enumeration tableTypes = m_tableTypes.keys();
      while(tableTypes.hasMoreElements())
      {
         String currTable = (String)tableTypes.nextElement();
         if(tableName.equalsIgnoreCase(currTable))
         {
            tableValues = (String[])m_tableTypes.get(currTable.toUpperCase());
            break;
         }
      }
      return tableValues;
    }

    /**
     * Fills m_tableTypes with 21 entries, one for each repository table that populateSourceModel
     * will load; a file for any other table is skipped. Each array is passed unchanged to
     * GeneratePreparedStatement as that table's column types, and keys must stay upper case for
     * getTableTypes.
     */
    private void populateTableTypes()
    {
      //syslogins
      String[] sysloginsValues = new String[] {ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER,
         ORACLE_DATE, ORACLE_NUMBER, ORACLE_NUMBER,
         ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER,
         ORACLE_VARCHAR2, ORACLE_VARCHAR2, ORACLE_RAW,
         ORACLE_VARCHAR2, ORACLE_DATE, ORACLE_NUMBER,
         ORACLE_VARCHAR2, ORACLE_VARCHAR2};
      m_tableTypes.put("SYBASE11_SYSLOGINS", sysloginsValues);
      //sysdatabases
      String[] sysdatabases = new String[] {ORACLE_NUMBER, ORACLE_VARCHAR2, ORACLE_NUMBER, ORACLE_NUMBER,
         ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_DATE, ORACLE_DATE, ORACLE_NUMBER,
         ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER,
         ORACLE_VARCHAR2};
      m_tableTypes.put("SYBASE11_SYSDATABASES", sysdatabases);
      //sysdevices
      String[] sysdevices = new String[] {ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER,
         ORACLE_NUMBER, ORACLE_VARCHAR2, ORACLE_VARCHAR2, ORACLE_VARCHAR2};
      m_tableTypes.put("SYBASE11_SYSDEVICES", sysdevices);
      //sysusages
      String[] sysusages = new String[] {ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER,
         ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER};
      m_tableTypes.put("SYBASE11_SYSUSAGES", sysusages);
      //sysalternates
      String[] sysalternates = new String[] {ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER};
      m_tableTypes.put("SYBASE11_SYSALTERNATES", sysalternates);
      //syscolumns
      String[] syscolumns = new String[] {ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER,
         ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER,
         ORACLE_VARCHAR2, ORACLE_VARCHAR2, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_VARCHAR2};
      // Changing an array here changes how every row of that table is bound on the next load, and
      // removing an entry stops that table from being loaded at all.
      m_tableTypes.put("SYBASE11_SYSCOLUMNS", syscolumns);
      //syscomments
      String[] syscomments = new String[] {ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER,
         ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_VARCHAR2, ORACLE_NUMBER, ORACLE_NUMBER};
      m_tableTypes.put("SYBASE11_SYSCOMMENTS", syscomments);
      //sysconstraints
      String[] sysconstraints = new String[] {ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER,
               ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER};
      m_tableTypes.put("SYBASE11_SYSCONSTRAINTS", sysconstraints);
      //sysdepends
      String[] sysdepends = new String[] {ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER
                     ,ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER};
      m_tableTypes.put("SYBASE11_SYSDEPENDS", sysdepends);
      //sysindexes
      String[] sysindexes = new String[] {ORACLE_NUMBER, ORACLE_VARCHAR2, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER,
         ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER,
         ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_RAW,
         ORACLE_RAW, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_RAW};
      m_tableTypes.put("SYBASE11_SYSINDEXES", sysindexes);
      //syskeys
      String[] syskeys = new String[] {ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER,
         ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER,
         ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER,
         ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER,
         ORACLE_NUMBER};
      m_tableTypes.put("SYBASE11_SYSKEYS", syskeys);
      //syssptvalues
      String[] syssptvalues = new String[] {ORACLE_NUMBER,ORACLE_VARCHAR2,ORACLE_NUMBER,ORACLE_CHAR,
         ORACLE_NUMBER,ORACLE_NUMBER,ORACLE_NUMBER};
      m_tableTypes.put("SYBASE11_SYSSPTVALUES", syssptvalues);
      //sysobjects
      String[] sysobjects = new String[] {ORACLE_NUMBER, ORACLE_VARCHAR2, ORACLE_NUMBER,
         ORACLE_NUMBER, ORACLE_CHAR, ORACLE_NUMBER, ORACLE_NUMBER,
         ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_DATE,
         ORACLE_DATE, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER,
         ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER,
         ORACLE_NUMBER, ORACLE_RAW};
      m_tableTypes.put("SYBASE11_SYSOBJECTS", sysobjects);
      //sysprocedures
      String[] sysprocedures = new String[] {ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER,
         ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER};
      m_tableTypes.put("SYBASE11_SYSPROCEDURES", sysprocedures);
      //sysprotects
      String[] sysprotects = new String[] {ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER,
         ORACLE_NUMBER, ORACLE_NUMBER,ORACLE_RAW,ORACLE_NUMBER};
      m_tableTypes.put("SYBASE11_SYSPROTECTS", sysprotects);
      //sysreferences
      String[] sysreferences = new String[] {ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER,
         ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER,
         ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER,
         ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER,
         ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER,
         ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER,
         ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER,
         ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER,
         ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER,
         ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER,
         ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_VARCHAR2, ORACLE_VARCHAR2};
      m_tableTypes.put("SYBASE11_SYSREFERENCES", sysreferences);
      //syssegments
      String[] syssegments = new String[] {ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_VARCHAR2, ORACLE_NUMBER};
      m_tableTypes.put("SYBASE11_SYSSEGMENTS", syssegments);
      //systypes
      String[] systypes = new String[] {ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER,
         ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER,
         ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER,
         ORACLE_VARCHAR2, ORACLE_VARCHAR2, ORACLE_NUMBER,
         ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER};
      m_tableTypes.put("SYBASE11_SYSTYPES", systypes);
      //sysusers
      String[] sysusers = new String[] {ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_NUMBER,
         ORACLE_NUMBER, ORACLE_VARCHAR2, ORACLE_VARCHAR2};
      m_tableTypes.put("SYBASE11_SYSUSERS", sysusers);
      //mtg_sysidxcol
      String[] mtg_sysidxcol = new String[] {ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_VARCHAR2,
         ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_VARCHAR2};
      m_tableTypes.put("MTG_SYSIDXCOL", mtg_sysidxcol);
      //mtg_sysprimkey
      String[] mtg_sysprimkey = new String[] {ORACLE_NUMBER, ORACLE_NUMBER, ORACLE_VARCHAR2,
         ORACLE_NUMBER, ORACLE_VARCHAR2, ORACLE_NUMBER, ORACLE_VARCHAR2};
      m_tableTypes.put("MTG_SYSPRIMKEY", mtg_sysprimkey);
    }

    /** Convert file to URL.
     */
    private static URL fileToURL(File f)
    {
        // The absolute path makes the URL independent of the working directory.
        String path = f.getAbsolutePath();

        // Convert windows file separator into "/" (UNIX compatible)
        String sep = System.getProperty("file.separator");
        // Example on Windows: C:\data\master\a.xml becomes C:/data/master/a.xml, then gets a
        // leading slash, giving the URL file:/C:/data/master/a.xml; a Unix path already starts
        // with a slash and is left as is.
        if (sep != null && sep.length() == 1)
            path = path.replace(sep.charAt(0), '/');

        // Add starting slash if needed
        if (path.length() > 0 && path.charAt(0) != '/')
            path = '/' + path;
        try {
            // A MalformedURLException is raised as an Error, which the catch of Exception in
            // populateSourceModel does not catch, so it passes up through loadSourceModel.
            return new URL("file", null, path);
        } catch (MalformedURLException e) {
                System.out.println("Exception :Sybase11DisconnSourceModelLoad.fileToURL(): "
                     + e.toString());
            throw new Error("Unexpected MalformedURLException");
        }
    }

    /**
     * Creates indexes on the source model for faster access.
     *
     * @param con a database connection
     */
    private void sourceModelIndexCreate(Connection con)
    {
        // Creates the source model indexes one statement at a time; a failing statement, for
        // example an index that already exists, is printed and the rest still run, and no
        // exception reaches the caller.
        Statement statement = null;
        Vector indexStatements = new Vector();

        try {
            // These index names must match those in sourceModelIndexDrop, which
            // truncateSourceModel runs, so that a later load can create them again instead of
            // failing on existing names.
            indexStatements.addElement("CREATE INDEX sysobj_db_id            on sybase11_sysobjects (\"DB_ID\")");
            indexStatements.addElement("CREATE INDEX sysobj_id                                  on sybase11_sysobjects (\"ID\")");
            indexStatements.addElement("CREATE INDEX sysobj_type                        on sybase11_sysobjects (\"TYPE\")");
            indexStatements.addElement("CREATE INDEX sysobj_uid                         on sybase11_sysobjects (\"UID\")");
            indexStatements.addElement("CREATE INDEX syscol_id                                  on sybase11_syscolumns (\"ID\")");
            indexStatements.addElement("CREATE INDEX syscol_db_id                     on sybase11_syscolumns (\"DB_ID\")");
            indexStatements.addElement("CREATE INDEX sysindex_db_id                   on sybase11_sysindexes (\"DB_ID\")");
            indexStatements.addElement("CREATE INDEX sysindex_id                        on sybase11_sysindexes (\"ID\")");
            indexStatements.addElement("CREATE INDEX sysuser_uid                        on sybase11_sysusers (\"UID\")");
            indexStatements.addElement("CREATE INDEX systypes_utyp                    on sybase11_systypes (\"USERTYPE\")");
            indexStatements.addElement("CREATE INDEX syscomments_dbid             on sybase11_syscomments (\"DB_ID\")");
            indexStatements.addElement("CREATE INDEX syscomments_id                 on sybase11_syscomments (\"ID\")");
            indexStatements.addElement("CREATE INDEX syscomments_colid                    on sybase11_syscomments (\"COLID\")");
            indexStatements.addElement("CREATE INDEX syslogins_suid                 on sybase11_syslogins (\"SUID\")");
            indexStatements.addElement("CREATE INDEX sysusers_suid                    on sybase11_sysusers (\"SUID\")");
            indexStatements.addElement("CREATE INDEX mtg_sysprimkey_db_id       on mtg_sysprimkey (\"DB_ID\")");
            indexStatements.addElement("CREATE INDEX mtg_sysprimkey_pk_id       on mtg_sysprimkey (\"PK_ID\")");
            indexStatements.addElement("CREATE INDEX sysconstraints_constid  on sybase11_sysconstraints (\"CONSTRID\")");
            indexStatements.addElement("CREATE INDEX sysconstraints_id            on sybase11_sysconstraints (\"COLID\")");
            indexStatements.addElement("CREATE INDEX sysreferences_rkeyid       on sybase11_sysreferences (\"INDEXID\")");
            indexStatements.addElement("CREATE INDEX sysreferences_constid      on sybase11_sysreferences (\"CONSTRID\")");
            indexStatements.addElement("CREATE INDEX sysreferences_db_id          on sybase11_sysreferences (\"DB_ID\")");
            indexStatements.addElement("CREATE INDEX sysconstraints_db_id       on sybase11_sysconstraints (\"DB_ID\")");
            // In Oracle an unquoted identifier is folded to upper case, so DB_ID here names the
            // same column as the quoted "DB_ID" used elsewhere.
            indexStatements.addElement("CREATE INDEX sysprotects_db_id                        on sybase11_sysprotects (DB_ID)");
            indexStatements.addElement("CREATE INDEX sysprotects_id                   on sybase11_sysprotects (\"ID\")");
            indexStatements.addElement("CREATE INDEX sysprotects_uid                  on sybase11_sysprotects (\"UID\")");
            indexStatements.addElement("CREATE INDEX sysprotects_action                       on sybase11_sysprotects (\"ACTION\")");
            indexStatements.addElement("CREATE INDEX sysprotects_protecttype                  on sybase11_sysprotects (\"PROTECTTYPE\")");
            indexStatements.addElement("CREATE INDEX syssptvalues_db_id                       on sybase11_syssptvalues (\"DB_ID\")");
            indexStatements.addElement("CREATE INDEX syssptvalues_type                on sybase11_syssptvalues (\"TYPE\")");
            indexStatements.addElement("CREATE INDEX syssptvalues_number                      on sybase11_syssptvalues (\"NUMBER\")");
            indexStatements.addElement("CREATE INDEX sysusers_gid                     on sybase11_sysusers (\"GID\")");

            statement = con.createStatement();

            for (Enumeration indices = indexStatements.elements();
                        indices.hasMoreElements();)  {

                String indexStatement = (String) indices.nextElement();
                try { statement.execute(indexStatement);}
                catch(SQLException e) {
                    System.out.println("Exception :Sybase11DisconnSourceModelLoad.sourceModelIndexCreate(): "
                         + indexStatement);
                    System.out.println(e.toString());
                }
            }
            statement.close();
            indexStatements.removeAllElements();
        } catch (SQLException e) {
            try {
                if (statement != null) statement.close();
            } catch (SQLException e1) {};
                System.out.println("EXCEPTION :SybaseSourceModelLoad.sourceModelIndexCreate " + e.toString());
        }
    }

    /**
     * Writes log information for loading the source model.
     *
     * @param message the message to be written to the log
     */
    private void _writeLoadingLog(String message){
        // Writes an info entry with zero ids and SCHEMA_OBJ_NONE, the same form loadSourceModel
        // uses directly for its per-database messages.
        m_logService.writeInfoLog(message, 0, 0, 0, Logging.SCHEMA_OBJ_NONE, 0);
    }

    /**
     * Truncate the source model.
     * @param dbFolderList - list of files for storing source metadata
     *
     * @throws MigrationSourceModelException
     */
    public void truncateSourceModel(Hashtable dbFolderList)
        throws MigrationSourceModelException
    {
        // Built with the repository's OLite flag, which this method also uses below to choose
        // delete in place of truncate.
        SybaseSourceModel sm = new SybaseSourceModel
            (m_logService, m_serviceAccess, m_dbAccess.isRepositoryOLite());

        Statement stmt = null;
        Statement truncateStmt = null;
        Connection con = null;
        int projid = 0;
	      // A bad project id is printed and ends the truncate before any log is deleted.
	      try{
            projid = m_projectService.getProjectId();
	      }
        catch(MigrationBadIdException mbe){
            System.out.println("EXCEPTION : Sybase11SourceModelLoad. truncateSourceModel()"+mbe.toString());
            throw new MigrationSourceModelException
                (res.getString(oracle.mtg.plugin.server.ResConsts.FAILED_TO_TRUNCATE)
                 + mbe.getMessage());
        }

        try {
    	    	// Project logs of the capture, create and migration phases are removed before any
    	    	// table is emptied.
    	    	con = m_dbAccess.getRepositoryConnection();
                m_logService.deleteCapturePhaseLogs(projid);
                m_logService.deleteCreatePhaseLogs(projid);
                m_logService.deleteMigrationPhaseLogs(projid);
    	    //truncate sybasekeystore
                for (Enumeration dbs = dbFolderList.keys(); dbs.hasMoreElements();)  {
              // Each folder's key store entries are cleared using the id looked up in
              // SYBASE11_SYSDATABASES; this runs before the source model is truncated below, and
              // an unknown name gives id 0, which is still passed on.
              String dbName = ((File)dbs.nextElement()).getName();
              int dbid = getDbId(con, dbName);
              SybaseIndexKeyStore.truncate(con, dbid);
           }

           // Empties the source model tables for the project's database type through
           // SybaseSourceModel, before the index drop and the table list below.
           sm.truncateSourceModel(con,_dbType);

           // Drop indexes on the source model
           sourceModelIndexDrop(con);

           m_logService.writeInfoLog(res.getString(oracle.mtg.plugin.server.ResConsts.SOURCE_MODEL), 0,
                0, 0,Logging.SCHEMA_OBJ_NONE , 0);

           // Two statements are needed because running an update on stmt would close the ResultSet
           // being iterated.
           stmt = con.createStatement();
           truncateStmt = con.createStatement();

           // OLite repositories get delete from in place of truncate table; either way the table
           // name from MTG_SOURCE_LOAD is appended as is.
           String truncate = "truncate table ";
           if(m_dbAccess.isRepositoryOLite()){
              truncate = "delete from ";
           }
           // Selects the tables flagged MULTIPLE = 'N' for this database type; for example, with
           // _dbType 5 the query ends WHERE DB_TYPE = 5 AND MULTIPLE = 'N'.
           ResultSet rset = stmt.executeQuery("SELECT ORACLE_SYS_TABLE FROM MTG_SOURCE_LOAD WHERE DB_TYPE = "+_dbType
                                              +" AND MULTIPLE = 'N'");
           while(rset.next()){
             truncateStmt.executeUpdate(truncate+rset.getString(1));
           }
           rset.close();
           truncateStmt.close();
           stmt.close();
           _writeLoadingLog(res.getString(oracle.mtg.plugin.server.ResConsts.TRUNCATED_MASTER_TABLES));
           _writeLoadingLog(res.getString(oracle.mtg.plugin.server.ResConsts.SOURCE_MODEL));
           // The connection is released here on success and in both catch blocks on failure.
           m_dbAccess.releaseRepositoryConnection(con);

       } catch (SQLException e) {
           // A SQL failure closes both statements, releases the connection and is wrapped in
           // MigrationSourceModelException with the FAILED_TO_TRUNCATE text as prefix.
           try {
              if (stmt != null) stmt.close();
              if (truncateStmt != null) truncateStmt.close();
           } catch (SQLException se) {}
           m_dbAccess.releaseRepositoryConnection(con);
           System.out.println("EXCEPTION :Sybase11SourceModelLoad.truncateSourceModel "+e.toString());
           throw new MigrationSourceModelException
               (res.getString(oracle.mtg.plugin.server.ResConsts.FAILED_TO_TRUNCATE)
                + e.getMessage());
	   } catch (MigrationSQLException mse) {
	        // Repository failures raised as MigrationSQLException are wrapped with the same
	        // FAILED_TO_TRUNCATE prefix after the connection is released.
	        m_dbAccess.releaseRepositoryConnection(con);
                 System.out.println("EXCEPTION :Sybase11SourceModelLoad.truncateSourceModel "+mse.toString());
	        throw new MigrationSourceModelException
	            (res.getString(oracle.mtg.plugin.server.ResConsts.FAILED_TO_TRUNCATE)
	             + mse.getMessage());
	   }

    }

    /**
     * Drops the indexes on the source model.
     *
     * @param con a database connection
     */
    private void sourceModelIndexDrop(Connection con)
    {
        // Drops the source model indexes one statement at a time; a missing index only prints the
        // failing statement, so running this when no indexes exist raises no exception.
        Statement statement = null;
        Vector indexStatements = new Vector();

        try {

            statement = con.createStatement();

            indexStatements.addElement("DROP INDEX sysobj_db_id");
            indexStatements.addElement("DROP INDEX sysobj_id");
            indexStatements.addElement("DROP INDEX sysobj_type");
            indexStatements.addElement("DROP INDEX sysobj_uid");
            indexStatements.addElement("DROP INDEX syscol_id");
            indexStatements.addElement("DROP INDEX syscol_db_id");
            indexStatements.addElement("DROP INDEX sysuser_uid");
            indexStatements.addElement("DROP INDEX systypes_utyp");
            indexStatements.addElement("DROP INDEX syscomments_dbid");
            indexStatements.addElement("DROP INDEX syscomments_id");
            indexStatements.addElement("DROP INDEX syscomments_colid");
            indexStatements.addElement("DROP INDEX syslogins_suid");
            indexStatements.addElement("DROP INDEX sysusers_suid");
            indexStatements.addElement("DROP INDEX sysindex_db_id");
            indexStatements.addElement("DROP INDEX sysindex_id");
            // This list also names three mtg_migentity indexes that sourceModelIndexCreate does
            // not create; if they are absent, their drops are only printed.
            indexStatements.addElement("DROP INDEX mtg_migentity_src_id");
            indexStatements.addElement("DROP INDEX mtg_migentity_src_db_id");
            indexStatements.addElement("DROP INDEX mtg_migentity_component");
            indexStatements.addElement("DROP INDEX mtg_sysprimkey_db_id");
            indexStatements.addElement("DROP INDEX mtg_sysprimkey_pk_id");
            indexStatements.addElement("DROP INDEX sysconstraints_constid");
            indexStatements.addElement("DROP INDEX sysconstraints_db_id");
            indexStatements.addElement("DROP INDEX sysconstraints_id");
            indexStatements.addElement("DROP INDEX sysreferences_rkeyid");
            indexStatements.addElement("DROP INDEX sysreferences_constid");
            indexStatements.addElement("DROP INDEX sysreferences_db_id");
            indexStatements.addElement("DROP INDEX sysprotects_db_id");
            indexStatements.addElement("DROP INDEX sysprotects_id");
            indexStatements.addElement("DROP INDEX sysprotects_uid");
            indexStatements.addElement("DROP INDEX sysprotects_action");
            indexStatements.addElement("DROP INDEX sysprotects_protecttype");
            indexStatements.addElement("DROP INDEX syssptvalues_db_id");
            indexStatements.addElement("DROP INDEX syssptvalues_type");
            indexStatements.addElement("DROP INDEX syssptvalues_number");
            indexStatements.addElement("DROP INDEX sysusers_gid");

            for (Enumeration  indices = indexStatements.elements();
                                indices.hasMoreElements();)  {

                String indexStatement = (String) indices.nextElement();
                try { statement.execute(indexStatement);}
                catch(SQLException e) {
                  System.out.println("Exception :Sybase11DisconnSourceModelLoad.sourceModelIndexDrop(): "
                     + indexStatement);
                }
            }
            statement.close();
            indexStatements.removeAllElements();
        } catch (SQLException e) {
            try {
                if (statement != null) statement.close();
            } catch (SQLException e1) {};
             System.out.println("EXCEPTION :SybaseSourceModelLoad.sourceModelIndexDrop "+e.toString());

         }
     }
}
