package se.elnolia.cello.support.gui.guilib.infra;

/**
 * The ancestor of the controllers of dialogs.
 */
public abstract class AbstractDialogController extends AbstractController
{
    /**
     * Closes the dialog, if the controller's canStop allows it.
     */
    public void stopDialog()
    {
        getPresenter().stop(false);
    }
}
