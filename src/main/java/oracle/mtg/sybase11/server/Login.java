/*
 * Holds one login's name, database name, access date and suid in public fields that the
 * constructor sets.
 */
package oracle.mtg.sybase11.server;

/**
    One login of the server (storage class).
*/
public final class Login {
    public String name;
    public String dbname;
    /**
     * The access date is kept as text.
     */
    public String accDate;
    public int suid;

    public Login(String theName, String theDbname, String theAccDate, int theSuid) {
        name = theName;
        dbname = theDbname;
        accDate = theAccDate;
        suid = theSuid;
    }
}
