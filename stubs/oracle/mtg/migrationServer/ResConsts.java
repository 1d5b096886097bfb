/* Stand-in for the workbench host's server services (oracle.mtg.migrationServer): only the members the plug-in calls. */
package oracle.mtg.migrationServer;

/**
 * Keys of the host server's strings, found in MigrationServerRes.
 */
public interface ResConsts {
    String LOADING            = "2001";
    String ROWS_INSERTED_INTO = "2002";
    String FAILED_TO_INSERT_ROW = "2003";
}
