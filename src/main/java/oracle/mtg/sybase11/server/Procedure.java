/*
 * Holds one stored procedure's name, owner and id, set by the constructor in that order.
 */
package oracle.mtg.sybase11.server;

/**
    One stored procedure (storage class).
*/
public final class Procedure {
    public String name;
    public String owner;
    public int id;

    public Procedure(String theName, String theOwner, int theId) {
        name = theName;
        owner = theOwner;
        id = theId;
    }
}
