/*
 * Builds an application's menu bar from the presenter's view, which must be an
 * AbstractApplicationView. Each default menu takes the view's items: the default items come after
 * them in File and Tools, before them in Edit, and on both sides of them in Help. The view's own
 * menus sit between Edit and Tools, and menu and item texts are language tags.
 */
package se.elnolia.cello.support.gui.guilib.infra;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.TextAction;

/**
 * The menu bar of an application: File, Edit, the view's menus, Tools, Window and Help, with the
 * view's items merged into the default ones.
 */
public class APMenuBar extends JMenuBar
{
    private static final long serialVersionUID = 2785127460716391325L;
    private JMenu fileMenu = new JMenu("GSL_DEFAULTMENU_FILEMENU");
    private JMenu editMenu = new JMenu("GSL_DEFAULTMENU_EDITMENU");
    private JMenu toolsMenu = new JMenu("GSL_DEFAULTMENU_TOOLSMENU");
    private JMenu windowMenu = new JMenu("GSL_DEFAULTMENU_WINDOWMENU");
    private JMenu helpMenu = new JMenu("GSL_DEFAULTMENU_HELPMENU");

    /**
     * The arrays from the view's menu item getters and from getMenus must be non-null, since their
     * lengths are read.
     */
    APMenuBar(final ApplicationPresenter presenter)
    {
        AbstractApplicationView view = (AbstractApplicationView) presenter.getView();
        add(view.getFileMenuItems(), fileMenu);
        fileMenu.addSeparator();
        fileMenu.add(item("GSL_DEFAULTMENU_FILEMENU_EXIT", new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Goes through AbstractApplication.stop, so the controller's canStop can keep the
                // application running; the result is not used.
                presenter.getApplication().stop();
            }
        }));
        // These editor kit actions act on the text component that has or last had the focus, so
        // Edit works on any text field of the view.
        editMenu.add(editItem(new DefaultEditorKit.CutAction(), "GSL_DEFAULTMENU_EDITMENU_CUT"));
        editMenu.add(editItem(new DefaultEditorKit.CopyAction(), "GSL_DEFAULTMENU_EDITMENU_COPY"));
        editMenu.add(editItem(new DefaultEditorKit.PasteAction(), "GSL_DEFAULTMENU_EDITMENU_PASTE"));
        add(view.getEditMenuItems(), editMenu);
        add(view.getToolsMenuItems(), toolsMenu);
        toolsMenu.add(item("GSL_DEFAULTMENU_TOOLSMENU_PREFERENCES", new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                presenter.getController().startDialog(true, "GSL_PREFERENCES", null, PreferencesView.class,
                        PreferencesController.class);
            }
        }));
        add(view.getWindowMenuItems(), windowMenu);
        JMenuItem onWindow = new JMenuItem("GSL_DEFAULTMENU_HELPMENU_ONWINDOW");
        // Opens the help of the view through the presenter's help
        onWindow.putClientProperty("HELP_ENABLE", "");
        // The item carries the view's own HELP_KEY; a view without one gives null here.
        onWindow.putClientProperty("HELP_KEY", view.getClientProperty("HELP_KEY"));
        presenter.getHelp().handleComponent(onWindow);
        helpMenu.add(onWindow);
        add(view.getHelpMenuItems(), helpMenu);
        helpMenu.addSeparator();
        helpMenu.add(item("GSL_DEFAULTMENU_HELPMENU_ABOUT", new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The About title is formatted with what the language manager returns for the
                // application's name, which may be a tag.
                presenter.getController().startDialog(true, "GSL_ABOUT", new Object[] {presenter.getLanguageManager()
                        .getString(presenter.getApplication().getName(), null)}, AboutDialogView.class, AboutDialogController.class);
            }
        }));

        // Menus are added to the bar only here, after their items were filled, and null entries of
        // getMenus are skipped.
        add(fileMenu);
        add(editMenu);
        JMenu[] menus = view.getMenus();
        for (int i = 0; i < menus.length; i++)
        {
            if (menus[i] != null)
            {
                add(menus[i]);
            }
        }
        add(toolsMenu);
        add(windowMenu);
        add(helpMenu);
    }

    private static void add(JMenuItem[] items, JMenu menu)
    {
        for (int i = 0; i < items.length; i++)
        {
            menu.add(items[i]);
        }
    }

    private static JMenuItem item(String tag, ActionListener listener)
    {
        JMenuItem item = new JMenuItem(tag);
        item.addActionListener(listener);
        return item;
    }

    private static JMenuItem editItem(TextAction action, String tag)
    {
        // The action gives the item its behaviour and a name, and setText then replaces that name
        // with the tag.
        JMenuItem item = new JMenuItem(action);
        item.setText(tag);
        return item;
    }

    public JMenu getFileMenu()
    {
        return fileMenu;
    }

    public JMenu getEditMenu()
    {
        return editMenu;
    }

    public JMenu getToolsMenu()
    {
        return toolsMenu;
    }

    public JMenu getWindowMenu()
    {
        return windowMenu;
    }

    /**
     * JMenuBar.getHelpMenu is not implemented by Swing, hence the name.
     */
    public JMenu getTheHelpMenu()
    {
        return helpMenu;
    }
}
