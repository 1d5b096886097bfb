/* Stand-in for the workbench host's Oracle model service (oracle.mtg.oracleModel.server): only the members the plug-in calls. */
package oracle.mtg.oracleModel.server;

import java.io.PrintStream;
import java.util.Vector;

import oracle.mtg.migration.MigrationSQLException;
import oracle.mtg.migrationServer.DataTypeMap;

/**
 * Records every object mapped into the Oracle model under a unique id, with its source object,
 * so that it can be found, removed and printed. Each insert records the object with its DDL or
 * PL/SQL as text; the mapping summaries are kept for printing too.
 */
public class OracleModelImpl {
    /**
     * One recorded object: its kind (TBS, USR, TBL, CHK, ROL, PRK, FRK, IDX, VIW, TRI, PKG, SPR,
     * PRV), its Oracle name and owner, its source name and ids, and its details as text.
     */
    public static class ModelObject {
        public int uid;
        public String kind;
        public String name;
        public String sourceName;
        public int srcId;
        public int srcDbId;
        public int srcIndexId;
        public String text;
        public String owner;
        /** The PrivInfo of a role or a user, resolved when the object is printed. */
        public Vector privileges;

        public ModelObject(int uid, String kind, String name, String sourceName, int srcId, int srcDbId, int srcIndexId, String text) {
            this.uid = uid;
            this.kind = kind;
            this.name = name;
            this.sourceName = sourceName;
            this.srcId = srcId;
            this.srcDbId = srcDbId;
            this.srcIndexId = srcIndexId;
            this.text = text;
        }
    }

    /** The kinds in the order they are printed, with their headings. */
    private static final String[][] KINDS = { { "TBS", "Tablespaces" }, { "USR", "Users" }, { "TBL", "Tables" },
        { "CHK", "Check constraints" }, { "ROL", "Roles" }, { "PRK", "Primary keys" }, { "FRK", "Foreign keys" },
        { "IDX", "Indexes" }, { "VIW", "Views" }, { "TRI", "Triggers" }, { "PKG", "Packages" },
        { "SPR", "Procedures" }, { "PRV", "User privileges" } };

    private Vector m_objects = new Vector();
    private int m_nextUid = 1;
    private Vector m_summaries = new Vector();
    private TypeMappings m_typeMappings = null;
    private int m_packagesMapped = 0;
    private int m_packagesNotMapped = 0;
    private int m_privsGranted = 0;
    private int m_privsNotGranted = 0;

    public synchronized int getOracleUID() {
        return m_nextUid++;
    }

    public Vector getObjects() {
        return m_objects;
    }

    public void record(ModelObject object) {
        m_objects.addElement(object);
    }

    public ModelObject find(int uid) {
        for (int i = 0; i < m_objects.size(); i++)
            if (((ModelObject) m_objects.elementAt(i)).uid == uid)
                return (ModelObject) m_objects.elementAt(i);
        return null;
    }

    /**
     * The first object of that kind mapped from the source object, or null.
     */
    public ModelObject find(int srcId, int srcDbId, String kind) {
        for (int i = 0; i < m_objects.size(); i++) {
            ModelObject object = (ModelObject) m_objects.elementAt(i);
            if (object.srcId == srcId && object.srcDbId == srcDbId && object.kind.equals(kind))
                return object;
        }
        return null;
    }

    /**
     * The unique id of the object mapped from that source object, or 0 when none was.
     */
    public int getUniqueId(int srcId, int srcDbId, String sourceType, TypeMappings typeMappings) {
        ModelObject object = find(srcId, srcDbId, typeMappings.getKind(sourceType));
        return object == null ? 0 : object.uid;
    }

    public void removeSchemaObject(int srcId, String kind, int srcDbId) {
        removeSchemaObject(srcId, -1, kind, srcDbId);
    }

    /**
     * Removes the objects of that kind mapped from the source object; index id -1 takes any.
     */
    public void removeSchemaObject(int srcId, int srcIndexId, String kind, int srcDbId) {
        for (int i = m_objects.size() - 1; i >= 0; i--) {
            ModelObject object = (ModelObject) m_objects.elementAt(i);
            if (object.srcId == srcId && object.srcDbId == srcDbId && object.kind.equals(kind)
                && (srcIndexId == -1 || object.srcIndexId == srcIndexId))
                m_objects.removeElementAt(i);
        }
    }

