/* Stand-in for the workbench's plug-in UI API (oracle.mtg.plugin.ui): only the members the plug-in uses. */
package oracle.mtg.plugin.ui;

import java.util.ListResourceBundle;

/**
 * The host's user interface strings, the parent of the plug-in's user interface bundle.
 */
public class PlugInUIRes extends ListResourceBundle implements ResConsts {
    static final Object m_data[][] = {
        { BASETYPE, "Base Type" },
        { COLUMNS, "Columns" },
        { DATABASE_COMPONENTS, "Database Components" },
        { DATABASE_DATA, "Database Details" },
        { DATABASE_ID, "Database ID" },
        { DATABASES, "Databases" },
        { DATA_TYPE, "Data Type" },
        { DEFAULT_DATABASE, "Default Database" },
        { FAILED_TO_GET_USERTYPES, "Failed to get the user defined types" },
        { GENERAL, "General" },
        { GROUP, "Group:" },
        { GROUP_ID, "Group ID" },
        { GROUPS, "Groups" },
        { KEY_DATA, "Key Details" },
        { LAST_ACCESSED, "Last Accessed" },
        { LOGIN, "Login" },
        { LOGIN_DATA, "Login Details" },
        { LOGIN_ID, "Login ID" },
        { LOGINS, "Logins" },
        { NAME, "Name" },
        { NULLS_ALLOWED, "Nulls Allowed:" },
        { OWNER, "Owner" },
        { PRECISION, "Precision" },
        { PRIMARY_KEYS, "Primary Keys" },
        { PROCEDURES, "Stored Procedures" },
        { REFERENCED_TABLE, "Referenced Table" },
        { SCALE_LENGTH, "Scale/Length" },
        { SIZE, "Size" },
        { SQL_TEXT, "SQL Text" },
        { TABLE, "Table" },
        { TABLES, "Tables" },
        { TRIGGERS, "Triggers" },
        { TYPE_DATA, "Type Details" },
        { UNIQUE, "Unique" },
        { USER_DATA, "User Details" },
        { USER_ID, "User ID" },
        { USER_TYPES, "User Defined Types" },
        { VIEWS, "Views" }
    };

    public Object[][] getContents() {
        return m_data;
    }
}
