package se.elnolia.cello.support.gui.gengui;

/**
 * Base of the exceptions of the generated forms.
 */
public class GenGuiException extends Exception {

    private static final long serialVersionUID = -5316180470566384424L;
}
