package se.elnolia.cello.support.logging;

/**
 * A named logger. LogManager keeps it in its tree by name and sets its level when a level is set
 * for its name or a parent's.
 */
public class Logger {

	private final String name;

	Level level;

	protected Logger(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public synchronized void setLevel(Level newLevel) {
		level = newLevel;
	}
}
