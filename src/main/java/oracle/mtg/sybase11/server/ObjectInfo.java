package oracle.mtg.sybase11.server;

/**
    One source object to map: its id and the id of its database (0 for a database itself).
*/
public class ObjectInfo {
    private int m_sourceObjectId;
    private int m_sourceDatabaseId;

    public ObjectInfo(int sourceObjectId, int sourceDatabaseId) {
        m_sourceObjectId = sourceObjectId;
        m_sourceDatabaseId = sourceDatabaseId;
    }

    public int getSourceObjectId() {
        return m_sourceObjectId;
    }

    public int getSourceDatabaseId() {
        return m_sourceDatabaseId;
    }
}
