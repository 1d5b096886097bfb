/* Stand-in for the Oracle XML parser (oracle.xml.parser.v2.SAXParser): a SAX1 Parser handing on to the JDK's. */
package oracle.xml.parser.v2;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderAdapter;

public class SAXParser extends XMLReaderAdapter {

    public SAXParser() {
        super(newReader());
    }

    private static XMLReader newReader() {
        try {
            return SAXParserFactory.newInstance().newSAXParser().getXMLReader();
        } catch (Exception e) {
            throw new IllegalStateException("No SAX parser: " + e);
        }
    }
}
