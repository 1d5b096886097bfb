/*
 * Holds one check constraint's name, owner and id in public fields that the constructor sets.
 */
package oracle.mtg.sybase11.server;

/**
    One check constraint (storage class).
*/
public final class Check {
    public String name;
    public String owner;
    public int id;

    public Check(String theName, String theOwner, int theId) {
        name = theName;
        owner = theOwner;
        id = theId;
    }
}
