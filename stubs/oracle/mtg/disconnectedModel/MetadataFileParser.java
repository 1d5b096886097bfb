/*
 * Stand-in for the workbench host's disconnected capture (oracle.mtg.disconnectedModel): reads the
 * rows of one formatted file written by GenerateDSMLFormattedFiles.
 */
package oracle.mtg.disconnectedModel;

import java.io.IOException;
import java.net.URL;
import java.util.Vector;

import oracle.xml.parser.v2.SAXParser;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class MetadataFileParser extends HandlerBase {
    private int m_dbId;
    private URL m_url;
    private String m_table;
    private Vector m_rows = new Vector();
    private Vector m_row;
    private StringBuffer m_value;

    public MetadataFileParser(int dbId, URL url, String table) {
        m_dbId = dbId;
        m_url = url;
        m_table = table;
    }

    /**
     * One Vector of Strings per row: the database id, then the row's values in file order.
     */
    public Vector getInsertStatements() throws IOException, SAXException {
        SAXParser parser = new SAXParser();
        parser.setDocumentHandler(this);
        parser.setErrorHandler(this);
        parser.parse(m_url.toString());
        return m_rows;
    }

    public void startElement(String name, AttributeList atts) {
        if (name.equals("er")) {
            m_row = new Vector();
            m_row.addElement(String.valueOf(m_dbId));
        } else if (name.equals("ec")) {
            m_value = new StringBuffer();
        }
    }

    public void endElement(String name) {
        if (name.equals("er")) {
            m_rows.addElement(m_row);
        } else if (name.equals("ec")) {
            m_row.addElement(m_value.toString());
            m_value = null;
        }
    }

    public void characters(char[] ch, int start, int length) {
        if (m_value != null)
            m_value.append(ch, start, length);
    }

    public void fatalError(SAXParseException e) throws SAXException {
        throw new SAXException(m_table + ": " + e.getMessage());
    }
}
