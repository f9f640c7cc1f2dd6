package se.elnolia.cello.support.gui;

import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Popupmenu that repaints the area of its invoker it covered when it is hidden.
 */
public class EmasPopupMenu extends JPopupMenu {

    private static final long serialVersionUID = 2863261085087589822L;

    public EmasPopupMenu() {
        super();
    }

    /**
     * When hiding, the area of the invoker that was covered by the popup is repainted immediately.
     */
    public void setVisible(boolean visible) {

        // A popup no longer showing has no screen location: hiding it again, as
        // super.setVisible(false) does from within through the menu selection manager, is passed on,
        // as is hiding one whose invoker is null or no JComponent, which cannot be repainted at once.
        if (visible || !isShowing() || !(getInvoker() instanceof JComponent)) {

            super.setVisible(visible);

        } else {
            // The location must be read while the popup is still showing, because
            // getLocationOnScreen throws once it is hidden.
            Point p = getLocationOnScreen();
            JComponent invoker = (JComponent) getInvoker();
            SwingUtilities.convertPointFromScreen(p, invoker);

            super.setVisible(visible);
            invoker.paintImmediately(p.x, p.y, getWidth(), getHeight());
        }
    }
}
