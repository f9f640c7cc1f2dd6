package se.elnolia.cello.support.gui;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class SplashWindowTest {
    private final SplashWindow w = SplashWindow.getInstance();

    interface Act {
        void on(Thread waiter) throws Exception;
    }

    /** Runs waitForOptionButton on its own thread and acts once the button is enabled. */
    private boolean waitWith(Act act) throws Exception {
        boolean[] clicked = new boolean[1];
        Thread t = new Thread(() -> clicked[0] = w.waitForOptionButton());
        t.start();
        for (int i = 0; i < 200 && !w.optionsButton.isEnabled(); i++) {
            Thread.sleep(10);
        }
        act.on(t);
        t.join(2000); // far below the 6 s timeout
        assertFalse(t.isAlive() || w.optionsButton.isEnabled());
        w.optionsButton.setSelected(false);
        return clicked[0];
    }

    @Test
    public void splashShowsTextsImagesStatusAndOptions() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            w.setProductName("Element Manager");
            w.setStatusBar("Booting");
            w.setLogoImage("/no/logo.gif");
            w.setProductImage("/no/product.gif");
            w.setProgressBarImage("/no/progress.gif");
            w.displaySplash();
        });
        assertTrue(w.isShowing());
        assertEquals("Booting", w.statusBar.getText());
        for (JLabel l : new JLabel[] { w.fm_picture, w.fm_ericssonLogo, w.fm_progressBar }) {
            assertTrue(l.isShowing()); // in place of the "Loading image..." label
            assertEquals(16, l.getIcon().getIconWidth()); // blank placeholder
        }
        // The window cannot take focus (its owner frame is hidden), so F8 is given to it directly.
        assertTrue(waitWith(t -> SwingUtilities.invokeAndWait(() -> w.dispatchEvent(new KeyEvent(w,
                KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F8, KeyEvent.CHAR_UNDEFINED)))));
        assertTrue(waitWith(t -> SwingUtilities.invokeAndWait(() -> w.optionsButton.doClick())));
        assertFalse(waitWith(Thread::interrupt)); // no choice made
        SwingUtilities.invokeAndWait(w::removeSplash);
        assertFalse(w.isShowing());
    }
}
