/*
 * Starts a small application through ApplicationManager before each test and opens its built-in
 * About, Preferences, Help and Print preview dialogs the way a user would, by clicking menu items,
 * buttons and keys on the event thread. dialogView then polls the open windows until a showing
 * JDialog holds a view of the wanted class, and the tests check that view's texts, what its
 * buttons do and whether its window is disposed. The log settings captured when the test instance
 * is built are restored after each test, because the Preferences test changes them globally.
 */
package se.elnolia.cello.support.gui.guilib.infra;

import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.print.*;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.swing.*;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import se.elnolia.cello.support.gui.guilib.comp.Log;

/** The built-in dialogs opened from a running application: About, Preferences, Help, Print preview. */
public class BuiltInDialogsTest {
    /**
     * Captured when the instance is created, before start runs; JUnit builds a new instance for
     * each test method.
     */
    private final Object[] logSettings = {Log.getLogLevel(), Log.isTracing(), Log.isLogToStdOut(), Log.isLogToFile()};
    private ApplicationManager manager;
    private App app;
    private View view;

    public static class App extends AbstractApplication {
        public Class getViewClass() { return View.class; }
        public Class getControllerClass() { return Controller.class; }
        public String getLanguageBundleName() { return "se.elnolia.cello.support.gui.guilib.infra.DialogsLanguage"; }
        public String getEnvironmentBundleName() { return null; }
        public String getToolTipBundleName() { return null; }
        public String getName() { return "DLG_APP"; }
    }

    public static class View extends AbstractApplicationView {
        JLabel label = new JLabel("DLG_LABEL");
        protected void init() { add(label); }
        protected JMenu[] getMenus() { return new JMenu[0]; }
        protected JComponent[] getToolBarComponents() { return null; }
    }

    public static class Controller extends AbstractController {
        protected void init() { }
    }

