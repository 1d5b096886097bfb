package oracle.mtg.sybase11.ui;

import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;

import oracle.mtg.migration.MigrationSQLException;
import oracle.mtg.migrationUI.MigrationApp;
import oracle.mtg.plugin.server.ErrorReference;
import oracle.mtg.sybase11.server.SybaseServiceLocator;

/**
 * Shows the source text of an object that failed to migrate, with the failing row marked.
 */
public class SybaseGenerateErrorReference {

    /**
     * Put before the failing row; the other rows get as many spaces.
     */
    public static final String MARK = ">> ";

    public SybaseGenerateErrorReference() {
    }

    public void procedureFailed(ErrorReference errRef) {
        show("5064", errRef);
    }

    public void triggerFailed(ErrorReference errRef) {
        show("5076", errRef);
    }

    public void viewFailed(ErrorReference errRef) {
        show("5086", errRef);
    }

    /**
     * The object's text from the source model of the application's project, one row a line, the
     * row the reference names (from 1) marked and selected, in a dialog titled by its string;
     * without a display (headless) it is printed. A failure to read the text is only printed, and
     * nothing is shown.
     */
    private void show(String titleKey, ErrorReference errRef) {
        ResourceBundle res = ResourceBundle.getBundle("oracle.mtg.sybase11.ui.SybaseUIRes");
        String text;
        try {
            text = SybaseServiceLocator.getServiceInstance(MigrationApp.APP.getServiceAccess())
                .getSQLText(errRef.getSourceDbId(), errRef.getSourceObjectId());
        } catch (MigrationSQLException e) {
            System.out.println("EXCEPTION : SybaseGenerateErrorReference " + e.toString());
            return;
        }

        StringBuffer marked = new StringBuffer();
        int markStart = -1;
        int markEnd = -1;
        String[] rows = text.split("\n", -1);
        for (int i = 0; i < rows.length; i++) {
            if (i > 0)
                marked.append('\n');
            if (i + 1 == errRef.getSourceRow()) {
                markStart = marked.length();
                marked.append(MARK).append(rows[i]);
                markEnd = marked.length();
            } else {
                marked.append("   ").append(rows[i]);
            }
        }

        JTextArea area = new JTextArea(marked.toString());
        area.setEditable(false);
        area.getAccessibleContext().setAccessibleName(res.getString(titleKey));
        if (markStart != -1) {
            try {
                area.getHighlighter().addHighlight(markStart, markEnd,
                    new DefaultHighlighter.DefaultHighlightPainter(Color.yellow));
            } catch (BadLocationException e) {
            }
            area.setCaretPosition(markStart);
        }
        if (GraphicsEnvironment.isHeadless()) {
            System.out.println(res.getString(titleKey) + ":");
            System.out.println(area.getText());
        } else {
            JOptionPane.showMessageDialog(null, new JScrollPane(area), res.getString(titleKey), JOptionPane.PLAIN_MESSAGE);
        }
    }
}
