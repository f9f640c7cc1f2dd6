package se.elnolia.cello.support.logging;

/**
 * Decides, after the level check, whether a handler publishes a record.
 */
public interface Filter {

	public boolean isLoggable(LogRecord record);
}
