/*
 * Declares string constants numbered in sequence from 4501 to 4511. It extends the plugin server's
 * interface of the same simple name, so that interface's constants are available here too.
 */
package oracle.mtg.sybase11.server;

/**
 * A class implementing this interface sees both sets of constants. A constant declared here with
 * an inherited name would hide the inherited one for those classes.
 */
public interface ResConsts extends oracle.mtg.plugin.server.ResConsts {   
     public static final String PLUGIN_LABEL                            = "4501";
     public static final String PLUGIN_VERSION                          = "4502";
     public static final String PLUGIN_DESCRIPTION                      = "4503";
     public static final String NOT_SYBASE_DATABASE                     = "4504";
     public static final String GENERATING_DSML_FORMATTED_FILES         = "4505";
     public static final String GENERATING_DSML_FORMATTED_FILE_FOR      = "4506";
     public static final String FILE_SIZE                               = "4507";
     public static final String GENERATED_DSML_FORMATTED_FILE           = "4508";
     public static final String ROWS_INSERTED_INTO                      = "4509";
     public static final String FAILED_TO_INSERT_ROW                    = "4510";
     public static final String LOADING                                 = "4511";
}
