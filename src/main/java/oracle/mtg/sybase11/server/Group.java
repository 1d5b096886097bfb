package oracle.mtg.sybase11.server;

/**
    One group of a database (storage class).
*/
public final class Group {
    public String name;
    public int uid;

    public Group(String theName, int theUid) {
        name = theName;
        uid = theUid;
    }
}
