/*
 * Checked exception that keeps an LDN string and reports it only through toString, since no
 * message is passed to the superclass.
 */
package se.elnolia.cello.support.script;

public class NonExistingLdnException extends Exception {
	private static final long serialVersionUID = -6440623696823724194L;
	private String ldn;

	public NonExistingLdnException(String aLdn) {
		ldn = aLdn;
	}

	/**
	 * A null LDN prints as null inside the quotes.
	 */
	public String toString() {
		return "NonExistingLDNException: LDN='" + ldn + "'";
	}

}
