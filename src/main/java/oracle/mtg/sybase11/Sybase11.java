/*
 * Supplies a plugin host with what it needs to capture a Sybase 11 catalog into an Oracle
 * repository. It provides resource-bundle labels, fully qualified names of UI and server classes,
 * a source-model tree layout, the repository table list with its CREATE, DROP and seed INSERT SQL,
 * mappings from Sybase system tables to repository tables, and Sybase-to-Oracle datatype mappings.
 * The arrays are built anew on each call, and the only shared state is the static resource bundle.
 * The table list, create statements and drop statements are parallel arrays of 22 entries in the
 * same order, so a table added to one must go at the same position in the other two. The seed
 * INSERT targets a table made by the create statements, so it can only run after them.
 */
package oracle.mtg.sybase11;

import java.util.ResourceBundle;

import oracle.mtg.oracleModel.server.BLOB;
import oracle.mtg.oracleModel.server.CHAR;
import oracle.mtg.oracleModel.server.CLOB;
import oracle.mtg.oracleModel.server.DATE;
import oracle.mtg.oracleModel.server.FLOAT;
import oracle.mtg.oracleModel.server.LONG;
import oracle.mtg.oracleModel.server.LONG_RAW;
import oracle.mtg.oracleModel.server.NUMBER;
import oracle.mtg.oracleModel.server.OracleDataType;
import oracle.mtg.oracleModel.server.RAW;
import oracle.mtg.oracleModel.server.TIMESTAMP;
import oracle.mtg.oracleModel.server.VARCHAR2;
import oracle.mtg.plugin.server.DataTypeMapping;
import oracle.mtg.plugin.server.MenuItemInfo;
import oracle.mtg.plugin.server.PluginIntegration;
import oracle.mtg.plugin.server.PluginNotBackwardCompatibleException;
import oracle.mtg.plugin.server.TableMapping;
import oracle.mtg.plugin.server.TreeModel;
import oracle.mtg.plugin.server.TreeNode;
import oracle.mtg.sybase11.server.ResConsts;

/**
 * Sybase 11 migration utility plugin class
 */
public class Sybase11 implements PluginIntegration, ResConsts
{
    /** Plugin version */
    private static final int VERSION = 92010;    
    private static final int VERSION_20200 = 20200;
    private static final int VERSION_20100 = 20100;
    private static final int VERSION_14100 = 14100;
    private static final int VERSION_14000 = 14000;
    private static final int VERSION_13100 = 13100;
    private static final int VERSION_13000 = 13000;
    private static final int VERSION_12500 = 12500;
    private static final int VERSION_12000 = 12000;
    

    /**
     * Takes no arguments and sets no state; all data comes from the static resource bundle and
     * from literals in the methods below.
     */
    public Sybase11() {
    }

    /**
     * Returns 92010, the same constant that getUpgradeStatements requires; any other present
     * version makes that method throw.
     */
    public int getVersion()
        { return VERSION; }

    /**
     * Looks up the PLUGIN_VERSION key, inherited through ResConsts, in sResBundle. Unlike
     * getVersion this is display text. ResourceBundle.getString throws MissingResourceException
     * when the key is absent.
     */
    public String getDisplayableVersion()
        { return sResBundle.getString( PLUGIN_VERSION ); }

    /**
     * Same lookup as getDisplayableVersion, using the PLUGIN_LABEL key.
     */
    public String getLabel()
        { return sResBundle.getString( PLUGIN_LABEL ); }

    /**
     * Same lookup as getDisplayableVersion, using the PLUGIN_DESCRIPTION key.
     */
    public String getDescription()
        { return sResBundle.getString( PLUGIN_DESCRIPTION ); }

    /**
     * Returns null, not an empty array, so no preference handler class names are supplied.
     */
    public String[] getPrefHandlerClasses()
        { return null; }

    /**
     * The class name is a plain string, so the compiler does not check it; renaming or moving the
     * wizard class means editing this literal.
     */
    public String getCaptureClass()
        { return "oracle.mtg.sybase11.ui.SybaseCaptureWizard";   }

    /**
     * Like getCaptureClass, an unchecked fully qualified name that must track the real class in
     * the server package.
     */
    public String getDataMoveScriptClass()
        { return "oracle.mtg.sybase11.server.SybaseScript";   }

    /**
     * Another unchecked class-name literal; it must be kept in step with the listener class by
     * hand.
     */
    public String getWorkbenchEventListenerClass()
        { return "oracle.mtg.sybase11.server.WorkbenchEventListener"; }

