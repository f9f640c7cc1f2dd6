package se.elnolia.cello.support.gui;

import se.elnolia.cello.support.gui.guilib.infra.AbstractApplet;

/**
 * The applet of the element manager: it starts the main window.
 */
public class EmasApplet extends AbstractApplet {

    public String getApplicationClassName() {
        return MainWindow.class.getName();
    }
}
