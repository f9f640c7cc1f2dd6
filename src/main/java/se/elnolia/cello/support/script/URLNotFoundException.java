/*
 * Checked exception that keeps a configuration file name, shown by toString after a fixed label.
 */
package se.elnolia.cello.support.script;

public class URLNotFoundException extends Exception {
	private static final long serialVersionUID = 3293989390534721580L;
	private String configFile;

	public URLNotFoundException(String aConfigFile) {
		configFile = aConfigFile;
	}

	public String toString() {
		// The separate space literal puts two spaces between the label and the file name.
		return "URLNotFoundException " + " " + configFile;
	}
}
