package se.elnolia.cello.support.gui;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.MenuComponent;
import java.awt.MenuContainer;

import javax.swing.SwingUtilities;

import se.elnolia.cello.support.gui.guilib.comp.Log;

/**
 * WaitCursorEventQueue extends a standard EventQueue object. It shows a wait cursor on the root
 * window of the event source if an event takes a long time to execute.
 */
public class WaitCursorEventQueue extends EventQueue {

    // initDelay is the time the event must take before the thread
    // waitCursorTimer gets active.
    private int delayTime;
    /**
     * initDelay is in milliseconds, because it is passed straight to Object.wait(long).
     */
    private WaitCursorTimer waitCursorTimer;

    public WaitCursorEventQueue(int initDelay) {
        super();
        delayTime = initDelay;
        waitCursorTimer = new WaitCursorTimer();
        // Daemon thread, so the timer never keeps the JVM alive on its own.
        waitCursorTimer.setDaemon(true);
        waitCursorTimer.start();
    }

    @Override
    protected void dispatchEvent(AWTEvent awtEvent) {
        Object source = awtEvent.getSource();
        // The timer is started before dispatch and stopped in finally, so the cursor is restored
        // even when the dispatch throws.
        waitCursorTimer.startTimer(source);
        try {
            // Exceptions are logged and not rethrown, so one failing event does not stop the event
            // queue.
            super.dispatchEvent(awtEvent);
        } catch (IllegalThreadStateException i) {
            Log.log(5, i.getMessage(), i);
        } catch (Exception e) {
            Log.logError(
                    "An exception occurred while dispatching the wait cursor event");
            Log.log(5, e.getMessage(), e);
        } finally {
            waitCursorTimer.stopTimer();
        }
    }

    /**
     * Thread that sets the wait cursor when a dispatched event doesn't finish in a given time.
     */
    private class WaitCursorTimer extends Thread {

        private Object sourceObject;
        private Component parentComponent;
        private Cursor savedCursor;

        // timerStarted is true while the thread is busy with the delay and
        // the cursor, so that startTimer() doesn't try to notify the thread
        // if it is already busy with its work.
        private boolean timerStarted = false;

        /**
         * While the thread is already counting down or showing the cursor, new sources are
         * ignored. Nested dispatches are therefore covered by the outer event's timer.
         */
        synchronized void startTimer(Object source) {
            if (timerStarted == false) {

                sourceObject = source;
                timerStarted = true;
                notify();
            }
        }

        synchronized void stopTimer() {
            // parentComponent being null means no wait cursor was set. The interrupt cuts the
            // delay short so no cursor is shown, and the loop returns to waiting.
            if (parentComponent == null) // Stop thread
            {
                timerStarted = false;
                this.interrupt();
            } else {                 // Reset cursor
                parentComponent.setCursor(savedCursor);
                parentComponent = null;
            }
        }

        @Override
        public synchronized void run() {

            while (true) {
                try {
                    // A start that came while an interrupt was still pending is not waited for
                    // again.
                    if (!timerStarted) {
                        this.wait(); // Wait for the beginning of an event
                    }

                    // Delay time; if thread hasn't been interrupted by calling
                    // stopTimer() when the event has finished, show the wait
                    // cursor on the root component
                    this.wait(delayTime);
                    // A start's notify can end the delay while a stop's interrupt is still
                    // pending; that is a stop, not the end of the delay.
                    if (Thread.interrupted()) {
                        continue;
                    }
                    // Reached only when the delay ran out without stopTimer interrupting it.
                    setComponent();

                    if (parentComponent != null) {
                        // The cursor is saved even if the window is not showing, so stopTimer
                        // always restores the cursor that was there before.
                        savedCursor = parentComponent.getCursor();

                        if (parentComponent.isShowing()) {
                            parentComponent.setCursor(Cursor.getPredefinedCursor(
                                    Cursor.WAIT_CURSOR));
                        }
                    }
                    timerStarted = false;
                } catch (InterruptedException ex) {
                }

            }
        }

        /**
         * This method checks the type of the object located in the <I>sourceObject</I> member
         * variable and sets the <I>parentComponent</I> member variable accordingly to the root
         * component in the frame hierarchy.
         */
        private void setComponent() {
            // A MenuComponent is not a Component, so its root is found through its parent. If
            // neither case applies, parentComponent stays null and no cursor is set.
            if (sourceObject instanceof Component) {
                parentComponent = SwingUtilities.getRoot(
                        (Component) sourceObject);
            } else if (sourceObject instanceof MenuComponent) {
                MenuContainer parent = ((MenuComponent) sourceObject).getParent();
                if (parent instanceof Component) {
                    parentComponent = SwingUtilities.getRoot((Component) parent);

                }
            }
        }
    }
}
