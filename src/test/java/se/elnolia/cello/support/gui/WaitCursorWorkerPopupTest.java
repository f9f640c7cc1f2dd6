/*
 * Tests three Swing helpers. The first is an event queue that shows the wait cursor only when a
 * dispatched event runs longer than its delay, and restores the cursor afterwards. The second is a
 * worker whose construct step runs off the event thread and whose finished step runs on it. The
 * third is a popup menu that repaints the area it covered when hidden. The panel records the clip
 * bounds of each of its paints in clips, which the popup test compares with the popup's area.
 */
package se.elnolia.cello.support.gui;

import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.InvocationEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.swing.*;
import org.junit.After;
import org.junit.Test;

public class WaitCursorWorkerPopupTest {
    /**
     * Filled by the panel's paintComponent; the popup test clears and reads it inside a single
     * event-thread task.
     */
    private final List<Rectangle> clips = new ArrayList<>();
    private final JFrame frame = new JFrame("owner");
    private final JPanel panel = new JPanel() {
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            clips.add(g.getClipBounds());
        }
    };

    private void show() throws Exception {
        frame.add(panel);
        frame.setBounds(50, 50, 300, 300);
        SwingUtilities.invokeAndWait(() -> frame.setVisible(true));
    }

    @After
    public void tearDown() {
        frame.dispose();
    }

    /** Posts an event from the panel lasting the given time; returns the cursor at its end. */
    private int cursorAtEndOfEvent(long millis) throws Exception {
        // A one-element array lets the lambda hand the cursor type back to this method.
        int[] type = new int[1];
        // The event's source is the panel, which sits inside the frame whose cursor is read at the
        // event's end.
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new InvocationEvent(panel, () -> {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
            }
            // Read while the event is still being dispatched, so a wait cursor set for a slow
            // event is still in place.
            type[0] = frame.getCursor().getType();
        }));
        SwingUtilities.invokeAndWait(() -> { }); // after that event's dispatch has ended
        return type[0];
    }

    @Test
    public void waitCursorOnlyForSlowEventAndRestored() throws Exception {
        show();
        // The 0 ms event below stays under this delay of 100 and the 400 ms event goes over it.
        Toolkit.getDefaultToolkit().getSystemEventQueue().push(new WaitCursorEventQueue(100));
        assertEquals(Cursor.DEFAULT_CURSOR, cursorAtEndOfEvent(0));
        Thread.sleep(250); // a fast event's timer must not set the cursor afterwards
        assertEquals(Cursor.DEFAULT_CURSOR, frame.getCursor().getType());
        // A 400 ms event outlasts the delay, so the cursor is WAIT at its end; the next line
        // checks that the cursor is restored once dispatch is over.
        assertEquals(Cursor.WAIT_CURSOR, cursorAtEndOfEvent(400));
        assertEquals(Cursor.DEFAULT_CURSOR, frame.getCursor().getType());
    }

    @Test
    public void workerConstructsOffAndFinishesOnEventThread() throws Exception {
        List<Boolean> onEdt = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        SwingWorker w = new SwingWorker() {
            public Object construct() {
                onEdt.add(SwingUtilities.isEventDispatchThread());
                return "built";
            }

            public void finished() {
                onEdt.add(SwingUtilities.isEventDispatchThread());
                done.countDown();
            }
        };
        // start is called on the event thread, yet construct must still report false.
        SwingUtilities.invokeAndWait(w::start);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // false then true also shows that construct ran before finished.
        assertEquals(List.of(false, true), onEdt);
        assertEquals("built", w.get());
    }

    @Test
    public void hiddenPopupRepaintsTheAreaItCovered() throws Exception {
        show();
        EmasPopupMenu popup = new EmasPopupMenu();
        popup.add("Item");
        SwingUtilities.invokeAndWait(() -> popup.show(panel, 20, 30));
        List<Rectangle> painted = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            painted.add(new Rectangle(20, 30, popup.getWidth(), popup.getHeight()));
            clips.clear();
            popup.setVisible(false); // paints at once, not through a queued repaint
            painted.addAll(clips);
        });
        assertFalse(popup.isVisible());
        // Expects exactly the popup's rectangle followed by one clip equal to it: hiding caused a
        // single paint of the panel over just the popup's area.
        assertEquals(List.of(painted.get(0), painted.get(0)), painted);
        SwingUtilities.invokeAndWait(() -> {
            // Showing with a null invoker and then hiding must not throw.
            popup.show(null, 20, 30); // no invoker
            popup.setVisible(false);
        });
        assertFalse(popup.isVisible());
    }
}
