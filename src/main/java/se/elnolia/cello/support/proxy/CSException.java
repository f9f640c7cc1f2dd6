/*
 * Checked exception that hands its message and any source exception straight to BaseException.
 */
package se.elnolia.cello.support.proxy;

/**
 * Checked exception for the CSManagers
 * 
 */

public class CSException extends BaseException {

	private static final long serialVersionUID = 7764379572036660140L;

	public CSException(String s, Exception e, String info) {
    	super(s, e, info);
    }
    
    /**
     * No source exception is recorded, so getExceptionTag returns "Unknown".
     */
    public CSException(String s) {
    	super(s);
    }
    
}