    /**
     * Builds one tree model from fourteen nodes. Each node takes a parent key first, its own key
     * second and a UI class name third. Every first argument is either ROOT or the second argument
     * of another node, giving ROOT above DBCOMPONENTS, DBCOMPONENTS above LOGINS and DBS, and DBS
     * above the eleven per-database object kinds.
     */
    public TreeModel [] getTreeModels()
    {
        // The length 14 must equal the number of nodes filled at indexes 0 to 13. Adding a node
        // without growing it throws ArrayIndexOutOfBoundsException, and removing one leaves a null
        // slot in the array handed to TreeModel.
        TreeNode[] nodes = new TreeNode[14];
        // Exactly one model is returned, and model[0] is filled just before the return.
        TreeModel[] model = new TreeModel[1];
        // The only node whose parent key is ROOT; the LOGINS and DBS nodes below both name
        // DBCOMPONENTS as their parent.
        nodes[0] =  new TreeNode("ROOT", "DBCOMPONENTS", "oracle.mtg.sybase11.ui.SybaseDatabaseComponents");
        
        // LOGINS sits beside DBS under DBCOMPONENTS rather than under DBS.
        nodes[1] =  new TreeNode("DBCOMPONENTS", "LOGINS", "oracle.mtg.sybase11.ui.SybaseLogins");
        
        // DBS is the parent key for every node from index 3 through 13.
        nodes[2] = new TreeNode("DBCOMPONENTS", "DBS", "oracle.mtg.sybase11.ui.SybaseDatabases");
        
        nodes[3] = new TreeNode("DBS", "GROUP", "oracle.mtg.sybase11.ui.SybaseGroups");
        
        nodes[4] = new TreeNode("DBS", "TABLE", "oracle.mtg.sybase11.ui.SybaseTables");
        
        nodes[5] = new TreeNode("DBS", "CONSTRAINT", "oracle.mtg.sybase11.ui.SybaseChecks");
        
        nodes[6] = new TreeNode("DBS","RULE","oracle.mtg.sybase11.ui.SybaseRules");
               
        nodes[7] = new TreeNode("DBS", "VIEW", "oracle.mtg.sybase11.ui.SybaseViews");

        nodes[8] = new TreeNode("DBS", "USERTYPE", "oracle.mtg.sybase11.ui.SybaseUserTypes");

        nodes[9] = new TreeNode("DBS", "PROCEDURE", "oracle.mtg.sybase11.ui.SybaseProcedures");

        nodes[10] = new TreeNode("DBS", "INDEX", "oracle.mtg.sybase11.ui.SybaseIndexes");

        nodes[11] = new TreeNode("DBS", "PRIMARYKEY", "oracle.mtg.sybase11.ui.SybasePrimaryKeys");

        nodes[12] = new TreeNode("DBS", "FOREIGNKEY", "oracle.mtg.sybase11.ui.SybaseForeignKeys");
        
        // Last node at index 13, the final slot of the 14-element array.
        nodes[13] = new TreeNode("DBS","TRIGGER","oracle.mtg.sybase11.ui.SybaseTriggers");
        // Ties all fourteen nodes to the source-model tree class named here, again as an unchecked
        // string.
        model[0] =  new TreeModel("oracle.mtg.sybase11.ui.SybaseSourceModelTree", nodes);
        return model;
    }

    /**
     * Lists the 22 repository tables in the same order as getCreateStatements and
     * getDropStatements. SYB11_PARSE_OPTIONS_PREF is the one table here with no entry in
     * getDataDictionaryMappingDetails.
     */
    public String[] getSourceModelTableList()
    {
        // The trailing comma after the last name is legal in a Java array initializer and adds no
        // element, so the array still has 22 entries.
        return new String[]
        {
            "SYBASE11_SYSLOGINS",

            "SYBASE11_SYSDATABASES",
            "SYBASE11_SYSDEVICES",
            "SYBASE11_SYSUSAGES",

            "SYBASE11_SYSALTERNATES",
            "SYBASE11_SYSCOLUMNS",
            "SYBASE11_SYSCOMMENTS",
            "SYBASE11_SYSCONSTRAINTS",
            "SYBASE11_SYSDEPENDS",
            "SYBASE11_SYSINDEXES",
            "SYBASE11_SYSKEYS",
            "SYBASE11_SYSSPTVALUES",
            "SYBASE11_SYSOBJECTS",
            "SYBASE11_SYSPROCEDURES",
            "SYBASE11_SYSPROTECTS",
            "SYBASE11_SYSREFERENCES",
            "SYBASE11_SYSSEGMENTS",
            "SYBASE11_SYSTYPES",
            "SYBASE11_SYSUSERS",

            "SYB11_PARSE_OPTIONS_PREF",
            "SYBASE11_SYSCONFIGURES",
            "SYBASE11_SYSLANGUAGES",
            };
    }

