/*
 * Checked exception that forwards its message and optional source exception to BaseException.
 */
package se.elnolia.cello.support.proxy;

/**
 * Checked exception for connections
 * 
 */
public class ConnectionException extends BaseException {

	private static final long serialVersionUID = 3990488825895213763L;
	
	/**
	 * The info string is stored with e, and toString prints it below that exception.
	 */
	public ConnectionException(String s, Exception e, String info) {
    	super(s, e, info);
    }
    
    public ConnectionException(String s) {
    	super(s);
    }
    
}
