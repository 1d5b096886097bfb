/* Stand-in for the workbench host's server services (oracle.mtg.migrationServer): only the members the plug-in calls. */
package oracle.mtg.migrationServer;

/**
 * An id and value pair, such as a database's dbid and name.
 */
public class Attribute {
    public int id;
    public String value;

    public Attribute(int id, String value) {
        this.id = id;
        this.value = value;
    }
}
