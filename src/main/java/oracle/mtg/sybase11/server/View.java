/*
 * Holds one view's id, name and owner as public fields, in the constructor's order.
 */
package oracle.mtg.sybase11.server;

/**
    One view (storage class).
*/
public final class View {
    public int id;
    public String name;
    public String owner;

    public View(int theId, String theName, String theOwner) {
        id = theId;
        name = theName;
        owner = theOwner;
    }
}
