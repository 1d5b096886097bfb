/*
 * Holds one trigger's id, name and owner; unlike Table's, the constructor takes the id first.
 */
package oracle.mtg.sybase11.server;

/**
    One trigger (storage class).
*/
public final class Trigger {
    public int id;
    public String name;
    public String owner;

    public Trigger(int theId, String theName, String theOwner) {
        id = theId;
        name = theName;
        owner = theOwner;
    }
}
