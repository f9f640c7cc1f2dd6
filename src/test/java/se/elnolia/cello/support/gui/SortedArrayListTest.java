/*
 * Checks SortedArrayList's two modes: a lazy list keeps insertion order until a read sorts it,
 * while an eager list sorts on each add and on a comparator change. Indexes passed to get and set
 * are sorted positions. The synchronized wrapper must keep this behaviour under two writing
 * threads.
 */
package se.elnolia.cello.support.gui;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;

public class SortedArrayListTest {

    @Test
    public void lazyListSortsOnReadEagerOnWrite() {
        SortedArrayList lazy = new SortedArrayList();
        lazy.addAll(Arrays.asList("c", "a"));
        lazy.add("b");
        assertArrayEquals(new Object[] { "c", "a", "b" }, lazy.toArrayUnsorted());
        assertEquals("a", lazy.get(0));
        assertArrayEquals(new Object[] { "a", "b", "c" }, lazy.toArrayUnsorted());
        lazy.set(0, "d"); // index is a sorted position
        assertEquals(Arrays.asList("b", "c", "d"), Arrays.asList(lazy.toArray()));

        SortedArrayList eager = new SortedArrayList(Collections.reverseOrder());
        eager.setLazySorting(false);
        eager.add("a");
        eager.add("b");
        assertArrayEquals(new Object[] { "b", "a" }, eager.toArrayUnsorted());
        // A null comparator falls back to natural order, and the eager list re-sorts at once.
        eager.setComparator(null);
        assertArrayEquals(new Object[] { "a", "b" }, eager.toArrayUnsorted());
    }

    @Test
    public void synchronizedWrapperKeepsSortedListBehaviour() throws Exception {
        SortedList list = SortedArrayList.synchronizedSortedArrayList(new SortedArrayList());
        Runnable writer = () -> {
            for (int i = 999; i >= 0; i--) {
                list.add(i);
            }
        };
        Thread t = new Thread(writer);
        t.start();
        writer.run();
        t.join(5000);
        assertEquals(2000, list.size());
        // Both threads add 999 down to 0 once, so the 2000 elements hold each number twice and the
        // sorted list begins 0, 0, 1.
        assertEquals(Arrays.asList(0, 0, 1), list.subList(0, 3));
        list.setComparator(Collections.reverseOrder());
        assertTrue(list.sort()); // order changed
        assertEquals(999, list.toArrayUnsorted()[0]);
    }
}
