/*
 * Reads a repository copy of the Sybase 11 system catalogs (the sybase11_* and mtg_* tables) over
 * one JDBC connection and adds each source object to the Oracle model through OracleModelImpl.
 * mapSourceModel runs a fixed sequence of steps: tablespaces, users, tables, rules, check
 * constraints, roles, primary keys, foreign keys, indexes, views, triggers, stored procedures,
 * user privileges and dependencies. Each step first fills one shared Vector with (object id,
 * database id) pairs, then hands it to a mapper that queries the details of each object, inserts
 * it, counts successes and failures and logs a summary. Stored procedures share the pickList and
 * procsInMemory state so the parser can call back into mapStoredProcedure and map a procedure it
 * references before its caller. m_fullMap and _parserIntelligence stay set across the view,
 * trigger and procedure steps of a full map; a MigrationStopException caught in a mapper is
 * rethrown after its statement is closed, so a stop ends the whole run.
 */
package oracle.mtg.sybase11.server;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.mtg.migration.CancelOperation;
import oracle.mtg.migration.MigrationBadIdException;
import oracle.mtg.migration.MigrationSQLException;
import oracle.mtg.migration.MigrationSourceModelMapException;
import oracle.mtg.migration.MigrationStopException;
import oracle.mtg.migrationServer.DatabaseAccess;
import oracle.mtg.migrationServer.Logging;
import oracle.mtg.migrationServer.LoggingImpl;
import oracle.mtg.migrationServer.ServiceAccess;
import oracle.mtg.migrationServer.StringTextReplace;
import oracle.mtg.oracleModel.server.ColumnInfo;
import oracle.mtg.oracleModel.server.CoreNamedText;
import oracle.mtg.oracleModel.server.ForeignKeyInfo;
import oracle.mtg.oracleModel.server.KeyColumn;
import oracle.mtg.oracleModel.server.OracleModelImpl;
import oracle.mtg.oracleModel.server.PrimaryKeyInfo;
import oracle.mtg.oracleModel.server.PrivInfo;
import oracle.mtg.oracleModel.server.TypeMappings;
import oracle.mtg.sybase11.parser.NamedText;
import oracle.mtg.sybase11.parser.ParseException;
import oracle.mtg.sybase11.parser.ParseReturnClass;
import oracle.mtg.sybase11.parser.SybaseParser;

/**
 * Implements ResConsts for the message key constants used with sResBundle. One instance holds the
 * procedure-mapping state (pickList, procsInMemory, counters) between a mapStoredProcedures call
 * and the nested mapStoredProcedure calls the parser makes back into it, so that state belongs to
 * the run in progress.
 */
public class SybaseSourceModelMap implements ResConsts
{
  /**
   * Loaded once per class; every log and summary text in this class is looked up here by a
   * ResConsts key, and a missing key makes getString throw at the point of use.
   */
  private static ResourceBundle sResBundle =
        ResourceBundle.getBundle("oracle.mtg.sybase11.server.SybaseServerRes");
	
  /**
   * Supplies the ODBC data source name that _mapTables passes to insertTable as the table's
   * dblink.
   */
  private SybaseServiceImpl  _sybaseService;
  private ServiceAccess      _serviceAccess = null;
  private LoggingImpl        _logService = null;
  /**
   * Receives every insert made by the mappers and also allocates the Oracle object ids used for
   * views, triggers and procedures.
   */
  private OracleModelImpl    _oracleModel = null;
  /**
   * Stays -1 until mapSourceModel sets it from its argument or one of the public mappers reads it
   * from the project service; every insert passes this value.
   */
  private int                _projectId = -1;
  /**
   * Created lazily by mapViews, mapTriggers or mapStoredProcedures, or up front by the view step
   * of mapSourceModel. While m_fullMap is true it is kept across those steps; otherwise each
   * public mapper sets it back to null when it ends, so getParserIntelligence returns null outside
   * a run.
   */
  private SybaseParserIntelligence _parserIntelligence = null;

  // Role_domain id's 
  private static final int _sSQL_SERVER_ROLE_DOMAIN = 0x4000; // 16384
  /**
   * _sSQL_SERVER_ROLE_DOMAIN splits sysusers UIDs: above 0 and below 16384 are mapped as users,
   * 16384 and up (and UID 0) are handled as roles. _sUNIQUE_INDEX is a bit mask tested against an
   * index status word, so status 3 gives 3 & 2 = 2 and the index is marked UNIQUE, while status 1
   * gives 0.
   */
  private static final int _sUNIQUE_INDEX =  2;

  /**
   * Passed unchanged to insertRole and insertUserPrivileges; its three codes are the same object
   * type letters the privilege queries filter on ('V', 'U', 'P').
   */
  private TypeMappings _typeMappings = new TypeMappings("V", "U", "P");

  // State used while mapping stored procedures
  Connection               repConnHolder = null;
  /**
   * repConnHolder, pickList and rethrowHolder keep the arguments of the running
   * mapStoredProcedures call so nested mapStoredProcedure calls made from the parser can reach
   * them. pickList is the caller's own Vector, not a copy, and entries are removed from it as
   * procedures are taken, so it is empty when the outer loop ends.
   */
  Vector                   pickList = null;
  boolean                  rethrowHolder;
  /**
   * proceduresMapped and proceduresNotMapped are incremented by both the outer loop and nested
   * calls, and are not reset in this class, so a later call's summary also includes earlier
   * counts.
   */
  int                      proceduresMapped = 0;
  int                      proceduresNotMapped = 0;
  /**
   * Stack of Integer source ids of procedures whose text is being parsed, innermost last. It lets
   * checkCyclicDependency tell a procedure that is still in progress from one already mapped.
   */
  Vector                   procsInMemory = new Vector();
  /**
   * True only between the start and the finally of mapSourceModel. While set, mapViews and
   * mapTriggers keep _parserIntelligence and mapStoredProcedures runs the loose-dependency pass on
   * it.
   */
  public boolean           m_fullMap = false;

  /**
   * Every service used by the mappers is fetched here once from the ServiceAccess, so this must be
   * given a ServiceAccess whose logging and Oracle model services are already available.
   */
  public SybaseSourceModelMap(ServiceAccess serviceAccess)
  {
    _serviceAccess  = serviceAccess;
    _logService     = _serviceAccess.getLoggingService();
    _oracleModel    = _serviceAccess.getOracleModelService();
    _sybaseService = SybaseServiceLocator.getServiceInstance(serviceAccess);
  }

  /**
   * Returns -1 until a mapping call has set the project id.
   */
  public int getProjectID()
  {
      return _projectId;
  }

  /**
   * Non-null only while views, triggers or procedures are being mapped, or for the rest of a full
   * map after its view step; the parser reaches it through the reference to this object that it is
   * given.
   */
  public SybaseParserIntelligence getParserIntelligence()
  {
    return _parserIntelligence;
  }

  //
  // Maps the whole source model to the Oracle model.
  //
  public final void mapSourceModel(int projectId)
    throws MigrationBadIdException,
           MigrationStopException,
           MigrationSourceModelMapException
  {
    // connection and statement are shared by every step: the one Statement runs each list query,
    // and each ResultSet is closed before the next executeQuery reuses it. SQLException and
    // MigrationSQLException become MigrationSourceModelMapException after the connection is
    // released, MigrationStopException is rethrown after the release, and a ParseException ends
    // the sequence without an error while the closing log line is still written.
    Connection connection = null;
    Statement  statement  = null;

    _projectId = projectId; 
    // Reused by every step and cleared after each one, so each mapper sees only the objects of its
    // own kind.
    Vector        objInfos = new Vector();
    DatabaseAccess databaseAccess = 
      _serviceAccess.getDatabaseAccess();

    _writeInfoLog(sResBundle.getString(SOURCE_MODEL_MAPPED));

    // set completion flag
    m_fullMap = true;

    // m_fullMap is set just before this try, so the finally clears it whichever way the try ends,
    // including a stop or an exception that escapes uncaught.
    try
    {
      // Checks the cancel flag before a repository connection is taken, so a cancel already
      // requested stops the run without touching the catalogs.
      CancelOperation.isSet();

      _serviceAccess.getProjectService();

      // Get a connection
      connection = databaseAccess.getRepositoryConnection();
      statement = connection.createStatement();

      // (1) map source databases as tablespaces
      ResultSet temp1 = statement.executeQuery("SELECT DISTINCT(db_id) from sybase11_sysusers");
      // One entry per source database, with object id 0 because a tablespace needs only the
      // database id.
      while (temp1.next())

        objInfos.addElement(
          new ObjectInfo(0, temp1.getInt(1)));

      temp1.close();

      // Tablespaces are mapped first; _mapTables later names each table's tablespace by its source
      // database name.
      _mapTablespaces(connection, objInfos);
      objInfos.removeAllElements();

      // (2) map source users
      ResultSet temp2 = statement.executeQuery("  SELECT a.\"UID\", a.\"DB_ID\" " +
                           "  FROM sybase11_sysusers a " +
                           "  WHERE a.\"UID\" > 0 " +
                           "  AND a.\"UID\" < " + _sSQL_SERVER_ROLE_DOMAIN);

      // A user row has 0 < UID < 16384; for example UID 1 is mapped here, while UID 0 and UID
      // 16384 come back in the role step.
      while (temp2.next())
        objInfos.addElement(
          new ObjectInfo(temp2.getInt(1),temp2.getInt(2)));

      temp2.close();

      _mapUsers(connection, objInfos);
      objInfos.removeAllElements();

      // (3) map source tables
      ResultSet temp3  = statement.executeQuery(" SELECT a.\"ID\", a.\"DB_ID\" " + 
                           " from sybase11_sysobjects a where a.\"TYPE\" = 'U'");

      // Type 'U' rows are user tables; this list is also the input of _mapRules below, which is
      // why it is cleared only after the rules are mapped.
      while (temp3.next())

        objInfos.addElement(
          new ObjectInfo(temp3.getInt(1),temp3.getInt(2)));

      temp3.close();

      // Table failures are counted and logged inside _mapTables; only a stop leaves it.
      _mapTables(connection, objInfos);

      try
      {
        // _mapRules takes the table list still held in objInfos, so it must run before the list is
        // cleared. Its failures are only printed and do not stop the map; a cancel does.
        _mapRules(connection, objInfos);
       }
      catch(MigrationStopException e)
       {
          throw e;
       }
      catch(Exception e)
       {
          System.out.println("EXCEPTION THROWN WHILE MAPPING RULES: "+e.getMessage());
       }

      // Cleared only here, after both _mapTables and _mapRules have used the table list.
      objInfos.removeAllElements();

      // (3.0) get check constraints
      ResultSet temp4  = statement.executeQuery(
               "SELECT  a.\"ID\", a.\"DB_ID\" " +
               " FROM    sybase11_sysobjects a, " +
               "sybase11_sysconstraints b " +
               " WHERE   a.\"ID\" = b.\"CONSTRID\" AND a.\"TYPE\"='R'");

      // One entry per join row of a type 'R' object with a matching CONSTRID in sysconstraints;
      // there is no DISTINCT, so a constraint id with several sysconstraints rows is listed once
      // per row.
      while (temp4.next())

        objInfos.addElement(
          new ObjectInfo(
            temp4.getInt(1),temp4.getInt(2)));

      temp4.close();

      // As with rules, failures other than a stop are printed to standard output and the run goes
      // on to roles.
      try
      {
        _mapCheckConstraints(connection, objInfos);
       }
      catch(MigrationStopException e)
       {
          throw e;
       }
      catch(Exception e)
       {
          System.out.println("EXCEPTION THROWN WHILE MAPPING CHECK CONSTRAINTS :"+e.getMessage());
       }

      objInfos.removeAllElements();

      // (4) map Roles
      ResultSet temp5  = statement.executeQuery(
               " SELECT u.\"GID\", u.db_id " +
                    " FROM sybase11_sysusers u " +
                    "  WHERE u.\"UID\" >= " + _sSQL_SERVER_ROLE_DOMAIN + " OR" +
                    " u.\"UID\" =  0 ");

       // Collects the GID of each role row (UID 16384 or above, or UID 0). There is no DISTINCT,
       // so a GID shared by several rows is listed once per row and _mapRoles handles it that many
       // times.
       while (temp5.next())

         objInfos.addElement(
            new ObjectInfo(temp5.getInt(1), temp5.getInt(2)));

       temp5.close();

      // Each entry's object id here is a group id, which _mapRoles looks up again as a UID in
      // sysusers.
      _mapRoles(connection, objInfos);
      objInfos.removeAllElements();

      // (5) PRIMARY KEYS
      ResultSet temp6  = statement.executeQuery(
          " SELECT   a.\"ID\", a.\"DB_ID\" " +
               " FROM sybase11_sysobjects a, sybase11_sysindexes i " + 
               "where MOD(i.status,16) IN (2,3,6,7,10,11,14,15) " + 
                  " and MOD(i.status2,16) IN (2,3,6,7,10,11,14,15) " + 
                  " and i.DB_ID = a.DB_ID " + 
                  "    and i.id = a.id " + 
                  "          and a.type = 'U' " );
      
      // MOD(x,16) IN (2,3,6,7,10,11,14,15) keeps exactly the low-nibble values with the bit of
      // value 2 set; for example status 18 gives 18 mod 16 = 2 and qualifies, while status 17
      // gives 1 and does not. Both status and status2 must pass, and a table with two qualifying
      // indexes is listed twice.
      while (temp6.next())
        objInfos.addElement(
          new ObjectInfo(temp6.getInt(1), temp6.getInt(2)));
      
      temp6.close();


      // _mapPrimaryKeys looks each entry up in mtg_sysprimkey by PK_ID, so the id collected here
      // is the table id.
      _mapPrimaryKeys(connection, objInfos);
      objInfos.removeAllElements();

      // (6) FOREIGN KEYS
      ResultSet temp7  = statement.executeQuery(
           " SELECT  a.\"ID\", a.\"DB_ID\" " +
           " FROM    sybase11_sysobjects a " +
           " WHERE   a.\"TYPE\" = 'RI' ");

       // Type 'RI' objects are referential constraints; each id is matched against CONSTRID in
       // sysreferences by _mapForeignKeys.
       while (temp7.next())
         objInfos.addElement(
            new ObjectInfo(temp7.getInt(1),temp7.getInt(2)));

       temp7.close();

      // Foreign keys are mapped after primary keys; the foreign key insert is given the referenced
      // table id.
      _mapForeignKeys(connection, objInfos);
      objInfos.removeAllElements();

      // (7) INDICES
      ResultSet temp8  = statement.executeQuery(
           " SELECT i.\"ID\", i.\"INDID\", i.\"NAME\", " +               
           "        i.\"DB_ID\", i.\"STATUS\", o.\"NAME\", l.\"NAME\", s.\"NAME\" " +
           " FROM  sybase11_sysindexes i, "+
           "sybase11_sysobjects o, "+
           "sybase11_sysusers u, "+
           "sybase11_syslogins l, "+
           "sybase11_sysdatabases s "+
           "WHERE o.\"TYPE\" = 'U' " +
           "           AND   o.\"ID\" = i.\"ID\" " +
           "        AND   o.\"DB_ID\" = i.\"DB_ID\" " +
           "  AND   i.\"KEYCNT\" > 0 " +
           "           AND   o.\"UID\" = u.\"UID\" " +
           "      AND   u.\"SUID\" = l.\"SUID\" " +
           "    AND   u.\"DB_ID\" = o.\"DB_ID\" " +
           "  AND   i.\"DB_ID\" = s.\"DBID\" " +
           "  AND   i.\"INDID\" >0 and i.\"INDID\" < 255 ");

      // Keep only indexes whose name is not used by a primary key or unique constraint
      PreparedStatement indexStmt = connection.prepareStatement(
           " SELECT * FROM sybase11_sysindexes WHERE NAME = ?" +
           " AND MOD(status,16) IN (2,3,6,7,10,11,14,15) " + 
           " AND MOD(status2,16) IN (2,3,6,7,10,11,14,15) " +
           " AND DB_ID = ?");
      // Candidate indexes are those with at least one key (KEYCNT > 0) on user tables, excluding
      // index ids 0 and 255. For each one indexStmt asks whether any index of the same name in the
      // same database passes the key-bit test used for primary keys; if it does, the name was
      // mapped as a key and the index is skipped. The test is by name, so an index on one table is
      // also skipped when a key index on another table of that database has its name.
      while (temp8.next())
      {
        String name = temp8.getString(3);
        int dbId = temp8.getInt(4);

        // Now re-check the index name
        indexStmt.setString(1, name);
        indexStmt.setInt(2, dbId);
        ResultSet rsetInner = indexStmt.executeQuery();

        // Only indexes with no matching key name are kept, as IndexInfo objects instead of
        // ObjectInfo, which _mapIndices casts back.
        if (!rsetInner.next())
        {
          objInfos.addElement(new oracle.mtg.oracleModel.server.IndexInfo(
            temp8.getInt(1), 
            temp8.getInt(2), 
            temp8.getString(3),
            temp8.getInt(4),
            temp8.getInt(5),
            temp8.getString(6),
            temp8.getString(7),
            temp8.getString(8)));
        }

        rsetInner.close();
      }

      // indexStmt is prepared once and re-run for every candidate, then closed with the outer
      // result set after the loop.
      indexStmt.close();
      temp8.close();

      _mapIndices(connection, objInfos);
      objInfos.removeAllElements();

      // (8.0) VIEWS
      _parserIntelligence = new SybaseParserIntelligence(_serviceAccess);


      // store them all -- yikes.. loaded for all DBs...
      ResultSet temp9  = statement.executeQuery("SELECT a.\"ID\", a.\"DB_ID\" FROM sybase11_sysobjects a WHERE a.\"TYPE\" = 'V'");

      // Every view of every source database is collected before any is parsed.
      while (temp9.next())
        objInfos.addElement(
          new ObjectInfo(temp9.getInt(1),temp9.getInt(2)));

      temp9.close();

      // rethrow false: a failing view is counted and logged, and the loop goes on to the next
      // view.
      mapViews(connection, objInfos, false);
      objInfos.removeAllElements();

      // (8.4) TRIGGERS
      ResultSet temp11  = statement.executeQuery(
       " SELECT  a.\"ID\", a.\"DB_ID\" " +
       " FROM    sybase11_sysobjects a " + 
       " WHERE   a.\"TYPE\" = 'TR' ");

      while (temp11.next())
        objInfos.addElement(
          new ObjectInfo(temp11.getInt(1),temp11.getInt(2)));

      temp11.close();

      // Triggers run after views with the same _parserIntelligence, since m_fullMap keeps it
      // alive.
      mapTriggers(connection, objInfos, false);
      objInfos.removeAllElements();

      // (9) STORED PROCEDUES
      ResultSet temp12  = statement.executeQuery(
       " SELECT   a.\"ID\", a.\"DB_ID\" " +
       " FROM    sybase11_sysobjects a " + 
       " WHERE   a.\"TYPE\" = 'P' ");

      while (temp12.next())
        objInfos.addElement(
            new ObjectInfo(temp12.getInt(1),temp12.getInt(2)));

      temp12.close();


      // mapStoredProcedures uses objInfos as its pick list and empties it, so the
      // removeAllElements that follows acts on an empty Vector.
      mapStoredProcedures(connection, objInfos, false);
      objInfos.removeAllElements();

      // end full map
      _parserIntelligence = null;

      // Privileges run after every object has been inserted; _mapUserPrivileges re-reads the user
      // list itself instead of using objInfos.
      _mapUserPrivileges(connection); 
      _addDependencies(); 

      statement.close();
      // The connection is released here on the normal path and in the three catch blocks; each
      // catch closes the statement first.
      databaseAccess.releaseRepositoryConnection(connection);
    }
    catch ( SQLException e )
    {
      // A failure to close the statement is ignored so the map exception below is still thrown
      // with the original cause.
      try
      {
        if (statement != null) statement.close();
      }catch (SQLException ex)
        { /* fall through */ }

      databaseAccess.releaseRepositoryConnection(connection);
      // The message is the localized failure text followed by the cause's message, with no
      // separator added.
      throw new MigrationSourceModelMapException(
          sResBundle.getString(SOURCE_MODEL_NOT_MAPPED) +
          e.getMessage());
    }
    // 
    // Clean up and rethrow as a source model map exception.
    //
    catch ( MigrationSQLException e )
    {
      try
      {
        if (statement != null) statement.close();
      }
      catch (SQLException ex)
      { /* fall through */ }
      databaseAccess.releaseRepositoryConnection(connection);
      throw new MigrationSourceModelMapException(
          sResBundle.getString(SOURCE_MODEL_NOT_MAPPED) +
          e.getMessage());
    }
    // 
    // Clean up and rethrow it.
    //
    catch ( MigrationStopException e )
    {
      try
      {
        if (statement != null) statement.close();
      }
      catch (SQLException ex)
      { /* fall through */ }
      databaseAccess.releaseRepositoryConnection(connection);
      // Rethrown as is, so callers can tell a stop from a mapping failure.
      throw e;
    }
	catch ( ParseException e )
    {
		// do nothing
	}
	finally	
	{ 
	  // turn map completion flag off
	 m_fullMap = false;
	}

    // Reached after a normal run and also after a swallowed ParseException, since that catch does
    // not return.
    _writeInfoLog(sResBundle.getString(SOURCE_MODEL_MAPPED));
  }

