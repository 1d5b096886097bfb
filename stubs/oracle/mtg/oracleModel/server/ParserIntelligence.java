/* Stand-in for the workbench host's Oracle model service (oracle.mtg.oracleModel.server): only the members the plug-in calls. */
package oracle.mtg.oracleModel.server;

import oracle.mtg.migrationServer.DatabaseAccess;
import oracle.mtg.migrationServer.ServiceAccess;

/**
 * Base of a plug-in's name and owner lookups for its parser.
 */
public class ParserIntelligence {
    protected DatabaseAccess m_databaseAccess;

    public ParserIntelligence(ServiceAccess serviceAccess) {
        m_databaseAccess = serviceAccess.getDatabaseAccess();
    }

    /**
     * Resolves the dependencies on temporary tables left open by the parses of a mapping run; the
     * parser here resolves its temporary tables itself, so none are left.
     */
    public void fixTempTables() {
    }
}
