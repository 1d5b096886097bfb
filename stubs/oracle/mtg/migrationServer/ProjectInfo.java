/* Stand-in for the workbench host's server services (oracle.mtg.migrationServer): only the members the plug-in calls. */
package oracle.mtg.migrationServer;

/**
 * A project's id, name and the database type of the plug-in that serves it.
 */
public class ProjectInfo {
    public int id;
    public String name;
    public int dbtype;

    public ProjectInfo(int id, String name, int dbtype) {
        this.id = id;
        this.name = name;
        this.dbtype = dbtype;
    }
}
