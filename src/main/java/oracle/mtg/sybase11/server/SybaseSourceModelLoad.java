/*
 * Fills the repository's Sybase 11 source model from the source databases' system tables, and
 * empties it again. loadSourceModel reads the MTG_SOURCE_LOAD rows for the project's database
 * type. It first hands the MULTIPLE = 'N' tables to SybaseSourceModel.populateSourceModel with the
 * literal 1 as id. Then, for each attribute, it qualifies the MULTIPLE = 'Y' tables with the
 * attribute's value, loads them under the attribute's id, stores that id's index keys, and finally
 * builds indexes on the model tables. truncateSourceModel reverses this: it deletes the phase
 * logs, truncates the model and index keys, drops the same indexes and truncates the MULTIPLE =
 * 'N' tables. Both depend on the database type read once in the constructor.
 */
package oracle.mtg.sybase11.server;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import oracle.mtg.migration.CancelOperation;
import oracle.mtg.migration.MigrationBadIdException;
import oracle.mtg.migration.MigrationException;
import oracle.mtg.migration.MigrationSQLException;
import oracle.mtg.migration.MigrationSourceModelException;
import oracle.mtg.migration.MigrationStopException;
import oracle.mtg.migrationServer.Attribute;
import oracle.mtg.migrationServer.DatabaseAccess;
import oracle.mtg.migrationServer.Logging;
import oracle.mtg.migrationServer.LoggingImpl;
import oracle.mtg.migrationServer.Project;
import oracle.mtg.migrationServer.ServiceAccess;
import oracle.mtg.migrationServer.SourceModel;
import oracle.mtg.migrationServer.SourceModelTable;
import oracle.mtg.sybase11.ui.SybaseCaptureWizard;

/**
 This class is responsible for population of the source model
 from the schema information for sybase11.
*/

public class SybaseSourceModelLoad implements ResConsts {
/**
the ServiceAccess object through which services will be accessed
*/
    private ServiceAccess m_serviceAccess = null;
/**
  points to a string bundle for localization and globalization
*/
    static ResourceBundle res = ResourceBundle.getBundle(
                    "oracle.mtg.sybase11.server.SybaseServerRes");
/**
the logging service
*/
    private LoggingImpl m_logService = null;
/**
the DatabaseAccess object obtained from the ServiceAccess object
*/
    private DatabaseAccess m_dbAccess = null;
/**
the Project service to manipulate project info
*/
        private Project m_projectService = null;
/**
variable to store the (object) database type
*/
    private int _dbType;

/**
* constructor
*
* @param theServiceAccess the ServiceAccess object through which services will be accessed
*
*/

