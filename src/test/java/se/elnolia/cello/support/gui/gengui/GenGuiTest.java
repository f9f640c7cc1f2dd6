package se.elnolia.cello.support.gui.gengui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class GenGuiTest {

    private static final String BUNDLE = "se.elnolia.cello.support.gui.gengui.resources.language.";

    private static void type(EntryField f, String text) {
        f.textField.setText(text);
        f.keyReleased(new KeyEvent(f.textField, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
    }

    private static String text(Component c) {
        return ((JLabel) c).getText();
    }

    /** A form validates, notifies and translates its fields and buttons. */
    @Test
    public void formFields() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            GenGui gui = new GenGui();
            GenStringField user = new GenStringField("USERNAME_FTPSERVER_IN_THE_NODE", 12);
            GenPasswordField password = new GenPasswordField("PASSWORD_FTPSERVER_IN_THE_NODE", 19);
            gui.add(user);
            gui.add(password);
            GenButton cancel = gui.addButton("CANCEL");
            gui.start();
            List<String> events = new ArrayList<>();
            user.setActionListener(e -> events.add(e.getActionCommand()), "ENTERED_USERNAME");
            cancel.setActionListener(e -> events.add(e.getActionCommand()), "CANCEL_PRESSED");

            type(user, "bob");
            assertEquals(Arrays.asList("ENTRYFIELD_FILLEDIN", "ENTERED_USERNAME"), events);
            assertEquals("bob", user.getValue());
            assertEquals(Color.black, user.textField.getForeground());
            events.clear();
            type(user, "bo\tb");
            assertEquals(Arrays.asList("ENTRYFIELD_FILLEDIN"), events);
            assertEquals("", user.getValue());
            assertEquals(new Color(204, 0, 0), user.textField.getForeground());
            cancel.doClick();
            assertEquals("CANCEL_PRESSED", events.get(1));

            assertEquals("Cancel", cancel.getText());
            assertEquals(LabelledField.translate(BUNDLE + "GenGui", "USERNAME_FTPSERVER_IN_THE_NODE",
                    Locale.ROOT), text(user.getComponent(0)));
            assertEquals(LabelledField.translate(BUNDLE + "ToolTip", "GEN_PASSWORD", Locale.ROOT),
                    ((JComponent) password.getFieldComponent()).getToolTipText());
        });
    }

    /** Printable text passes, control characters fail; passwords also refuse white space. */
    @Test
    public void validation() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            GenStringField s = new GenStringField("S", 10);
            GenPasswordField p = new GenPasswordField("P", 10);
            assertTrue(s.isValid("a b-\u00e9!"));
            assertFalse(s.isValid("a\u0007"));
            assertTrue(p.isValid("a-\u00e9!"));
            assertFalse(p.isValid("a b"));

            type(p, "a b");
            assertTrue(p.faultyValueEntered());
            type(p, "");
            assertFalse(p.faultyValueEntered());
            assertEquals("", p.getValue());
            type(s, "   ");
            assertFalse(s.isFilledIn());
        });
    }

    /** Field columns line up across nested box layouts and group boxes, whichever label is widest. */
    @Test
    public void layoutAlignsFieldColumn() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            GenGui gui = new GenGui();
            GenStringField a = new GenStringField("A", 5);
            GenGroupBox box = new GenGroupBox("Group");
            GenStringField b = new GenStringField("A much longer label in a group box", 5);
            JPanel plain = new JPanel();
            plain.setLayout(new ComponentBoxLayout(plain));
            GenGroupBox inner = new GenGroupBox("Inner");
            GenStringField c = new GenStringField("C", 5);
            gui.add(a);
            gui.add(box);
            box.add(b);
            box.add(plain);
            plain.add(inner);
            inner.add(c);
            JFrame frame = new JFrame();
            frame.add(gui);
            frame.pack();
            try {
                int x = SwingUtilities.convertPoint(a.textField, 0, 0, gui).x;
                assertEquals(x, SwingUtilities.convertPoint(b.textField, 0, 0, gui).x);
                assertEquals(x, SwingUtilities.convertPoint(c.textField, 0, 0, gui).x);
                Component label = b.getComponent(0);
                assertTrue(b.textField.getX() >= label.getX() + label.getWidth());
                assertTrue(c.textField.getX() + c.textField.getWidth() <= c.getWidth());
            } finally {
                frame.dispose();
            }
        });
    }

    /** Named bits and states show their (translated) names, others as the fields say. */
    @Test
    public void bitsAndStatus() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            GenBitField bits = new GenBitField("se.elnolia.cello.support.gui.gengui.TestBits", "BITS",
                    AvailStatus.class);
            bits.setValue(1 | 4 | 512);
            assertEquals("IN_TEST, POWER_OFF, UNKNOWN BIT 9", text((Component) bits.getFieldComponent()));
            bits.updateLocale(Locale.ENGLISH);
            assertEquals("In test, POWER_OFF, UNKNOWN BIT 9", text((Component) bits.getFieldComponent()));
            assertEquals("Availability", text(bits.getComponent(0)));

            AvailStatusField status = new AvailStatusField("STATUS");
            status.setValue(3);
            assertEquals("OFF_LINE", text((Component) status.getFieldComponent()));
            status.setValue(42);
            assertEquals("", text((Component) status.getFieldComponent()));
        });
    }
}
