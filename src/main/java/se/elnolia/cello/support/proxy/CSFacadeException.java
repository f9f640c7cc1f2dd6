/*
 * Checked exception that forwards message, source exception and info unchanged to BaseException.
 */
package se.elnolia.cello.support.proxy;

/**
 * Checked exception in Proxy
 * 
 */
public class CSFacadeException extends BaseException {
	
	private static final long serialVersionUID = 5657786928279258372L;
	
	/**
	 * A null e is not added, so the source list stays empty.
	 */
	public CSFacadeException(String s, Exception e, String info) {
    	super(s, e, info);
    }
    
    public CSFacadeException(String s) {
    	super(s);
    }
}