    public SybaseSourceModelLoad (ServiceAccess theServiceAccess) throws MigrationSourceModelException {
        // If reading the project info fails, the error is printed and thrown, as no load or
        // truncate can choose its MTG_SOURCE_LOAD rows without the database type.
        m_serviceAccess = theServiceAccess;
        // The three services are fetched once here and kept in fields, so the load and truncate
        // methods reuse the same logging, repository and project objects on every call.
        m_logService = m_serviceAccess.getLoggingService();
        m_dbAccess = m_serviceAccess.getDatabaseAccess();
        m_projectService = m_serviceAccess.getProjectService();
        try {
            _dbType = m_projectService.getProjectInfo().dbtype;
        } catch (Exception ex) {
            System.out.println("SybaseSourceModelLoad.constructor(): " + ex.toString());
            throw new MigrationSourceModelException(ex.toString());
        }
    }

/**
Call loadSourceModel from this entry function
@param theAttribute the attribute to scope the load to
@exception MigrationStopException migration was stopped
@exception MigrationSourceModelException source model load failed
*/
    public void loadSourceModel(Attribute theAttribute)
    throws MigrationStopException, MigrationSourceModelException {
        // Wraps the single attribute in a one-element array so both entry points share one load
        // path; a null attribute is stored as it is and fails with a NullPointerException when its
        // value is read in the loop.
        Attribute[] attributes = new Attribute[1];
        attributes[0] = theAttribute;
        loadSourceModel(attributes);
    }

/**
This is the entry function for object importing for Sybase11.
@param theAttributes the attributes to scope the load to
@exception MigrationStopException migration was stopped
@exception MigrationSourceModelException source model load failed
*/
    public void loadSourceModel(Attribute[] theAttributes)
    throws MigrationStopException, MigrationSourceModelException {
        // Declared outside the try so the catch blocks can reach them; statements are closed there
        // only when they were set before the failure.
        SybaseSourceModel sourceModel = null;
        SybaseServiceImpl remote = null;
        SybaseCaptureWizard captureWizard = null;
        Statement statement = null;
        Statement tmpStmt = null;
	Connection repConnection = null;
        Connection sourceConnection = null;

        // Get the remote interface...do the rep interface
        sourceModel = new SybaseSourceModel(m_logService, m_serviceAccess);
        remote = SybaseServiceLocator.getServiceInstance(m_serviceAccess);
        captureWizard = new SybaseCaptureWizard();

        String sysFile = null;
        // Reading the length here means a null array fails with a NullPointerException before any
        // connection is taken. An empty array skips the per-database loop, so only the MULTIPLE =
        // 'N' tables are loaded and the indexes are still created.
        int count = theAttributes.length;

        try {
            // throws MigrationStopException when agent is Stopped
            CancelOperation.isSet();

            // get the repository connection
            repConnection = m_dbAccess.getRepositoryConnection();
            // The source connection is taken alongside the repository one and handed back to
            // remote on the success path and in each catch below.
            sourceConnection  = remote.getSourceConnection();
            statement = repConnection.createStatement();

            // One vector is reused for every batch: it gathers SourceModelTable pairs of source
            // table name and repository table name, is passed to populateSourceModel, and is then
            // emptied.
            Vector sourceInfoVector = new Vector();
            String sourceTable = null;
            String oracleTable = null;

            // load the master tables
            ResultSet masterTables =
                statement.executeQuery("SELECT SOURCE_SYS_TABLE, " +
                                       "ORACLE_SYS_TABLE " +
                                       " FROM MTG_SOURCE_LOAD WHERE DB_TYPE = " + _dbType +
                                       " AND MULTIPLE = 'N'");

            // Each MULTIPLE = 'N' row names a table loaded once for the whole project, so its
            // source name is used unqualified, unlike the per-database rows read later.
            while (masterTables.next()) {
                // throws MigrationStopException when agent is Stopped
                CancelOperation.isSet();

                sourceTable = masterTables.getString("SOURCE_SYS_TABLE");
                oracleTable = masterTables.getString("ORACLE_SYS_TABLE");

                sourceInfoVector.addElement(new SourceModelTable(sourceTable, oracleTable));
            }

            // Closed before the same statement runs its next query inside the attribute loop.
            masterTables.close();

            // write the in localisation log...
            this.writeLoadingLog(res.getString(oracle.mtg.plugin.server.ResConsts.LOADING_SOURCE_MODEL));
            this.writeLoadingLog(res.getString(oracle.mtg.plugin.server.ResConsts.LOADING_MASTER_TABLES));

            // Execute loading procedure....master tables first....
            sourceModel.populateSourceModel(captureWizard, _dbType, 1, sourceInfoVector);
            // Must be emptied before the attribute loop appends to it; otherwise every attribute's
            // batch would load the MULTIPLE = 'N' tables again under that attribute's id.
            sourceInfoVector.removeAllElements();

            this.writeLoadingLog(res.getString(oracle.mtg.plugin.server.ResConsts.LOADED_MASTER_TABLES));
            // Holds the id of the attribute being processed; the batch above passed the literal 1
            // in this position instead.
            int uId = 0;

            for(int x = 0; x < count; x++) {
                // throws MigrationStopException when agent is Stopped
                CancelOperation.isSet();

                // The attribute's value names the source database, and its id keys every row
                // loaded for it, both in populateSourceModel and in the index-key store.
                sysFile = theAttributes[x].value;
                uId = theAttributes[x].id;

                // First fill the vector with set of sourceInfo tables
                masterTables =
                    statement.executeQuery("SELECT SOURCE_SYS_TABLE, " +
                                           "ORACLE_SYS_TABLE " +
                                           " FROM MTG_SOURCE_LOAD WHERE DB_TYPE = " +_dbType +
                                           " AND MULTIPLE = 'Y' ");

                // The MULTIPLE = 'Y' rows are queried again for each attribute, because each pass
                // needs the table names qualified with a different database.
                while (masterTables.next()) {
                    // we need to create possible table name such as
                    // database..spt_column
                    sourceTable = sysFile + ".." + masterTables.getString("SOURCE_SYS_TABLE");
                    oracleTable = masterTables.getString("ORACLE_SYS_TABLE");

                    sourceInfoVector.addElement(new SourceModelTable(sourceTable, oracleTable));
                }

                // Closed explicitly before the next attribute re-executes the same statement.
                masterTables.close();

                // write the in localisation log...
                m_logService.writeInfoLog(res.getString(oracle.mtg.plugin.server.ResConsts.LOADING_SOURCE_MODEL_FOR) + sysFile,
                                          0, 0, 0, Logging.SCHEMA_OBJ_NONE, 0);

                // Execute loading procedure....
                sourceModel.populateSourceModel(captureWizard, _dbType, uId, sourceInfoVector);
                // Emptied so that the next attribute's batch holds only its own tables.
                sourceInfoVector.removeAllElements();

                tmpStmt = null;

                // A new key store is made for each attribute and stores index keys under uId after
                // that database's tables are loaded, working through the remote service and the
                // repository connection.
                SybaseIndexKeyStore indexKeyStore = new SybaseIndexKeyStore(remote, repConnection);
                indexKeyStore.insertAllIndexKeys(uId);

                m_logService.writeInfoLog(sysFile + " " + res.getString(oracle.mtg.plugin.server.ResConsts.SOURCE_MODEL_LOADED),
                                          0, 0, 0, Logging.SCHEMA_OBJ_NONE, 0);
            }

            // Closed before sourceModelIndexCreate, which opens its own statement on the same
            // repository connection.
            statement.close();

            // create the indexes on source model tables.
            sourceModelIndexCreate(repConnection);

            m_logService.writeInfoLog(res.getString(oracle.mtg.plugin.server.ResConsts.SOURCE_MODEL_LOADED),
                                      0, 0, 0, Logging.SCHEMA_OBJ_NONE, 0);

            // The connections are handed back only after the indexes are built, because
            // sourceModelIndexCreate still needs the repository connection.
            m_dbAccess.releaseRepositoryConnection(repConnection);
            remote.releaseSourceConnection(sourceConnection);
            return;
        }
        catch (MigrationStopException ex) {

            // After cleanup, a stop request is rethrown unchanged, so the caller receives
            // MigrationStopException rather than a wrapped load failure.
            try {
                if (statement != null) {
                    statement.close();
                }
            } catch (SQLException ime) {}

            try {
                if (tmpStmt != null) {
                        tmpStmt.close();
                }
            } catch (SQLException ime) {}

            m_dbAccess.releaseRepositoryConnection(repConnection);
            remote.releaseSourceConnection(sourceConnection);

            throw ex;
        }
        catch (MigrationException ime) {
            // Any other migration error is rethrown as MigrationSourceModelException: the
            // localized failure prefix followed by the original exception's toString.
            try {
                if (statement != null) {
                    statement.close();
                }
            } catch (SQLException ine) {}

            try {
                if (tmpStmt != null) {
                    tmpStmt.close();
                }
            } catch (SQLException ine) {}

            m_dbAccess.releaseRepositoryConnection(repConnection);
            remote.releaseSourceConnection(sourceConnection);
            throw new MigrationSourceModelException(
                    res.getString(oracle.mtg.plugin.server.ResConsts.FAILED_TO_LOAD_SOURCE) + ime.toString());
        }
        catch(SQLException ex) {

            // SQL failures from the repository queries get the same cleanup and wrapping, but only
            // the exception's message is appended, not its class name.
            try {
                if (statement != null) {
                    statement.close();
                }
            } catch (SQLException ime) {}

            try {
                if (tmpStmt != null) {
                    tmpStmt.close();
                }
            } catch (SQLException ime) {}

            m_dbAccess.releaseRepositoryConnection(repConnection);
            remote.releaseSourceConnection(sourceConnection);
            throw new MigrationSourceModelException(
                    res.getString(oracle.mtg.plugin.server.ResConsts.FAILED_TO_LOAD_SOURCE) + ex.getMessage());
         }
    }

