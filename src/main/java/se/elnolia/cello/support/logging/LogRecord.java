/*
 * Carries one log event's level, message, source, parameters, thrown exception, bundle and timing.
 * The constructor stamps each record, under the class lock, with a process-wide increasing
 * sequence number and a small per-thread id, and takes the timestamp after that. Custom
 * serialization writes the exception's stack-trace text, a version pair, and the parameters as
 * strings; reading checks the major version and reloads the resource bundle by name.
 */
package se.elnolia.cello.support.logging;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class LogRecord implements Serializable {

	private static final long serialVersionUID = -7433013910362921114L;

	/**
	 * Increments only under the LogRecord.class lock, so the first record gets 0, the next 1, and
	 * so on.
	 */
	private static long globalSequenceNumber;

	/**
	 * Thread ids are local to this class: a thread's first record gets the next number, starting
	 * at 10, kept in threadIdHolder for its later records.
	 */
	private static int nextThreadIndex=10;

	private static ThreadLocal threadIdHolder=new ThreadLocal();

	private Level level;

	private long sequenceNumber;

	private String sourceClassName;

	private String sourceMethodName;

	private String message;

	/**
	 * Transient because writeObject writes these by hand as strings.
	 */
	private transient Object[] parameters;

	private int threadId;

	private long millis;

	private Throwable thrown;

	private String loggerName;

	private String resourceBundleName;

	/**
	 * Transient; readObject rebuilds it from resourceBundleName.
	 */
	private transient ResourceBundle resourceBundle;

	/**
	 * Cached stack-trace text of thrown, computed on first request and included in serialized
	 * form.
	 */
	private String thrownBackTrace;

	public LogRecord(Level level,String message) {

		if(level==null) {throw new NullPointerException();}

		this.level=level;
		this.message=message;
		synchronized(LogRecord.class) {
			sequenceNumber=globalSequenceNumber++;
			Integer threadInteger=(Integer)threadIdHolder.get();
			if(threadInteger==null) {
				threadInteger=new Integer(nextThreadIndex++);
				threadIdHolder.set(threadInteger);}
			threadId=threadInteger.intValue();}
		millis=System.currentTimeMillis();
		}

	public String getLoggerName() {return loggerName;}

	public void setLoggerName(String name) {loggerName=name;}

	public ResourceBundle getResourceBundle() {return resourceBundle;}

	public void setResourceBundle(ResourceBundle bundle) {
		resourceBundle=bundle;}

	public String getResourceBundleName() {return resourceBundleName;}

	public void setResourceBundleName(String name) {resourceBundleName=name;}

	public Level getLevel() {return level;}

	public void setLevel(Level level) {
		if(level==null) {throw new NullPointerException();}
		this.level=level;}

	public long getSequenceNumber() {return sequenceNumber;}

	public void setSequenceNumber(long seq) {sequenceNumber=seq;}

	public String getSourceClassName() {return sourceClassName;}

	public void setSourceClassName(String sourceClassName) {
		this.sourceClassName=sourceClassName;}

	public String getSourceMethodName() {return sourceMethodName;}

	public void setSourceMethodName(String sourceMethodName) {
		this.sourceMethodName=sourceMethodName;}

	public String getMessage() {return message;}

	public void setMessage(String message) {this.message=message;}

	public Object[] getParameters() {return parameters;}

	public void setParameters(Object parameters[]) {
		this.parameters=parameters;}

	public int getThreadID() {return threadId;}

	public void setThreadID(int threadID) {threadId=threadID;}

	public long getMillis() {return millis;}

	public void setMillis(long millis) {this.millis=millis;}

	public Throwable getThrown() {return thrown;}

	/**
	 * Cached after the first call, so a later setThrown does not change the returned text.
	 */
	public String getThrownBackTrace() {
		if(thrownBackTrace!=null) {return thrownBackTrace;}
		if(thrown==null) {return null;}
		StringWriter sw=new StringWriter();
		PrintWriter pw=new PrintWriter(sw);
		thrown.printStackTrace(pw);
		pw.close();
		thrownBackTrace=sw.toString();
		return thrownBackTrace;}

	public void setThrown(Throwable thrown) {this.thrown=thrown;}

	private void writeObject(ObjectOutputStream out) throws IOException {
		// Fills the cache before the default fields are written, so the backtrace string travels
		// with the record.
		getThrownBackTrace();
		out.defaultWriteObject();
		out.writeByte(1);
		out.writeByte(0);
		// -1 marks a null array, which keeps it distinct from an empty array of length 0.
		if(parameters==null) {out.writeInt(-1);return;}
		out.writeInt(parameters.length);
		for(int ix=0;ix<parameters.length;ix++) {
			// Non-null parameters are replaced by their toString, so a deserialized record holds
			// Strings, not the original objects.
			if(parameters[ix]==null) {out.writeObject(null);}
			else {out.writeObject(parameters[ix].toString());}}}

	private void readObject(ObjectInputStream in)
		throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		byte major=in.readByte();
		byte minor=in.readByte();
		// Only the major version must be 1; any minor version is accepted.
		if(major!=1) {
			throw new IOException("LogRecord: bad version: "+major+"."+minor);}
		int len=in.readInt();
		if(len==-1) {parameters=null;}
		else {
			parameters=new Object[len];
			for(int ix=0;ix<parameters.length;ix++) {
				parameters[ix]=in.readObject();}}
		// A bundle that cannot be found leaves resourceBundle null instead of failing
		// deserialization.
		if(resourceBundleName!=null) {
			try {resourceBundle=ResourceBundle.getBundle(resourceBundleName);}
			catch(MissingResourceException ex) {resourceBundle=null;}}
		}

}
