package se.elnolia.cello.support.gui.guilib.infra;

import java.awt.print.Printable;

/**
 * The pages of a printout, which the print preview renders and prints.
 */
public interface PrintoutImpl extends Printable
{
}
