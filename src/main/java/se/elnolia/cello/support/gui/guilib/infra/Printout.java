package se.elnolia.cello.support.gui.guilib.infra;

/**
 * The caller of a print preview, told when the preview shows its pages.
 */
public interface Printout
{
    void previewStarted();
}
