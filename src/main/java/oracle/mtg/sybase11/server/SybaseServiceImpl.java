/*
 * Implements the Sybase 11 plug-in service of the migration server. It reads the captured Sybase
 * catalog copies (the SYBASE11_* and sybase11_* tables) in the repository, saves per-object parse
 * options, maps Sybase types to Oracle types, and deletes captured schema objects together with
 * their dependent rows. setServiceAccess must run before init, which fetches the logging,
 * database, project and Oracle model services, sizes the source connection cache and reads the
 * project id used by the project-attribute lookups. Public catalog reads such as getTables take a
 * repository connection from DatabaseAccess and release it on both the normal and the SQLException
 * path, rethrowing SQL failures as MigrationSQLException with a resource-bundle prefix.
 * removeSchemaObject and removeSchemaObjects dispatch on a type code to private helpers that share
 * one repository connection and cascade to dependents and to the Oracle model.
 */
package oracle.mtg.sybase11.server;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

import oracle.mtg.migration.LogViewer;
import oracle.mtg.migration.MigrationSQLException;
import oracle.mtg.migrationServer.Attribute;
import oracle.mtg.migrationServer.ColumnDependencyChange;
import oracle.mtg.migrationServer.DataTypeMap;
import oracle.mtg.migrationServer.DatabaseAccess;
import oracle.mtg.migrationServer.Dependency;
import oracle.mtg.migrationServer.DependencyManagerImpl;
import oracle.mtg.migrationServer.LoggingImpl;
import oracle.mtg.migrationServer.ProjectImpl;
import oracle.mtg.migrationServer.ServiceAccess;
import oracle.mtg.migrationServer.UserDefinedService;
import oracle.mtg.oracleModel.server.OracleModelImpl;
import oracle.mtg.oracleModel.server.TypeMappings;
import oracle.mtg.plugin.server.ConnectionCache;
import oracle.mtg.plugin.server.ErrorReference;
import oracle.mtg.sybase11.ui.SybaseGenerateErrorReference;

import sun.jdbc.odbc.JdbcOdbcDriver;

