package se.elnolia.cello.support.gui;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Keeps its elements in comparator order, or natural order when the comparator is null, for every
 * read that goes through the overridden methods. A write only marks the list unsorted. The sort
 * happens on the next read, or at once when lazy sorting is off.
 */
public class SortedArrayList extends ArrayList implements SortedList {
    private static final long serialVersionUID = -5131133569759712202L;
    Comparator comparator = null;
    /**
     * True only while storage order matches the current ordering; every write that can break the
     * order clears it.
     */
    boolean isSorted = false;
    /**
     * Starts false at field init, so any sort triggered before a constructor sets it runs eagerly.
     */
    boolean lazySorting;

    // Constructors
    public SortedArrayList() {
        super();
        setLazySorting(true);
    }

    public SortedArrayList(Comparator comp) {
        // Runs before lazy sorting is switched on, so setComparator sorts here; the list is still
        // empty, so that costs nothing.
        setComparator(comp);
        setLazySorting(true);
    }

    /**
     * 
     * @return true if sorting is deferred until the list is read
     */
    public final boolean isLazySorting() {
        return lazySorting;
    }

    /**
     * Control if the list should be sorted when an entry is added. If not it will be sorted before
     * any read-operation. That is an optimization opportunity for sporadic write, infrequent read
     * lists.
     * 
     * @param v
     *            true if sorting is to be deferred until the list is read
     */
    public final void setLazySorting(boolean v) {
        lazySorting = v;
    }

    /*
     * (non-Javadoc)
     * 
     * @see SortedList#setComparator(java.util.Comparator)
     */
    public void setComparator(Comparator newComparator) {
        comparator = newComparator;
        isSorted = false; // Just to make sure non-lazy-sorting is sorted...
        // In lazy mode nothing is sorted here; the cleared flag makes the next read resort with
        // the new comparator.
        sortIfBusySorting();
    }

    /*
     * (non-Javadoc)
     * 
     * @see SortedList#getComparator()
     */
    public Comparator getComparator() {
        return comparator;
    }

    /**
     * Appends the specified element to the end of this list.
     * 
     * @param o
     *            element to be appended to this list.
     * @return <tt>true</tt> (as per the general contract of List.add).
     */
    @Override
    public boolean add(Object o) {
        super.add(o);
        isSorted = false;
        sortIfBusySorting();
        return true; // Kinda lame, should not return a boolean
    }

    @Override
    public boolean addAll(Collection c) {
        boolean listChanged = super.addAll(c);
        isSorted = isSorted && !listChanged; // Sort if something really changed
        sortIfBusySorting();
        return listChanged; // Kinda strange return value...
    }

    /**
     * Replaces the element at the specified position in this list with the specified element.
     * 
     * @param index
     *            index of element to replace.
     * @param element
     *            element to be stored at the specified position.
     * @return the element previously at the specified position.
     * @throws IndexOutOfBoundsException
     *             index out of range
     */
    @Override
    public Object set(int index, Object element) {
        // Sorting first makes the index a sorted position, the same one get would return.
        sortIfNeeded();
        Object previousElement = super.set(index, element);
        // The new element may not fit at that position, so order is no longer guaranteed.
        isSorted = false;
        sortIfBusySorting();
        return previousElement;
    }

    /**
     * Sorts the list. If is internally sorted, this is faster than sorting the toArray(), but is
     * instead less responsive when the Collection is wrapped by a
     * {@link SynchronizedSortedArrayList}.
     * 
     * @return true if sorting changed the order of the list, false if not.
     */
    public boolean sort() {
        // Uses the superclass copy because the overridden toArray calls sortIfNeeded, which would
        // call back into sort endlessly while the list is unsorted.
        Object sortArray[] = super.toArray();
        boolean arrayChanged = false;
        if (comparator == null) {
            // Natural ordering needs every element to be Comparable and non-null, or Arrays.sort
            // throws. Only the copy was being sorted, so the list is then unchanged and isSorted
            // stays false.
            Arrays.sort(sortArray);
        } else {
            Arrays.sort(sortArray, comparator);
        }
        // Store the sorted array in the array list...
        for (int i = 0; i < sortArray.length; i++) {
            Object newObjectAtPosition = sortArray[i];
            Object oldObjectAtPosition = super.set(i, sortArray[i]);
            // Compares by identity. Example: storage [b, a] sorts to [a, b]; writing a at position
            // 0 returns b, so the result is true. Arrays.sort on objects is stable, so elements
            // that compare equal keep their relative order and do not count as moved.
            arrayChanged |= (newObjectAtPosition != oldObjectAtPosition);
        }
        isSorted = true;
        return arrayChanged;
    }

