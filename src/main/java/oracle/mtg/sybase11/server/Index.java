package oracle.mtg.sybase11.server;

/**
    One index: its table id, index id, name, table name and whether it is unique (storage class).
*/
public final class Index {
    public int id;
    public int indid;
    public String name;
    public String table;
    public boolean unique;

    public Index(int theId, int theIndid, String theName, String theTable, boolean theUnique) {
        id = theId;
        indid = theIndid;
        name = theName;
        table = theTable;
        unique = theUnique;
    }
}
