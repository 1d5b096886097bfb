/* Stand-in for the workbench host's Oracle model service (oracle.mtg.oracleModel.server): only the members the plug-in calls. */
package oracle.mtg.oracleModel.server;

/**
 * One source index to map: its table, number, name, database, status bits, table name, owner
 * login and database name.
 */
public class IndexInfo {
    private int m_tableId;
    private int m_indexId;
    private String m_name;
    private int m_dbId;
    private int m_status;
    private String m_tableName;
    private String m_loginName;
    private String m_dbName;

    public IndexInfo(int tableId, int indexId, String name, int dbId, int status, String tableName,
                     String loginName, String dbName) {
        m_tableId = tableId;
        m_indexId = indexId;
        m_name = name;
        m_dbId = dbId;
        m_status = status;
        m_tableName = tableName;
        m_loginName = loginName;
        m_dbName = dbName;
    }

    public int getSourceTableId() { return m_tableId; }

    public int getSourceIndexId() { return m_indexId; }

    public String getSourceIndexName() { return m_name; }

    public int getSourceDatabaseId() { return m_dbId; }

    public int getStatus() { return m_status; }

    public String getLoginName() { return m_loginName; }
}
