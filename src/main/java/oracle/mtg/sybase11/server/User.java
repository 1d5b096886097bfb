/*
 * Holds one user's username, uid, login and gid in public fields, set together by the
 * four-argument constructor or one at a time.
 */
package oracle.mtg.sybase11.server;

/**
    User storage class
*/
public final class User {
    public String username;
    public int uid;
    public String login;
    public int gid;

    public User() {
    }

    public User(String theUsername, int theUid, String theLogin, int theGid) {
        username = theUsername;
        uid = theUid;
        login = theLogin;
        gid = theGid;
    }
}
