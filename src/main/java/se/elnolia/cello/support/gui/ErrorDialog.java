package se.elnolia.cello.support.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * A dialog that shows an error message, and its cause where there is one; OK closes it.
 */
public class ErrorDialog extends JDialog {

    private static final long serialVersionUID = -2418360474052935047L;

    private ErrorDialog(Window owner, String message, Throwable cause) {
        super(owner, "Error");
        JTextArea text = new JTextArea(cause == null ? message : message + "\n\n" + cause, 6, 40);
        text.setEditable(false);
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        JButton okButton = new JButton("OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(okButton);
        getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
    }

    /**
     * @param parent a component in the window that owns the dialog; may be null.
     * @param cause the cause of the error; may be null.
     */
    public static ErrorDialog create(Component parent, String message, Throwable cause) {
        Window owner = parent instanceof Window ? (Window) parent
                : parent == null ? null : SwingUtilities.getWindowAncestor(parent);
        return new ErrorDialog(owner, message, cause);
    }
}
