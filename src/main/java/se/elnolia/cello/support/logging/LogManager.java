/*
 * Process-wide logging manager, built once in the static initializer as either a subclass named by
 * a system property or the default class, and then configured. It keeps a tree of dotted logger
 * names whose nodes hold a level and a weak reference to a registered Logger, plus a list of
 * global handlers that publish and flush fan out to. Configuration resets handlers and properties,
 * loads properties, creates handlers and config classes, then notifies listeners. Loading
 * properties sets levels as a side effect, because any key ending in ".level" is applied to the
 * logger tree while it is stored. Mutating calls go through checkAccess, which demands a "control"
 * LoggingPermission only when a security manager is installed.
 */
package se.elnolia.cello.support.logging;

import java.security.Permission;

import se.elnolia.cello.support.gui.guilib.infra.EmasSystemProperties;

public class LogManager {

	static {
		// With a security manager, setup runs inside doPrivileged so the property read, class
		// loading and file access use this class's permissions rather than the first caller's.
		if(System.getSecurityManager()==null) {
			initialize();}
		else {
			java.security.AccessController.doPrivileged(
				new java.security.PrivilegedAction() {
					public Object run() {
						initialize();
						return null;}});}}

	/**
	 * Null before initialize completes and again after dispose.
	 */
	private static LogManager manager;

	private java.util.Vector handlers=new java.util.Vector();

	private java.util.Properties properties=new LogProperties();

	private
	java.beans.PropertyChangeSupport
		changeSupport=new java.beans.PropertyChangeSupport(
			LogManager.class);

	private LogNode rootLog=new LogNode();

	/**
	 * One segment of a dotted name; the logger is held weakly, so once it is collected getLogger
	 * returns null and addLogger can register another logger under the same name.
	 */
	private static class LogNode {

		java.util.HashMap children;

		java.lang.ref.WeakReference loggerRef;

		Level level=Level.INFO;

		Logger getLogger() {
			if(loggerRef==null) {return null;}
			return (Logger)loggerRef.get();}

		void setLogger(Logger l) {
			loggerRef=new java.lang.ref.WeakReference(l);}

		/**
		 * Overwrites the level on this node and every descendant, including levels set lower down
		 * earlier, and pushes it to each live logger.
		 */
		void walkAndSet(Level level) {
			this.level=level;
			Logger l=getLogger();
			if(l!=null) {l.setLevel(level);}
			if(children==null) {return;}
			java.util.Iterator vals=children.values().iterator();
			while(vals.hasNext()) {
				LogNode node=(LogNode)vals.next();
				node.walkAndSet(level);}}
			
		/**
		 * Unlinks this node and its direct children; deeper nodes are dropped only because the
		 * child maps are cleared.
		 */
		public void dispose() {
			if(children!=null) {
				java.util.Iterator vals=children.values().iterator();
				while(vals.hasNext()) {
					LogNode node=(LogNode)vals.next();
					node.clean();}}
			clean();}

		public void clean() {
			if(children!=null) {children.clear();}
			loggerRef=null;
			children=null;}

		}

	/**
	 * Snapshots names at construction, so later loggers are not seen. Only nodes with a live
	 * logger are listed, the root as "", in HashMap order.
	 */
	private static class LogEnumerator implements java.util.Enumeration {

		private java.util.Vector names;

		private int index=0;

		private LogEnumerator(LogNode root) {
			names=new java.util.Vector();
			addTree(root,"");}

		private void addTree(LogNode node,String path) {
			if(node.getLogger()!=null) {names.addElement(path);}
			if(node.children==null) {return;}
			java.util.Iterator ks=node.children.keySet().iterator();
			while(ks.hasNext()) {
				String key=(String)ks.next();
				LogNode child=(LogNode)node.children.get(key);
				String childPath;
				if(path.length()==0) {childPath=key;}
				else {childPath=path+"."+key;}
				addTree(child,childPath);}}

		public boolean hasMoreElements() {
			return index<names.size();}

		public Object nextElement() {
			if(index>=names.size()) {throw new java.util.NoSuchElementException();}
			Object result=names.elementAt(index);
			index++;
			return result;}

		}

