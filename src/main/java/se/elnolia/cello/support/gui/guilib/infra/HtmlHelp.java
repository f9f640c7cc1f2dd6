/*
 * Provides context-sensitive HTML help for Swing components. Components registered through
 * handleComponent open help when F1 is released on them, or when a button carrying a "HELP_ENABLE"
 * client property fires an action. The component's "HELP_KEY" client property is translated
 * through helpBundle, then through documentMapping to a file name, and that file is resolved
 * against documentRoot into a URL. updateHelp loads these bundles for a locale and must run before
 * help is requested. The dialog is started lazily, and its controller keeps a list of visited URLs
 * with a current index that drives the back and forward buttons.
 */
package se.elnolia.cello.support.gui.guilib.infra;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.net.URL;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

import se.elnolia.cello.support.gui.guilib.comp.Log;

/**
 * Keeps a single help dialog per instance, held in dialogController from its first showing until
 * the dialog's controller reports that it is closing.
 */
class HtmlHelp extends AbstractHelp {

    //-----------------------------------------------------
    // Static
    //
    private static String BACK_ICON_KEY = "gsl.icon.back";

    private static String FORWARD_ICON_KEY = "gsl.icon.forward";

    /**
     * Bundle key whose value is prefixed to document file names that are not absolute http or
     * https URLs.
     */
    private static String DOCUMENT_ROOT_KEY =
        "gsl.help.html.documentroot";
    /**
     * Bundle key naming the resource bundle that maps help keys to document file names.
     */
    private static String HELP_DOCUMENT_BUNDLE_KEY =
        "gsl.help.documentmapping";


    //-----------------------------------------------------
    // Instance
    //
    private String documentRoot;
    /**
     * Receives the default help bundle and the application help bundle, and translates each
     * component's HELP_KEY value.
     */
    private ResourceBundleDelegator helpBundle
    = new ResourceBundleDelegator();

    /**
     * Records every component passed to handleComponent so that dispose can detach the listeners
     * again.
     */
    private Vector components = new Vector();

    private KeyPressedListener keyListener = new KeyPressedListener();
    private ButtonAction buttonListener = new ButtonAction();

    /**
     * Null while no dialog is open; set by showDocument(URL) and reset by helpIsClosing.
     */
    private AbstractDialogController dialogController = null;

    private ResourceBundle documentMapping;

    /**
     * Compared by reference in updateHelp, so a different Locale instance counts as a change even
     * if it is equal.
     */
    private Locale currentLocale=null;

    //-----------------------------------------------------
    // Methods
    //

    /**
     * Creates a HtmlHelp
     */
    public HtmlHelp() {

    }

    /**
     * Every component gets the F1 listener, but only buttons flagged with HELP_ENABLE also get the
     * click listener.
     */
    public void handleComponent(JComponent comp) {
        if (comp instanceof AbstractButton &&
                comp.getClientProperty("HELP_ENABLE") != null) {
            ((AbstractButton)comp).addActionListener(buttonListener);
        }

        comp.addKeyListener(keyListener);
        components.addElement(comp);
    }

    public void dispose() {
        for (int i=0 ; i < components.size() ; i++) {
            JComponent comp = (JComponent)components.elementAt(i);
            comp.removeKeyListener(keyListener);
            // Applies the same HELP_ENABLE test as registration so that the button listener is
            // removed from exactly the buttons that received it.
            if (comp instanceof AbstractButton &&
                    comp.getClientProperty("HELP_ENABLE") != null) {
                ((AbstractButton)comp).removeActionListener(buttonListener);
            }
        }
        components.clear();
    }