  /**
   * Takes procedures from the head of pickList until it is empty. For each one the text is read
   * from syscomments in COLID order and parsed with a reference to this object, so the parser can
   * call mapStoredProcedure to map a procedure it references first; that nested call removes the
   * other procedure from pickList and maps it at once. A procedure whose parse succeeds is popped
   * from procsInMemory and inserted with its private text, optional package and DDL. Failures are
   * counted, logged and rethrown only when rethrow is true; a stop is always rethrown.
   */
  public void mapStoredProcedures(Connection connection, Vector objInfos, boolean rethrow)
    throws MigrationSQLException,
           ParseException,
           SQLException, MigrationBadIdException,MigrationStopException
  {

    // Set up state variables
    repConnHolder = connection;
    // pickList is objInfos itself, so the caller's Vector is emptied.
    pickList = objInfos;
    rethrowHolder = rethrow;

    int               objectID = -1;
    Statement         statement = null;

    // Created on demand so this method also works when called on its own, outside a full map.
    if (_parserIntelligence == null)
      _parserIntelligence = new SybaseParserIntelligence(_serviceAccess);
    
    // The project id is re-read from the project service, so a standalone call does not depend on
    // a previous mapSourceModel.
    _projectId = _serviceAccess.getProjectService().getProjectId();
    _writeInfoLog(sResBundle.getString(MAPPING_PROCEDURES));

    // Nested mapStoredProcedure calls during a parse also remove entries, so one pass of this loop
    // can shrink the list by several procedures.
    while (!pickList.isEmpty())
    {
      // Pushes the procedure id onto procsInMemory. It is popped after parseStoredProcedure
      // returns, or removed when the procedure fails, so procsInMemory is the stack of procedures
      // being parsed, innermost last.
      ObjectInfo firstObjInfo = getNextProcInfo();
      // Removes the procedure from pickList before its text is read, so that a failure cannot leave
      // it at the head. A request for it made during its own parse then fails in setNextProc and
      // goes to the cyclic check, instead of parsing it again.
      finishedProcedure();
      // Read after finishedProcedure, from the ObjectInfo taken off the head before the removal.
      int      sourceObjectID = firstObjInfo.getSourceObjectId();
      int      sourceDatabaseID = firstObjInfo.getSourceDatabaseId();
      int      oracleObjectID = 0;
      String   objectProcedureName = "";
      String   declaredOwner = "";
      String   comment = "";
      ResultSet rset = null;
      String   origText = "";
      String   prefix = "";
      // A new Statement is created for each procedure, and each exit path below closes it.
      try
      {
        CancelOperation.isSet();
	statement = repConnHolder.createStatement();
        // Returns one row per syscomments chunk of the procedure, ordered by COLID so the chunks
        // join back into the full text. The joins to sysusers and syslogins pick up the owner's
        // login name, so a procedure whose owner has no login row returns no rows at all.
        rset = statement.executeQuery(
          " SELECT DISTINCT a.\"NAME\", b.\"COLID\", b.\"TEXT\",  f.\"NAME\", " +
          "e.\"NAME\" " +
          "  FROM   sybase11_sysobjects a, " +
          "sybase11_syscomments b, " +
          "sybase11_sysusers c, " +
          "        sybase11_sysdatabases e, " +
          "sybase11_syslogins f" +
          "  WHERE a.\"TYPE\"='P' " +
          " AND a.\"ID\" = b.\"ID\" " +
          " AND a.\"UID\" = c.\"UID\" " +
          "  AND f.\"SUID\" = c.\"SUID\" " +
          "  AND c.\"DB_ID\" = " + sourceDatabaseID +
          " AND a.\"ID\" = " + sourceObjectID +
          " AND a.\"DB_ID\" = " + sourceDatabaseID +
          " AND b.\"ID\" = " + sourceObjectID +
          " AND b.\"DB_ID\" = " + sourceDatabaseID +
          " AND e.\"DBID\" =  " +  sourceDatabaseID +
          " ORDER BY b.\"COLID\"" );

        // Only the first row supplies the procedure name, owner login and database name (prefix);
        // the loop below takes just the text of the remaining rows.
        if (rset.next())
        {
          objectProcedureName = rset.getString(1);
          origText += rset.getString(3);
          declaredOwner = rset.getString(4);
          prefix = rset.getString(5);
        }

        while (rset.next())
        {
          // Add the current line to origText
          origText += rset.getString(3);
        }
	
        // Add a couple linefeeds to terminate dash comments.
	origText += "\n\n";
	 
        // The Oracle id is allocated before parsing and passed to the parser; on a ParseException
        // the dependencies recorded under it are deleted.
        oracleObjectID = _oracleModel.getOracleUID();
        SybaseParser parser = new SybaseParser(_serviceAccess);
	String convertedText = null;

	if (origText != null)
  	{
	        if(!origText.equals(""))
        	{
			// The parser receives this object and may re-enter mapStoredProcedure, recursing as
			// deep as the chain of referenced procedures; getBytes uses the platform default
			// charset.
			ParseReturnClass  prc = parser.parseStoredProcedure ( sourceDatabaseID, origText.getBytes(), oracleObjectID, objectProcedureName, declaredOwner, sourceObjectID, this);

			// Pops the top of the stack; nested calls have already popped or removed their own
			// entries, so the top is this procedure's id.
			procsInMemory.removeElementAt(procsInMemory.size()-1);

			CoreNamedText    pkg = null;
			CoreNamedText    pvt = null;
			String privateText = null;
			String packageText = null;
			String packageName = null;
			String baseName = null;
			Vector ddl = null;

			// pkg is null when the parse produced no package, in which case packageName and
			// packageText go to the insert as null; pvt is read without a null check.
			pkg = prc.getPkg();

			if (pkg != null) {
				packageName = pkg.getName();
				packageText = pkg.getText();							
			}

			pvt = prc.getPvt();
			privateText = pvt.getText();
			baseName = pvt.getName();		
			ddl = prc.getDdl();

			_writeInfoLog(sResBundle.getString(PARSE_PROCEDURE_SUCCESS)+ prefix + "." + declaredOwner + "." + objectProcedureName);

			// The Oracle id, source ids, database name, owner, project id and both texts go to the
			// model in one call; ddl is passed as returned by the parser.
			_oracleModel.insertStoredProcedure(oracleObjectID, sourceObjectID, objectProcedureName,
                                           sourceDatabaseID, prefix, declaredOwner, _projectId,
                                           privateText, packageName, packageText, ddl   );

			// rset and statement are closed here only on success; the catch blocks close the
			// statement, which under JDBC also closes its open ResultSet.
			proceduresMapped++;
			rset.close();
			statement.close();
		}
		else //string is empty string
			throw new SQLException("There is no Text to parse: Is there a Login associated with the owner :" + declaredOwner);
	}
	else //text is null
		throw new SQLException("There is no Text to parse : Is there a Login associated with the owner :" + declaredOwner);

      }   /*** end try ***/
      catch (SQLException e)
      {
        // removeElement uses Integer.equals, so it removes the first entry with this id by value
        // wherever it sits in the stack, not only the top.
        procsInMemory.removeElement(new Integer(sourceObjectID));
        proceduresNotMapped++;
        try
        {
          if (statement != null) statement.close();
         }catch (SQLException ex)
          { /* fall through */ }
        _writeDebugLog("EXCEPTION : SybaseSourceModelMap.mapStoredProcedures(): " + e.getMessage());
        // This loop checks its own rethrow argument; nested calls check rethrowHolder, which holds
        // the same value.
        if (rethrow) throw e;
      }
      catch (ParseException e)
      {
        // A parse failure is written as an info log entry rather than an error, and dependencies
        // of the allocated Oracle id are deleted; failure of that deletion is ignored.
        procsInMemory.removeElement(new Integer(sourceObjectID));
        try
        {
          if (statement != null) statement.close();
          }catch (SQLException ex)
            { /* fall through */ }
          _logService.writeInfoLog(sResBundle.getString(PARSE_PROCEDURE_FAILURE) +
                                   prefix + "." + declaredOwner + "." +
                                   objectProcedureName + "; " + e.getMessage(),
            1, 1, 0, Logging.SCHEMA_OBJ_NONE, 0);
        proceduresNotMapped++;
        // delete any dependencies
        try { _serviceAccess.getDependencyService().deleteDependenciesOf(oracleObjectID); }
        catch (MigrationSQLException ex)
        { /* fall through */ }
        if (rethrow) throw e;
      }
      catch (MigrationSQLException e)
      {
        // Model insert failures are written to the error log; unlike a parse failure, no
        // dependencies are deleted.
        procsInMemory.removeElement(new Integer(sourceObjectID));
        proceduresNotMapped++;
        try
        {
          if (statement != null) statement.close();
        }catch (SQLException ex)
          { /* fall through */ }
        _writeErrorLog("EXCEPTION : SybaseSourceModelMap.mapStoredProcedures(): " +
                       prefix + "." + declaredOwner +
                       objectProcedureName + "; " + e.toString());
        if (rethrow) throw e;
      }
      catch (MigrationStopException e)
      {
        try
        {
          if (statement != null) statement.close();
        }catch (SQLException ex)
          {/*fall through*/ }
        // Always rethrown regardless of rethrow, so a cancel stops the loop even when other
        // failures are being tolerated.
        throw e;
      }
    }  // end while
    // In a full map the loose-dependency pass runs once all procedures are in, and
    // _parserIntelligence is kept until mapSourceModel drops it; a standalone call drops it here.
    if (m_fullMap)
    {
        _writeInfoLog("Resolving Loose Dependencies");
        _parserIntelligence.fixTempTables();
        _writeInfoLog("Successfully Resolved Loose Dependencies");
    } else
        // reset
        _parserIntelligence = null;

    _writeInfoLog(sResBundle.getString(PROCEDURES_MAPPED));
    // Procedure counts come from this object's counters, while package counts are read from the
    // Oracle model.
    _oracleModel.logSummary(
                             sResBundle.getString(NO_PROCEDURES_MAPPED),
                             proceduresMapped,
                             sResBundle.getString(NO_PROCEDURES_NOT_MAPPED),
                             proceduresNotMapped,
                             sResBundle.getString(PROCEDURES));
     _oracleModel.logSummary(
                             sResBundle.getString(NO_PACKAGES_MAPPED),
                             _oracleModel.getPackagesMapped(),
                             sResBundle.getString(NO_PACKAGES_NOT_MAPPED),
                             _oracleModel.getPackagesNotMapped(),
                             sResBundle.getString(PACKAGES));
  }            