    /**
     * Returns Oracle DDL for the same 22 tables, in the order of getSourceModelTableList. Every
     * SYBASE11_ table starts with a DB_ID column, which is NOT NULL only in SYBASE11_SYSDEVICES
     * and SYBASE11_SYSUSAGES. SYB11_PARSE_OPTIONS_PREF has SOURCE_DB_ID and OBJECT_ID columns
     * instead.
     */
    public String[] getCreateStatements()
    {
        // Most table names are double-quoted upper case, while SYB11_PARSE_OPTIONS_PREF,
        // SYBASE11_SYSCONFIGURES and SYBASE11_SYSLANGUAGES are unquoted. Oracle folds unquoted
        // names to upper case, so all of them match the quoted names in getDropStatements. Quoting
        // lets columns such as "NUMBER", "UID" and "COMMENT" use Oracle reserved words. No
        // statement declares a foreign key, so table order carries no dependency.
        return new String[]
        {
            " CREATE TABLE \"SYBASE11_SYSLOGINS\" ( "
            +"\"DB_ID\" number(5), "
            +" \"SUID\" NUMBER(5, 0) NOT NULL, "
            +"\"STATUS\" NUMBER(5, 0) NOT NULL, "
            +" \"ACCDATE\" DATE NOT NULL, "
            +" \"TOTCPU\" NUMBER(10, 0) NOT NULL, "
            +" \"TOTIO\" NUMBER(10, 0) NOT NULL, "
            +" \"SPACELIMIT\" NUMBER(10, 0) NOT NULL, "
            +" \"TIMELIMIT\" NUMBER(10, 0) NOT NULL, "
            +" \"RESULTLIMIT\" NUMBER(10, 0) NOT NULL, "
            +" \"DBNAME\" VARCHAR2(30) , "
            +" \"NAME\" VARCHAR2(30) NOT NULL, "
            +" \"PASSWORD\" RAW(30), "
            +" \"LANGUAGE\" VARCHAR2(30), "
            +" \"PWDATE\" DATE, "
            +" \"AUDFLAGS\" NUMBER(10, 0) , "
            +"\"FULLNAME\" VARCHAR2(30), "
            +"\"SRVNAME\" VARCHAR2(30))",

            " CREATE TABLE \"SYBASE11_SYSDATABASES\"( "
            +"  \"DB_ID\" number(5), "
            +"  \"NAME\" VARCHAR2(30) NOT NULL, "
            +"  \"DBID\" NUMBER(5,0) NOT NULL, "
            +"  \"SUID\" NUMBER(5,0) NOT NULL, "
            +"  \"STATUS\" NUMBER(5,0) NOT NULL, "
            +"  \"VERSION\" NUMBER(5,0) NOT NULL, "
            +"  \"LOGPTR\" NUMBER(10,0) NOT NULL, "
            +"  \"CRDATE\" DATE NOT NULL, "
            +"  \"DUMPTRDATE\" DATE NOT NULL, "
            +"  \"STATUS2\"  NUMBER(5, 0) , "
            +"  \"AUDFLAGS\" NUMBER(10, 0) , "
            +"  \"DEFTABAUD\" NUMBER(10, 0) , "
            +" \"DEFVWAUD\" NUMBER(10, 0) , "
            +" \"DEFPRAUD\" NUMBER(10, 0) , "
            +"  \"DEF_REMOTE_TYPE\" NUMBER(5, 0) , "
            +"  \"DEF_REMOTE_LOC\" VARCHAR2(255)) ",

            " CREATE TABLE \"SYBASE11_SYSDEVICES\"( "
            +"  \"DB_ID\" NUMBER(5) NOT NULL, "
            +"  \"LOW\" NUMBER(10,0) NOT NULL, "
            +"  \"HIGH\" NUMBER(10,0) NOT NULL, "
            +"  \"STATUS\" NUMBER(5,0) NOT NULL, "
            +"  \"CNTRLTYPE\" NUMBER(5,0) NOT NULL, "
            +"  \"NAME\" VARCHAR2(30), "
            +"  \"PHYNAME\" VARCHAR2(127), "
            +"  \"MIRRORNAME\" VARCHAR2(127)) ",
                        
            " CREATE TABLE \"SYBASE11_SYSUSAGES\"( "
            +"  \"DB_ID\" NUMBER(5) NOT NULL, "
            +"  \"DBID\" NUMBER(5,0) NOT NULL, "
            +"  \"SEGMAP\" NUMBER(10,0) NOT NULL, "
            +"  \"LSTART\" NUMBER(10,0) , "
            +"  \"SIZE\" NUMBER(10,0) , "
            +"  \"VSTART\" NUMBER(10,0), "
            +"  \"PAD\" NUMBER(5,0) , "
            +"  \"UNRESERVEDPGS\" NUMBER(10, 0)) ",

            " CREATE TABLE \"SYBASE11_SYSALTERNATES\" "
            +"  (\"DB_ID\" number(5) , "
            +" \"SUID\" NUMBER(5, 0) NOT NULL , "
            +"  \"ALTSUID\" NUMBER(5, 0) NOT NULL ) ",

            " CREATE TABLE \"SYBASE11_SYSCOLUMNS\" ( "
            +"\"DB_ID\" number(5), "
            +" \"ID\" NUMBER(10, 0) NOT NULL , "
            +" \"NUMBER\" NUMBER(5, 0) NOT NULL , "
            +" \"COLID\" NUMBER(3, 0) NOT NULL , "
            +"\"STATUS\" NUMBER(3, 0) NOT NULL , "
            +"\"TYPE\" NUMBER(3, 0) NOT NULL , "
            +" \"LENGTH\" NUMBER(3, 0) NOT NULL , "
            +"\"OFFSET\" NUMBER(5, 0) NOT NULL , "
            +"\"USERTYPE\" NUMBER(5, 0) NOT NULL , "
            +" \"CDEFAULT\" NUMBER(10, 0) NOT NULL , "
            +"\"DOMAIN\" NUMBER(10, 0) NOT NULL , "
            +" \"NAME\" VARCHAR2(30) NOT NULL , "
            +" \"PRINTFMT\" VARCHAR2(255), "
            +" \"PREC\" NUMBER(3, 0), "
            +" \"SCALE\" NUMBER(3, 0), "
            +" \"REMOTE_TYPE\" NUMBER(10, 0) , "
            +"\"REMOTE_NAME\" VARCHAR2(30) )" ,

            " CREATE TABLE \"SYBASE11_SYSCOMMENTS\" "
            +" ( \"DB_ID\" number(5), "
            +" \"ID\" NUMBER(10, 0) NOT NULL , "
            +" \"NUMBER\" NUMBER(5, 0) NOT NULL , "
            +" \"COLID\" NUMBER(3, 0) NOT NULL , "
            +" \"TEXTTYPE\" NUMBER(5, 0) NOT NULL , "
            +" \"LANGUAGE\" NUMBER(5, 0) NOT NULL , "
            +" \"TEXT\" VARCHAR2(255) , "
            +" \"COLID2\" NUMBER(3, 0) NOT NULL , "
            +"\"STATUS\" NUMBER(5, 0)) ",

            " CREATE TABLE \"SYBASE11_SYSCONSTRAINTS\" ( "
            +"\"DB_ID\" number(5), "
            +"\"COLID\" NUMBER(3, 0) NOT NULL , "
            +"\"SPARE1\" NUMBER(3, 0) NOT NULL , "
            +"\"CONSTRID\" NUMBER(10, 0) NOT NULL , "
            +"\"TABLEID\" NUMBER(10, 0) NOT NULL , "
            +" \"ERROR\" NUMBER(10, 0) NOT NULL  , "
            +" \"STATUS\" NUMBER(10, 0) NOT NULL , "
            +" \"SPARE2\" NUMBER(10, 0) NOT NULL ) ",

            " CREATE TABLE \"SYBASE11_SYSDEPENDS\" ( "
            +"\"DB_ID\" number(5) , "
            +" \"ID\" NUMBER(10, 0) NOT NULL , "
            +" \"NUMBER\" NUMBER(5, 0) NOT NULL , "
            +" \"DEPID\" NUMBER(10, 0) NOT NULL , "
            +" \"DEPNUMBER\" NUMBER(5, 0) NOT NULL , "
            +"\"STATUS\" NUMBER(5, 0) NOT NULL , "
            +"\"SELALL\" NUMBER(1) NOT NULL , "
            +" \"RESULTOBJ\" NUMBER(1) NOT NULL , "
            +" \"READOBJ\" NUMBER(1) NOT NULL ) ",

            " CREATE TABLE \"SYBASE11_SYSINDEXES\"( "
            +"\"DB_ID\" number(5), "
            +"\"NAME\" VARCHAR2(30), "
            +"\"ID\" NUMBER(10, 0) NOT NULL , "
            +"\"INDID\" NUMBER(5, 0) NOT NULL , "
            +"\"DOAMPG\" NUMBER(10, 0) NOT NULL , "
            +"\"IOAMPG\" NUMBER(10, 0) NOT NULL , "
            +"\"OAMPGTRIPS\" NUMBER(10, 0) NOT NULL , "
            +"\"STATUS2\" NUMBER(5, 0) NOT NULL , "
            +"\"IPGTRIPS\" NUMBER(10, 0) NOT NULL , "
            +"\"FIRST\" NUMBER(10, 0) NOT NULL , "
            +"\"ROOT\" NUMBER(10, 0) NOT NULL , "
            +" \"DISTRIBUTION\" NUMBER(10, 0) NOT NULL , "
            +"\"USAGECNT\" NUMBER(5, 0) NOT NULL , "
            +"\"SEGMENT\" NUMBER(5, 0) NOT NULL , "
            +"\"STATUS\" NUMBER(5, 0) NOT NULL , "
            +"\"MAXROWSPERPAGE\" NUMBER(5, 0) NOT NULL , "
            +" \"MINLEN\" NUMBER(5, 0) NOT NULL , "
            +"\"MAXLEN\" NUMBER(5, 0) NOT NULL , "
            +"\"MAXIROW\" NUMBER(5, 0) NOT NULL , "
            +" \"KEYCNT\" NUMBER(5, 0) NOT NULL , "
            +"\"KEYS1\" RAW(255), "
            +"\"KEYS2\" RAW(255), "
            +"\"SOID\" NUMBER(3, 0) NOT NULL , "
            +" \"CSID\" NUMBER(3, 0) NOT NULL , "
            +"\"BASE_PARTITION\" NUMBER(10, 0) , "
            +"\"FILL_FACTOR\" NUMBER(5, 0) , "
            +"\"RES_PAGE_GAP\" NUMBER(5, 0) , "
            +"\"EXP_ROWSIZE\" NUMBER(5, 0) , "
            +"\"KEYS3\" RAW(255) )",

            " CREATE TABLE \"SYBASE11_SYSKEYS\" ( "
            +"\"DB_ID\" number(5), "
            +"\"ID\" NUMBER(10, 0) NOT NULL , "
            +"\"TYPE\" NUMBER(5, 0) NOT NULL , "
            +" \"DEPID\" NUMBER(10, 0), "
            +"\"KEYCNT\" NUMBER(10, 0), "
            +"\"SIZE\" NUMBER(10, 0), "
            +"\"KEY1\" NUMBER(10, 0), "
            +" \"KEY2\" NUMBER(10, 0), "
            +"\"KEY3\" NUMBER(10, 0), "
            +"\"KEY4\" NUMBER(10, 0), "
            +"\"KEY5\" NUMBER(10, 0), "
            +"\"KEY6\" NUMBER(10, 0), "
            +"\"KEY7\" NUMBER(10, 0), "
            +"\"KEY8\" NUMBER(10, 0), "
            +"\"DEPKEY1\" NUMBER(10, 0), "
            +"\"DEPKEY2\" NUMBER(10, 0), "
            +"\"DEPKEY3\" NUMBER(10, 0), "
            +"\"DEPKEY4\" NUMBER(10, 0), "
            +"\"DEPKEY5\" NUMBER(10, 0), "
            +"\"DEPKEY6\" NUMBER(10, 0), "
            +"\"DEPKEY7\" NUMBER(10, 0), "
            +"\"DEPKEY8\" NUMBER(10, 0)) ",

            " CREATE TABLE \"SYBASE11_SYSSPTVALUES\" ( "
            +"\"DB_ID\" NUMBER(5), "
            +"\"NAME\" VARCHAR2(28) NULL, "
            +"\"NUMBER\" NUMBER(10, 0) NOT NULL , "
            +"\"TYPE\" CHAR(2) NOT NULL, "
            +"\"LOW\" NUMBER(10, 0) NULL, "
            +"\"HIGH\" NUMBER(10, 0) NULL, "
            +"\"MSGNUM\" NUMBER(10, 0) NULL) ",

            " CREATE TABLE \"SYBASE11_SYSOBJECTS\" ( "
            +"\"DB_ID\" number(5), "
            +"\"NAME\" VARCHAR2(30) NOT NULL  , "
            +"\"ID\" NUMBER(10, 0) NOT NULL , "
            +"\"UID\" NUMBER(5, 0) NOT NULL , "
            +"\"TYPE\" CHAR(2) NOT NULL , "
            +"\"USERSTAT\" NUMBER(5, 0) NOT NULL , "
            +"\"SYSSTAT\" NUMBER(5, 0) NOT NULL , "
            +" \"INDEXDEL\"  NUMBER(5, 0) NOT NULL , "
            +"\"SCHEMACNT\" NUMBER(5, 0) NOT NULL  , "
            +"\"SYSSTAT2\" NUMBER(10, 0) NOT NULL , "
            +" \"CRDATE\" DATE NOT NULL  , "
            +" \"EXPDATE\" DATE NOT NULL  , "
            +" \"DELTRIG\" NUMBER(10, 0) NOT NULL , "
            +"\"INSTRIG\" NUMBER(10, 0) NOT NULL , "
            +" \"UPDTRIG\" NUMBER(10, 0) NOT NULL , "
            +"\"SELTRIG\" NUMBER(10, 0) NOT  NULL , "
            +"\"CKFIRST\" NUMBER(10, 0) NOT NULL , "
            +"\"CACHE\" NUMBER(5, 0) NOT NULL , "
            +"\"AUDFLAGS\" NUMBER(10, 0)  , "
            +"\"OBJSPARE\" NUMBER(10, 0) NOT NULL , "
            +"\"VERSIONTS\" RAW(12) )",

            " CREATE TABLE \"SYBASE11_SYSPROCEDURES\" ( "
            +"\"DB_ID\" number(5), "
            +"\"TYPE\" NUMBER(5, 0) NOT NULL  , "
            +"\"ID\" NUMBER(10, 0) NOT NULL , "
            +"\"SEQUENCE\" NUMBER(5, 0) NOT NULL , "
            +"\"STATUS\" NUMBER(5, 0) NOT NULL  , "
            +"\"NUMBER\" NUMBER(5, 0) NOT NULL  , "
            +"\"VERSION\" NUMBER(10, 0) )",

            " CREATE TABLE \"SYBASE11_SYSPROTECTS\" ( "
            +"\"DB_ID\" number(5), "
            +"\"ID\" NUMBER(10, 0) NOT NULL  , "
            +"\"UID\" NUMBER(5, 0) NOT NULL , "
            +"\"ACTION\" NUMBER(3, 0) NOT  NULL , "
            +"\"PROTECTTYPE\" NUMBER(3, 0) NOT NULL , "
            +"\"COLUMNS\"  RAW(32), "
            +"\"GRANTOR\" NUMBER(5, 0)) ",

            " CREATE TABLE \"SYBASE11_SYSREFERENCES\" ( "
            +"\"DB_ID\" number(5), "
            +"\"INDEXID\" NUMBER(5, 0) NOT NULL , "
            +"\"CONSTRID\" NUMBER(10, 0) NOT  NULL , "
            +"\"TABLEID\" NUMBER(10, 0) NOT  NULL , "
            +"\"REFTABID\" NUMBER(10, 0) NOT NULL , "
            +"\"KEYCNT\" NUMBER(5, 0) NOT NULL , "
            +"\"STATUS\" NUMBER(5, 0) NOT NULL , "
            +"\"FRGNDBID\" NUMBER(5, 0) NOT NULL , "
            +"\"PMRYDBID\" NUMBER(5, 0) NOT NULL , "
            +"\"SPARE2\" NUMBER(10, 0) NOT NULL , "
            +"\"FOKEY1\" NUMBER(3, 0) NOT NULL , "
            +"\"FOKEY2\" NUMBER(3, 0) NOT NULL , "
            +"\"FOKEY3\"  NUMBER(3, 0) NOT NULL , "
            +"\"FOKEY4\" NUMBER(3, 0) NOT NULL , "
            +"\"FOKEY5\" NUMBER(3, 0) NOT NULL , "
            +"\"FOKEY6\" NUMBER(3, 0) NOT NULL , "
            +"\"FOKEY7\" NUMBER(3, 0) NOT NULL , "
            +"\"FOKEY8\" NUMBER(3, 0)  NOT NULL , "
            +"\"FOKEY9\" NUMBER(3, 0) NOT NULL , "
            +"\"FOKEY10\"  NUMBER(3, 0) NOT NULL , "
            +"\"FOKEY11\" NUMBER(3, 0) NOT NULL , "
            +"\"FOKEY12\" NUMBER(3, 0) NOT NULL , "
            +"\"FOKEY13\" NUMBER(3, 0) NOT NULL , "
            +"\"FOKEY14\" NUMBER(3, 0) NOT NULL , "
            +"\"FOKEY15\" NUMBER(3, 0)  NOT NULL , "
            +"\"FOKEY16\" NUMBER(3, 0) NOT NULL , "
            +"\"REFKEY1\"  NUMBER(3, 0) NOT NULL , "
            +"\"REFKEY2\" NUMBER(3, 0) NOT NULL , "
            +"\"REFKEY3\" NUMBER(3, 0) NOT NULL , "
            +"\"REFKEY4\" NUMBER(3, 0) NOT NULL , "
            +"\"REFKEY5\" NUMBER(3, 0) NOT NULL , "
            +"\"REFKEY6\" NUMBER(3, 0)  NOT NULL , "
            +"\"REFKEY7\" NUMBER(3, 0) NOT NULL , "
            +"\"REFKEY8\"   NUMBER(3, 0) NOT NULL , "
            +"\"REFKEY9\" NUMBER(3, 0) NOT NULL , "
            +"\"REFKEY10\" NUMBER(3, 0) NOT NULL , "
            +"\"REFKEY11\" NUMBER(3, 0) NOT NULL , "
            +"\"REFKEY12\" NUMBER(3, 0) NOT NULL , "
            +"\"REFKEY13\" NUMBER(3, 0)  NOT NULL , "
            +"\"REFKEY14\" NUMBER(3, 0) NOT NULL , "
            +"\"REFKEY15\"  NUMBER(3, 0) NOT NULL , "
            +"\"REFKEY16\" NUMBER(3, 0) NOT NULL  , "
            +"\"FRGNDBNAME\" VARCHAR2(30) , "
            +"\"PMRYDBNAME\" VARCHAR2(30)) ",

            " CREATE TABLE \"SYBASE11_SYSSEGMENTS\" ( "
            +"\"DB_ID\" number(5), "
            +"\"SEGMENT\" NUMBER(5, 0) NOT NULL , "
            +" \"NAME\" VARCHAR2(30) NOT NULL , "
            +"\"STATUS\" NUMBER(10, 0)) ",

            " CREATE TABLE \"SYBASE11_SYSTYPES\" ( "
            +"\"DB_ID\" number(5), "
            +"\"UID\" NUMBER(5, 0) NOT NULL  , "
            +"\"USERTYPE\" NUMBER(5, 0) NOT NULL , "
            +"\"VARIABLE\" NUMBER(1)  NOT NULL , "
            +"\"ALLOWNULLS\" NUMBER(1) NOT NULL , "
            +"\"TYPE\"  NUMBER(3, 0) NOT NULL , "
            +"\"LENGTH\" NUMBER(3, 0) NOT NULL , "
            +" \"TDEFAULT\" NUMBER(10, 0) NOT NULL , "
            +"\"DOMAIN\" NUMBER(10, 0) NOT  NULL , "
            +"\"NAME\" VARCHAR2(30) NOT NULL , "
            +"\"PRINTFMT\"  VARCHAR2(255), "
            +"\"PREC\" NUMBER(3, 0), "
            +"\"SCALE\" NUMBER(3, 0) , "
            +"\"IDENT\" NUMBER(3, 0) , "
            +"\"HIERARCHY\" NUMBER(3, 0)) ",

            " CREATE TABLE \"SYBASE11_SYSUSERS\" ( "
            +"\"DB_ID\" number(5), "
            +"\"SUID\" NUMBER(5, 0) NOT NULL  , "
            +"\"UID\" NUMBER(5, 0) NOT NULL , "
            +"\"GID\" NUMBER(5, 0) NOT NULL , "
            +"\"NAME\" VARCHAR2(30) NOT NULL , "
            +"\"ENVIRON\"  VARCHAR2(255)) ",

            "CREATE TABLE SYB11_PARSE_OPTIONS_PREF ("
            +"SOURCE_DB_ID NUMBER(10) NOT NULL,"
            +"OBJECT_ID  NUMBER(20) NOT NULL,"
            +"OBJECT_TYPE NUMBER(1),"
            +"FUNCTION_PROCEDURE NUMBER(1) NOT NULL,"
            +"FUNCTION_RETURN  NUMBER(7) NOT NULL,"
            +"RESULT_SET NUMBER(1)  NOT NULL,"
            +"EXCEPTIONS  NUMBER(1)  NOT NULL,"
            +"DEBUG NUMBER(1)  NOT NULL,"
            +"VARIABLE_PREFIX NUMBER(1)  NOT NULL,"
            +"COMMENTS NUMBER(1)  NOT NULL," 
            +"ALIAS NUMBER(1)  NOT NULL,"
            +"IN_OUT NUMBER(1)  NOT NULL,"
            +"APPEND_PROC_NAME  NUMBER(1)  NOT NULL,"
            +"O8I_TEMP_TABLE NUMBER(1)  NOT NULL,"
            +"MORE_RESERVED_WORDS NUMBER(1)  NOT NULL,"
            +"REPLICATE_TRANCOUNT NUMBER(1) NOT NULL"
            +")",

            "CREATE TABLE SYBASE11_SYSCONFIGURES ( "
            +"\"DB_ID\"   number(5), "
            +"\"CONFIG\"  NUMBER(5)    NOT NULL, "
            +" \"VALUE\"   NUMBER(10)   NOT NULL, "
            +" \"COMMENT\" VARCHAR2(255) NOT NULL, "
            +" \"STATUS\"  NUMBER(5)    NOT NULL, "
            +" \"NAME\"    VARCHAR2(80), "
            +" \"PARENT\"  NUMBER(5), "
            +" \"VALUE2\"  VARCHAR2(255), "
            +" \"VALUE3\"  NUMBER(10), "
            +" \"VALUE4\"  NUMBER(10) )",
            
            "CREATE TABLE SYBASE11_SYSLANGUAGES ( "
            +"\"DB_ID\"       number(5), "  
            +" \"LANGID\"      NUMBER(5) NOT NULL, "
            +"\"DATEFORMAT\"  CHAR(3)   NOT NULL, "
            +"\"DATEFIRST\"   NUMBER(3) NOT NULL, "
            +"\"UPGRADE\"     NUMBER(10) NOT NULL, "
            +" \"NAME\"        VARCHAR2(30) NOT NULL, "
            +" \"ALIAS\"       VARCHAR2(30), "
            +" \"MONTHS\"      VARCHAR2(251) NOT NULL, "
            +" \"SHORTMONTHS\" VARCHAR2(119) NOT NULL, "
            +" \"DAYS\"        VARCHAR(216) NOT NULL)"
        };
    }

