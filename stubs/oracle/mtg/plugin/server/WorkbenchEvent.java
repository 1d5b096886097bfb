/* Stand-in for the workbench host's plug-in API (oracle.mtg.plugin.server): only the members the plug-in calls. */
package oracle.mtg.plugin.server;

/**
 * An event the workbench sends to the listeners of its plug-ins.
 */
public class WorkbenchEvent {
    public static final int PLUGIN_INSTALLED = 1;

    private int m_eventId;

    public WorkbenchEvent(int eventId) {
        m_eventId = eventId;
    }

    public int getEventId() { return m_eventId; }
}