  /*
  ** Map one specific stored procedure that is still waiting in the
  ** pick list. If it cannot be moved to the front of the list a
  ** cyclic dependency is checked for and -1 is returned.
  **
  ** Return the ID of the new OracleModel object.
  */
  public int mapStoredProcedure(String procName, String ownerName, int databaseID)
         throws MigrationSQLException,
         ParseException,
         SQLException, 
         MigrationBadIdException,
         MigrationStopException
  {

     // Called by the parser when a procedure being parsed references another one. If setNextProc
     // cannot move the named procedure to the head of pickList (unknown, already mapped, or still
     // being parsed) checkCyclicDependency warns when it is on the procsInMemory stack and -1 is
     // returned. Otherwise the procedure is mapped now with the same steps as one pass of
     // mapStoredProcedures, and its new Oracle id is returned.
     if ( setNextProc(procName, ownerName, databaseID) == false ) {
     checkCyclicDependency( procName,  ownerName,  databaseID );
     return -1;
     } 
  

    Statement         statement = null;
    int               oracleObjectID = 0;
 
    // After a successful setNextProc the list is never empty here; the else branch returns 0.
    if (!pickList.isEmpty())
    {
      // The named procedure is now at the head, so these two calls push its id and remove it from
      // pickList exactly as the outer loop does.
      ObjectInfo firstObjInfo = getNextProcInfo();
      finishedProcedure();
      int      sourceObjectID = firstObjInfo.getSourceObjectId();
      int      sourceDatabaseID = firstObjInfo.getSourceDatabaseId();
      String   objectProcedureName = "";
      String   declaredOwner = "";
      String   comment = "";
      ResultSet rset = null;
      String   origText = "";
      String   prefix = "";
      try
      {
        CancelOperation.isSet();
	// Uses repConnHolder, the connection of the outer mapStoredProcedures call, so this method may
	// only run while that call is in progress.
	statement = repConnHolder.createStatement();
        rset = statement.executeQuery(
          " SELECT DISTINCT a.\"NAME\", b.\"COLID\", b.\"TEXT\",  f.\"NAME\", " +
          "e.\"NAME\" " +
          "  FROM   sybase11_sysobjects a, " +
          "sybase11_syscomments b, " +
          "sybase11_sysusers c, " +
          "        sybase11_sysdatabases e, " +
          "sybase11_syslogins f" +
          "  WHERE a.\"TYPE\"='P' " +
          " AND a.\"ID\" = b.\"ID\" " +
          " AND a.\"UID\" = c.\"UID\" " +
          "  AND f.\"SUID\" = c.\"SUID\" " +
          "  AND c.\"DB_ID\" = " + sourceDatabaseID +
          " AND a.\"ID\" = " + sourceObjectID +
          " AND a.\"DB_ID\" = " + sourceDatabaseID +
          " AND b.\"ID\" = " + sourceObjectID +
          " AND b.\"DB_ID\" = " + sourceDatabaseID +
          " AND e.\"DBID\" =  " +  sourceDatabaseID +
          " ORDER BY b.\"COLID\"" );

          if (rset.next())
          {
            objectProcedureName = rset.getString(1);
            origText += rset.getString(3);
            declaredOwner = rset.getString(4);
            prefix = rset.getString(5);
          }

          while (rset.next())
          {
            // Add the current line to origText
            origText += rset.getString(3);
          }

          // Add a couple linefeeds to terminate dash comments.
          origText += "\n\n";

        oracleObjectID = _oracleModel.getOracleUID();
        SybaseParser parser = new SybaseParser(_serviceAccess);
        String convertedText = null;

        if (origText != null)
        {
             if(!origText.equals(""))
             {
                  // May recurse again through the parser; each level pushes its own id, and the
                  // level pops it after the parse returns.
                  ParseReturnClass  prc = parser.parseStoredProcedure ( sourceDatabaseID, origText.getBytes(), oracleObjectID, objectProcedureName, declaredOwner, sourceObjectID, this);
                  // Removes the last element, which is this procedure's id once the nested levels
                  // have popped their own.
                  procsInMemory.removeElementAt(procsInMemory.size()-1);
                  CoreNamedText    pkg = null;
                  CoreNamedText    pvt = null;
                  String privateText = null;
                  String packageText = null;
                  String packageName = null;
                  String baseName = null;
                  Vector ddl = null;

                  pkg = prc.getPkg();

                  if (pkg != null) {
                         packageName = pkg.getName();
                         packageText = pkg.getText();
                  }

                  pvt = prc.getPvt();
                  privateText = pvt.getText();
                  baseName = pvt.getName();
                  ddl = prc.getDdl();

                  _writeInfoLog(sResBundle.getString(PARSE_PROCEDURE_SUCCESS)+ prefix + "." + declaredOwner + "." + objectProcedureName);

                  _oracleModel.insertStoredProcedure(oracleObjectID, sourceObjectID, objectProcedureName,
                                           sourceDatabaseID, prefix, declaredOwner, _projectId,
                                           privateText, packageName, packageText, ddl   );

                  proceduresMapped++;
                  rset.close();
                  statement.close();
             }
             else //string is empty string
                     throw new SQLException("There is no Text to parse: Is there a Login associated with the owner :" + declaredOwner);
        }
        else //text is null
                     throw new SQLException("There is no Text to parse : Is there a Login associated with the owner :" + declaredOwner);

          }   /*** end try ***/
          catch (SQLException e)
          {
            procsInMemory.removeElement(new Integer(sourceObjectID));
            proceduresNotMapped++;
            try
            {
              if (statement != null) statement.close();
             }catch (SQLException ex)
              { /* fall through */ }
            _writeDebugLog("EXCEPTION : SybaseSourceModelMap.mapStoredProcedures(): " + e.getMessage());
            // rethrowHolder carries the outer call's rethrow flag; when it is false the failure is
            // only counted and logged, and the method returns the id as last set.
            if (rethrowHolder) throw e;
          }
          catch (ParseException e)
          {
            procsInMemory.removeElement(new Integer(sourceObjectID));
            try
            {
              if (statement != null) statement.close();
              }catch (SQLException ex)
                { /* fall through */ }
              _logService.writeInfoLog(sResBundle.getString(PARSE_PROCEDURE_FAILURE) +
                                       prefix + "." + declaredOwner + "." +
                                       objectProcedureName + "; " + e.getMessage(),
                1, 1, 0, Logging.SCHEMA_OBJ_NONE, 0);
            proceduresNotMapped++;
            // delete any dependencies
            try { _serviceAccess.getDependencyService().deleteDependenciesOf(oracleObjectID); }
            catch (MigrationSQLException ex)
            { /* fall through */ }
            if (rethrowHolder) throw e;
          }
          catch (MigrationSQLException e)
          {
            procsInMemory.removeElement(new Integer(sourceObjectID));
            proceduresNotMapped++;
            try
            {
              if (statement != null) statement.close();
            }catch (SQLException ex)
              { /* fall through */ }
            _writeErrorLog("EXCEPTION : SybaseSourceModelMap.mapStoredProcedures(): " +
                           prefix + "." + declaredOwner +
                           objectProcedureName + "; " + e.toString());
            if (rethrowHolder) throw e;
          }
          catch (MigrationStopException e)
          {
            try
            {
              if (statement != null) statement.close();
            }catch (SQLException ex)
              {/*fall through*/ }
            throw e;
          }

        // The returned id is 0 if the failure came before getOracleUID, otherwise the id allocated
        // for this procedure even when its parse failed.
        return oracleObjectID;
    } else
        return oracleObjectID;

  }

  /*
  ** Warns when the given procedure is already being mapped, i.e. the
  ** procedures in memory depend on each other cyclically.
  */
   public void checkCyclicDependency(String objectProcedureName, String declaredOwner,
    int sourceDatabaseID) {
        // Resolves the owner name and then the procedure name to a source id through
        // _parserIntelligence, then looks the id up in procsInMemory. A match means the requested
        // procedure is still being parsed further up the call chain, so a warning is logged and
        // the whole stack is printed in push order, e.g. "p_outer:p_inner:"; no match (already
        // mapped or unknown) logs nothing.
        int sourceOwnerID = _parserIntelligence.getSourceOwnerID(sourceDatabaseID, declaredOwner);
        int sourceObjectID = _parserIntelligence.getSourceID("P", sourceDatabaseID, sourceOwnerID, objectProcedureName);
        // Integer.equals compares by value, so a freshly boxed id finds the one pushed by
        // getNextProcInfo.
        if (procsInMemory.contains(new Integer(sourceObjectID))) {
           _writeWarningLog("Cyclic Dependency between procedures, see errorlog");
           System.out.println("WARNING : Cyclic dependency within the following procedures:");
           for (int i  = 0; i < procsInMemory.size(); i++) {
               String currName = _parserIntelligence.getSourceName(
                  (Integer)procsInMemory.elementAt(i));
               System.out.print(currName+":");
           }
           System.out.println("");
           return;
      } 

  }

  /*
  ** This routine should be called whenever starting a new procedure.
  ** It returns the ObjectInfo to be processed.
  */
  public ObjectInfo getNextProcInfo()
  {
      // Caller must check that pickList is not empty, since firstElement throws
      // NoSuchElementException on an empty Vector. The head is pushed onto procsInMemory but left
      // in the list; finishedProcedure removes it.
      ObjectInfo temp = (ObjectInfo)pickList.firstElement();
      procsInMemory.addElement(new Integer(temp.getSourceObjectId()));
      return temp;
  }

  /*
  ** This routine is called before a procedure is parsed.
  ** It removes the procedure from the pick list.
  */
  public void finishedProcedure() {
      // Removes the head; removeElementAt throws on an empty list, so this must follow
      // getNextProcInfo.
      pickList.removeElementAt(0);
  }

  /**
   * Returns false when the procedure is unknown (source id -1) or not waiting in pickList. On a
   * match the entry is moved to index 0. The enumeration then goes on correctly: moving B in
   * [A,B,C] gives [B,A,C], and the next index read, 2, is still C. The scan does not stop at the
   * first match, so if the id were listed twice the later entry would end up at the head.
   */
  public boolean setNextProc(String procName, String ownerName, int databaseID) {
      int dex = 0;
      boolean setSuccess = false;
      int sourceOwnerID = _parserIntelligence.getSourceOwnerID(databaseID, ownerName);
      int sourceObjectID = _parserIntelligence.getSourceID("P", databaseID, sourceOwnerID, procName);
      if (sourceObjectID == -1) 
         return false; 
      for (Enumeration e = pickList.elements(); e.hasMoreElements(); ) {
           ObjectInfo temp = (ObjectInfo)e.nextElement();
           if ((temp.getSourceDatabaseId() == databaseID) &&
                (temp.getSourceObjectId() == sourceObjectID)) {
                pickList.removeElementAt(dex);
                pickList.insertElementAt(temp, 0);
                setSuccess = true;
          }
          dex++;
      }
      return setSuccess;
   }


  //
  // Map all triggers for a source schema (database) to Oracle.
  //
  // Failure on the trigger level will not cause an exception
  // at this level unless rethrow is set.
  //
  public void mapTriggers(Connection connection, Vector objInfos, boolean rethrow)
    throws MigrationSQLException, ParseException, SQLException,
           MigrationBadIdException,MigrationStopException
  {
    // Maps the triggers listed in objInfos in list order, leaving the list unchanged. For each
    // trigger its syscomments text is joined in COLID order and parsed with parseTriggerText. The
    // text of each returned DDL item is collected into a list of strings, and the result is
    // inserted with insertTrigger. Success and failure counts are local to this call, and failures
    // are rethrown only when rethrow is true.
    Statement  statement  = null;

    // Set up state variables
    int successes = 0;
    int failures = 0;

    // Created on demand, as in the other public mappers, so the parser always has a lookup source.
    if (_parserIntelligence == null)
      _parserIntelligence = new SybaseParserIntelligence(_serviceAccess);
    
    _projectId = _serviceAccess.getProjectService().getProjectId();

    _writeInfoLog(sResBundle.getString(MAPPING_TRIGGERS));

    // The count is read once; objInfos must not change during the loop.
    int cnt = objInfos.size();
    for (int loopNo = 0; loopNo < cnt; loopNo++)
    {
      ObjectInfo objInfo = ((ObjectInfo)objInfos.elementAt(loopNo));

      int    sourceObjectID = objInfo.getSourceObjectId();
      int    sourceDatabaseID = objInfo.getSourceDatabaseId();
      int    oracleObjectID = 0;
      String   objectTriggerName = null;
      String prefix = null;
      String declaredOwner = null;


      try
      {
        CancelOperation.isSet();
        // Set up database variables and open connection
         
        statement = connection.createStatement(); 

        // Same chunk query as for procedures with TYPE 'TR': one row per text chunk, and none when
        // the owner has no login row.
        ResultSet rset = statement.executeQuery(
          "SELECT DISTINCT a.\"NAME\", b.\"COLID\", b.\"TEXT\",  f.\"NAME\", " +
          "e.\"NAME\" " +
          "  FROM   sybase11_sysobjects a, " +
          "sybase11_syscomments b, " +
          "sybase11_sysusers c, " +
          " sybase11_sysdatabases e, " +
          "sybase11_syslogins f" +
          " WHERE a.\"TYPE\"='TR' " +
          " AND a.\"ID\" = b.\"ID\" " +
          " AND a.\"UID\" = c.\"UID\" " +
          "  AND f.\"SUID\" = c.\"SUID\" " +
          "  AND c.\"DB_ID\" = " + sourceDatabaseID +
          " AND a.\"ID\" = " + sourceObjectID +
          " AND a.\"DB_ID\" = " + sourceDatabaseID +
          " AND b.\"ID\" = " + sourceObjectID +
          " AND b.\"DB_ID\" = " + sourceDatabaseID +
          " AND e.\"DBID\" =  " +  sourceDatabaseID +
       " ORDER BY b.\"COLID\"");

        String triggerText = "";

        // The first row gives the trigger name, owner login and database name; later rows add only
        // text.
        if (rset.next())
        {
          objectTriggerName = rset.getString(1);
          triggerText += rset.getString(3);
          declaredOwner = rset.getString(4);
          prefix = rset.getString(5);
        }

        while (rset.next())
        {
          // Add the current line to triggerText
          triggerText += rset.getString(3);
        }

        // Add a couple linefeeds to terminate dash comments.
        triggerText += "\n\n";

        // Get the oracle ID and parse
        oracleObjectID = _oracleModel.getOracleUID();

        // Parse the trigger text
        SybaseParser parser = new SybaseParser(_serviceAccess);
        
        // sourceDatabaseID   = identity of source db containing the source schemas
        // triggerText        = trigger text to map
        // oracleObjectID     = identity of Oracle accounting table row
        // objectTriggerName  = name of trigger
        // declaredOwner      = name of trigger's declared owner
        // sourceObjectID     = id of the trigger object
        // this               = reference to the SybaseSourceModelMap instance
        ParseReturnClass  prc = parser.parseTriggerText
                                (sourceDatabaseID,
                                triggerText,
                                oracleObjectID,
                                objectTriggerName,
                                declaredOwner,
                                sourceObjectID,
                                this);
                                
        // create PL/SQL from parser results
        CoreNamedText pvt = prc.getPvt();
        // The private text is read from pvt without a null check; prc.getPkg is not used for
        // triggers.
        String text = pvt.getText();
        String referencesClause = null;
        Vector sideTToPls = null;

        // Associated DDL
        Vector ddl = prc.getDdl();
        // When the parser returns no DDL, null is passed to insertTrigger; otherwise each
        // NamedText contributes its text, in the parser's order.
        if (ddl != null)
        {
          sideTToPls = new Vector();

          Enumeration enumer = ddl.elements();

          while (enumer.hasMoreElements())
          {
              sideTToPls.addElement(
                ((NamedText)enumer.nextElement()).getText());
          }
        }
        
        _writeInfoLog(sResBundle.getString(PARSE_TRIGGER_SUCCESS) + objectTriggerName);
        // Trigger failures, unlike procedure parse failures, go to the error log with the database
        // name, owner and trigger name.
        _oracleModel.insertTrigger(oracleObjectID,
          sourceObjectID,
          objectTriggerName,
          prefix,
          declaredOwner,
          sourceDatabaseID,
          _projectId,
          text,
          sideTToPls);

        successes++;
        rset.close();
        // Closing the statement also closes rset; the catch blocks rely on that, since they close
        // only the statement.
        statement.close();
      }
      catch (ParseException e)
      {
        try
        {
          if (statement != null) statement.close();
        }catch (SQLException ex)
          { /* fall through */ }

        // The names in this message are null if the failure came before the first row was read.
        _writeErrorLog(sResBundle.getString(PARSE_TRIGGER_FAILURE) +
                       prefix + "." +
                       declaredOwner + "." +
                       objectTriggerName + "; " +
                       e.getMessage());
        failures++;

        // delete any dependencies
        try { _serviceAccess.getDependencyService().deleteDependenciesOf(oracleObjectID); }
        catch (MigrationSQLException ex)
        { /* fall through */ }
        // Dependencies recorded under the allocated Oracle id are removed before the optional
        // rethrow, so a failed trigger leaves none behind.
        if (rethrow) throw e;
      }
      catch (SQLException e)
      {
        failures++;
        try
        {
          if (statement != null) statement.close();
        }catch (SQLException ex)
          { /* fall through */ }
          _writeDebugLog("EXCEPTION : SybaseSourceModelMap.mapTriggers(): " + e.getMessage());
          if (rethrow) throw e;
      }
      catch (MigrationSQLException e)
      {
        failures++;
        try
        {
          if (statement != null) statement.close();
        }catch (SQLException ex)
          { /* fall through */ }
          _writeErrorLog("EXCEPTION : SybaseSourceModelMap.mapTriggers(): " +
                         prefix + "." + declaredOwner +
                         objectTriggerName + "; " + e.toString());
          if (rethrow) throw e;
      }
      catch (MigrationStopException e)
      {
        try
        {
          if (statement != null) statement.close();
        }catch (SQLException ex)
          { /*fall through */ }
        throw e;
      }
    } // for

    // reset
    if (!m_fullMap)
        _parserIntelligence = null;

    // The summary uses this call's own counters, so each call reports only the triggers it was
    // given.
    _writeInfoLog(sResBundle.getString(TRIGGERS_MAPPED));
    _oracleModel.logSummary(
        sResBundle.getString(NO_TRIGGERS_MAPPED),
        successes,
        sResBundle.getString(NO_TRIGGERS_NOT_MAPPED),
        failures,
        sResBundle.getString(TRIGGERS));
  }