	/**
	 * Failures to build a named manager class are printed and fall back to the default manager;
	 * configuration errors are printed, not thrown.
	 */
	static void initialize() {

		String cname=null;
		try {
			java.security.PrivilegedAction
				act=new java.security.PrivilegedAction() {
					public Object run() {
						return System.getProperty(
							"se.elnolia.cello.support.logging.manager");}};
			cname=(String)java.security.AccessController.doPrivileged(act);
			if(cname!=null) {
				Class clazz=Class.forName(cname);
				manager=(LogManager)clazz.newInstance();}}
		catch(Exception E) {
			System.err.println(
				"Could not load Logmanager \""+cname+"\"");
			E.printStackTrace();}

		if(manager==null) {manager=new LogManager();}

		try {manager.readConfiguration();}
		catch(Exception E) {
			System.err.println("Can't read logging configuration:");
			System.err.println(""+E);}

		}

	protected LogManager() {}

	public static LogManager getLogManager() {return manager;}

	public void addPropertyChangeListener(java.beans.PropertyChangeListener l)
		throws SecurityException {
		checkAccess();
		changeSupport.addPropertyChangeListener(l);}

	public void removePropertyChangeListener(
		java.beans.PropertyChangeListener l) throws SecurityException {
		checkAccess();
		changeSupport.removePropertyChangeListener(l);}

	/**
	 * Keeps the first live logger for a name: a second logger with the same name returns false and
	 * is not stored.
	 */
	public synchronized boolean addLogger(Logger l) {

		// throws NullPointerException for a logger without a name
		l.getName().length();

		LogNode node=findNode(l.getName(),true);
		if(node.getLogger()==null) {
			node.setLogger(l);
			return true;}

		return false;}

	/**
	 * Walks one dot-separated segment at a time, so "a.b.c" visits "a", "b", "c". Because only a
	 * dot after position 0 splits, "a..b" yields "a" and ".b". New nodes copy the parent's current
	 * level. A null or empty name means the root. Without create, it returns null at the first
	 * missing segment.
	 */
	private LogNode findNode(String name,boolean create) {

		if((name!=null)&&(!name.equals(""))) {
			LogNode node=rootLog;
			while(name.length()>0) {
				int i=name.indexOf(".");
				String part;
				if(i>0) {
					part=name.substring(0,i);
					name=name.substring(i+1);}
				else {
					part=name;
					name="";}
				if(node.children==null) {
					if(create==false) {return null;}
					node.children=new java.util.HashMap();}
				LogNode child=(LogNode)node.children.get(part);
				if(child==null) {
					if(create==false) {return null;}
					child=new LogNode();
					node.children.put(part,child);
					child.level=node.level;}
				node=child;}
			return node;}
		else {
			return rootLog;}}

	public synchronized Logger getLogger(String name) {
		LogNode node=findNode(name,false);
		if(node==null) {return null;}
		return node.getLogger();}

	/**
	 * Creates the path so loggers added later under this name inherit the level.
	 */
	public synchronized void setLevel(String name,Level level)
		throws SecurityException {
		if((level==null)||(name==null)) {throw new NullPointerException();}
		checkAccess();
		LogNode node=findNode(name,true);
		node.walkAndSet(level);}

	/**
	 * Returns the level of the deepest existing node on the path without creating nodes: with "a"
	 * at FINE and no "a.b", getLevel("a.b.c") gives FINE. A null name throws NullPointerException.
	 */
	public synchronized Level getLevel(String name) {
		LogNode node=rootLog;
		Level result=rootLog.level;
		while((node!=null)&&(name.length()>0)) {
			int i=name.indexOf(".");
			String part;
			if(i>0) {
				part=name.substring(0,i);
				name=name.substring(i+1);}
			else {
				part=name;
				name="";}
			if(node.children==null) {break;}
			node=(LogNode)node.children.get(part);
			if(node==null) {break;}
			result=node.level;}
		return result;}

