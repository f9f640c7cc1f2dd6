package se.elnolia.cello.support.gui.guilib.infra;

/**
 * The ancestor of all controllers. The presenter creates the controller, calls init once the view
 * is built, afterVisible once it is shown, and canStop and stop when it is closed.
 */
public abstract class AbstractController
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

    /**
     * @return the view of this controller.
     */
    public AbstractView getView()
    {
        return presenter.getView();
    }

    public AbstractApplication getApplication()
    {
        return presenter.getApplication();
    }

    /**
     * Called when the view is built.
     */
    protected abstract void init();

    /**
     * Called when the view is shown.
     */
    protected void afterVisible()
    {
    }

    /**
     * @return whether the view may be closed.
     */
    protected boolean canStop()
    {
        return true;
    }

    /**
     * Called when the view is closed.
     */
    protected void stop()
    {
    }

    /**
     * @return the value of the named parameter the view was started with, or null.
     */
    public Object resolveObject(String name)
    {
        return presenter.resolveObject(name);
    }

    /**
     * Opens a dialog with a view and controller of the given classes.
     *
     * @param titleKey language tag of the title, formatted with titleArgs.
     * @return the controller of the dialog.
     */
    public AbstractDialogController startDialog(boolean modal, String titleKey, Object[] titleArgs, Class viewClass,
            Class controllerClass)
    {
        return startDialog(modal, titleKey, titleArgs, viewClass, controllerClass, null);
    }

    /**
     * As startDialog, with name/value parameters that the dialog's controller resolves.
     */
    public AbstractDialogController startDialog(boolean modal, String titleKey, Object[] titleArgs, Class viewClass,
            Class controllerClass, Object[][] parameters)
    {
        DialogPresenter dialog = new DialogPresenter(modal, titleKey, titleArgs);
        dialog.setParameters(parameters);
        return (AbstractDialogController) AbstractPresenter.createPresenter(presenter, getApplication(), dialog, viewClass,
                controllerClass, null).getController();
    }

    /**
     * Opens the print preview of a printout.
     *
     * @param orientation a PageFormat orientation.
     */
    public AbstractDialogController startPrintPreview(Printout printout, PrintoutImpl printoutImpl, int orientation)
    {
        return startDialog(false, "GSL_PRINT_PREVIEW", null, PrintPreviewView.class, PrintPreviewController.class,
                new Object[][] {{"infra.printout.Printout", printout}, {"infra.printout.PrintoutImpl", printoutImpl},
                    {"infra.printout.Orientation", Integer.valueOf(orientation)}});
    }
}
