/* Stand-in for the workbench host's server services (oracle.mtg.migrationServer): only the members the plug-in calls. */
package oracle.mtg.migrationServer;

/**
 * One object of the Oracle model depending on another: the dependent's and the referenced
 * object's unique ids, with the kind of the dependency and its flags.
 */
public class Dependency {
    public int kind;
    public int dependentId;
    public int referencedId;
    public int flags;

    public Dependency(int kind, int dependentId, int referencedId, int flags) {
        this.kind = kind;
        this.dependentId = dependentId;
        this.referencedId = referencedId;
        this.flags = flags;
    }
}