public class SybaseServiceImpl implements SybaseService, UserDefinedService, LogViewer, ResConsts,
		oracle.mtg.plugin.server.ResConsts {

	/*------------------------------------------------------------
	 *                      Data
	 *----------------------------------------------------------*/

	private static String m_CORBAname  = "SybaseServiceImpl";
	/**
	 * Message bundle whose strings prefix the MigrationSQLException texts and supply the UNKNOWN
	 * default returned by the owner and user-name lookups.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("oracle.mtg.sybase11.server.SybaseServerRes");

	private ServiceAccess m_serviceAccess;
	/**
	 * Project service used for every project attribute read here: source credentials, DSN and the
	 * list of databases to migrate.
	 */
	private ProjectImpl   m_projectService;
	/**
	 * Read once in init; if that read throws, the field keeps its previous value (0 on a fresh
	 * object) and later attribute lookups use it as is.
	 */
	private int           m_projectId;

	private String     m_dbOwnerName = null;
	private LoggingImpl     m_logService;
	private DatabaseAccess  m_dbAccess;
	/**
	 * Cached ODBC data source name; an empty string means not yet known, so
	 * getSourceODBCDataSource falls back to the SOURCE_ODBC_DSN project attribute.
	 */
	private String          m_odbcDSN = "";
	/**
	 * Pool that getSourceConnection draws from; it is created in init and emptied by deinit, so
	 * source connections are only available between those two calls.
	 */
	private ConnectionCache _cache;

	/**
	 * Guards _registerDriver so that only its first call constructs a JdbcOdbcDriver.
	 */
	private boolean _driverRegistered = false;
	/**
	 * Per-database cache of non-key Index vectors keyed by hashKey(dbId); only
	 * getDatabasesToMigrate creates this table, so getIndices and getPrimaryKeys need that call to
	 * have happened first.
	 */
	private Hashtable m_indices;
	/**
	 * Per-database cache of primary-key Index vectors, filled in the same way as m_indices and
	 * read by getPrimaryKeys.
	 */
	private Hashtable m_primKeys;

	/**
	 * Oracle model service used by getEntityID to resolve unique ids and by the remove helpers to
	 * drop the matching model objects.
	 */
	private OracleModelImpl _oraModelService;

	/**
	 * Default connection cache size and also its floor: a smaller CACHE_SIZE system property is
	 * raised to this value.
	 */
	private static final int CACHE_SIZE = 5;

	/*------------------------------------------------------------
	 *                 Methods
	 *----------------------------------------------------------*/

	public void setServiceAccess(ServiceAccess m_serviceAccess) {
		// Must be called before init, which reads the other services from this ServiceAccess.
		this.m_serviceAccess = m_serviceAccess;
		_oraModelService = m_serviceAccess.getOracleModelService();
	}

	/*------------------------------------------------------------
	 *                      Log Service
	 *----------------------------------------------------------*/

	public synchronized void init() {
		// Registering as a LogViewer lets the logging service hand log entries to viewLogEntry,
		// which only acts on ErrorReference payloads.
		m_logService = m_serviceAccess.getLoggingService();
		m_logService.registerLogViewer(this);
		m_dbAccess     = m_serviceAccess.getDatabaseAccess();
		m_projectService   = m_serviceAccess.getProjectService();
		_oraModelService = m_serviceAccess.getOracleModelService();
		int cacheSize = CACHE_SIZE;		

		// Example: -DCACHE_SIZE=3 gives a cache of 5 (the floor), -DCACHE_SIZE=8 gives 8, and an
		// unset or empty property keeps 5; a non-numeric value makes Integer.parseInt throw
		// NumberFormatException out of init.
		String sz = System.getProperty("CACHE_SIZE");				
		if (sz != null && sz.length() != 0) {
			cacheSize = Integer.parseInt(sz);
			if (cacheSize < CACHE_SIZE)
				cacheSize = CACHE_SIZE;
		}
		_cache = new ConnectionCache(cacheSize, false);

		// The project id is fetched after the services so that getProjectId can use
		// m_projectService; a failure is printed and init still completes.
		try {
			m_projectId = m_projectService.getProjectId();
		} catch (Exception exc) {
			System.out.println("EXCEPTION : SybaseServiceImpl.getIDOfDatabaseToMigrate() " + exc.toString());
		}
	}

	/**
	 * Only obj is used: an ErrorReference is routed by its type, 1 to the procedure, 2 to the
	 * trigger and 3 to the view handler of a new SybaseGenerateErrorReference; type 0 is printed,
	 * and other types or non-ErrorReference objects are ignored. Exceptions are printed rather
	 * than rethrown, so a failing handler does not propagate into the logging service.
	 */
	public void viewLogEntry(int type, int severity, int source, String module, String text,
    						 int row, int col, String suggest, int code, Object obj) {
		try {
			if (obj instanceof ErrorReference) {
				SybaseGenerateErrorReference generator = new SybaseGenerateErrorReference();
				ErrorReference errRef = ((ErrorReference)obj);
				errRef.getSourceRow();
				switch (((ErrorReference)obj).getType()) {
					case 0:
						System.out.println("UNKNOWN type in SybaseServiceImpl");
						break;
					case 1:
						generator.procedureFailed((ErrorReference)obj);
						break;
					case 2:
						generator.triggerFailed((ErrorReference)obj);
						break;
					case 3:
						generator.viewFailed((ErrorReference)obj);
						break;
				}
			}
		} catch (Exception exc) {
			System.out.println("EXCEPTION : SybaseServiceImpl " + exc.toString());
		}
	}

	/*------------------------------------------------------------
	 *                      Service Registration
	 *----------------------------------------------------------*/

	public synchronized void deinit() {
		// Closes the connections held by the cache that init created; calling this before init
		// would find _cache null.
		_cache.closeConnections();
	}

	public String getCorbaName() {
		return m_CORBAname;
	}

	/**
	 * Constructing the driver once is enough for the process; later calls only test the flag.
	 */
	private void _registerDriver() {
		if(!_driverRegistered) {
			new JdbcOdbcDriver();
			_driverRegistered = true;
		}
	}
	/*------------------------------------------------------------
	 *                   Connection Pooling
	 *----------------------------------------------------------*/
	/**
	* Return a connection. The connection is initially opened, if necessary
	*/
	public Connection getSourceConnection()  throws SQLException {
		// The driver is set up before the jdbc:odbc URL is handed to the cache, which opens
		// connections through it.
		_registerDriver();

		// Example: a DSN of "sybprod" gives the URL "jdbc:odbc:sybprod"; username and password
		// come from the project attributes on every call.
		String dbURL = "jdbc:odbc:" + getSourceODBCDataSource();
		return _cache.getConnection(getSourceUsername(), getSourcePassword(), dbURL);
	}
	/*
	* Release a connection. The connection may or may not be kept open.
	*/
	public void releaseSourceConnection(Connection connection){
		_cache.releaseConnection(connection);
	}
	/*
	* Close a connection which was obtained via getSourceConnection()
	*/
	public void closeSourceConnection(Connection connection){
		_cache.closeConnection(connection);
	}

	/**
	 * Reads the first value (index 0) of SOURCE_USERNAME; any failure leaves the empty string, so
	 * a connection attempt then uses an empty user name.
	 */
	public String getSourceUsername() {
		String uName = "";
		try {
			uName = m_projectService.getSingleAttribute(m_projectId,
														"SOURCE_USERNAME", 0);
		} catch (Exception exc) {
		}
		return uName;
	}

	/**
	 * Same lookup as getSourceUsername for SOURCE_PASSWORD, also falling back to an empty string
	 * on failure.
	 */
	public String getSourcePassword() {
		String pwd = "";
		try {
			pwd = m_projectService.getSingleAttribute(m_projectId,
														"SOURCE_PASSWORD", 0);
		} catch (Exception exc) {
		}
		return pwd;
	}

	/**
	 * Overrides the cached DSN; passing null or an empty string makes the next
	 * getSourceODBCDataSource call reread the project attribute.
	 */
	public void setSourceODBCDataSource(String odbcDsn) {
		m_odbcDSN = odbcDsn;
	}

	public String getSourceODBCDataSource() {
		// A non-empty cached value short-circuits the repository lookup, so the project attribute
		// is read at most until one lookup succeeds with a non-empty name.
		if((m_odbcDSN != null) && (m_odbcDSN.length() != 0)) return m_odbcDSN;

		try {
			// On failure m_odbcDSN keeps its prior value, so the method returns the empty string
			// and tries again on the next call.
			m_odbcDSN = m_projectService.getSingleAttribute(m_projectId,
														"SOURCE_ODBC_DSN", 0);
		} catch (Exception exc) {
		}

		return m_odbcDSN;
	}

	/**
	 * Upserts one SYB11_PARSE_OPTIONS_PREF row from a 16-element array whose first three entries
	 * are source database id, object id and object type, followed by the 13 option columns in
	 * table order. Object id "0" writes the type-wide row for that database and then deletes that
	 * type's per-object rows; any other id writes a per-object row. SQL and repository failures
	 * are printed and swallowed after closing the statement and releasing the connection, so
	 * callers cannot tell whether the save happened.
	 */
	public void saveParseOptions(String[] options) {

		ResultSet rec = null;
		PreparedStatement sql = null;
		Connection rcn = null;


		try {
			rcn = m_dbAccess.getRepositoryConnection();

			// The string "0" marks a type-wide setting; the comparison is on the text, so "00"
			// would be treated as an object id.
			if(options[1].equals("0")) {
				// Existence check for the type-wide row of this database and object type.
				sql = rcn.prepareStatement("SELECT OBJECT_TYPE FROM SYB11_PARSE_OPTIONS_PREF where " +
										"SOURCE_DB_ID = ? and OBJECT_TYPE = ?");
				sql.setString(1, options[0]);
				sql.setString(2, options[2]);
				rec = sql.executeQuery();

				if (rec.next()) {
					rec.close();
					sql.close();
					// The update writes all 16 columns, including the three key columns with the
					// same values they are matched on by parameters 17 and 18.
					sql = rcn.prepareStatement("   UPDATE SYB11_PARSE_OPTIONS_PREF SET " +
			           	     "SOURCE_DB_ID = ?, OBJECT_ID    = ?, " +
					     "OBJECT_TYPE  = ?, FUNCTION_PROCEDURE = ?, "  +
					     "FUNCTION_RETURN = ?, RESULT_SET = ?, "  +
					     "EXCEPTIONS = ?, DEBUG = ?, "  +
					     "VARIABLE_PREFIX =  ?, COMMENTS = ?, "  +
					     "ALIAS = ?, IN_OUT = ?, "  +
					     "APPEND_PROC_NAME = ?, O8I_TEMP_TABLE = ?, "  +
					     "MORE_RESERVED_WORDS = ?, REPLICATE_TRANCOUNT = ? " + 
					     "WHERE SOURCE_DB_ID = ? and OBJECT_TYPE = ?");
					// Parameter i+1 takes options[i], so options[0] lands in SOURCE_DB_ID and
					// options[15] in REPLICATE_TRANCOUNT.
					for (int i = 0; i < 16; i++) {
						sql.setString(i + 1, options[i]);
					}
					sql.setString(17, options[0]);
					sql.setString(18, options[2]);
					sql.executeUpdate();
			rec.close();
				}

				else {
					rec.close();
					sql.close();
					// The column-less INSERT relies on the table's column order matching the 16
					// array positions used by the update above.
					sql = rcn.prepareStatement("INSERT INTO SYB11_PARSE_OPTIONS_PREF VALUES ( " +
					      "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
					for (int i = 0; i < 16; i++) {
						sql.setString(i + 1, options[i]);
					}
					sql.executeUpdate();
					rec.close();
				}

				sql.close();
				// Dropping the per-object rows of this type makes the new type-wide row the one
				// getParseOptions returns for every object of that type in this database.
				sql = rcn.prepareStatement("delete from SYB11_PARSE_OPTIONS_PREF where SOURCE_DB_ID = ?" +
					      " and OBJECT_TYPE = ? and OBJECT_ID != 0");
				sql.setString(1, options[0]);
				sql.setString(2, options[2]);
				sql.executeUpdate();

				sql.close();
			}
			else if(!options[1].equals("0")) {
				// Per-object rows are matched on database and object id only; the object type in
				// options[2] is not part of the lookup.
				sql = rcn.prepareStatement("SELECT OBJECT_ID FROM SYB11_PARSE_OPTIONS_PREF where SOURCE_DB_ID = ?" +
				" and OBJECT_ID = ?");
				sql.setString(1, options[0]);
				sql.setString(2, options[1]);
				rec = sql.executeQuery();

				if (rec.next()) {
					rec.close();
					sql.close();
					// Only the 13 option columns change here; the key columns keep their stored
					// values.
					sql = rcn.prepareStatement("   UPDATE SYB11_PARSE_OPTIONS_PREF SET    " +
					     "FUNCTION_PROCEDURE = ?, FUNCTION_RETURN = ?, " +
					     "RESULT_SET = ?, EXCEPTIONS = ?, " +
					     "DEBUG = ?, VARIABLE_PREFIX =  ?, " +
					     "COMMENTS = ?, ALIAS = ?, " +
					     "IN_OUT = ?, APPEND_PROC_NAME = ?, " +
					     "O8I_TEMP_TABLE = ?, MORE_RESERVED_WORDS = ?, " +
					     "REPLICATE_TRANCOUNT = ? " +
					     "WHERE SOURCE_DB_ID = ? and OBJECT_ID = ?");
					// Offset trace: i=3 binds parameter 1 (FUNCTION_PROCEDURE) and i=15 binds
					// parameter 13 (REPLICATE_TRANCOUNT), leaving 14 and 15 for the WHERE values.
					for (int i = 3; i < 16; i++) {
						sql.setString(i - 2, options[i]);
					}
					sql.setString(14, options[0]);
					sql.setString(15, options[1]);
					sql.executeUpdate();
					rec.close();
					sql.close();
				}
				else {
					rec.close();
					sql.close();
					// A new per-object row is inserted with all 16 values, including the object
					// type from options[2].
					sql = rcn.prepareStatement("INSERT INTO SYB11_PARSE_OPTIONS_PREF VALUES ( " +
					      "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
					for (int i = 0; i < 16; i++) {
						sql.setString(i + 1, options[i]);
					}
					sql.executeUpdate();
					sql.close();
					rec.close();
				}
			}
			// Reached only when every statement succeeded; the catch blocks release the connection
			// on the failure paths.
			m_dbAccess.releaseRepositoryConnection(rcn);
		} catch (SQLException exc) {
			try {
				if (sql != null) {
					sql.close();
				}
			} catch (SQLException s) {}
			System.out.println("EXCEPTION : PreferenceServiceImpl.recordParseOptions() " + exc.getMessage());
			m_dbAccess.releaseRepositoryConnection(rcn);
			try {
				if (sql != null) {
					sql.close();
				}
			} catch (SQLException s) {}
			try {
				if (rec != null) {
					rec.close();
				}
			} catch (SQLException s) {}
		} catch (MigrationSQLException exc) {
			System.out.println("EXCEPTION : PreferenceServiceImpl.recordParseOptions() " +
							   exc.toString() + "");
			try {
				if (sql != null) {
					sql.close();
				}
			} catch (SQLException s) {}
			try {
				if (rec != null) {
					rec.close();
				}
			} catch (SQLException s) {}
			m_dbAccess.releaseRepositoryConnection(rcn);
		}
	}

	/**
	 * Returns the 16 option values for an object, in the order saveParseOptions takes them: the
	 * object's own row, else the row of its whole type in its database, else the seed row. The
	 * object type is 1 for a procedure, 2 for a trigger and 3 for a view. Returns null when no
	 * row is found.
	 */
	public String[] getParseOptions(int dbId, int objectId, int objectType) {
		ResultSet rec = null;
		PreparedStatement sql = null;
		Connection rcn = null;
		String[] options = null;

		try {
			rcn = m_dbAccess.getRepositoryConnection();
			// The ORDER BY realises the lookup order: the object's own row is the only one with a
			// nonzero OBJECT_ID, and among OBJECT_ID 0 rows the database's type row sorts before
			// the seed row whose SOURCE_DB_ID is 0, given positive ids. Example: dbId 4, objectId
			// 57, type 1 with rows (4,57), (4,0,type 1) and (0,0) returns the (4,57) row; without
			// it, the (4,0) row.
			sql = rcn.prepareStatement("SELECT * FROM SYB11_PARSE_OPTIONS_PREF WHERE " +
							"(SOURCE_DB_ID = ? AND OBJECT_ID = ? AND OBJECT_ID != 0) OR " +
							"(SOURCE_DB_ID = ? AND OBJECT_ID = 0 AND OBJECT_TYPE = ?) OR " +
							"(SOURCE_DB_ID = 0 AND OBJECT_ID = 0) " +
							"ORDER BY OBJECT_ID DESC, SOURCE_DB_ID DESC");
			sql.setInt(1, dbId);
			sql.setInt(2, objectId);
			sql.setInt(3, dbId);
			sql.setInt(4, objectType);
			rec = sql.executeQuery();

			if (rec.next()) {
				// Copies the first 16 columns in table order, which is the same layout
				// saveParseOptions expects in its array.
				options = new String[16];
				for (int i = 0; i < 16; i++) {
					options[i] = rec.getString(i + 1);
				}
			}
			rec.close();
			sql.close();
			m_dbAccess.releaseRepositoryConnection(rcn);
		} catch (SQLException exc) {
			try {
				if (sql != null) {
					sql.close();
				}
			} catch (SQLException s) {}
			System.out.println("EXCEPTION : SybaseServiceImpl.getParseOptions() " + exc.getMessage());
			m_dbAccess.releaseRepositoryConnection(rcn);
		} catch (MigrationSQLException exc) {
			System.out.println("EXCEPTION : SybaseServiceImpl.getParseOptions() " +
							   exc.toString());
		}
		return options;
	}


/*------------------------------------------------------------
* Returns the databases of the Sybase server reached through the
* given ODBC data source
*  @return An array of database id and name attributes
*----------------------------------------------------------*/

	public Attribute[] getDatabases(String userName, String password, String dataSourceName)
		throws MigrationSQLException {
		String dbURL = "";
		Connection conn = null;
		Vector v = new Vector();
		Statement stmt = null;


		try { //create the database connection
			// Connects straight through DriverManager with the caller's credentials rather than
			// the project's cached source connection, and closes the connection before returning.
			new JdbcOdbcDriver();
			dbURL = "jdbc:odbc:" + dataSourceName;

			conn = DriverManager.getConnection(dbURL, userName, password);
			conn.getMetaData().getDatabaseProductVersion();

			// SQL statement for system catalogue
			String SQL = "select name, dbid from master..sysdatabases order by upper(name)";

			//create a statement instance
			stmt = conn.createStatement();

			//execute the SQL query
			ResultSet rs = stmt.executeQuery(SQL);


			String dbName;
			int dbid;
			//populate the database vector
			while (rs.next()) {
				dbName = rs.getString(1);
				dbid   = rs.getInt(2);
				// Each entry pairs the server's dbid with its name; the query sorts names
				// case-insensitively, and the vector keeps that order in the returned array.
				v.addElement(new Attribute(dbid, dbName));
			}
			//release all resources associated with the result set
			rs.close();
			stmt.close();
			conn.close();


		} catch (SQLException exc) {
			//print out the system db access error
			exc.printStackTrace();
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {}
			try {
				if (conn != null)
					conn.close();
			} catch (SQLException e) {}

			// The SQL message is rethrown without a resource prefix, unlike the repository reads
			// further down.
			throw new MigrationSQLException(exc.getMessage());
		}

		// Copying the vector into an exactly sized array gives a zero-length array, not null, when
		// the server lists no databases.
		Attribute[] dbDetails = new Attribute[v.size()];
		int i = 0;


		for (Enumeration e = v.elements(); e.hasMoreElements(); ) {
			dbDetails[i++] = (Attribute)e.nextElement();
		}
		v.removeAllElements();
		return dbDetails;
	}

	/**
	 * Boxing gives Hashtable keys; Integer compares by value, so separately created keys for the
	 * same id find the same entry.
	 */
	private Integer hashKey(int id) {
		return new Integer(id);
	}

/**
* Returns the Source databases specified by the user for migration and
* resets the cached indices and primary keys.
*  @return An array of Sybase Database attributes.
*----------------------------------------------------------*/
	public Attribute[] getDatabasesToMigrate() {
		// Every call discards both caches and seeds an empty Vector per selected database, so the
		// next getIndices or getPrimaryKeys call for it queries the repository again.
		m_indices  = new Hashtable();
		m_primKeys = new Hashtable();

		Attribute[] dbDetails = null;

		try {
			// If the attribute read throws, the method returns null and both caches stay empty
			// tables.
			dbDetails = m_projectService.getMultiAttribute(m_projectId, "SOURCE_DATABASE");
			for (int i = 0; i < dbDetails.length; i++) {
				m_indices.put (hashKey(dbDetails[i].id), new Vector());
				m_primKeys.put(hashKey(dbDetails[i].id), new Vector());
			}
		} catch (Exception exc) {
			System.out.println("EXCEPTION : SybaseServiceImpl.getDatabasesToMigrate() " + exc.toString());
		}
		return dbDetails;
	}

	/**
	 * Matches the database name exactly and case-sensitively against the SOURCE_DATABASE values;
	 * -1 means no match or a failed lookup, which getMappedName treats as "keep the name".
	 */
	private int getIDOfDatabaseToMigrate(String dbName) {

		try {
			Attribute[] dbDetails = m_projectService.getMultiAttribute(m_projectId, "SOURCE_DATABASE");
			for (int i = 0; i < dbDetails.length; i++) {
				if (dbName.compareTo(dbDetails[i].value) == 0)
					return dbDetails[i].id;
			}
		} catch (Exception exc) {
			System.out.println("EXCEPTION : SybaseServiceImpl.getIDOfDatabaseToMigrate() " + exc.toString());
			return -1;
		}
		return -1;
	}


/*------------------------------------------------------------
* Returns an array of Logins contained in the Sybase server database
*----------------------------------------------------------*/
	public Login[] getLogins() throws MigrationSQLException {
		Vector v = new Vector();
		//database connection
		Statement        stmt = null;
		Connection       rcn = null;

		try {
			// Reads the repository copy of the server logins, not the live Sybase server.
			rcn = m_dbAccess.getRepositoryConnection();
			stmt = rcn.createStatement();

			String query = "select \"NAME\", \"DBNAME\", \"ACCDATE\", \"SUID\"  from SYBASE11_SYSLOGINS order by upper(\"NAME\")";

			ResultSet rs = stmt.executeQuery(query);

			String name;
			String dbname;
			String accDate;
			int    suid;

			while (rs.next()) {
				name    = rs.getString("NAME");
				dbname  = rs.getString("DBNAME");
				accDate = rs.getString("ACCDATE");
				suid    = rs.getInt("SUID");
				v.addElement(new Login(name, dbname, accDate, suid));
			}
			//release all resources associated with the result set
			rs.close();
			stmt.close();
		} catch (SQLException exc) {
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {}
			m_dbAccess.releaseRepositoryConnection(rcn);
			// On failure the connection is released here before throwing, so the normal-path
			// release at the end is not reached twice.
			throw new MigrationSQLException(res.getString(oracle.mtg.plugin.server.ResConsts.FAILED_TO_GET_LOGINS)+exc.getMessage());
		}

		Login[] logDetails = new Login[v.size()];
		int i = 0;

		for (Enumeration e = v.elements(); e.hasMoreElements(); ) {
			logDetails[i++] = (Login)e.nextElement();
		}
		v.removeAllElements();

		// The connection is released only after the array is built; it is not needed for the copy,
		// but this is the single release on the normal path.
		m_dbAccess.releaseRepositoryConnection(rcn);
		return logDetails;
	}

/*------------------------------------------------------------
* Returns the login name associated with a user name.
* @return The login name validated in the repository.
* @param dbId - the database ID
* @param name - the name of the user.
*----------------------------------------------------------*/
	public String getLogin(int dbId, String name) {
		PreparedStatement stmt = null;
		Connection rcn = null;
		// The user name doubles as the result when no login is found or the query fails.
		String loginName = name;

		try {
			rcn = m_dbAccess.getRepositoryConnection();

			// dbId is concatenated as a number while the user name is bound as a parameter, so
			// quotes in the name do not alter the SQL.
			String query = "select b.name from sybase11_sysusers a, sybase11_syslogins b " +
				"where a.name = ? and a.db_id = " + Integer.toString(dbId) +
				" and a.suid = b.suid";
			stmt = rcn.prepareStatement(query);
			stmt.setString(1, name);
			ResultSet rs = stmt.executeQuery();

			// If several rows match, the last one read wins.
			while (rs.next()) {
				loginName    = rs.getString(1);
			}
		} catch (SQLException exc) {
		} catch (MigrationSQLException exc) {
		}

		// Both SQL and repository errors are swallowed above, so cleanup here runs on every path
		// and the method never throws a checked exception.
		try {
			if (stmt != null)
				stmt.close();
		} catch (SQLException e) {}
		m_dbAccess.releaseRepositoryConnection(rcn);
		return loginName;


	}


/*------------------------------------------------------------
* Returns an array of Groups contained in the Sybase database
* @param dbId - the database ID
*----------------------------------------------------------*/
	public Group[] getGroups(int dbId) throws MigrationSQLException {
		Vector v = new Vector();
		//database connection
		Statement        stmt = null;
		Connection       rcn = null;

		try {
			rcn = m_dbAccess.getRepositoryConnection();
			stmt = rcn.createStatement();

			// Group rows are those with UID 0 or above 16383; removeUsers takes the range 1 to
			// 16383 for ordinary users.
			String query = "select \"NAME\", \"UID\" from SYBASE11_SYSUSERS where (\"UID\" = 0 or \"UID\" > 16383) and \"DB_ID\" = "
							+ Integer.toString(dbId) + " order by upper(\"NAME\")";

			ResultSet rs = stmt.executeQuery(query);

			String name;
			int uid;

			while (rs.next()) {
				name     = rs.getString(1);
				uid      = rs.getInt(2);
				v.addElement(new Group(name, uid));
			}
			//release all resources associated with the result set
			rs.close();
			stmt.close();
		} catch (SQLException exc) {
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {}
			m_dbAccess.releaseRepositoryConnection(rcn);
			throw new MigrationSQLException(res.getString(oracle.mtg.plugin.server.ResConsts.FAILED_TO_GET_GROUPS)+exc.getMessage());
		}

		Group[] groupDetails = new Group[v.size()];
		int i = 0;

		for (Enumeration e = v.elements(); e.hasMoreElements(); ) {
			groupDetails[i++] = (Group)e.nextElement();
		}
		v.removeAllElements();

		m_dbAccess.releaseRepositoryConnection(rcn);
		return groupDetails;
	}

/*------------------------------------------------------------
* Returns an array of Users contained in the Sybase database
* @param dbId - the database ID
* @param gid - the group ID
*----------------------------------------------------------*/
	public User[] getUsers(int dbId, int gid) throws MigrationSQLException {
		Vector v = new Vector();
		//database connection
		Statement        stmt = null;
		Connection       rcn = null;

		try {
			rcn = m_dbAccess.getRepositoryConnection();
			stmt = rcn.createStatement();

			// The inner join to the login table drops any user of the group whose SUID has no
			// captured login.
			String query = "select a.\"NAME\", a.\"UID\",  b.\"NAME\" " +
						" from SYBASE11_SYSUSERS a, SYBASE11_SYSLOGINS b " +
						" where a.\"GID\" = " + Integer.toString(gid) +
						" and a.\"SUID\" = b.\"SUID\" and " +
						" a.\"DB_ID\" = " + Integer.toString(dbId) +
						" order by upper(a.\"NAME\")";

			ResultSet rs = stmt.executeQuery(query);

			String name;
			int uid;
			String login;


			while (rs.next()) {
				name     = rs.getString(1);
				uid      = rs.getInt(2);
				login   = rs.getString(3);
				// The gid passed in is stored on every User, since the query already filters on
				// it.
				v.addElement(new User(name, uid, login, gid));
			}
			//release all resources associated with the result set
			rs.close();
			stmt.close();
		} catch (SQLException exc) {
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {}
			m_dbAccess.releaseRepositoryConnection(rcn);
			throw new MigrationSQLException(res.getString(oracle.mtg.plugin.server.ResConsts.FAILED_TO_GET_USERS)+exc.getMessage());
		}

		User[] userDetails = new User[v.size()];
		int i = 0;

		for (Enumeration e = v.elements(); e.hasMoreElements(); ) {
			userDetails[i++] = (User)e.nextElement();
		}
		v.removeAllElements();

		m_dbAccess.releaseRepositoryConnection(rcn);
		return userDetails;
	}
/*------------------------------------------------------------
* Returns the name of the Sybase database owner
* @param name - the database name
*----------------------------------------------------------*/
	public String getDatabaseOwner(String name) throws MigrationSQLException {


		PreparedStatement stmt = null;
		Connection rcn = null;
		// Returned unchanged when no matching database row exists.
		String ownerName = res.getString(oracle.mtg.plugin.server.ResConsts.UNKNOWN);

		try {

			rcn = m_dbAccess.getRepositoryConnection();

			// UPPER on the stored name plus toUpperCase on the argument makes the match
			// case-insensitive; only the first row is used.
			String query = "select L.NAME from SYBASE11_SYSLOGINS L, SYBASE11_SYSDATABASES D where " +
				"L.SUID = D.SUID and UPPER(D.NAME) = ?";
			stmt = rcn.prepareStatement(query);
			stmt.setString(1, name.toUpperCase());
			ResultSet rs = stmt.executeQuery();

			if (rs.next()) {
				ownerName    = rs.getString(1);
			}

			rs.close();
			stmt.close();
		} catch (SQLException exc) {
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {}

			m_dbAccess.releaseRepositoryConnection(rcn);
			throw new MigrationSQLException(res.getString(oracle.mtg.plugin.server.ResConsts.FAILED_TO_GET_DBO)+exc.getMessage());
		}
		m_dbAccess.releaseRepositoryConnection(rcn);
		return ownerName;
	}

/*------------------------------------------------------------
* Returns the owner name of the Sybase database
* @param dbId - the database ID
*----------------------------------------------------------*/
	public String getDatabaseOwner(int dbId) throws MigrationSQLException {

		Statement stmt = null;
		Connection rcn = null;
		String ownerName = res.getString(oracle.mtg.plugin.server.ResConsts.UNKNOWN);

		try {

			rcn = m_dbAccess.getRepositoryConnection();
			stmt = rcn.createStatement();

			String query = "select L.NAME from SYBASE11_SYSLOGINS L, SYBASE11_SYSDATABASES D where " +
				"L.SUID = D.SUID and D.DBID = " + Integer.toString(dbId);
			ResultSet rs = stmt.executeQuery(query);

			if (rs.next()) {
				ownerName    = rs.getString(1);
			}

			rs.close();
			stmt.close();
		} catch (SQLException exc) {
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {}

			m_dbAccess.releaseRepositoryConnection(rcn);
			throw new MigrationSQLException(res.getString(oracle.mtg.plugin.server.ResConsts.FAILED_TO_GET_DBO)+exc.getMessage());
		}
		m_dbAccess.releaseRepositoryConnection(rcn);
		return ownerName;
	}

	/*------------------------------------------------------------
	* Gets the user name for a given user id
	* @param dbId - the database ID
	* @param uid - the user ID
	*----------------------------------------------------------*/
	public String getUsername(int dbId, int uid) throws MigrationSQLException {

		//database connection
		Statement stmt = null;
		Connection rcn = null;
		String username = res.getString(oracle.mtg.plugin.server.ResConsts.UNKNOWN);

		try {

			rcn = m_dbAccess.getRepositoryConnection();
			stmt = rcn.createStatement();

			// Reads the user name for a UID within one database; the resource UNKNOWN text is
			// returned when no row matches.
			String query = "select \"NAME\" from SYBASE11_SYSUSERS where \"UID\" = " + Integer.toString(uid) +
				" and \"DB_ID\" = " + Integer.toString(dbId);
			ResultSet rs = stmt.executeQuery(query);

			if (rs.next()) {
				username    = rs.getString(1);
			}
			//release all resources associated with the result set

			rs.close();
			stmt.close();
		} catch (SQLException exc) {
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {}

			m_dbAccess.releaseRepositoryConnection(rcn);
			throw new MigrationSQLException(res.getString(oracle.mtg.plugin.server.ResConsts.FAILED_TO_GET_USERS)+exc.getMessage());
		}
		m_dbAccess.releaseRepositoryConnection(rcn);
		return username;
	}

/*------------------------------------------------------------
* Returns an array of Foreign Keys contained in the Sybase database
* @param dbId - the database ID
*----------------------------------------------------------*/

	public ForeignKey[] getForeignKeys(int dbId) throws MigrationSQLException {

		Vector v = new Vector();
		Statement stmt = null;
		Connection rcn = null;

		try {

			rcn = m_dbAccess.getRepositoryConnection();
			stmt = rcn.createStatement();

			// RI objects are foreign-key constraints; through sysreferences, f is the table
			// holding the constraint (tableid) and t the referenced table (reftabid), and both
			// must be user tables in the same database.
			String query = "select  o.id, o.name , u.name, l.name, f.name, t.name " +
				" from   sybase11_sysobjects o, "  +
				"        sybase11_sysobjects f, "  +
				"        sybase11_sysobjects t, "  +
				"        sybase11_sysusers u, "    +
				"        sybase11_syslogins l, "   +
				"        sybase11_sysreferences r " +
				"   where  o.type = \'RI\' " +
				"            and    o.db_id = " + dbId +
				" AND    o.DB_ID = u.DB_ID       " +
				" AND    u.\"UID\" = o.\"UID\"   " +
				" AND    u.\"SUID\" = l.\"SUID\" " +
				" and    r.constrid = o.id       " +
				" AND    o.DB_ID = r.DB_ID       " +
				" AND    o.DB_ID = f.DB_ID       " +
				" AND    o.DB_ID = t.DB_ID       " +
				" and    f.id = r.tableid         " +
				" and    t.id = r.reftabid         " +
				" and    f.type =  t.type        " +
				" and    t.type = 'U' order by upper(o.name)";

			ResultSet rs = stmt.executeQuery(query);

			int id;
			String name;
			String userName;
			String aliasName;
			String CREtable;
			String REFtable;
			String owner;

			while (rs.next()) {
				id        = rs.getInt(1);
				name      = rs.getString(2);
				userName  = rs.getString(3);
				aliasName = rs.getString(4);
				// A constraint owned by the dbo user is credited to the login mapped to dbo;
				// otherwise the database user name is the owner. Example: user "DBO" with login
				// "loader" gives owner "loader", user "sales" gives "sales".
				if (userName.equalsIgnoreCase("dbo"))
					owner = aliasName;
				else
					owner = userName;

				CREtable  = rs.getString(5);
				REFtable  = rs.getString(6);
				v.addElement(new ForeignKey(id, name, owner, CREtable, REFtable));
			}
			//release all resources associated with the result set
			rs.close();
			stmt.close();
		} catch (SQLException exc) {
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {}
			m_dbAccess.releaseRepositoryConnection(rcn);
			throw new MigrationSQLException(res.getString(oracle.mtg.plugin.server.ResConsts.FAILED_TO_GET_FKS)+exc.getMessage());
		}

		ForeignKey[] fkDetails = new ForeignKey[v.size()];
		int i = 0;

		for (Enumeration e = v.elements(); e.hasMoreElements(); ) {
			fkDetails[i++] = (ForeignKey)e.nextElement();
		}
		v.removeAllElements();
		m_dbAccess.releaseRepositoryConnection(rcn);
		return fkDetails;
	}

/*------------------------------------------------------------
* Returns an array of Views contained in the Sybase database
* @param dbId - the database ID
*----------------------------------------------------------*/
	public View[] getViews(int dbId) throws MigrationSQLException {

		String intDBID = Integer.toString(dbId);
		Vector v = new Vector();
		Statement stmt = null;
		Connection rcn = null;

		try {

			rcn = m_dbAccess.getRepositoryConnection();
			stmt = rcn.createStatement();

			// DISTINCT removes repeats from the join; the view's owner is the database user whose
			// UID matches the object's UID in the same database.
			String query = "SELECT DISTINCT a.\"ID\", a.\"NAME\", c.\"NAME\"  from " +
				"  sybase11_sysobjects a,  " +
				"  sybase11_sysusers c  " +
				"  where  a.\"DB_ID\" = " + intDBID +
				" and c.\"DB_ID\" = " + intDBID +
				" and   a.\"TYPE\"='V' and   a.\"UID\" = c.\"UID\" " +
				" order by upper(a.\"NAME\")";

			ResultSet rs = stmt.executeQuery(query);

			int id;
			String name;
			String user;

			while (rs.next()) {
				id     = rs.getInt(1);
				name   = rs.getString(2);
				user   = rs.getString(3);
				v.addElement(new View(id, name, user));
			}

			rs.close();
			stmt.close();
		} catch (SQLException exc) {
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {}
			m_dbAccess.releaseRepositoryConnection(rcn);
			throw new MigrationSQLException(res.getString(oracle.mtg.plugin.server.ResConsts.FAILED_TO_GET_VIEWS)+exc.getMessage());
		}

		View[] viewDetails = new View[v.size()];
		int i = 0;

		for (Enumeration e = v.elements(); e.hasMoreElements(); ) {
			viewDetails[i++] = (View)e.nextElement();
		}
		v.removeAllElements();
		m_dbAccess.releaseRepositoryConnection(rcn);
		return viewDetails;
	}

/*------------------------------------------------------------
* Returns an array of Triggers contained in the Sybase database
* @param dbId - the database ID

*----------------------------------------------------------*/

	public Trigger[] getTriggers(int dbId) throws MigrationSQLException {

		String intDBID = Integer.toString(dbId);
		Vector v = new Vector();
		Statement stmt = null;
		Connection rcn = null;

		try {

			rcn = m_dbAccess.getRepositoryConnection();
			stmt = rcn.createStatement();

			// Same shape as getViews, selecting TR objects.
			String query = "SELECT DISTINCT a.\"ID\", a.\"NAME\", c.\"NAME\"  from " +
				"  sybase11_sysobjects a,  " +
				"  sybase11_sysusers c  " +
				"  where  a.\"DB_ID\" = " + intDBID +
				" and c.\"DB_ID\" = " + intDBID +
				" and   a.\"TYPE\"='TR' and   a.\"UID\" = c.\"UID\" " +
				" order by upper(a.\"NAME\")";

			ResultSet rs = stmt.executeQuery(query);

			int id;
			String name;
			String user;

			while (rs.next()) {
				id     = rs.getInt(1);
				name   = rs.getString(2);
				user   = rs.getString(3);
				v.addElement(new Trigger(id, name, user));
			}

			//release all resources associated with the result set
			rs.close();
			stmt.close();
		} catch (SQLException exc) {
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {}
			m_dbAccess.releaseRepositoryConnection(rcn);
			throw new MigrationSQLException(res.getString(oracle.mtg.plugin.server.ResConsts.FAILED_TO_GET_TRIGGERS)+exc.getMessage());
		}

		Trigger[] triggerDetails = new Trigger[v.size()];
		int i = 0;

		for (Enumeration e = v.elements(); e.hasMoreElements(); ) {
			triggerDetails[i++] = (Trigger)e.nextElement();
		}
		v.removeAllElements();
		m_dbAccess.releaseRepositoryConnection(rcn);
		return triggerDetails;
	}

/*------------------------------------------------------------
* Returns an array of the Indices, other than primary keys, contained in the Sybase database
* @param dbId - the database ID
*----------------------------------------------------------*/

	public Index[] getIndices(int dbId) throws MigrationSQLException {

		// Cached vector for this database, or null if getDatabasesToMigrate did not list it.
		Vector v      = (Vector)m_indices.get(hashKey(dbId));
		Vector vecPrimKey;

		// An empty vector counts as not cached, so the empty vectors seeded by
		// getDatabasesToMigrate trigger the repository query.
		if ((v == null) || (v.isEmpty() == true)) {
			try {
				Vector[] vecs = getIndexAndPKeys(dbId);
				v = vecs[1];

				// The key list from the same query is stored for getPrimaryKeys only when its slot
				// is missing or empty, so an existing key list is not replaced.
				vecPrimKey = (Vector)m_primKeys.get(hashKey(dbId));
				if ((vecPrimKey == null) || (vecPrimKey.isEmpty() == true)) {
					m_primKeys.put(hashKey(dbId), vecs[0]);
				}
			} catch (MigrationSQLException exc) {
				String m = res.getString(oracle.mtg.plugin.server.ResConsts.FAILED_TO_GET_INDEXES)+exc.toString();
				throw new MigrationSQLException(m);
			}
		}
		Index[] indicesDetails = new Index[v.size()];
		int i = 0;

		for (Enumeration en = v.elements(); en.hasMoreElements(); ) {
			indicesDetails[i++] = (Index)en.nextElement();
		}
		// Emptying v after copying also empties the cached vector when it came from m_indices, so
		// a cached list is returned once and the next call queries again.
		v.removeAllElements();

		return indicesDetails;
	}

/*------------------------------------------------------------
* Returns an array of the Primary Keys contained in the Sybase database
* @param dbId - the database ID
*----------------------------------------------------------*/

	public Index[] getPrimaryKeys(int dbId) throws MigrationSQLException {
		// Mirror of getIndices with the roles of the two caches swapped: keys are returned, and
		// the non-key list is stored in m_indices when its slot is empty.
		Vector v = (Vector)m_primKeys.get(hashKey(dbId));
		Vector vec;

		if ((v == null) || (v.isEmpty() == true)) {
			try {
				Vector[] vecs = getIndexAndPKeys(dbId);
				v = vecs[0];
				vec = (Vector)m_indices.get(hashKey(dbId));
				if ((vec == null) || (vec.isEmpty() == true)) {
					m_indices.put(hashKey(dbId), vecs[1]);
				}
			} catch (MigrationSQLException exc) {
				String m = res.getString(oracle.mtg.plugin.server.ResConsts.FAILED_TO_GET_PK)+exc.toString();
				throw new MigrationSQLException(m);
			}
		}
		Index[] keysDetails = new Index[v.size()];
		int i = 0;

		for (Enumeration en = v.elements(); en.hasMoreElements(); ) {
			keysDetails[i++] = (Index)en.nextElement();
		}
		// As in getIndices, clearing v empties the cached vector, so the next call refetches.
		v.removeAllElements();
		return keysDetails;
	}

/*------------------------------------------------------------
* Returns a vector of Indices and Primary Keys contained in the Sybase database
* @param dbId - the database ID
*----------------------------------------------------------*/
	private Vector[] getIndexAndPKeys(int dbId) throws MigrationSQLException {


		// Builds both lists in one pass; element 0 of the result holds the keys and element 1 the
		// other indices, which getIndices and getPrimaryKeys rely on.
		Vector indices = new Vector();
		Vector keys    = new Vector();
		// Used as a name-to-table map to detect key names that occur on more than one table.
		Hashtable tmp = new Properties();

		Statement stmt = null, stmt2= null;
		Connection rcn = null;

		try {
			rcn = m_dbAccess.getRepositoryConnection();
			stmt = rcn.createStatement();
			stmt2 = rcn.createStatement();

			// bit 0x02 of the index status marks a unique index
			String qry;
			ResultSet rs;

			// MOD 16 keeps the low four bits, and 2,3,6,7,10,11,14,15 are exactly the values from
			// 0 to 15 with bit 0x2 set; this query takes indexes where status or status2 lacks
			// that bit, the complement of the key query below.
			qry = "SELECT i.\"ID\", i.\"INDID\" ,i.\"NAME\",               i.\"STATUS\", o.\"NAME\" " +
						" FROM  sybase11_sysobjects o, sybase11_sysindexes i " +
						" WHERE o.\"TYPE\"=\'U\' " +
						" AND   o.\"ID\" = i.\"ID\" " +
						" AND   i.\"KEYCNT\" > 0 " +
						" AND (  MOD(i.status,16) NOT IN (2,3,6,7,10,11,14,15) " +
						" OR  MOD(i.status2,16) NOT IN (2,3,6,7,10,11,14,15) )" +
						" AND   o.\"DB_ID\" = i.\"DB_ID\" " +
						" AND   o.\"DB_ID\" = " + dbId +
						" order by upper(i.\"NAME\")";

			rs = stmt.executeQuery(qry);


			int id, indid, status;
			String name;
			String tableName;




			while (rs.next()) {
				id = rs.getInt(1);
				indid = rs.getInt(2);
				name  = rs.getString(3);
				status = rs.getInt(4);
				tableName = rs.getString(5);
				// The unique flag is bit 0x2 of STATUS; the other Index arguments are the table
				// id, index number, index name and table name.
				indices.addElement(new Index(id, indid, name, tableName, ((status & 0x2) == 0x2)));
			}

			rs.close();





			stmt.close();

			// Rows with bit 0x2 set in both status and status2 are the ones this method returns as
			// keys.
			qry = "SELECT t.ID, i.\"INDID\" , i.NAME, t.name" +
					 "         FROM sybase11_sysobjects t, sybase11_sysindexes i  " +
					 " where MOD(i.status,16) IN (2,3,6,7,10,11,14,15) " +
					 " and MOD(i.status2,16) IN (2,3,6,7,10,11,14,15) " +
					 " AND t.db_id = " + dbId +
					 " and t.db_id = i.db_id           " +
					 " and t.type = \'U\' " +
					 " and i.id = t.id  order by upper(i.NAME)";






			rs = stmt2.executeQuery(qry);
			while (rs.next()) {
				id = rs.getInt(1);
				indid = rs.getInt(2);
				name   = rs.getString(3);
				tableName = rs.getString(4);
				// A repeated key name gets its table name appended. Example: key "pk1" on tables
				// "orders" then "items" gives "pk1" and "pk1items".
				if (!tmp.containsKey(name)) {
					tmp.put(name, tableName);
				}
				else {
					name = name.concat(tableName);
					tmp.put(name, tableName);
				}
				keys.addElement(new Index(id, indid, name, tableName, true));
			}

			rs.close();
			stmt2.close();
		} catch (SQLException exc) {

			try {
				stmt.close();
				stmt2.close();
			} catch (SQLException e) {}

			m_dbAccess.releaseRepositoryConnection(rcn);
			throw new MigrationSQLException(exc.getMessage());
		}


		// The repository connection is released before the in-memory filtering, which needs no
		// database access.
		m_dbAccess.releaseRepositoryConnection(rcn);

		// Iterating the original vector while removing from a clone keeps the enumeration stable;
		// every index whose name equals a key name is dropped from the non-key list. Example:
		// indices {pk1, ix_a} and key pk1 leave {ix_a}.
		Vector tmpVec = (Vector)indices.clone();
		Enumeration e0 = indices.elements();
		while (e0.hasMoreElements()) {
			Index idx = (Index) e0.nextElement();
			Enumeration e1 = keys.elements();
			while (e1.hasMoreElements()) {
				Index k = (Index) e1.nextElement();
				if (  idx.name.equals(k.name)) {
					if( ! tmpVec.removeElement(idx) ) {
						System.out.println("BOH." + "it was not found there !." + k.name );
					}
				}
			}
		}

		Vector[] vecs = new Vector[2];
		vecs[0] = keys;
		vecs[1] = tmpVec;

		return vecs;

	}
/*------------------------------------------------------------
* Returns the primary key index for a specified table
* @param dbId - the database ID
* @param tableId - the table ID
* @param table - the table name
*----------------------------------------------------------*/
	public Index getPrimaryKeyForTable(int dbId, int tableId, String table) throws MigrationSQLException {

		Index index     = null;
		Statement stmt = null;
		Connection rcn = null;

		try {

			rcn = m_dbAccess.getRepositoryConnection();
			stmt = rcn.createStatement();

			// The index row must share its name with an object in the same database, and p.id is
			// that object's id rather than the table id; only the first row is used, and null is
			// returned when none match.
			String query = "select p.id, i.indid, p.name " +
				"        from  sybase11_sysindexes i, sybase11_sysobjects p   "+
				"where i.name = p.name " +
				"              and   i.db_id = p.db_id " +
				"            and   i.id =    " + tableId + " and   i.db_id = " + dbId +
				" and MOD(i.status,16) IN (2,3,6,7,10,11,14,15) " +
				" and MOD(i.status2,16) IN (2,3,6,7,10,11,14,15) " ;

			ResultSet rs = stmt.executeQuery(query);

			int id;
			int indid;
			String name;

			if (rs.next()) {
				id   = rs.getInt(1);
				indid = rs.getInt(2);
				name  = rs.getString(3);
				index = new Index(id, indid, name, table, true);
			}

			//release all resources associated with the result set
			rs.close();
			stmt.close();

		} catch (SQLException exc) {
			try {
				stmt.close();
			} catch (SQLException e) {}

			m_dbAccess.releaseRepositoryConnection(rcn);
			throw new MigrationSQLException(exc.getMessage());
		}

		m_dbAccess.releaseRepositoryConnection(rcn);
		return index;

	}
/*------------------------------------------------------------
* Returns an array of Tables contained in the Sybase database
* @param dbId - the database ID

*----------------------------------------------------------*/
	public Table[] getTables(int dbId) throws MigrationSQLException {

		String intDBID = Integer.toString(dbId);
		Vector v = new Vector();
		Statement stmt = null;
		Connection rcn = null;

		try {


			rcn = m_dbAccess.getRepositoryConnection();
			stmt = rcn.createStatement();

			// Tables come back with their owning database user, sorted case-insensitively by table
			// name.
			String query = "select DISTINCT a.\"NAME\", a.\"ID\", b.\"NAME\"  "+
				" from  sybase11_sysobjects a, sybase11_sysusers b  "+
				" where a.\"DB_ID\" = " + intDBID + " and b.\"DB_ID\" = " + intDBID +
				" and a.\"TYPE\"=\'U\' and a.\"UID\" = b.\"UID\" " +
				" order by upper(a.\"NAME\")";

			ResultSet rs = stmt.executeQuery(query);

			String name;
			int id;
			String user;


			while (rs.next()) {
				name  = rs.getString(1);
				id    = rs.getInt(2);
				user  = rs.getString(3);
				v.addElement(new Table(name, user, id));
			}

			//release all resources associated with the result set
			rs.close();
			stmt.close();

		} catch (SQLException exc) {
			try {
				stmt.close();
			} catch (SQLException e) {}

			m_dbAccess.releaseRepositoryConnection(rcn);
			throw new MigrationSQLException(res.getString(oracle.mtg.plugin.server.ResConsts.FAILED_TO_GET_TABLES)+exc.getMessage());

		}



		Table[] tableDetails = new Table[v.size()];
		int i = 0;

		for (Enumeration e = v.elements(); e.hasMoreElements(); ) {
			tableDetails[i++] = (Table)e.nextElement();
		}
		v.removeAllElements();

		m_dbAccess.releaseRepositoryConnection(rcn);
		return tableDetails;

	}

/*------------------------------------------------------------
* Returns an array of index columns contained in the Sybase database
* @param dbId - the database ID
* @param tableId - the table ID
* @param indexNum - the index number
* @param isPK - has the index a primary key
*----------------------------------------------------------*/

	public Column[] getIndexColumns(int dbId, int tableId, int indexNum, boolean isPK) throws MigrationSQLException {

		Vector v = new Vector();
		Statement stmt = null;
		Connection rcn = null;

		try {
			rcn = m_dbAccess.getRepositoryConnection();
			stmt = rcn.createStatement();
			String qry;

			// Key columns are read from mtg_sysprimkey keyed by pk_id, which is matched against
			// the tableId argument; other index columns come from mtg_sysidxcol keyed by table and
			// index number.
			if (isPK) {

				qry = " SELECT key_col, key_colid " +
						"  FROM   mtg_sysprimkey " +
						"      WHERE  db_id = " + dbId +
						" AND pk_id = " + tableId + " order by key_colid";
			} else {

				qry = " SELECT key_col, key_colid " +
						"  FROM   mtg_sysidxcol " +
						"      WHERE  db_id = " + dbId +
						" AND table_id = " + tableId +
						" AND index_num = " + indexNum + " order by key_colid";
			}

			ResultSet rs = stmt.executeQuery(qry);

			while (rs.next()) {
				String name = rs.getString(1);
				int id      = rs.getInt(2);


				// Index columns carry only name and position; type is null and size 0.
				v.addElement(new Column(name, id, null, 0));

			}

			rs.close();
			stmt.close();
		} catch (SQLException exc) {

			try {
				stmt.close();
			} catch (SQLException e) {}

			m_dbAccess.releaseRepositoryConnection(rcn);
			throw new MigrationSQLException(res.getString(oracle.mtg.plugin.server.ResConsts.FAILED_TO_GET_INDEXCOLS)+exc.getMessage());

		}


		Column[] columnDetails = new Column[v.size()];
		int i = 0;

		for (Enumeration e = v.elements(); e.hasMoreElements(); ) {
			columnDetails[i++] = (Column)e.nextElement();
		}
		v.removeAllElements();
		m_dbAccess.releaseRepositoryConnection(rcn);

		return columnDetails;

	}

/*------------------------------------------------------------
* Returns an array of table columns contained in the Sybase database
* @param dbId - the database ID
* @param tableId - the table ID
*----------------------------------------------------------*/
	public Column[] getTableColumns(int dbId, int tableId) throws MigrationSQLException {

		String intDBID = Integer.toString(dbId);
		Vector v = new Vector();
		Statement stmt = null;

		Connection rcn = null;

		try {
			rcn = m_dbAccess.getRepositoryConnection();

			stmt = rcn.createStatement();

			// Joining on USERTYPE reports the declared type name, so a column of a user-defined
			// type shows that type's name rather than its base type; columns come back in COLID
			// order.
			String query = "select c.\"NAME\", c.\"COLID\", d.\"NAME\", c.\"LENGTH\" " +
				" from sybase11_sysobjects a, sybase11_sysusers b, sybase11_syscolumns c," +
				" sybase11_systypes d where a.\"DB_ID\" = " + intDBID +
				" and b.\"DB_ID\" = " + intDBID + " and c.\"DB_ID\" = " + intDBID +
				" and d.\"DB_ID\" = " + intDBID + " and a.\"ID\" = " + new Integer(tableId).toString() +
				" and b.\"UID\" = a.\"UID\" and a.\"ID\" = c.\"ID\" " +
				"and d.\"USERTYPE\" = c.\"USERTYPE\" order by c.\"COLID\" ";


			ResultSet rs = stmt.executeQuery(query);

			while (rs.next()) {
				String name = rs.getString(1);
				int id      = rs.getInt(2);
				String dataType = rs.getString(3);
				int size     = rs.getInt(4);


				v.addElement(new Column(name, id, dataType, size));

			}

			rs.close();
			stmt.close();
		} catch (SQLException exc) {

			try {
				stmt.close();
			} catch (SQLException e) {}

			m_dbAccess.releaseRepositoryConnection(rcn);
			throw new MigrationSQLException(res.getString(oracle.mtg.plugin.server.ResConsts.FAILED_TO_GET_TABLECOLS)+exc.getMessage());

		}

		Column[] columnDetails = new Column[v.size()];

		int i = 0;

		for (Enumeration e = v.elements(); e.hasMoreElements(); ) {
			columnDetails[i++] = (Column)e.nextElement();
		}

		v.removeAllElements();
		m_dbAccess.releaseRepositoryConnection(rcn);

		return columnDetails;
	}

/*------------------------------------------------------------
* Returns an array of user defined types contained in the Sybase database
*  @param dbId - the database ID
*----------------------------------------------------------*/

	public UserType[] getUserTypes(int dbId) throws MigrationSQLException {

		Vector v = new Vector();
		Statement stmt = null;

		Connection rcn = null;

		try {
			rcn = m_dbAccess.getRepositoryConnection();

			stmt = rcn.createStatement();

			// Each user type (USERTYPE above 100) is joined to base types (USERTYPE below 100)
			// sharing its TYPE code, so one user type can appear on several rows; the ordering
			// keeps them adjacent with the lowest base USERTYPE first.
			String query = "select a.\"NAME\", a.\"USERTYPE\", a.\"LENGTH\", a.\"PREC\", a.\"SCALE\", a.\"ALLOWNULLS\", "+
						"b.\"USERTYPE\", b.\"NAME\", b.\"TYPE\" from SYBASE11_SYSTYPES a, SYBASE11_SYSTYPES b where " +
						"a.\"USERTYPE\" > 100 and a.\"TYPE\" = b.\"TYPE\" and b.\"USERTYPE\" < 100 and " +
						"a.\"DB_ID\" = b.\"DB_ID\" and a.\"DB_ID\" = " + Integer.toString(dbId) +
						" order by upper(a.\"NAME\"), a.\"USERTYPE\", b.\"USERTYPE\", a.\"TYPE\"";

			ResultSet rs = stmt.executeQuery(query);

			String prevUsertype = null;

			while (rs.next()) {
				String name = rs.getString(1);
				// Only the first row per user type name is kept. Example: if "money_t" matches
				// base rows with USERTYPE 11 and 21, the row with 11 supplies the base type name.
				if (!name.equals(prevUsertype)) {
					int usrTyp      = rs.getInt(2);
					int length      = rs.getInt(3);
					int precision   = rs.getInt(4);
					int scale       = rs.getInt(5);
					int allowNulls  = rs.getInt(6);
					String baseType = rs.getString(8);
					v.addElement(new UserType(name, baseType,
											  usrTyp, length, precision, scale, allowNulls));
				}

				prevUsertype = name;
			}

			rs.close();
			stmt.close();
		} catch (SQLException exc) {

			System.out.println(exc.toString());
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {}

			m_dbAccess.releaseRepositoryConnection(rcn);
			throw new MigrationSQLException(res.getString(oracle.mtg.plugin.server.ResConsts.FAILED_TO_GET_USERTYPES)+exc.getMessage());

		}


		UserType[] typeDetails = new UserType[v.size()];
		int i = 0;

		for (Enumeration e = v.elements(); e.hasMoreElements(); ) {
			typeDetails[i++] = (UserType)e.nextElement();
		}

		v.removeAllElements();
		m_dbAccess.releaseRepositoryConnection(rcn);
		return typeDetails;
	}

/*------------------------------------------------------------
* Returns an array of procedures contained in the Sybase database
* @param dbId - the database ID
*----------------------------------------------------------*/
	public Procedure[] getStoredProcedures(int dbId) throws MigrationSQLException {

		String intDBID = Integer.toString(dbId);
		Vector v = new Vector();
		Statement stmt = null;

		Connection rcn = null;

		try {
			rcn = m_dbAccess.getRepositoryConnection();

			stmt = rcn.createStatement();

			// Stored procedures are the P objects, listed with their owning user.
			String query = "select DISTINCT a.\"NAME\", a.\"ID\", b.\"NAME\" " +
				"from sybase11_sysobjects a, sybase11_sysusers b " +
				"where a.\"DB_ID\" = " + intDBID + " and b.\"DB_ID\" = " + intDBID +
				" and a.\"TYPE\"=\'P\' and a.\"UID\" = b.\"UID\" order by upper(a.\"NAME\")";

			ResultSet rs = stmt.executeQuery(query);

			while (rs.next()) {
				String name = rs.getString(1);
				int id      = rs.getInt(2);
				String user = rs.getString(3);
				v.addElement(new Procedure(name, user, id));

			}

			rs.close();
			stmt.close();
		} catch (SQLException exc) {

			try {
				stmt.close();
			} catch (SQLException e) {}

			m_dbAccess.releaseRepositoryConnection(rcn);
			throw new MigrationSQLException(res.getString(oracle.mtg.plugin.server.ResConsts.FAILED_TO_GET_PROCS)+exc.getMessage());

		}

		Procedure[] procDetails = new Procedure[v.size()];
		int i = 0;

		for (Enumeration e = v.elements(); e.hasMoreElements(); ) {
			procDetails[i++] = (Procedure)e.nextElement();
		}

		v.removeAllElements();
		m_dbAccess.releaseRepositoryConnection(rcn);
		return procDetails;
	}

/*------------------------------------------------------------
* Returns an array of constraints contained in the Sybase database
* @param dbId - the database ID
*----------------------------------------------------------*/

	public Check[] getChecks(int dbId) throws MigrationSQLException {

		String intDBID = Integer.toString(dbId);
		Vector v = new Vector();
		Statement stmt = null;

		Connection rcn = null;

		try {
			rcn = m_dbAccess.getRepositoryConnection();

			stmt = rcn.createStatement();

			// Check constraints are R objects whose id appears in sysconstraints; getRules lists
			// the R objects that do not.
			String query = " select DISTINCT a.\"NAME\", a.\"ID\", b.\"NAME\" " +
				" from sybase11_sysobjects a, sybase11_sysusers b, sybase11_sysconstraints c " +
				" where a.\"DB_ID\" = " + intDBID + " and b.\"DB_ID\"   = " + intDBID +
				" and a.\"TYPE\"    = \'R\' " +
				" and a.\"UID\"     = b.\"UID\" " +
				" and a.\"ID\"      = c.\"CONSTRID\" " +
				" order by upper(a.\"NAME\") ";


			ResultSet rs = stmt.executeQuery(query);

			while (rs.next()) {
				String name = rs.getString(1);
				int id      = rs.getInt(2);
				String user = rs.getString(3);
				v.addElement(new Check(name, user, id));
			}

			rs.close();
			stmt.close();
		} catch (SQLException exc) {

			try {
				stmt.close();
			} catch (SQLException e) {}

			m_dbAccess.releaseRepositoryConnection(rcn);
			throw new MigrationSQLException(res.getString(oracle.mtg.plugin.server.ResConsts.FAILED_TO_GET_CHECKS)+exc.getMessage());

		}

		Check[] rDetails = new Check[v.size()];
		int i = 0;

		for (Enumeration e = v.elements(); e.hasMoreElements(); ) {
			rDetails[i++] = (Check)e.nextElement();
		}

		v.removeAllElements();
		m_dbAccess.releaseRepositoryConnection(rcn);
		return rDetails;


	}

/*------------------------------------------------------------
* Returns an array of constraint rules contained in the Sybase database
* @param dbId - the database ID
*----------------------------------------------------------*/

	public Rule[] getRules(int dbId) throws MigrationSQLException {

		String intDBID = Integer.toString(dbId);
		Vector v = new Vector();
		Statement stmt = null;

		Connection rcn = null;

		try {
			rcn = m_dbAccess.getRepositoryConnection();

			stmt = rcn.createStatement();
			// Complement of getChecks: R objects with no sysconstraints entry.
			String query = " select distinct a.\"NAME\", a.\"ID\", b.\"NAME\"  " +
						   "from sybase11_sysobjects a, sybase11_sysusers b where a.\"DB_ID\" = " + intDBID +
						   " and b.\"DB_ID\"   = " + intDBID +
						   " and a.\"TYPE\"    = \'R\' " +
						   " and a.\"UID\"     = b.\"UID\" " +
						   " and a.\"ID\" not in (select constrid from sybase11_sysconstraints)" +
						   " order by upper(a.\"NAME\")";

			ResultSet rs = stmt.executeQuery(query);

			while (rs.next()) {
				String name = rs.getString(1);
				int id      = rs.getInt(2);
				String user = rs.getString(3);
				v.addElement(new Rule(name, user, id));
			}

			rs.close();
			stmt.close();
		} catch (SQLException exc) {

			try {
				stmt.close();
			} catch (SQLException e) {}

			m_dbAccess.releaseRepositoryConnection(rcn);
			throw new MigrationSQLException(res.getString(oracle.mtg.plugin.server.ResConsts.FAILED_TO_GET_RULES)+exc.getMessage());

		}

		Rule[] rDetails = new Rule[v.size()];
		int i = 0;

		for (Enumeration e = v.elements(); e.hasMoreElements(); ) {
			rDetails[i++] = (Rule)e.nextElement();
		}

		v.removeAllElements();
		m_dbAccess.releaseRepositoryConnection(rcn);
		return rDetails;


	}

/*------------------------------------------------------------
* Retrieves all the text bytes in the text segment field and converts it to
* a String
* @param dbId - the database ID
* @param objectId - the object ID
*----------------------------------------------------------*/

	public String getSQLText(int dbId, int objectId) throws MigrationSQLException {

		Statement  stmt = null;
		Connection rcn  = null;
		String     sql  = "";

		try {
			rcn = m_dbAccess.getRepositoryConnection();
			stmt = rcn.createStatement();

			// The object's text is stored in chunks, and COLID order reassembles them; null chunks
			// are skipped.
			String query = "select \"TEXT\" from SYBASE11_SYSCOMMENTS " +
			               "where \"DB_ID\" = " + Integer.toString(dbId) +
			               " and \"ID\" = " + Integer.toString(objectId) + " order by \"COLID\"" ;

			ResultSet rs = stmt.executeQuery(query);

			while (rs.next()) {
				String nxtLine = rs.getString(1);
				if (nxtLine != null)
					sql = sql.concat(nxtLine);
			}

			//release all resources associated with the result set
			rs.close();
			stmt.close();
		} catch (SQLException exc) {
			//print out the system db access error
			System.out.println(exc.toString());
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {}

			m_dbAccess.releaseRepositoryConnection(rcn);

			throw new MigrationSQLException(res.getString(oracle.mtg.plugin.server.ResConsts.FAILED_TO_GET_TEXT)+exc.getMessage());

		}

		m_dbAccess.releaseRepositoryConnection(rcn);
		// Carriage returns become spaces, so "a\r\nb" comes back as "a \nb".
		return sql.replace('\r', ' ');
	}

	/**
	 * Replaces an object's stored text: it copies TEXTTYPE, LANGUAGE and NUMBER from the existing
	 * COLID 1 row, deletes all of the object's SYBASE11_SYSCOMMENTS rows and inserts the new text
	 * in numbered chunks that getSQLText reassembles by COLID.
	 */
	public void updateSQLText(int dbId, int objectId, String newText) throws MigrationSQLException {

		String query = null;
		Statement  stmt = null;
		PreparedStatement stmt2 = null;
		int number;
		int language;
		int texttype;

		// Taken outside the try, so a MigrationSQLException from getRepositoryConnection goes
		// straight to the caller without the rollback below.
		Connection rcn = m_dbAccess.getRepositoryConnection();
		try {
			int idx = 0;
			int len = newText.length();
			int counter = 0;

			stmt = rcn.createStatement();
			// The first chunk row supplies the attributes that every new chunk row reuses.
			query = "select \"TEXTTYPE\", \"LANGUAGE\",\"NUMBER\" from SYBASE11_SYSCOMMENTS " +
					"where \"DB_ID\" = " + Integer.toString(dbId) +
					" and \"ID\" = " + Integer.toString(objectId) + " and \"COLID\" = 1";

			ResultSet rs = stmt.executeQuery(query);
			rs.next();
			texttype = rs.getInt(1);
			language = rs.getInt(2);
			number = rs.getInt(3);
			//release all resources associated with the result set
			rs.close();
			stmt.close();

			stmt = rcn.createStatement();
			query = "delete from SYBASE11_SYSCOMMENTS " +
					"where \"DB_ID\" = " + Integer.toString(dbId) +
					" and \"ID\" = " + Integer.toString(objectId);
			stmt.executeUpdate(query);
			stmt.close();

			// Only COLID and TEXT vary per chunk and are bound; the other values are fixed for
			// this object and concatenated, and COLID2 is 1 for every row.
			query = "INSERT into SYBASE11_SYSCOMMENTS " +
					"( \"DB_ID\", \"ID\", \"NUMBER\", \"COLID\", \"TEXTTYPE\", \"LANGUAGE\", \"TEXT\", \"COLID2\" ) " +
					"VALUES(" + Integer.toString(dbId) + "," + Integer.toString(objectId) + "," +
					Integer.toString(number) + "," + "?," + Integer.toString(texttype) + "," +
					Integer.toString(language) + "," + "?,1)";

			stmt2 = rcn.prepareStatement(query);
			String cmnt;

			// store the text in chunks of 255 characters
			while (idx != len) {
				// The counter becomes the chunk's COLID starting at 1. Example: 600 characters
				// give COLIDs 1, 2 and 3 holding 255, 255 and 90 characters; an empty string
				// inserts nothing, so the object is left with no text rows.
				counter++;
				if ((idx + 255) < len) {
					cmnt = newText.substring(idx, (idx + 255));
					idx += 255;
				}
				else {
					cmnt = newText.substring(idx);
					idx = len;
				}
				stmt2.setInt(1, counter);
				stmt2.setString(2, cmnt);
				stmt2.executeUpdate();
			}
			stmt2.close();
			// The delete and the inserts are committed together, and any SQLException rolls them
			// back and reaches the caller.
			rcn.commit();
		} catch (SQLException e) {
			System.out.println("EXCEPTION : updateSQLText() " + e.toString());
			try {
				if (stmt != null)
					stmt.close();
				if (stmt2 != null)
					stmt2.close();
				// Rolling back undoes the delete as well as any chunks already inserted, so the
				// old text survives a failed update.
				rcn.rollback();
			} catch (SQLException exc) {
			}
			m_dbAccess.releaseRepositoryConnection(rcn);
			throw new MigrationSQLException(e.getMessage());
		}
		m_dbAccess.releaseRepositoryConnection(rcn);
	}

	/**
	 * Maps a Sybase base type name through DataTypeMap (lower-cased first) and appends a size.
	 * NUMBER gets (precision,scale) using the larger of the caller's and the map's values; BLOB
	 * and CLOB get no size; any other type gets (precision) when either precision is positive;
	 * otherwise the bare name is returned.
	 */
	public String mapType(String baseName, int prec, int scale) {

		String tmpName = baseName.toLowerCase();
		String oraType = DataTypeMap.dataTypeLookUp(tmpName);

		int p = DataTypeMap.dataTypePrecisionOrLength(tmpName);
		int s = DataTypeMap.dataTypeScale(tmpName);

		////NUMBER(5,2)
		if (oraType.equalsIgnoreCase("NUMBER")) {
			if ((prec > 0) || (p > 0) ) {

				// Example: with map values 0 and 0, prec 7 and scale 2 give "NUMBER(7,2)"; with
				// prec 0 and a map precision of 10 the result is "NUMBER(10,0)". In the branch
				// below, a VARCHAR2 mapping with prec 30 gives "VARCHAR2(30)".
				return (oraType + '(' + Math.max(prec, p) +','+Math.max(scale, s)+ ')');
			}
			else
				return (oraType);
		}
		else if ((prec > 0) || (p > 0) )
			if( ((oraType.equalsIgnoreCase("BLOB")) || (oraType.equalsIgnoreCase("CLOB"))) ) {
			// Large-object types are returned without a size even when a precision is supplied.
			return (oraType);
			}
		else
			return (oraType + '(' + Math.max(prec, p) + ')');
		else
			return (oraType);
	}

/*------------------------------------------------------------
* Maps a specified user defined data type to an Oracle data type
* @param typeName - the name of the user defined type
*----------------------------------------------------------*/
	public String mapUserDefinedType(String typeName) {
		// A null type name is passed straight back without touching the repository.
		if (typeName == null) {
			return null;
		}

		PreparedStatement stmt = null;
		Connection rcn  = null;
		String baseType  = null;
		String precision  = null;
		String scale  = null;
		int    length;
		String oraType;

		length  = 0;
		// The input name is the fallback result when the lookup finds nothing usable or fails.
		oraType = typeName;

		try {
			rcn = m_dbAccess.getRepositoryConnection();

			// b is the named type, matched case-insensitively, and a is any base type (USERTYPE
			// below 100) with the same TYPE code; only the first row is used.
			String query = "select a.name, b.prec, b.scale, b.length from sybase11_systypes a, sybase11_systypes b " +
						   "where lower(b.name) = ? and a.type = b.type and a.usertype < 100";
			stmt = rcn.prepareStatement(query);
			stmt.setString(1, typeName.toLowerCase());

			ResultSet rs = stmt.executeQuery();

			if (rs.next()) {
				baseType    = rs.getString(1);
				precision   = rs.getString(2);
				scale       = rs.getString(3);
				length      = rs.getInt(4);
			}

			//release all resources associated with the result set
			rs.close();
			stmt.close();
			m_dbAccess.releaseRepositoryConnection(rcn);

			// The mapping is on the base type name; when DataTypeMap has no entry, the user type
			// name is returned unchanged.
			oraType = DataTypeMap.dataTypeLookUp(baseType);
			if (oraType == null)
				return typeName;
			// Character types take the stored byte length, not the precision.
			if (oraType.equalsIgnoreCase("CHAR") || oraType.equalsIgnoreCase("VARCHAR2")) {
				oraType = oraType + '(' + length + ')';
			}
			else if (oraType.equalsIgnoreCase("FLOAT")) {
				oraType = oraType + '(' + precision + ')';
			}
			else if (oraType.equalsIgnoreCase("NUMBER")) {
				int p = DataTypeMap.dataTypePrecisionOrLength(baseType);
				int s = DataTypeMap.dataTypeScale(baseType);
				// A type without precision or scale, such as int, stores NULL for them.
				if (precision == null) precision = "0";
				if (scale == null) scale = "0";
				// Each of precision and scale is raised to the map's default when that is larger.
				// Example: stored precision "5" and scale "2" with map values 10 and 0 give
				// "NUMBER(10,2)".
				if (p > Integer.parseInt(precision)) {
					precision = Integer.toString(p);
				}
				if (s > Integer.parseInt(scale))
					scale = Integer.toString(s);

				oraType = oraType + '(' + precision + ',' + scale + ')';
			}

		} catch (SQLException exc) {

			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {}

			m_dbAccess.releaseRepositoryConnection(rcn);
			System.out.println("EXCEPTION : getOracleType() " + exc.toString());

		} catch (MigrationSQLException exc) {

			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {}

			m_dbAccess.releaseRepositoryConnection(rcn);
			System.out.println("EXCEPTION : getOracleType() " + exc.toString());

		}


		// An empty or null mapping falls back to the original type name.
		return (oraType != null && oraType.length() != 0 ? oraType : typeName);
	}

	/**
	 * Resolves the named Sybase object to its Oracle model id, records a dependency of entityId on
	 * it, and returns the current value of the first column change the dependency service reports
	 * for that id, keeping the given name when the object is not found or has no change.
	 */
	public String getMappedName(int dbId, String name, String type, int entityId) {
		String newName = name;

		int id = getEntityID(dbId, name, type);

		try {
			DependencyManagerImpl dm = m_serviceAccess.getDependencyService();

			// -1 from getEntityID means no object or no model id, so no dependency is recorded.
			if (id == -1) return name;
			Dependency dep = new Dependency(1, entityId, id, 32);
			dm.addDependency(dep);
			// Only the first change entry is used for the new name.
			ColumnDependencyChange dp[] = dm.getColumnInfo(id);
			if (dp != null && dp.length > 0) {
				newName = dp[0].change.currentValue;
			}
		} catch (MigrationSQLException exc) {

			System.out.println("EXCEPTION : getOracleType() " + exc.toString());
		}
		return newName;
	}

	/**
	 * Resolves the database name through the project's SOURCE_DATABASE attributes first; an
	 * unknown database returns the name as given.
	 */
	public String getMappedName(String dbName, String name, String type, int entityId) {

		int id = getIDOfDatabaseToMigrate(dbName);
		if (id == -1)
			return name;
		return getMappedName(id, name, type, entityId);

	}


	public String getMappedColumnName(String tabColumn) {
		// Delegates the column-name mapping to the dependency service.
		DependencyManagerImpl dm = m_serviceAccess.getDependencyService();
		return dm.getMappedColumnName(tabColumn);
	}


	private int getEntityID(int dbId, String name, String type) {

		String query = null;
		PreparedStatement  stmt = null;

		Connection rcn  = null;
		int id = -1;
		int uniqueId = -1;

		try {
			rcn = m_dbAccess.getRepositoryConnection();

			// The name is compared case-insensitively and the type code exactly, within one
			// database; the first match is taken.
			query = "select id from sybase11_sysobjects where upper(name) = upper(?) and type = ? and DB_ID = " +
			        Integer.toString(dbId);
			stmt = rcn.prepareStatement(query);
			stmt.setString(1, name);
			stmt.setString(2, type);

			ResultSet rs = stmt.executeQuery();

			if (rs.next()) {
				id = rs.getInt(1);
			}

			//release all resources associated with the result set
			rs.close();
			stmt.close();

			// The model lookup runs even when no sysobjects row matched, with id still -1; the
			// TypeMappings carry the sysobjects codes used here for views, tables and procedures.
			uniqueId = _oraModelService.getUniqueId(id, dbId, type, new TypeMappings("V", "U", "P"));

			m_dbAccess.releaseRepositoryConnection(rcn);
		} catch (SQLException exc) {

			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {}

			m_dbAccess.releaseRepositoryConnection(rcn);
			System.out.println("EXCEPTION : getOracleType() " + exc.toString());

		} catch (MigrationSQLException exc) {

			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {}

			m_dbAccess.releaseRepositoryConnection(rcn);
			System.out.println("EXCEPTION : getOracleType() " + exc.toString());
		}
		// A model id of 0 is reported as -1, the value callers treat as not found.
		if (uniqueId == 0) {
			return -1;
		}
		return uniqueId;
	}

	/**
	 * Removes one captured object selected by a type code such as U for a table, V for a view or
	 * TR for a trigger; an unrecognised code removes nothing, and indexid is only used for I. All
	 * helpers share the one repository connection, and failures are printed, not thrown, after the
	 * statement is closed and the connection released.
	 */
	public final void removeSchemaObject(int objectID, String objectType, int dbId, int indexid) {

		Connection rcn = null;
		Statement stmt = null;

		try {

			rcn = m_dbAccess.getRepositoryConnection();
			stmt  = rcn.createStatement();
			if (objectType.compareTo("USER") == 0) {
				removeUser(rcn, objectID, dbId);
			}
			else if (objectType.compareTo("U") == 0) {

				removeTable(rcn, objectID, dbId);

			}
			else if (objectType.compareTo("V") == 0) {

				removeView(rcn, objectID, dbId);

			}
			else if (objectType.compareTo("P") == 0) {

				removeProcedure(rcn, objectID, dbId);

			}
			else if (objectType.compareTo("F") == 0) {

				removeForeignKey(rcn, objectID, dbId);

			}
			else if (objectType.compareTo("K") == 0) {

				removePrimaryKey(rcn, objectID, dbId);

			}
			else if (objectType.compareTo("C") == 0) {

				removeCheck(rcn, objectID, dbId);

			}

			else if (objectType.compareTo("I") == 0) {

				removeIndex(rcn, objectID, dbId, indexid);
			}
			else if (objectType.compareTo("TR") == 0) {

				removeTrigger(rcn, objectID, dbId);

			}
			else if (objectType.compareTo("R") == 0) {

				removeRule(rcn, objectID, dbId);

			}
			else if (objectType.compareTo("L") == 0) {

				removeLogin(rcn, objectID, dbId);

			}
			else if (objectType.compareTo("DB") == 0) {

				removeDatabase(rcn, objectID, dbId);

			}
			else if (objectType.compareTo("G") == 0) {

				removeGroup(rcn, objectID, dbId);

			}

			stmt.close();
			m_dbAccess.releaseRepositoryConnection(rcn);
		} catch (SQLException exc) {

			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {}

			m_dbAccess.releaseRepositoryConnection(rcn);
			System.out.println("SybaseServiceImpl.removeSchemaObject: " + exc.toString());

		} catch (MigrationSQLException exc) {

			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {}

			m_dbAccess.releaseRepositoryConnection(rcn);
			System.out.println("SybaseServiceImpl.removeSchemaObject: " + exc.toString());

		}

	}

	/**
	 * Removes a table's object row and columns, then cascades to foreign keys on either side,
	 * primary keys, and check constraints, and finally drops the Oracle model table; an
	 * SQLException is printed with the first delete's text and rethrown to the dispatcher.
	 */
	private void removeTable(Connection rcn, int id, int dbId) throws SQLException {

		Statement stmt = null;
		Statement stmt2 = null;

		String query   = null;
		String query2  = null;

		try {
			query = "DELETE FROM sybase11_sysobjects " +
					" WHERE db_id = " + Integer.toString(dbId) +
					" AND ID = " + Integer.toString(id) +
					" AND TYPE = " + "\'U\'";
			query2 = "DELETE FROM sybase11_syscolumns " +
					 "WHERE ID = " + Integer.toString(id) +
					 " AND db_id = " + Integer.toString(dbId);
			stmt  = rcn.createStatement();
			stmt2 = rcn.createStatement();

			stmt.execute(query);
			stmt.execute(query2);

			// Re-executing stmt2 for the next query closes this result set under JDBC rules, so
			// each loop finishes before the next query runs.
			ResultSet rs2 = stmt2.executeQuery(
					"SELECT constrid FROM sybase11_sysreferences " +
					" WHERE (tableid = " +
					Integer.toString(id) + " OR reftabid = " + Integer.toString(id) +
					") " + " AND db_id = " +
					Integer.toString(dbId));

			while (rs2.next()) {
				// removeForeignKey uses its own Statement, so this result set stays open while
				// rows are deleted.
				removeForeignKey(rcn, rs2.getInt(1), dbId);
			}

			// Primary keys are found as objects whose name matches a key index (both status bits
			// set) on this table.
			rs2 = stmt2.executeQuery("SELECT a.id " +
									 "FROM sybase11_sysobjects a, sybase11_sysindexes b " +
									 "WHERE b.id =" +
									 Integer.toString(id) + " AND b.db_id = " +
									 Integer.toString(dbId) +
									 " AND a.db_id = " +
									 Integer.toString(dbId) +
									 " AND a.name = b.name " +
									 " and MOD(b.status,16) IN (2,3,6,7,10,11,14,15) " +
									 " and MOD(b.status2,16) IN (2,3,6,7,10,11,14,15) "
									 );

			while (rs2.next()) {
				removePrimaryKey(rcn, rs2.getInt(1), dbId);
			}

			// Check constraints attached to this table through sysconstraints, limited to R
			// objects.
			rs2 = stmt2.executeQuery("SELECT b.constrid " +
									 "FROM sybase11_sysobjects a, sybase11_sysconstraints b " +
									 "WHERE b.tableid =" +
									 Integer.toString(id) + " AND a.id = b.constrid " +
									 " AND b.db_id = " +
									 Integer.toString(dbId) +
									 " AND a.db_id = " +
									 Integer.toString(dbId) +
									 " AND a.type = 'R'");

			while (rs2.next()) {
				removeCheck(rcn, rs2.getInt(1), dbId);
			}

			rs2.close();
			stmt2.close();
			stmt.close();
			// The Oracle model is only updated once every repository delete for the table has
			// succeeded.
			_oraModelService.removeSchemaObject(id, "TBL", dbId);
		} catch (SQLException exc) {
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {}
			try {
				if (stmt2 != null)
					stmt2.close();
			} catch (SQLException e) {}
			System.out.println("SybaseServiceImpl.removeTable: " + query);
			throw exc;
		}
	}

	/**
	 * Deletes the user row, then every table, view, procedure, trigger and rule the user owns in
	 * that database, each through its own remove helper.
	 */
	private void removeUser(Connection rcn, int id, int dbId) throws SQLException {

		Statement stmt = null;
		Statement stmt2 = null;
		String query   = null;
		String query2  = null;

		try {
			query = "DELETE FROM sybase11_sysusers " +
					" WHERE db_id = " + Integer.toString(dbId) +
					" AND \"UID\" = " + Integer.toString(id);
			stmt  = rcn.createStatement();
			stmt2 = rcn.createStatement();
			stmt.execute(query);

			query2 = "SELECT id " +
					 " FROM sybase11_sysobjects " +
					 " WHERE \"UID\"= " +
					 Integer.toString(id) +
					 " AND type = \'U\' " +
					 " AND db_id = " + Integer.toString(dbId);

			// Owned tables go through removeTable, so their keys, constraints and model objects
			// are removed too.
			ResultSet rs2 = stmt2.executeQuery(query2);

			while (rs2.next()) {
				removeTable(rcn, rs2.getInt(1), dbId);
			}

			query2 = "SELECT id " +
					 " FROM sybase11_sysobjects " +
					 " WHERE \"UID\" = " +
					 Integer.toString(id) + " AND db_id = " + Integer.toString(dbId) +
					 " AND type = \'V\'";

			rs2 = stmt2.executeQuery(query2);

			while (rs2.next()) {
				removeView(rcn, rs2.getInt(1), dbId);
			}

			query2 = "SELECT id " +
					 " FROM sybase11_sysobjects " +
					 " WHERE \"UID\" = " +
					 Integer.toString(id) + " AND db_id = " + Integer.toString(dbId) +
					 " AND type = \'P\'";

			rs2 = stmt2.executeQuery(query2);

			while (rs2.next()) {
				removeProcedure(rcn, rs2.getInt(1), dbId);
			}

			query2 = "SELECT id " +
					 " FROM sybase11_sysobjects " +
					 " WHERE \"UID\" = " +
					 Integer.toString(id) + " AND db_id = " + Integer.toString(dbId) +
					 " AND type = \'TR\'";

			rs2 = stmt2.executeQuery(query2);

			while (rs2.next()) {
				removeTrigger(rcn, rs2.getInt(1), dbId);
			}

			query2 = "SELECT id " +
					 " FROM sybase11_sysobjects " +
					 " WHERE \"UID\" = " +
					 Integer.toString(id) + " AND db_id = " + Integer.toString(dbId) +
					 " AND type = \'R\'";

			rs2 = stmt2.executeQuery(query2);

			while (rs2.next()) {
				removeRule(rcn, rs2.getInt(1), dbId);
			}


			rs2.close();
			stmt2.close();
			stmt.close();
		} catch (SQLException exc) {
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {}
			try {
				if (stmt2 != null)
					stmt2.close();
			} catch (SQLException e) {}
			System.out.println("SybaseServiceImpl.removeUser: " + query);
			throw exc;
		}
	}

	private void removeForeignKey(Connection rcn, int id, int dbId) throws SQLException {

		Statement stmt = null;
		String query   = null;
		String query2  = null;

		try {
			query = "DELETE FROM sybase11_sysobjects " +
					" WHERE db_id = " + Integer.toString(dbId) +
					" AND ID = " + Integer.toString(id) +
					" AND TYPE = " + "\'RI\'";
			query2 = "DELETE FROM sybase11_sysreferences " +
					 "WHERE constrid = " + Integer.toString(id) +
					 " AND db_id = " + Integer.toString(dbId);
			stmt  = rcn.createStatement();

			stmt.execute(query);
			stmt.execute(query2);
			stmt.close();
			_oraModelService.removeSchemaObject(id, "FRK", dbId);
		} catch (SQLException exc) {
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {}
			System.out.println("SybaseServiceImpl.removeForeignKey: " + query);
			throw exc;
		}
	}

	private void removeGroup(Connection rcn, int id, int dbId) throws SQLException {

		Statement stmt = null;
		Statement stmt2 = null;
		String query   = null;
		String query2  = null;

		try {

			// Deletes the group row, then each database user whose GID is this group, through
			// removeUser.
			query = "DELETE FROM sybase11_sysusers " +
					"WHERE \"UID\" = " + Integer.toString(id) +
					" AND db_id = " + Integer.toString(dbId);
			stmt  = rcn.createStatement();
			stmt2 = rcn.createStatement();
			stmt.execute(query);

			query2	= "SELECT \"UID\" " +
					  " FROM sybase11_sysusers " +
					  " WHERE \"GID\" = " +
					  Integer.toString(id) + " AND db_id = " +
					  Integer.toString(dbId);
			ResultSet rs2 = stmt2.executeQuery(query2);

			while (rs2.next()) {
				removeUser(rcn, rs2.getInt(1), dbId);
			}


			rs2.close();
			stmt2.close();
			stmt.close();
		} catch (SQLException exc) {
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {}
			try {
				if (stmt2 != null)
					stmt2.close();
			} catch (SQLException e) {}
			System.out.println("SybaseServiceImpl.removeGroup: " + query);
			throw exc;
		}
	}

	private void removeView(Connection rcn, int id, int dbId) throws SQLException {

		Statement stmt = null;
		String query   = null;
		String query2  = null;

		try {

			// Removes a view's object row and its stored text.
			query = "DELETE FROM sybase11_sysobjects " +
					" WHERE db_id = " + Integer.toString(dbId) +
					" AND ID = " + Integer.toString(id) +
					" AND TYPE = " + "\'V\'";
			query2 = "DELETE FROM sybase11_syscomments " +
					 "WHERE id = " + Integer.toString(id) +
					 " AND db_id = " + Integer.toString(dbId);
			stmt  = rcn.createStatement();

			stmt.execute(query);
			stmt.execute(query2);
			stmt.close();

		} catch (SQLException exc) {
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {}
			System.out.println("SybaseServiceImpl.removeView: " + query);
			throw exc;
		}
	}

	private void removeRule(Connection rcn, int id, int dbId) throws SQLException {

		Statement stmt = null;
		String query   = null;
		String query2 = null;
		try {

			// Removes the R object and its text, then the model check object; unlike removeCheck
			// it leaves any sysconstraints row in place.
			query = "DELETE FROM sybase11_sysobjects " +
					" WHERE db_id = " + Integer.toString(dbId) +
					" AND ID = " + Integer.toString(id) +
					" AND TYPE = " + "\'R\'";
			query2 = "DELETE FROM sybase11_syscomments " +
					 "WHERE id = " + Integer.toString(id) +
					 " AND db_id = " + Integer.toString(dbId);
			stmt  = rcn.createStatement();

			stmt.execute(query);
			stmt.execute(query2);

			stmt.close();

			_oraModelService.removeSchemaObject(id, "CHK", dbId);

		} catch (SQLException exc) {
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {}
			System.out.println("SybaseServiceImpl.removeRule: " + query);
			throw exc;
		}
	}

	private void removeLogin(Connection rcn, int id, int dbId) throws SQLException {

		Statement stmt = null;
		String query   = null;


		try {

			// Logins are server-wide, so only the SUID is matched; dbId is only passed on to the
			// model removal.
			query = "DELETE FROM sybase11_syslogins " +
					" WHERE SUID = " + Integer.toString(id);
			stmt  = rcn.createStatement();

			stmt.execute(query);
			stmt.close();
			_oraModelService.removeSchemaObject(id, "USR", dbId);

		} catch (SQLException exc) {
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {}
			System.out.println("SybaseServiceImpl.removeLogin: " + query);
			throw exc;
		}
	}

	private void removeProcedure(Connection rcn, int id, int dbId) throws SQLException {

		Statement stmt = null;
		String query   = null;
		String query2 = null;
		try {

			// Removes the procedure object and its text, then the model procedure.
			query = "DELETE FROM sybase11_sysobjects " +
					" WHERE db_id = " + Integer.toString(dbId) +
					" AND ID = " + Integer.toString(id) +
					" AND TYPE = " + "\'P\'";
			query2 = "DELETE FROM sybase11_syscomments " +
					 "WHERE id = " + Integer.toString(id) +
					 " AND db_id = " + Integer.toString(dbId);
			stmt  = rcn.createStatement();

			stmt.execute(query);
			stmt.execute(query2);
			stmt.close();
			_oraModelService.removeSchemaObject(id, "SPR", dbId);

		} catch (SQLException exc) {
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {}
			System.out.println("SybaseServiceImpl.removeProcedure: " + query);
			throw exc;
		}
	}

	private void removeCheck(Connection rcn, int id, int dbId) throws SQLException {

		Statement stmt = null;
		String query   = null;
		String query2 = null;
		String query3 = null;
		try {

			query = "DELETE FROM sybase11_sysobjects " +
					" WHERE db_id = " + Integer.toString(dbId) +
					" AND ID = " + Integer.toString(id) +
					" AND TYPE = " + "\'R\'";
			query2 = "DELETE FROM sybase11_syscomments " +
					 "WHERE id = " + Integer.toString(id) +
					 " AND db_id = " + Integer.toString(dbId);
			query3 = "DELETE FROM sybase11_sysconstraints " +
					 "WHERE constrid = " + Integer.toString(id) +
					 " AND db_id = " + Integer.toString(dbId);
			stmt  = rcn.createStatement();

			// Text and the constraint link are deleted before the object row itself.
			stmt.execute(query2);
			stmt.execute(query3);
			stmt.execute(query);
			stmt.close();
			_oraModelService.removeSchemaObject(id, "CHK", dbId);

		} catch (SQLException exc) {
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {}
			System.out.println("SybaseServiceImpl.removeCheck: " + query);
			throw exc;
		}
	}

	private void removeIndex(Connection rcn, int id, int dbId, int indid) throws SQLException {
		Statement stmt = null;

		String query = null;
		try {
			// An index is identified by its table id plus index number, and the model removal
			// takes both.
			query = "DELETE FROM sybase11_sysindexes " +
					" WHERE db_id = " + Integer.toString(dbId) +
					" AND ID = " + Integer.toString(id) +
					" AND indid = " + Integer.toString(indid);
			stmt = rcn.createStatement();
			stmt.execute(query);
			stmt.close();
			_oraModelService.removeSchemaObject(id, indid, "IDX", dbId);

		} catch (SQLException exc) {
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {}
			System.out.println("SybaseServiceImpl.removeIndex: " + query);
			throw exc;
		}
	}

	private void removeTrigger(Connection rcn, int id, int dbId) throws SQLException {
		Statement stmt = null;
		String query   = null;
		String query2 = null;
		try {
			// Removes the trigger object and its text, then the model trigger.
			query = "DELETE FROM sybase11_sysobjects " +
					" WHERE type = 'TR' AND db_id = " + Integer.toString(dbId) +
					" AND ID = " + Integer.toString(id);
			query2 = "DELETE FROM sybase11_syscomments " +
					 " WHERE db_id = " + Integer.toString(dbId) +
					 " AND ID = " + Integer.toString(id);
			stmt = rcn.createStatement();
			stmt.execute(query);
			stmt.execute(query2);
			stmt.close();
			_oraModelService.removeSchemaObject(id, "TRI", dbId);

		} catch (SQLException exc) {
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {}
			System.out.println("SybaseServiceImpl.removeTrigger: " + query);
			throw exc;
		}
	}

	private void removePrimaryKey(Connection rcn, int id, int dbId) throws SQLException {
		Statement stmt = null, stmt2 = null;
		String query = null;
		String query2 = null;


		try {

			query = "DELETE FROM sybase11_sysindexes " +
					" WHERE db_id = " + Integer.toString(dbId) +
					" AND ID = " + Integer.toString(id) +
					" and MOD(status,16) IN (2,3,6,7,10,11,14,15) " +
					" and MOD(status2,16) IN (2,3,6,7,10,11,14,15) ";

			stmt  = rcn.createStatement();
			stmt2 = rcn.createStatement();



			// First pass: for the object with this id, finds key-flagged index rows sharing its
			// name and deletes each by table id and name.
			query2 = "SELECT i.id , i.name  " +
					 "FROM sybase11_sysobjects a,  sybase11_sysindexes i " +
					 " WHERE MOD(i.status,16) IN (2,3,6,7,10,11,14,15) "+
					 " and MOD(i.status2,16) IN (2,3,6,7,10,11,14,15) "+
					 " AND i.db_id = a.db_id " +
					 " AND i.name = a.name " +
					 " AND a.id = " + id +
					 " AND a.db_id = " +
					 Integer.toString(dbId);

			ResultSet rs2 = stmt2.executeQuery(query2);

			PreparedStatement delIdx = rcn.prepareStatement("DELETE FROM sybase11_sysindexes " +
					" WHERE id = ?" +
					" AND name = ?" +
					" AND db_id = " + Integer.toString(dbId));
			try {
				while (rs2.next()) {
					delIdx.setInt(1, rs2.getInt(1));
					delIdx.setString(2, rs2.getString(2));
					delIdx.executeUpdate();
				}
			} finally {
				delIdx.close();
			}

			// Second pass: deletes key-flagged index rows whose table ID equals the id argument.
			stmt.execute(query);
			rs2.close();
			stmt.close();
			stmt2.close();
			_oraModelService.removeSchemaObject(id, "PRK", dbId);

		} catch (SQLException exc) {
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {}
			try {
				if (stmt2 != null)
					stmt2.close();
			} catch (SQLException e) {}
			System.out.println("SybaseServiceImpl.removePrimaryKey: " + query);
			throw exc;
		}
	}

	/**
	 * Removes the database with this id; the dbId argument is not used in any of its statements.
	 */
	private void removeDatabase(Connection rcn, int id, int dbId) throws SQLException {
		Statement stmt = null;
		Statement stmt2 = null;
		Statement stmt3 = null;

		String query   = null;
		String name = null;


		try {

			query = "DELETE FROM sybase11_sysdatabases " +
					"WHERE dbid = " + Integer.toString(id);

			stmt  = rcn.createStatement();
			stmt2 = rcn.createStatement();
			stmt3 = rcn.createStatement();

			// The database name is needed to match the project attribute row, so it is read before
			// the delete.
			ResultSet rs2 = stmt3.executeQuery("SELECT name FROM sybase11_sysdatabases " +
					"WHERE dbid = " + Integer.toString(id));

			if (rs2.next()) {
				name = rs2.getString(1);

				// Removes the project's attribute row with this database id and name.
				PreparedStatement delAttr = rcn.prepareStatement("delete from MTG_PROJECT_ATTRIBUTES where PROJECT_ID = " +
						Integer.toString(m_projectId) + " AND id = " + Integer.toString(id) +
						" AND value = ?");
				try {
					delAttr.setString(1, name);
					delAttr.executeUpdate();
				} finally {
					delAttr.close();
				}

				stmt.execute(query);

				String query2	= "SELECT \"UID\" " +
						  " FROM sybase11_sysusers " +
						  " WHERE db_id = " +
						  Integer.toString(id) + " " +
						  " AND \"UID\" < 16384 AND \"UID\" > 0";
				// Users in the range 1 to 16383 are removed through removeUser, which cascades to
				// the objects they own.
				ResultSet rs3 = stmt2.executeQuery(query2);

				while (rs3.next()) {
					removeUser(rcn, rs3.getInt(1), id);
				}
				rs3.close();
			}


			// This runs even when no database row was found, and it deletes every remaining user
			// row for that database, including groups and UID 0.
			stmt.execute("DELETE FROM sybase11_sysusers WHERE db_id = " + Integer.toString(id));

			rs2.close();
			stmt3.close();
			stmt2.close();
			stmt.close();
		} catch (SQLException exc) {
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {}
			try {
				if (stmt2 != null)
					stmt2.close();
			} catch (SQLException e) {}
			try {
				if (stmt3 != null)
					stmt3.close();
			} catch (SQLException e) {}
			System.out.println("SybaseServiceImpl.removeDatabase: " + query);
			throw exc;
		}
	}

	/**
	 * Bulk counterpart of removeSchemaObject, using the same type codes to remove every object of
	 * one kind in a database; failures are printed and the connection released.
	 */
	public final void removeSchemaObjects(String objectType, int dbId) {

		Connection rcn = null;

		try {

			rcn = m_dbAccess.getRepositoryConnection();
			if (objectType.compareTo("USER") == 0) {
				removeUsers(rcn, dbId);
			}
			else if (objectType.compareTo("U") == 0) {

				removeTables(rcn, dbId);

			}
			else if (objectType.compareTo("V") == 0) {

				removeViews(rcn, dbId);

			}
			else if (objectType.compareTo("P") == 0) {

				removeProcedures(rcn, dbId);

			}
			else if (objectType.compareTo("F") == 0) {

				removeForeignKeys(rcn, dbId);

			}
			else if (objectType.compareTo("K") == 0) {

				removePrimaryKeys(rcn, dbId);

			}
			else if (objectType.compareTo("C") == 0) {

				removeChecks(rcn, dbId);
			}

			else if (objectType.compareTo("I") == 0) {

				removeIndexes(rcn, dbId);

			}
			else if (objectType.compareTo("TR") == 0) {

				removeTriggers(rcn, dbId);

			}
			else if (objectType.compareTo("R") == 0) {

				removeRules(rcn, dbId);

			}
			else if (objectType.compareTo("L") == 0) {

				removeLogins(rcn, dbId);

			}
			else if (objectType.compareTo("DB") == 0) {

				removeDatabases(rcn, dbId);

			}
			else if (objectType.compareTo("G") == 0) {

				removeGroups(rcn, dbId);

			}

			m_dbAccess.releaseRepositoryConnection(rcn);
		} catch (SQLException exc) {

			m_dbAccess.releaseRepositoryConnection(rcn);
			System.out.println("SybaseServiceImpl.removeSchemaObjects: " + exc.toString());

		} catch (MigrationSQLException exc) {

			m_dbAccess.releaseRepositoryConnection(rcn);
			System.out.println("SybaseServiceImpl.removeSchemaObjects: " + exc.toString());

		}

	}

	private void removeLogins(Connection rcn, int dbId) throws SQLException {

		Statement stmt = null;
		String query   = null;

		try {

			stmt  = rcn.createStatement();
			// Every captured login is removed, whatever dbId is given.
			query = "SELECT \"SUID\" FROM sybase11_syslogins";

			ResultSet rs2 = stmt.executeQuery(query);

			while (rs2.next()) {
				removeLogin(rcn, rs2.getInt(1), dbId);
			}

			stmt.close();
		} catch (SQLException exc) {
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {}
			System.out.println("SybaseServiceImpl.removeLogins: " + exc.toString());
			throw exc;
		}
	}

	private void removeTables(Connection rcn, int dbId) throws SQLException {

		Statement stmt = null;
		String query   = null;

		try {

			stmt  = rcn.createStatement();
			// Every user table in the database goes through removeTable, with the full cascade.
			query = " SELECT a.\"ID\"  " +
					" FROM sybase11_sysobjects a  " +
					" WHERE a.\"TYPE\" = \'U\' " +
					" AND a.db_id = " +
					Integer.toString(dbId);

			ResultSet rs2 = stmt.executeQuery(query);

			while (rs2.next()) {
				removeTable(rcn, rs2.getInt(1), dbId);
			}

			stmt.close();
		} catch (SQLException exc) {
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {}
			System.out.println("SybaseServiceImpl.removeTables: " + exc.toString());
			throw exc;
		}
	}

	private void removeViews(Connection rcn, int dbId) throws SQLException {

		Statement stmt = null;
		String query   = null;

		try {

			stmt  = rcn.createStatement();
			// Every view in the database goes through removeView.
			query = "SELECT a.\"ID\"  " +
					" FROM sybase11_sysobjects a  " +
					" WHERE a.\"TYPE\" = \'V\'  " +
					" AND a.db_id = " +
					Integer.toString(dbId);

			ResultSet rs2 = stmt.executeQuery(query);

			while (rs2.next()) {
				removeView(rcn, rs2.getInt(1), dbId);
			}

			stmt.close();
		} catch (SQLException exc) {
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {}
			System.out.println("SybaseServiceImpl.removeViews: " + exc.toString());
			throw exc;
		}
	}

	private void removeProcedures(Connection rcn, int dbId) throws SQLException {

		Statement stmt = null;
		String query   = null;

		try {

			stmt   = rcn.createStatement();
			// Every procedure in the database goes through removeProcedure.
			query  = "SELECT a.\"ID\"  " +
					 " FROM sybase11_sysobjects a  " +
					 " WHERE a.\"TYPE\" = \'P\'  " +
					 " AND a.db_id = " +
					 Integer.toString(dbId);

			ResultSet rs2 = stmt.executeQuery(query);

			while (rs2.next()) {
				removeProcedure(rcn, rs2.getInt(1), dbId);
			}

			stmt.close();
		} catch (SQLException exc) {
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {}
			System.out.println("SybaseServiceImpl.removeProcedure: " + exc.toString());
			throw exc;
		}
	}

	private void removeForeignKeys(Connection rcn, int dbId) throws SQLException {

		Statement stmt = null;
		String query   = null;

		try {

			stmt  = rcn.createStatement();
			// Every RI object in the database goes through removeForeignKey.
			query = "SELECT a.\"ID\"  " +
					" FROM sybase11_sysobjects a  " +
					" WHERE a.\"TYPE\" = \'RI\'  " +
					" AND a.db_id = " +
					Integer.toString(dbId);
			ResultSet rs2 = stmt.executeQuery(query);

			while (rs2.next()) {
				removeForeignKey(rcn, rs2.getInt(1), dbId);
			}
			stmt.close();
		} catch (SQLException exc) {
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {}
			System.out.println("SybaseServiceImpl.removeForeignKeys: " + exc.toString());
			throw exc;
		}
	}

	private void removeTriggers(Connection rcn, int dbId) throws SQLException {

		Statement stmt = null;
		String query   = null;

		try {

			stmt  = rcn.createStatement();
			// Every trigger in the database goes through removeTrigger.
			query = "SELECT  a.\"ID\"  " +
					" FROM    sybase11_sysobjects a  " +
					" WHERE   a.\"TYPE\" = \'TR\'  " +
					" AND a.db_id = " +
					Integer.toString(dbId);

			ResultSet rs2 = stmt.executeQuery(query);

			while (rs2.next()) {
				removeTrigger(rcn, rs2.getInt(1), dbId);
			}
			stmt.close();
		} catch (SQLException exc) {
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {}
			System.out.println("SybaseServiceImpl.removeTriggers: " + exc.toString());
			throw exc;
		}
	}
	private void removeRules(Connection rcn, int dbId) throws SQLException {

		Statement stmt = null;
		String query   = null;

		try {

			stmt  = rcn.createStatement();
			// All R objects are selected, check constraints included, so those also go through
			// removeRule.
			query = "SELECT a.\"ID\"  " +
					" FROM sybase11_sysobjects a  " +
					" WHERE a.\"TYPE\" = \'R\'  " +
					" AND a.db_id = " +
					Integer.toString(dbId);

			ResultSet rs2 = stmt.executeQuery(query);

			while (rs2.next()) {
				removeRule(rcn, rs2.getInt(1), dbId);
			}
			stmt.close();
		} catch (SQLException exc) {
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {}
			System.out.println("SybaseServiceImpl.removeRules: " + exc.toString());
			throw exc;
		}
	}

	private void removeDatabases(Connection rcn, int dbId) throws SQLException {

		Statement stmt = null;
		String query   = null;

		try {

			stmt  = rcn.createStatement();
			// Databases are found through the distinct db_id values in sysusers, across all
			// databases; a database with no user rows is not visited.
			query = "SELECT DISTINCT(db_id) from sybase11_sysusers";

			ResultSet rs2 = stmt.executeQuery(query);

			while (rs2.next()) {
				removeDatabase(rcn, rs2.getInt(1), dbId);
			}
			stmt.close();

		} catch (SQLException exc) {
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {}
			System.out.println("SybaseServiceImpl.removeDatabases: " + exc.toString());
			throw exc;
		}
	}

	private void removeGroups(Connection rcn, int dbId) throws SQLException {

		Statement stmt = null;
		String query   = null;

		try {

			stmt  = rcn.createStatement();
			// Each distinct GID in the database is removed as a group together with its member
			// users.
			query = "SELECT DISTINCT(\"GID\") FROM sybase11_sysusers " +
					" WHERE db_id = " + Integer.toString(dbId);
			ResultSet rs2 = stmt.executeQuery(query);

			while (rs2.next()) {
				removeGroup(rcn, rs2.getInt(1), dbId);
			}
			stmt.close();

		} catch (SQLException exc) {
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {}
			System.out.println("SybaseServiceImpl.removeGroups: " + exc.toString());
			throw exc;
		}
	}

	private void removePrimaryKeys(Connection rcn, int dbId) throws SQLException {

		Statement stmt = null;
		String query   = null;

		try {

			stmt  = rcn.createStatement();

			// Keys are the primary key indexes of the user tables in this database; each is
			// removed through its table id.
			query = " SELECT DISTINCT i.\"ID\"  " +
					" FROM sybase11_sysindexes i, sybase11_sysobjects b " +
					" WHERE MOD(i.status,16) IN (2,3,6,7,10,11,14,15) " +
					" AND MOD(i.status2,16) IN (2,3,6,7,10,11,14,15) AND i.DB_ID = " + Integer.toString(dbId) +
					" AND i.id = b.id          " +
					" AND i.DB_ID = b.DB_ID    " +
					" AND b.type = \'" + "U" +
					"\' ";

			ResultSet rs2 = stmt.executeQuery(query);

			while (rs2.next()) {
				// The id read is the table id of a key index, passed to removePrimaryKey as its
				// object id.
				removePrimaryKey(rcn, rs2.getInt(1), dbId);
			}
			stmt.close();
		} catch (SQLException exc) {
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {}
			System.out.println("SybaseServiceImpl.removePrimaryKeys : " + exc.toString());
			throw exc;
		}
	}

	private void removeUsers(Connection rcn, int dbId) throws SQLException {

		Statement stmt = null;
		String query   = null;
		// 0x04000 is 16384, so the query covers UIDs 1 to 16383, the complement of the group range
		// used by getGroups.
		int    limit = 0x04000;

		try {

			stmt  = rcn.createStatement();

			query = "SELECT a.\"UID\"  " +
					" FROM sybase11_sysusers a  " +
					" WHERE a.\"UID\" > 0  " +
					" AND a.DB_ID = " + Integer.toString(dbId) +
					" AND a.\"UID\" < " + Integer.toString(limit);
			ResultSet rs2 = stmt.executeQuery(query);

			while (rs2.next()) {
				removeUser(rcn, rs2.getInt(1), dbId);
			}
			stmt.close();
		} catch (SQLException exc) {
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {}
			System.out.println("SybaseServiceImpl.removeUsers : " + exc.toString());
			throw exc;
		}
	}

	private void removeChecks(Connection rcn, int dbId) throws SQLException {

		Statement stmt = null;
		String query   = null;

		try {

			stmt  = rcn.createStatement();

			// Only R objects with a sysconstraints entry are selected here, matching getChecks.
			query = "SELECT a.\"ID\"  " +
					" FROM sybase11_sysobjects a, sybase11_sysconstraints c  " +
					" WHERE a.\"TYPE\" = \'R\' AND c.constrid = a.id AND c.db_id = a.db_id " +
					" AND a.db_id = " +
					Integer.toString(dbId);
			ResultSet rs2 = stmt.executeQuery(query);

			while (rs2.next()) {
				removeCheck(rcn, rs2.getInt(1), dbId);
			}
			stmt.close();
		} catch (SQLException exc) {
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {}
			System.out.println("SybaseServiceImpl.removeChecks : " + exc.toString());
			throw exc;
		}
	}

	private void removeIndexes(Connection rcn, int dbId) throws SQLException {

		Statement stmt = null;
		PreparedStatement stmt2 = null;
		String query   = null;

		try {

			stmt  = rcn.createStatement();
			// Candidate indexes are those on user tables in this database with KEYCNT above 0 and
			// index number 1 to 254, whose owner also has a captured login.
			query = " SELECT i.\"ID\", i.\"INDID\", i.\"NAME\", " +
					"        i.\"DB_ID\", i.\"STATUS\", o.\"NAME\", l.\"NAME\" " +
					" FROM  sybase11_sysindexes i, sybase11_sysobjects o, sybase11_sysusers u, sybase11_syslogins l " +
					" WHERE o.\"TYPE\" = \'U\' " +
					"           " +
					" AND   o.\"ID\" = i.\"ID\" " +
					"        " +
					" AND   o.\"DB_ID\" = " +
					Integer.toString(dbId) +
					" " +
					" AND   i.\"KEYCNT\" > 0 " +
					"          " +
					" AND   o.\"UID\" = u.\"UID\" " +
					"     " +
					" AND   u.\"SUID\" = l.\"SUID\" " +
					"   " +
					" AND   u.\"DB_ID\" = " + Integer.toString(
					dbId) +
					" " +
					" " +
					" AND   i.\"INDID\" >0 and i.\"INDID\" < 255 ";


			// Probe for a key-flagged index with the same name in this database.
			stmt2 = rcn.prepareStatement(" SELECT * FROM sybase11_sysindexes " +
						" WHERE NAME = ?"
						+ " and MOD(status,16) IN (2,3,6,7,10,11,14,15) "+
						" and MOD(status2,16) IN (2,3,6,7,10,11,14,15) "+
						" AND DB_ID = " + Integer.toString(dbId));
			ResultSet rs2 = stmt.executeQuery(query);
			while (rs2.next()) {
				String name = rs2.getString(3);
				stmt2.setString(1, name);

				ResultSet rs3 = stmt2.executeQuery();
				// Indexes whose name matches a key-flagged index are skipped; only the rest are
				// removed with their model objects.
				if (!rs3.next())
					removeIndex(rcn, rs2.getInt(1), dbId, rs2.getInt(2));
				rs3.close();
			}

			stmt2.close();
			rs2.close();
			stmt.close();

		} catch (SQLException exc) {
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {}
			try {
				if (stmt2 != null)
					stmt2.close();
			} catch (SQLException e) {}
			System.out.println("SybaseServiceImpl.removeIndexes : " + exc.toString());
			throw exc;
		}
	}
}
