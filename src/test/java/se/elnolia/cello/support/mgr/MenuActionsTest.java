/*
 * Boots the full client against a NodeStandIn on a free local port: the host property points at
 * it, and a BootstrapApplet is started on the event thread with EmasApplet as its class. Tests run
 * menu actions on the event thread and then poll the window list from the test thread for what
 * they opened. That may be an OE frame named "OE" showing the action and LDN, a modal ErrorDialog
 * when no LDN is given, or a wizard application given the LDN and view element. Afterwards the
 * applet is closed, leftover OE frames and error dialogs are disposed, the node is stopped and the
 * host property cleared.
 */
package se.elnolia.cello.support.mgr;

import static org.junit.Assert.*;

import java.awt.Window;
import java.util.Map;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import node.NodeStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import se.elnolia.cello.support.gui.AbstractViewElement;
import se.elnolia.cello.support.gui.EmasApplet;
import se.elnolia.cello.support.gui.ErrorDialog;
import se.elnolia.cello.support.gui.guilib.infra.EmasSystemProperties;
import se.elnolia.security.bootstrap.BootstrapApplet;

public class MenuActionsTest {

    private NodeStandIn node;
    private BootstrapApplet applet;

    @Before
    public void startProgram() throws Exception {
        // Port 0 takes any free port; false makes the node answer CorbaSecurity=OFF.
        node = NodeStandIn.start(0, false);
        System.setProperty("host", node.getHostPort());
        EmasSystemProperties.setInitialProperties(new Properties());
        SwingUtilities.invokeAndWait(() -> {
            // The "class" parameter names the applet class the bootstrap starts.
            applet = new BootstrapApplet(Map.of("class", EmasApplet.class.getName()));
            applet.init();
            applet.start();
        });
    }

    @After
    public void stopProgram() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            applet.close();
            for (Window w : Window.getWindows()) {
                if ("OE".equals(w.getName()) || w instanceof ErrorDialog) w.dispose();
            }
        });
        node.stop();
        System.clearProperty("host");
    }

    /**
     * Builds a minimal view element with the given DN, taking properties from alternating key and
     * value arguments; an odd count throws on the missing value.
     */
    static AbstractViewElement element(String dn, String... keyValues) {
        Properties p = new Properties();
        for (int i = 0; i < keyValues.length; i += 2) p.setProperty(keyValues[i], keyValues[i + 1]);
        return new AbstractViewElement("e", dn, p, false) { };
    }

    /**
     * Polls up to 100 times with 50 ms pauses, about five seconds, for a showing window of the
     * type and, when name is not null, of that name. It must run off the event thread so the
     * window can open meanwhile.
     */
    static <T extends Window> T await(Class<T> type, String name) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing() && (name == null || name.equals(w.getName()))) return type.cast(w);
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /**
     * Reads the text of the first component in the OE frame, then closes the frame so the next
     * lookup finds a new one.
     */
    static String oeShows(OEShowOperationAction action) throws Exception {
        SwingUtilities.invokeAndWait(() -> action.actionPerformed(null));
        JFrame oe = await(JFrame.class, "OE");
        String text = ((JLabel) oe.getContentPane().getComponent(0)).getText();
        SwingUtilities.invokeAndWait(oe::dispose);
        return text;
    }

    @Test
    public void oeActionStartsOeWithLdnOrElementDnElseShowsError() throws Exception {
        // With these classes absent from the test class path, the OE frame can only come from the
        // jar the node serves under /cello/emas.
        assertNull("OE comes from the node's jar only", getClass().getResource("/oe/client/OeLaunch.class"));
        assertEquals("Action restart of ManagedElement=1", oeShows(new OEShowOperationAction("ManagedElement=1", "restart")));
        // The action name "show" selects the element's show.* properties, so the action id is lock
        // and the LDN is the element's DN.
        OEShowOperationAction byElement = new OEShowOperationAction("show",
                element("ManagedElement=1,Slot=2", "show.tag", "Show lock", "show.actionId", "lock"));
        assertEquals("Action lock of ManagedElement=1,Slot=2", oeShows(byElement));

        boolean[] returned = new boolean[1];
        // invokeLater, not invokeAndWait: the action opens a modal dialog and does not return
        // until it closes, which would block this thread before it could find and close the
        // dialog.
        SwingUtilities.invokeLater(() -> {
            new OEShowOperationAction(null, "lock").actionPerformed(null);
            returned[0] = true;
        });
        ErrorDialog error = await(ErrorDialog.class, null);
        assertTrue(error.isModal());
        JTextArea text = (JTextArea) ((JScrollPane) error.getContentPane().getComponent(0)).getViewport().getView();
        assertTrue(text.getText().contains("No LDN was specified"));
        // The dialog is expected to belong to the applet's main frame.
        assertSame(applet.getFrame(), error.getOwner());
        SwingUtilities.invokeAndWait(error::dispose);
        // Queued after the dispose, this check runs once the earlier task has finished, so a true
        // flag shows actionPerformed returned after the dialog closed.
        SwingUtilities.invokeAndWait(() -> assertTrue(returned[0]));
    }

    @Test
    public void wizardActionStartsNamedApplicationWithLdnAndElement() throws Exception {
        AbstractViewElement el = element("ManagedElement=1,Slot=3", "wiz.tag", "Wizard", "wiz.application", TestApp.class.getName());
        TestApp.last = null;
        // The element has no nowiz.* properties, so nothing starts and last stays at the null set
        // just before.
        SwingUtilities.invokeAndWait(() -> new WizardApplicationAction("nowiz", el).actionPerformed(null));
        assertNull(TestApp.last);
        SwingUtilities.invokeAndWait(() -> new WizardApplicationAction("wiz", el).actionPerformed(null));
        // The controller resolves LDNLIST to the element's DN and VIEWELEMENT to the element
        // itself.
        assertEquals("ManagedElement=1,Slot=3", TestApp.last.ldnList);
        assertSame(el, TestApp.last.viewElement);
        // The application's view is in its own window, not in the applet frame.
        assertNotSame(applet.getFrame(), SwingUtilities.getWindowAncestor(TestApp.last.getView()));
    }
}
