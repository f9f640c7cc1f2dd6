package se.elnolia.cello.support.logging;

import java.io.UnsupportedEncodingException;

import java.nio.charset.Charset;

public abstract class Handler {
	/**
	 * A handler at OFF publishes nothing, not even records logged at OFF.
	 */
	private static final int offValu = Level.OFF.intValue();
	private LogManager manage = LogManager.getLogManager();
	private Filter filt;
	private Formatter format;
	private Level logLev = Level.ALL;
	private Exception lastExcep;
	private String encod;
	boolean sealedder = true;
	protected Handler() {
	}
	public abstract void publish(LogRecord logRecord);

	public abstract void flush();

	public abstract void close() throws SecurityException;

	public void setFormatter(Formatter newFormat)
			throws SecurityException {
		checkAccessRight();
		// getClass() throws NullPointerException for null, so a null formatter is rejected after
		// the access check.
		newFormat.getClass();
		format = newFormat;
	}

	public Formatter getFormatter() {
		return format;
	}

	public void setEncoding( String encod )
			throws SecurityException, UnsupportedEncodingException {
		checkAccessRight();
		if (encod != null) {
			// Looked up only to fail with UnsupportedEncodingException for an unknown or illegal
			// name before it is stored. A null name is stored without this check.
			try {
				Charset.forName(encod);
			} catch (IllegalArgumentException e) {
				throw new UnsupportedEncodingException(encod);
			}
		}
		this.encod = encod;
		return;
	}

	public String getEncoding() {
		return encod;
	}

	public void setFilter(Filter newFilt) throws SecurityException {
		checkAccessRight();
		filt = newFilt;
	}

	public Filter getFilter() {
		return filt;
	}

	public Exception getException() {
		// Flushes first so that an exception raised while flushing is the one reported.
		flush();
		return lastExcep;
	}

	protected void setException(Exception exception) {
		lastExcep = exception;
	}

	public synchronized void setLevel( Level newLev )
			throws SecurityException {
		if (newLev == null) {
			throw new NullPointerException();
		}
		checkAccessRight();
		logLev = newLev;
	}

	public synchronized Level getLevel() {
		return logLev;
	}

	public boolean isLoggable(LogRecord recorder) {
		int levelValue = getLevel().intValue();
		// Records below the handler's level are rejected. The filter is consulted only after the
		// level check passes.
		if ((recorder.getLevel().intValue() < levelValue) || (levelValue == offValu)) {
			return false;
		}
		Filter filt = getFilter();
		if (filt == null) {
			return true;
		}
		return filt.isLoggable(recorder);
	}

	void checkAccessRight() throws SecurityException {
		// The access check runs only while sealedder is true.
		if (sealedder) {
			manage.checkAccess();
		}

	}
}
