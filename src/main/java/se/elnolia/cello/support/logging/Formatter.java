/*
 * Turns a log record into text. Subclasses supply format, and formatMessage builds the message
 * text in two steps: it first looks the record's message up as a key in the record's resource
 * bundle, falling back to the raw message, then fills MessageFormat placeholders from the record's
 * parameters. Head and tail default to empty strings.
 */
package se.elnolia.cello.support.logging;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public abstract class Formatter {

	protected Formatter() {
	}

	public abstract String format(LogRecord logRecord);

	public String getHead(Handler handler) {
		return "";
	}

	public String getTail(Handler handler) {
		return "";
	}
	/**
	 * With no bundle the message passes through unchanged; a missing key also keeps the raw
	 * message.
	 */
	private String getFormatMessage(LogRecord logRecord, String formatMessage) {
		ResourceBundle bundle = logRecord.getResourceBundle();
		if (bundle != null) {
			try {
				formatMessage = bundle.getString(logRecord.getMessage());
			} catch (MissingResourceException ex) {
				formatMessage = logRecord.getMessage();
			}
		}
		return formatMessage;
	}
	private String returnFormatMessage(LogRecord logRecord, String formatMessage) {
		try {
			Object recordParameters[] = logRecord.getParameters();
			if ((recordParameters == null) || (recordParameters.length == 0))
				return formatMessage;
			// Parameters are applied only when the text contains "{0". For example, "Node {0}
			// down" with parameter "A" gives "Node A down". Any formatting exception returns the
			// text unformatted.
			if (formatMessage.indexOf("{0") < 0)
				return formatMessage;
			else
				return MessageFormat.format(formatMessage, recordParameters);
		} catch (Exception exc) {
			return formatMessage;
		}
	}

	public synchronized String formatMessage(LogRecord logRecord) {
		String formatMessage = logRecord.getMessage();
		formatMessage = getFormatMessage(logRecord, formatMessage);
		formatMessage = returnFormatMessage(logRecord, formatMessage); 
		return formatMessage;
	}
}
