package se.elnolia.cello.support.gui.guilib.table;

/**
 * A value refused by the cell at row, column of a SmartTableModel (the model's row, not the row a
 * sorted table presents). The cell kept its old value.
 */
public class FaultyInputEvent {
    private Object value;
    private int row;
    private int column;

    public FaultyInputEvent(Object value, int row, int column) {
        this.value = value;
        this.row = row;
        this.column = column;
    }

    public Object getValue() {
        return value;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }
}