	public synchronized void addGlobalHandler(Handler handler)
		throws SecurityException {
		if(handler==null) {
			throw new NullPointerException();}
		checkAccess();
		// Duplicates are not checked, so a handler added twice receives each record twice.
		handlers.add(handler);}

	public synchronized void removeGlobalHandler(Handler handler)
		throws SecurityException {
		checkAccess();
		handlers.remove(handler);}

	public synchronized void removeAllGlobalHandlers() throws SecurityException {
		checkAccess();
		handlers.clear();}

	/**
	 * Returns a copy, so callers cannot change the manager's list.
	 */
	public synchronized Handler[] getGlobalHandlers()
		throws SecurityException {
		checkAccess();
		Handler[] result=new Handler[handlers.size()];
		handlers.copyInto(result);
		return result;}

	public synchronized java.util.Enumeration getLoggerNames() {
		return new LogEnumerator(rootLog);}

	/**
	 * Source order: a config class property (if it instantiates, nothing else is read), then a
	 * file path property, then the bundled resource. reset runs first, so old handlers are closed
	 * on every path.
	 */
	public void readConfiguration() throws java.io.IOException, SecurityException {

		checkAccess();

		reset();

		java.io.InputStream input;

		String cname=EmasSystemProperties
						.getProperty(
							"se.elnolia.cello.support.logging.config.class");
		if(cname!=null) {
			try {
				Class clazz=Class.forName(cname);
				clazz.newInstance();
				return;}
			catch(Exception E) {
				System.err.println(
					"Logging configuration class \""+cname+"\" failed");
				System.err.println(""+E);}}

		String fname=EmasSystemProperties
						.getProperty(
							"se.elnolia.cello.support.logging.config.file");
		if(fname!=null) {
			input=new java.io.FileInputStream(fname);}
		else {
			fname="/se/elnolia/cello/support/logging/resources/logging.properties";

			input=getClass().getResourceAsStream(fname);}

		java.io.BufferedInputStream bis=new java.io.BufferedInputStream(input);
		// The finally block closes the underlying stream rather than the buffered wrapper.
		try {readConfiguration(bis);}
		finally {if(input!=null) {input.close();}}}

	/**
	 * Starts with empty properties but leaves levels in the logger tree as they are. Each handler
	 * is removed through removeGlobalHandler, which checks access, and is then closed; close
	 * errors are discarded.
	 */
	private void reset() {

		properties=new LogProperties();

		while(handlers.size()>0) {
			Handler handler=(Handler)handlers.elementAt(0);
			removeGlobalHandler(handler);
			try {handler.close();}
			catch(Exception E) {/* hide */}}}

	/**
	 * Splits on whitespace and commas and drops empty pieces: "a.H, b.H  c.H" gives "a.H", "b.H",
	 * "c.H".
	 */
	private String[] parseClassNames(String propertyName) {
		String cnames=properties.getProperty(propertyName,"");
		cnames=cnames.trim();
		int index=0;
		java.util.Vector result=new java.util.Vector();
		while(index<cnames.length()) {
			int ix=index;
			while((ix<cnames.length())&&
				  (!Character.isWhitespace(cnames.charAt(ix)))&&
				  (cnames.charAt(ix)!=',')) {
				ix++;}
			String word=cnames.substring(index,ix);
			index=ix+1;
			word=word.trim();
			if(word.length()==0) {continue;}
			result.add(word);}
		return (String[])result.toArray(new String[result.size()]);}

	public void readConfiguration(java.io.InputStream input)
		throws java.io.IOException, SecurityException {

		checkAccess();
		reset();
		// Each loaded entry passes through LogProperties.put, so ".level" keys are applied to the
		// tree before any handler exists.
		properties.load(input);

		String[] names=parseClassNames("handlers");
		for(int i=0;i<names.length;i++) {
			String word=names[i];
			try {
				Class clazz=Class.forName(word);
				Handler handler=(Handler)clazz.newInstance();
				addGlobalHandler(handler);
				try {
					// This key also ends in ".level", so while loading, put has already set a
					// logger-tree level on a node named after the handler class.
					String levelName=properties.getProperty(word+".level");
					if(levelName!=null) {
						handler.setLevel(Level.parse(levelName));}}
				catch(Exception E) {
					/* ignore */}}
			catch(Exception E) {
				System.err.println("Can't load log handler \""+word+"\"");
				System.err.println(""+E);
				E.printStackTrace();}}

		names=parseClassNames("config");
		for(int i=0;i<names.length;i++) {
			String word=names[i];
			try {
				Class clazz=Class.forName(word);
				clazz.newInstance();}
			catch(Exception E) {
				System.err.println("Can't load config class \""+word+"\"");
				System.err.println(""+E);}}

		// A null property name notifies every registered listener.
		changeSupport.firePropertyChange(null,null,null);
		}

