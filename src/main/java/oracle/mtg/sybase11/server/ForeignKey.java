package oracle.mtg.sybase11.server;

/**
    One foreign key: its id, name, owner, the referencing and the referenced table (storage class).
*/
public final class ForeignKey {
    public int id;
    public String name;
    public String owner;
    public String creTable;
    public String refTable;

    public ForeignKey(int theId, String theName, String theOwner, String theCreTable, String theRefTable) {
        id = theId;
        name = theName;
        owner = theOwner;
        creTable = theCreTable;
        refTable = theRefTable;
    }
}
