/*
 * Stand-in for the workbench host's disconnected capture (oracle.mtg.disconnectedModel): the
 * INSERT of one row read by MetadataFileParser into its repository table.
 */
package oracle.mtg.disconnectedModel;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HexFormat;
import java.util.Locale;
import java.util.Vector;

import oracle.mtg.oracleModel.server.OracleDatatypeIdentifiers;

public class GeneratePreparedStatement implements OracleDatatypeIdentifiers {
    private Connection m_con;
    private int m_dbId;
    private String[] m_types;
    private String m_table;
    private Vector m_row;

    /**
     * @param types one type code per column of the table, DB_ID first
     * @param row   the database id, then one value per further column
     */
    public GeneratePreparedStatement(Connection con, int dbId, String[] types, String table, Vector row) {
        m_con = con;
        m_dbId = dbId;
        m_types = types;
        m_table = table;
        m_row = row;
    }

    /**
     * The row's INSERT with DB_ID set to the database id and each value converted by its column
     * type: N a number, D a Sybase datetime ("Jan 1 1900 12:00:00:000AM"), R hexadecimal digits,
     * V and C text. An empty value is NULL. A row with a value count other than the table's
     * column count, or a value its column type cannot take, throws SQLException.
     */
    public PreparedStatement getPreparedStatement() throws SQLException {
        if (m_row.size() != m_types.length)
            throw new SQLException((m_row.size() - 1) + " values for the " + (m_types.length - 1) + " columns of " + m_table);
        StringBuffer sql = new StringBuffer("INSERT INTO ").append(m_table).append(" VALUES (?");
        for (int i = 1; i < m_types.length; i++)
            sql.append(", ?");
        PreparedStatement stmt = m_con.prepareStatement(sql.append(")").toString());
        try {
            stmt.setInt(1, m_dbId);
            for (int i = 1; i < m_types.length; i++)
                setValue(stmt, i + 1, m_types[i], (String) m_row.elementAt(i));
        } catch (SQLException e) {
            stmt.close();
            throw e;
        }
        return stmt;
    }

    /**
     * The row's values, separated by commas, for messages.
     */
    public String getInsertValues() {
        StringBuffer values = new StringBuffer();
        for (int i = 0; i < m_row.size(); i++)
            values.append(i == 0 ? "" : ", ").append(m_row.elementAt(i));
        return values.toString();
    }

    private static void setValue(PreparedStatement stmt, int index, String type, String value) throws SQLException {
        try {
            if (value.length() == 0)
                stmt.setNull(index, type.equals(ORACLE_NUMBER) ? Types.NUMERIC : type.equals(ORACLE_DATE) ? Types.TIMESTAMP
                             : type.equals(ORACLE_RAW) ? Types.VARBINARY : Types.VARCHAR);
            else if (type.equals(ORACLE_NUMBER))
                stmt.setBigDecimal(index, new BigDecimal(value.trim()));
            else if (type.equals(ORACLE_DATE))
                stmt.setTimestamp(index, parseDate(value));
            else if (type.equals(ORACLE_RAW))
                stmt.setBytes(index, HexFormat.of().parseHex(value.trim().startsWith("0x") ? value.trim().substring(2) : value.trim()));
            else
                stmt.setString(index, value);
        } catch (IllegalArgumentException e) {
            throw new SQLException("Value " + index + " \"" + value + "\" is no " + type + " value: " + e.getMessage());
        }
    }

    private static Timestamp parseDate(String value) {
        String text = value.trim().replaceAll("\\s+", " ");
        ParsePosition pos = new ParsePosition(0);
        Date date = new SimpleDateFormat("MMM d yyyy h:mm:ss:SSSa", Locale.US).parse(text, pos);
        if (date == null || pos.getIndex() != text.length())
            throw new IllegalArgumentException("not a date");
        return new Timestamp(date.getTime());
    }
}
