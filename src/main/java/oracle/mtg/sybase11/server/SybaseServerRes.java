/*
 * Supplies the Sybase plug-in's label, version, description and progress and error messages under
 * the ResConsts keys, deferring any other key to the plug-in server bundle set as parent.
 */
package oracle.mtg.sybase11.server;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * Server-side bundle keyed by string ids. Keys not found here are looked up in the parent
 * PlugInServerRes bundle.
 */
public class SybaseServerRes extends ListResourceBundle implements ResConsts {

    public SybaseServerRes() {
        setParent(ResourceBundle.getBundle("oracle.mtg.plugin.server.PlugInServerRes"));
    }

    /**
     * The spaces at the ends of some texts are part of the value and must stay.
     */
    static final Object m_data[][] = {
        { PLUGIN_LABEL,                       "Sybase Adaptive Server 11" },
        { PLUGIN_VERSION,                     "9.2.0.1.0" },
        { PLUGIN_DESCRIPTION,                 "Migrates Sybase Adaptive Server 11 databases to Oracle" },
        { NOT_SYBASE_DATABASE,                "The data source is not a Sybase database" },
        { GENERATING_DSML_FORMATTED_FILES,    "Generating DSML formatted files" },
        { GENERATING_DSML_FORMATTED_FILE_FOR, "Generating DSML formatted file for " },
        { FILE_SIZE,                          "File size: " },
        { GENERATED_DSML_FORMATTED_FILE,      "Generated DSML formatted file " },
        { ROWS_INSERTED_INTO,                 " rows inserted into " },
        { FAILED_TO_INSERT_ROW,               "Failed to insert row into " },
        { LOADING,                            "Loading" },
    };

    /**
     * Returns the shared array itself; ListResourceBundle reads its key and value pairs from it.
     */
    public Object[][] getContents() {
        return m_data;
    }
}
