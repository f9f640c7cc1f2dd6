/*
 * Describes the element manager's main window: it names its view and controller classes, the base
 * names of its language and environment bundles, and its name, and returns null for the tooltip
 * bundle.
 */
package se.elnolia.cello.support.gui;

import se.elnolia.cello.support.gui.guilib.infra.AbstractApplication;

/**
 * The main window application of the element manager.
 */
public class MainWindow extends AbstractApplication {

    public Class getViewClass() {
        return MainWindowView.class;
    }

    /**
     * The controller registers itself with EmasGuilibMediator and boots EmasFramework in its init.
     */
    public Class getControllerClass() {
        return MainWindowController.class;
    }

    public String getLanguageBundleName() {
        return "se.elnolia.cello.support.gui.resources.MainWindow";
    }

    public String getEnvironmentBundleName() {
        return "se.elnolia.cello.support.gui.resources.MainWindowEnvironment";
    }

    public String getToolTipBundleName() {
        return null;
    }

    public String getName() {
        return "EMAS_MAIN_WINDOW";
    }
}
