package se.elnolia.cello.support.gui;

import java.util.EventListener;

/**
 * Listens to updates of a ViewElement: a child added to it or removed from it. The event names
 * the path to the element, the child and the child's index among the element's children.
 */
public interface ViewElementListener extends EventListener {

    /**
     * A child was added; the index is its place among the children after the addition.
     */
    void viewElementInserted(ViewElementEvent event);

    /**
     * A child was removed; the index is the place it had among the children before the removal.
     */
    void viewElementRemoved(ViewElementEvent event);
}
