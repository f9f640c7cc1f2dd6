package se.elnolia.cello.support.gui.guilib.infra;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Base for application views. Every menu and toolbar call casts the presenter to
 * ApplicationPresenter, so these methods work only for views set up with one and after init has
 * stored it.
 */
public abstract class AbstractApplicationView extends AbstractView
{

    private static final long serialVersionUID = 3674007826960633795L;

    /**
     * Abstract method that required to be implemented.
     * The main purpose is to get all the desired menus from each ApplicationView.
     * Note: if you want to use <i>default</i> menus, use {@link #getFileMenuItems},
     * {@link #getEditMenuItems}, {@link #getToolsMenuItems},
     * {@link #getWindowMenuItems}, and/or {@link #getHelpMenuItems}.
     *
     * @return The array of the JMenu must never be null.
     * However each menu in the array can be null.
     */
    protected abstract JMenu[] getMenus();

    /**
     * Sets whether the menu should be visible or not. <br>
     * null values is ignored.
     */
    public void setMenusVisible(JMenu[] menus, boolean visible)
    {
        ((ApplicationPresenter) getPresenter()).getMenuToolBarHandler().setMenusVisible(menus, visible);
    }

    /**
     * Subclass of AbstractApplicationView can override this in order to
     * automagically insert MenuItems into the 'File' menu.
     * Note: It implements mergability so default menu will be merged.
     *
     * @return an array of menu items for the application. May not be null.
     */
    protected JMenuItem[] getFileMenuItems()
    {
        // Returns an empty array rather than null, as the contract requires. The same holds for
        // the other default item getters.
        return new JMenuItem[]{};
    }

    /**
     * Subclass of AbstractApplicationView can override this in order to
     * automagically insert MenuItems into the 'Edit' menu.
     * Note: It implements mergability so default edit menu will be merged.
     *
     * @return an array of menu items for the application. May not be null.
     */
    protected JMenuItem[] getEditMenuItems()
    {
        return new JMenuItem[]{};
    }

    /**
     * Subclass of AbstractApplicationView can override this in order to
     * automagically insert MenuItems into the 'Tools' menu.
     *
     * @return an array of menu items for the application. May not be null.
     */
    protected JMenuItem[] getToolsMenuItems()
    {
        return new JMenuItem[]{};
    }

    /**
     * Subclass of AbstractApplicationView can override this in order to
     * automagically insert MenuItems into the 'Window' menu.
     *
     * @return an array of menu items for the application. May not be null.
     */
    protected JMenuItem[] getWindowMenuItems()
    {
        return new JMenuItem[]{};
    }

    /**
     * Subclass of AbstractApplicationView can override this in order to
     * automagically insert MenuItems into the 'Help' menu.
     * <b>NOTE</b>: This should NOT be overridden, unless required.
     * Default help menuItems will automatically get inserted into the
     * 'Help' menu.
     *
     * @return an array of menu items for the application. Should never be null.
     */
    protected JMenuItem[] getHelpMenuItems()
    {
        // Left empty so only the default help items appear, unless a subclass adds its own.
        return new JMenuItem[]{};
    }


    /**
     * If the user wants to add toolBar-Components, they should be returned in
     * an array. if none, null SHOULD be returned, not an empty array.
     */
    protected abstract JComponent[] getToolBarComponents();

    /**
     * There is a possibility for the user to set the visibility for the to-
     * olBarComponents, if sometimes not wanted. Ex: if some sort of
     * side-pane/window is opened and the toolbar is for editing... If the user
     * do not want the toolbar to be visible, such action must be taken in order
     * to do that.
     * @param componentArray the toolbar components to show or hide
     * @param visible true to show the components, false to hide them
     */
    public void setToolBarCompsVisible(JComponent[] componentArray, boolean visible)
    {
        ((ApplicationPresenter) getPresenter()).getMenuToolBarHandler().setToolBarCompsVisible(componentArray, visible);
    }

    /**
     * This method is available as an alternative to the
     * <code>getToolBarComponents()</code> for the AbstractApplicationView. The
     * components placed in the array will be available for editing (same
     * policy as GKit's templeateEditor). Ex: resize, repositioning, remov-ing.
     * The components will/should be removed when toogled, but will still be
     * available at the application's "left side".
     *
     * @return an array of JComponents (such as JButton, JCheckBoxButton and
     * JToogleButton); empty by default.
     */
    protected JComponent[] getEditToolBarComponents()
    {
        // Returns empty, not null, unlike getToolBarComponents, where null means "none".
        return new JComponent[]{};
    }

    /**
     * An easy way to have your menubar changed. However, all menu-containers
     * must be setup and a "changeMenuBar();" calldone.
     */
    public void changeMenuBar()
    {
        ((ApplicationPresenter) getPresenter()).changeMenuBar();
    }

    /**
     * An easy way to have your toolbar changed. However, all toolbar-containers
     * must be setup and a "changeToolBar();" calldone.
     */
    public void changeToolBar()
    {
        ((ApplicationPresenter) getPresenter()).changeToolBar();
    }

    /**
     * Returns the APMenuBar's File menu</br> in order for the user to easily
     * get hold of it.
     */
    public JMenu getFileMenu()
    {
        // The returned menu belongs to the shared application menu bar, so changes made to it
        // affect that bar.
        return ((ApplicationPresenter) getPresenter()).getMenuToolBarHandler().getApplicationMenuBar().getFileMenu();
    }

    /**
     * Returns the APMenuBar's Edit menu</br> in order for the user to easily
     * get hold of it.
     */
    public JMenu getEditMenu()
    {
        return ((ApplicationPresenter) getPresenter()).getMenuToolBarHandler().getApplicationMenuBar().getEditMenu();
    }

    /**
     * Returns the APMenuBar's Tools menu</br> in order for the user to easily
     * get hold of it.
     */
    public JMenu getToolsMenu()
    {
        return ((ApplicationPresenter) getPresenter()).getMenuToolBarHandler().getApplicationMenuBar().getToolsMenu();
    }

    /**
     * Returns the APMenuBar's Window menu</br> in order for the user to easily
     * get hold of it.
     */
    public JMenu getWindowMenu()
    {
        return ((ApplicationPresenter) getPresenter()).getMenuToolBarHandler().getApplicationMenuBar().getWindowMenu();
    }

    /**
     * Returns the APMenuBar's Help menu</br> in order for the user to easily
     * get hold of it.
     */
    public JMenu getHelpMenu()
    {
        // The menu bar's getter for this menu is getTheHelpMenu, not getHelpMenu.
        return ((ApplicationPresenter) getPresenter()).getMenuToolBarHandler().getApplicationMenuBar().getTheHelpMenu();
    }

    /**
     * Returns the APToolBar's CutButton</br> in order for the user to easily
     * get hold of it.
     */
    public JComponent getCutButton()
    {
        // The toolbar buttons are returned as JComponent. Callers need a cast for button-specific
        // calls.
        return ((ApplicationPresenter) getPresenter()).getMenuToolBarHandler().getApplicationToolBar().getCutButton();
    }

    /**
     * Returns the APToolBar's CopyButton</br> in order for the user to easily
     * get hold of it.
     */
    public JComponent getCopyButton()
    {
        return ((ApplicationPresenter) getPresenter()).getMenuToolBarHandler().getApplicationToolBar().getCopyButton();
    }

    /**
     * Returns the APToolBar's PasteButton</br> in order for the user to easily
     * get hold of it.
     */
    public JComponent getPasteButton()
    {
        return ((ApplicationPresenter) getPresenter()).getMenuToolBarHandler().getApplicationToolBar().getPasteButton();
    }

}
