/* Stand-in for the workbench host's plug-in API (oracle.mtg.plugin.server): only the members the plug-in calls. */
package oracle.mtg.plugin.server;

/**
 * Where a source object failed: its type (1 procedure, 2 trigger, 3 view), database, object and
 * the row of its text.
 */
public class ErrorReference {
    private int m_type;
    private int m_sourceDbId;
    private int m_sourceObjectId;
    private int m_sourceRow;

    public ErrorReference(int type, int sourceDbId, int sourceObjectId, int sourceRow) {
        m_type = type;
        m_sourceDbId = sourceDbId;
        m_sourceObjectId = sourceObjectId;
        m_sourceRow = sourceRow;
    }

    public int getType() { return m_type; }

    public int getSourceDbId() { return m_sourceDbId; }

    public int getSourceObjectId() { return m_sourceObjectId; }

    public int getSourceRow() { return m_sourceRow; }
}
