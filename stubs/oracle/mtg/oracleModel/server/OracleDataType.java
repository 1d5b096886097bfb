/* Stand-in for the workbench host's Oracle model types (oracle.mtg.oracleModel.server). */
package oracle.mtg.oracleModel.server;

/**
 * An Oracle data type with its default precision or length and scale (0 when it takes none).
 */
public abstract class OracleDataType {
    private String m_name;
    private int m_precisionOrLength;
    private int m_scale;

    protected OracleDataType(String name, int precisionOrLength, int scale) {
        m_name = name;
        m_precisionOrLength = precisionOrLength;
        m_scale = scale;
    }

    public String getName() { return m_name; }

    public int getPrecisionOrLength() { return m_precisionOrLength; }

    public int getScale() { return m_scale; }

    public String toString() {
        if (m_precisionOrLength <= 0)
            return m_name;
        return m_name + "(" + m_precisionOrLength + (m_scale > 0 ? "," + m_scale : "") + ")";
    }
}