    /**
     * Stops an open dialog when the locale changes, then reloads the bundles for the given locale.
     */
    public void updateHelp(Locale locale) {
        if (currentLocale != locale ) {
            currentLocale = locale;
            if (dialogController != null) {
                dialogController.stopDialog();
            }
        }

        // The default bundle's name comes from the environment property
        // "gsl.help.default.bundle.name".
        helpBundle.add(GuilibResourceBundle.getBundle(getApplication()
                .getEnvironment().getProperty(
                        "gsl.help.default.bundle.name"),
            locale, getClass().getClassLoader()));

        String helpBundleName = getHelpBundleName();
        // The document mapping is loaded only when an application help bundle is named; otherwise
        // only the document root is reread and documentMapping keeps its earlier value.
        if (helpBundleName != null && !helpBundleName.equals("")) {
            helpBundle.add(GuilibResourceBundle.getBundle(
                helpBundleName, locale, getClass().getClassLoader()));

            documentRoot = getString(helpBundle, DOCUMENT_ROOT_KEY);

            String documentMappingFile =
                getString(helpBundle, HELP_DOCUMENT_BUNDLE_KEY);
            if (documentMappingFile != null &&
                    !documentMappingFile.equals("")) {
                documentMapping =
                    GuilibResourceBundle.getBundle(
                        documentMappingFile, locale,
                        getClass().getClassLoader());

                // With no configured root, the root becomes the directory of the mapping file on
                // the class path. For example, "file:/app/help/map.properties" yields
                // "file:/app/help/". If the resource is not found, the resulting exception is
                // printed and documentRoot stays null.
                if (documentRoot == null) {
                    try {
                        URL root = getClass().getClassLoader().getResource(documentMappingFile + ".properties");
                        String tmpRoot = root.toString();
                        Log.logNotify("tmpRoot " + tmpRoot);
                        documentRoot = tmpRoot.substring(0,tmpRoot.lastIndexOf("/")+1);
                    }
                    catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        else {
            documentRoot = getString(helpBundle, DOCUMENT_ROOT_KEY);
        }
    }

    /**
     * Called from the dialog controller's canStop, so that the next request starts a new dialog.
     */
    void helpIsClosing() {
        dialogController = null;
    }

    /* Get string from bundle, or null if the key is missing */
    private String getString(ResourceBundle bundle, String key) {
        try {
            return bundle.getString(key);
        }
        catch (MissingResourceException mre) {
            return null;
        }

    }

    /**
     * Starts a non-modal dialog titled by the "GSL_HELP" key on first use, and gives the
     * controller a back reference for helpIsClosing.
     */
    private void showDocument(URL docUrl) {

        if (dialogController == null) {
            dialogController = startDialog(false, "GSL_HELP", null,
                                           HtmlHelpDialogView.class,
                                           HtmlHelpDialogController.class);
            ((HtmlHelpDialogController)dialogController).setParent(this);
        }

        ((HtmlHelpDialogController)dialogController).showDocument(docUrl);
    }


    /**
     * The argument is a key into documentMapping. Without a mapping or a matching entry nothing is
     * shown.
     */
    private void showDocument(String key) {
        String file = documentMapping == null ? null : getString(documentMapping, key);
        if (file != null) {
            URL docUrl = null;
            String path = file;
            if (file.startsWith("http://")==false && file.startsWith("https://")==false) {
                path = documentRoot + file;
            }

            try {
                Log.logNotify("Document path " + path);
                docUrl = new URL(path);
            }
            catch (Exception e) {
                // A path that cannot form a URL is reported through Log.assertion and no dialog is
                // opened.
                Log.assertion(false, "Illegal url");
                return;
            }

            showDocument(docUrl);
        }
    }

    /**
     * Delegates to the presenter's controller; it is protected so subclasses can supply another
     * dialog mechanism.
     */
    protected AbstractDialogController startDialog(boolean modal,
                                                   String titleKey,
                                                   Object[] titleArgs,
                                                   Class dialogViewClass,
                                                   Class
                                                   dialogControllerClass) {

        return getPresenter().getController().startDialog(modal, titleKey,
                titleArgs,
                dialogViewClass,
                dialogControllerClass);

    }

    //-----------------------------------------------------
    // Inner classes
    //

    /** ****************************************************
     * Receives button events.
     */
    private class ButtonAction implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // The component's HELP_KEY is first translated through helpBundle, and the result is
            // then used as a documentMapping key.
            String key = (String)((JComponent)e.getSource()).getClientProperty("HELP_KEY");
            showDocument(getString(helpBundle, key));
        }
    }

    /** ****************************************************
     * Receives keyboard events.
     */
    private class KeyPressedListener implements KeyListener {
        public void keyTyped(KeyEvent e) { }
        public void keyPressed(KeyEvent e) { }

        /**
         * Reacts on key release rather than key press, and only to F1.
         */
        public void keyReleased(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_F1) {
                String key = (String)((JComponent)e.getSource()).getClientProperty("HELP_KEY");
                showDocument(getString(helpBundle, key));
            }
        }
    }

    /**
     * Places back and forward buttons above a scrollable, read-only HTML pane, with a fixed
     * preferred size of 800 by 600.
     */
    static class HtmlHelpDialogView extends AbstractDialogView {
        private static final long serialVersionUID = 7076842661917427816L;
        JEditorPane docPane = new JEditorPane();
        JButton backButton;

        JButton forwardButton;

        public void init() {
            docPane.setEditable(false);
            JScrollPane scrollP = new JScrollPane(docPane);

            setLayout(new BorderLayout());
            JPanel buttonPanel = new JPanel();

            backButton = new JButton(createIcon(getProperty(BACK_ICON_KEY)));
            backButton.setToolTipText("GSL_BACK");
            forwardButton = new JButton(createIcon
                    (getProperty(FORWARD_ICON_KEY)));
            forwardButton.setToolTipText("GSL_FORWARD");

            buttonPanel.add(backButton);
            buttonPanel.add(forwardButton);

            add(buttonPanel, BorderLayout.NORTH);
            add(scrollP, BorderLayout.CENTER);
        }