    /**
     * sourceModelIndexDrop
     * This function drops the indexes on the source metadata tables in the repository dB
     * @param   repConnection   Repository connection
     */
private void sourceModelIndexDrop(Connection repConnection)
    {
        Statement statement = null;
        Vector createStatements = new Vector();

        try {
            // Each DROP runs in its own try, so a missing index only skips that statement and the
            // rest still run. Only a failure to create the statement reaches the outer catch,
            // which prints the error and returns without throwing.
            statement = repConnection.createStatement();

            // Every index created by sourceModelIndexCreate is listed here, along with the
            // mtg_migentity indexes.
            createStatements.addElement( "DROP INDEX sysobj_db_id");
            createStatements.addElement( "DROP INDEX sysobj_id");
            createStatements.addElement( "DROP INDEX sysobj_type");
            createStatements.addElement( "DROP INDEX sysobj_uid");
            createStatements.addElement( "DROP INDEX syscol_id");
            createStatements.addElement( "DROP INDEX syscol_db_id");
            createStatements.addElement( "DROP INDEX sysuser_uid");
            createStatements.addElement( "DROP INDEX systypes_utyp");
            createStatements.addElement( "DROP INDEX syscomments_dbid");
            createStatements.addElement( "DROP INDEX syscomments_id");
            createStatements.addElement( "DROP INDEX syscomments_colid");
            createStatements.addElement( "DROP INDEX syslogins_suid");
            createStatements.addElement( "DROP INDEX sysusers_suid");
            createStatements.addElement( "DROP INDEX sysindex_db_id");
            createStatements.addElement( "DROP INDEX sysindex_id");
            createStatements.addElement( "DROP INDEX mtg_migentity_src_id");
            createStatements.addElement( "DROP INDEX mtg_migentity_src_db_id");
            createStatements.addElement( "DROP INDEX mtg_migentity_component");
            createStatements.addElement( "DROP INDEX mtg_sysprimkey_db_id");
            createStatements.addElement( "DROP INDEX mtg_sysprimkey_pk_id");
            createStatements.addElement( "DROP INDEX sysconstraints_constid");
            createStatements.addElement( "DROP INDEX sysconstraints_db_id");
            createStatements.addElement( "DROP INDEX sysconstraints_id");
            createStatements.addElement( "DROP INDEX sysreferences_rkeyid");
            createStatements.addElement( "DROP INDEX sysreferences_constid");
            createStatements.addElement( "DROP INDEX sysreferences_db_id");
            createStatements.addElement( "DROP INDEX sysprotects_db_id");
            createStatements.addElement( "DROP INDEX sysprotects_id");
            createStatements.addElement( "DROP INDEX sysprotects_uid");
            createStatements.addElement( "DROP INDEX sysprotects_action");
            createStatements.addElement( "DROP INDEX sysprotects_protecttype");
            createStatements.addElement( "DROP INDEX syssptvalues_db_id");
            createStatements.addElement( "DROP INDEX syssptvalues_type");
            createStatements.addElement( "DROP INDEX syssptvalues_number");
            createStatements.addElement( "DROP INDEX sysusers_gid");

            Enumeration enumStmt = createStatements.elements();

            while(enumStmt.hasMoreElements()) {
                String sql = (String)enumStmt.nextElement();
               try {
                    statement.execute(sql);
                } catch(SQLException se) {
                    // Could be some indexes, not present
                }
            }

            statement.close();
            createStatements.removeAllElements();
         }
       catch (SQLException sqlex) {

           try
           {
               if (statement != null)
                   statement.close ();
           }
           catch (SQLException ine) {  }
           System.out.println("EXCEPTION :SybaseSourceModelLoad.sourceModelIndexDrop " +
                                   sqlex.toString());
       }
    }

