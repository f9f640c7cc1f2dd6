/*
 * A minimal AbstractApplication that the framework starts by class name. It names its View and
 * Controller classes, returns null for all three bundle names, and has a controller whose init
 * resolves the LDNLIST and VIEWELEMENT objects. That controller stores itself in the static last
 * for tests to inspect.
 */
package se.elnolia.cello.support.mgr;

import javax.swing.JComponent;
import javax.swing.JMenu;

import se.elnolia.cello.support.gui.guilib.infra.AbstractApplication;
import se.elnolia.cello.support.gui.guilib.infra.AbstractApplicationView;
import se.elnolia.cello.support.gui.guilib.infra.AbstractController;

/** A tiny application whose controller remembers itself and the parameters it resolves. */
public class TestApp extends AbstractApplication {
    /**
     * Overwritten by each controller init; tests set it to null before acting, so a null
     * afterwards means nothing started.
     */
    static Controller last;

    public Class getViewClass() { return View.class; }
    public Class getControllerClass() { return Controller.class; }
    public String getLanguageBundleName() { return null; }
    public String getEnvironmentBundleName() { return null; }
    public String getToolTipBundleName() { return null; }

    public static class View extends AbstractApplicationView {
        protected void init() { }
        protected JMenu[] getMenus() { return new JMenu[0]; }
        /**
         * No menus and no toolbar components, so the view is an empty shell.
         */
        protected JComponent[] getToolBarComponents() { return null; }
    }

    public static class Controller extends AbstractController {
        Object ldnList, viewElement;
        protected void init() {
            ldnList = resolveObject("LDNLIST");
            viewElement = resolveObject("VIEWELEMENT");
            // Assigned after both lookups, so a test reading last sees both fields filled.
            last = this;
        }
    }
}
