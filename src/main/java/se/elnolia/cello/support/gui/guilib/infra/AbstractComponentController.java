package se.elnolia.cello.support.gui.guilib.infra;

/**
 * The ancestor of the controllers of components.
 */
public abstract class AbstractComponentController extends AbstractController
{
}
