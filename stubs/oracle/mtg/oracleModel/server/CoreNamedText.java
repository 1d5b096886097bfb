/* Stand-in for the workbench host's Oracle model service (oracle.mtg.oracleModel.server): only the members the plug-in calls. */
package oracle.mtg.oracleModel.server;

/**
 * A name and a text, such as a PL/SQL object and its source.
 */
public class CoreNamedText {
    private String m_name;
    private String m_text;

    public CoreNamedText(String name, String text) {
        m_name = name;
        m_text = text;
    }

    public String getName() { return m_name; }

    public String getText() { return m_text; }
}
