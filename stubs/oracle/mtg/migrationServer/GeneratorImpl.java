/* Stand-in for the workbench host's server services (oracle.mtg.migrationServer): only the members the plug-in calls. */
package oracle.mtg.migrationServer;

/**
 * The host's generator of Oracle objects; the plug-in only names the type.
 */
public class GeneratorImpl {
}
