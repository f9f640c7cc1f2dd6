/*
 * Checks EmasProgressMonitor's popup rule and its dialog. A monitor opens a dialog owned by its
 * frame only when, after the decide time, the time predicted for the whole operation exceeds
 * msToPopup. Once open, the dialog follows setProgress, setNote and resetProgressBar and closes at
 * the maximum, and closeAllOpenProgressMonitors closes any still showing. Calls after the close,
 * or on a monitor that never popped up, must not fail.
 */
package se.elnolia.cello.support.gui;

import static org.junit.Assert.*;

import java.awt.*;
import javax.swing.*;
import org.junit.After;
import org.junit.Test;

public class EmasProgressMonitorTest {
    private final JFrame frame = new JFrame("owner");

    @After
    public void tearDown() {
        EmasProgressMonitor.closeAllOpenProgressMonitors();
        frame.dispose();
    }

    /**
     * Each monitor runs from 0 to 100, waits 200 ms before deciding, then pops up only if the
     * whole run is predicted to take more than 1000 ms; the frame is shown first so the dialog has
     * a visible owner.
     */
    private EmasProgressMonitor monitor(String title) {
        frame.setSize(300, 200);
        frame.setVisible(true);
        EmasProgressMonitor m = new EmasProgressMonitor(frame, title, "Working", "step 1", 0, 100);
        m.setMillisToDecideToPopup(200);
        m.setMsToPopup(1000);
        return m;
    }

    /**
     * Looks the dialog up by title among the showing windows, so the three monitors' dialogs are
     * told apart.
     */
    private static JDialog dialog(String title) {
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && w instanceof JDialog && title.equals(((JDialog) w).getTitle())) {
                return (JDialog) w;
            }
        }
        return null;
    }

    /** The progress bar (text null) or the label with this text inside c. */
    private static Component find(Container c, String text) {
        for (Component k : c.getComponents()) {
            Component f = (text == null ? k instanceof JProgressBar : k instanceof JLabel
                    && text.equals(((JLabel) k).getText())) ? k : find((Container) k, text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void dialogOnlyForLongOperationWithNotesResetAndClose() throws Exception {
        EmasProgressMonitor m = monitor("slow"), other = monitor("other"), quick = monitor("quick");
        quick.setProgress(50); // before the decide time
        Thread.sleep(250);
        quick.setProgress(90); // about 280 ms predicted, below 1000: no dialog
        assertNull(dialog("quick"));
        m.setProgress(10); // about 2.5 s predicted
        other.setProgress(10);
        JDialog d = dialog("slow");
        assertSame(frame, d.getOwner());
        JProgressBar bar = (JProgressBar) find(d, null);
        assertEquals(10, bar.getValue());
        assertNotNull(find(d, "step 1"));
        m.setNote("step 2");
        assertNotNull(find(d, "step 2"));
        m.setProgress(40);
        assertEquals(40, bar.getValue());
        m.resetProgressBar();
        assertEquals(0, bar.getValue());
        m.setProgress(100);
        // Reaching the maximum of 100 closes the dialog.
        assertFalse(d.isShowing());
        m.setNote("step 3"); // after the close
        m.resetProgressBar();
        quick.resetProgressBar(); // never popped up
        assertNotNull(dialog("other"));
        EmasProgressMonitor.closeAllOpenProgressMonitors();
        assertNull(dialog("other"));
    }
}
