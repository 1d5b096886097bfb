/*
 * Holds one record made of a range type, a range token, a store letter and an integer character
 * code. All four are set once by the constructor and only read back through the getters.
 */
package oracle.mtg.sybase11.server;

public class RangeStore {
   
    private String m_rangeType = "";
    private String m_rangeToken = "";
    private char m_storeLetter = ' ';
    private int m_character = 0;

    public RangeStore(String rangeType, String rangeToken, char storeLetter,
                      int character) {

       m_rangeType = rangeType;
       m_rangeToken = rangeToken;
       m_storeLetter = storeLetter;
       m_character = character;

    }

    public String returnRangeType() {
        return m_rangeType;
    }

    public String returnRangeToken() {
        return m_rangeToken;
    }

    public char returnStoreLetter() {
        return m_storeLetter;
    }

    /**
     * Matches only on an exact, case-sensitive String.compareTo against the stored token, and a
     * null argument throws NullPointerException.
     */
    public boolean isEqual(String rangeToken) {
      if (rangeToken.compareTo(m_rangeToken) == 0) {
          return true;
      } else {
          return false;
      }
    }

    public int returnCharacterInt() {
        return m_character;
    }


}
