package se.elnolia.cello.support.proxy;

import BasicConfig.AlreadyDefined;
import BasicConfig.NotAccepted;
import BasicConfig.NotDefined;
import BasicConfig.ProcessingFailure;
import BasicConfig.SecurityViolation;
import BasicConfig.TransactionFailure;
import BasicConfig.UnsupportedQoS;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Vector;

/**
 *
 * The BaseException is the base class for all exceptions thrown by CSManagers.
 * It keeps a list of source exceptions with additional information.
 */
public class BaseException extends Exception  {

	private static final long serialVersionUID = 7066830355067566806L;

	private static class SourceException {
		public Exception exception;
		public String info;

		public SourceException(Exception exception, String info) {
			this.exception = exception;
			this.info = info;
		}
	}

	/**
	 * Created by initialize() in every constructor, so it is never null afterwards.
	 */
	private Vector sourceExceptions = null;

	/**
	 * Single-bit values, matched one at a time in getReason.
	 */
	private static final short QOS_NONE = 0x00;
	private static final short QOS_MIBS = 0x01;
	private static final short QOS_NOTIFICATIONS = 0x02;
	private static final short QOS_MG = 0x04;
	private static final short QOS_HOPPER_SL = 0x08;
	private static final short QOS_FINEGRAINED = 0x10;
	private static final short QOS_DISTRIBUTION	= 0x20;

	/**
	 * The constructor
	 * @param s
	 */
	public BaseException(String s) {
		super(s);
		initialize();
	}
	/**
	 *
	 * @param e
	 * @param info
	 */
	public BaseException(Exception e, String info) {
		// The message is empty, not null.
		super("");
		// initialize must run before addSourceException, which writes into the list.
		initialize();
		addSourceException(e, info);
	}
	/**
	 * The constructor
	 * @param s
	 * @param e
	 * @param info
	 */
	public BaseException(String s, Exception e, String info) {
		super(s);
		initialize();
		addSourceException(e, info);
	}
	/**
	 * Adds an exception to the list.
	 * @param e
	 * @param info
	 */
	public void addSourceException(Exception e, String info) {
		// A null exception is dropped, so the list holds only non-null exceptions.
		if( e != null ){
			sourceExceptions.addElement(new SourceException(e, info));
		}
	}
	/**
	 * Gets the first source exception.
	 * @return the first source exception, or null if there is none
	 */
	public Exception getException() {
		Exception e = null;
		Enumeration enumeration = sourceExceptions.elements();
		// The first source added is returned; later ones are not looked at.
		if (enumeration.hasMoreElements()) {
			SourceException se = (SourceException)enumeration.nextElement();
			e = se.exception;
		}
		return e;
	}

	/**
	 * Gets the exception tag in manner of the EMAS.
	 * ex) ("ProcessingFailure", "NotDefined", "AlreadyDefined", "NotAccepted",
	 * "SecurityViolation", "UnsupportedQos", "TransactionFailure")
	 * @return the tag
	 */
	public String getExceptionTag(){
		Exception e = getException();
		// Also returned when there is no source exception, because null matches no instanceof.
		String tag=unknownTag;
		if(e instanceof ProcessingFailure) {
			ProcessingFailure ePF = (ProcessingFailure)e;
			String reason = ePF.reason;
			int index = reason.indexOf("TAG");
			// A "TAG" at index 0 counts as absent and gives the plain class tag.
			if(index > 0){
				// The tag starts six characters after the "T" of "TAG" and ends before the next
				// double quote, e.g. xTAG":"Busy" gives Busy.
				String tmpString = reason.substring(index+6);
				index = tmpString.indexOf('\"');
				tag = tmpString.substring(0, index);
			} else
				tag = "ProcessingFailure";
		} else if(e instanceof NotDefined) {
			tag = "NotDefined";
		} else if(e instanceof AlreadyDefined){
			tag = "AlreadyDefined";
		} else if(e instanceof SecurityViolation) {
			tag = "SecurityViolation";
		} else if(e instanceof NotAccepted) {
			tag = "NotAccepted";
		} else if(e instanceof UnsupportedQoS){
			tag = "UnsupportedQos";
		} else if(e instanceof TransactionFailure) {
			tag = "TransactionFailure";
		}
		return tag;
	}
	/**
	 * Creates a String that contains information about this exception.
	 * info depends on the exception types.
	 */
	public String toString() {

		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		StringBuffer buffer = new StringBuffer();

		buffer.append( getMessage() );
		buffer.append( "\n" );

		Enumeration enumeration = sourceExceptions.elements();
		SourceException se = null;
		while( enumeration.hasMoreElements() ) {

			se = (SourceException)enumeration.nextElement();

			// Get the stack trace
			sw.getBuffer().setLength(0);
			se.exception.printStackTrace(pw);

			// We append this to the result String and add a new line.
			buffer.append( se.exception.toString() );
			buffer.append( "\n" );

			buffer.append( se.info  );

			// Append the reason only if it is not already in the text
			String r = getReason(se.exception);
			// An empty reason is found at index 0 and so is never appended.
			if(-1 == buffer.toString().indexOf(r)){
				buffer.append( "\n" );
				buffer.append( r );
			}

			// We append the stack trace
			buffer.append( "\n" );
			buffer.append(BaseException.stackTraceTag);
			buffer.append(sw.toString());
		}

		return buffer.toString();
	}

	/**
	 * Gets the reason carried by the exception.
	 * @param e
	 * @return the reason, or an empty string for other exceptions
	 */
	public String getReason(Exception e) {

		// Other exception types give the empty string.
		String reason = "";

		if( e instanceof ProcessingFailure ) {
			reason = ((ProcessingFailure)e).reason;
		} else if( e instanceof NotDefined ) {
			reason = ((NotDefined)e).info;
		} else if( e instanceof AlreadyDefined ) {
			reason = ((AlreadyDefined)e).info ;
		} else if( e instanceof SecurityViolation ) {
			reason = ((SecurityViolation)e).reason;
		} else if( e instanceof NotAccepted ) {
			reason = ((NotAccepted)e).info;
		} else if( e instanceof TransactionFailure ) {
			reason = ((TransactionFailure)e).reason;
		} else if( e instanceof UnsupportedQoS ) {
			reason = "Supported QoS:";
			short suppQs[]= ((UnsupportedQoS)e).supportedQoS;
			for (int i=0; i<suppQs.length; i++){
				// A value combining several bits matches no case and adds nothing, e.g. 0x03 is
				// skipped.
				switch(suppQs[i]){
				case QOS_NONE:
					reason += " QOS_NONE";
					break;
				case QOS_MIBS:
					reason += " QOS_MIBS";
					break;
				case QOS_NOTIFICATIONS:
					reason += " QOS_NOTIFICATIONS";
					break;
				case QOS_MG:
					reason += " QOS_MG";
					break;
				case QOS_HOPPER_SL:
					reason += " QOS_HOPPER_SL";
					break;
				case QOS_FINEGRAINED:
					reason += " QOS_FINEGRAINED";
					break;
				case QOS_DISTRIBUTION:
					reason += " QOS_DISTRIBUTION";
					break;
				}
			}
		}

		return reason;
	}

	private void initialize() {
		sourceExceptions = new Vector();
	}

	/**
	 * The stack trace tag.
	 */
	public static final String stackTraceTag = "stack trace = ";

	/**
	 * The unknown tag.
	 */
	public static final String unknownTag = "Unknown";
}