    static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Waits at most 5 s for the condition. */
    static void await(Callable<Boolean> condition) throws Exception {
        // Polls up to 100 times, 50 ms apart, which is about 5 s; the assert re-evaluates, so a
        // condition that becomes true on the last check still passes.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    /**
     * Depth-first search that tests the component itself first, then its children in order, and
     * stops at the first match; it returns null if nothing matches.
     */
    static Component find(Component comp, Class<?> c) {
        Component found = c.isInstance(comp) ? comp : null;
        for (int i = 0; found == null && comp instanceof Container && i < ((Container) comp).getComponentCount(); i++) {
            found = find(((Container) comp).getComponent(i), c);
        }
        return found;
    }

    /** The view of the class in a showing dialog. */
    static <T> T dialogView(Class<T> c) throws Exception {
        Component[] found = new Component[1];
        await(() -> {
            for (Window w : Window.getWindows()) {
                // Keeps the first match found and searches only showing JDialogs, so the main
                // frame's components are never returned.
                found[0] = found[0] != null || !(w instanceof JDialog && w.isShowing()) ? found[0] : find(w, c);
            }
            return found[0] != null;
        });
        return c.cast(found[0]);
    }

    static String title(Component comp) {
        return ((JDialog) SwingUtilities.getWindowAncestor(comp)).getTitle();
    }

    /** A modal dialog blocks the click until it closes, so the menu item is clicked later. */
    static void clickLast(JMenu menu) {
        // invokeLater returns at once, so the test thread can go on to wait for the dialog. The
        // last item is About in the Help menu and Preferences in the Tools menu.
        SwingUtilities.invokeLater(menu.getItem(menu.getItemCount() - 1)::doClick);
    }

    /** Waits for the help to show the page with the heading. */
    static void showing(HtmlHelp.HtmlHelpDialogView help, String heading) throws Exception {
        await(() -> {
            Document page = help.docPane.getDocument();
            // trim drops the leading white space that comes before the heading in the document
            // text.
            return page.getText(0, page.getLength()).trim().startsWith(heading);
        });
    }

    @Before
    public void start() throws Exception {
        Properties environment = new Properties();
        // The Preferences language combo offers these languages, and the About test expects the
        // information string in its text area.
        environment.setProperty("gsl.languages", "en,sv");
        environment.setProperty("gsl.application.information", "Dialogs test 1.0");
        manager = new ApplicationManager(App.class.getName(), null, Locale.ENGLISH, environment);
        // The application starts on the event thread; its view is read only after invokeAndWait
        // has returned.
        edt(() -> app = (App) manager.startApplication(App.class.getName(), null, false));
        view = (View) app.getPresenter().getView();
    }

    @After
    public void stop() throws Exception {
        edt(manager::stopApplicationManagerHard);
        Log.setLogLevel((Integer) logSettings[0]);
        Log.setTracing((Boolean) logSettings[1]);
        Log.setLogToStdOut((Boolean) logSettings[2]);
        Log.setLogToFile((Boolean) logSettings[3]);
        // Removes the log file, which the Preferences test turns on.
        Log.getLogFile().delete();
    }

    @Test
    public void aboutShowsInformationAndOkCloses() throws Exception {
        clickLast(view.getHelpMenu());
        AboutDialogView about = dialogView(AboutDialogView.class);
        assertEquals("About Dialogs test", title(about));
        assertEquals("Dialogs test 1.0", about.informationTextArea.getText());
        assertEquals("OK", about.okButton.getText());
        Window dialog = SwingUtilities.getWindowAncestor(about);
        edt(about.okButton::doClick);
        // Not displayable means OK disposed the dialog rather than only hiding it.
        assertFalse(dialog.isDisplayable());
    }

    @Test
    public void preferencesApplyToLogAndLanguage() throws Exception {
        clickLast(view.getToolsMenu());
        PreferencesView prefs = dialogView(PreferencesView.class);
        Window dialog = SwingUtilities.getWindowAncestor(prefs);
        assertEquals("Preferences", title(prefs));
        assertEquals("English", prefs.language.getSelectedItem());
        // The dialog opens showing the current Log settings.
        assertEquals(Log.getLogLevel(), prefs.logLevel.getSelectedItem());
        assertEquals(Log.isTracing() ? "On" : "Off", prefs.traceTypes.getSelectedItem());
        assertEquals(Log.getLogFileId(), prefs.fileIdTextB.getText());
        assertEquals("Log to file", prefs.logToFileCheckB.getToolTipText());
        assertNull(prefs.logToStdOutCheckB.getToolTipText());

        edt(() -> {
            prefs.logLevel.setSelectedItem(Log.TRACE);
            // Index 1 turns tracing on, as the isTracing check after Apply confirms.
            prefs.traceTypes.setSelectedIndex(1);
            prefs.logToStdOutCheckB.setSelected(false);
            prefs.logToFileCheckB.setSelected(true);
            prefs.applyButton.doClick();
        });
        assertTrue(Log.getLogLevel() == Log.TRACE && Log.isTracing() && !Log.isLogToStdOut() && Log.isLogToFile());
        // Apply sets the log settings but leaves the dialog open.
        assertTrue(dialog.isShowing());

        edt(prefs.helpButton::doClick);
        HtmlHelp.HtmlHelpDialogView help = dialogView(HtmlHelp.HtmlHelpDialogView.class);
        // The dialog's Help button opens the help at the Preferences page.
        showing(help, "Preferences");

        edt(() -> {
            prefs.language.setSelectedItem("svenska");
            prefs.cancelButton.doClick();
        });
        // Cancel closes both the dialog and the help, and the language chosen before it is
        // dropped, so the locale stays English.
        assertFalse(dialog.isDisplayable() || help.isShowing());
        assertEquals(Locale.ENGLISH, app.getLocale());

        clickLast(view.getToolsMenu());
        PreferencesView again = dialogView(PreferencesView.class);
        edt(() -> {
            again.language.setSelectedItem("svenska");
            again.okButton.doClick();
        });
        // OK applies the language: the locale becomes Swedish and the view's label and frame title
        // are translated again.
        assertEquals("sv", app.getLocale().getLanguage());
        assertEquals("Hej", view.label.getText());
        assertEquals("Dialogtest", ((JFrame) SwingUtilities.getWindowAncestor(view)).getTitle());
        assertFalse(SwingUtilities.getWindowAncestor(again).isDisplayable());
    }

    @Test
    public void helpOpensMappedPageAndFollowsLinks() throws Exception {
        // Releasing F1 on a view component opens the help at the page for the window.
        edt(() -> view.label.dispatchEvent(new KeyEvent(view.label, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_F1,
                KeyEvent.CHAR_UNDEFINED)));
        HtmlHelp.HtmlHelpDialogView help = dialogView(HtmlHelp.HtmlHelpDialogView.class);
        assertEquals("Help", title(help));
        showing(help, "Help on window");
        // A freshly opened help has no history yet, so both Back and Forward are disabled.
        assertFalse(help.backButton.isEnabled() || help.forwardButton.isEnabled());

        edt(() -> { // the page is laid out on the event thread, so the link is found there
            try {
                Document page = help.docPane.getDocument();
                // Two characters into the word gives a position inside the link's text; the click
                // below lands at the vertical middle of that character's bounds.
                Rectangle link = help.docPane.modelToView2D(page.getText(0, page.getLength()).indexOf("Preferences") + 2).getBounds();
                help.docPane.dispatchEvent(new MouseEvent(help.docPane, MouseEvent.MOUSE_CLICKED, 0, 0, link.x,
                        link.y + link.height / 2, 1, false, MouseEvent.BUTTON1));
            } catch (BadLocationException e) {
                throw new IllegalStateException(e);
            }
        });
        showing(help, "Preferences");
        edt(help.backButton::doClick);
        showing(help, "Help on window");
        // After Back, Forward becomes enabled and returns to the linked page.
        assertTrue(help.forwardButton.isEnabled());
        edt(help.forwardButton::doClick);
        showing(help, "Preferences");

        edt(view.getHelpMenu().getItem(0)::doClick);
        showing(help, "Help on window");
        // Opening help from the first Help menu item adds a new page to the history, so Back is
        // enabled and Forward is cleared.
        assertTrue(help.backButton.isEnabled() && !help.forwardButton.isEnabled());

        // An empty HELP_ENABLE value; the assertions after the stop check that the label's key
        // listener is removed anyway.
        view.label.putClientProperty("HELP_ENABLE", ""); // no button: stopping still detaches it
        edt(() -> assertTrue(app.stop()));
        assertEquals(0, view.label.getKeyListeners().length);
    }

    @Test
    public void printPreviewRendersPagesAtChosenScale() throws Exception {
        boolean[] started = {false};
        // Pages 0 and 1 exist and index 2 ends the printout, so the preview shows two pages.
        PrintoutImpl pages = (g, format, index) -> {
            g.drawString("Page " + index, 72, 72);
            return index < 2 ? Printable.PAGE_EXISTS : Printable.NO_SUCH_PAGE;
        };
        AbstractDialogController[] controller = new AbstractDialogController[1];
        // The runnable flags that the preview has started, and the test waits for that flag before
        // looking at the pages.
        edt(() -> controller[0] = app.getPresenter().getController().startPrintPreview(() -> started[0] = true, pages,
                PageFormat.LANDSCAPE));
        PrintPreviewView preview = (PrintPreviewView) controller[0].getView();
        await(() -> started[0]);
        assertEquals("Print preview", title(preview));
        Component[] shown = preview.previewContainer.getComponents();
        assertEquals(2, shown.length);
        // The expected page width comes from the default page turned to landscape, the same
        // orientation the preview was given.
        PageFormat format = PrinterJob.getPrinterJob().defaultPage();
        format.setOrientation(PageFormat.LANDSCAPE);
        int width = (int) format.getWidth();
        assertTrue(width > format.getHeight());
        assertEquals(width + 3, shown[1].getPreferredSize().width); // 100 %, with the border

        edt(() -> preview.comboScale.setSelectedItem("50 %"));
        // At 50 % each page is half the width (integer division) plus the same 3 for the border.
        assertEquals(width / 2 + 3, shown[0].getPreferredSize().width);
        JTextField typed = (JTextField) preview.comboScale.getEditor().getEditorComponent();
        edt(() -> {
            typed.setText("30");
            typed.postActionEvent();
        });
        // Typing a bare 30, without a percent sign, is accepted as 30 %; for example, a width of
        // 800 would give 240 + 3 = 243.
        assertEquals(width * 30 / 100 + 3, shown[1].getPreferredSize().width);
        edt(() -> {
            typed.setText("big"); // not a number: the pages keep their size
            typed.postActionEvent();
            preview.resolutionButton.doClick();
            preview.refreshButton.doClick();
        });
        assertEquals(width * 30 / 100 + 3, shown[1].getPreferredSize().width);

        Window dialog = SwingUtilities.getWindowAncestor(preview);
        edt(preview.closeButton::doClick);
        assertFalse(dialog.isDisplayable());
    }
}
