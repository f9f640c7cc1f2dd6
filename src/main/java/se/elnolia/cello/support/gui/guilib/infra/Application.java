package se.elnolia.cello.support.gui.guilib.infra;

import java.awt.Cursor;

/**
 * The cursors that views and controllers of an application use.
 */
public interface Application
{
    Cursor WAIT_CURSOR = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);

    Cursor DEFAULT_CURSOR = Cursor.getDefaultCursor();
}
