/* Stand-in for the workbench's UI toolkit (oracle.ewt): its lightweight component base, here a Swing panel. */
package oracle.ewt;

import javax.swing.JPanel;

/**
 * A lightweight component that holds others.
 */
public class EwtComponent extends JPanel {
}