  //
  // Map all views for a source schema (database) to Oracle.
  //
  // Failure on the view level will not cause an exception
  // at this level unless rethrow is set.
  //
  public void mapViews(Connection connection, Vector objInfos, boolean rethrow)
    throws MigrationSQLException, ParseException, SQLException,
    MigrationBadIdException,MigrationStopException
  {
    // Maps the views listed in objInfos in order, with the same per-object pattern as mapTriggers.
    // parseViewText returns the mapped view text directly and there is no DDL, so insertView gets
    // that string. Counts are local, and failures are rethrown only when rethrow is true.
    Statement  statement  = null;

    // Set up state variables
    int successes = 0;
    int failures = 0;

    if (_parserIntelligence == null)
      _parserIntelligence = new SybaseParserIntelligence(_serviceAccess);

    // As in mapTriggers, the project id comes from the project service rather than _projectId.
    _projectId = _serviceAccess.getProjectService().getProjectId();

    _writeInfoLog(sResBundle.getString(MAPPING_VIEWS));

    int cnt = objInfos.size();
    for (int loopNo = 0; loopNo < cnt; loopNo++)
    {
      ObjectInfo objInfo = ((ObjectInfo)objInfos.elementAt(loopNo));

      int    sourceObjectID = objInfo.getSourceObjectId();
      int    sourceDatabaseID = objInfo.getSourceDatabaseId();
      int    oracleObjectID = 0;
      String objectViewName = null;
      String prefix = null;
      String declaredOwner = null;

      try
      {
        CancelOperation.isSet();
        // Set up database variables and open connection
        statement = connection.createStatement();

        // One row per text chunk of a type 'V' object, in COLID order, restricted to the given
        // database.
        ResultSet rsetBits = statement.executeQuery
          ("SELECT DISTINCT a.\"NAME\", b.\"COLID\", b.\"TEXT\", " +
          "f.\"NAME\", e.\"NAME\" " +
          "FROM sybase11_sysobjects a, " +
          "sybase11_syscomments b, " +
          "sybase11_sysusers c, " +
          "sybase11_sysdatabases e, " +
          "sybase11_syslogins f " +
          " WHERE a.\"TYPE\"='V' " +
          " AND a.\"ID\" = b.\"ID\" " +
          " AND a.\"UID\" = c.\"UID\" " +
          "  AND f.\"SUID\" = c.\"SUID\" " +
          "  AND c.\"DB_ID\" = " + sourceDatabaseID +
          " AND a.\"ID\" = " + sourceObjectID +
          " AND a.\"DB_ID\" = " + sourceDatabaseID +
          " AND b.\"ID\" = " + sourceObjectID +
          " AND b.\"DB_ID\" = " + sourceDatabaseID +
          " AND e.\"DBID\" =  " +  sourceDatabaseID + " " +
          "ORDER by b.\"COLID\"");

        String viewText = "";
        // Name, owner login and database name come from the first row only.
        if (rsetBits.next())
        {
          objectViewName = rsetBits.getString(1);
          viewText += rsetBits.getString(3);
          declaredOwner = rsetBits.getString(4);
          prefix = rsetBits.getString(5);
        }

        while (rsetBits.next())
        {
          // Add the current line to viewText
          viewText += rsetBits.getString(3);
        }

        // Add a couple linefeeds to terminate dash comments.
        viewText += "\n\n";

        // Get the oracle ID and parse
        oracleObjectID = _oracleModel.getOracleUID();

        // Parse the view text
        SybaseParser parser = new SybaseParser(_serviceAccess);

        // The returned string is the Oracle text stored for the view; this object is passed so the
        // parser can look things up through it.
        String privateText = parser.parseViewText
                                   (sourceDatabaseID,
                                   viewText,
                                   oracleObjectID,
                                   objectViewName,
                                   declaredOwner,
                                   sourceObjectID,
                                   this);

        // The database name is stored as the view's prefix, as for triggers and procedures.
        _oracleModel.insertView(oracleObjectID,
          sourceObjectID,
          objectViewName,
          prefix,
          declaredOwner,
          sourceDatabaseID,
          _projectId,
          privateText);

        successes++;
        rsetBits.close();
        statement.close();
      }
      catch (ParseException e)
      {
        failures++;
        try
        {
          if (statement != null) statement.close();
        }catch (SQLException ex)
          { /* fall through */ }
        // No separator is added between owner and view name in this message.
        _writeErrorLog(sResBundle.getString(PARSE_VIEW_FAILURE)+
                       prefix + "." + declaredOwner +
                       objectViewName + "; " + e.getMessage());
        // delete any dependencies
        try { _serviceAccess.getDependencyService().deleteDependenciesOf(oracleObjectID); }
        catch (MigrationSQLException ex)
        { /* fall through */ }
        if (rethrow) throw e;
      }
      catch (SQLException e)
      {
        failures++;
        try
        {
          if (statement != null) statement.close();
         }catch (SQLException ex)
          { /* fall through */ }
        _writeDebugLog("EXCEPTION : SybaseSourceModelMap.mapViews(): " + e.getMessage());
        if (rethrow) throw e;
      }
      catch (MigrationSQLException e)
      {
        failures++;
        try
        {
          if (statement != null) statement.close();
         }catch (SQLException ex)
            { /* fall through */ }
            _writeErrorLog("EXCEPTION : SybaseSourceModelMap.mapViews(): " +
                           prefix + "." + declaredOwner + objectViewName +
                           "; " + e.toString());
          if (rethrow) throw e;
      }
      catch (MigrationStopException e)
      {
        try
        {
          if (statement != null) statement.close();
        }catch (SQLException ex)
          { /*fall through */ }
        throw e;
      }
    } // for

    // reset
    if (!m_fullMap)
        _parserIntelligence = null;

    _writeInfoLog(sResBundle.getString(VIEWS_MAPPED));
    _oracleModel.logSummary(
        sResBundle.getString(NO_VIEWS_MAPPED),
        successes,
        sResBundle.getString(NO_VIEWS_NOT_MAPPED),
        failures,
        sResBundle.getString(VIEWS));
  }

  //
  // Maps each source database to an Oracle tablespace.
  //
  private void _mapTablespaces(Connection connection, Vector objInfos)
  throws MigrationStopException
  {
    // Builds one tablespace per source database. The database name and size come from its
    // sysusages fragments that fall inside a sysdevices range with cntrltype 0, and the owner is
    // always "dbo". Failures are logged per database and the loop goes on; only a stop leaves the
    // method.
    Statement  statement  = null;

    // Set up state variables
    int successes = 0;
    int failures = 0;

    _writeInfoLog(sResBundle.getString(MAPPING_TABLESPACES));
    int cnt = objInfos.size();

    for (int loopNo = 0; loopNo < cnt; loopNo++)
    {
      ObjectInfo objInfo = ((ObjectInfo)objInfos.elementAt(loopNo));

      // Get the sourceDatabaseID of the database to map
      int   sourceDatabaseID = objInfo.getSourceDatabaseId();

      // Initialize the variables every loop
      String tablespaceName = null;
      String ownerName = null;
      int    sizeInMb = 0;

      try
      {
        CancelOperation.isSet();

        // Set up database variables and open connection
        statement = connection.createStatement();

        // Returns one row per fragment of the database, each repeating the database name.
        ResultSet rset = statement.executeQuery(
         " SELECT d.\"NAME\", u.\"SIZE\"" +
         "  FROM sybase11_sysdatabases d, sybase11_sysusages u, sybase11_sysdevices v " +
         " WHERE d.dbid=u.dbid  AND u.vstart between v.low and v.high " +
         " AND cntrltype = 0 "+
         " AND d.dbid = " + sourceDatabaseID);


        // Each fragment is divided separately with integer division, so fragment sizes 1024 and
        // 300 add 2 + 0 = 2. With no rows the name stays null and the size 0, and the insert below
        // is still attempted.
        while (rset.next())
        {
          tablespaceName = rset.getString(1);
          // Map table space size in MB from the size columns of all the database's fragments.
          sizeInMb += rset.getInt(2) / 512;
        }

        // Every tablespace gets the fixed owner "dbo", as the roles do in _mapRoles.
        ownerName = "dbo";

        _oracleModel.insertTablespace(
           sourceDatabaseID,
           tablespaceName,
           sizeInMb,
           ownerName,
           _projectId);

        successes++;
        rset.close();
        statement.close();
      } // try
      catch (SQLException e)
      {
        failures++;
        try
        {
          if (statement != null) statement.close();
         }catch (SQLException ex)
            { /* fall through */ }
        // In this mapper and the others, SQLException goes to the debug log and
        // MigrationSQLException to the error log.
        _writeDebugLog("EXCEPTION : SybaseSourceModelMap.mapTablespaces(): " +
              tablespaceName + ", " + e.getMessage());
      }
      catch (MigrationSQLException e)
      {
        failures++;
        try
        {
          if (statement != null) statement.close();
        }catch (SQLException ex)
          {/* fall through */ }
          _writeErrorLog("EXCEPTION : SybaseSourceModelMap.mapTablespaces(): " +
                         tablespaceName + "; " + e.toString());
      }
      catch (MigrationStopException e)
      {
        try
        {
          if (statement != null) statement.close();
        }catch (SQLException ex)
          {/* fall through */ }
        throw e;
      }
    } // for

    _writeInfoLog(sResBundle.getString(TABLESPACES_MAPPED));
    _oracleModel.logSummary(
                            sResBundle.getString(NO_TABLESPACES_MAPPED),
                            successes,
                            sResBundle.getString(NO_TABLESPACES_NOT_MAPPED),
                            failures,
                            sResBundle.getString(TABLESPACES));
  }

  /**
   * For each (UID, database) pair it looks up the login name and inserts a user with that name. A
   * user with no matching login row counts as neither success nor failure. After the loop one
   * emulation user and package is created for the database of the last entry (sourceDatabaseID
   * stays 0 for an empty list), and it counts as one more success or failure.
   */
  private void _mapUsers(Connection connection, Vector objInfos)
  throws MigrationStopException
  {
    Statement  statement  = null;
    int        sourceObjectID;
    int        sourceDatabaseID = 0;
    String     userName = "";

    // Set up state variables
    int successes = 0;
    int failures = 0;

    _writeInfoLog(sResBundle.getString(MAPPING_USERS));
    int cnt = objInfos.size();

    for (int loopNo = 0; loopNo < cnt; loopNo++)
    {
      ObjectInfo objInfo = ((ObjectInfo)objInfos.elementAt(loopNo));

      sourceObjectID = objInfo.getSourceObjectId();
      sourceDatabaseID = objInfo.getSourceDatabaseId();

      try
      {
        CancelOperation.isSet();

        // Set up database variables and open connection
        statement = connection.createStatement();

        // Users are named by their login (syslogins.NAME), not by their sysusers name.
        ResultSet rset = statement.executeQuery(
          "SELECT l.\"NAME\"  FROM sybase11_sysusers u, sybase11_syslogins l " +
          "WHERE u.\"UID\" = " + sourceObjectID +
          " AND u.\"DB_ID\" = " + sourceDatabaseID + 
          " AND l.\"SUID\"  = u.\"SUID\" "); 

        // At most one row is used; additional rows for the same UID are ignored.
        if (rset.next())
        {
          // A second cancel check just before the insert, since the insert is the costly part of
          // each pass.
          CancelOperation.isSet();
          userName = rset.getString(1);

          _oracleModel.insertUser(userName, sourceObjectID,
                                 sourceDatabaseID, _projectId);
          successes++;
        }

        rset.close();
        statement.close();
      } // try
      catch (SQLException e)
      {
        failures++;
        try
        {
          if (statement != null) statement.close();
        }catch (SQLException ex)
          { /* fall through */ }
          _writeDebugLog("EXCEPTION : SybaseSourceModelMap.mapUsers(): " +
                         e.getMessage());
      }
      catch (MigrationSQLException e)
      {
        failures++;
        try
        {
          if (statement != null) statement.close();
        }catch (SQLException ex)
          { /* fall through */ }
        _writeErrorLog("EXCEPTION : SybaseSourceModelMap.mapUsers(): " +
                       _oracleModel.getSrcDatabaseName(sourceDatabaseID) + "." +
                       userName + "; " +
                       e.toString());
      }
      catch (MigrationStopException e)
      {
        try
        {
          if (statement != null) statement.close();
        }catch (SQLException ex)
          { /* fall through */ }
        throw e;
      }
    } // for
    // create the emulation user and package
    try
    {
        // Runs once, outside the loop, with the database id left by the last pass.
        _oracleModel.createEmulationUserAndPackage(_projectId, sourceDatabaseID);
        successes++;
    }
    catch(MigrationSQLException e)
    {
            failures++;
            try
            {
              if (statement != null) statement.close();
            }catch (SQLException ex)
              { /* fall through */ }
            _writeErrorLog("EXCEPTION : SybaseSourceModelMap.mapUsers(): " +
                       _oracleModel.getSrcDatabaseName(sourceDatabaseID) + "." +
                       "omwb_emulation" + "; " +
                       e.toString());
    }

    _writeInfoLog(sResBundle.getString(USERS_MAPPED));
    _oracleModel.logSummary(
                            sResBundle.getString(NO_USERS_MAPPED),
                            successes, sResBundle.getString(NO_USERS_NOT_MAPPED),
                            failures, sResBundle.getString(USERS));
  }

