/*
 * Checks the source model tree of a captured pubs2 as a navigator builds it from the repository.
 * It covers folder contents and leaf detail pages, saving and reverting edited procedure text and
 * parse options, and removing an object or a whole folder with the objects that go with it. Each
 * tree() call builds a new navigator that reads the repository again, so a test calls it after a
 * change to see what was stored.
 */
package oracle.mtg.sybase11.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;

import oracle.ewt.tabPanel.TabPanel;
import oracle.mtg.migration.MigrationSQLException;
import oracle.mtg.plugin.ui.IntegrationAccess;
import oracle.mtg.plugin.ui.SourceModelNavigator;
import oracle.mtg.plugin.ui.TreeNode;
import oracle.mtg.sybase11.Sybase11;
import oracle.mtg.sybase11.TestRepository;
import oracle.mtg.sybase11.server.SybaseServiceLocator;

import org.junit.Before;
import org.junit.Test;

/**
 * The source model tree of a captured pubs2, through the node classes as the tree host builds them.
 */
public class SybaseSourceModelTreeTest {
    /**
     * Prefix of every path inside the pubs2 database node.
     */
    private static final String DB = "Database Components/Databases/pubs2/";
    private TestRepository m_repo;

    @Before
    public void capture() throws Exception {
        m_repo = TestRepository.captured();
    }

    private SourceModelNavigator tree() throws Exception {
        return new SourceModelNavigator(new Sybase11(), new IntegrationAccess(m_repo.services));
    }

    /**
     * Labels of the node's children in tree order, joined by commas; "" when there are none.
     */
    private String children(String path) throws Exception {
        SourceModelNavigator tree = tree();
        TreeNode[] children = tree.getChildren(tree.find(path));
        String labels = "";
        for (int i = 0; i < children.length; i++)
            labels += (i == 0 ? "" : ",") + children[i].getLabel();
        return labels;
    }

    /** The fields of a page of the node, one a line. */
    private static String fields(TabPanel pages, String page) {
        return String.join("\n", SourceModelNavigator.fields(pages.getComponentAt(pages.indexOfTab(page))));
    }

