/*
 * Drives the application framework end to end. Each test starts App through a manager whose locale
 * is English and hands it the object "P" mapped to "value". The tests then check how the framework
 * builds the view with its menus and tool bar, an embedded component and its environment, a
 * dialog's controller lifecycle and a wizard. They also check how texts from the Framework bundles
 * are translated when the locale changes. The nested classes are the minimal application, view,
 * controller, component and dialog types that the framework creates from the classes these methods
 * return. After each test the manager is hard-stopped on the event thread.
 */
package se.elnolia.cello.support.gui.guilib.infra;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Applications, views, components, dialogs and translation.
 */
public class FrameworkTest {

    /**
     * A common prefix; Language, Environment and Component are appended to name each bundle.
     */
    static final String BUNDLES = "se.elnolia.cello.support.gui.guilib.infra.Framework";

    /**
     * Each test instance gets its own manager, with English as the locale and no environment
     * properties.
     */
    private ApplicationManager manager = new ApplicationManager(App.class.getName(), null, Locale.ENGLISH, null);

    public static class App extends AbstractApplication {
        public Class getViewClass() { return View.class; }
        public Class getControllerClass() { return Controller.class; }
        public String getLanguageBundleName() { return BUNDLES + "Language"; }
        public String getEnvironmentBundleName() { return BUNDLES + "Environment"; }
        public String getToolTipBundleName() { return null; }
        public String getName() { return "TEST_APP"; }
    }

    public static class View extends AbstractApplicationView {
        JLabel label = new JLabel("TEST_LABEL");
        JLabel fixed = new JLabel("TEST_LABEL");
        JTextField text = new JTextField("cut me", 10);
        Comp comp = new Comp();
        JMenu menu = new JMenu("TEST_MENU");
        JButton tool = new JButton("tool");
        protected void init() {
            label.setToolTipText("TEST_TIP");
            // Marked NT so it keeps its key text when the locale changes, as the dialog test
            // checks.
            fixed.putClientProperty("LANGUAGE_CONTROLLED", "NT");
            add(label);
            add(fixed);
            add(text);
            add(comp);
        }
        /**
         * The same array, with its null entry, is later passed to setMenusVisible.
         */
        protected JMenu[] getMenus() { return new JMenu[] {menu, null}; }
        protected JMenuItem[] getFileMenuItems() { return new JMenuItem[] {new JMenuItem("TEST_ITEM")}; }
        protected JComponent[] getToolBarComponents() { return new JComponent[] {tool}; }
    }

    public static class Controller extends AbstractController {
        protected void init() { }
    }

    public static class Comp extends AbstractComponent {
        public Class getComponentViewClass() { return CompView.class; }
        public Class getComponentControllerClass() { return CompController.class; }
        public String getLanguageBundleName() { return BUNDLES + "Component"; }
        /**
         * One bundle serves both the component's texts and its environment; the test expects the
         * component's test.key value alongside the application's test.shared value.
         */
        public String getEnvironmentBundleName() { return BUNDLES + "Component"; }
        public String getToolTipBundleName() { return null; }
    }

    public static class CompView extends AbstractComponentView {
        JLabel label = new JLabel("TEST_COMPONENT");
        protected void init() { add(label); }
    }

    public static class CompController extends AbstractComponentController {
        protected void init() { }
    }

    public static class Dialog extends AbstractDialogView {
        JLabel label = new JLabel("TEST_LABEL");
        protected void init() { add(label); }
    }

    public static class Wizard extends AbstractWizardView {
        JLabel label = new JLabel("TEST_LABEL");
        protected void init() {
            setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
            add(label);
        }
    }

    public static class DialogController extends AbstractDialogController {
        /**
         * Records each lifecycle callback in order, so the test compares a single string.
         */
        String calls = "";
        boolean mayStop;
        protected void init() { calls += "init,"; }
        /**
         * Resolves "P" through the dialog's own objects, which give "p" instead of the
         * application's "value".
         */
        protected void afterVisible() { calls += "visible:" + resolveObject("P") + ","; }
        /**
         * Returning false keeps the dialog open; the test sets mayStop only for its second stop.
         */
        protected boolean canStop() { calls += "canStop,"; return mayStop; }
        protected void stop() { calls += "stop"; }
    }