  /**
   * For each group id it reads the group name. It then collects the object permissions granted to
   * or revoked from the group and the login names of its member users, and inserts a role owned by
   * "dbo". One insert is made per sysusers row with that UID in the database. Failures are counted
   * per group and the loop continues; only a stop leaves the method.
   */
  private void _mapRoles(Connection connection, Vector objInfos)
  throws MigrationStopException
  {
    Statement  statement  = null;
    Statement  langStmt   = null;

    // Set up state variables
    int successes = 0;
    int failures = 0;

    _writeInfoLog(sResBundle.getString(MAPPING_ROLES));
    int cnt = objInfos.size();

    for (int loopNo = 0; loopNo < cnt; loopNo++)
    {
      ObjectInfo objInfo = ((ObjectInfo)objInfos.elementAt(loopNo));

      int    groupID = objInfo.getSourceObjectId();
      int    sourceDatabaseID = objInfo.getSourceDatabaseId();
      String groupName = null;

      // Initialize the variables every loop
      try
      {
        CancelOperation.isSet();

        // Set up database variables and open connection
        statement = connection.createStatement();
        // A second Statement is needed because rsetGroups stays open while query1 and query2 run.
        // Executing another query on the same Statement would close it.
        langStmt = connection.createStatement();

        // Stays open across the inner queries, which is why those run on langStmt.
        ResultSet rsetGroups = statement.executeQuery(
          " SELECT g.\"NAME\"  FROM sybase11_sysusers g  WHERE g.\"UID\" = " +
          groupID +
          " AND g.\"DB_ID\" = " + sourceDatabaseID);

        // now get all the rest of the info for each role/group
        while (rsetGroups.next())
        {
          groupName = rsetGroups.getString(1);

          // Permissions held by the group on tables, views and procedures. PROTECTTYPE 0 and 1 map
          // to GRANT and 2 to REVOKE, and the action name comes from syssptvalues rows of type
          // 'T'.
          String query1  =
" SELECT DISTINCT decode(a.\"PROTECTTYPE\",0,'GRANT',1,'GRANT',2,'REVOKE'), " +
"        c.name, " +
"        d.\"ID\", d.\"TYPE\", " +
"        b.name " +
" FROM sybase11_sysprotects a, "+
" sybase11_sysusers b, sybase11_syssptvalues c, sybase11_sysobjects d " +
" WHERE b.db_id = " + sourceDatabaseID +
" AND a.db_id = " + sourceDatabaseID +
" AND d.db_id = " + sourceDatabaseID +
" AND d.\"ID\" = a.\"ID\" " +
" AND b.\"UID\" = a.\"UID\" " +
" AND c.\"NUMBER\" = a.\"ACTION\" " +
" AND c.\"TYPE\" = 'T' " +
" AND a.\"UID\" = " + groupID +
" AND c.\"NAME\" is not null " +
" AND (d.\"TYPE\" = 'U' OR d.\"TYPE\" = 'V' OR d.\"TYPE\" = 'P') ";

         // Members are the group's users below the role domain, named by their login names.
         String query2 =
         " SELECT b.name "                 +
         " FROM sybase11_sysusers a, sybase11_syslogins b"    +
         " WHERE a.gid = "+ groupID +
         " AND a.\"UID\" < " + _sSQL_SERVER_ROLE_DOMAIN +
         " AND a.\"SUID\" = b.\"SUID\" "           +
         " AND a.db_id = " + sourceDatabaseID;

          // rset2 is read to the end before query2 runs, because executing another query on
          // langStmt closes rset2 under JDBC.
          ResultSet rset2 = langStmt.executeQuery( query1);

          Vector permissionVector = new Vector();
          ResultSet rset3 = null;

          while (rset2.next())
          {
            permissionVector.addElement(
                new PrivInfo(
                   rset2.getString(1),
                   rset2.getString(2),
                   rset2.getInt(3),
                   rset2.getString(4),
                   sourceDatabaseID,
                   rset2.getString(5)));
          }

          // rset2 is already closed by this call, so the later rset2.close() acts on a closed
          // result set, which JDBC allows.
          rset3 = langStmt.executeQuery(query2);
          Vector memberVector = new Vector();

          while (rset3.next())
          {
            memberVector.addElement(new PrivInfo(rset3.getString(1)));
          }

          // Permissions and members go in together with the group name, owner "dbo", group id,
          // database id and project id.
          _oracleModel.insertRole(permissionVector,
                                      memberVector,
                                      groupName,
                                      "dbo",
                                      groupID,
                                      sourceDatabaseID,
                                      _projectId,
                                      _typeMappings);
          // Counted per sysusers row, so a group listed twice in objInfos is inserted and counted
          // twice.
          successes++;
          rset2.close();
          rset3.close();
        }

        rsetGroups.close();
        statement.close();
        langStmt.close();
      }
      catch (SQLException e)
      {
        failures++;
        try
        {
          if (statement != null) statement.close();
        }catch (SQLException ex)
          { /* fall through */ }
           try
           {
               if (langStmt != null) langStmt.close();
           }catch (SQLException ex) {
               /* fall through */
           }
          _writeDebugLog("EXCEPTION : SybaseSourceModelMap.mapRoles() " +
                         e.getMessage());
      }
      catch (MigrationSQLException e)
      {
        failures++;
        try
        {
          if (statement != null) statement.close();
          if (langStmt != null) langStmt.close();
         }catch (SQLException ex)
            { /* fall through */ }
            _writeErrorLog("EXCEPTION : SybaseSourceModelMap.mapRoles(): " +
                           _oracleModel.getSrcDatabaseName(sourceDatabaseID) +
                           "." + groupName + "; " + e.toString());
      }
      catch (MigrationStopException e)
      {
        try
        {
           if (statement != null) statement.close();
           if (langStmt != null) langStmt.close();
        }catch (SQLException ex)
           { /* fall through */ }
        throw e;
      }
    } // for

    _writeInfoLog(sResBundle.getString(ROLES_MAPPED));
    _oracleModel.logSummary(
                            sResBundle.getString(NO_ROLES_MAPPED),
                            successes, sResBundle.getString(NO_ROLES_NOT_MAPPED),
                            failures, sResBundle.getString(ROLES));
  }

  //
  // Map all tables for a system (source database) to Oracle.
  //
  // Failure on the table level will not cause an exception
  // at this level. The exception is caught at the schema level.
  //
  private void _mapTables(Connection connection, Vector objInfos)
  throws MigrationStopException
  {
    // For each table it reads all its columns in one query and builds a ColumnInfo per column,
    // with precision and type adjustments and the column default resolved through _baseType and
    // _columnDefault. The table is then inserted under the qualified name database.user.table, in
    // the tablespace named after its database, with the Sybase service's ODBC data source as
    // dblink. Failures are counted per table; a default or base-type lookup failure fails the
    // whole table.
    Statement  statement = null;
    String     qualName = null;

    // Set up state variables
    int successes = 0;
    int failures = 0;

    _writeInfoLog(sResBundle.getString(MAPPING_TABLES));
    int cnt = objInfos.size();

    for (int        loopNo = 0; loopNo < cnt; loopNo++)
    {
      ObjectInfo objInfo = ((ObjectInfo)objInfos.elementAt(loopNo));

      int        sourceObjectID = objInfo.getSourceObjectId();
      int        sourceDatabaseID = objInfo.getSourceDatabaseId();
      Vector     v = new Vector();
      String     objectTableName = null;
      String     declaredOwner = null;
      String     prefix = null;
      String     userName = null;
      int        dataLength = 0;
      int        keyCount = 0;
      int        i = 0;

      try
      {
        CancelOperation.isSet();

        // Set up database variables and open connection
        statement = connection.createStatement();

        // One row per column ordered by COLID; every row repeats the table name, owner user,
        // database name and owner login.
        ResultSet rsetColumnDefs = statement.executeQuery(
        "select DISTINCT a.\"NAME\", b.\"NAME\",  c.\"NAME\", " +
        "c.\"COLID\", d.\"NAME\",  c.\"LENGTH\", c.\"PREC\", c.\"SCALE\", " +
        "c.\"STATUS\",  c.\"USERTYPE\", c.\"TYPE\", c.\"CDEFAULT\",  " +
        "e.\"NAME\", f.\"NAME\" " +
        " from sybase11_sysobjects a, " +
        "sybase11_sysusers b, " +
        "sybase11_syscolumns c,  " +
        "sybase11_systypes d, " +
        "sybase11_sysdatabases e, sybase11_syslogins f " +
        " where a.\"TYPE\"='U' " +
        " and a.\"ID\" = " + sourceObjectID +
        " and b.\"UID\" = a.\"UID\" " +
        " and a.\"ID\" = c.\"ID\" " +
        " and d.\"USERTYPE\" = c.\"USERTYPE\" " +
        " and a.\"DB_ID\" = " + sourceDatabaseID +
        " and a.\"DB_ID\" = b.\"DB_ID\" " +
        " and b.\"DB_ID\" = c.\"DB_ID\" " +
        " and c.\"DB_ID\" = d.\"DB_ID\" " +
        " and e.\"DBID\" =  " +  sourceDatabaseID +
        " and f.\"SUID\" = b.\"SUID\" " +
        " order by UPPER(a.\"NAME\"), c.\"COLID\" "
        );


        // Table-level fields are overwritten on every row, so after the loop they hold the values
        // of the last column row, which are the same for all rows of one table.
        while (rsetColumnDefs.next())
        {
          int len = 0;
          int prec = 0;

          ColumnInfo colInfo = new ColumnInfo();
          // Column 13 is the database name (prefix), column 14 the owner's login (declaredOwner)
          // and column 2 the owner's user name, used only in qualName.
          objectTableName = rsetColumnDefs.getString(1);
          declaredOwner = rsetColumnDefs.getString(14);
          // prefix = source database name
          prefix = rsetColumnDefs.getString(13);
          userName = rsetColumnDefs.getString(2);

          colInfo.setNativeColumnName(rsetColumnDefs.getString(3));
          colInfo.setColumnOrder(rsetColumnDefs.getInt(4));

          // Set native column type
          String nativeColumnType = rsetColumnDefs.getString(5);
          colInfo.setNativeColumnType(nativeColumnType);

          // Set the length
          len = rsetColumnDefs.getInt(6);
          colInfo.setNativeColumnLength(len);

          // Set the precision
          prec = rsetColumnDefs.getInt(7);
          // For these types the length stands in for precision; for example a varchar of length 30
          // whose PREC column is 0 gets precision 30.
          if (nativeColumnType.equalsIgnoreCase("char") ||
              nativeColumnType.equalsIgnoreCase("varchar") ||
              nativeColumnType.equalsIgnoreCase("timestamp") ||
              nativeColumnType.equalsIgnoreCase("float") ||
              nativeColumnType.equalsIgnoreCase("floatn")) {
               prec = len;
          }
          colInfo.setNativeColumnPrecision(prec);
          colInfo.setNativeColumnScale(rsetColumnDefs.getInt(8));

          //** Set the status. 
          //** bit columns always get status 0.
          if (nativeColumnType.equalsIgnoreCase("bit")) {
              // bit columns are given status 0 whatever the catalog holds; other types keep their
              // status column.
              colInfo.setStatus(0);
          } else {
              colInfo.setStatus(rsetColumnDefs.getInt(9));
          }

          // userType decides below whether the column's type is replaced by its base type;
          // typeNumber is the storage type used to find that base type.
          int userType = rsetColumnDefs.getInt(10);
          int typeNumber = rsetColumnDefs.getInt(11);
          int defaultId = rsetColumnDefs.getInt(12);

          // base type name 
          String base = _baseType(connection, typeNumber, sourceDatabaseID);

          // The default is resolved against the base type, so a user type built on datetime still
          // gets date literal migration. A defaultId with no syscomments text gives null.
          String def = _columnDefault(connection, defaultId, sourceDatabaseID, base);
          colInfo.setColumnDefaultText(def);
 
          // user defined types are mapped to their base type
          if (userType > 100) {
              // Types with usertype above 100 take the base type name, and precision is recomputed
              // from the base type.
              colInfo.setNativeColumnType(base);

              // This list also includes intn, which the native-type check above does not.
              if (base.equalsIgnoreCase("char") || base.equalsIgnoreCase("varchar") ||
                  base.equalsIgnoreCase("timestamp") || base.equalsIgnoreCase("float") ||
                  base.equalsIgnoreCase("intn") || base.equalsIgnoreCase("floatn"))
                  prec = len;

              colInfo.setNativeColumnPrecision(prec);
          }

          v.addElement(colInfo);
        }

        // With no column rows every part is null and the name becomes "null.null.null";
        // insertTable is still called, with an empty column list.
        qualName = prefix + "." + userName + "." + objectTableName;

        rsetColumnDefs.close();
        statement.close();

        // The tablespace is the database name, matching the name _mapTablespaces gave that
        // database.
        String tablespace = prefix;
        // The dblink for every table is the ODBC data source configured in the Sybase service.
        String dblink = _sybaseService.getSourceODBCDataSource();
        _oracleModel.insertTable(v,
          sourceObjectID,
          sourceDatabaseID,
          objectTableName,
          qualName,
          tablespace,
          declaredOwner,
          dblink,
          _projectId);

        successes++;
      } // try
      catch (SQLException e)
      {
        failures++;
        try
        {
          if (statement != null) statement.close();
        }catch (SQLException ex)
           { /* fall through */ }
           _writeDebugLog("EXCEPTION : SybaseSourceModelMap.mapTables(): " +
                          e.getMessage());
      }
      catch (MigrationSQLException e)
      {
        failures++;
        try
        {
          if (statement != null) statement.close();
        }catch (SQLException ex)
           { /* fall through */ }
        _writeErrorLog("EXCEPTION : SybaseSourceModelMap.mapTables(): " +
                       qualName + "; " + e.toString());
      }
      catch (MigrationStopException e)
      {
        try
        {
          if (statement != null) statement.close();
        }catch (SQLException ex)
          { /* fall through */ }
        throw e;
      }
    } // for
    _writeInfoLog(sResBundle.getString(TABLES_MAPPED));
    _oracleModel.logSummary(
                            sResBundle.getString(NO_TABLES_MAPPED),
                            successes, sResBundle.getString(NO_TABLES_NOT_MAPPED),
                            failures, sResBundle.getString(TABLES));
  }

  /**
   * Walks the table list and, for each column bound to a domain object that is not a check
   * constraint, builds a check constraint from that rule. The constraint is named
   * rul_<table>_<column>, for example rul_orders_amt, and its body is the rule text with the rule
   * parameter replaced by the column name. Failures of a single rule are counted; failures at
   * table level are only logged, and only a stop is rethrown.
   */
  private void _mapRules(Connection connection, Vector objInfos) throws MigrationStopException
  {
    Statement  statement  = null;
    Statement  ruleStmt   = null;
    ResultSet  rsetOuter  = null;
    ResultSet  rsetInner  = null;

    // Set up state variables
    int successes = 0;
    int failures = 0;

    _writeInfoLog(sResBundle.getString(MAPPING_RULES));

    int cnt = objInfos.size();
    for (int loopNo = 0; loopNo < cnt; loopNo++)
    {
      ObjectInfo objInfo = ((ObjectInfo)objInfos.elementAt(loopNo));

      int    sourceObjectID = objInfo.getSourceObjectId();
      int    sourceDatabaseID = objInfo.getSourceDatabaseId();

      // Initialize the variables every loop
      String declaredOwner = null;
      String baseName = null;

      try
      {
        CancelOperation.isSet();

        // Set up database variables and open connection
        statement = connection.createStatement();

        // One row per column of the table with a non-zero DOMAIN, in column order, with the table
        // name and the owner's login.
        rsetOuter = statement.executeQuery(
        " SELECT DISTINCT a.\"NAME\", d.\"NAME\",  b.\"NAME\", b.\"COLID\", b.\"DOMAIN\"  FROM sybase11_sysobjects a, sybase11_syscolumns b, sybase11_sysusers c, sybase11_syslogins d WHERE a.\"DB_ID\" = " + sourceDatabaseID +
        " AND a.\"ID\" = " + sourceObjectID +
        " AND a.\"TYPE\" = 'U' " +
        " AND b.\"ID\" = a.\"ID\" " +
        " AND b.\"DB_ID\" = a.\"DB_ID\" " +
        " AND c.\"UID\" = a.\"UID\" " +
        " AND b.\"DOMAIN\" > " + 0 +
        " AND d.\"SUID\" = c.\"SUID\" " +
        " ORDER BY b.\"COLID\" ");

        String ruleName = "";
        String columnName = "";
        String originalRuleText = "";
        String mappedBodyText = "";
        int    columnOrder = 0;
        int    domainID = 0;
        boolean itAConstraint = false;

        // Several columns of one table may carry rules; each becomes its own constraint.
        while (rsetOuter.next())
        {
           baseName = rsetOuter.getString(1);
           declaredOwner = rsetOuter.getString(2);
           columnName = rsetOuter.getString(3);
           columnOrder = rsetOuter.getInt(4);
           domainID = rsetOuter.getInt(5);
         
           // Domains that appear as CONSTRID in sysconstraints are check constraints mapped by
           // _mapCheckConstraints, so they are skipped here.
           itAConstraint = isItAConstraint(connection,domainID);

           if ((domainID != 0) && (itAConstraint!=true))
            {
                // The name has no length limit or uniqueness check of its own.
                ruleName = "rul" + "_" + baseName + "_" + columnName;
                originalRuleText = "";
              try
               {
                // Get the information from the syscomments for this specific
                // rule assigned to this specific column.
                ruleStmt = connection.createStatement();

                // Get the rule text from the syscomments table
                rsetInner = ruleStmt.executeQuery(
                              " SELECT \"TEXT\" FROM sybase11_syscomments  WHERE db_id = " + sourceDatabaseID +
                              " AND \"ID\" = "        +  domainID +
                              " ORDER BY \"COLID\" "); 

                // The rule text is joined from its syscomments chunks in COLID order before any
                // parsing.
                while (rsetInner.next()) {
                   originalRuleText +=  rsetInner.getString(1);
                }

                // mapRuleText replaces the rule parameter with the column name; text it cannot
                // parse throws, which lands in the general catch below.
                mappedBodyText = mapRuleText(originalRuleText, columnName);
                // Arguments run project, name, body, column order, owner, table id and domain id,
                // the same order _mapCheckConstraints uses.
                _oracleModel.insertCheckConstraints(
                  _projectId,
                  ruleName,
                  mappedBodyText,
                  columnOrder,
                  declaredOwner,
                  sourceObjectID,
                  domainID,
                  sourceDatabaseID);

                successes++;
              }
              catch (SQLException e) 
              {
                failures++;
                _writeDebugLog("EXCEPTION : SybaseSourceModelMap._mapRules(): " + e.getMessage());
              }
              catch (MigrationSQLException e)
              {
                failures++;
                _writeErrorLog("EXCEPTION : SybaseSourceModelMap._mapRules(): " +
                         _oracleModel.getSrcDatabaseName(sourceDatabaseID) + "." +
                         ruleName + "; " + e.toString());
              }
              catch (Exception e) 
              {
                  failures++;
                  _writeErrorLog("EXCEPTION : At a Particular rule : SybaseSourceModelMap._mapRules(): " +
                         _oracleModel.getSrcDatabaseName(sourceDatabaseID) + "." +
                         ruleName + "; " + e.toString());
              }
              finally
              {
                // ruleStmt and rsetInner are set to null after closing so the next rule starts
                // with fresh objects.
                try
                {
                   ruleStmt.close();
                   rsetInner.close();
                  ruleStmt = null;
                  rsetInner = null;
                 }
                catch (SQLException ex)
                 { /* fall through */ }
              }
            }
        } // while
      } // try
      catch (SQLException e)
      {
        // Failures at table level are logged but not counted in the summary.
        _writeDebugLog("EXCEPTION : SybaseSourceModelMap.mapRules(): " + e.getMessage());
      }
      catch (MigrationStopException e)
      {
        throw e;
      }
      catch (Exception e)
      {
        _writeErrorLog("EXCEPTION : At a Particular table : SybaseSourceModelMap._mapRules(): " +
                         e.toString());
      }
      finally
      {
        // The outer result set and statement are closed here on every exit from the try.
        if (rsetOuter != null)
        {
          try
          {
            rsetOuter.close();
            statement.close();
            rsetOuter = null;
            statement = null;
          }
          catch (SQLException e)
           { /* fall through */ }
        }
      }
    } // for
    
    _writeInfoLog(sResBundle.getString(RULES_MAPPED));
    _oracleModel.logSummary(
                            sResBundle.getString(NO_RULES_MAPPED),
                            successes, sResBundle.getString(NO_RULES_NOT_MAPPED),
                            failures, sResBundle.getString(RULES));
  }

