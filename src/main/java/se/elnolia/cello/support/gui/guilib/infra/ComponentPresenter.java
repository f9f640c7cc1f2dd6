package se.elnolia.cello.support.gui.guilib.infra;

import java.awt.BorderLayout;

/**
 * The presenter of an AbstractComponent: its view is shown inside the component.
 */
public class ComponentPresenter extends AbstractPresenter
{
    private AbstractComponent component;

    void setTarget(Object target)
    {
        component = (AbstractComponent) target;
        component.setPresenter(this);
    }

    Object getTarget()
    {
        return component;
    }

    /**
     * @return the component this presenter presents.
     */
    public AbstractComponent getComponent()
    {
        return component;
    }

    Resources getResources()
    {
        return component;
    }

    void show()
    {
        component.add(getViewContainer(), BorderLayout.CENTER);
        component.revalidate();
        visible();
    }

    void hide()
    {
        component.remove(getViewContainer());
    }
}
