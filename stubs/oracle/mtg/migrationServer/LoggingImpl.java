/* Stand-in for the workbench host's server services (oracle.mtg.migrationServer): only the members the plug-in calls. */
package oracle.mtg.migrationServer;

import java.util.Vector;

import oracle.mtg.migration.LogViewer;

/**
 * Prints each log entry and keeps it, with the object it carries, so that a registered viewer can
 * be asked to show it.
 */
public class LoggingImpl implements Logging {
    public static final int INFO = 0;
    public static final int WARNING = 1;
    public static final int ERROR = 2;
    public static final int DEBUG = 3;
    public static final int SUMMARY = 4;

    /**
     * One kept entry.
     */
    public static class Entry {
        public int severity;
        public String text;
        public int row;
        public int col;
        public Object obj;

        Entry(int severity, String text, int row, int col, Object obj) {
            this.severity = severity;
            this.text = text;
            this.row = row;
            this.col = col;
            this.obj = obj;
        }
    }

    private Vector m_entries = new Vector();
    private Vector m_viewers = new Vector();

    public void registerLogViewer(LogViewer viewer) {
        if (!m_viewers.contains(viewer))
            m_viewers.addElement(viewer);
    }

    public void writeInfoLog(String text, int row, int col, int source, int objType, int objId) {
        write(INFO, text, row, col, null);
    }

    public void writeErrorLog(String text, int row, int col, int objType, int objId) {
        write(ERROR, text, row, col, null);
    }

    /**
     * An error entry about the named object.
     */
    public void writeErrorLog(String text, int row, int col, String object, int objId) {
        write(ERROR, text, row, col, null);
    }

    /**
     * An error entry that carries an object, such as an ErrorReference, for the viewers.
     */
    public void writeErrorLog(String text, int row, int col, int objType, int objId, Object obj) {
        write(ERROR, text, row, col, obj);
    }

    public void writeWarningLog(String text, int row, int col, int objType, int objId) {
        write(WARNING, text, row, col, null);
    }

    public void writeDebugLog(String text, int row, int col, int objType, int objId) {
        write(DEBUG, text, row, col, null);
    }

    public void writeSummaryLog(String text, int row, int col, int objType, int objId) {
        write(SUMMARY, text, row, col, null);
    }

    public void deleteCapturePhaseLogs(int projectId) {
        m_entries.removeAllElements();
    }

    public void deleteMigrationPhaseLogs(int projectId) {
        m_entries.removeAllElements();
    }

    public void deleteCreatePhaseLogs(int projectId) {
        m_entries.removeAllElements();
    }

    public Vector getEntries() {
        return m_entries;
    }

    /**
     * Asks every registered viewer to show the entry, as the host does when the user opens it.
     */
    public void viewEntry(Entry entry) {
        for (int i = 0; i < m_viewers.size(); i++)
            ((LogViewer) m_viewers.elementAt(i)).viewLogEntry(0, entry.severity, 0, "", entry.text,
                                                              entry.row, entry.col, "", 0, entry.obj);
    }

    private void write(int severity, String text, int row, int col, Object obj) {
        m_entries.addElement(new Entry(severity, text, row, col, obj));
        System.out.println(new String[] { "INFO", "WARNING", "ERROR", "DEBUG", "SUMMARY" }[severity] + ": " + text);
    }
}
