/* Stand-in for the workbench host's server services (oracle.mtg.migrationServer): only the members the plug-in calls. */
package oracle.mtg.migrationServer;

/**
 * The logging service and the schema object codes of its entries.
 */
public interface Logging {
    int SCHEMA_OBJ_NONE = 0;
    int SCHEMA_OBJ_TABLE = 1;
}
