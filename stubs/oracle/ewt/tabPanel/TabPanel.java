/* Stand-in for the workbench's UI toolkit (oracle.ewt.tabPanel): the tabbed panel of a node's pages, here Swing. */
package oracle.ewt.tabPanel;

import java.awt.Component;

import javax.swing.JTabbedPane;

/**
 * The pages the host shows for the selected tree node.
 */
public class TabPanel extends JTabbedPane {

    /**
     * Adds a page under its label and returns this panel, whose labels AccessUtils.processMnemonic
     * then turns into mnemonics.
     */
    public TabPanel addPage(String label, Component page) {
        addTab(label, page);
        return this;
    }
}
