/*
 * Holds type, baseType, id, size, prec, scale and nullsAllowed in public fields, set together by
 * the seven-argument constructor or one by one after the no-argument one, which leaves strings
 * null and ints zero.
 */
package oracle.mtg.sybase11.server;

/**
    UserType storage class
*/
public final class UserType {
    public String type;
    public String baseType;
    public int id;
    public int size;
    public int prec;
    public int scale;
    public int nullsAllowed;

    public UserType() {
    }

    public UserType(String theUserType, String theBaseType, int theID, int theSize, int thePrec, int theScale, int theNullsAllowed) {
        type = theUserType;
        baseType = theBaseType;
        id = theID;
        size = theSize;
        prec = thePrec;
        scale = theScale;
        nullsAllowed = theNullsAllowed;

    }
}
