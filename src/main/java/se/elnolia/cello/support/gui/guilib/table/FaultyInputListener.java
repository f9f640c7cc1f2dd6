package se.elnolia.cello.support.gui.guilib.table;

import java.util.EventListener;

/**
 * Told by a SmartTableModel when a cell refuses a value.
 */
public interface FaultyInputListener extends EventListener {
    void faultyInput(FaultyInputEvent e);
}
