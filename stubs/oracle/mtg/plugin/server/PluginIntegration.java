/* Stand-in for the workbench host's plug-in API (oracle.mtg.plugin.server): only the members the plug-in calls. */
package oracle.mtg.plugin.server;

/**
 * What the host asks of an installed plug-in.
 */
public interface PluginIntegration {
    int getVersion();
    String getDisplayableVersion();
    String getLabel();
    String getDescription();
    String[] getPrefHandlerClasses();
    String getCaptureClass();
    String getDataMoveScriptClass();
    String getWorkbenchEventListenerClass();
    TreeModel[] getTreeModels();
    String[] getSourceModelTableList();
    String[] getCreateStatements();
    String[] getDropStatements();
    String[] getUpgradeStatements(int presentVersion) throws PluginNotBackwardCompatibleException;
    String[] getInsertStatements();
    TableMapping[] getDataDictionaryMappingDetails();
    DataTypeMapping[] getDataTypeMappings();
    MenuItemInfo[] getMenuInformation();
}
