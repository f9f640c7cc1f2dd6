/*
 * Builds a SortedTable over a three-row SmartTableModel on the Swing event thread. It puts a
 * GroupableTableHeader on the table whose one ColumnGroup spans both columns, shows the table in a
 * frame, and drives it with synthetic header clicks and a cell edit. The expected results are
 * these. A first click on column 0 sorts the alarm ids by their number while the selection follows
 * its row. A click past the last column leaves that sort in force for a row added later. An
 * out-of-range edit raises one fault and keeps the old value. The header stacks the group strip
 * above the ordinary column headers.
 */
package se.elnolia.cello.support.gui.guilib.table;

import static org.junit.Assert.assertEquals;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/** A SortedTable over a SmartTableModel under a grouping header, as a program builds it. */
public class SortedTableJobTest {

    @Test
    public void sortsKeepsSelectionRejectsEditAndGroupsHeaders() throws Exception {
        // Swing components must be built and used on the event dispatch thread; invokeAndWait
        // rethrows a failed assertion to the test wrapped in an InvocationTargetException, which
        // the throws clause lets through.
        SwingUtilities.invokeAndWait(() -> {
            SmartTableModel model = new SmartTableModel(new String[] {"ALARMID", "SEVERITY"});
            // The ids are chosen so text and number order differ. Descending as text they would be
            // A_9 A_100 A_10; descending by number they are A_100 A_10 A_9. The severity cells
            // carry the range 1 to 5.
            for (String id : new String[] {"A_10", "A_9", "A_100"})
                model.addRow(new SmartTableCell[] {new SmartTableCell(id, false, null, null),
                        new SmartTableCell(Integer.valueOf(1), true, Integer.valueOf(1), Integer.valueOf(5))});
            // Collects every FaultyInputEvent the model reports, so the rejected edit below can be
            // counted.
            List<FaultyInputEvent> faults = new ArrayList<>();
            model.addFaultyInputListener(faults::add);
            SortedTable table = new SortedTable();
            table.setModel(model);
            GroupableTableHeader header = new GroupableTableHeader(table.getColumnModel());
            // A one-element array lets the anonymous label write its bounds into a variable the
            // lambda and inner class can only read as effectively final.
            Rectangle[] painted = new Rectangle[1];
            JLabel label = new JLabel("Alarm") {
                @Override
                public void paint(Graphics g) {
                    // Records where the header placed the label instead of drawing it, which shows
                    // the area the group renderer was given.
                    painted[0] = getBounds();
                }
            };
            // The renderer ignores its arguments and returns the same label every time, so the
            // bounds recorded at paint belong to this group.
            ColumnGroup group = new ColumnGroup((t, v, sel, foc, r, c) -> label, "alarm");
            group.add(table.getColumnModel().getColumn(0));
            group.add(table.getColumnModel().getColumn(1));
            header.addColumnGroup(group);
            table.setTableHeader(header);
            JFrame frame = new JFrame();
            frame.add(new JScrollPane(table));
            frame.setSize(300, 200);
            // Showing the frame lays out table and header with real sizes, which the click
            // positions below depend on.
            frame.setVisible(true);
            try {
                table.setRowSelectionInterval(1, 1); // A_9
                // x 10 falls inside the first column, so this click sorts by the alarm id.
                header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED,
                        System.currentTimeMillis(), 0, 10, 30, 1, false));
                // first click sorts descending, alarm ids by their number
                assertEquals("A_100 A_10 A_9", table.getValueAt(0, 0) + " " + table.getValueAt(1, 0)
                        + " " + table.getValueAt(2, 0));
                // A_9 was at view row 1 before the sort and is last after it, so the selection
                // moved with the row to view row 2.
                assertEquals(2, table.getSelectedRow());
                // a click right of the last column keeps the sort column for later inserts
                header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED,
                        System.currentTimeMillis(), 0, 2000, 30, 1, false));
                // With the sort still descending by number, 50 lands between 100 and 10, so the
                // first two view rows become A_100 and A_50.
                model.addRow(new SmartTableCell[] {new SmartTableCell("A_50", false, null, null),
                        new SmartTableCell(Integer.valueOf(1), true, Integer.valueOf(1), Integer.valueOf(5))});
                assertEquals("A_100 A_50", table.getValueAt(0, 0) + " " + table.getValueAt(1, 0));

                // View row 0 is A_100, and "9" lies above the severity range of 1 to 5.
                table.editCellAt(0, 1);
                ((JTextComponent) table.getEditorComponent()).setText("9");
                table.getCellEditor().stopCellEditing();
                assertEquals(1, faults.size());
                // The fault carries row 2, the model index of A_100 (it was added third), not its
                // view row 0, together with column 1 and the rejected value.
                assertEquals("9 2 1", faults.get(0).getValue() + " " + faults.get(0).getRow() + " "
                        + faults.get(0).getColumn());
                assertEquals(1, table.getValueAt(0, 1));

                // the group is painted on top across both columns, the column headers below it
                int groupHeight = group.getSize(table).height;
                // A separate JTable over the same model gives the height of a plain header, so the
                // grouped header is expected to be exactly one group row taller.
                assertEquals(groupHeight + new JTable(model).getTableHeader().getPreferredSize().height,
                        header.getPreferredSize().height);
                // Painting into an offscreen image runs the header's paint path without depending
                // on the screen.
                header.paint(new BufferedImage(300, 60, BufferedImage.TYPE_INT_RGB).getGraphics());
                // The group label is expected at the header's origin, as wide as the group and as
                // tall as one group row.
                assertEquals(new Rectangle(0, 0, group.getSize(table).width, groupHeight), painted[0]);
            } finally {
                frame.dispose();
            }
        });
    }
}
