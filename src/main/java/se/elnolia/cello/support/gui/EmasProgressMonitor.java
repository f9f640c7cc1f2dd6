package se.elnolia.cello.support.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * This class monitors the progress of some operation. The EmasProgressMonitor displays a dialog box
 * showing the current progress of the operation. Note that the estimate of how long the operation
 * will take is only relevant if the value being watched changes linearly.
 * <p>
 * If the EmasProgressMonitor's estimate is that the operation will take more than a short period of
 * time to perform, a dialog window will be popped up with some helpful information. The time
 * periods for both initially deciding to popup the dialog and the information in that dialog can be
 * set with the setMillisToDecideToPopup and setMsToPopup methods. For example, with:
 * <p>
 * 
 * <pre>
 * EmasProgressMonitor m = new EmasProgressMonitor(parent, &quot;Operation List Traversal&quot;,
 *         &quot;Traversing the list of allowed operations.&quot;, null, 0, numOps);
 * 
 * m.setMsToPopup(2 * 1000); // 2 seconds
 * m.setMillisToDecideToPopup(500); // half of a second
 * 
 * for (int counter = 0; counter &lt; numOps; counter++) {
 *     m.setProgress(counter);
 *     perform(ops[counter]);
 * }
 * 
 * m.dialogClose();
 * </pre>
 * 
 * the dialog box will not appear at all if the operation takes less than 0.5 seconds, and will only
 * be displayed if it looks like everything will take more than 2 seconds.
 */

public class EmasProgressMonitor {
    /**
     * Top-level monitor whose start time and dialog a derived monitor shares; null for a root.
     */
    private EmasProgressMonitor root;
    private JDialog dialog;
    private JOptionPane pane;
    private JProgressBar bar;
    private JLabel notesLabel;
    private Component parent;
    private String notes;

    private Object title;
    private Object message;

    /**
     * Start of timing for popup decisions. It is taken when the root is constructed, not at the
     * first setProgress call.
     */
    private long time0;
    private int millisDecideToPopup = 500;
    private int millisToPopup = 2000;
    private int minValue;
    private int maxValue;
    /**
     * Last value shown. It starts at 0 rather than minValue, so the first update needs newValue >=
     * delta.
     */
    private int last;
    private int delta;
    /**
     * Every constructed monitor is registered here until dialogClose() removes it.
     */
    private static Vector openProgressMonitors = new Vector();

    /**
     * Construct a EmasProgressMonitor to watch the progress of the operation. The min and max are the
     * beginning and end values of the operation. This EmasProgressMonitor uses 'delta' (one hundredth
     * of the range, at least 1) to limit how often it will update its display.
     * 
     * @param parentComponent
     *            component
     * @param title
     *            title of the dialog
     * @param message
     *            message
     * @param noteString
     *            notes
     * @param minValue
     *            minimum Number value
     * @param maxValue
     *            mximum Number value
     */
    public EmasProgressMonitor(Component parentComponent, Object title, Object message, String noteString, int minValue,
            int maxValue) {
        this(parentComponent, title, message, noteString, minValue, maxValue, null);
    }

    /**
     * Constructor that may derive from another EmasProgressMonitor. Note that the time begins when
     * the root monitor is first created, and won't change even when a new EmasProgressMonitor is
     * derived from it.
     * 
     * @param parentComponent
     *            component
     * @param title
     *            title of the dialog
     * @param message
     *            message
     * @param noteString
     *            notes
     * @param minValue
     *            minimum Number value
     * @param maxValue
     *            maximum Number value
     * @param group
     *            EmasProgressMonitor
     */
    private EmasProgressMonitor(Component parentComponent, Object title, Object message, String noteString, int minValue,
            int maxValue, EmasProgressMonitor group) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        parent = parentComponent;
        // Updates are throttled to steps of one percent of the range: 0..1000 gives delta 10,
        // while 0..50 gives 0, which is clamped to 1.
        delta = (maxValue - minValue) / 100;
        if (delta < 1) {
            delta = 1;
        }
        this.title = title;
        this.message = message;
        notes = noteString;
        if (group != null) {
            // Chains collapse onto the top-level root, so all derived monitors share one start
            // time.
            root = group.root != null ? group.root : group;
            time0 = root.time0;
            // Copies the root's dialog reference as it is now; a dialog the root opens later is
            // not seen here.
            dialog = root.dialog;
        } else {
            time0 = System.currentTimeMillis();
        }

