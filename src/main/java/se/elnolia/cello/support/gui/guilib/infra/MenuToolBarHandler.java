/*
 * Builds and replaces the menu bar and tool bar of an application presenter, both made from its
 * view. ApplicationPresenter.show places them in the root pane and at the north of the content
 * pane. changeMenuBar and changeToolBar later replace them in those same places, and the getters
 * return whichever bars are current.
 */
package se.elnolia.cello.support.gui.guilib.infra;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

/**
 * Holds the menu bar and tool bar of an application presenter.
 */
public class MenuToolBarHandler
{
    private ApplicationPresenter presenter;
    private APMenuBar menuBar;
    private APToolBar toolBar;

    MenuToolBarHandler(ApplicationPresenter presenter)
    {
        this.presenter = presenter;
        menuBar = new APMenuBar(presenter);
        // The cast requires the presenter's view to exist already and to be an
        // AbstractApplicationView.
        toolBar = new APToolBar((AbstractApplicationView) presenter.getView());
    }

    public APMenuBar getApplicationMenuBar()
    {
        return menuBar;
    }

    public APToolBar getApplicationToolBar()
    {
        return toolBar;
    }

    /**
     * Shows or hides the menus; null menus are ignored.
     */
    public void setMenusVisible(JMenu[] menus, boolean visible)
    {
        setVisible(menus, visible);
    }

    /**
     * Shows or hides the tool-bar components; null components are ignored.
     */
    public void setToolBarCompsVisible(JComponent[] comps, boolean visible)
    {
        setVisible(comps, visible);
    }

    private void setVisible(JComponent[] comps, boolean visible)
    {
        // A null array does nothing. A JMenu array reaches this method through Java's array
        // covariance.
        for (int i = 0; comps != null && i < comps.length; i++)
        {
            if (comps[i] != null)
            {
                comps[i].setVisible(visible);
            }
        }
    }

    void changeMenuBar()
    {
        menuBar = new APMenuBar(presenter);
        SwingUtilities.getRootPane(presenter.getViewContainer()).setJMenuBar(menuBar);
        menuBar.revalidate();
    }

    void changeToolBar()
    {
        // Requires the old tool bar to sit in a container, as show leaves it; the new tool bar
        // takes its north slot.
        Container content = toolBar.getParent();
        content.remove(toolBar);
        toolBar = new APToolBar((AbstractApplicationView) presenter.getView());
        content.add(toolBar, BorderLayout.NORTH);
        content.validate();
    }
}
