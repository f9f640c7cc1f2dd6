/*
 * Checked exception that only forwards its arguments to the matching BaseException constructors.
 */
package se.elnolia.cello.support.proxy;

/**
 * Checked exception in Proxy
 * 
 */
public class RemoteObjectManagerException extends BaseException {

	private static final long serialVersionUID = 19419827347727341L;
	
	/**
	 * A non-null e becomes the first source exception, which getException and getExceptionTag
	 * read.
	 */
	public RemoteObjectManagerException(String s, Exception e, String info) {
    	super(s, e, info);
    }
    
    public RemoteObjectManagerException(String s) {
    	super(s);
    }
    
}
