/* Stand-in for the workbench host's Oracle model service (oracle.mtg.oracleModel.server): only the members the plug-in calls. */
package oracle.mtg.oracleModel.server;

/**
 * One source column of a table to map: name, order, native type with length, precision and scale,
 * status bits (8 allows nulls) and default text.
 */
public class ColumnInfo {
    public String m_name;
    public int m_order;
    public String m_type;
    public int m_length;
    public int m_precision;
    public int m_scale;
    public int m_status;
    public String m_default;

    public void setNativeColumnName(String name) { m_name = name; }

    public void setColumnOrder(int order) { m_order = order; }

    public void setNativeColumnType(String type) { m_type = type; }

    public void setNativeColumnLength(int length) { m_length = length; }

    public void setNativeColumnPrecision(int precision) { m_precision = precision; }

    public void setNativeColumnScale(int scale) { m_scale = scale; }

    public void setStatus(int status) { m_status = status; }

    public void setColumnDefaultText(String text) { m_default = text; }
}
