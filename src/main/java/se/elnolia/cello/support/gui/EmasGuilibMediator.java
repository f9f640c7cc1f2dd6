package se.elnolia.cello.support.gui;

/**
 * Hands the main window controller, which registers itself here, to the classes that need it.
 */
public class EmasGuilibMediator {

    private static EmasGuilibMediator reference = new EmasGuilibMediator();

    private MainWindowController mainWindow;

    public static EmasGuilibMediator getReference() {
        return reference;
    }

    public MainWindowController getMainWindowReference() {
        return mainWindow;
    }

    public void setMainWindowReference(MainWindowController controller) {
        mainWindow = controller;
    }
}
