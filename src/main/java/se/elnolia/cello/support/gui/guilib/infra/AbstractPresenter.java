package se.elnolia.cello.support.gui.guilib.infra;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.lang.reflect.Constructor;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Joins a view and its controller: creates them, initialises the components of the view,
 * translates it, gives it help, shows it, and stops it all.
 */
public abstract class AbstractPresenter
{
    private AbstractPresenter parent;
    private AbstractApplication application;
    private AbstractView view;
    private AbstractController controller;
    private LanguageManager languageManager;
    private AbstractHelp help;
    private JScrollPane viewContainer;
    private Object[][] parameters;
    private Vector children = new Vector();
    private boolean enabled = true;
    private boolean stopped = false;

    /**
     * Creates and starts a presenter of the given class with a view and a controller of the given
     * classes.
     *
     * @param target what the presenter presents: the component of a ComponentPresenter.
     */
    static AbstractPresenter createPresenter(AbstractPresenter parent, AbstractApplication application,
            Class presenterClass, Class viewClass, Class controllerClass, Object target)
    {
        AbstractPresenter presenter = (AbstractPresenter) newInstance(presenterClass);
        presenter.setTarget(target);
        return createPresenter(parent, application, presenter, viewClass, controllerClass, target);
    }

    static AbstractPresenter createPresenter(AbstractPresenter parent, AbstractApplication application,
            AbstractPresenter presenter, Class viewClass, Class controllerClass, Object target)
    {
        presenter.parent = parent;
        presenter.application = application;
        presenter.view = (AbstractView) newInstance(viewClass);
        presenter.controller = (AbstractController) newInstance(controllerClass);
        if (parent != null)
        {
            parent.children.addElement(presenter);
        }
        presenter.start();
        return presenter;
    }

    static Object newInstance(Class c)
    {
        try
        {
            Constructor constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("Cannot create " + c.getName() + ": " + e, e);
        }
    }

    /**
     * Hands over what the presenter presents, before the view is built.
     */
    void setTarget(Object target)
    {
    }

    /**
     * @return the resources of what the presenter presents, or null when it has none of its own.
     */
    abstract Resources getResources();

    /**
     * Shows the view container, then calls visible.
     */
    abstract void show();

    /**
     * Removes the view container from where show put it.
     */
    abstract void hide();

    private void start()
    {
        view.init(this);
        view.init();
        languageManager = new LanguageManager(parent == null ? null : parent.getLanguageManager(), getResources(),
                parent == null ? application.getLocale() : parent.getLanguageManager().getLocale());
        initComponents(view);
        JComponent shown = view instanceof AbstractWizardView ? ((AbstractWizardView) view).getView() : view;
        viewContainer = new JScrollPane(shown);
        viewContainer.setBorder(null);
        controller.setPresenter(this);
        controller.init();
        help = new HtmlHelp();
        help.setPresenter(this);
        handleHelp(view, (String) view.getClientProperty("HELP_KEY"));
        updateTexts();
        show();
    }

    /**
     * Called by show once the view is shown.
     */
    void visible()
    {
        controller.afterVisible();
    }

    private void initComponents(Component comp)
    {
        if (comp instanceof AbstractComponent && comp != getTarget())
        {
            ((AbstractComponent) comp).init();
        }
        else if (comp instanceof Container)
        {
            Component[] comps = ((Container) comp).getComponents();
            for (int i = 0; i < comps.length; i++)
            {
                initComponents(comps[i]);
            }
        }
    }

    /**
     * Hands the components to the help; those without a HELP_KEY get the one of their container.
     */
    void handleHelp(Component comp, String helpKey)
    {
        if (comp instanceof JComponent)
        {
            JComponent jcomp = (JComponent) comp;
            if (jcomp.getClientProperty("HELP_KEY") == null)
            {
                jcomp.putClientProperty("HELP_KEY", helpKey);
            }
            helpKey = (String) jcomp.getClientProperty("HELP_KEY");
            help.handleComponent(jcomp);
        }
        if (comp instanceof Container && !(comp instanceof AbstractComponent))
        {
            Component[] comps = ((Container) comp).getComponents();
            for (int i = 0; i < comps.length; i++)
            {
                handleHelp(comps[i], helpKey);
            }
        }
    }

