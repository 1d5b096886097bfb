/*
 * Checks viewing the log entry of a procedure that fails to map: the source text is printed with
 * the failing row marked. The procedure's text is changed so the third row fails, then it is
 * mapped alone, and each ErrorReference entry is viewed.
 */
package oracle.mtg.sybase11.ui;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.util.Vector;

import oracle.mtg.migrationServer.LoggingImpl;
import oracle.mtg.migrationUI.MigrationApp;
import oracle.mtg.plugin.server.ErrorReference;
import oracle.mtg.sybase11.TestRepository;
import oracle.mtg.sybase11.server.ObjectInfo;
import oracle.mtg.sybase11.server.SybaseServiceLocator;
import oracle.mtg.sybase11.server.SybaseSourceModelMap;

import org.junit.Test;

public class SybaseGenerateErrorReferenceTest {

    @Test
    public void viewingAFailedProcedureEntryShowsItsTextWithTheRowMarked() throws Exception {
        TestRepository repo = TestRepository.captured();
        MigrationApp.APP = new MigrationApp(repo.services);
        // author_count fails to parse at its third row
        SybaseServiceLocator.getServiceInstance(repo.services).updateSQLText(4, 141,
            SybaseServiceLocator.getServiceInstance(repo.services).getSQLText(4, 141).replace("declare @n int", "declare @n int int"));
        // The -1 limit keeps trailing empty lines so the line count matches what the view prints.
        String[] source = SybaseServiceLocator.getServiceInstance(repo.services).getSQLText(4, 141).split("\n", -1);
        Vector procedures = new Vector();
        procedures.addElement(new ObjectInfo(141, 4));
        Connection rcn = repo.dbAccess.getRepositoryConnection();
        // Mapping runs on a borrowed connection, and its failure is logged with an ErrorReference.
        new SybaseSourceModelMap(repo.services).mapStoredProcedures(rcn, procedures, false);
        repo.dbAccess.releaseRepositoryConnection(rcn);
        LoggingImpl log = repo.services.getLoggingService();
        String[] shown = TestRepository.printed(() -> {
            for (int i = 0; i < log.getEntries().size(); i++)
                if (((LoggingImpl.Entry) log.getEntries().elementAt(i)).obj instanceof ErrorReference)
                    log.viewEntry((LoggingImpl.Entry) log.getEntries().elementAt(i));
        }).split("\n");
        // The view prints one line before the source, so source line i is shown at i + 1: the row
        // before is indented by three spaces and the failing third row (index 2) starts with ">>
        // ".
        assertEquals(source.length + 1, shown.length);
        assertEquals("   " + source[1], shown[2]);
        assertEquals(">> " + source[2], shown[3]);
    }
}
