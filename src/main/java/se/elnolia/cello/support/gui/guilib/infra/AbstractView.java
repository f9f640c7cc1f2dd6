package se.elnolia.cello.support.gui.guilib.infra;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;

import javax.swing.Icon;
import javax.swing.JPanel;

import se.elnolia.cello.support.gui.guilib.comp.IconHelper;

/**
 * The <code>AbstractView</code> class is extended by all View classes.
 *
 */
public abstract class AbstractView extends JPanel
{

    private static final long serialVersionUID = 580951678907441635L;

    /**
     * Null before init(AbstractPresenter) and after dispose(). Every method that delegates to the
     * presenter dereferences it.
     */
    private AbstractPresenter presenter;

    /**
     * Method init.
     */
    void init(AbstractPresenter p)
    {
        presenter = p;
        // Every view gets this help key. A later putClientProperty with the same key replaces it.
        putClientProperty("HELP_KEY", "GSL_DEFAULTMENU_HELPMENU_ONWINDOW");
    }

    /**
     * Method getPresenter.
     * @return AbstractPresenter
     */
    AbstractPresenter getPresenter()
    {
        return presenter;
    }

    /**
     * Method init abstract.
     */
    protected abstract void init();

    /**
     * Method dispose.
     */
    void dispose()
    {
        // After this, getApplication, setCursor, setEnabled, isEnabled and the scroll-bar setters
        // can no longer reach a presenter.
        presenter = null;
        removeComponents(this);
    }

    /**
     * Method removeComponents.
     * @param comp
     */
    private void removeComponents(Component comp)
    {
        if (comp instanceof Container)
        {
            Container cont = (Container) comp;
            // Children are copied before removeAll empties the container, so the recursion can
            // still visit them.
            Component[] comps = cont.getComponents();
            cont.removeAll();
            for (int i = 0; i < comps.length; i++)
            {
                removeComponents(comps[i]);
            }
        }
    }

    /**
     * Method getApplication.
     * @return AbstractApplication
     */
    public AbstractApplication getApplication()
    {
        return presenter.getApplication();
    }

    /**
     * Method setCursor.
     * @param cursor
     */
    public void setCursor(Cursor cursor)
    {
        // Cursor and enabled state are routed through the presenter instead of this panel's own
        // state.
        presenter.setCursor(cursor, false);
    }

    /**
     * Method setEnabled.
     * @param b
     */
    public void setEnabled(boolean b)
    {
        presenter.setEnabled(b, false);
    }

    /**
     * Method isEnabled.
     * @return boolean
     */
    public boolean isEnabled()
    {
        // Reports the presenter's state, which can differ from the enabled flag on this JPanel
        // itself.
        return presenter.isEnabled();
    }

    /**
     * Method getProperty.
     * @param name
     * @return String
     */
    public String getProperty(String name)
    {
        // Reads only the application-wide environment. AbstractComponentView overrides this to use
        // the component environment first.
        return presenter.getApplication().getEnvironment().getProperty(name);
    }

    /**
     * Creates an icon for the given name.
     * @param name name of the icon.
     * @return Icon .
     */
    public Icon createIcon(String name)
    {
        return IconHelper.createIcon(name);
    }

    /**
     * By default, all frames/dialogs created are resizable. By overriding
     * this method to return false, view can disable resizing capabilities.
     * @return This default implementation returns <code>true</code>.
     */
    public boolean isResizable()
    {
        return true;
    }

    /**
     *    Set the horizontal behaviour.
     *      If the behaviour is set to:<br>
     *
     *         JScrollPane.HORIZONTAL_SCROLLBAR_NEVER:<br>
     *          1. If the scrollbar is visible:<br>
     *                    ==> hide the scrollbar.<br>
     *           2. If the scrollbar is hidden<br>
     *                     ==> do nothing.<br>
     *
     *         JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED:<br>
     *
     *          1. If all is visible <br>
     *                 ==> do nothing.<br>
     *           2. If parts of view is not visible<br>
     *                 ==> show the scrollbar.<br>
     *
     *         JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS:<br>
     *
     *          1. If the scrollbar is visible:<br>
     *                 ==> do nothing.<br>
     *           2. If the scrollbar is hidden<br>
     *                    ==> show the scrollbar.<br>
     *
     *      Default
     *      behaviour: JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED
     */
    public void setHorizontalScrollBarPolicy(int scrollBarPolicy)
    {
        // The policy applies to the presenter's view container, not to this panel.
        presenter.getViewContainer().setHorizontalScrollBarPolicy(scrollBarPolicy);
    }

    /**
     * Set the vertical behaviour.
     * Works the same as for horizontal.
     * See setHorizontalScrollBarPolicy.
     *
     * Default behaviour: JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED
     */
    public void setVerticalScrollBarPolicy(int scrollBarPolicy)
    {
        presenter.getViewContainer().setVerticalScrollBarPolicy(scrollBarPolicy);
    }

}
