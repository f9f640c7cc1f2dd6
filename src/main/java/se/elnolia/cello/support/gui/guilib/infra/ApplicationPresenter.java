package se.elnolia.cello.support.gui.guilib.infra;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.RootPaneContainer;

/**
 * The presenter of an application: its view is shown with the menu bar and tool bar, in the
 * applet or in a frame of its own.
 */
public class ApplicationPresenter extends AbstractPresenter
{
    private JApplet applet;
    private JFrame frame;
    private MenuToolBarHandler menuToolBarHandler;

    /**
     * @param applet the applet to show the application in, or null for a frame of its own.
     */
    ApplicationPresenter(JApplet applet)
    {
        this.applet = applet;
    }

    Resources getResources()
    {
        return getApplication();
    }

    public MenuToolBarHandler getMenuToolBarHandler()
    {
        return menuToolBarHandler;
    }

    void updateTexts()
    {
        super.updateTexts();
        translateFrame();
    }

    /**
     * Translates the menu bar, the tool bar and the frame title.
     */
    private void translateFrame()
    {
        if (menuToolBarHandler != null)
        {
            getLanguageManager().translate(menuToolBarHandler.getApplicationMenuBar());
            getLanguageManager().translate(menuToolBarHandler.getApplicationToolBar());
        }
        if (frame != null)
        {
            frame.setTitle(getLanguageManager().getString(getApplication().getName(), null));
        }
    }

    void show()
    {
        menuToolBarHandler = new MenuToolBarHandler(this);
        RootPaneContainer container = applet;
        if (applet == null)
        {
            frame = new JFrame();
            frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            frame.addWindowListener(new WindowAdapter()
            {
                public void windowClosing(WindowEvent e)
                {
                    getApplication().stop();
                }
            });
            container = frame;
        }
        Container content = container.getContentPane();
        content.removeAll();
        content.setLayout(new BorderLayout());
        content.add(menuToolBarHandler.getApplicationToolBar(), BorderLayout.NORTH);
        content.add(getViewContainer(), BorderLayout.CENTER);
        container.getRootPane().setJMenuBar(menuToolBarHandler.getApplicationMenuBar());
        translateFrame();
        if (frame != null)
        {
            frame.pack();
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
        }
        else
        {
            applet.validate();
            applet.repaint();
        }
        visible();
    }

    void hide()
    {
        if (frame != null)
        {
            frame.dispose();
        }
        else
        {
            applet.getContentPane().removeAll();
            applet.setJMenuBar(null);
            applet.validate();
            applet.repaint();
        }
    }

    /**
     * Builds the menu bar anew from the view's menus and items.
     */
    public void changeMenuBar()
    {
        menuToolBarHandler.changeMenuBar();
        getLanguageManager().translate(menuToolBarHandler.getApplicationMenuBar());
    }

    /**
     * Builds the tool bar anew from the view's components.
     */
    public void changeToolBar()
    {
        menuToolBarHandler.changeToolBar();
        getLanguageManager().translate(menuToolBarHandler.getApplicationToolBar());
    }
}
