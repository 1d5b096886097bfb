/* Stand-in for the workbench host's plug-in API (oracle.mtg.plugin.server): what the host asks of a plug-in's data-move script class. */
package oracle.mtg.plugin.server;

import java.io.File;

import oracle.mtg.migrationServer.ServiceAccess;

/**
 * The class named by PluginIntegration.getDataMoveScriptClass().
 */
public interface DataMoveScript {
    /**
     * Writes into the folder the scripts that move the data of the captured tables into their
     * Oracle tables.
     */
    void writeScripts(ServiceAccess serviceAccess, File folder) throws Exception;
}
