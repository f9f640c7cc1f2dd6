package se.elnolia.cello.support.gui.guilib.infra;

import java.util.Locale;
import java.util.Properties;

/**
 * The ancestor of all applications. ApplicationManager creates an application by its class name
 * and shows its view, created with its controller from the classes the application names.
 */
public abstract class AbstractApplication implements Resources, Application
{
    private ApplicationManager applicationManager;
    private Properties environment;
    private Locale locale;
    private ApplicationPresenter presenter;

    /**
     * @return The <code>Class</code> of the application's view, an AbstractApplicationView.
     */
    public abstract Class getViewClass();

    /**
     * @return The <code>Class</code> of the application's controller.
     */
    public abstract Class getControllerClass();

    /**
     * @return the help bundle, by default the one the environment names.
     */
    public String getHelpBundleName()
    {
        return environment.getProperty("gsl.help.bundle.name");
    }

    /**
     * @return the name of the application, a language tag or a text.
     */
    public String getName()
    {
        return getClass().getName().substring(getClass().getName().lastIndexOf('.') + 1);
    }

    /**
     * @return the text that the About dialog shows: the environment's gsl.application.information,
     *         or the name.
     */
    public String getInformation()
    {
        return environment.getProperty("gsl.application.information", getName());
    }

    /**
     * Sets the environment, its own bundle over the manager's, and the locale.
     */
    void init(ApplicationManager manager, Properties defaults, Locale newLocale)
    {
        applicationManager = manager;
        locale = newLocale;
        environment = new Properties(defaults);
        String bundleName = getEnvironmentBundleName();
        if (bundleName != null && !bundleName.equals(""))
        {
            ApplicationManager.loadBundle(bundleName, locale, environment);
        }
    }

    void setPresenter(ApplicationPresenter p)
    {
        presenter = p;
    }

    ApplicationPresenter getPresenter()
    {
        return presenter;
    }

    public Properties getEnvironment()
    {
        return environment;
    }

    public Locale getLocale()
    {
        return locale;
    }

    /**
     * Changes the locale of the application and translates what it shows.
     */
    public void setLocale(Locale newLocale)
    {
        locale = newLocale;
        presenter.updateLocale(newLocale);
    }

    public ApplicationManager getApplicationManager()
    {
        return applicationManager;
    }

    /**
     * Stops the application, if its controller's canStop allows it.
     *
     * @return whether it stopped.
     */
    public boolean stop()
    {
        return applicationManager.stopApplication(this, false);
    }
}