    /** The first button with the text, field labelled by it, or text area (text null) in the page. */
    private static Component widget(Container page, String text) {
        // For each child in turn, a matching text area or button is returned first, then a label's
        // target field, then a match inside the child.
        Component[] parts = page.getComponents();
        for (int i = 0; i < parts.length; i++) {
            if (text == null ? parts[i] instanceof JTextArea
                : parts[i] instanceof AbstractButton && text.equals(((AbstractButton) parts[i]).getText()))
                return parts[i];
            if (text != null && parts[i] instanceof JLabel && text.equals(((JLabel) parts[i]).getText()))
                return ((JLabel) parts[i]).getLabelFor();
            Component found = parts[i] instanceof Container ? widget((Container) parts[i], text) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    @Test
    public void foldersListTheirObjectsAndLeavesShowTheirDetails() throws Exception {
        assertEquals("Logins,Databases", children("Database Components"));
        // The four logins are listed by name.
        assertEquals("john,mary,probe,sa", children("Database Components/Logins"));
        assertEquals("pubs2", children("Database Components/Databases"));
        // The eleven object folders of a database, in the fixed order the node lists them.
        assertEquals("Groups,Tables,Check Constraints,Rules,Views,User Defined Types,Stored Procedures,Indexes,"
            + "Primary Keys,Foreign Keys,Triggers", children("Database Components/Databases/pubs2"));
        assertEquals("public,sales", children(DB + "Groups"));
        assertEquals("mary", children(DB + "Groups/sales"));
        assertEquals("authors,au_pix,blurbs,publishers,sales,titleauthor,titles", children(DB + "Tables"));
        assertEquals("price_chk", children(DB + "Check Constraints"));
        assertEquals("au_id_rule", children(DB + "Rules"));
        assertEquals("titleview", children(DB + "Views"));
        assertEquals("id,tid", children(DB + "User Defined Types"));
        assertEquals("author_count,byroyalty,title_report", children(DB + "Stored Procedures"));
        assertEquals("aunmind,salesind,ta_titleidind,titleind", children(DB + "Indexes"));
        assertEquals("auidind,pubind,taind,titleidind", children(DB + "Primary Keys"));
        assertEquals("blurbs_au_fk,ta_au_fk,ta_title_fk,titles_pub_fk", children(DB + "Foreign Keys"));
        assertEquals("titles_trg", children(DB + "Triggers"));

        SourceModelNavigator tree = tree();
        String table = fields(tree.select(tree.find(DB + "Tables/publishers")), "General");
        // The General page ends with the column table: a header, then name, type and size per
        // column in column order.
        assertTrue(table, table.endsWith("Columns\nName  Data Type  Size\npub_id  char  4\npub_name  varchar  40\ncity  varchar  20\nstate  char  2"));
        assertTrue(fields(tree.select(tree.find(DB + "Indexes/aunmind")), "General").endsWith("Name\nau_lname\nau_fname"));
        assertTrue(fields(tree.select(tree.find(DB + "Primary Keys/taind")), "General").endsWith("Name\nau_id\ntitle_id"));
        // each of a user type's precision, scale and size under its own label
        m_repo.execute("UPDATE SYBASE11_SYSTYPES SET PREC = 5, SCALE = 2 WHERE DB_ID = 4 AND NAME = 'id'");
        assertTrue(fields(tree().select(tree().find(DB + "User Defined Types/id")), "General").endsWith("Precision: 5\nScale/Length: 2\nSize: 11"));
        assertEquals("Name: mary\nLogin: mary\nUser Details\nGroup: sales\nUser ID: 3",
            fields(tree.select(tree.find(DB + "Groups/sales/mary")), "General"));
        // A procedure's page ends with its source text under "SQL Text".
        assertTrue(fields(tree.select(tree.find(DB + "Stored Procedures/byroyalty")), "General")
            .endsWith("SQL Text\ncreate procedure byroyalty @percentage int\nas\nselect au_id from titleauthor\nwhere titleauthor.royaltyper = @percentage"));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        tree().print(new PrintStream(out, true));
        // The printed tree starts with the plugin heading and indents each level by two spaces.
        assertTrue(out.toString().startsWith("Sybase Adaptive Server 11 - Sybase Adaptive Server 11 Source Model Representation\n"
            + "  Database Components/\n    Logins/\n      john  Default Database: pubs2\n"));
        assertEquals(0, m_repo.dbAccess.getConnectionsInUse());
    }

    @Test
    public void anEditedProcedureTextIsSavedAndShownAgain() throws Exception {
        // The text is 562 characters (46 for the header lines, 516 for twelve 43-character lines);
        // saved, it fills three SYSCOMMENTS rows.
        String text = "create procedure byroyalty @percentage int\nas\n" + "select au_id from titleauthor -- long line\n".repeat(12);
        SourceModelNavigator tree = tree();
        TreeNode procedure = tree.find(DB + "Stored Procedures/byroyalty");
        JTextArea area = (JTextArea) widget(tree.select(procedure), null);
        area.setText(text);
        // apply stores the area's text; revert reloads the stored text into the area, discarding
        // the unsaved change.
        procedure.apply();
        area.setText("changed, not saved");
        procedure.revert();
        assertEquals(text, area.getText());
        // A new tree reads the saved text back from the repository.
        tree = tree();
        assertEquals(text, ((JTextArea) widget(tree.select(tree.find(DB + "Stored Procedures/byroyalty")), null)).getText());
        assertEquals("3", m_repo.query("SELECT COUNT(*) FROM SYBASE11_SYSCOMMENTS WHERE DB_ID = 4 AND ID = 142"));

        // a text that is not saved, of an object with no text rows, is not taken as saved
        m_repo.execute("DELETE FROM SYBASE11_SYSCOMMENTS WHERE DB_ID = 4 AND ID = 141");
        try {
            SybaseServiceLocator.getServiceInstance(m_repo.services).updateSQLText(4, 141, text);
            fail("the text was taken as saved");
        } catch (MigrationSQLException expected) {
        }
        assertEquals(0, m_repo.dbAccess.getConnectionsInUse());
    }

    @Test
    public void removingOneObjectAndAWholeFolder() throws Exception {
        // Removing titles also removes the foreign keys ta_title_fk and titles_pub_fk, the check
        // price_chk and its index titleind.
        tree().find(DB + "Tables/titles").remove();
        assertEquals("authors,au_pix,blurbs,publishers,sales,titleauthor", children(DB + "Tables"));
        assertEquals("blurbs_au_fk,ta_au_fk", children(DB + "Foreign Keys"));
        assertEquals("", children(DB + "Check Constraints"));
        // Removing the folder deletes every procedure object of the database.
        tree().find(DB + "Stored Procedures").remove();
        assertEquals("", children(DB + "Stored Procedures"));
        assertEquals("0", m_repo.query("SELECT COUNT(*) FROM SYBASE11_SYSOBJECTS WHERE DB_ID = 4 AND TYPE = 'P'"));
        tree().find(DB + "Indexes/aunmind").remove();
        // titleind went with titles earlier, so removing aunmind leaves two indexes.
        assertEquals("salesind,ta_titleidind", children(DB + "Indexes"));
        assertEquals(0, m_repo.dbAccess.getConnectionsInUse());
    }

    @Test
    public void parseOptionsOfAFolderAndOfOneObjectAreSavedAndReverted() throws Exception {
        // the object first shows the options just saved for all procedures of its database
        String[] paths = { DB + "Stored Procedures", DB + "Stored Procedures/byroyalty" };
        // Each path has its own check box: the folder's debug option and the object's alias
        // option.
        String[] boxes = { "Generate Debug Info", "Use column name aliases in reference cursor" };
        for (int i = 0; i < paths.length; i++) {
            TreeNode node = tree().find(paths[i]);
            TabPanel pages = tree().select(node);
            Container page = (Container) pages.getComponentAt(pages.indexOfTab("Parse Options"));
            // The chosen box starts unchecked on each of the two nodes.
            assertTrue(fields(pages, "Parse Options"), fields(pages, "Parse Options").contains("[ ] " + boxes[i] + "\n"));
            ((AbstractButton) widget(page, boxes[i])).setSelected(true);
            ((AbstractButton) widget(page, "Function")).setSelected(true);
            // Saves Function and the box, then unchecks the box and reverts, which brings back the
            // saved check.
            node.apply();
            ((AbstractButton) widget(page, boxes[i])).setSelected(false);
            node.revert();
            assertTrue(((AbstractButton) widget(page, boxes[i])).isSelected());

            // A new tree shows the saved options.
            pages = tree().select(tree().find(paths[i]));
            String shown = fields(pages, "Parse Options");
            assertTrue(shown, shown.startsWith("[x] Function\n[ ] Procedure\nReturn Value: 0\n") && shown.contains("[x] " + boxes[i] + "\n"));
        }
        // Two option rows: object 0 for all procedures with DEBUG 1 and ALIAS 0, and byroyalty
        // (142) with DEBUG 1 carried from the folder save and ALIAS 1 set on its own page.
        assertEquals("4/0/1/1/0,4/142/1/1/1", m_repo.query("SELECT SOURCE_DB_ID || '/' || OBJECT_ID || '/' || OBJECT_TYPE || '/' || DEBUG"
            + " || '/' || ALIAS FROM SYB11_PARSE_OPTIONS_PREF WHERE SOURCE_DB_ID = 4 ORDER BY OBJECT_ID"));
    }
}