        openProgressMonitors.add(this);
    }

    private static class ProgressOptionPane extends JOptionPane {
        private static final long serialVersionUID = 2560921553536165142L;

        ProgressOptionPane(Object messageList) {
            // Add a dummy button to prevent the default button from
            // being set
            super(messageList, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, null, new Object[] { new JPanel() }, null);
        }

        /**
         * getMaxCharactersPerLineCount
         * 
         * @return int
         */
        public int getMaxCharactersPerLineCount() {
            // JOptionPane wraps long string messages at this many characters.
            return 60;
        }

        /**
         * Override createDialog to create a non-modal dialog that selects the initial value the first
         * time it is activated and closes when the value of the pane changes.
         * 
         * @param parent
         *            component
         * @param title
         *            title
         * @return JDialog
         */
        public JDialog createDialog(Component parent, String title) {
            // Without a parent, the main window view is used, so the dialog still gets an owner
            // frame.
            if (null == parent) {
                parent = EmasGuilibMediator.getReference().getMainWindowReference().getView();
            }
            Frame frame = JOptionPane.getFrameForComponent(parent);

            // The dialog is non-modal, so show() returns and the monitored operation keeps
            // running.
            JDialog dialog = new JDialog(frame, title, false);
            Container content = dialog.getContentPane();
            content.setLayout(new BorderLayout());

            content.add(this, BorderLayout.CENTER);

            dialog.pack();
            dialog.setLocationRelativeTo(parent);

            dialog.addWindowListener(new WindowAdapter() {
                boolean gotFocus = false;

                public void windowClosing(WindowEvent e) {
                    // Setting the value to null fires the value change that the listener below
                    // uses to hide and dispose the dialog.
                    ProgressOptionPane.this.setValue(null);
                }

                public void windowActivated(WindowEvent e) {
                    // Selects the initial value only on the first activation, not each time focus
                    // returns.
                    if (!gotFocus) {
                        ProgressOptionPane.this.selectInitialValue();
                        gotFocus = true;
                    }
                }
            });

            PropertyChangeListener listener = new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent changeEvent) {
                    // Only value or inputValue changes of this pane close the dialog, and only
                    // while it is visible.
                    if (dialog.isVisible() && changeEvent.getSource() == ProgressOptionPane.this
                            && (changeEvent.getPropertyName().equals("value") || changeEvent.getPropertyName().equals("inputValue"))) {
                        dialog.setVisible(false);
                        dialog.dispose();
                    }
                }
            };
            addPropertyChangeListener(listener);
            return dialog;
        }
    }

    /**
     * This function is called periodically with increasing values. The method calculates how long
     * the operation has taken so far, and if that is long enough, estimates how long the operation
     * will take. If that time is long enough, it pops up a dialog box to tell the user the
     * information.
     * 
     * @param newValue
     *            newValue
     */
    public void setProgress(int newValue) {
        // Reaching maxValue closes any dialog and unregisters this monitor, whether or not a
        // dialog was ever shown.
        if (newValue >= maxValue) {
            dialogClose();
        } else if (newValue >= last + delta) {
            last = newValue;
            if (bar != null) {
                bar.setValue(newValue);
                repaintImmediately();
            } else {
                long currentTime = System.currentTimeMillis();
                // Elapsed time since the root monitor was created.
                long deltaT = (int) (currentTime - time0);
                if (deltaT >= millisDecideToPopup) {
                    int predictedCompleteTime;

                    if (newValue > minValue) {
                        // Linear extrapolation: after 600 ms at value 200 of 0..1000, the estimate
                        // is 600 * 1000 / 200 = 3000 ms. That is at least the default 2000 ms, so
                        // the dialog pops up. deltaT is a long, so the product does not overflow
                        // int.
                        predictedCompleteTime = (int) (deltaT * (maxValue - minValue) / (newValue - minValue));
                    } else {
                        // With no progress there is no rate. Using millisToPopup makes the dialog
                        // appear once the decide delay has passed.
                        predictedCompleteTime = millisToPopup;
                    }
                    if (predictedCompleteTime >= millisToPopup) {
                        bar = new JProgressBar();
                        bar.setMinimum(minValue);
                        bar.setMaximum(maxValue);
                        bar.setValue(newValue);
                        if (notes != null) {
                            notesLabel = new JLabel(notes);
                        }
                        // notesLabel is null when no note was set at popup time; setNote() later
                        // only updates an existing label.
                        pane = new ProgressOptionPane(new Object[] { message, notesLabel, bar });
                        dialog = pane.createDialog(parent, title.toString());
                        dialog.show();
                        repaintImmediately();
                    }
                }
            }
        }
    }

    /**
     * repaintImmediately
     */
    private void repaintImmediately() {
        Component comp = dialog.getContentPane();
        if (comp instanceof JComponent) {
            // On the event thread, a queued repaint would wait until the current work returns, so
            // the content is painted synchronously instead.
            if (SwingUtilities.isEventDispatchThread()) {
                comp.paintAll(comp.getGraphics());
            } else {
                comp.repaint();
            }
        } else {
            comp.repaint(0, 0, comp.getWidth(), comp.getHeight());
        }
    }

    /**
     * When EmasProgressMonitor is no more needed (e.g. if dependent process has been canceled), the
     * dialog is removed.
     */
    public void dialogClose() {
        // Repeated calls only repeat the list removal.
        if (dialog != null) {
            dialog.setVisible(false);
            dialog.dispose();
            dialog = null;
            pane = null;
            bar = null;
            notesLabel = null;
        }
        openProgressMonitors.remove(this);
    }

    /**
     * Closes all progress monitors that are still open.
     */
    public static void closeAllOpenProgressMonitors() {
        // dialogClose removes the monitor from the list, so walk it backwards
        for (int i = openProgressMonitors.size() - 1; i >= 0; i--) {
            EmasProgressMonitor vectorProgressMonitor = (EmasProgressMonitor) openProgressMonitors.get(i);
            vectorProgressMonitor.dialogClose();
        }
        openProgressMonitors.clear();
    }

    /**
     * Get the value that this component considers the "minimum".
     * 
     * @return min
     */
    public int getMinimumVal() {
        return minValue;
    }

    /**
     * Set the value that this component considers the "minimum".
     * 
     * @param min
     *            minimum Number value
     */
    public void setMinimumVal(int min) {
        // Neither delta nor a bar already shown is updated; both keep the bounds from
        // construction.
        minValue = min;
    }

    /**
     * Get the value that this component considers the "maximum".
     * 
     * @return maxValue
     */
    public int getMaximumVal() {
        return maxValue;
    }

    /**
     * Set the value that this component considers the "maximum".
     * 
     * @param max
     *            maximum Number value
     */
    public void setMaximumVal(int max) {
        // As with the minimum, delta and an existing bar keep their earlier bounds.
        maxValue = max;
    }

    /**
     * Set the minimum time in milliseconds that this component must run for before considering if it
     * is worthwhile to popup a dialog box and tell the user this information.
     * 
     * @param millisToDecideToPopup
     *            int
     */
    public void setMillisToDecideToPopup(int millisToDecideToPopup) {
        millisDecideToPopup = millisToDecideToPopup;
    }

    /**
     * Get the minimum time in milliseconds that the component must run to decide to popup.
     * 
     * @return millisDecideToPopup
     */
    public int getMsToDecideToPopup() {
        return millisDecideToPopup;
    }

    /**
     * Sets the minimum predicted duration in milliseconds of the operation for which a dialog box is
     * popped up to tell the user the progress of the operation.
     * 
     * @param msToPopup
     *            int
     */
    public void setMsToPopup(int msToPopup) {
        millisToPopup = msToPopup;
    }

    /**
     * Get the minimum predicted duration in milliseconds of the operation for which a dialog box is
     * popped up to tell the user the progress of the operation.
     * 
     * @return int millisToPopup
     */
    public int getMsToPopup() {
        return millisToPopup;
    }

    /**
     * Set a new message to be displayed to the user in the dialog box.
     * 
     * @param note
     *            notes
     */
    public void setNote(String note) {
        // A note set before the dialog exists is used when the label is created.
        notes = note;
        if (notesLabel != null) {
            notesLabel.setText(note);
            repaintImmediately();
        }
    }

    /**
     * Get the current message to be displayed to the user in the dialog box. The message is only
     * displayed if the dialog box has been created.
     * 
     * @return notes
     */
    public String getProgressMonitorNote() {
        return notes;
    }

    /**
     * resetProgressBar
     */
    public void resetProgressBar() {
        // bar is null before the dialog is shown and after dialogClose().
        if (bar != null) {
            bar.setValue(minValue);
        }
        last = minValue;
    }

}
