package oracle.mtg.sybase11.server;

/**
    One column: its name, column id, data type and size (storage class).
*/
public final class Column {
    public String name;
    public int id;
    public String dataType;
    public int size;

    public Column(String theName, int theId, String theDataType, int theSize) {
        name = theName;
        id = theId;
        dataType = theDataType;
        size = theSize;
    }
}
