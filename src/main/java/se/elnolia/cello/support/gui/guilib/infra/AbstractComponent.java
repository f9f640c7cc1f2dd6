package se.elnolia.cello.support.gui.guilib.infra;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.JPanel;

import se.elnolia.cello.support.gui.guilib.comp.Log;

/**
 * The <code>AbstractComponent</code> class is the ancestor of all components in an application.
 *
 */
public abstract class AbstractComponent extends JPanel implements Resources
{

    private static final long serialVersionUID = 8941734941511156015L;
    /**
     * Null until init runs. It then holds the component's own keys, with the application
     * environment as defaults.
     */
    private Properties environment;
    /**
     * Null until init or setPresenter sets it. getController, getView, getLanguageBundle and
     * getToolTipBundle all dereference it.
     */
    private AbstractPresenter presenter;
    private boolean initiated = false;


    /**
     * Constructs an <code>AbstractComponent</code> with a <code>BorderLayout</code>.
     */
    public AbstractComponent()
    {
        super();
        setLayout(new BorderLayout());
    }

    /**
     * @return The <code>Class</code> object to be used as a base for the ComponentView
     */
    public abstract Class getComponentViewClass();

    /**
     * @return The <code>Class</code> object to be used as a base for the ComponentController
     */
    public abstract Class getComponentControllerClass();

    /**
     * @return The name of the language bundle file.
     */
    public abstract String getLanguageBundleName();

    /**
     * A component should override this method if it needs environment
     * properties defined in an environment property file.
     *
     * @return The filename where to find the environment properties.
     */
    public abstract String getEnvironmentBundleName();

    /**
     * @return The name of the tool tip bundle file.
     */
    public abstract String getToolTipBundleName();

    /**
     * A component should override this method if it needs access to a helpbundle.
     *
     * @return The filename where to find the tool tips for fields with help.
     */
    public String getHelpBundleName()
    {
        // Null means the component has no help bundle.
        return null;
    }

    /**
     * @return The <code>AbstractComponentController</code> belonging to the component
     */
    protected AbstractComponentController getController()
    {
        return (AbstractComponentController) presenter.getController();
    }

    /**
     * @return Properties
     */
    public Properties getEnvironment()
    {
        return environment;
    }

    /**
     * @return The <code>ResourceBundle</code> for the component's language
     */
    public ResourceBundle getLanguageBundle()
    {
        return presenter.getLanguageManager().getLanguageBundle();
    }

    /**
     * @return The <code>AbstractPresenter</code> for the component
     */
    AbstractPresenter getPresenter()
    {
        return presenter;
    }

    /**
     * @return The <code>ResourceBundle</code> containing the tool tips
     */
    public ResourceBundle getToolTipBundle()
    {
        return presenter.getLanguageManager().getToolTipBundle();
    }

    /**
     * @return The <code>AbstractComponentView</code> belonging to the
     * component.
     */
    protected AbstractComponentView getView()
    {
        return (AbstractComponentView) presenter.getView();
    }

    /**
     * Initializes the component's environment and presenter from the view containing it.
     */
    void init()
    {
        // Must run after the component is added under an AbstractView. This walks up the parent
        // chain to the nearest one.
        Container parent = getParent(); // the container holding the component
        while (parent != null && !(parent instanceof AbstractView)) // search for the view containing the component
            parent = parent.getParent();
        // Reaching the top without an AbstractView ancestor is reported through Log.assertion.
        if (parent == null)
            Log.assertion(false, "AbstractComponent has no parent");
        AbstractView parentView = (AbstractView) parent;
        AbstractApplication application = parentView.getPresenter().getApplication();

        // Constructed with defaults, so lookups of missing keys fall through to the application
        // environment. Keys loaded below shadow global ones without changing them.
        environment = new Properties(application.getEnvironment()); // the default environment is
        // the global one
        String bundleName = getEnvironmentBundleName();
        // With a null or empty name, the component sees only the application environment.
        if (bundleName != null && !bundleName.equals(""))
        {
            ApplicationManager.loadBundle(bundleName, application.getLocale(), environment); // add
            // the properties
            // from
            // this
            // file
        }

        // The presenter is always a ComponentPresenter, parented to the enclosing view's
        // presenter, with this component as its target.
        presenter = AbstractPresenter.createPresenter(parentView.getPresenter(),
                parentView.getPresenter().getApplication(), se.elnolia.cello.support.gui.guilib.infra.ComponentPresenter.class, getComponentViewClass(),
                getComponentControllerClass(), this);
    }

    /**
     * @param p The <code>AbstractPresenter</code> to be used by the component.
     */
    void setPresenter(AbstractPresenter p)
    {
        presenter = p;
    }


    /**
     * Changes the component to another locale
     *
     * @param locale The new <code>Locale</code> to use.
     */
    void updateLocale(Locale locale)
    {
        presenter.updateLocale(locale);
    }


    /**
     * Enables or disables this component, depending on the value of the
     * parameter <code>enabled</code>. An enabled component can respond to user input and
     * generate events. Components are enabled initially by default. <br>
     * <br>
     * For example: A component may need be disabled if the user does not have
     * the necessary permission to access a JTextArea. In this case the
     * following call can be made. <br>
     * <br>
     * (JTextArea).setEnabled(false, true); <br>
     * <br>
     * If the component should contains child components and the child components
     * should be handled in same way as the parent. Let's say that no
     * modification should be possible for the user. A GslNavigationComponent
     * (viewing tree) exists in some panel. The parent panel of the tree should
     * be disabled.<br>
     * <br>
     * (JPanel).setEnabled(false, true); <br>
     * <br>
     *
     * @param b true to enable this component, false to disable this component
     * @param withChildren true to enable this component with child component, false to enable only outer (parent) components
     * @see java.awt.Component#isEnabled
     * @see #isEnabled
     * @beaninfo preferred: true bound: true
     * description: The enabled state of the component.
     */
    public void setEnabled(boolean b, boolean withChildren)
    {
        // Unless withChildren is true, child components keep their current enabled state.
        setEnabled(b);
        if (withChildren)
        {
            enableChildComponents(this, b);
        }
    }

    /**
     * Depth-first over every descendant, this component included. Enabling therefore also
     * re-enables children that were disabled on their own.
     */
    private void enableChildComponents(Component component, boolean enabled)
    {
        component.setEnabled(enabled);
        if (component instanceof Container)
        {
            Component[] childComponents = ((Container) component).getComponents();
            for (int i = 0; i < childComponents.length; i++)
            {
                enableChildComponents(childComponents[i], enabled);
            }
        }
    }
}