  //  
  // Tests whether the given domain id is a check constraint
  // rather than a rule.
  //
  private boolean isItAConstraint(Connection connection, int checkConstraintID)
  {
      // Counts the sysconstraints rows whose CONSTRID equals the id; any count above 0 means a
      // check constraint. A query error is printed and leaves the count at 0, so the id is then
      // treated as a rule.
      boolean returnValue = false;
      Statement  statement = null;
      ResultSet resultSet = null;
      
      String sql = "  SELECT count(*)   FROM sybase11_sysconstraints   WHERE \"CONSTRID\" = " + checkConstraintID;
      int count = 0;
 
      try
      {
        statement = connection.createStatement();
        resultSet = statement.executeQuery(sql);
        // COUNT(*) returns a single row, so only that row is read.
        if (resultSet.next())
          count = resultSet.getInt(1);
      }

      catch (Exception e) {
        System.out.println("EXCEPTION IsItAConstraint:" + e.getMessage());
      }
      finally
      {
          try
          {
              if (resultSet != null) resultSet.close();
              if (statement != null) statement.close();
              statement = null;
              resultSet = null;

          } catch ( SQLException e ) { ; }
      }

      // Any positive count, not just 1, gives true.
      if (count==0)
       returnValue = false;
      else
       returnValue = true;

      return returnValue;
  }

  private String mapRuleText( String originalRuleText, String targetObjectName) {
      int startPoint = 0;
      boolean checkConstraintFound = false;
    
      // Parse
      startPoint = originalRuleText.indexOf("@");
      // Any '@' in the text selects the rule path, and the parameter starts at the first '@'.
      if (startPoint == -1)
      {
        // CHECK is searched case-insensitively; the index is valid in the original text because
        // toUpperCase keeps the length for this text.
        startPoint = originalRuleText.toUpperCase().indexOf("CHECK");
        if (startPoint != -1)
        {
          checkConstraintFound = true;
          // For "CONSTRAINT c CHECK (qty >= 1)" the start moves just past "(" and over whitespace
          // to the 'q'.
          startPoint = originalRuleText.indexOf("(", startPoint);
          startPoint++;  

          // Move off whitespace after "("
          while ((startPoint < originalRuleText.length()) &&
                  ((originalRuleText.charAt(startPoint) == ' ') ||
                  (originalRuleText.charAt(startPoint) == '\t') ||
                  (originalRuleText.charAt(startPoint) == '\n')))
          startPoint++;
        }
      }

      // variable/parameter/exp substitution name 
      int termPoint = startPoint + 1;
      // The parameter name runs from startPoint over letters, digits and '_'. For "@amt > 0" the
      // scan stops at the space and ruleParamToSub is "@amt", including the '@'. The scan assumes
      // a non-name character follows the name before the end of the text.
      int charVal = originalRuleText.charAt(termPoint);

      while (Character.isLetterOrDigit(charVal) || charVal == '_')
      {
          termPoint++;
          charVal = originalRuleText.charAt(termPoint);
      }
      // On the check path this value is not used; the body below is returned without substitution.
      String ruleParamToSub = originalRuleText.substring(startPoint, termPoint);
           
      // find rule body
      String ruleBodyText;
      // Check path: the body runs from startPoint up to the last ')' in the text, so "CHECK (qty
      // >= 1)" gives "qty >= 1" and nested parentheses stay inside.
      if (checkConstraintFound)
      {
         termPoint = originalRuleText.indexOf(")");
         int search2 = termPoint;
         while ((search2=originalRuleText.indexOf(")", search2+1)) != -1)
            termPoint=search2;
         ruleBodyText = originalRuleText.substring(startPoint, termPoint);
      }
      else
      {
         // find "as"
         int posHolder = 0;
         // Rule path: after any leading whitespace the next steps skip CREATE, RULE, the rule name
         // and AS by fixed lengths and character classes rather than by matching those words.
         while  ((posHolder < originalRuleText.length()) &&
               ((originalRuleText.charAt(posHolder) == ' ') ||
               (originalRuleText.charAt(posHolder) == '\t') ||
               (originalRuleText.charAt(posHolder) == '\n')))
         posHolder++;
                  
         // Skips six characters, the length of CREATE.
         posHolder += 6;
           
         // bypass whitespace
         while ((posHolder < originalRuleText.length()) &&
               ((originalRuleText.charAt(posHolder) == ' ') ||
               (originalRuleText.charAt(posHolder) == '\t') ||
               (originalRuleText.charAt(posHolder) == '\n')))
         posHolder++;
                  
         // Skips four characters, the length of RULE.
         posHolder += 4; 
                      
         // bypass whitespace
         while ((posHolder < originalRuleText.length()) &&
            ((originalRuleText.charAt(posHolder) == ' ') ||
             (originalRuleText.charAt(posHolder) == '\t') ||
             (originalRuleText.charAt(posHolder) == '\n')))
         posHolder++;

         // bypass variable name
         while ((posHolder < originalRuleText.length()) &&
              ((Character.isLetterOrDigit(originalRuleText.charAt(posHolder))) || 
               (originalRuleText.charAt(posHolder) == '_') ||
               (originalRuleText.charAt(posHolder) == '#') ||
               (originalRuleText.charAt(posHolder) == '@') ||
               (originalRuleText.charAt(posHolder) == '£') ||
               (originalRuleText.charAt(posHolder) == '$') ||
               (originalRuleText.charAt(posHolder) == '.')))
         posHolder++;
                         
         // keyword 'as'
         while ((posHolder < originalRuleText.length()) &&
               ((originalRuleText.charAt(posHolder) == ' ') ||
               (originalRuleText.charAt(posHolder) == '\t') ||
               (originalRuleText.charAt(posHolder) == '\n')))
         posHolder++;
                  
         // Tracing "create rule r_pos as @amt > 0": the positions are 0, 6, 7, 11, 12, 17, 18, 20
         // and finally 21, so the body starts at '@amt > 0'.
         posHolder += 2; // jump over 'AS'
                   
         // bypass more whitespace
         while ((posHolder < originalRuleText.length()) &&
               ((originalRuleText.charAt(posHolder) == ' ') ||
               (originalRuleText.charAt(posHolder) == '\t') ||
               (originalRuleText.charAt(posHolder) == '\n')))
         posHolder++;
                  
         // The body runs from here to the end of the text, including any trailing whitespace.
         startPoint = posHolder;
                  
         // find end of body
         termPoint = originalRuleText.length();

         ruleBodyText = originalRuleText.substring(startPoint, termPoint);
      } // else

      String result;
      // remove the first $ in the body
      if (ruleBodyText.indexOf("$", 0) != -1)
      {
       // Only the first '$' is removed, so "@amt > $5" becomes "@amt > 5" while a second '$'
       // stays.
       String preDolSign = ruleBodyText.substring(0, ruleBodyText.indexOf("$", 0));
       String postDolSign = ruleBodyText.substring(ruleBodyText.indexOf("$", 0)+1, ruleBodyText.length());
      result = preDolSign + postDolSign;
      ruleBodyText = result;
      }

      StringTextReplace rplc;
      // On the rule path every occurrence of the parameter is replaced, so with column price "@amt
      // > 0" becomes "(price > 0)".
      if (checkConstraintFound == false) {
       rplc = new StringTextReplace();
        result = "(" ;
        result += rplc.replaceString(ruleBodyText, ruleParamToSub, targetObjectName);
        result += ")";
      }
      else {
       result  = "(" ;
       result += ruleBodyText;
       result += ")";
      }
      
      ParseCheck parser = new ParseCheck();
      
     /* LIKE expressions are run through ParseCheck */
     if (result.toUpperCase().indexOf("LIKE")!=-1)
        result = parser.parseString(result);
      
      // replace double quotes with single quotes
      result = result.replace('"','\'');
      // Double quotes become single quotes last, so ("open") ends as ('open').
      return result;  
  }


  //
  // Maps SQL Server's defaults to the respective columns.
  //
  // Failure of this function will throw an exception
  //
  private String _columnDefault(Connection connection,
                                int encodedID,
                                int sourceDatabaseID,
                                String columnDatatype)
    throws MigrationSQLException
  {
    // Reads the syscomments text of a default object and turns it into an Oracle default
    // expression. It strips the CREATE DEFAULT ... AS header or an inline DEFAULT keyword,
    // replaces getdate() with SYSDATE and double quotes with single quotes, then adjusts binary,
    // money and date values by column type. Each row is processed separately and overwrites
    // defaultText, so with several rows only the last one counts. A result containing LIKE is
    // dropped as null, and SQL errors come back as MigrationSQLException.
    String defaultText = null;
    Statement  statement = null;

    try
    {
      statement = connection.createStatement();
      ResultSet rset = statement.executeQuery(
        "SELECT a.\"TEXT\"  FROM sybase11_syscomments a  WHERE a.\"ID\" = " +
         encodedID + " and a.\"DB_ID\" = " + sourceDatabaseID);

      // With no rows defaultText stays null and the method returns null.
      while (rset.next())
      {
        String defaultString = rset.getString(1);

        int idx_create = -1;
        // Keyword positions are found case-insensitively, but the replacements below match exact
        // case.
        idx_create = defaultString.toUpperCase().indexOf("CREATE");
        int idx_default = defaultString.toUpperCase().indexOf("DEFAULT");
        int idx            = -1;
        String firstString = "getdate()";
        String secondString = "SYSDATE";

        // strip the CREATE DEFAULT ... AS header
        if ((idx_create != -1) && (idx_default != -1))
        {
          // For "create default d_zero as 0" the " AS" match sits at 21 and the text from 24 on, "
          // 0", is kept with its leading space.
          idx = defaultString.toUpperCase().indexOf(" AS", idx_default);
          if (idx == -1)
            idx = defaultString.toUpperCase().indexOf("\tAS", idx_default);
          if (idx != -1)
            if (idx+3 < defaultString.length())
              defaultString = defaultString.substring(idx+3);
        }
        // Inline form: "DEFAULT 0" with no CREATE keeps what follows the seven letters of DEFAULT,
        // giving " 0".
        if ((idx_create == -1) && (idx_default != -1))
        {
          defaultString = defaultString.substring(idx_default+7);
        }

        // Only the exact lowercase "getdate()" is replaced; other spellings pass through
        // unchanged.
        String newsString =  _replaceString(defaultString, firstString, secondString);
        defaultText = newsString.replace('"','\'');
        // parse for binary data that needs quoting
        if (   (columnDatatype.equalsIgnoreCase("binary"))
            || (columnDatatype.equalsIgnoreCase("varbinary"))
           )
        {
          // Every "0x0" in a binary default becomes the quoted '0'.
          newsString = defaultText;
          defaultText = _replaceString(newsString, "0x0", "'0'");
        }
        // parse for money data
        if (   (columnDatatype.equalsIgnoreCase("money"))
            || (columnDatatype.equalsIgnoreCase("smallmoney"))
           )
        {
          // Every '$' is removed from money defaults, so "$10" becomes "10".
          newsString = defaultText;
          defaultText = _replaceString(newsString, "$", "");
        }

        // migrate date string literals
        if (   (columnDatatype.equalsIgnoreCase("datetime"))
            || (columnDatatype.equalsIgnoreCase("datetimn"))
            || (columnDatatype.equalsIgnoreCase("smalldatetime"))
           )
        {
          // Date columns have their quoted literal rebuilt; a default already turned into SYSDATE
          // is left alone.
          newsString = defaultText;
          defaultText = _migrateDateStringLiterals(newsString);
        }
      } // while

      rset.close();
      statement.close();

      // A default containing LIKE in any case is not mapped; null is returned and the column gets
      // no default.
      if (defaultText != null)
      {
        String sub = new String(defaultText);
        sub = sub.toUpperCase();
        int idx1 = sub.indexOf("LIKE");
        if (idx1 != -1)
          return null;
        else
          return defaultText;
      }
      else
        return null;
    } catch (SQLException e)
    {
      try
      {
        if (statement != null) statement.close();
      }catch (SQLException ex)
      { /* fall through */ }

      _writeDebugLog("EXCEPTION : SybaseSourceModelMap._columnDefault() " + e.toString());
      // Wrapped as MigrationSQLException, which _mapTables counts as a failure of the whole table.
      throw new MigrationSQLException(e.toString());
    }
  }

  private String _migrateDateStringLiterals(String val) {
        // If the value has no SYSDATE and contains at least two single quotes, the text between
        // the first and last quote is passed to ParseDateTime with "mdy" and its result replaces
        // the whole value. Anything outside the quotes, including the quotes, is dropped. With one
        // quote or none the value is returned unchanged.
        int s1;
        int s2;
        int idx = val.toUpperCase().indexOf("SYSDATE");

        if (idx == -1) {
            s1 = val.indexOf('\'');
            s2 = val.lastIndexOf('\'');
            // s1 != s2 rules out a lone quote, where first and last index are the same.
            if (s1 != -1 && s2 != -1 && s1 != s2) { // there was a quoted string to convert
                val = val.substring(s1+1, s2);      // pull out the date string
                val = new ParseDateTime(val, "mdy").migrateDateTime();
            }
        }
        return val;
  }

  private String _replaceString(String source, String oldValue, String newValue)
  {
   int idx;
   int fromIndex = -1;
   // Replaces every occurrence, resuming after the inserted text so a replacement that contains
   // oldValue is not scanned again. fromIndex starts at -1, which indexOf treats as 0. Removing
   // "$" from "$1,$2" gives "1,$2" with the search resuming at 0, then "1,2".
   while ((idx = source.indexOf(oldValue, fromIndex)) != -1)
          {
      String newString    = source.substring(0, idx) + newValue;
      String terminalStr  = source.substring(idx + oldValue.length(),
                                 source.length());
      source = newString + terminalStr;
      fromIndex = idx + newValue.length();
    }

    return source;
  }

  private String _baseType(Connection connection, int typeNumber, int sourceDatabaseID)
    throws MigrationSQLException
  {
    // Returns the name of the systypes row with the lowest usertype for the storage type number in
    // that database. When no row matches, reading column 1 without a current row raises
    // SQLException, which is rethrown as MigrationSQLException and fails the table.
    String baseType = null;
    Statement  statement  = null;

    try
    {
      statement = connection.createStatement();
      ResultSet rset = statement.executeQuery(
        " SELECT a.\"NAME\"  FROM sybase11_systypes a  WHERE a.\"TYPE\" = " +
         typeNumber + " AND a.\"DB_ID\" = " + sourceDatabaseID +
         " ORDER BY a.\"USERTYPE\" ");

      // Only the first row in USERTYPE order is used.
      rset.next();
      baseType = rset.getString(1);

      rset.close();
      statement.close();

      return baseType;
    }
    catch (SQLException e)
    {
      try
      {
        if (statement != null) statement.close();
      }catch (SQLException ex)
      { /* fall through */ }

      _writeDebugLog("EXCEPTION : SybaseSourceModelMap._baseType() " + e.getMessage());
      throw new MigrationSQLException(e.getMessage());
    }
  }

