package se.elnolia.cello.support.gui.guilib.infra;

import java.awt.Cursor;

/**
 * The <code>AbstractComponentView</code> class is the ancestor of all component Views in an
 * application.
 *
 */
public abstract class AbstractComponentView extends AbstractView
{

    private static final long serialVersionUID = -8868100810394743178L;

    /**
     * Returns a property. The properties depend on the component and the default values for them are
     * set in the corresponding resource file.
     *
     * @return The property
     */
    public String getProperty(String name)
    {
        // Reads the component environment. Names it lacks resolve to the application environment
        // through the Properties defaults, and the result is null if neither has them.
        return ((ComponentPresenter) getPresenter()).getComponent().getEnvironment().getProperty(name);
    }

    /**
     * Enables or disables this component, depending on the value of the parameter <code>b</code>. An
     * enabled component can respond to user input and generate events. Components are enabled initially
     * by default. <br>
     * <br>
     * For example: A component may need be disabled if the user does not have the necessary permission to
     * access a JTextArea. In this case the following call can be made. <br>
     * <br>
     * (JTextArea).setEnabled(false, true); <br>
     * <br>
     * If the component should contain child components and the child components should be handled in the
     * same way as the parent. Let's say that no modification should be possible for the user. A
     * GslNavigationComponent (viewing tree) exist in some paned view. The parent paned view should be
     * disallowed<br>
     * <br>
     * (JSplitPane).setEnabled(false, true); <br>
     * <br>
     *
     * @param b true to enable this component, false to disable this component
     * @param withChildren true to enable this component with child component, false to enable only outer (parent) components
     * @see java.awt.Component#isEnabled
     * @beaninfo preferred: true bound: true description: The enabled state of the component.
     */
    public void setEnabled(boolean b, boolean withChildren)
    {
        // Goes to the component itself, not the presenter, so the recursive child handling of
        // AbstractComponent applies.
        getComponent().setEnabled(b, withChildren);
    }

    /**
     * Get this ComponentView's component, i.e. GslButton etc.
     */
    public AbstractComponent getComponent()
    {
        // The cast holds for views created by AbstractComponent.init, which always uses
        // ComponentPresenter.
        return ((ComponentPresenter) getPresenter()).getComponent();
    }

    /**
     * Sets the cursor image to the specified cursor. This cursor image is displayed when the
     * <code>contains</code> method for this component returns true for the current cursor location, and
     * this Component is visible, displayable, and enabled. Setting the cursor of a
     * <code>Container</code> causes that cursor to be displayed within all of the container's
     * subcomponents, except for those that have a non-null cursor.
     *
     * @param cursor One of the constants defined by the <code>Cursor</code> class. If this parameter is
     * null then this component will inherit the cursor of its parent.
     * @see java.awt.Component#isEnabled
     * @see java.awt.Component#contains
     * @see java.awt.Cursor#getPredefinedCursor(int)
     * @see java.awt.Cursor
     * @see javax.swing.JComponent#getCursor
     */
    public void setCursor(Cursor cursor)
    {
        // Unlike AbstractView.setCursor, which goes through the presenter, this sets the cursor
        // directly on the component panel.
        getComponent().setCursor(cursor);
    }

}
