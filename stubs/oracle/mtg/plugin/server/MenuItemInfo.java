/* Stand-in for the workbench host's plug-in API (oracle.mtg.plugin.server): only the members the plug-in calls. */
package oracle.mtg.plugin.server;

/**
 * A menu item a plug-in adds to the workbench; this plug-in adds none.
 */
public class MenuItemInfo {
}