    /**
     * Builds indexes on the sybase11_* tables and mtg_sysprimkey once the load has filled them.
     * Each CREATE runs alone, so one that fails, for example because the index already exists, is
     * printed and the others still run. A failure to create the statement is printed and
     * swallowed, so loadSourceModel goes on to its success log either way.
     */
    private void sourceModelIndexCreate(Connection repConnection)
    {
        Statement statement = null;
        Vector createStatements = new Vector();

        try
        {
            createStatements.addElement(
                "CREATE INDEX sysobj_db_id            on sybase11_sysobjects (\"DB_ID\")");
            createStatements.addElement(
                "CREATE INDEX sysobj_id                                  on sybase11_sysobjects (\"ID\")");
            createStatements.addElement(
                "CREATE INDEX sysobj_type                        on sybase11_sysobjects (\"TYPE\")");
            createStatements.addElement(
                "CREATE INDEX sysobj_uid                         on sybase11_sysobjects (\"UID\")");
            createStatements.addElement(
                "CREATE INDEX syscol_id                                  on sybase11_syscolumns (\"ID\")");
            createStatements.addElement(
                "CREATE INDEX syscol_db_id                     on sybase11_syscolumns (\"DB_ID\")");
            createStatements.addElement(
                "CREATE INDEX sysindex_db_id                   on sybase11_sysindexes (\"DB_ID\")");
            createStatements.addElement(
                "CREATE INDEX sysindex_id                        on sybase11_sysindexes (\"ID\")");
            createStatements.addElement(
                "CREATE INDEX sysuser_uid                        on sybase11_sysusers (\"UID\")");
            createStatements.addElement(
                "CREATE INDEX systypes_utyp                    on sybase11_systypes (\"USERTYPE\")");
            createStatements.addElement(
                "CREATE INDEX syscomments_dbid             on sybase11_syscomments (\"DB_ID\")");
            createStatements.addElement(
                "CREATE INDEX syscomments_id                 on sybase11_syscomments (\"ID\")");
            createStatements.addElement(
                "CREATE INDEX syscomments_colid                    on sybase11_syscomments (\"COLID\")");
            createStatements.addElement(
                "CREATE INDEX syslogins_suid                 on sybase11_syslogins (\"SUID\")");
            createStatements.addElement(
                "CREATE INDEX sysusers_suid                    on sybase11_sysusers (\"SUID\")");
            createStatements.addElement(
                "CREATE INDEX mtg_sysprimkey_db_id       on mtg_sysprimkey (\"DB_ID\")");
            createStatements.addElement(
                "CREATE INDEX mtg_sysprimkey_pk_id       on mtg_sysprimkey (\"PK_ID\")");
            createStatements.addElement(
                "CREATE INDEX sysconstraints_constid  on sybase11_sysconstraints (\"CONSTRID\")");
            createStatements.addElement(
                "CREATE INDEX sysconstraints_id            on sybase11_sysconstraints (\"COLID\")");
            createStatements.addElement(
                "CREATE INDEX sysreferences_rkeyid       on sybase11_sysreferences (\"INDEXID\")");
            createStatements.addElement(
                "CREATE INDEX sysreferences_constid      on sybase11_sysreferences (\"CONSTRID\")");
            createStatements.addElement(
                "CREATE INDEX sysreferences_db_id          on sybase11_sysreferences (\"DB_ID\")");
            createStatements.addElement(
                "CREATE INDEX sysconstraints_db_id       on sybase11_sysconstraints (\"DB_ID\")");
            createStatements.addElement(
                "CREATE INDEX sysprotects_db_id                        on sybase11_sysprotects (DB_ID)");
            createStatements.addElement(
                "CREATE INDEX sysprotects_id                   on sybase11_sysprotects (\"ID\")");
            createStatements.addElement(
                "CREATE INDEX sysprotects_uid                  on sybase11_sysprotects (\"UID\")");
            createStatements.addElement(
                "CREATE INDEX sysprotects_action                       on sybase11_sysprotects (\"ACTION\")");
            createStatements.addElement(
                "CREATE INDEX sysprotects_protecttype                  on sybase11_sysprotects (\"PROTECTTYPE\")");
            createStatements.addElement(
                "CREATE INDEX syssptvalues_db_id                       on sybase11_syssptvalues (\"DB_ID\")");
            createStatements.addElement(
                "CREATE INDEX syssptvalues_type                on sybase11_syssptvalues (\"TYPE\")");
            createStatements.addElement(
                "CREATE INDEX syssptvalues_number                      on sybase11_syssptvalues (\"NUMBER\")");
            createStatements.addElement(
                "CREATE INDEX sysusers_gid                     on sybase11_sysusers (\"GID\")");

            // Opened only after the whole list is built; the same statement runs every CREATE in
            // list order.
            statement = repConnection.createStatement();

            Enumeration enumStmt = createStatements.elements();

            while(enumStmt.hasMoreElements())
            {
                String sql = (String)enumStmt.nextElement();

                try
                {
                    statement.execute(sql);
                }
                catch (SQLException se)
                {
		    // Could be some indexes, already created
                    System.out.println(se.toString());
                }
            }

            statement.close();
            createStatements.removeAllElements();
        }

        catch (SQLException sqlex)
        {

            try
            {
                if (statement != null)
                {
                    statement.close ();
                }
            }
            catch (SQLException ine) {}
            System.out.println(
                "EXCEPTION :SybaseSourceModelLoad.sourceModelIndexCreate " +
                sqlex.toString());
        }
    }

/**
 writeLoadingLog
 This function writes a string to the migration repository e-log
 table
 @param   theMessage   the message to write on the e-log
 */
private void writeLoadingLog(String theMessage) {
        // Passes zeros and Logging.SCHEMA_OBJ_NONE for the other arguments, as the direct
        // writeInfoLog calls in this class do, so the message is not tied to any schema object.
        m_logService.writeInfoLog(
            theMessage,
            0, 0, 0, Logging.SCHEMA_OBJ_NONE, 0);
}

/**
 writeClearingLog
 This function writes a string to the migration repository e-log
 table
 @param   theMessage   the message to write on the e-log
 */
private void writeClearingLog(String theMessage) {
        // Writes the same kind of entry as writeLoadingLog; truncateSourceModel uses this one for
        // its progress messages.
        m_logService.writeInfoLog(theMessage,
                                  0, 0, 0, Logging.SCHEMA_OBJ_NONE, 0);

}



/**
 truncateSourceModel
 This function impliments the TRUNCATE for all non-master DB
 @param   theAttributes the worklist of DB
 @exception MigrationSourceModelException source model truncate failed
 */
   public void truncateSourceModel(Attribute[] theAttributes)
        throws MigrationSourceModelException {
        Statement stmt = null;
        Statement tmpStmt = null;
	Connection repConnection = null;
        SourceModel sourceModel = null;

        // The generic SourceModel is enough here, because only its truncateSourceModel is called.
        sourceModel = new SourceModel(m_logService);
        String sysFile = null;
        // As in the load, a null array fails here. An empty array still deletes the logs and
        // truncates the model and the MULTIPLE = 'N' tables, but clears no index-key rows.
        int count = theAttributes.length;
        int projectId = 0;

        try {
            // If the project id cannot be read, the error is printed and the truncate fails before
            // any log is deleted.
            projectId = m_projectService.getProjectId();
        } catch (MigrationBadIdException ex) {
            System.out.println("EXCEPTION : SybaseSourceModelLoad. truncateSourceModel()" + ex.toString());
            throw new MigrationSourceModelException(
                    res.getString(oracle.mtg.plugin.server.ResConsts.FAILED_TO_TRUNCATE) + ex.getMessage());
        }

        // Order of work: delete the phase logs, truncate the model, clear the index keys for each
        // attribute, drop the indexes, then truncate the MULTIPLE = 'N' tables.
        try {
            // get the repository connection
            repConnection = m_dbAccess.getRepositoryConnection();

            // clear all the logs
            m_logService.deleteCapturePhaseLogs(projectId);
            m_logService.deleteCreatePhaseLogs(projectId);
            m_logService.deleteMigrationPhaseLogs(projectId);

            sourceModel.truncateSourceModel(repConnection, _dbType);
            for(int x = 0; x < count; x++) {
                // Index keys are cleared by attribute id, the same id under which loadSourceModel
                // inserted them as uId.
                SybaseIndexKeyStore.truncate(repConnection, theAttributes[x].id);
            }

            // drop the indexes on source model tables.
            sourceModelIndexDrop(repConnection);

	    // write the in locsalisation log...
            m_logService.writeInfoLog(
                res.getString(oracle.mtg.plugin.server.ResConsts.SOURCE_MODEL),
                0, 0, 0, Logging.SCHEMA_OBJ_NONE, 0);

            stmt = repConnection.createStatement();
            // A second statement is needed because running TRUNCATE on stmt would close rs while
            // it is still being iterated.
            tmpStmt = repConnection.createStatement();
            ResultSet rs = stmt.executeQuery("SELECT ORACLE_SYS_TABLE " +
                                             "FROM MTG_SOURCE_LOAD WHERE DB_TYPE = " + _dbType +
                                             " AND MULTIPLE = 'N'");

            // loop on all the above tables and truncate them...
            while( rs.next() ) {
                // Each name read from ORACLE_SYS_TABLE is truncated in turn; these are the
                // MULTIPLE = 'N' tables that loadSourceModel fills once with id 1.
                tmpStmt.executeUpdate("truncate table " + rs.getString(1));
            }

            rs.close();
            tmpStmt.close();
            stmt.close();

            // write the in ocalisation log and show to user
            this.writeClearingLog(res.getString(oracle.mtg.plugin.server.ResConsts.TRUNCATED_MASTER_TABLES));

            // write the in localisation log and show to user
            this.writeClearingLog(res.getString(oracle.mtg.plugin.server.ResConsts.SOURCE_MODEL));

            // release the rep connection
            m_dbAccess.releaseRepositoryConnection(repConnection);
        }
        catch (SQLException sqlex) {
            // Both closes share one try, so if stmt.close throws, tmpStmt.close is not attempted.
            try {
                if (stmt != null) stmt.close();
                if (tmpStmt != null) tmpStmt.close();
            } catch (SQLException se) {}
            m_dbAccess.releaseRepositoryConnection(repConnection);
            // removed the log writing from catch...
            // upper layer would pick it
            System.out.println("EXCEPTION :SybaseSourceModelLoad.truncateSourceModel " +
                                   sqlex.toString());
            // The caller receives the localized truncate-failure prefix followed by the SQL
            // message.
            throw new MigrationSourceModelException(
                    res.getString(oracle.mtg.plugin.server.ResConsts.FAILED_TO_TRUNCATE) + sqlex.getMessage());
        }
        catch (MigrationSQLException ime) {
            // A MigrationSQLException from the services called in the try releases the connection
            // and is wrapped with the same localized prefix.
            m_dbAccess.releaseRepositoryConnection(repConnection);
            System.out.println("EXCEPTION :SybaseSourceModelLoad.truncateSourceModel " +
                                   ime.toString());
            throw new MigrationSourceModelException(
                    res.getString(oracle.mtg.plugin.server.ResConsts.FAILED_TO_TRUNCATE) + ime.getMessage());
        }
    }

    /**
     * updateSysusersForGuest
     * This function updates the guest user entry in source syusers table
     * @param   repConnection         repository connection
     */
    private void updateSysusersForGuest(Connection repConnection)
        throws MigrationSQLException {
        Statement sysStmt = null;
        try {
            sysStmt = repConnection.createStatement();

            // Copies the suid of the syslogins row whose lowercased name is guest into each
            // sysusers row with that name. If no such login exists, the scalar subquery yields
            // NULL and suid becomes NULL; if several exist, the update fails.
            String updateSysUsers = "update sybase11_sysusers set " +
                                    "suid = " +
                                    "(select suid from sybase11_syslogins where lower(name) = 'guest') " +
                                    "where " +
                                    "lower(name) = 'guest'";
            sysStmt.executeUpdate(updateSysUsers);
            sysStmt.close();
        }
        catch (SQLException sqlex) {
            try {
                if (sysStmt != null) {
                    sysStmt.close();
                }
            }
            catch (SQLException se) {}

            // The SQL error is printed and swallowed, so the caller carries on without receiving a
            // MigrationSQLException.
            System.out.println("EXCEPTION : SybaseSourceModelLoad.updateSysusersForGuest() " +
                           sqlex.getMessage());
        }
    }
}
