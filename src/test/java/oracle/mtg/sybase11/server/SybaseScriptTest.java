/*
 * Checks the data move scripts generated for a captured pubs2. The script class is created from
 * the class name the plugin reports, and its export script is read back for the tables named on
 * its bcp lines. The loader control files are compared with the repository's column list, and
 * their datetime and image column specs are checked. A second generation from a capture loaded
 * from files has its export script compared whole.
 */
package oracle.mtg.sybase11.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import oracle.mtg.plugin.server.DataMoveScript;
import oracle.mtg.sybase11.Sybase11;
import oracle.mtg.sybase11.TestRepository;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SybaseScriptTest {

    @Rule
    public TemporaryFolder m_folder = new TemporaryFolder();

    @Test
    public void eachCapturedTableIsExportedOnceAndLoadedWithItsColumns() throws Exception {
        TestRepository repo = TestRepository.captured();
        File folder = m_folder.getRoot();
        ((DataMoveScript) Class.forName(new Sybase11().getDataMoveScriptClass()).getDeclaredConstructor().newInstance())
            .writeScripts(repo.services, folder);
        // Joins the second word of each line starting with "bcp " with commas, so "bcp
        // pubs2.dbo.authors out ..." contributes "pubs2.dbo.authors"; the order is the order of
        // the lines.
        String exported = "";
        for (String line : Files.readAllLines(new File(folder, SybaseScript.EXPORT_SCRIPT).toPath()))
            if (line.startsWith("bcp "))
                exported += (exported.length() == 0 ? "" : ",") + line.split(" ")[1];
        assertEquals("pubs2.dbo.authors,pubs2.mary.au_pix,pubs2.dbo.blurbs,pubs2.dbo.publishers,pubs2.dbo.sales,"
            + "pubs2.dbo.titleauthor,pubs2.dbo.titles", exported);
        String ctl = new String(Files.readAllBytes(new File(folder, "pubs2_dbo_titles.ctl").toPath()));
        // Table 103 of database 4 is titles; its column names come back comma-joined in COLID
        // order, the same form the control file is reduced to below.
        String columns = repo.query("SELECT NAME FROM SYBASE11_SYSCOLUMNS WHERE DB_ID = 4 AND ID = 103 ORDER BY COLID");
        // The third line of the control file names the target table, and the dbo-owned titles is
        // loaded into sa.titles.
        assertEquals("INTO TABLE sa.titles", ctl.split("\n")[2]);
        // Takes the text between the first "(\n" and the last ")", drops each TIMESTAMP "mask"
        // clause and all whitespace, so "  title_id,\n  title," becomes "title_id,title," to match
        // the column query.
        assertEquals(columns, ctl.substring(ctl.indexOf("(\n") + 2, ctl.lastIndexOf(")")).trim()
            .replaceAll(" TIMESTAMP \"[^\"]*\"", "").replaceAll("\\s+", ""));
        // One control file for each of the seven exported tables.
        assertEquals(7, folder.list((dir, name) -> name.endsWith(".ctl")).length);
        assertTrue(new String(Files.readAllBytes(new File(folder, "pubs2_dbo_sales.ctl").toPath()))
            .contains("\n  date TIMESTAMP \"Mon DD YYYY HH:MIAM\",\n"));
        assertTrue(new String(Files.readAllBytes(new File(folder, "pubs2_mary_au_pix.ctl").toPath()))
            .contains("\n  pic CHAR(2000000),\n"));
        // a capture from files knows no login or data source
        File disconnected = m_folder.newFolder();
        // The capture loaded from files holds only authors, so the export script is a header and a
        // single bcp line with only the output file, field and row terminators.
        new SybaseScript().writeScripts(Sybase11DisconnSourceModelLoadTest.load().services, disconnected);
        assertEquals("#!/bin/sh\n# Exports the rows of the captured tables into data files\n"
            + "bcp pubs2.dbo.authors out pubs2_dbo_authors.dat -c -t \"|\" -r \"\\n\"\n",
            new String(Files.readAllBytes(new File(disconnected, SybaseScript.EXPORT_SCRIPT).toPath())));
    }
}