        public Dimension getPreferredSize() {
            return new Dimension(800,600);
        }
    }

     /**
      * Keeps a browsing history: urls holds the visited pages in order and currentIndex points at
      * the one displayed, with -1 meaning nothing shown yet.
      */
     static class HtmlHelpDialogController extends AbstractDialogController {
        private Vector urls = new Vector();
        private int currentIndex = -1;

        private HtmlHelpDialogView view;
        private HtmlHelp parent;

        private BackAction back = new BackAction();
        private ForwardAction forward = new ForwardAction();
        private Hyperactive hyper = new Hyperactive();

        public void init() {
            view = (HtmlHelpDialogView)getView();

            view.docPane.addHyperlinkListener(hyper);
            view.backButton.addActionListener(back);
            view.forwardButton.addActionListener(forward);
        }

        /**
         * Never refuses closing, and clears the owner's dialog reference as it closes.
         */
        public boolean canStop() {
            parent.helpIsClosing();
            return true;
        }

        /**
         * Detaches the listeners added in init and drops the history.
         */
        public void stop() {
            view.backButton.removeActionListener(back);
            view.forwardButton.removeActionListener(forward);
            view.docPane.removeHyperlinkListener(hyper);
            urls.clear();
        }

        void setParent(HtmlHelp parent) {
            this.parent = parent;
        }

        void showDocument(URL document) {
            try {
                // The page is loaded before the history changes, so a failed load leaves the
                // history untouched.
                view.docPane.setPage(document);
                // Forward entries are discarded first. For example, with [A,B,C] at index 0,
                // showing D gives [A,D] at index 1.
                clearFromCurrentIndex();
                currentIndex++;
                urls.addElement(document);
                updateButtons();
            }
            catch (Throwable ex) {
                ex.printStackTrace();
            }
        }

        private void clearFromCurrentIndex() {
            while (urls.size() > currentIndex + 1) {
                urls.remove(currentIndex + 1);
            }
        }

        private void updateButtons() {
            // Back is disabled on the first entry and forward on the last entry.
            view.backButton.setEnabled(!(currentIndex == 0));
            view.forwardButton.setEnabled(!(currentIndex
                                            == urls.size() - 1));
        }

        private class BaseAction implements ActionListener {
            /**
             * Subclasses move currentIndex before calling this method, which then redisplays that
             * entry. A load failure is ignored, leaving the index already moved.
             */
            public void actionPerformed(ActionEvent e) {
                try {
                    view.docPane.setPage
                        ((URL)urls.elementAt(currentIndex));
                    updateButtons();
                }
                catch (Exception ex) {}
            }
        }

        private class BackAction extends BaseAction {
            public void actionPerformed(ActionEvent e) {
                currentIndex--;
                super.actionPerformed(e);
            }
        }

        private class ForwardAction extends BaseAction {
            public void actionPerformed(ActionEvent e) {
                currentIndex++;
                super.actionPerformed(e);
            }
        }

        private class Hyperactive implements HyperlinkListener {

            /**
             * Frame-targeted links are handed to the HTML document, which updates the frame
             * itself. These are not recorded in the history.
             */
            private void processFrameEvent(HyperlinkEvent hyperlinkEvent, JEditorPane editorPane)  {
                HTMLFrameHyperlinkEvent linkEvent = (HTMLFrameHyperlinkEvent) hyperlinkEvent;
                HTMLDocument htmlDoc = (HTMLDocument) editorPane.getDocument();
                htmlDoc.processHTMLFrameHyperlinkEvent(linkEvent);
            }

            /**
             * Records the link the same way as showDocument, truncating forward entries only after
             * the page has loaded.
             */
            private void followLink(HyperlinkEvent hyperlinkEvent, JEditorPane editorPane) {
                try {
                    editorPane.setPage(hyperlinkEvent.getURL());
                    clearFromCurrentIndex();
                    urls.addElement(hyperlinkEvent.getURL());
                    currentIndex++;
                    updateButtons();
                }
                catch (Throwable excep) {
                    excep.printStackTrace();
                }
            }
            
            public void hyperlinkUpdate(HyperlinkEvent hyperlinkEvent) {

                // Only clicks are handled, so hover enter and exit events are ignored.
                if (hyperlinkEvent.getEventType() ==
                        HyperlinkEvent.EventType.ACTIVATED )
                {
                    JEditorPane editorPane =
                        (JEditorPane)hyperlinkEvent.getSource();

                    if (hyperlinkEvent instanceof HTMLFrameHyperlinkEvent)
                    {
                        processFrameEvent(hyperlinkEvent, editorPane);
                    }
                    else
                    {
                        followLink(hyperlinkEvent, editorPane);
                    }
                }
            }
        }
    }

}
