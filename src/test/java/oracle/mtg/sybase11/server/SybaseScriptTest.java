package oracle.mtg.sybase11.server;

import static org.junit.Assert.assertEquals;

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
        String exported = "";
        for (String line : Files.readAllLines(new File(folder, SybaseScript.EXPORT_SCRIPT).toPath()))
            if (line.startsWith("bcp "))
                exported += (exported.length() == 0 ? "" : ",") + line.split(" ")[1];
        assertEquals("pubs2.dbo.authors,pubs2.mary.au_pix,pubs2.dbo.blurbs,pubs2.dbo.publishers,pubs2.dbo.sales,"
            + "pubs2.dbo.titleauthor,pubs2.dbo.titles", exported);
        String ctl = new String(Files.readAllBytes(new File(folder, "pubs2_dbo_titles.ctl").toPath()));
        String columns = repo.query("SELECT NAME FROM SYBASE11_SYSCOLUMNS WHERE DB_ID = 4 AND ID = 103 ORDER BY COLID");
        assertEquals("INTO TABLE sa.titles", ctl.split("\n")[2]);
        assertEquals(columns, ctl.substring(ctl.indexOf("(\n") + 2, ctl.lastIndexOf(")")).trim()
            .replaceAll(" TIMESTAMP \"[^\"]*\"", "").replaceAll("\\s+", ""));
        assertEquals(7, folder.list((dir, name) -> name.endsWith(".ctl")).length);
    }
}
