/*
 * Starts TestApp through ApplicationManager on the event thread and uses its controller to open a
 * UsernamePasswordDialog, then drives the fields and buttons directly. OK is expected to copy the
 * typed values into the controller, with an empty field becoming "anonymous". Cancel is expected
 * to keep the earlier values, and each step fires action commands with the controller as source.
 * The dialog and the application are stopped in the finally block.
 */
package se.elnolia.cello.support.mgr;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

import se.elnolia.cello.support.gui.gengui.GenStringField;
import se.elnolia.cello.support.gui.guilib.infra.AbstractApplication;
import se.elnolia.cello.support.gui.guilib.infra.ApplicationManager;

public class UsernamePasswordDialogTest {

    /**
     * setText alone sends no key event; the END key release that follows is what lets the dialog
     * notice the new text.
     */
    static void type(GenStringField field, String text) {
        field.textField.setText(text);
        field.textField.dispatchEvent(new KeyEvent(field.textField, KeyEvent.KEY_RELEASED,
                System.currentTimeMillis(), 0, KeyEvent.VK_END, KeyEvent.CHAR_UNDEFINED));
    }

    @Test
    public void okTakesTypedValuesCancelLeavesThem() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            AbstractApplication app = new ApplicationManager(TestApp.class.getName(), null, null, null)
                    .startApplication(TestApp.class.getName(), null, false);
            UsernamePasswordDialogController c = (UsernamePasswordDialogController) TestApp.last.startDialog(false,
                    "LOGIN", null, UsernamePasswordDialogView.class, UsernamePasswordDialogController.class);
            try {
                UsernamePasswordDialogView v = (UsernamePasswordDialogView) c.getView();
                assertTrue(v.isShowing());
                List<String> commands = new ArrayList<>();
                c.addActionListener(e -> {
                    assertSame(c, e.getSource());
                    commands.add(e.getActionCommand());
                });

                type(v.username, "alice");
                v.okButton.doClick();
                assertEquals("alice", c.username);
                // Only the username was typed, so the password keeps "anonymous".
                assertEquals("anonymous", c.password);

                type(v.username, "bob");
                type(v.password, "secret");
                v.cancelButton.doClick();
                // Cancel leaves the controller at the values from the last OK, although the fields
                // now hold bob and secret.
                assertEquals("alice", c.username);
                assertEquals("anonymous", c.password);

                type(v.username, "");
                // The password field still holds "secret" from before the Cancel, so OK takes it,
                // while the empty username becomes "anonymous".
                v.okButton.doClick();
                assertEquals("anonymous", c.username);
                assertEquals("secret", c.password);
                // Only the two non-empty username entries send ENTERED_USERNAME; typing the
                // password and clearing the username send no command.
                assertEquals(List.of("ENTERED_USERNAME", "OK_PRESSED", "ENTERED_USERNAME", "CANCEL_PRESSED",
                        "OK_PRESSED"), commands);
            } finally {
                c.stopDialog();
                app.stop();
            }
        });
    }
}
