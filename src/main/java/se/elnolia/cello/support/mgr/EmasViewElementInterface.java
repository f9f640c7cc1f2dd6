package se.elnolia.cello.support.mgr;

/**
 * What the menu actions read from a view element: its properties and the DN of the managed
 * object it stands for.
 */
public interface EmasViewElementInterface {

	/**
	 * @param key name of the property, e.g. "<action>.tag"
	 * @return the value of the property, or null if the element has none by that name
	 */
	String getProperty(String key);

	/**
	 * @return the DN (LDN) of the managed object the element stands for
	 */
	String getDN();
}
