/*
 * Holds one table's name, owner and id as public fields, set once by the constructor.
 */
package oracle.mtg.sybase11.server;

/**
    One table (storage class).
*/
public final class Table {
    public String name;
    public String owner;
    public int id;

    public Table(String theName, String theOwner, int theId) {
        name = theName;
        owner = theOwner;
        id = theId;
    }
}
