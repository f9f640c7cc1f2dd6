/*
 * Lays out the main window as one centred label, with a preferred size of 640 by 400, and offers
 * an empty menu array.
 */
package se.elnolia.cello.support.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.SwingConstants;

import se.elnolia.cello.support.gui.guilib.infra.AbstractApplicationView;

/**
 * The view of the main window: it tells where the element manager is connected.
 */
public class MainWindowView extends AbstractApplicationView {

    private static final long serialVersionUID = 4436094722962932557L;

    /**
     * Package-private so that MainWindowController can set it: first to EMAS_NOT_CONNECTED, then
     * to the EMAS HTML URL once booting succeeds.
     */
    JLabel status = new JLabel("", SwingConstants.CENTER);

    protected void init() {
        setLayout(new BorderLayout());
        add(status, BorderLayout.CENTER);
        setPreferredSize(new Dimension(640, 400));
    }

    protected JMenu[] getMenus() {
        return new JMenu[0];
    }

    protected JComponent[] getToolBarComponents() {
        return null;
    }
}
