/*
 * Defines named integer severity levels and keeps every constructed Level in one shared registry
 * guarded by the Level.class lock. parse resolves a string against that registry, first by name
 * and then by numeric value, and creates and registers a new Level for an unknown number.
 * Deserialized levels are swapped for the registered instance with the same name and value.
 * Equality and hashing use only the integer value.
 */
package se.elnolia.cello.support.logging;

import java.io.Serializable;
import java.util.ArrayList;

public class Level implements Serializable {

	private static final long serialVersionUID = 5815062377888870558L;

	/**
	 * Registry of every Level built or deserialized; each access holds the Level.class lock, which
	 * static synchronized parse also takes.
	 */
	private static ArrayList known = new ArrayList();

	private final String name;

	private final int value;

	public static final Level OFF = new Level("OFF",Integer.MAX_VALUE);

	public static final Level SEVERE = new Level("SEVERE",1000);

	public static final Level WARNING = new Level("WARNING",900);

	public static final Level INFO = new Level("INFO",800);

	public static final Level CONFIG = new Level("CONFIG",700);

	public static final Level FINE = new Level("FINE",500);

	public static final Level FINER = new Level("FINER",400);

	public static final Level FINEST = new Level("FINEST",300);

	public static final Level ALL = new Level("ALL",Integer.MIN_VALUE);

	protected Level(String name,int value) {
		this.name=name;
		this.value=value;
		synchronized(Level.class) {known.add(this);}
	}

	public final String toString() {return name;}

	public final int intValue() {return value;}

	/**
	 * Returns the registered instance with the same name and value, so identity checks against the
	 * constants still work after deserialization; an unmatched level is registered instead.
	 */
	private Object readResolve() {
		synchronized(Level.class) {
			for(int i=0;i<known.size();i++) {
				Level other=(Level)known.get(i);
				if(name.equals(other.name)&&
				   value==other.value) {return other;}}
			known.add(this);
			return this;}}

	public static synchronized Level parse(String name)
		throws IllegalArgumentException {
		// throws NullPointerException for a null name
		name.length();
		// Exact, case-sensitive names are tried before numbers, so "INFO" returns INFO but "info"
		// throws.
		for(int i=0;i<known.size();i++) {
			Level l=(Level)known.get(i);
			if(name.equals(l.name)) {return l;}}
		try {
			// A number reuses any registered level with that value, so "800" returns INFO, while
			// "850" creates and registers a level named "850".
			int i=Integer.parseInt(name);
			for(int j=0;j<known.size();j++) {
				Level l=(Level)known.get(j);
				if(l.value==i) {return l;}}
			return new Level(name,i);}
		catch(NumberFormatException e) {
			throw new IllegalArgumentException("Bad level \""+name+"\"");}}

	/**
	 * Compares value only, so a level named "X" with value 800 equals INFO; a null or non-Level
	 * argument throws inside the try and yields false.
	 */
	public boolean equals(Object other) {
		try {
			Level ol=(Level)other;
			return ol.value==value;}
		catch(Exception e) {}
		return false;}

	public int hashCode() {return value;}

}
