package se.elnolia.cello.support.gui;

import java.util.Comparator;
import java.util.List;

/**
 * A list that keeps its elements in the order of a comparator, or in natural order when the
 * comparator is null.
 */
public interface SortedList extends List {

    void setComparator(Comparator newComparator);

    Comparator getComparator();

    /**
     * Sorts the list.
     *
     * @return true if sorting changed the order of the list
     */
    boolean sort();

    /**
     * @return the elements in storage order, without sorting them first
     */
    Object[] toArrayUnsorted();

    Object[] toArrayUnsorted(Object[] a);
}