    private ModelObject add(int uid, String kind, String name, String owner, String sourceName, int srcId, int srcDbId,
                            int srcIndexId, String text) throws MigrationSQLException {
        if (name == null)
            throw new MigrationSQLException("No name for the " + kind + " object of source object " + srcId);
        ModelObject object = new ModelObject(uid, kind, name, sourceName, srcId, srcDbId, srcIndexId, text);
        object.owner = owner;
        record(object);
        return object;
    }

    /**
     * owner.name of the table mapped from the source table; it must have been mapped.
     */
    private String table(int tableId, int srcDbId) throws MigrationSQLException {
        ModelObject table = find(tableId, srcDbId, "TBL");
        if (table == null)
            throw new MigrationSQLException("Table " + tableId + " of database " + srcDbId + " is not mapped");
        return table.owner + "." + table.name;
    }

    /**
     * Each source database becomes a tablespace; the database id is its source id.
     */
    public void insertTablespace(int srcDbId, String name, int sizeInMb, String owner, int projectId) throws MigrationSQLException {
        add(getOracleUID(), "TBS", name, owner, name, srcDbId, srcDbId, 0,
            "CREATE TABLESPACE " + name + " DATAFILE '" + name + ".dbf' SIZE " + Math.max(sizeInMb, 1) + "M");
    }

    public String getSrcDatabaseName(int srcDbId) {
        ModelObject tablespace = find(srcDbId, srcDbId, "TBS");
        return tablespace == null ? null : tablespace.name;
    }

    public String getSrcDatabaseNameByUniqueId(int uid) {
        ModelObject object = find(uid);
        return object == null ? null : getSrcDatabaseName(object.srcDbId);
    }

    public void insertUser(String name, int srcId, int srcDbId, int projectId) throws MigrationSQLException {
        add(getOracleUID(), "USR", name, name, name, srcId, srcDbId, 0, "CREATE USER " + name + " IDENTIFIED BY " + name
            + (getSrcDatabaseName(srcDbId) == null ? "" : " DEFAULT TABLESPACE " + getSrcDatabaseName(srcDbId)));
    }

    /**
     * The user that owns the emulation package of the host's own functions; this host has no such
     * functions, so only the user is recorded.
     */
    public void createEmulationUserAndPackage(int projectId, int srcDbId) throws MigrationSQLException {
        add(getOracleUID(), "USR", "omwb_emulation", "omwb_emulation", null, 0, srcDbId, 0,
            "CREATE USER omwb_emulation IDENTIFIED BY oracle");
    }

    /**
     * A table with its columns (ColumnInfo) in their order; types come from DataTypeMap.
     */
    public void insertTable(Vector columns, int srcId, int srcDbId, String name, String qualName, String tablespace,
                            String owner, String dblink, int projectId) throws MigrationSQLException {
        StringBuffer text = new StringBuffer("CREATE TABLE " + owner + "." + name + " (");
        for (int i = 0; i < columns.size(); i++) {
            ColumnInfo column = (ColumnInfo) columns.elementAt(i);
            text.append(i == 0 ? "\n  " : ",\n  ").append(column.m_name).append(' ').append(oracleType(column));
            if (column.m_default != null)
                text.append(" DEFAULT ").append(column.m_default.trim());
            if ((column.m_status & 8) == 0)
                text.append(" NOT NULL");
        }
        add(getOracleUID(), "TBL", name, owner, qualName, srcId, srcDbId, 0, text + "\n) TABLESPACE " + tablespace);
    }

    /**
     * The Oracle type of a column: the type mapped from its native type, sized by the mapping or,
     * when the mapping gives no size, by the column.
     */
    private static String oracleType(ColumnInfo column) {
        String type = DataTypeMap.dataTypeLookUp(column.m_type);
        if (type == null)
            return column.m_type;
        int size = DataTypeMap.dataTypePrecisionOrLength(column.m_type);
        int scale = DataTypeMap.dataTypeScale(column.m_type);
        if (size == 0) {
            size = column.m_precision;
            scale = column.m_scale;
        }
        if (size <= 0 || " CHAR VARCHAR2 NCHAR NVARCHAR2 RAW NUMBER FLOAT ".indexOf(" " + type + " ") == -1)
            return type;
        return type + "(" + size + (type.equals("NUMBER") && scale > 0 ? "," + scale : "") + ")";
    }

    /**
     * A check constraint (from a rule or a check) on a mapped table; its source id is the rule's
     * or the check's.
     */
    public void insertCheckConstraints(int projectId, String name, String checkText, int columnOrder, String owner,
                                       int tableId, int srcId, int srcDbId) throws MigrationSQLException {
        add(getOracleUID(), "CHK", name, owner, name, srcId, srcDbId, 0,
            "ALTER TABLE " + table(tableId, srcDbId) + " ADD CONSTRAINT " + name + " CHECK " + checkText);
    }

