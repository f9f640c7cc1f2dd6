/*
 * Checks three table rules through direct model calls, without showing a window. First,
 * SortedTableModel orders alarm-id columns by the number after the underscore, chosen by column
 * name. Second, SmartTableModel accepts or reports values on setValueAt according to each cell's
 * range, and the test checks the order of the events this produces. Third, a JTable with a
 * standard row sorter stays consistent when SmartTableModel removes rows. Each test builds its own
 * model.
 */
package se.elnolia.cello.support.gui.guilib.table;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class TableRulesTest {

    /**
     * Wraps a one-column DefaultTableModel with the given header in a SortedTableModel, sorts it
     * once and returns the values in sorted order, separated by spaces.
     */
    private static String sorted(String column, String... values) {
        Object[][] rows = new Object[values.length][];
        for (int i = 0; i < values.length; i++)
            rows[i] = new Object[] {values[i]};
        SortedTableModel sorter = new SortedTableModel(new DefaultTableModel(rows, new Object[] {column}));
        sorter.doSort();
        String s = "";
        for (int i = 0; i < values.length; i++)
            s += sorter.getValueAt(i, 0) + " ";
        return s.trim();
    }

    @Test
    public void alarmIdsSortByNumberWhateverStringHoldsTheColumnName() {
        // new String makes a distinct String instance, so the column name must be matched by
        // content, not identity; by number 9 < 12 < 100.
        assertEquals("B_9 A_12 C_100", sorted(new String("ALARM_ID"), "A_12", "B_9", "C_100"));
        assertEquals("B_9 A_12 C_100", sorted(new String("ALARMID"), "A_12", "B_9", "C_100"));
        // Any other column name keeps plain text order, where B_9 sorts after A_12.
        assertEquals("A_12 B_9 C_100", sorted("NAME", "A_12", "B_9", "C_100"));
        // a suffix that is no number falls back to text order
        assertEquals("a_y b_x", sorted("ALARM_ID", "b_x", "a_y"));
    }

    @Test
    public void cellsTakeOnlyValuesInTheirRangeAndReportTheRest() {
        SmartTableModel model = new SmartTableModel(new String[] {"SEVERITY", "TEXT"});
        model.addRow(new SmartTableCell[] {new SmartTableCell(Integer.valueOf(1), true, Integer.valueOf(1), Integer.valueOf(5)),
                new SmartTableCell("a", true, null, null)});
        List<String> events = new ArrayList<>();
        model.addFaultyInputListener(e -> events.add("fault " + e.getValue()));
        // Records the first row and column of each model change, so the expected list shows which
        // calls changed the cell.
        model.addTableModelListener(e -> events.add("update " + e.getFirstRow() + "," + e.getColumn()));

        model.setValueAt(" 3 ", 0, 0);   // trimmed and read as the range's type
        model.setValueAt("6", 0, 0);     // above the range
        model.setValueAt("x", 0, 0);     // not a number
        model.setValueAt("3", 0, 0);     // no change, no event
        model.setValueAt(" any ", 0, 1); // no range: anything goes
        // A successful change sends one update event. A rejected value sends only a fault event,
        // and a value equal to the current one sends nothing.
        assertEquals("[update 0,0, fault 6, fault x, update 0,1]", events.toString());
        assertEquals(Integer.valueOf(3), model.getValueAt(0, 0));
        assertEquals("any", model.getValueAt(0, 1));
    }

    @Test
    public void removedRowsReachASortedTableAsTheRowsThatWent() {
        SmartTableModel model = new SmartTableModel(new String[] {"TEXT"});
        JTable table = new JTable(model);
        // Sorting the view means the removal below must report the right model rows for the sorter
        // to map rows and selection correctly.
        table.setAutoCreateRowSorter(true);
        table.getRowSorter().toggleSortOrder(0);
        // Removing rows from an empty model must neither fail nor disturb the sorter.
        model.removeAllRows(); // nothing to remove
        for (String s : new String[] {"a", "b", "c", "d"})
            model.addRow(new SmartTableCell[] {new SmartTableCell(s, false, null, null)});
        // Ascending, view row 2 holds "c".
        table.setRowSelectionInterval(2, 2);
        // Removes d and b; "c" moves to view row 1 and the selection is expected to follow it.
        model.removeRows(new int[] {3, 1});
        assertEquals("a c", table.getValueAt(0, 0) + " " + table.getValueAt(1, 0));
        assertEquals(2, table.getRowCount());
        assertEquals(1, table.getSelectedRow());
    }
}
