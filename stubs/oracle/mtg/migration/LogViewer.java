/* Stand-in for the workbench host's migration exceptions and controls (oracle.mtg.migration). */
package oracle.mtg.migration;

/**
 * A plug-in part that shows the details of a log entry the user opens.
 */
public interface LogViewer {
    void viewLogEntry(int type, int severity, int source, String module, String text,
                      int row, int col, String suggest, int code, Object obj);
}