    /**
     * A role with its privileges (PrivInfo, printed as their objects are then mapped) and members.
     */
    public void insertRole(Vector privileges, Vector members, String name, String owner, int srcId, int srcDbId,
                           int projectId, TypeMappings typeMappings) throws MigrationSQLException {
        StringBuffer text = new StringBuffer("CREATE ROLE " + name);
        for (int i = 0; i < members.size(); i++)
            text.append("\nGRANT ").append(name).append(" TO ").append(((PrivInfo) members.elementAt(i)).m_grantee);
        m_typeMappings = typeMappings;
        add(getOracleUID(), "ROL", name, owner, name, srcId, srcDbId, 0, text.toString()).privileges = privileges;
    }

    /**
     * The primary key of a table, its columns (PrimaryKeyInfo) in key order.
     */
    public void insertPrimaryKey(Vector columns, int srcId, int srcDbId, int tableId, int indexId, String name,
                                 String owner, int projectId) throws MigrationSQLException {
        Vector sorted = new Vector();
        for (int i = 0; i < columns.size(); i++) {
            PrimaryKeyInfo column = (PrimaryKeyInfo) columns.elementAt(i);
            int at = 0;
            while (at < sorted.size() && ((PrimaryKeyInfo) sorted.elementAt(at)).m_order <= column.m_order)
                at++;
            sorted.insertElementAt(column, at);
        }
        String[] names = new String[sorted.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = ((PrimaryKeyInfo) sorted.elementAt(i)).m_name;
        add(getOracleUID(), "PRK", name, owner, name, srcId, srcDbId, indexId, "ALTER TABLE " + table(tableId, srcDbId)
            + " ADD CONSTRAINT " + name + " PRIMARY KEY (" + String.join(", ", names) + ")");
    }

    /**
     * A foreign key, its column pairs (ForeignKeyInfo) in order.
     */
    public void insertForeignKey(Vector columns, int srcId, String name, String owner, int tableId, int refTableId,
                                 int srcDbId, int projectId) throws MigrationSQLException {
        String[] keys = new String[columns.size()];
        String[] refs = new String[columns.size()];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = ((ForeignKeyInfo) columns.elementAt(i)).m_column;
            refs[i] = ((ForeignKeyInfo) columns.elementAt(i)).m_refColumn;
        }
        add(getOracleUID(), "FRK", name, owner, name, srcId, srcDbId, 0, "ALTER TABLE " + table(tableId, srcDbId)
            + " ADD CONSTRAINT " + name + " FOREIGN KEY (" + String.join(", ", keys) + ") REFERENCES "
            + table(refTableId, srcDbId) + " (" + String.join(", ", refs) + ")");
    }

