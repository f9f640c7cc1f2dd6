package se.elnolia.cello.support.gui.guilib.infra;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JApplet;

import se.elnolia.cello.support.gui.guilib.comp.Log;

/**
 * Starts and stops the applications of an applet. An application is started by its class name
 * with name/value parameters, in the applet or in a frame of its own.
 */
public class ApplicationManager
{
    static final String DEFAULT_ENVIRONMENT_BUNDLE = "se.elnolia.cello.support.gui.guilib.infra.resources.GslEnvironment";

    private String initialApplicationClassName;
    private Object[][] initialParameters;
    private Locale locale;
    private Properties environment = new Properties();
    private Vector applications = new Vector();

    /**
     * @param locale the locale of the applications; null for the default one.
     * @param environment properties over the default environment; may be null.
     */
    public ApplicationManager(String initialApplicationClassName, Object[][] initialParameters, Locale locale,
            Properties environment)
    {
        this.initialApplicationClassName = initialApplicationClassName;
        this.initialParameters = initialParameters;
        this.locale = locale != null ? locale : Locale.getDefault();
        loadBundle(DEFAULT_ENVIRONMENT_BUNDLE, this.locale, this.environment);
        if (environment != null)
        {
            this.environment.putAll(environment);
        }
    }

    /**
     * Starts the initial application.
     *
     * @param inApplet true to show it in the applet, false for a frame of its own.
     */
    public AbstractApplication startInitialApplication(JApplet applet, boolean inApplet)
    {
        return startApplication(initialApplicationClassName, initialParameters, inApplet ? applet : null);
    }

    /**
     * Starts an application.
     *
     * @param parameters name/value pairs that its controller resolves.
     * @param inApplet true to show it in the applet, false for a frame of its own.
     */
    public AbstractApplication startApplication(String className, Object[][] parameters, boolean inApplet)
    {
        return startApplication(className, parameters, inApplet ? AbstractApplet.getApplet() : null);
    }

    private AbstractApplication startApplication(String className, Object[][] parameters, JApplet applet)
    {
        Log.logNotify("Starting application " + className);
        AbstractApplication application;
        try
        {
            application = (AbstractApplication) AbstractPresenter.newInstance(Class.forName(className));
        }
        catch (ClassNotFoundException e)
        {
            throw new IllegalArgumentException("No application " + className, e);
        }
        application.init(this, environment, locale);
        ApplicationPresenter presenter = new ApplicationPresenter(applet);
        presenter.setParameters(parameters);
        application.setPresenter(presenter);
        applications.addElement(application);
        AbstractPresenter.createPresenter(null, application, presenter, application.getViewClass(),
                application.getControllerClass(), null);
        return application;
    }

    /**
     * @param hard true to stop without asking the controller's canStop.
     * @return whether it stopped.
     */
    boolean stopApplication(AbstractApplication application, boolean hard)
    {
        if (!application.getPresenter().stop(hard))
        {
            return false;
        }
        applications.removeElement(application);
        return true;
    }

    /**
     * Stops every application without asking their controllers.
     */
    public void stopApplicationManagerHard()
    {
        Object[] running = applications.toArray();
        for (int i = running.length - 1; i >= 0; i--)
        {
            stopApplication((AbstractApplication) running[i], true);
        }
    }

    /**
     * Puts the keys and values of a bundle into the properties.
     */
    public static void loadBundle(String bundleName, Locale locale, Properties properties)
    {
        ResourceBundle bundle = GuilibResourceBundle.getBundle(bundleName, locale, ApplicationManager.class.getClassLoader());
        for (Enumeration keys = bundle.getKeys(); keys.hasMoreElements();)
        {
            String key = (String) keys.nextElement();
            properties.put(key, bundle.getObject(key));
        }
    }
}
