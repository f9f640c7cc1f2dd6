/*
 * Holds an output handler's shared settings: level, filter, formatter, encoding and the last
 * stored exception. Subclasses implement publish, flush and close. The setters for formatter,
 * encoding, filter and level first call checkAccessRight, which asks the LogManager to check
 * access while sealed is true. isLoggable is the gate a record passes before output: first the
 * level test, then the filter, if one is set.
 */
package se.elnolia.cello.support.logging;

import java.io.UnsupportedEncodingException;

import java.nio.charset.Charset;

public abstract class Handler {
	/**
	 * The integer value of OFF, cached so isLoggable can recognise a handler switched off.
	 */
	private static final int offValue = Level.OFF.intValue();
	private LogManager manager = LogManager.getLogManager();
	private Filter filter;
	private Formatter format;
	private Level logLevel = Level.ALL;
	private Exception lastException;
	private String encoding;
	boolean sealed = true;
	protected Handler() {
	}
	public abstract void publish(LogRecord logRecord);

	public abstract void flush();

	public abstract void close() throws SecurityException;

	public void setFormatter(Formatter newFormat)
			throws SecurityException {
		checkAccessRight();
		// Throws NullPointerException for a null formatter before anything is stored.
		newFormat.getClass();
		format = newFormat;
	}

	public Formatter getFormatter() {
		return format;
	}

	public void setEncoding( String encoding )
			throws SecurityException, UnsupportedEncodingException {
		checkAccessRight();
		if (encoding != null) {
			// Looked up only to fail with UnsupportedEncodingException for an unknown or illegal
			// name before it is stored. A null name is stored without this check.
			try {
				Charset.forName(encoding);
			} catch (IllegalArgumentException e) {
				throw new UnsupportedEncodingException(encoding);
			}
		}
		this.encoding = encoding;
		return;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setFilter(Filter newFilter) throws SecurityException {
		checkAccessRight();
		filter = newFilter;
	}

	public Filter getFilter() {
		return filter;
	}

	public Exception getException() {
		// Flushes before returning the exception last stored through setException.
		flush();
		return lastException;
	}

	protected void setException(Exception exception) {
		lastException = exception;
	}

	public synchronized void setLevel( Level newLevel )
			throws SecurityException {
		// The null test runs before the access check, so a null level fails even when access would
		// be denied.
		if (newLevel == null) {
			throw new NullPointerException();
		}
		checkAccessRight();
		logLevel = newLevel;
	}

	public synchronized Level getLevel() {
		return logLevel;
	}

	public boolean isLoggable(LogRecord record) {
		int levelValue = getLevel().intValue();
		// For example, a handler level of 800 rejects a record at 500. A level of OFF rejects
		// every record, even one logged at OFF, though that record passes the first test.
		if ((record.getLevel().intValue() < levelValue) || (levelValue == offValue)) {
			return false;
		}
		Filter filter = getFilter();
		if (filter == null) {
			return true;
		}
		return filter.isLoggable(record);
	}

	void checkAccessRight() throws SecurityException {
		// The access check runs only while sealed is true.
		if (sealed) {
			manager.checkAccess();
		}

	}
}
