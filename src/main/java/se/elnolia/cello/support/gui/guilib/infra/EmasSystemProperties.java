package se.elnolia.cello.support.gui.guilib.infra;

import java.util.Properties;

/**
 * The system properties of the program: the initial properties loaded from the system-properties
 * bundle, then the properties of the JVM.
 */
public class EmasSystemProperties
{
    private static Properties initialProperties = new Properties();

    public static void setInitialProperties(Properties properties)
    {
        initialProperties = properties;
    }

    public static String getProperty(String key)
    {
        String value = initialProperties.getProperty(key);
        return value != null ? value : System.getProperty(key);
    }
}