  //
  // Maps all table CHECK constraints for a system to Oracle.
  //
  // Failure of this function will be caught on a per constraint
  // basis.
  //
  private void _mapCheckConstraints(Connection connection, Vector objInfos)
    throws MigrationStopException
  {
    // For each check constraint id it reads the constraint's name, the constrained column and the
    // owner's login, then maps the full constraint text with mapRuleText and inserts it. The outer
    // query reads only the syscomments chunk with COLID 1 and COLID2 0, so the rows vary only by
    // column. The full text is fetched separately by getConstraintText. Failures of any kind
    // except a stop are counted and logged per constraint.
    String constraintName = "";
    Statement  statement  = null;
    ResultSet  rsetOuter  = null;

    // Keeps track of the last constraint mapped
    String             tableName = "";
    String             declaredOwner = "";

    // Set up state variables
    int successes = 0;
    int failures = 0;

    _writeInfoLog(sResBundle.getString(MAPPING_CHECK_CONSTRAINTS));

    int cnt = objInfos.size();
    for (int loopNo = 0; loopNo < cnt; loopNo++)
    {
        // Name and owner of the constraint being fetched
        constraintName = "";
        declaredOwner = "";
        tableName = "";
      ObjectInfo objInfo = ((ObjectInfo)objInfos.elementAt(loopNo));

      int sourceObjectID = objInfo.getSourceObjectId();
      int sourceDatabaseID = objInfo.getSourceDatabaseId();

      try
      {
        CancelOperation.isSet();

        // Set up database variables and open connection
        statement = connection.createStatement();

        // Get the check constraint with the given constraint ID and the
        // column of the table it has been applied to.
        rsetOuter = statement.executeQuery(
        " SELECT a.\"NAME\", b.\"COLID\", e.\"NAME\", d.\"TABLEID\",f.\"NAME\" " +
        " FROM sybase11_sysobjects a, " + 
        "sybase11_syscomments b, " +
        "sybase11_sysusers c, sybase11_sysconstraints d, " + 
        " sybase11_syslogins e , sybase11_syscolumns f, sybase11_sysobjects g " +
        "WHERE d.\"CONSTRID\" = "  + sourceObjectID +
        "   AND a.\"ID\" = d.\"CONSTRID\" " +
        "   AND b.\"ID\" = a.\"ID\" " +
        "   AND b.\"COLID2\" = 0 "    +
        "   AND b.\"COLID\" = 1 "    +
        "   AND d.\"TABLEID\" = f.\"ID\" "    +
        "   AND d.\"COLID\"   = f.\"COLID\" " + 
        "   AND d.\"TABLEID\" = g.\"ID\" " +
        "   AND g.\"UID\"  = c.\"UID\" " +
        "   AND c.\"SUID\" = e.\"SUID\" " +
        "   AND a.\"DB_ID\" = " + sourceDatabaseID +
        "   AND b.\"DB_ID\" = " + sourceDatabaseID +
        "   AND c.\"DB_ID\" = " + sourceDatabaseID +
        "   AND d.\"DB_ID\" = " + sourceDatabaseID +
        "   AND f.\"DB_ID\" = " + sourceDatabaseID);

        // The cancel flag is checked per row as well as per constraint.
        while (rsetOuter.next())
        {
           CancelOperation.isSet();
           constraintName = rsetOuter.getString(1);
           int columnOrder = rsetOuter.getInt(2);
           declaredOwner = rsetOuter.getString(3);
           int tableId = rsetOuter.getInt(4);

           String columnName = rsetOuter.getString(5);
        
           // tableName holds the last constraint name inserted for this constraint id. Its rows
           // (names compared ignoring case) are inserted only once.
           if (!tableName.equalsIgnoreCase(constraintName) )  {
           /* new constraint */
             String mappedCheck = mapRuleText(getConstraintText(connection,sourceDatabaseID, sourceObjectID),columnName);
             // Arguments are project, name, mapped text, column order, owner, table id, constraint
             // id and database id; on the check path mapRuleText ignores the column name and
             // returns the CHECK body in parentheses.
             _oracleModel.insertCheckConstraints(_projectId,constraintName,
               mappedCheck,columnOrder,declaredOwner,tableId,sourceObjectID,sourceDatabaseID);
             successes++;
             tableName = constraintName;
           }
        }
      } // try
      catch (SQLException e)
      {
        failures++;
        _writeDebugLog("EXCEPTION : SybaseSourceModelMap.mapCheckConstraints(): " + e.getMessage());
      }
      catch (MigrationSQLException e)
      {
        failures++;
        _writeErrorLog("EXCEPTION : SybaseSourceModelMap.mapCheckConstraints(): " +
                       _oracleModel.getSrcDatabaseName(sourceDatabaseID) + "." +
                       declaredOwner + "." + constraintName + "; " + e.toString());
      }
      catch (MigrationStopException e)
      {
        throw e;
      }
      catch (Exception e) {
           failures++;
           _writeErrorLog("EXCEPTION : SybaseSourceModelMap.mapCheckConstraints(): " +
                   _oracleModel.getSrcDatabaseName(sourceDatabaseID) + "." +
                   declaredOwner + "." + constraintName + "; " + e.toString());
      }
      finally
      {
        try
        {
          statement.close();
          rsetOuter.close();
          statement = null;
          rsetOuter = null;
        }
        catch (SQLException e)
          { /* fall through */ }
      }
    } // for

    _writeInfoLog(sResBundle.getString(CHECK_CONSTRAINTS_MAPPED));
    _oracleModel.logSummary(
                            sResBundle.getString(NO_CHECK_CONSTRAINTS_MAPPED),
                            successes,
                            sResBundle.getString(NO_CHECK_CONSTRAINTS_NOT_MAPPED),
                            failures,
                            sResBundle.getString(CHECKS));
  }

  private String getConstraintText(Connection connection, int dbID,int id ) 
  {
    // Joins every syscomments chunk of the object in COLID order. On any error it prints the
    // message and returns an empty string, which mapRuleText then cannot parse, so the constraint
    // counts as a failure.
    String ret = "";
    Statement stmt = null;
    ResultSet rsetInner = null;
    String sql = " SELECT TEXT " +
                         " FROM sybase11_syscomments " +
                         " WHERE \"DB_ID\" = " + dbID +
                         " AND   \"ID\"    = " + id +
                         " ORDER BY \"COLID\" ";

    try
    {
        stmt = connection.createStatement();
        rsetInner = stmt.executeQuery(sql);
        while ((rsetInner.next()))
        {
          ret +=  rsetInner.getString(1);
        }   
    }
    catch (Exception e) {
      System.out.println("EXCEPTION WHILE GETTING CONSTRAINT TEXT :"+e.getMessage());
      ret = "";
    }
    finally{ 
           try {
               stmt.close();
               rsetInner.close();
               stmt = null;
               rsetInner = null;
          } catch (SQLException e) { ; } }
    return ret;
}


  private String mapConstraintText (String originalRuleText,String targetObjectName) {
      String result="";
      int startPoint;
      ParseCheck parser = new ParseCheck();
      /* LIKE expressions are run through ParseCheck */
      if(originalRuleText.toUpperCase().indexOf("LIKE")!=-1) {
       result = parser.parseString(originalRuleText.substring(originalRuleText.indexOf("(",0)));
      }
      else {
       startPoint  = originalRuleText.lastIndexOf("CHECK");
       StringBuffer resultBuffer = new StringBuffer("");
       if (startPoint != -1)  {
         startPoint = originalRuleText.indexOf("(", startPoint);
         if (startPoint!=-1) {
            String chkStr = originalRuleText.substring(startPoint);
            /* now starting to subsititute 
             * the token "id"
             * with the column name
             */
            StringTokenizer tkns = new StringTokenizer(chkStr," \t\r\n()=<>!",true);
            String token;
            while (tkns.hasMoreTokens()){
                   token = tkns.nextToken();
                   if (token.equalsIgnoreCase("ID")){
                     resultBuffer.append(" "+targetObjectName);
                   }
                   else {
                       if (!(token.equals(" ")||token.equals("\t")||token.equals("\n")||token.equals("\r")))
                          resultBuffer.append(" "+token);
                   }
              }
           }
         result = resultBuffer.toString();
          }
       else
         result = originalRuleText;
    }
    result = result.replace('"','\'');
    return  result ;
 }

  //
  // Maps all table PRIMARY KEYS for a system to Oracle.
  //
  // Failure of this function will be caught on a per constraint
  // basis.
  //
  private void _mapPrimaryKeys(Connection connection, Vector objInfos)
    throws MigrationStopException
  {
    // For each entry it reads the key columns from mtg_sysprimkey, together with the matching key
    // index, the table name and the owner's login, and inserts one primary key with all those
    // columns. hashTable lives for the whole call and maps each key index name to the table that
    // first used it. A name already used by another table gets that table's name appended, so
    // pk_id on table A stays pk_id and pk_id on table B becomes pk_idB.
    Statement  statement  = null;
    ResultSet  rsetOuter  = null;

    // Set up state variables
    int successes = 0;
    int failures = 0;

    _writeInfoLog(sResBundle.getString(MAPPING_PRIMARY_KEYS));
    String indexName = null;
    String declaredOwner = null;
    // A Properties instance used only as a Hashtable of name to table name; it is not reset
    // between tables.
    Hashtable hashTable = new Properties();
    int cnt = objInfos.size();
    for (int loopNo = 0; loopNo < cnt; loopNo++)
    {

      ObjectInfo objInfo = ((ObjectInfo)objInfos.elementAt(loopNo));

      int sourceObjectID = objInfo.getSourceObjectId();
      int sourceDatabaseID = objInfo.getSourceDatabaseId();

      try
      {
         // Initialize the variables every loop
         indexName  = null;
         declaredOwner = null;
        CancelOperation.isSet();

        // Set up database variables and open connection
        statement = connection.createStatement();
        // One row per key column, with the index name, owner login, column order and name, table
        // id, index id and table name.
        rsetOuter = statement.executeQuery(
          " SELECT  w.\"NAME\", l.\"NAME\", k.key_colid, " +
          " k.key_col, k.table_id, w.indid, o.name " +
          " FROM  mtg_sysprimkey k, SYBASE11_SYSOBJECTS o, sybase11_sysusers u, " +
          "sybase11_syslogins l, sybase11_sysindexes w " +
          " WHERE k.DB_ID    = " + sourceDatabaseID +
          " AND   k.PK_ID    = " + sourceObjectID +
          " AND MOD(w.status,16) IN (2,3,6,7,10,11,14,15) " +
          " AND MOD(w.status2,16) IN (2,3,6,7,10,11,14,15) " +
          " AND   o.DB_ID    = u.DB_ID " +
          " AND   u.\"UID\"  = o.\"UID\" " +
          " AND   u.\"SUID\" = l.\"SUID\" " +
          " AND   w.\"NAME\" = k.\"INDEX_NAME\" " +
          " AND   k.\"TABLE_ID\" = o.\"ID\" " +
          " AND   o.\"TYPE\" = 'U' " +
          " AND   w.\"ID\"    = o.\"ID\" "
         );

        Vector columnVector = new Vector();
        int tableId = 0;
        int indexId = 0;
        while (rsetOuter.next())
        {
           PrimaryKeyInfo keyColumn = new PrimaryKeyInfo();
           indexName = rsetOuter.getString(1);
           declaredOwner = rsetOuter.getString(2);
           keyColumn.setColumnOrder( rsetOuter.getInt(3));
           keyColumn.setColumnName(rsetOuter.getString(4));
           tableId = rsetOuter.getInt(5);
           indexId = rsetOuter.getInt(6);
           // The rename check runs on every row, and indexName is re-read from the row each time,
           // so all rows of table B get the same pk_idB.
           String tableName = rsetOuter.getString(7);

           // make index names that another table's key already uses unique by appending the table name
           if (!hashTable.containsKey(indexName) || hashTable.get(indexName).equals(tableName)) {
               hashTable.put(indexName,tableName);
           } else {
               indexName = indexName.concat(tableName);
               hashTable.put(indexName,tableName);
           }
           columnVector.addElement(keyColumn);
        }
         

        rsetOuter.close();
        statement.close();
         
        // The name, owner, table id and index id of the last row are used. With no rows the column
        // list is empty, tableId 0 and indexName null, and the insert is still attempted.
        _oracleModel.insertPrimaryKey(
                 columnVector,  // Vector       Columns
                 sourceObjectID,// int          sourceObjectID
                 sourceDatabaseID,  // int          sourceDatabaseID
                 tableId,
                 indexId,
                 indexName,
                 declaredOwner,   // String       declaredOwner
                 _projectId);
        successes++;
 
      } // try
      catch (SQLException e)
      {
        failures++;
        try
        {
          if (statement != null) statement.close();
        }catch (SQLException ex)
          { /* fall through */ }

        _writeDebugLog("EXCEPTION : SybaseSourceModelMap.mapPrimaryKeys(): " + e.getMessage());
      }
      catch (MigrationSQLException e)
      {
        failures++;
        try
        {
          if (statement != null) statement.close();
         }catch (SQLException ex)
            { /* fall through */ }
        _writeErrorLog("EXCEPTION : SybaseSourceModelMap.mapPrimaryKeys(): " +
          _oracleModel.getSrcDatabaseName(sourceDatabaseID) + "." +
          declaredOwner + "." + indexName + "; " + e.toString());
      }
      catch (MigrationStopException e)
      {
        try
        {
          if (statement != null) statement.close();
        }catch (SQLException ex)
          { /* fall through */ }
        throw e;
      }
    } // for

    _writeInfoLog(sResBundle.getString(PRIMARY_KEYS_MAPPED));
    _oracleModel.logSummary(sResBundle.getString(NO_PRIMARY_KEYS_MAPPED),
                            successes, 
			    sResBundle.getString(NO_PRIMARY_KEYS_NOT_MAPPED),
                            failures,
			    sResBundle.getString(PRIMARY_KEYS_AND_UNIQUE_CONSTRAINTS));
  }

