/* Stand-in for the workbench's user interface (oracle.mtg.migrationUI): only the members the plug-in uses. */
package oracle.mtg.migrationUI;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

/**
 * Accessibility helpers.
 */
public class AccessUtils {

    /**
     * Turns the '&' of a label into the mnemonic of the character after it and drops the '&':
     * "&Parse Options" shows "Parse Options" with mnemonic P. Takes a button, a label or a tabbed
     * panel (all its page labels).
     */
    public static void processMnemonic(Object component) {
        if (component instanceof AbstractButton) {
            AbstractButton button = (AbstractButton) component;
            int at = button.getText().indexOf('&');
            if (at >= 0) {
                button.setText(strip(button.getText(), at));
                button.setMnemonic(button.getText().charAt(at));
            }
        } else if (component instanceof JLabel) {
            JLabel label = (JLabel) component;
            int at = label.getText().indexOf('&');
            if (at >= 0) {
                label.setText(strip(label.getText(), at));
                label.setDisplayedMnemonic(label.getText().charAt(at));
            }
        } else if (component instanceof JTabbedPane) {
            JTabbedPane tabs = (JTabbedPane) component;
            for (int i = 0; i < tabs.getTabCount(); i++) {
                int at = tabs.getTitleAt(i).indexOf('&');
                if (at >= 0) {
                    tabs.setTitleAt(i, strip(tabs.getTitleAt(i), at));
                    tabs.setMnemonicAt(i, Character.toUpperCase(tabs.getTitleAt(i).charAt(at)));
                }
            }
        }
    }

    private static String strip(String text, int at) {
        return text.substring(0, at) + text.substring(at + 1);
    }
}
