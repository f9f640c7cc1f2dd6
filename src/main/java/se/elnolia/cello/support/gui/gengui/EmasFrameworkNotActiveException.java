package se.elnolia.cello.support.gui.gengui;

/**
 * Thrown if the emas framework could not be activated
 */
public class EmasFrameworkNotActiveException extends GenGuiException {

    /**
     * Carries no state of its own; only the type identifies this failure.
     */
    private static final long serialVersionUID = 8986102724689162873L;
}
