/*
 * Wraps a standard resource bundle and replaces each "${name}" in its string values with
 * EmasSystemProperties.getProperty(name). A placeholder stays as written when that property is
 * unset. Keys and locale come straight from the wrapped bundle, and non-string values pass through
 * unchanged.
 */
package se.elnolia.cello.support.gui.guilib.infra;

import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * A resource bundle whose values may use the system properties: "${name}" in a value is replaced by
 * the system property of that name, where it is set.
 */
public class GuilibResourceBundle extends ResourceBundle
{
    private final ResourceBundle bundle;

    private GuilibResourceBundle(ResourceBundle bundle)
    {
        this.bundle = bundle;
    }

    public static ResourceBundle getBundle(String baseName, ClassLoader loader)
    {
        return getBundle(baseName, Locale.getDefault(), loader);
    }

    public static ResourceBundle getBundle(String baseName, Locale locale, ClassLoader loader)
    {
        return new GuilibResourceBundle(ResourceBundle.getBundle(baseName, locale, loader));
    }

    protected Object handleGetObject(String key)
    {
        // A missing key yields null, which ResourceBundle.getObject turns into a
        // MissingResourceException because this bundle has no parent.
        Object value = bundle.containsKey(key) ? bundle.getObject(key) : null;
        if (!(value instanceof String))
        {
            return value;
        }
        String text = (String) value;
        int start;
        int from = 0;
        while ((start = text.indexOf("${", from)) >= 0 && text.indexOf('}', start) > 0)
        {
            int end = text.indexOf('}', start);
            String property = EmasSystemProperties.getProperty(text.substring(start + 2, end));
            if (property == null)
            {
                from = end + 1;
            }
            else
            {
                text = text.substring(0, start) + property + text.substring(end + 1);
                // Scanning resumes after the inserted value, so that value is not expanded again.
                // For example, "a${p}b" with p set to "xy" becomes "axyb", and the search
                // continues from index 3.
                from = start + property.length();
            }
        }
        return text;
    }

    public Enumeration getKeys()
    {
        return bundle.getKeys();
    }

    public Locale getLocale()
    {
        return bundle.getLocale();
    }
}
