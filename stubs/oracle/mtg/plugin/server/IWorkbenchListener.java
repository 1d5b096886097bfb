/* Stand-in for the workbench host's plug-in API (oracle.mtg.plugin.server): only the members the plug-in calls. */
package oracle.mtg.plugin.server;

public interface IWorkbenchListener {
    void eventDispatch(WorkbenchEvent theEvent);
}
