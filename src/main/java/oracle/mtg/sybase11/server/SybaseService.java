/*
 * Declares the calls the user interface makes on the plug-in service, which SybaseServiceLocator
 * hands out as a SybaseServiceImpl. Apart from getDatabases, each reads or changes the captured
 * model of the database given by dbId.
 */
package oracle.mtg.sybase11.server;

import oracle.mtg.migration.MigrationSQLException;
import oracle.mtg.migrationServer.Attribute;

/**
 * What the user interface asks of the plug-in's service.
 */
public interface SybaseService {
    /**
     * Lists the databases of the server this login and ODBC data source reach; the capture wizard
     * passes its login page entries.
     */
    Attribute[] getDatabases(String userName, String password, String dataSourceName) throws MigrationSQLException;
    /**
     * Takes no arguments and throws no checked exception; SybaseScript allows for a null result.
     */
    Attribute[] getDatabasesToMigrate();
    Login[] getLogins() throws MigrationSQLException;
    Group[] getGroups(int dbId) throws MigrationSQLException;
    User[] getUsers(int dbId, int gid) throws MigrationSQLException;
    String getUsername(int dbId, int uid) throws MigrationSQLException;
    String getDatabaseOwner(int dbId) throws MigrationSQLException;
    ForeignKey[] getForeignKeys(int dbId) throws MigrationSQLException;
    View[] getViews(int dbId) throws MigrationSQLException;
    Trigger[] getTriggers(int dbId) throws MigrationSQLException;
    Index[] getIndices(int dbId) throws MigrationSQLException;
    Index[] getPrimaryKeys(int dbId) throws MigrationSQLException;
    Table[] getTables(int dbId) throws MigrationSQLException;
    Column[] getIndexColumns(int dbId, int tableId, int indexNum, boolean isPK) throws MigrationSQLException;
    Column[] getTableColumns(int dbId, int tableId) throws MigrationSQLException;
    UserType[] getUserTypes(int dbId) throws MigrationSQLException;
    Procedure[] getStoredProcedures(int dbId) throws MigrationSQLException;
    Check[] getChecks(int dbId) throws MigrationSQLException;
    Rule[] getRules(int dbId) throws MigrationSQLException;
    String getSQLText(int dbId, int objectId) throws MigrationSQLException;
    void updateSQLText(int dbId, int objectId, String newText) throws MigrationSQLException;
    void saveParseOptions(String[] options);
    String[] getParseOptions(int dbId, int objectId, int objectType);
    void removeSchemaObject(int objectID, String objectType, int dbId, int indexid);
    /**
     * SybaseAllTreeNode.remove calls this with its folder's object type code and database id.
     */
    void removeSchemaObjects(String objectType, int dbId);
}
