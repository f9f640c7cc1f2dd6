package se.elnolia.cello.support.gui.guilib.infra;

import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.JApplet;

import se.elnolia.cello.support.gui.guilib.comp.Log;
import se.elnolia.security.bootstrap.BootstrapCommunicatable;

/**
 * This class implements the communication between an Applet and an
 * ApplicationManager
 * <p>
 * AbstractApplet is an abstract class that controlls system (application)
 * objects and connection those to one another.
 *
 */
public abstract class AbstractApplet implements BootstrapCommunicatable
{

    /**
     * ApplicationManager for all applications in this applet
     */
    protected ApplicationManager applicationManager;
    /**
     * Reference to the actual applet.
     */
    protected static JApplet applet = null;

    /**
     * Property key indicating a File containing System Properties
     */
    public static final String SYSTPROP_FILE_KEY = "gsl.systemproperties.file";

    public AbstractApplet()
    {
        Log.logNotify("AbstractApplet()");
    }

    /**
     * @return A <code>String</code> containing the full name of the application
     *         class.
     */
    public abstract String getApplicationClassName();

    /*
     * following methodes implements the interface BootstrapCommunicatable which
     * is called by standard java applet classes
     */
    /**
     * Is called by the standard java applet class at applet initiation.
     */
    public final void customInit(JApplet bootstrapApplet)
    {
        Log.logNotify("customInit() : saving the applet-reference");
        // The reference is static, so every instance shares it and getApplet() returns the applet
        // most recently passed in.
        applet = bootstrapApplet;
        // The Systemproperties can be used in GuilibResourceBundle
        // if they are loaded first, so do that.
        loadSystProp();
    }

    /**
     * Is called by the standard java applet class when the user enters the
     * applet's web page.
     */
    public final void customStart()
    {
        Log.logNotify("customStart() : instantiating the ApplicationManager");
        try
        {
            // A new manager is built on every start, and customStop throws it away. Exceptions
            // here are only printed.
            applicationManager = new ApplicationManager(getApplicationClassName(), null, null, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        Log.logNotify("customStart() : starting the initial application : " + getApplicationClassName());
        applicationManager.startInitialApplication(getApplet(), true);
    }

    /**
     * Is called by the standard java applet class when the user leaves the
     * applet's web page.
     */
    public final void customStop()
    {
        Log.logNotify("customStop() : stopping the ApplicationManager hard");
        // Expects customStart to have set the manager. The field is then cleared, so a later start
        // builds a fresh one.
        applicationManager.stopApplicationManagerHard();
        applicationManager = null;
    }

    /**
     * Is called by the standard java applet class when the applet is going to
     * be destroyed.
     */
    public final void customDestroy()
    {
        Log.logNotify("customDestroy() : freeing all resources");
        // From here on, getApplet() returns null until customInit runs again.
        applet = null;
    }

    /**
     * @return The class name and the hash code for the object as a
     *         <code>String</code>
     */
    public String toString()
    {
        // Class.toString() adds a "class " prefix, giving for example "class
        // a.b.MyApplet@1b6d3586".
        return new StringBuffer(getClass().toString()).append("@").append(Integer.toHexString(hashCode())).toString();
    }

    public static final JApplet getApplet()
    {
        return applet;
    }

    /**
     * Loads the system-properties bundle named by the JVM property, falling back to the applet
     * parameter. Returns an empty Properties when neither names a file.
     */
    protected Properties loadSystProp()
    {

        Properties properties = new Properties();

        //If not set try to get it from the applet Param ie. system param settings
        //is propagated down to the Applet if there is no explicit setting for
        //the Property.
        String systemPropertiesFileName = System.getProperty(SYSTPROP_FILE_KEY);
        Log.logNotify("systemPropertiesFileName(from System):" + systemPropertiesFileName);

        // The applet parameter is consulted only when the JVM property is unset and an applet is
        // present.
        if (systemPropertiesFileName == null && applet != null)
        {
            systemPropertiesFileName = applet.getParameter(SYSTPROP_FILE_KEY);
            Log.logNotify("systemPropertiesFileName(from applet):" + systemPropertiesFileName);
        }
        // An empty name counts as unset.
        if (systemPropertiesFileName != null && !systemPropertiesFileName.equals(""))
        {
            try
            {
                // The loader comes from the runtime subclass, so the bundle is looked up where
                // that subclass was loaded. EMPTY_LOCALE is used for the lookup.
                ResourceBundle bundle = GuilibResourceBundle.getBundle(systemPropertiesFileName, LanguageManager.EMPTY_LOCALE, this.getClass().getClassLoader());
                Enumeration enume = bundle.getKeys();
                while (enume.hasMoreElements())
                {
                    String key = (String) enume.nextElement();
                    properties.put(key, bundle.getObject(key));
                }
            }
            catch (Throwable t)
            {
                String msg = "Could not create ResourceBundle: " + systemPropertiesFileName;
                Log.logNotify(msg);
                Log.assertion(false, msg);
            }
            Log.logNotify("file with systemproperties loaded : " + systemPropertiesFileName);
            // Reached whenever a file name was given, even after a failed load.
            EmasSystemProperties.setInitialProperties(properties);
        }
        else
        {
            Log.logNotify("No setting for a sysprop file, not loading any.");
        }

        Log.logNotify("All systemdefault systemproperties : " + System.getProperties());
        return properties;
    }
}