    /**
     * Returns the element at the specified position in this list.
     * 
     * @param idx
     *            index of element to return.
     * @return the element at the specified position in this list.
     * @throws IndexOutOfBoundsException
     *             if index is out of range <tt>(index &lt; 0 || index &gt;= size())</tt>.
     */
    @Override
    public Object get(int idx) {
        // The first read after a write in lazy mode pays for a full sort; later reads are plain
        // lookups until the next write.
        sortIfNeeded();
        return super.get(idx);
    }

    /**
     * Searches for the first occurence of the given argument, testing for equality using the same
     * method as the <tt>equals</tt> method.
     * 
     * @param o
     *            an objext.
     * @return the index of the first occurrence of the argument in this List: returns <tt>-1</tt>
     *         if the object is not found.
     * @see java.lang.Object#equals(Object)
     */
    @Override
    public int indexOf(Object o) {
        // Sorting first makes the returned index valid for get on the same unchanged list.
        sortIfNeeded();
        return super.indexOf(o);
    }

    /**
     * @see java.util.List#listIterator()
     */
    @Override
    public ListIterator listIterator() {
        // Ordered traversal is available through get with an index, or through toArray.
        throw new UnsupportedOperationException("not supported in SortedArrayList");
    }

    /**
     * @see java.util.List#listIterator(int)
     */
    @Override
    public ListIterator listIterator(int index) {
        throw new UnsupportedOperationException("not supported in SortedArrayList");
    }

    /**
     * Returns the index in this List of the last occurrence of the specified object, or -1 if there
     * is no such occurrence.
     * 
     * @param o
     *            element to search for.
     * @return the index in this List of the last occurrence of the specified object, or -1 if there
     *         is no such occurrence.
     */
    @Override
    public int lastIndexOf(Object o) {
        sortIfNeeded();
        return super.lastIndexOf(o);
    }

    /**
     * Removes the element at the specified position in this list. Returns the element that was
     * removed from the list.
     * 
     * @param index
     *            the index of the element to removed.
     * @return the element previously at the specified position.
     */
    @Override
    public Object remove(int index) {
        // Sorting first makes the index a sorted position; removing one element keeps the rest in
        // order, so isSorted is left as it is.
        sortIfNeeded();
        return super.remove(index);
    }

    /**
     * Removes from this List all of the elements whose index is between fromIndex inclusive and
     * toIndex exclusive. Shifts any succeeding elements to the left (reduces their index). This
     * call shortens the ArrayList by (toIndex - fromIndex) elements. (If toIndex==fromIndex, this
     * operation has no effect.)
     */
    @Override
    public void removeRange(int fromIndex, int toIndex) {
        // As with remove, the range is taken in sorted order and the remaining elements stay
        // ordered.
        sortIfNeeded();
        super.removeRange(fromIndex, toIndex);
    }

    /**
     * @see java.util.List#subList(int , int)
     */
    @Override
    public List subList(int fromIndex, int toIndex) {
        // The view is backed by this list and shows the order it has right now.
        sortIfNeeded();
        return super.subList(fromIndex, toIndex);
    }

    /**
     * @see java.util.Collection#toArray()
     */
    @Override
    public Object[] toArray() {
        sortIfNeeded();
        return super.toArray();
    }

    /**
     * @see java.util.Collection#toArray(Object[])
     */
    @Override
    public Object[] toArray(Object[] a) {
        sortIfNeeded();
        return super.toArray(a);
    }