    /**
     * Translates what the presenter shows and updates its help.
     */
    void updateTexts()
    {
        languageManager.translate(view);
        help.updateHelp(languageManager.getLocale());
    }

    /**
     * Changes the locale of this presenter and of those it started.
     */
    void updateLocale(Locale locale)
    {
        languageManager.setLocale(locale);
        updateTexts();
        Object[] started = children.toArray();
        for (int i = 0; i < started.length; i++)
        {
            ((AbstractPresenter) started[i]).updateLocale(locale);
        }
    }

    /**
     * Stops this presenter and those it started.
     *
     * @param hard true to stop without asking the controller's canStop.
     * @return whether it stopped.
     */
    boolean stop(boolean hard)
    {
        if (stopped)
        {
            return true;
        }
        if (!hard && !controller.canStop())
        {
            return false;
        }
        Object[] started = children.toArray();
        for (int i = 0; i < started.length; i++)
        {
            ((AbstractPresenter) started[i]).stop(true);
        }
        stopped = true;
        controller.stop();
        help.dispose();
        hide();
        view.dispose();
        if (parent != null)
        {
            parent.children.removeElement(this);
        }
        return true;
    }

    Object getTarget()
    {
        return null;
    }

    String getHelpBundleName()
    {
        String name = getResources() == null ? null : getResources().getHelpBundleName();
        return name != null || parent == null ? name : parent.getHelpBundleName();
    }

    void setParameters(Object[][] parameters)
    {
        this.parameters = parameters;
    }

    Object resolveObject(String name)
    {
        for (int i = 0; parameters != null && i < parameters.length; i++)
        {
            if (name.equals(parameters[i][0]))
            {
                return parameters[i][1];
            }
        }
        return null;
    }

    AbstractPresenter getParent()
    {
        return parent;
    }

    AbstractApplication getApplication()
    {
        return application;
    }

    AbstractView getView()
    {
        return view;
    }

    AbstractController getController()
    {
        return controller;
    }

    LanguageManager getLanguageManager()
    {
        return languageManager;
    }

    AbstractHelp getHelp()
    {
        return help;
    }

    JScrollPane getViewContainer()
    {
        return viewContainer;
    }

    /**
     * A panel with the view container in its centre.
     */
    JPanel createContentPanel()
    {
        JPanel content = new JPanel(new BorderLayout());
        content.add(viewContainer, BorderLayout.CENTER);
        return content;
    }

    /**
     * Sets the cursor over the view, and with all true over the views this presenter started.
     */
    void setCursor(Cursor cursor, boolean all)
    {
        viewContainer.setCursor(cursor);
        Object[] started = children.toArray();
        for (int i = 0; all && i < started.length; i++)
        {
            ((AbstractPresenter) started[i]).setCursor(cursor, all);
        }
    }

    /**
     * Enables or disables what the view holds, and with all true the views this presenter
     * started.
     */
    void setEnabled(boolean b, boolean all)
    {
        enabled = b;
        Component[] comps = view.getComponents();
        for (int i = 0; i < comps.length; i++)
        {
            setEnabled(comps[i], b);
        }
        Object[] started = children.toArray();
        for (int i = 0; all && i < started.length; i++)
        {
            ((AbstractPresenter) started[i]).setEnabled(b, all);
        }
    }

    private void setEnabled(Component comp, boolean b)
    {
        comp.setEnabled(b);
        if (comp instanceof Container)
        {
            Component[] comps = ((Container) comp).getComponents();
            for (int i = 0; i < comps.length; i++)
            {
                setEnabled(comps[i], b);
            }
        }
    }

    boolean isEnabled()
    {
        return enabled;
    }
}
