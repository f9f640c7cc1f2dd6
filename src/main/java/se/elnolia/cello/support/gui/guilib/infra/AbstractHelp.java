package se.elnolia.cello.support.gui.guilib.infra;

import java.util.Locale;

import javax.swing.JComponent;

/**
 * The help of a presenter: the presenter hands it the components of its view and tells it the
 * locale.
 */
public abstract class AbstractHelp
{
    private AbstractPresenter presenter;

    void setPresenter(AbstractPresenter p)
    {
        presenter = p;
    }

    AbstractPresenter getPresenter()
    {
        return presenter;
    }

    AbstractApplication getApplication()
    {
        return presenter.getApplication();
    }

    /**
     * @return the help bundle of the presenter's component or, failing that, of its application.
     */
    String getHelpBundleName()
    {
        return presenter.getHelpBundleName();
    }

    public abstract void handleComponent(JComponent comp);

    public abstract void dispose();

    public abstract void updateHelp(Locale locale);
}
