/* Stand-in for the workbench host's Oracle model service (oracle.mtg.oracleModel.server): only the members the plug-in calls. */
package oracle.mtg.oracleModel.server;

import java.util.Vector;

/**
 * Records every object mapped into the Oracle model under a unique id, with its source object,
 * so that it can be found, removed and printed.
 */
public class OracleModelImpl {
    /**
     * One recorded object: its kind (TBL, VIW, SPR, TRI, USR, IDX, PRK, FRK, CHK, ...), its Oracle
     * name, its source name and ids, and its details as text.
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

    private Vector m_objects = new Vector();
    private int m_nextUid = 1;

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
     * The unique id of the object mapped from that source object, or 0 when none was.
     */
    public int getUniqueId(int srcId, int srcDbId, String sourceType, TypeMappings typeMappings) {
        String kind = typeMappings.getKind(sourceType);
        for (int i = 0; i < m_objects.size(); i++) {
            ModelObject object = (ModelObject) m_objects.elementAt(i);
            if (object.srcId == srcId && object.srcDbId == srcDbId && object.kind.equals(kind))
                return object.uid;
        }
        return 0;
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
}
