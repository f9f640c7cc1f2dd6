package se.elnolia.cello.support.gui.guilib.table;

import java.awt.Toolkit;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/** <p>
* This class defines a model for table where the user can specify editable
* and non-editable cells, and define cell value-ranges (see class
* <i>SmartTableCell</i> for more info).</p>
* <p>
* Each cell in a row must consist of instances of class 
* <i>SmartTableCell</i> or else a runtime error occurs.</p>
* <p>
* Any faulty cell input (cell values not allowed by the custom editor) from
* the user must be handled by clients of this class. All listeners registered
* will be notified, through <i>FaultyInputListener</i> objects, if a faulty
* cell value is set through <i>setValueAt</i>(if the cell is <i>not</i>
* editable, the default behaviour of the table model won't send a
* <i>FaultyInputEvent</i> to listeners, since no new value is entered).<br>
* To register listeners: <i>addFaultyInputListener</i>(custom input listener
* class).<br>
* To remove listeners: <i>removeFaultyInputListener</i>(custom input listener
* class).</p>
*/

public class SmartTableModel extends AbstractTableModel
{
	private static final long serialVersionUID = 710421411675150611L;

   private Vector columnNames = new Vector();
   private Vector rows = new Vector();
   private Vector faultyInputListeners = new Vector();
   private Vector tableChangedListeners = new Vector();
   private Toolkit toolkit = Toolkit.getDefaultToolkit();

   /** Creates a new table model with specified number of columns, and
   * sets the columns' names.
   *
   * @param columnNames strings specifying names of columns in the table
   */
   public SmartTableModel(String[] columnNames) {
      setColumnNames(columnNames);
   }

   /**
    * The column count is fixed by this array, and names keep their order.
    */
   private void setColumnNames(String[] names) {
      for(int i = 0;i<names.length;i++)
         columnNames.add(names[i]);
   }

   /** Registers a FaultyInput-listener, which will receive a FaultyInputEvent
   * when a faulty cell value is input from the user.
   *
   * @see FaultyInputEvent
   * @param listener custom faulty input listener
   */
   public void addFaultyInputListener(FaultyInputListener listener) {
      faultyInputListeners.addElement(listener);
   }

   /** Removes the specified listener from the list.
   *
   * @param listener custom faulty input listener
   */
   public void removeFaultyInputListener(FaultyInputListener listener) {
      faultyInputListeners.removeElement(listener);
   }

  
   /** Adds a row (an array) to the table.
    *
    * @param tableCells row to be added
    */
   public void addRow(SmartTableCell[] tableCells) {
     
      Vector vector = new Vector(tableCells.length);
   
      for(int i = 0;i<tableCells.length;i++)
         vector.addElement(tableCells[i]);
      addRow(vector);
   }


   /** Adds a row (a vector) to the table.
   *
   * @param tableCells row to be added
   */
   public void addRow(Vector tableCells) {
      // Rows with more cells than columns are accepted. Cells past getColumnCount are never
      // reached by column index.
      if(tableCells.size()<columnNames.size())
         throw new RuntimeException("Vector size smaller than number of columns");
      Enumeration enume = tableCells.elements();
      while(enume.hasMoreElements()) {
         // Every cell is checked before the row is stored, so a rejected row leaves the model
         // unchanged.
         if(!(enume.nextElement() instanceof SmartTableCell))
            throw new RuntimeException("Only instances of SmartTableCell can be added");
      }
      // The caller's vector itself becomes the row, so later changes to it change the table.
      rows.addElement(tableCells);
      // The new row is always last, so its index is the count minus one after adding.
      fireTableRowsInserted(getRowCount()-1, getRowCount()-1);
   }

   /** Removes the specified row (a vector) from the table.
    *
    * @param tableCells row to be removed
    */
   public void removeRow(Vector tableCells) {
      // indexOf matches by equals, so the first equal row is removed. A row that is not found is
      // ignored.
      int index = rows.indexOf(tableCells);
      if(index != -1) {
         removeRow(index);
      }
   }
   
   public void removeRow(int rowNumber) {
      rows.remove(rowNumber);
      fireTableRowsDeleted( rowNumber, rowNumber );
   }

   public void removeRows( int[] rowNumbers ) {
     // This sorts the caller's array in place. Removing from the highest index down keeps the
     // lower indices valid. For rows {1, 3}, removing 1 first would shift row 3 to 2.
     Arrays.sort( rowNumbers );
     for( int i = rowNumbers.length-1 ; i >= 0 ; i-- )
       removeRow( rowNumbers[i] );
   }
    
   public void removeAllRows() {
      // The count is taken before clearing because the event needs the last old index.
      int lastRow = getRowCount()-1;
      rows.removeAllElements();
      if (lastRow >= 0)
         fireTableRowsDeleted(0, lastRow);
   }

	public Object getValueAt(int row, int col) {
	   Vector cellValues = (Vector)rows.elementAt(row);
	   SmartTableCell tableCell = (SmartTableCell)cellValues.elementAt(col);
	   return tableCell.getValue();
	} 

	/** Returns <i>SmartTableCell</i> at specified row and column through this
	 * method.
	 *
	 * @param row index of the row
	 * @param col index of the column
	 * @return <i>SmartTableCell</i> at specified position
	 */
	public SmartTableCell getCellAt(int row, int col) 
	{
		Vector cellValues = (Vector)rows.elementAt(row);
		return  (SmartTableCell)cellValues.elementAt(col);
	}

	public void setValueAt(Object value, int row, int col) {
     // Strings are trimmed before validation, so " 5 " is checked and stored as "5".
     if (value instanceof String)
     {
        value = ((String)value).trim();
     }
      Vector cellValues = (Vector)rows.elementAt(row);
      SmartTableCell tableCell = (SmartTableCell)cellValues.elementAt(col);
      // The values before and after are compared so that an update event fires only on a real
      // change. Null to null fires nothing.
      Object oldValue = tableCell.getCellValue();
      // On rejected input the toolkit beeps and every listener gets the event. No table change
      // event is fired.
      if(!tableCell.setValue(value)) { // if cell value is faulty
         toolkit.beep();
         Enumeration enume = faultyInputListeners.elements();
         while(enume.hasMoreElements())
            ((FaultyInputListener)enume.nextElement()).faultyInput(new
               FaultyInputEvent(value, row, col));
         return;
      }
      Object newValue = tableCell.getCellValue();
      if(oldValue == null) {
         if(newValue != null)
            fireTableCellUpdated(row, col);
      }
      else if(!oldValue.equals(newValue))
         fireTableCellUpdated(row, col);
   }

   public boolean isCellEditable(int row, int col) {
      Vector cellValues = (Vector)rows.elementAt(row);
      SmartTableCell tableCell = (SmartTableCell)cellValues.elementAt(col);
      return tableCell.isEditable();
   } 

   /** Allows the user to specify whether or not the cell at the specified
   * row and column are editable.
   * The <i>fireTableCellUpdated</i> won't be called after a change of status.
   *
   * @param editable true of the cell should be set to editable, false if no
   *        value can be entered in the cell.
   * @param row index of specified row
   * @param col index of specified column
   */
   public void setCellEditable(boolean editable, int row, int col) {
      Vector cellValues = (Vector)rows.elementAt(row);
      SmartTableCell tableCell = (SmartTableCell)cellValues.elementAt(col);
      tableCell.setEditable(editable);
   } 

   public String getColumnName(int col) {
      return (String)columnNames.elementAt(col);
   }

   public int getRowCount() { return rows.size(); }

   public int getColumnCount() { return columnNames.size(); }
}
