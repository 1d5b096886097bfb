/* Stand-in for the workbench's plug-in UI API (oracle.mtg.plugin.ui): only the members the plug-in uses. */
package oracle.mtg.plugin.ui;

/**
 * Keys of the host's user interface strings, found in PlugInUIRes.
 */
public interface ResConsts {
    String BASETYPE                = "2001";
    String COLUMNS                 = "2002";
    String DATABASE_COMPONENTS     = "2003";
    String DATABASE_DATA           = "2004";
    String DATABASE_ID             = "2005";
    String DATABASES               = "2006";
    String DATA_TYPE               = "2007";
    String DEFAULT_DATABASE        = "2008";
    String FAILED_TO_GET_USERTYPES = "2009";
    String GENERAL                 = "2010";
    String GROUP                   = "2011";
    String GROUP_ID                = "2012";
    String GROUPS                  = "2013";
    String KEY_DATA                = "2014";
    String LAST_ACCESSED           = "2015";
    String LOGIN                   = "2016";
    String LOGIN_DATA              = "2017";
    String LOGIN_ID                = "2018";
    String LOGINS                  = "2019";
    String NAME                    = "2020";
    String NULLS_ALLOWED           = "2021";
    String OWNER                   = "2022";
    String PRECISION               = "2023";
    String PRIMARY_KEYS            = "2024";
    String PROCEDURES              = "2025";
    String REFERENCED_TABLE        = "2026";
    String SCALE_LENGTH            = "2027";
    String SIZE                    = "2028";
    String SQL_TEXT                = "2029";
    String TABLE                   = "2030";
    String TABLES                  = "2031";
    String TRIGGERS                = "2032";
    String TYPE_DATA               = "2033";
    String UNIQUE                  = "2034";
    String USER_DATA               = "2035";
    String USER_ID                 = "2036";
    String USER_TYPES              = "2037";
    String VIEWS                   = "2038";
}
