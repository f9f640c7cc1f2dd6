/*
 * Checked exception that only forwards its arguments to the matching BaseException constructors.
 */
package se.elnolia.cello.support.proxy;

/**
 * Checked exception in Proxy
 * 
 */
public class LocalObjectManagerException extends BaseException {

	private static final long serialVersionUID = 3700140941044548399L;
	
	public LocalObjectManagerException(String s, Exception e, String info) {
    	super(s, e, info);
    }
    
    /**
     * With no source exception recorded, getException returns null.
     */
    public LocalObjectManagerException(String s) {
    	super(s);
    }
    
}