    /**
     * Drops the same 22 tables in the same order as getCreateStatements. The quoted upper-case
     * names match both the quoted and the unquoted names created there. Oracle rejects DROP TABLE
     * for a table that does not exist, so these only succeed after the create statements have run.
     */
    public String[] getDropStatements()
    {
        return new String[]
        {
            " DROP TABLE \"SYBASE11_SYSLOGINS\" ",

            " DROP TABLE \"SYBASE11_SYSDATABASES\" ",
            " DROP TABLE \"SYBASE11_SYSDEVICES\" ",
            " DROP TABLE \"SYBASE11_SYSUSAGES\" ",

            " DROP TABLE \"SYBASE11_SYSALTERNATES\" ",
            " DROP TABLE \"SYBASE11_SYSCOLUMNS\" ",
            " DROP TABLE \"SYBASE11_SYSCOMMENTS\" ",
            " DROP TABLE \"SYBASE11_SYSCONSTRAINTS\" ",
            " DROP TABLE \"SYBASE11_SYSDEPENDS\" ",
            " DROP TABLE \"SYBASE11_SYSINDEXES\" ",
            " DROP TABLE \"SYBASE11_SYSKEYS\" ",
            " DROP TABLE \"SYBASE11_SYSSPTVALUES\" ",
            " DROP TABLE \"SYBASE11_SYSOBJECTS\" ",
            " DROP TABLE \"SYBASE11_SYSPROCEDURES\" ",
            " DROP TABLE \"SYBASE11_SYSPROTECTS\" ",
            " DROP TABLE \"SYBASE11_SYSREFERENCES\" ",
            " DROP TABLE \"SYBASE11_SYSSEGMENTS\" ",
            " DROP TABLE \"SYBASE11_SYSTYPES\" ",
            " DROP TABLE \"SYBASE11_SYSUSERS\" ",
            " DROP TABLE \"SYB11_PARSE_OPTIONS_PREF\" ",
            " DROP TABLE \"SYBASE11_SYSCONFIGURES\" ",
            " DROP TABLE \"SYBASE11_SYSLANGUAGES\" "
        };
    }

