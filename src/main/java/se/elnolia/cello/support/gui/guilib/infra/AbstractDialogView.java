package se.elnolia.cello.support.gui.guilib.infra;

/**
 * The <code>AbstractDialogView</code> class is extended by all Dialog classes.
 *
 */
public abstract class AbstractDialogView extends AbstractView
{
    /**
     * Adds nothing to AbstractView beyond this serialization id.
     */
    private static final long serialVersionUID = -7740315230266732900L;
}