    @After
    public void stop() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                manager.stopApplicationManagerHard();
            }
        });
    }

    private App start() throws Exception {
        final App[] app = new App[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Each pair maps a name to an object; the controller's resolveObject("P") returns
                // "value".
                app[0] = (App) manager.startApplication(App.class.getName(), new Object[][] {{"P", "value"}}, false);
            }
        });
        return app[0];
    }

    private static String texts(Container bar) {
        String texts = "";
        for (Component c : bar.getComponents()) {
            // Counts only buttons, so separators and other components add nothing; every text is
            // followed by a comma.
            texts += c instanceof AbstractButton ? ((AbstractButton) c).getText() + "," : "";
        }
        return texts;
    }

    @Test
    public void applicationShowsViewWithMenusAndToolBar() throws Exception {
        App app = start();
        View view = (View) app.getPresenter().getView();
        JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(view);
        assertTrue(frame.isShowing());
        assertEquals("Test application", frame.getTitle());
        assertEquals("value", app.getPresenter().getController().resolveObject("P"));
        // The custom menu sits between the standard File and Edit menus and the Tools, Window and
        // Help menus.
        assertEquals("File,Edit,Test menu,Tools,Window,Help,", texts(frame.getJMenuBar()));
        assertEquals("Test item", view.getFileMenu().getItem(0).getText());
        assertEquals("Exit", view.getFileMenu().getItem(2).getText());
        assertEquals("Help", view.getHelpMenu().getText());
        // The custom tool component comes before the framework's Cut, Copy and Paste buttons.
        assertEquals("tool,Cut,Copy,Paste,", texts(view.getCutButton().getParent()));

        view.setMenusVisible(new JMenu[] {view.menu, null}, false);
        view.setToolBarCompsVisible(new JComponent[] {view.tool}, false);
        view.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        assertFalse(view.menu.isVisible() || view.tool.isVisible());
        // The scroll bar policy set on the view is applied to the presenter's view container.
        assertEquals(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, app.getPresenter().getViewContainer().getVerticalScrollBarPolicy());

        // cut acts on the text that has the focus
        view.text.selectAll();
        view.text.requestFocusInWindow();
        // Focus arrives asynchronously, so the test polls up to 50 times at 50 ms before clicking
        // Cut.
        for (int i = 0; i < 50 && !view.text.isFocusOwner(); i++) {
            Thread.sleep(50);
        }
        ((JButton) view.getCutButton()).doClick();
        assertEquals("", view.text.getText());

        // stop returns true and disposes the frame.
        assertTrue(app.stop());
        assertFalse(frame.isDisplayable());
    }

    @Test
    public void componentGetsEnvironmentPresenterAndLocale() throws Exception {
        App app = start();
        Comp comp = ((View) app.getPresenter().getView()).comp;
        assertEquals("component", comp.getEnvironment().getProperty("test.key"));
        assertEquals("application", comp.getEnvironment().getProperty("test.shared"));
        assertTrue(comp.getView() instanceof CompView && comp.getController() instanceof CompController);
        assertEquals("Component", ((CompView) comp.getView()).label.getText());
        // Passing true here disables the label inside the component's view, as checked next.
        comp.setEnabled(false, true);
        assertFalse(((CompView) comp.getView()).label.isEnabled());
        // The component can be switched to Swedish by itself, without changing the application's
        // locale.
        comp.updateLocale(new Locale("sv"));
        assertEquals("Komponent", ((CompView) comp.getView()).label.getText());
    }

    @Test
    public void dialogRunsItsControllerAndFollowsLocale() throws Exception {
        final App app = start();
        final DialogController[] dialog = new DialogController[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Not modal; the title key takes the parameter "x" to give "Title x", and the pair
                // gives the dialog its own "P".
                dialog[0] = (DialogController) app.getPresenter().getController().startDialog(false, "TEST_TITLE",
                        new Object[] {"x"}, Dialog.class, DialogController.class, new Object[][] {{"P", "p"}});
            }
        });
        // The sleep leaves time for afterVisible to run once the dialog is showing.
        Thread.sleep(300);
        DialogController controller = dialog[0];
        javax.swing.JDialog window = (javax.swing.JDialog) SwingUtilities.getWindowAncestor(controller.getView());
        assertEquals("Title x", window.getTitle());
        assertEquals("init,visible:p,", controller.calls);

        // Changing the application's locale translates the open dialog's title and label as well
        // as the main view.
        app.setLocale(new Locale("sv"));
        View view = (View) app.getPresenter().getView();
        assertEquals("Titel x", window.getTitle());
        assertEquals("Etikett", ((Dialog) controller.getView()).label.getText());
        assertEquals("Etikett", view.label.getText());
        assertEquals("TEST_LABEL", view.fixed.getText());
        assertEquals("Testmeny", view.menu.getText());
        // The mnemonic also comes from the language bundle.
        assertEquals('T', view.menu.getMnemonic());
        assertEquals("Tip", view.label.getToolTipText());

        // The first stop is refused because canStop returns false; only the second one calls stop
        // and disposes the window.
        controller.stopDialog();
        assertTrue(window.isShowing());
        controller.mayStop = true;
        controller.stopDialog();
        assertFalse(window.isDisplayable());
        assertEquals("init,visible:p,canStop,canStop,stop", controller.calls);
    }

    @Test
    public void wizardViewIsPlacedThroughItsPanel() throws Exception {
        final App app = start();
        final AbstractDialogController[] dialog = new AbstractDialogController[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                dialog[0] = app.getPresenter().getController().startDialog(false, "TEST_TITLE", null, Wizard.class,
                        DialogController.class);
            }
        });
        Wizard wizard = (Wizard) dialog[0].getView();
        // The presenter's viewport holds the wizard's inner view rather than the wizard itself,
        // and the label and layout set in init end up on that inner view.
        assertSame(wizard.getView(), dialog[0].getPresenter().getViewContainer().getViewport().getView());
        assertSame(wizard.getView(), wizard.label.getParent());
        assertEquals(BoxLayout.X_AXIS, ((BoxLayout) wizard.getView().getLayout()).getAxis());
        assertEquals("Label", wizard.label.getText());
    }
}
