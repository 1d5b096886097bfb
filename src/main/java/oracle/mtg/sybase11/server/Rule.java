/*
 * Holds one rule's name, owner and id, set by the constructor in that order.
 */
package oracle.mtg.sybase11.server;

/**
    One rule (storage class).
*/
public final class Rule {
    public String name;
    public String owner;
    public int id;

    public Rule(String theName, String theOwner, int theId) {
        name = theName;
        owner = theOwner;
        id = theId;
    }
}
