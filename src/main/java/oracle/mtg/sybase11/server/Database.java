package oracle.mtg.sybase11.server;

/**
    One database of the server (storage class).
*/
public final class Database {
    public int id;
    public String name;

    public Database(int theId, String theName) {
        id = theId;
        name = theName;
    }
}