    /**
     * Accepts only a present version equal to VERSION (92010), and then returns null rather than
     * any statements. Any other value, for example 20200, throws
     * PluginNotBackwardCompatibleException.
     */
    public String[] getUpgradeStatements( final int presentVersion )
        throws PluginNotBackwardCompatibleException
    {
        String[] upgradeSql = null;

        // The test is exact equality, so a higher present version such as 92011 is rejected just
        // like a lower one.
        if( presentVersion == VERSION )
            upgradeSql = null;
        else
            throw new PluginNotBackwardCompatibleException( "Not Backward Compatible" );

        // Only reached on the equal-version path, where upgradeSql is still null.
        return upgradeSql;
    }

    /**
     * Returns one positional INSERT with no column list, seeding SYB11_PARSE_OPTIONS_PREF with a
     * row whose SOURCE_DB_ID and OBJECT_ID are both 0. Values are matched by position to the 16
     * columns of the CREATE statement, so adding, removing or reordering a column there needs the
     * same change here.
     */
    public String [] getInsertStatements()
    {
        // A single-element array, because only one table is seeded.
        final String[] prefStatements = new String [1];
        
        // 100 is only the starting capacity; the StringBuffer grows when the appends go past it.
        final StringBuffer prefStatement = new StringBuffer(100);
        
        // Values go in column order: SOURCE_DB_ID 0, OBJECT_ID 0, OBJECT_TYPE NULL (the table's
        // only nullable column), FUNCTION_PROCEDURE 2, FUNCTION_RETURN 0, then RESULT_SET through
        // REPLICATE_TRANCOUNT as 0,1,0,1,1,0,0,0,1,0,1. A NUMBER(1) column holds one digit, so 2
        // still fits FUNCTION_PROCEDURE.
        prefStatement.append( "INSERT INTO \"SYB11_PARSE_OPTIONS_PREF\" VALUES (") 
        .append(" 0,") 
        .append(" 0,") 
        .append(" NULL,") 
        .append(" 2,") 
        .append(" 0,") 
        .append(" 0,") 
        .append(" 1,") 
        .append(" 0,") 
        .append(" 1,") 
        .append(" 1,") 
        .append(" 0,") 
        .append(" 0,") 
        .append(" 0,") 
        .append(" 1,") 
        .append(" 0,") 
        .append(" 1") 
        .append(" )");
        prefStatements[0] = prefStatement.toString();
        return prefStatements;
    }

