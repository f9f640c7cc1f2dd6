/*
 * Checked exception holding the expected and found tokens of a failed parse; toString shows both
 * in quotes, and getMessage stays null because the superclass gets no message.
 */
package se.elnolia.cello.support.script;

public class ParseException extends Exception {
	private static final long serialVersionUID = -6133659813982895833L;
	private String expectedToken;
	private String foundToken;

	public ParseException(String anExpectedToken, String aFoundToken) {
		expectedToken = anExpectedToken;
		foundToken = aFoundToken;
	}

	public String toString() {
		return "ParseException: " + "expected='" + expectedToken + "',"
				+ " found='" + foundToken + "'";
	}

}
