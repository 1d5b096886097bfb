/* Stand-in for the workbench host's plug-in API (oracle.mtg.plugin.server): only the members the plug-in calls. */
package oracle.mtg.plugin.server;

public class PluginNotBackwardCompatibleException extends Exception {
    public PluginNotBackwardCompatibleException(String message) {
        super(message);
    }
}
