package se.elnolia.cello.support.gui.guilib.table;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * A table model shown through another: it listens to the wrapped model and passes its events on
 * to its own listeners, and passes the size, column and editable calls on to it. The subclass
 * decides which row of the wrapped model each of its rows shows (getValueAt, setValueAt).
 */
public abstract class TableMap extends AbstractTableModel implements TableModelListener {
    private static final long serialVersionUID = 3317508263725341093L;

    protected TableModel model;

    public TableModel getModel() {
        return model;
    }

    /**
     * Wraps m and listens to its events.
     */
    void setModel(TableModel m) {
        model = m;
        model.addTableModelListener(this);
    }

    public int getRowCount() {
        return model.getRowCount();
    }

    public int getColumnCount() {
        return model.getColumnCount();
    }

    public String getColumnName(int column) {
        return model.getColumnName(column);
    }

    public Class getColumnClass(int column) {
        return model.getColumnClass(column);
    }

    public boolean isCellEditable(int row, int column) {
        return model.isCellEditable(row, column);
    }

    public void tableChanged(TableModelEvent e) {
        fireTableChanged(e);
    }
}
