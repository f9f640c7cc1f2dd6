package se.elnolia.cello.support.gui.guilib.table;

/**
 * One cell of a SmartTableModel: its value, whether the user may edit it, and the range of values
 * it accepts. A cell with a range accepts only values from minValue to maxValue inclusive; a
 * String, as a table editor delivers it, is first read as the range's type, so "3" becomes the
 * Integer 3 for an Integer range. A cell without a range accepts any value.
 */
public class SmartTableCell {
    private Object value;
    private boolean editable;
    private Comparable minValue;
    private Comparable maxValue;

    /**
     * @param value the first value; it is not checked against the range
     * @param editable whether the user may enter a value
     * @param minValue lowest accepted value, or null (with maxValue null) for no range
     * @param maxValue highest accepted value, of the same type as minValue
     */
    public SmartTableCell(Object value, boolean editable, Comparable minValue, Comparable maxValue) {
        this.value = value;
        this.editable = editable;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    /**
     * The value the table shows.
     */
    public Object getValue() {
        return value;
    }

    /**
     * The value held; the model compares it before and after a set to tell whether it changed.
     */
    public Object getCellValue() {
        return value;
    }

    /**
     * Takes newValue if the cell accepts it. Answers false, keeping the old value, when newValue
     * is outside the range, null with a range, or a String that cannot be read as the range's type.
     */
    public boolean setValue(Object newValue) {
        if (minValue != null) {
            if (newValue instanceof String) {
                try {
                    newValue = minValue.getClass().getConstructor(String.class).newInstance(newValue);
                } catch (Exception e) {
                    return false;
                }
            }
            if (newValue == null || minValue.compareTo(newValue) > 0 || maxValue.compareTo(newValue) < 0)
                return false;
        }
        value = newValue;
        return true;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
