package oracle.mtg.sybase11.server;

/**
 * package-private class defining a lexical token which is identified by the
 * SQL lexer.
 */
class Token {

	/**
	 * type of this token
	 */
	private int type = 0;

	/**
	 * value of this token
	 */
	private StringBuffer value = null;

	/**
	 * constructor
	 */

	public Token() {
		// The buffer starts empty, so appendToValue works before any setValue; type starts at 0.
		value = new StringBuffer();
	}

	/**
	 * sets token type
	 *
	 * @param  theType    type the token type
	 */

	void setType(int theType) {
		type = theType;
	}

	/**
	 * gets token type
	 *
	 * @return  the token type
	 */

	int getType() {
		return type;
	}
	/**
	 * sets token value
	 *
	 * @param  theValue    String representation of value
	 */
	void setValue(String theValue) {
		// Replaces the whole value with a new buffer. A null argument throws NullPointerException
		// from the StringBuffer constructor.
		value = null;
		value = new StringBuffer(theValue);
	}

	/**
	 * append a character to token value
	 *
	 * @param  theValue    the character to append
	 */
	void appendToValue(char theValue) {
		value.append(theValue);
	}
	/**
	 * gets token value
	 *
	 * @return String representation of the token value
	 */
	String getValue() {
		return value.toString();
	}

}
