package se.elnolia.cello.support.logging;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Passes a record when its first parameter's text is a listed ldn or starts with a wildcard
 * prefix. With nothing configured, every record passes.
 */
public class LDNFilter implements Filter{
	private static Vector ldnList;
	private static Vector wildCardList;
	static {
		// Get the LogManager instance
		LogManager manager = LogManager.getLogManager();
		// Get the ldn list initially and process the string.
		String ldnProperty = manager.getProperty("filter.LDNFilter.ldn");
		ldnProperty=(ldnProperty==null) ? "" : ldnProperty.trim();
		int index=0;
		ldnList = new Vector();
		wildCardList = new Vector();
		while (index<ldnProperty.length())	{
			int end=index;
			// Entries are split on whitespace or ';'. For example, "a;b* c" gives ldnList [a, c]
			// and wildCardList [b]. Empty words from repeated separators are skipped.
			for (; end<ldnProperty.length() && !Character.isWhitespace(ldnProperty.charAt(end)) && ldnProperty.charAt(end)!=';'; end++);
			String word=ldnProperty.substring(index, end);
			index=end+1;	//Skip the separator
			word=word.trim();
			if (word.length()==0) {
				continue;
			}
			if (word.endsWith("*")) {
				// Add to the wildcard list after removing the wildcard character '*'
				wildCardList.add(word.substring(0, word.length() - 1));
			} else {
				ldnList.add(word);
			}
		}
	}
	private boolean isInWildCardList(String ldn) {
		boolean returnValue = false;
		for (Enumeration e = wildCardList.elements(); e.hasMoreElements();) {
			String prefix = (String) e.nextElement();
			if (ldn.startsWith(prefix)) {
				//means this entry is present in the wildCardList Vector
				returnValue = true;
				break;
			}
		}
		return returnValue;
	}
	public boolean isLoggable(LogRecord record) {
		boolean loggable = false;
		if (ldnList.isEmpty() && wildCardList.isEmpty()) {
			loggable = true;
		} else {
			Object params[] = record.getParameters();
			// Records with no parameters pass even when a list is configured.
			if (params == null || params.length == 0 || params[0] == null) {
				// Pass in case no ldn parameter has been supplied.
				loggable = true;
			} else {
				String ldn=params[0].toString();
				if (ldnList.contains(ldn)) {
					loggable = true;
				} else {
					if(isInWildCardList(ldn)) {
						loggable = true;
					}
				}
			}
		}
		return loggable;
	}
}
