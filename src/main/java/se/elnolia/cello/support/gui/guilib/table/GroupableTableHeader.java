package se.elnolia.cello.support.gui.guilib.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A table header that draws ColumnGroups as header rows above the columns they hold: the
 * outermost group on top, each column's own header below its groups. Columns cannot be
 * reordered, since a group covers neighbouring columns.
 */
public class GroupableTableHeader extends JTableHeader {
    private static final long serialVersionUID = -7283560452914871105L;

    private Vector columnGroups = new Vector();

    public GroupableTableHeader(TableColumnModel model) {
        super(model);
        setReorderingAllowed(false);
    }

    /**
     * Keeps the grouping UI when the look and feel changes.
     */
    @Override
    public void updateUI() {
        super.updateUI();
        setUI(new GroupableTableHeaderUI());
    }

    public void addColumnGroup(ColumnGroup group) {
        columnGroups.addElement(group);
    }

    /**
     * The groups above column, outermost first, or null when it is in no group.
     */
    Enumeration getColumnGroups(TableColumn column) {
        Enumeration enume = columnGroups.elements();
        while (enume.hasMoreElements()) {
            Vector path = ((ColumnGroup) enume.nextElement()).getColumnGroups(column, new Vector());
            if (path != null)
                return path.elements();
        }
        return null;
    }

    /**
     * Gives every group the column model's margin for its width.
     */
    void setColumnMargin() {
        int margin = getColumnModel().getColumnMargin();
        Enumeration enume = columnGroups.elements();
        while (enume.hasMoreElements())
            ((ColumnGroup) enume.nextElement()).setColumnMargin(margin);
    }

    private static class GroupableTableHeaderUI extends BasicTableHeaderUI {

        /**
         * Paints left to right: a column's groups not yet painted, then the column's own header
         * in the height left below them. A group's width counts the margin once more per column
         * than the columns' widths, which already hold it; the headers to its right are painted
         * later and cover that overhang.
         */
        @Override
        public void paint(Graphics g, JComponent c) {
            GroupableTableHeader h = (GroupableTableHeader) header;
            h.setColumnMargin();
            HashSet painted = new HashSet();
            TableColumnModel cm = header.getColumnModel();
            int x = 0;
            for (int i = 0; i < cm.getColumnCount(); i++) {
                TableColumn column = cm.getColumn(i);
                int y = 0;
                Enumeration groups = h.getColumnGroups(column);
                while (groups != null && groups.hasMoreElements()) {
                    ColumnGroup group = (ColumnGroup) groups.nextElement();
                    Dimension d = group.getSize(header.getTable());
                    if (painted.add(group))
                        paintCell(g, group.getHeaderRender(), group.getHeaderVal(), -1, x, y, d.width, d.height);
                    y += d.height;
                }
                paintCell(g, rendererOf(column), column.getHeaderValue(), i, x, y, column.getWidth(), header.getHeight() - y);
                x += column.getWidth();
            }
            rendererPane.removeAll();
        }

        /**
         * As tall as the highest stack of a column's groups over its own header.
         */
        @Override
        public Dimension getPreferredSize(JComponent c) {
            GroupableTableHeader h = (GroupableTableHeader) header;
            Dimension size = super.getPreferredSize(c);
            TableColumnModel cm = header.getColumnModel();
            for (int i = 0; i < cm.getColumnCount(); i++) {
                TableColumn column = cm.getColumn(i);
                int height = rendererOf(column).getTableCellRendererComponent(header.getTable(),
                        column.getHeaderValue(), false, false, -1, i).getPreferredSize().height;
                Enumeration groups = h.getColumnGroups(column);
                while (groups != null && groups.hasMoreElements())
                    height += ((ColumnGroup) groups.nextElement()).getSize(header.getTable()).height;
                size.height = Math.max(size.height, height);
            }
            return size;
        }

        private TableCellRenderer rendererOf(TableColumn column) {
            return column.getHeaderRenderer() == null ? header.getDefaultRenderer() : column.getHeaderRenderer();
        }

        private void paintCell(Graphics g, TableCellRenderer renderer, Object value, int column,
                int x, int y, int width, int height) {
            Component comp = renderer.getTableCellRendererComponent(header.getTable(), value, false, false, -1, column);
            rendererPane.paintComponent(g, comp, header, x, y, width, height, true);
        }
    }
}
