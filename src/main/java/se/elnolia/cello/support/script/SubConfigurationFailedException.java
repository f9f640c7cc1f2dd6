/*
 * Checked exception with no fields or message; toString returns only the fixed class name.
 */
package se.elnolia.cello.support.script;

public class SubConfigurationFailedException extends Exception {
	private static final long serialVersionUID = 6184224477403533424L;

	public String toString() {
		return "SubConfigurationFailedException";
	}
}
