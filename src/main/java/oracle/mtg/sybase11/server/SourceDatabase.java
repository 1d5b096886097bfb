package oracle.mtg.sybase11.server;

/**
 *  This class represents a source database to capture
 */
public final class SourceDatabase {
    /**
     *  Source user name
     */ 
    public String user;
    /**
     *  Source user password
     */ 
    public String password;
    /**
     *  Source database name aka odbc data source name
     */ 
    public String odbcDataSource;
    /**
     *  Array of 0..n source databases
     */ 
    public Database[] dbs;
    
    /**
     *  Empty constructor
     */ 
    public SourceDatabase() {}
    
    /**
     *  Constructor
     *  @param user user of source database
     *  @param password password of source user
     *  @param odbcDataSource odbc data source name 
     *  @param dbs array of 0..n source dbs
     */ 
    public SourceDatabase(String user, String password, String odbcDataSource, Database[] dbs) {
        this.user = user;
        this.password = password;
        this.odbcDataSource = odbcDataSource;
        // The array reference is stored as given, not copied, so later changes to the caller's
        // array show through dbs.
        this.dbs = dbs;
    }
}