  //
  // Maps all table FOREIGN KEYS for a system to Oracle.
  //
  // Failure of this function will be caught on a per constraint
  // basis.
  //
  private void _mapForeignKeys(Connection connection, Vector objInfos)
    throws MigrationStopException
  {
    // For each referential constraint it reads its sysreferences row and pairs each foreign key
    // column with its referenced column by looking both names up in syscolumns. It inserts the
    // pairs along with the constraint name, owner, table id and referenced table id. A constraint
    // with no sysreferences row is neither inserted nor counted.
    Statement  statement  = null;
    ResultSet  rsetOuter  = null;
    Statement  stmt       = null;

    // Set up state variables
    int successes = 0;
    int failures = 0;
 
    _writeInfoLog(sResBundle.getString(MAPPING_FOREIGN_KEYS));

    String objectForeignKeyName = null;
    String declaredOwner = null;

    int cnt = objInfos.size(); 
    for (int loopNo = 0; loopNo < cnt; loopNo++)
    {
      objectForeignKeyName = null;
      declaredOwner = null;
      ObjectInfo objInfo = ((ObjectInfo)objInfos.elementAt(loopNo));  
      int sourceObjectID = objInfo.getSourceObjectId();
      int sourceDatabaseID = objInfo.getSourceDatabaseId();
 
      try
      {
        CancelOperation.isSet();
 
        // Set up database variables and open connection
        statement = connection.createStatement();
        // The row holds KEYCNT, then FOKEY1 to FOKEY16 at result columns 6 to 21 and REFKEY1 to
        // REFKEY16 at 22 to 37.
        rsetOuter = statement.executeQuery(
          " select b.name, d.name, a.TABLEID, a.REFTABID, a.KEYCNT, " +
          "a.FOKEY1, a.FOKEY2, a.FOKEY3, a.FOKEY4, a.FOKEY5, a.FOKEY6, " +
          "a.FOKEY7, a.FOKEY8, a.FOKEY9, a.FOKEY10, a.FOKEY11, a.FOKEY12, " +
          "a.FOKEY13, a.FOKEY14, a.FOKEY15, a.FOKEY16, a.REFKEY1, a.REFKEY2, " +
          "a.REFKEY3, a.REFKEY4, a.REFKEY5, a.REFKEY6, a.REFKEY7, a.REFKEY8, " +
          "a.REFKEY9, a.REFKEY10, a.REFKEY11, a.REFKEY12, a.REFKEY13, a.REFKEY14, " +
          "a.REFKEY15, a.REFKEY16, a.frgndbname, a.pmrydbname " +
          "from sybase11_sysreferences a, sybase11_sysobjects b, sybase11_sysusers c, " +
          "sybase11_syslogins d " + 
          "where a.CONSTRID = " + sourceObjectID + " " +
          "and a.db_id = " + sourceDatabaseID + " " +
          "and a.db_id = b.db_id" +
          " and b.id = a.constrid" +
          " and a.db_id = c.db_id" +
          " and b.\"UID\" = c.\"UID\"" +
          " and c.\"SUID\" = d.\"SUID\" " 
         );
         
        // there should be only one; so let it be so.
        if (rsetOuter.next())
        {
           objectForeignKeyName = rsetOuter.getString(1);
           declaredOwner = rsetOuter.getString(2);
           int tableId = rsetOuter.getInt(3);
           int refTabId = rsetOuter.getInt(4);
           int keyCount = rsetOuter.getInt(5);
           // With keyCount 2 the loop reads FOKEY1 and FOKEY2 from columns 6 and 7 and, 16 places
           // further on, REFKEY1 and REFKEY2 from 22 and 23.
           int startRange = 6;
           int endRange = startRange + keyCount;
           Vector foreignKeyInfos = new Vector();
           for (int i = startRange; i < endRange ; i ++)  {
               // get the foreign key column id
               int col = rsetOuter.getInt(i);
               // get the refcolumn id
               int refCol = rsetOuter.getInt(i+16); 
               ResultSet rst = null;
               stmt = connection.createStatement();
               rst = stmt.executeQuery("select f.name, r.name " +
                    " from  sybase11_syscolumns f, sybase11_syscolumns r " +
                    " where r.db_id = f.db_id " +
                    " and   f.db_id = " +  sourceDatabaseID +
                    " and   f.colid = " + col +
                    " and   f.id    = " + tableId +
                    " and   r.colid = " + refCol +
                    " and   r.id    = " + refTabId);
                // Both columns are looked up in the same database id; a pair whose names are not
                // found is left out without counting a failure.
                if (rst.next()) {
                    foreignKeyInfos.addElement(new ForeignKeyInfo(rst.getString(1),rst.getString(2)));
                }
                rst.close();
                stmt.close();
          }
          // call OracleModelImpl insertforeignKey ...
          _oracleModel.insertForeignKey(foreignKeyInfos,sourceObjectID,objectForeignKeyName,
            declaredOwner,tableId,refTabId,sourceDatabaseID,_projectId);

          // Counted once per constraint, whatever the number of column pairs.
          successes++;
        }
           
         
        rsetOuter.close();
        statement.close();
 
      } // try
      catch (SQLException e)
      {
        failures++;
        try
        {
          if (statement != null) statement.close();
          if (stmt != null) stmt.close();
        }catch (SQLException ex)
          { /* fall through */ }

        _writeDebugLog("EXCEPTION : SybaseSourceModelMap.mapforeignKeys(): " + e.getMessage());
      }
      catch (MigrationSQLException e)
      {
        failures++;
        try
        {
          if (statement != null) statement.close();
        }catch (SQLException ex)
          { /* fall through */ }
        _writeErrorLog("EXCEPTION : SybaseSourceModelMap.mapForeignKeys(): " +
          _oracleModel.getSrcDatabaseName(sourceDatabaseID) + "." +
          declaredOwner + "." + objectForeignKeyName + "; " + e.toString());
      }
      catch (MigrationStopException e)
      {
        try
        {
          if (statement != null) statement.close();
        }catch (SQLException ex)
          { /* fall through */ }
        throw e;
      }
    } // for
    // Display summary table
 
    _writeInfoLog(sResBundle.getString(FOREIGN_KEYS_MAPPED));
    _oracleModel.logSummary(sResBundle.getString(NO_FOREIGN_KEYS_MAPPED),
                            successes, sResBundle.getString(NO_FOREIGN_KEYS_NOT_MAPPED),
                            failures, sResBundle.getString(FORNKEYS));
  }

  //
  // Maps all table INDICES for a system to Oracle.
  //
  // Failure of this function will be caught on a per index
  // basis.
  //
  private void _mapIndices(Connection connection, Vector objInfos)
    throws MigrationStopException
  {
    // Set up state variables
    int successes = 0;
    // Each entry is an IndexInfo built in mapSourceModel; the index is UNIQUE when status has bit
    // 2 set and otherwise gets an empty type string. Its key columns are read from MTG_SYSIDXCOL
    // and the index is inserted with the login name as owner. Only model errors are counted as
    // failures; a stop is rethrown.
    int failures = 0;
 
    _writeInfoLog(sResBundle.getString(MAPPING_INDICES));
 
    String declaredOwner = null;
    int cnt = objInfos.size();

    for (int loopNo = 0; loopNo < cnt; loopNo++)
    {
      declaredOwner = null;
      oracle.mtg.oracleModel.server.IndexInfo indexInfo = 
        (oracle.mtg.oracleModel.server.IndexInfo)objInfos.elementAt(loopNo);

      int indexID = indexInfo.getSourceIndexId();
      int status = indexInfo.getStatus();
      String indexName = indexInfo.getSourceIndexName();
      String ownerName = indexInfo.getLoginName();
      String indexType = new String();
      // Status 2 or 3 gives UNIQUE, status 0 or 1 leaves the empty string.
      if ( (status & _sUNIQUE_INDEX )  == _sUNIQUE_INDEX) 
            indexType = "UNIQUE";
       
      try
      {
        declaredOwner = ownerName;
        CancelOperation.isSet();
 
        // SQL errors here are already wrapped as MigrationSQLException, so the one catch below
        // covers both lookup and insert failures.
        Vector columnDetails = _getIndexColumnDetails(connection, indexInfo);

        _oracleModel.insertIndex(
           indexInfo,
           columnDetails,   // Vector        Columns
           declaredOwner,
           indexType,
           _projectId);
        // Counted per index; the source table id inside indexInfo ties it back to its table.
        successes++;
 
      } // try
      catch (MigrationSQLException e)
      {
        failures++;
        _writeErrorLog("EXCEPTION : SybaseSourceModelMap.mapIndices(): " +
          _oracleModel.getSrcDatabaseNameByUniqueId(indexID) + "." +
          declaredOwner + "." + indexName + "; " +
          e.toString());
      }
      catch (MigrationStopException e)
      {
        throw e;
      }
    } // for
 
    _writeInfoLog(sResBundle.getString(INDICES_MAPPED));
    _oracleModel.logSummary(sResBundle.getString(NO_INDICES_MAPPED),
                            successes, sResBundle.getString(NO_INDICES_NOT_MAPPED),
                            failures, sResBundle.getString(INDICES));
  }

  private Vector _getIndexColumnDetails(Connection connection,
                                        oracle.mtg.oracleModel.server.IndexInfo indexInfo)
    throws MigrationSQLException
  {
    // Returns one KeyColumn (column id, column name) per MTG_SYSIDXCOL row for the database, table
    // and index number. There is no ORDER BY, so the columns arrive in whatever order the
    // repository returns them.
    Vector v2 = new Vector();
 
    int sourceTableID = indexInfo.getSourceTableId();
    int sourceIndexID = indexInfo.getSourceIndexId();
    int sourceDatabaseID = indexInfo.getSourceDatabaseId();

    Statement  statement = null;
 
    try
    {
      statement = connection.createStatement();
      // INDEX_NUM is matched against the index id taken from sysindexes.INDID.
      ResultSet rset = statement.executeQuery(
        " SELECT KEY_COLID, KEY_COL FROM MTG_SYSIDXCOL " +
        " WHERE DB_ID = "    + sourceDatabaseID +
        " AND   TABLE_ID = " + sourceTableID +
        " AND   INDEX_NUM = "+ sourceIndexID);
 
      while (rset.next())
      {
        v2.addElement(new KeyColumn(rset.getInt(1), rset.getString(2)));
      } // while
 
      rset.close();
      statement.close();
      return v2;
    }
    catch (SQLException e)
    {
      try
      {
        if (statement != null) statement.close();
      }catch (SQLException ex)
      { /* fall through */ }

      _writeDebugLog("EXCEPTION : SybaseSourceModelMap._getIndexcolumnDetails(): " + e.getMessage());
      throw new MigrationSQLException(e.getMessage());
    }
  }

  private Vector _getUserInfo(Connection connection)
    throws MigrationSQLException
  {
    // Runs the same user selection as the user step of mapSourceModel (0 < UID < 16384) and
    // returns it as ObjectInfo pairs.
    Statement statement  = null;
    Vector userInfos = new Vector();
    try
    {
        statement = connection.createStatement();
        ResultSet rset = statement.executeQuery(
         " SELECT a.\"UID\", a.\"DB_ID\" " + 
          " FROM sybase11_sysusers a " + 
          " WHERE a.\"UID\" > 0 " + 
          " AND a.\"UID\" < " + _sSQL_SERVER_ROLE_DOMAIN);

       while (rset.next())
            userInfos.addElement(new ObjectInfo(rset.getInt(1),rset.getInt(2))); 
      
       rset.close();
       statement.close();
      
     }
    catch (SQLException e)
    {
        try
        {
          if (statement != null) statement.close();
        }
        catch (SQLException ex)
        { /* fall through */ }

         _writeDebugLog("SybaseSourceModelMap.getUsers(): " + e.getMessage());
         throw new MigrationSQLException(e.getMessage());
     }
    return userInfos;
}

  //
  // Maps all user privileges for a system to Oracle.
  //
  // Failure of this function will be caught on a per user
  // basis.
  //
  private void _mapUserPrivileges(Connection connection)
    throws MigrationStopException
  {
    // For each user it collects the permissions granted to or revoked from that UID on tables,
    // views and procedures and passes them to insertUserPrivileges. The grantee is the login name,
    // or "guest" for the guest user. The summary counts come from the Oracle model, not from this
    // loop. If the user list cannot be read, an error is logged and nothing is mapped.
    Statement statement  = null;
    ResultSet rset = null;

    // Set up state variables
     
    String declaredOwner = null;
 
    _writeInfoLog(sResBundle.getString(MAPPING_USER_PRIVILEGES));

    Vector objInfos = null;
    try
    {
        objInfos = _getUserInfo(connection);
    }
    catch (MigrationSQLException e)
    {
        _writeErrorLog("EXCEPTION : SybaseSourceModelMap._mapUserPrivileges(): " + e.toString());      
        // Returns without a summary when the user list cannot be built.
        return;
    }
    int cnt = objInfos.size();
 
    for (int loopNo = 0; loopNo < cnt; loopNo++)
    {
      ObjectInfo objInfo = ((ObjectInfo)objInfos.elementAt(loopNo));
 
      int sourceObjectID = objInfo.getSourceObjectId();
      int sourceDatabaseID = objInfo.getSourceDatabaseId();
 
      try
      {
        CancelOperation.isSet();
 
        // Set up database variables and open connection
        statement = connection.createStatement();
        // Same shape as the role permission query, with the grantee's login name and user name
        // added as the last two columns.
        rset = statement.executeQuery(
 
 " SELECT decode(a.\"PROTECTTYPE\",0,'GRANT',1,'GRANT',2,'REVOKE'), "+
 "        c.name, "                                                    +
 "        d.\"ID\", d.\"TYPE\", "                                      +
 "        f.name, b.name "                                             +
 " FROM sybase11_sysprotects a, "                                     +
 " sybase11_sysusers b, sybase11_syssptvalues c, "                     +
 "      sybase11_sysobjects d, sybase11_syslogins f"                   +
 " WHERE b.db_id = " + sourceDatabaseID                                +
 " AND a.db_id = " + sourceDatabaseID                                  +
 " AND d.db_id = " + sourceDatabaseID                                  +
 " AND d.\"ID\" = a.\"ID\" "                                          +
 " AND b.\"UID\" = a.\"UID\" "                                        +
 " AND c.\"NUMBER\" = a.\"ACTION\" "                                  +
 " AND c.\"TYPE\" = 'T' "                                             +
 " AND a.\"UID\" = " + sourceObjectID                                  +
 " AND f.\"SUID\" = b.\"SUID\" "                                      +
 " AND c.\"NAME\" is not null "                                        +
 " AND (d.\"TYPE\" = 'U' OR d.\"TYPE\" = 'V' OR d.\"TYPE\" = 'P') ");
        Vector privi = new Vector();  
        String loginName = "";
        while (rset.next())
        {
           loginName = rset.getString(5);
           declaredOwner = rset.getString(6);

           PrivInfo priv;
           // The user name is compared case-insensitively; a guest user keeps the name "guest"
           // because its login name is not used.
           if (!declaredOwner.equalsIgnoreCase("guest")) {
               priv = new PrivInfo(rset.getString(1),rset.getString(2),
                       rset.getInt(3), rset.getString(4), sourceDatabaseID, loginName);
           } else 
               priv = new PrivInfo(rset.getString(1),rset.getString(2),
                       rset.getInt(3), rset.getString(4),sourceDatabaseID, "guest"); 

           privi.addElement(priv);
        }
        // Called once per user even when no rows came back, in which case loginName is still "".
        // loginName and declaredOwner are those of the last row.
        _oracleModel.insertUserPrivileges(privi,loginName,_typeMappings,sourceDatabaseID);
   
        rset.close();
        statement.close();
      } // try
      catch (SQLException e)
      {
        try
        {
          if (statement != null) statement.close();
        }
        catch (SQLException ex)
          { /* fall through */ }

        _writeDebugLog("EXCEPTION : SybaseSourceModelMap._mapUserPrivileges(): " + sourceObjectID + ", " + e.getMessage());
      }
      catch (MigrationSQLException e)
      {
          try
          {
            if(statement!=null)  statement.close();
          }catch(SQLException ex) { }
          _writeErrorLog("EXCEPTION : SybaseSourceModelMap._mapUserPrivileges(): " +
            declaredOwner + "; " + e.toString());
      }
      catch (MigrationStopException e)
      {
        try
        {
            if(statement!=null)  statement.close();
        }catch(SQLException ex) { }
        throw e;
      }
    } // for

    _writeInfoLog(sResBundle.getString(USER_PRIVILEGES_MAPPED));
    _oracleModel.logSummary(
      sResBundle.getString(NO_USER_PRIVILEGES_MAPPED),
      _oracleModel.getprivsGranted(), 
      sResBundle.getString(NO_USER_PRIVILEGES_NOT_MAPPED),
      _oracleModel.getprivsNotGranted(), 
      sResBundle.getString(PRIVILEGES));
  }

  /**
   * Dependencies are built by the Oracle model for the whole project in one call; a model failure
   * is written to the error log and the run still completes.
   */
  private void _addDependencies() throws MigrationStopException
  {
    _writeInfoLog(sResBundle.getString(MAPPING_DEPENDENCIES));

    try { 
        _oracleModel.addDependencies(_projectId); 
        _writeInfoLog(sResBundle.getString(DEPENDENCIES_MAPPED));
    } catch (MigrationSQLException e)
    {  
        _writeErrorLog(sResBundle.getString(DEPENDENCIES_NOT_MAPPED));
    }
  }

  //
  // Utility functions.
  //
  private void _writeInfoLog(String text)
  {
    // Every info message goes through here with the same fixed arguments and no schema object
    // attached.
    _logService.writeInfoLog(
      text,
      0,
      1,
      0,
      Logging.SCHEMA_OBJ_NONE,
      0);
  }
  private void _writeErrorLog(String text, String object, int id)
  {
    _logService.writeErrorLog(
      text,
      1,
      0,
      object,
      id);
  }

  private void _writeErrorLog(String text)
  {
    // Error messages carry no schema object; the text alone names the database, owner and object.
    _logService.writeErrorLog(
      text,
      1,
      0,
      Logging.SCHEMA_OBJ_NONE,
      0);
  }

  private void _writeDebugLog(String text)
  {
    // SQL failures in the mappers are written here, so they appear only in the debug log.
    _logService.writeDebugLog(
      text,
      1,
      0,
      Logging.SCHEMA_OBJ_NONE,
      0);
  }

  private void _writeWarningLog(String text)
  {
    // Used only for the cyclic-dependency warning; the detail goes to standard output.
    _logService.writeWarningLog(
        text,
        1,
        0,
        Logging.SCHEMA_OBJ_NONE,
        0);
  }
}