	public String getProperty(String name) {
		return properties.getProperty(name);}

	String getStringProperty(String name,String defaultValue) {
		String val=getProperty(name);
		if(val==null) {return defaultValue;}
		return val.trim();}

	int getIntProperty(String name,int defaultValue) {
		String val=getProperty(name);
		if(val==null) {return defaultValue;}
		try {return Integer.parseInt(val.trim());}
		catch(Exception ex) {return defaultValue;}}

	/**
	 * A missing or unparsable value returns the default, never an exception.
	 */
	Level getLevelProperty(String name,Level defaultValue) {
		String val=getProperty(name);
		if(val==null) {return defaultValue;}
		try {return Level.parse(val.trim());}
		catch(Exception e) {return defaultValue;}}

	/**
	 * Any failure, such as an unknown class or a wrong type, returns the default.
	 */
	Filter getFilterProperty(String name,Filter defaultValue) {
		String val=getProperty(name);
		try {
			if(val==null) {return defaultValue;}
			Class clazz=Class.forName(val);
			return (Filter)clazz.newInstance();}
		catch(Exception ex) {}
		return defaultValue;}

	Formatter getFormatterProperty(String name,Formatter defaultValue) {
		String val=getProperty(name);
		try {
			if(val==null) {return defaultValue;}
			Class clazz=Class.forName(val);
			return (Formatter)clazz.newInstance();}
		catch(Exception ex) {}
		return defaultValue;}

	/**
	 * Runs under the manager lock in the order handlers were added; an exception from one handler
	 * is not caught here, and the remaining handlers are skipped.
	 */
	public synchronized void publish(LogRecord rec) {
		for(int i=0;i<handlers.size();i++) {
			Handler handler=(Handler)handlers.elementAt(i);
			handler.publish(rec);}}

	public synchronized void flush() {
		for(int i=0;i<handlers.size();i++) {
			Handler handler=(Handler)handlers.elementAt(i);
			handler.flush();}}

	/**
	 * The static initializer does not run again, so getLogManager returns null from then on.
	 */
	public static void dispose() {
		if(manager!=null) {
			manager.cleanup();
			manager=null;}}

	/**
	 * Leaves handlers, properties and the root null, so this instance must not be used afterwards.
	 */
	public void cleanup() {
		flush();
		reset();
		handlers=null;
		properties=null;
		rootLog.dispose();
		rootLog=null;}

	private class LogProperties extends java.util.Properties {

		private static final long serialVersionUID = -8689417385463056463L;

		/**
		 * The entry is stored first, then a key such as "a.b.level" with value "FINE" strips its
		 * six-character suffix and calls setLevel("a.b", FINE); a bare ".level" targets the root.
		 * A bad value is printed, but the entry stays stored.
		 */
		public Object put(Object key,Object value) {
			Object result=super.put(key,value);
			String skey=(String)key;
			if((skey.endsWith(".level"))==false) {return result;}
			int ix=skey.length()-6;
			String name=skey.substring(0,ix);
			String sval=(String)value;
			Level level;
			try {level=Level.parse(sval);}
			catch(Exception e) {
				System.err.println("Bad level value for property: "+skey);
				return result;}
			setLevel(name,level);
			return result;}

		}

	private Permission ourPermission
						   =new LoggingPermission(
								"control",null);

	public void checkAccess() throws SecurityException {
		SecurityManager security=System.getSecurityManager();
		if(security==null) {return;}
		security.checkPermission(ourPermission);}

	}
