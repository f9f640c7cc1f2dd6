/*
 * Checked exception that extends Exception directly, so it keeps no source exception list.
 */
package se.elnolia.cello.support.proxy;

/**
 * Checked exception in Proxy
 * 
 * 
 */
public class UnsupportedIRPVersionException extends Exception {

	private static final long serialVersionUID = 428848101847971840L;

	/**
	 * The version string becomes the exception message.
	 */
	public UnsupportedIRPVersionException(String version) {
		super(version);
	}
}
