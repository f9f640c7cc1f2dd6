/*
 * Runs the whole start through BootstrapApplet: init reads the system properties named by
 * SYSTPROP_FILE_KEY, start boots against the node given by "host" and shows the main window inside
 * the applet, and close removes the window, the ORB and the static applet reference. A second run,
 * after the node has stopped, must still show a main window, now with a status saying no node is
 * connected.
 */
package se.elnolia.cello.support.gui;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Map;

import node.NodeStandIn;

import org.junit.Test;

import se.elnolia.cello.support.gui.guilib.infra.AbstractApplet;
import se.elnolia.cello.support.gui.guilib.infra.AbstractView;
import se.elnolia.cello.support.gui.guilib.infra.EmasSystemProperties;
import se.elnolia.security.bootstrap.BootstrapApplet;

/**
 * The start: the bootstrap host runs EmasApplet against the node.
 */
public class StartTest {

    @Test
    public void appletStartsAndStopsTheMainWindow() throws Exception {
        NodeStandIn node = NodeStandIn.start(0, true);
        System.setProperty("host", node.getHostPort());
        Map<String, String> parameters = new HashMap<String, String>();
        // "class" names the applet the bootstrap host runs; the start.marker value checked just
        // after init shows the named system properties were read.
        parameters.put("class", EmasApplet.class.getName());
        parameters.put(AbstractApplet.SYSTPROP_FILE_KEY, "se.elnolia.cello.support.gui.StartSystem");
        BootstrapApplet applet = new BootstrapApplet(parameters);
        try {
            applet.init();
            assertEquals("loaded", EmasSystemProperties.getProperty("start.marker"));
            applet.start();

            MainWindowController controller = EmasGuilibMediator.getReference().getMainWindowReference();
            AbstractView view = controller.getView();
            assertTrue(view.isShowing());
            assertSame(applet, javax.swing.SwingUtilities.getAncestorOfClass(BootstrapApplet.class, view));
            // The status line shows the EMAS page URL built from the node's host and port, which
            // the failed run below replaces with a fixed text.
            assertEquals("http://" + node.getHostPort() + "/cello/emas/index.html", ((MainWindowView) view).status.getText());
            assertNotNull(EmasFramework.getNamingServiceRoot());
            assertTrue(EmasFramework.getSecurityOnClient());
            assertFalse(SplashWindow.getInstance().isVisible());
            assertEquals("File", applet.getJMenuBar().getMenu(0).getText());

            applet.close();
            assertNull(EmasGuilibMediator.getReference().getMainWindowReference());
            assertFalse(view.isShowing());
            assertNull(EmasFramework.getORB());
            assertNull(AbstractApplet.getApplet());
        } finally {
            node.stop();
        }

        // once more with the node stopped: the boot fails
        BootstrapApplet again = new BootstrapApplet(parameters);
        try {
            again.init();
            again.start();
            MainWindowController controller = EmasGuilibMediator.getReference().getMainWindowReference();
            assertEquals("Not connected to a node", ((MainWindowView) controller.getView()).status.getText());
        } finally {
            again.close();
            System.clearProperty("host");
        }
    }
}
