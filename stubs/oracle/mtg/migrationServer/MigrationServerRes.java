/* Stand-in for the workbench host's server services (oracle.mtg.migrationServer): only the members the plug-in calls. */
package oracle.mtg.migrationServer;

import java.util.ListResourceBundle;

public class MigrationServerRes extends ListResourceBundle implements ResConsts {
    static final Object m_data[][] = {
        { LOADING, "Loading" },
        { ROWS_INSERTED_INTO, " rows inserted into " },
        { FAILED_TO_INSERT_ROW, "Failed to insert a row into " },
    };

    public Object[][] getContents() {
        return m_data;
    }
}
