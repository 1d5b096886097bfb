package oracle.mtg.sybase11.server;

import java.sql.SQLException;
import java.util.Vector;

import oracle.mtg.migration.CancelOperation;
import oracle.mtg.migration.MigrationStopException;
import oracle.mtg.migrationServer.LoggingImpl;
import oracle.mtg.migrationServer.ServiceAccess;
import oracle.mtg.migrationServer.SourceModel;
import oracle.mtg.migrationServer.SourceModelTable;
import oracle.mtg.sybase11.ui.SybaseCaptureWizard;

/**
 * The Sybase source model: copies the source dictionary tables into the repository tables, one
 * SybaseLoadTableData run per table. Truncating is the host's.
 */
public class SybaseSourceModel extends SourceModel {

    private ServiceAccess m_serviceAccess;

    public SybaseSourceModel(LoggingImpl logService, ServiceAccess serviceAccess) {
        super(logService);
        m_serviceAccess = serviceAccess;
    }

    /**
     * The repository kind is not needed: every load goes through the same driver.
     */
    public SybaseSourceModel(LoggingImpl logService, ServiceAccess serviceAccess, boolean repositoryOLite) {
        this(logService, serviceAccess);
    }

    /**
     * Copies each source table of the vector into its repository table under dbId, one after the
     * other. The first table that fails ends the population with its SQLException.
     */
    public void populateSourceModel(SybaseCaptureWizard captureWizard, int dbType, int dbId, Vector tables)
        throws SQLException, MigrationStopException {
        for (int i = 0; i < tables.size(); i++) {
            CancelOperation.isSet();
            SourceModelTable table = (SourceModelTable) tables.elementAt(i);
            SybaseLoadTableData loader = new SybaseLoadTableData(captureWizard, table.sourceTable,
                                                                 table.oracleTable, dbId, m_serviceAccess);
            new Thread(loader, "load " + table.oracleTable).start();
            loader.isFinished();
        }
    }
}