    /**
     * Pairs each Sybase source table name with a repository table name and tags every entry
     * "sybase11". The fourth argument is Y for the fourteen entries at indexes 0 to 13 and N for
     * the seven at indexes 14 to 20. SYB11_PARSE_OPTIONS_PREF has no entry here.
     */
    public TableMapping[] getDataDictionaryMappingDetails()
    {
        // The length 21 matches indexes 0 to 20; growing the list means raising it too, and an
        // unfilled slot would stay null.
        final TableMapping[] dicMapping = new TableMapping [21];

        // Collect objects from the current default database.
        dicMapping[0] = new TableMapping( "sysalternates", "SYBASE11_SYSALTERNATES", "sybase11", "Y" );
        // Unqualified names resolve against whichever database the Sybase connection is using,
        // unlike the master-qualified names at indexes 14 to 20.
        dicMapping[1] = new TableMapping( "syscolumns", "SYBASE11_SYSCOLUMNS", "sybase11", "Y" );
        dicMapping[2] = new TableMapping( "syscomments", "SYBASE11_SYSCOMMENTS", "sybase11", "Y" );
        dicMapping[3] = new TableMapping( "sysconstraints", "SYBASE11_SYSCONSTRAINTS", "sybase11", "Y" );
        dicMapping[4] = new TableMapping( "sysdepends", "SYBASE11_SYSDEPENDS", "sybase11", "Y" );
        dicMapping[5] = new TableMapping( "sysindexes", "SYBASE11_SYSINDEXES", "sybase11", "Y" );
        dicMapping[6] = new TableMapping( "syskeys", "SYBASE11_SYSKEYS", "sybase11", "Y" );
        dicMapping[7] = new TableMapping( "sysobjects", "SYBASE11_SYSOBJECTS", "sybase11", "Y" );
        dicMapping[8] = new TableMapping( "sysprocedures", "SYBASE11_SYSPROCEDURES", "sybase11", "Y" );
        dicMapping[9] = new TableMapping( "sysprotects", "SYBASE11_SYSPROTECTS", "sybase11", "Y" );
        dicMapping[10] = new TableMapping( "sysreferences", "SYBASE11_SYSREFERENCES", "sybase11", "Y" );
        dicMapping[11] = new TableMapping( "syssegments", "SYBASE11_SYSSEGMENTS", "sybase11", "Y" );
        dicMapping[12] = new TableMapping( "systypes", "SYBASE11_SYSTYPES", "sybase11", "Y" );
        dicMapping[13] = new TableMapping( "sysusers", "SYBASE11_SYSUSERS", "sybase11", "Y" );

        // Collect objects from 'master' database.
        dicMapping[14] = new TableMapping( "master..syslogins", "SYBASE11_SYSLOGINS", "sybase11", "N" );

        // In master..name the owner part between the dots is left empty, so the default owner
        // applies.
        dicMapping[15] = new TableMapping( "master..sysdevices", "SYBASE11_SYSDEVICES", "sybase11", "N" );
        dicMapping[16] = new TableMapping( "master..sysusages", "SYBASE11_SYSUSAGES", "sybase11", "N" );
        dicMapping[17] = new TableMapping( "master..sysdatabases", "SYBASE11_SYSDATABASES", "sybase11", "N" );

        // Here the owner dbo is written out as master.dbo.spt_values instead of the master.. form;
        // the entry is still flagged N.
        dicMapping[18] = new TableMapping( "master.dbo.spt_values", "SYBASE11_SYSSPTVALUES", "sybase11", "N" );
        
        // SYSCONFIGURES and SYSLANGUAGES are also read from master and flagged N like the entries
        // above them.
        dicMapping[19] = new TableMapping( "master..sysconfigures", "SYBASE11_SYSCONFIGURES", "sybase11", "N" );
        dicMapping[20] = new TableMapping( "master..syslanguages", "SYBASE11_SYSLANGUAGES", "sybase11", "N" );
        

        return dicMapping;
    }