    /**
     * @see SortedList#toArrayUnsorted()
     */
    public Object[] toArrayUnsorted() {
        // Returns storage order without sorting: elements added since the last sort are in
        // insertion order. This avoids the sort cost where order does not matter.
        return super.toArray();
    }

    /**
     * @see SortedList#toArrayUnsorted(java.lang.Object[])
     */
    public Object[] toArrayUnsorted(Object[] a) {
        return super.toArray(a);
    }

    /**
     * Check if the list is to be sorted on update and sort it if so.
     */
    private final void sortIfBusySorting() {
        // With lazy sorting off this sorts after every write, even if the list was already sorted,
        // so each add costs a full sort.
        if (!isLazySorting()) {
            sort();
        }
    }

    /**
     * Check if the list is sorted and sort it if not.
     */
    private final void sortIfNeeded() {
        if (!isSorted) {
            sort();
        }
    }

    /**
     * Returns a thread-safe, serializable version of the specified sorted list.
     */
    public static SortedList synchronizedSortedArrayList(SortedList s) {
        // The wrapper locks on itself, so code that iterates or combines several calls must
        // synchronize on the returned object.
        return new SynchronizedSortedArrayList(s);
    }

    /**
     * A wrapper for the SynchronizedList class with <code>SortedList</code> access.
     */
    static class SynchronizedSortedArrayList extends SynchronizedList implements SortedList {
        private static final long serialVersionUID = 9216650326149986666L;
        /**
         * Kept typed as SortedList so the sorted-list calls reach the wrapped object without
         * casts.
         */
        private SortedList s;

        SynchronizedSortedArrayList(SortedList list) {
            super(list);
            s = list;
        }

        SynchronizedSortedArrayList(SortedList list, Object mutex) {
            super(list, mutex);
            s = list;
        }