    /**
     * An index of a table, its columns (KeyColumn) in order; type is UNIQUE or empty.
     */
    public void insertIndex(IndexInfo index, Vector columns, String owner, String type, int projectId) throws MigrationSQLException {
        String[] names = new String[columns.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = ((KeyColumn) columns.elementAt(i)).m_name;
        add(getOracleUID(), "IDX", index.getSourceIndexName(), owner, index.getSourceIndexName(), index.getSourceTableId(),
            index.getSourceDatabaseId(), index.getSourceIndexId(), "CREATE " + (type.length() == 0 ? "" : type + " ")
            + "INDEX " + owner + "." + index.getSourceIndexName() + " ON "
            + table(index.getSourceTableId(), index.getSourceDatabaseId()) + " (" + String.join(", ", names) + ")");
    }

    public void insertView(int uid, int srcId, String name, String prefix, String owner, int srcDbId, int projectId,
                           String text) throws MigrationSQLException {
        add(uid, "VIW", name, owner, prefix + "." + name, srcId, srcDbId, 0, text);
    }

    /**
     * A trigger, after the DDL (texts) it needs.
     */
    public void insertTrigger(int uid, int srcId, String name, String prefix, String owner, int srcDbId, int projectId,
                              String text, Vector ddl) throws MigrationSQLException {
        StringBuffer all = new StringBuffer();
        for (int i = 0; ddl != null && i < ddl.size(); i++)
            all.append(ddl.elementAt(i)).append("\n");
        add(uid, "TRI", name, owner, prefix + "." + name, srcId, srcDbId, 0, all + text);
    }

    /**
     * A procedure, after the DDL (CoreNamedText) it needs; its package, if any, is recorded as a
     * package of its own, and counted.
     */
    public void insertStoredProcedure(int uid, int srcId, String name, int srcDbId, String prefix, String owner,
                                      int projectId, String text, String packageName, String packageText, Vector ddl)
        throws MigrationSQLException {
        if (packageName != null) {
            if (packageText == null || packageText.length() == 0)
                m_packagesNotMapped++;
            else {
                add(getOracleUID(), "PKG", packageName, owner, prefix + "." + name, srcId, srcDbId, 0, packageText);
                m_packagesMapped++;
            }
        }
        StringBuffer all = new StringBuffer();
        for (int i = 0; ddl != null && i < ddl.size(); i++)
            all.append(((CoreNamedText) ddl.elementAt(i)).getText()).append("\n");
        add(uid, "SPR", name, owner, prefix + "." + name, srcId, srcDbId, 0, all + text);
    }

    public int getPackagesMapped() {
        return m_packagesMapped;
    }

    public int getPackagesNotMapped() {
        return m_packagesNotMapped;
    }

    /**
     * The privileges (PrivInfo) of one user; those on objects not mapped are counted as not
     * granted.
     */
    public void insertUserPrivileges(Vector privileges, String user, TypeMappings typeMappings, int srcDbId)
        throws MigrationSQLException {
        if (privileges.isEmpty())
            return;
        m_typeMappings = typeMappings;
        for (int i = 0; i < privileges.size(); i++) {
            if (privilegeObject((PrivInfo) privileges.elementAt(i)) == null)
                m_privsNotGranted++;
            else
                m_privsGranted++;
        }
        add(getOracleUID(), "PRV", user, user, user, 0, srcDbId, 0, "").privileges = privileges;
    }

    public int getprivsGranted() {
        return m_privsGranted;
    }

    public int getprivsNotGranted() {
        return m_privsNotGranted;
    }

    /**
     * owner.name of the mapped object a privilege is on, or null.
     */
    private String privilegeObject(PrivInfo privilege) {
        ModelObject object = find(privilege.m_objectId, privilege.m_dbId, m_typeMappings.getKind(privilege.m_objectType));
        return object == null ? null : object.owner + "." + object.name;
    }

    /**
     * Dependencies are recorded as they are found (DependencyManagerImpl); none are left to add.
     */
    public void addDependencies(int projectId) throws MigrationSQLException {
    }

    /**
     * Keeps one summary line: "Objects: mapped n, not mapped m".
     */
    public void logSummary(String mappedText, int mapped, String notMappedText, int notMapped, String objects) {
        m_summaries.addElement(objects + ": " + mappedText + mapped + ", " + notMappedText + notMapped);
    }

    public Vector getSummaries() {
        return m_summaries;
    }

    /**
     * The text of an object, with the privileges of a role or user resolved now.
     */
    public String getText(ModelObject object) {
        if (object.privileges == null)
            return object.text;
        StringBuffer text = new StringBuffer(object.text);
        for (int i = 0; i < object.privileges.size(); i++) {
            PrivInfo privilege = (PrivInfo) object.privileges.elementAt(i);
            String on = privilegeObject(privilege);
            text.append(text.length() == 0 ? "" : "\n").append(on == null ? "-- not mapped: " : "")
                .append(String.valueOf(privilege.m_grant).trim()).append(' ').append(privilege.m_action.toUpperCase())
                .append(" ON ").append(on == null ? "source object " + privilege.m_objectId : on)
                .append("REVOKE".equals(privilege.m_grant) ? " FROM " : " TO ")
                .append(object.kind.equals("ROL") ? object.name : privilege.m_grantee);
        }
        return text.toString();
    }

    /**
     * Prints the whole model, kind by kind, each object with its source and text, then the
     * summaries.
     */
    public void print(PrintStream out) {
        for (int k = 0; k < KINDS.length; k++) {
            out.println("-- " + KINDS[k][1]);
            for (int i = 0; i < m_objects.size(); i++) {
                ModelObject object = (ModelObject) m_objects.elementAt(i);
                if (object.kind.equals(KINDS[k][0]))
                    out.println("-- " + object.name + (object.sourceName == null ? "" : " (from " + object.sourceName + ")")
                                + "\n" + getText(object) + "\n");
            }
        }
        out.println("-- Summary");
        for (int i = 0; i < m_summaries.size(); i++)
            out.println(m_summaries.elementAt(i));
    }
}
