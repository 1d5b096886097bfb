package oracle.mtg.sybase11.ui;

import static org.junit.Assert.assertEquals;

import oracle.mtg.migrationServer.LoggingImpl;
import oracle.mtg.migrationUI.MigrationApp;
import oracle.mtg.plugin.server.ErrorReference;
import oracle.mtg.sybase11.TestRepository;
import oracle.mtg.sybase11.server.SybaseServiceLocator;

import org.junit.Test;

public class SybaseGenerateErrorReferenceTest {

    @Test
    public void viewingAFailedProcedureEntryShowsItsTextWithTheRowMarked() throws Exception {
        TestRepository repo = TestRepository.captured();
        MigrationApp.APP = new MigrationApp(repo.services);
        String[] source = SybaseServiceLocator.getServiceInstance(repo.services).getSQLText(4, 141).split("\n", -1);
        // the entry the parser writes when author_count fails at its third row
        LoggingImpl log = repo.services.getLoggingService();
        log.writeErrorLog("author_count: line 3", 3, 1, 0, 141, new ErrorReference(1, 4, 141, 3));
        log.viewEntry((LoggingImpl.Entry) log.getEntries().lastElement());
        String[] shown = SybaseGenerateErrorReference.getLastShown().getText().split("\n");
        assertEquals(source.length, shown.length);
        assertEquals("   " + source[1], shown[1]);
        assertEquals(">> " + source[2], shown[2]);
    }
}
