/*
 * Holds the localized strings for the Sybase plug-in UI as a ListResourceBundle keyed mostly by
 * numeric strings. The constructor chains to the PlugInUIRes bundle as parent, so a key missing
 * here, such as the shared constants read through oracle.mtg.plugin.ui.ResConsts by the tree
 * nodes, is looked up there. The setParent override records the first non-null parent and ignores
 * every later call, which keeps that chain fixed. The Sybase tree nodes read pairs of keys from
 * this table for their accessible names and descriptions, for example 5074 and 5075 for the
 * triggers folder.
 */
package oracle.mtg.sybase11.ui;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

public class SybaseUIRes extends ListResourceBundle 
                         implements ResConsts,
                      oracle.mtg.plugin.ui.ResConsts {

    public SybaseUIRes() {
        setParent(ResourceBundle.getBundle("oracle.mtg.plugin.ui.PlugInUIRes"));
    }

    /**
     * Lookup is by key, so the order of rows carries no meaning. Keys are strings, so a caller
     * must pass "5022", not the number. Values containing an ampersand, such as "&Parse Options"
     * under 5022, are passed through AccessUtils.processMnemonic when SybaseTriggers uses one as a
     * tab title. Two rows use ResConsts constants as keys instead of literals. Values 5032 and
     * 5033 begin with a newline or a space, so they read as suffixes appended to other text, and
     * 5101 is built by joining string literals into a single message.
     */
    static final Object m_data[][] = {
        { "5002",            "Sybase Adaptive Server 11" },
        { "5003",         "Sybase Adaptive Server 11 Source Model Representation" },
        { "5004",         "&Function" },
        { "5005",     "Return &Value:" },
        { "5006",        "Pr&ocedure" },
        { "5007",       "Generate &Exceptions" },
        { "5008",            "Generate &Debug Info" },
        { "5009", "Add procedure &name to local variables" },
        { "5010",        "Generate &Comments" },
        { "5011", "&Use column name aliases in reference cursor" },
        { "5012",     "A&ppend procedure name to temp table" },
        { "5013",   "Generate Oracle&8i temp tables" },
        
        { "5034", "Allow 'Reserved &Words' in table names" },

        { "5014",      "Type of Result Set:" },
        { "5015",    "Single Result Set" },
        { "5016",       "Power Builder" },
        { "5017",     "Multiple Output Arguments" },
        { "5018",  "Parameter Handling:" },
        { "5019",  "Default" },
        { "5020",  "Make variable In-Out" },
        { "5021",  "Add In-Out Variable" },
        { "5022",  "&Parse Options" },
        { "5024",  "An error has occured, no preferences were found in repository" },
        { "5025",  "&Auto Select" },
        { "5026",  "Check Constraints" },
        { "5028",  "Foreign Keys" },
        { "5027",  "Indexes" },
        { "5029",  "Rules" },
        { "5030",  "Type " },
        { "5031",  " Tables" },
        { "5032",  "\nView Log Window for details." },
        { "5033",  " was successfully parsed - you can view the result in the Oracle Model." },
        { "5035",  "E&mulate @@TRANCOUNT" },

        { "5088", "Sybase Check Constraints" },
        { "5036", "you currently have the check constraints folder tree item selected" },
        { "5037", "Sybase Check Constraint" },
        { "5038", "You are currently in the check constraints folder. Selected check constraint is " },
        { ResConsts.ACCESSIBILITY_DATABASES_NAME, "Sybase Databases" },
        { ResConsts.ACCESSIBILITY_DATABASES_DESCRIPTION, "you currently have the databases folder tree item selected" },
        { "5041", "Sybase Database" },
        { "5042", "You are currently in the databases folder. Selected database is " },
        { "5043", "Sybase Foreign Keys" },
        { "5044", "you currently have the foreign keys folder tree item selected" },
        { "5106", "Sybase Foreign Key" },
        { "5107", "You are currently in the foreign keys folder. Selected foreign key is " },
        { "5045", "Sybase Groups" },
        { "5046", "you currently have the groups folder tree item selected" },
        { "5047", "Sybase Group" },
        { "5048", "You are currently in the groups folder. Selected group is " },
        { "5049", "Sybase Indexes" },
        { "5050", "you currently have the indexes folder tree item selected" },
        { "5051", "Sybase Index" },
        { "5052", "You are currently in the indexes keys folder. Selected index is " },
        { "5053", "Sybase Logins" },
        { "5054", "you currently have the logins folder tree item selected" },
        { "5055", "Sybase Login" },
        { "5056", "You are currently in the logins folder. Selected login is " },
        { "5057", "Sybase Primary Keys" },
        { "5058", "you currently have the primary keys folder tree item selected" },
        { "5059", "Sybase Primary Key" },
        { "5060", "You are currently in the primary keys folder. Selected primary key is " },
        { "5062", "Sybase Stored Procedures" },
        { "5063", "you currently have the stored procedures folder tree item selected" },
        { "5064", "Sybase Stored Procedure" },
        { "5065", "You are currently in the stored procedures folder. Selected stored procedure is " },
        { "5066", "Sybase Rules" },
        { "5067", "you currently have the rules folder tree item selected" },
        { "5068", "Sybase Rule" },
        { "5069", "You are currently in the rules folder. Selected rule is " },
        { "5070", "Sybase Tables" },
        { "5071", "you currently have the tables folder tree item selected" },
        { "5072", "SybaseTableAccessible" },
        { "5073", "You are currently in the tables folder on table " },
        { "5074", "Sybase Triggers" },
        { "5075", "you currently have the triggers folder tree item selected" },
        { "5076", "Sybase Trigger" },
        { "5077", "You are currently in the triggers folder. Selected trigger is " },
        { "5078", "Sybase User" },
        { "5079", "You are currently in the users folder. Selected user is " },
        { "5080", "Sybase User Defined Types" },
        { "5081", "you currently have the user defined types folder tree item selected" },
        { "5082", "Sybase User Defined Type" },
        { "5083", "You are currently in the user defined types folder. Selected user defined type is " },
        { "5084", "Sybase Views" },
        { "5085", "you currently have the views folder tree item selected" },
        { "5086", "Sybase View" },
        { "5087", "You are currently in the views folder. Selected view is " },
        { "5089", "You may enter a return value here " },
        { "5090", "You are on a CheckBox labeled by " },
        { "5091", "You are on a pop-up menu containing the following choices,     " },
        { "5092", "this control is used to display the Sybase system administrator login ID. All Sybase servers must have a system administrator login ID called sa." },
        { "5093", "this control enables you to enter the password for the Sybase system administrator login ID" },
        { "5094",         "this control enables you to specify the Sybase ODBC Data Source Name" },
        { "5095",  "This page enables the user to provide the relevant login information for Sybase Adaptive Server. Where applicable, specify the password for the sa login id and the ODBC Data Source Name (ODBC DSN) that defines where your Sybase Adaptive Server resides. You can configure the DSN using the ODBC Data Source Administrator within the Control Panel of Microsoft Windows."                           },
        { "5096",        "Sybase Adaptive Server Login Information"},
        { "5097", "Select Root Directory" },
        { "5098", "No source metadata files were found" },
        { "5099", "Warning" },
        { "5100", "Error" },
        { "5101", "Required source metadata files are not available.\n" +
          "Please review the table below for details. A Disconnected Source Model " +
          "Load cannot continue without the required files." },
        { "5102", "Available" },
        { "5103", "Not Found" },
        { "5104", "&Connected Source Model Load" },
        { "5105", "&Disconnected Source Model Load" }
    };


    /**
     * Returns the shared static table itself rather than a copy, so every instance reads the same
     * rows.
     */
    public Object[][] getContents() {
        return m_data;
    }


    /**
     * Only the first non-null parent is stored and passed to ResourceBundle. A null argument, or
     * any call after a parent is set, does nothing, so the PlugInUIRes parent set in the
     * constructor stays in place.
     */
    protected void setParent(ResourceBundle parent) {
    	if (parent != null && m_parent == null) {
    	    m_parent = parent;
    	    super.setParent(parent);
    	}
    }
    
    /**
     * Its initializer runs before the constructor body, so it is still null when the constructor
     * calls setParent.
     */
    private ResourceBundle m_parent = null;

}