    /**
     * Maps 28 Sybase type names to arrays of Oracle candidate types. Several names get the same
     * array reference: binary and varbinary share one RAW(255) array, and the five names from intn
     * to decimaln share one NUMBER(0, 0) array. Assigning a fresh array to oracleDataType before
     * each group keeps separate groups from sharing.
     */
    public DataTypeMapping[] getDataTypeMappings()
    {
        // Indexes 0 to 27 are each assigned exactly once, so the length must follow the last
        // index.
        final DataTypeMapping [] typeMapping = new DataTypeMapping [28];

        OracleDataType[] oracleDataType;

        oracleDataType = new OracleDataType[1];
        oracleDataType[0] = new RAW(255);
        typeMapping[0] = new DataTypeMapping( "binary", oracleDataType );
        typeMapping[1] = new DataTypeMapping( "varbinary", oracleDataType );

        oracleDataType = new OracleDataType[1];
        oracleDataType[0] = new NUMBER(0, 0);
        typeMapping[2] = new DataTypeMapping( "intn", oracleDataType );
        typeMapping[3] = new DataTypeMapping( "numeric", oracleDataType );
        typeMapping[4] = new DataTypeMapping( "numericn", oracleDataType );
        typeMapping[5] = new DataTypeMapping( "decimal", oracleDataType );
        typeMapping[6] = new DataTypeMapping( "decimaln", oracleDataType );

        // timestamp gets two candidates, NUMBER(10, 0) then VARCHAR2(20), so its array has length
        // 2.
        oracleDataType = new OracleDataType[2];
        oracleDataType[0] = new NUMBER(10, 0);
        oracleDataType[1] = new VARCHAR2(20);
        typeMapping[7] = new DataTypeMapping( "timestamp", oracleDataType );

        // bit maps to NUMBER(1, 0), a single digit with no scale.
        oracleDataType = new OracleDataType[1];
        oracleDataType[0] = new NUMBER(1, 0);
        typeMapping[8] = new DataTypeMapping( "bit", oracleDataType );

        oracleDataType = new OracleDataType[1];
        oracleDataType[0] = new NUMBER(10, 0);
        typeMapping[9] = new DataTypeMapping( "int", oracleDataType );

        // money and moneyn share NUMBER(19, 4); smallmoney below keeps scale 4 with precision 10.
        oracleDataType = new OracleDataType[1];
        oracleDataType[0] = new NUMBER(19, 4);
        typeMapping[10] = new DataTypeMapping( "money", oracleDataType );
        typeMapping[11] = new DataTypeMapping( "moneyn", oracleDataType );

        oracleDataType = new OracleDataType[1];
        oracleDataType[0] = new NUMBER(10, 4);
        typeMapping[12] = new DataTypeMapping( "smallmoney", oracleDataType );

        oracleDataType = new OracleDataType[1];
        oracleDataType[0] = new NUMBER(5, 0);
        typeMapping[13] = new DataTypeMapping( "smallint", oracleDataType );

        oracleDataType = new OracleDataType[1];
        oracleDataType[0] = new NUMBER(3, 0);
        typeMapping[14] = new DataTypeMapping( "tinyint", oracleDataType );

        // datetime, datetimn and smalldatetime all receive this one DATE-then-TIMESTAMP array.
        oracleDataType = new OracleDataType[2];
        oracleDataType[0] = new DATE();
        oracleDataType[1] = new TIMESTAMP();
        typeMapping[15] = new DataTypeMapping( "datetime", oracleDataType );
        typeMapping[16] = new DataTypeMapping( "datetimn", oracleDataType );
        typeMapping[17] = new DataTypeMapping( "smalldatetime", oracleDataType );

        oracleDataType = new OracleDataType[2];
        // NUMBER(-9999, -9999) is passed to the NUMBER constructor as it stands. The float group
        // pairs it with FLOAT(126), while real below pairs it with FLOAT(63).
        oracleDataType[0] = new NUMBER(-9999, -9999);
        oracleDataType[1] = new FLOAT(126);
        typeMapping[18] = new DataTypeMapping( "float", oracleDataType );
        typeMapping[19] = new DataTypeMapping( "floatn", oracleDataType );

        oracleDataType = new OracleDataType[2];
        oracleDataType[0] = new NUMBER(-9999, -9999);
        oracleDataType[1] = new FLOAT(63);
        typeMapping[20] = new DataTypeMapping( "real", oracleDataType );

        // varchar and nvarchar (index 26) each get their own array holding a VARCHAR2 built with
        // the no-argument constructor, whereas sysname fixes the length at 30.
        oracleDataType = new OracleDataType[1];
        oracleDataType[0] = new VARCHAR2();
        typeMapping[21] = new DataTypeMapping( "varchar", oracleDataType );

        oracleDataType = new OracleDataType[1];
        oracleDataType[0] = new VARCHAR2(30);
        typeMapping[22] = new DataTypeMapping( "sysname", oracleDataType );

        // image has two candidates, BLOB first and LONG_RAW second.
        oracleDataType = new OracleDataType[2];
        oracleDataType[0] = new BLOB();
        oracleDataType[1] = new LONG_RAW();
        typeMapping[23] = new DataTypeMapping( "image", oracleDataType );

        // char lists CHAR before VARCHAR2; nchar at index 27 repeats that pair and adds CLOB as a
        // third candidate.
        oracleDataType = new OracleDataType[2];
        oracleDataType[0] = new CHAR();
        oracleDataType[1] = new VARCHAR2();
        typeMapping[24] = new DataTypeMapping( "char", oracleDataType );

        // text has three candidates, and its VARCHAR2 alone is sized explicitly at 4000.
        oracleDataType = new OracleDataType[3];
        oracleDataType[0] = new CLOB();
        oracleDataType[1] = new LONG();
        oracleDataType[2] = new VARCHAR2(4000);
        typeMapping[25] = new DataTypeMapping( "text", oracleDataType );

        oracleDataType = new OracleDataType[1];
        oracleDataType[0] = new VARCHAR2();
        typeMapping[26] = new DataTypeMapping( "nvarchar", oracleDataType );

        oracleDataType = new OracleDataType[3];
        oracleDataType[0] = new CHAR();
        oracleDataType[1] = new VARCHAR2();
        oracleDataType[2] = new CLOB();
        typeMapping[27] = new DataTypeMapping( "nchar", oracleDataType );


        return typeMapping;
    }

    /**
     * Returns null, like getPrefHandlerClasses, rather than an empty array.
     */
    public MenuItemInfo[] getMenuInformation()
        { return null; }

    /**
     * Loaded once when the class initializes, and static initializers run before any instance
     * method, so its place at the end of the class does not matter. If the bundle cannot be found,
     * ResourceBundle.getBundle throws MissingResourceException and class initialization fails.
     */
    private static ResourceBundle sResBundle = ResourceBundle.getBundle( "oracle.mtg.sybase11.server.SybaseServerRes" );
}