        /*
         * (non-Javadoc)
         * 
         * @see SortedList#setComparator(java.util.Comparator)
         */
        public void setComparator(Comparator newComparator) {
            synchronized (mutexObj) {
                s.setComparator(newComparator);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see SortedList#getComparator()
         */
        public Comparator getComparator() {
            synchronized (mutexObj) {
                return s.getComparator();
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see SortedList#sort()
         */
        public boolean sort() {
            // The lock is held for the whole sort, so other threads using the wrapper wait that
            // long.
            synchronized (mutexObj) {
                return s.sort();
            }
        }

        /**
         * @see java.util.Collection#toArray()
         */
        @Override
        public Object[] toArray() {
            // Locks around the wrapped toArray so the sort it may trigger and the copy happen as
            // one step.
            synchronized (mutexObj) {
                return s.toArray();
            }
        }

        /**
         * @see SortedList#toArrayUnsorted()
         */
        public Object[] toArrayUnsorted() {
            synchronized (mutexObj) {
                return s.toArrayUnsorted();
            }
        }

        /**
         * @see SortedList#toArrayUnsorted(java.lang.Object[])
         */
        public Object[] toArrayUnsorted(Object[] a) {
            synchronized (mutexObj) {
                return s.toArrayUnsorted(a);
            }
        }
    }

    static class SynchronizedCollection implements Collection, Serializable {

        private static final long serialVersionUID = 3053995032091335093L;
        Collection collect;
        Object mutexObj;

        SynchronizedCollection(Collection coll) {
            // Only this constructor rejects a null collection.
            if (coll == null)
                throw new NullPointerException();
            collect = coll;
            // Locking on the wrapper itself means all methods of one wrapper exclude each other.
            mutexObj = this;
        }

        SynchronizedCollection(Collection coll, Object mutex) {
            collect = coll;
            // A shared mutex lets several wrappers, such as a sub-list and its parent, lock
            // together.
            mutexObj = mutex;
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.util.Collection#size()
         */
        public int size() {
            synchronized (mutexObj) {
                return collect.size();
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.util.Collection#isEmpty()
         */
        public boolean isEmpty() {
            synchronized (mutexObj) {
                return collect.isEmpty();
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.util.Collection#contains(java.lang.Object)
         */
        public boolean contains(Object obj) {
            synchronized (mutexObj) {
                return collect.contains(obj);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.util.Collection#toArray()
         */
        public Object[] toArray() {
            synchronized (mutexObj) {
                return collect.toArray();
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.util.Collection#toArray(java.lang.Object[])
         */
        public Object[] toArray(Object o[]) {
            synchronized (mutexObj) {
                return collect.toArray(o);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.util.Collection#iterator()
         */
        public Iterator iterator() {
            return collect.iterator(); // Must be manually synched by user.
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.util.Collection#add(java.lang.Object)
         */
        public boolean add(Object o) {
            synchronized (mutexObj) {
                return collect.add(o);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.util.Collection#remove(java.lang.Object)
         */
        public boolean remove(Object obj) {
            synchronized (mutexObj) {
                return collect.remove(obj);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.util.Collection#containsAll(java.util.Collection)
         */
        public boolean containsAll(Collection collection) {
            synchronized (mutexObj) {
                return collect.containsAll(collection);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.util.Collection#addAll(java.util.Collection)
         */
        public boolean addAll(Collection collection) {
            synchronized (mutexObj) {
                return collect.addAll(collection);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.util.Collection#removeAll(java.util.Collection)
         */
        public boolean removeAll(Collection collection) {
            synchronized (mutexObj) {
                return collect.removeAll(collection);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.util.Collection#retainAll(java.util.Collection)
         */
        public boolean retainAll(Collection collection) {
            synchronized (mutexObj) {
                return collect.retainAll(collection);
            }
        }

        /**
         * Clears the collection
         */
        public void clear() {
            synchronized (mutexObj) {
                collect.clear();
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.lang.Object#toString()
         */
        public String toString() {
            synchronized (mutexObj) {
                return collect.toString();
            }
        }

    }

    static class SynchronizedList extends SynchronizedCollection implements List {
        private static final long serialVersionUID = -8052521903917657732L;
        private List lists;

        SynchronizedList(List list) {
            super(list);
            lists = list;
        }

        SynchronizedList(List list, Object mutex) {
            super(list, mutex);
            lists = list;
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.util.List#equals(java.lang.Object)
         */
        public boolean equals(Object obj) {
            synchronized (mutexObj) {
                // Equality and hash code come from the wrapped list, so the wrapper equals any
                // list with the same elements in the same order.
                return lists.equals(obj);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.util.List#hashCode()
         */
        public int hashCode() {
            synchronized (mutexObj) {
                return lists.hashCode();
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.util.List#get(int)
         */
        public Object get(int index) {
            synchronized (mutexObj) {
                return lists.get(index);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.util.List#set(int, java.lang.Object)
         */
        public Object set(int idx, Object ele) {
            synchronized (mutexObj) {
                return lists.set(idx, ele);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.util.List#add(int, java.lang.Object)
         */
        public void add(int idx, Object ele) {
            synchronized (mutexObj) {
                lists.add(idx, ele);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.util.List#remove(int)
         */
        public Object remove(int idx) {
            synchronized (mutexObj) {
                return lists.remove(idx);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.util.List#indexOf(java.lang.Object)
         */
        public int indexOf(Object o) {
            synchronized (mutexObj) {
                return lists.indexOf(o);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.util.List#lastIndexOf(java.lang.Object)
         */
        public int lastIndexOf(Object o) {
            synchronized (mutexObj) {
                return lists.lastIndexOf(o);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.util.List#addAll(int, java.util.Collection)
         */
        public boolean addAll(int idx, Collection coll) {
            synchronized (mutexObj) {
                return lists.addAll(idx, coll);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.util.List#listIterator()
         */
        public ListIterator listIterator() {
            // For a wrapped SortedArrayList this throws UnsupportedOperationException.
            return lists.listIterator(); // Must be manually synched by user
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.util.List#listIterator(int)
         */
        public ListIterator listIterator(int index) {
            return lists.listIterator(index); // Must be manually synched by user
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.util.List#subList(int, int)
         */
        public List subList(int from, int to) {
            synchronized (mutexObj) {
                // The view wrapper shares this wrapper's mutex, so access through either one is
                // serialized.
                return new SynchronizedList(lists.subList(from, to), mutexObj);
            }
        }

    }
}
