package se.elnolia.cello.support.logging;

import java.security.BasicPermission;

/**
 * The permission a security manager checks before the logging configuration is changed
 * ("control").
 */
public final class LoggingPermission extends BasicPermission {

	private static final long serialVersionUID = 1L;

	public LoggingPermission(String name, String actions) {
		super(name, actions);
	}
}
