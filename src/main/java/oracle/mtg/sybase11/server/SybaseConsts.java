/*
 * Collects constants for the Sybase server code: the master database id and name, setting key
 * names, short codes for kinds of captured objects, row and column end markers, and a file count
 * limit.
 */
package oracle.mtg.sybase11.server;

public final class SybaseConsts {
    public static final int MASTER_DBID = 1;
    
    /**
     * Each of these keys, like SM_LOAD_TYPE and DSML_SOURCE_DIRECTORY below, has a value equal to
     * its own name.
     */
    public static final String SHOW_CAPTURE_INTRO_PAGE      = "SHOW_CAPTURE_INTRO_PAGE";
    public static final String SOURCE_USERNAME              = "SOURCE_USERNAME";
    public static final String SOURCE_PASSWORD              = "SOURCE_PASSWORD";
    public static final String SOURCE_ODBC_DSN              = "SOURCE_ODBC_DSN";
    public static final String SOURCE_DATABASE              = "SOURCE_DATABASE";
    
    //For Capture check types
    public static final String TABLE                        = "U";
    /**
     * The codes run from one to four characters, so matches must compare whole strings: USER is
     * "USER" and TABLE is "U", and checking only the first character would mistake one for the
     * other.
     */
    public static final String VIEW                         = "V";
    public static final String PROCEDURE                    = "P";
    public static final String RULE                         = "R";
    public static final String TRIGGER                      = "TR";
    public static final String DATABASE                     = "DB";
    public static final String FOREIGN_KEY                  = "F";
    public static final String GROUP                        = "G";
    public static final String INDEX                        = "I";
    public static final String LOGIN                        = "L";
    public static final String PRIMARY_KEY                  = "K";
    public static final String USER                         = "USER";
    public static final String USER_TYPE                    = "UDT";
    public static final String CHECK                        = "C";
    
    /**
     * Both markers are single characters written as Unicode escapes, so the source stays ASCII
     * whatever encoding compiles it.
     */
    public static final String END_OF_ROW                   = "\u00d1";
    public static final String END_OF_COL                   = "\u00ba";
    public static final String MASTER_DBNAME                = "MASTER";
    
    public static final String SM_LOAD_TYPE                 = "SM_LOAD_TYPE";
    public static final String DSML_SOURCE_DIRECTORY        = "DSML_SOURCE_DIRECTORY";
    
    public static final int MAX_DSML_FILES                  = 1000;  
}
