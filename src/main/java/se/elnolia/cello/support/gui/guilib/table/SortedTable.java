package se.elnolia.cello.support.gui.guilib.table;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

public class SortedTable extends JTable
{
	private static final long serialVersionUID = -5082526966840449550L;

   private SortedTableModel stModel = null;

   /**
    * Method which is called for first specifying the TableModel
    * which shall be used to display and store data in the table.
    */
   @Override
public void setModel(TableModel model)
   {
      boolean b_setTableHeader = true;

      // On a later call the old wrapper's header listener is removed first, so header clicks no
      // longer reach the replaced sorter.
      if(stModel != null)
      {
         stModel.removeMouseListenerToHeaderInTable();
         b_setTableHeader = false;
      }

      // Every model is wrapped in a new SortedTableModel. getModel returns the wrapper and
      // getOriginalTableModel returns the wrapped model.
      stModel = new SortedTableModel(model);
      super.setModel(stModel);

      if(b_setTableHeader)
      {
         // According to API the tableHeader must be set.
         // It must be done after changing the tableModel otherwise I
         // get a NullPointerException.
         setTableHeader(createDefaultTableHeader());
      }
      else
      {
         // The existing header is kept, and only its listener is hooked to the new wrapper.
         stModel.addMouseListenerToHeaderInTable(this);
      }
   }

   /**
    * Overridden from superclass.
    * The superclass level sets TableHeader. But here we also want to update
    * the sorter object of the new header object.
    */
   @Override
public void setTableHeader(JTableHeader tableHeader)
   {
      super.setTableHeader(tableHeader);
      // The listener is moved from the old header to the new one, so sorting follows whichever
      // header is installed.
      stModel.removeMouseListenerToHeaderInTable();
      stModel.addMouseListenerToHeaderInTable(this);
   }

   /**
    * Overridden from superclass.
    * Returns the model set on the JTable, i.e. the wrapping
    * SortedTableModel.
    */
   @Override
public TableModel getModel()
   {
      return( super.getModel() );
   }

   /**
    * Returns the original TableModel wrapped by the SortedTableModel.
    */
   public TableModel getOriginalTableModel()
   {
      return( ((SortedTableModel)super.getModel()).getModel() );
   }

    /**
     * Selcted row in the Cameleon View.
     * This method returns the selected row in the table model.
     * @return  int
     */
    public int getOriginalSelectedRow()
    {
        int row = super.getSelectedRow();
        // With no selection, -1 is returned untranslated.
        if (row == -1)
        {
            return row;
        }
        return ((SortedTableModel)super.getModel()).getIndex( row );
    }

  /**
   * Method returns corner indizes of all selected
   * rows in the model. So called block selection is
   * not supported.
   * @return Sorting independent row indizes of selected rows.
   */
  public int[] getOriginalSelectedRows() {
    int[] row = super.getSelectedRows();
    
    int[] realRows = new int[row.length];
    for (int i=0; i < row.length; i++) {
      // Each view index is mapped to its model index. The result keeps the view's selection order.
      realRows[i] = ((SortedTableModel)super.getModel()).getIndex( row[i] );
    }
    return realRows;
  }  
  

   /**
    * If true then sort on rowinsert and rowdelete.
    */
   public void setSortOnRowInsertDelete(boolean sortOnRowInsertDelete)
   {
      // Calls made before any model is set do nothing.
      if(stModel != null)
         stModel.setSortOnRowInsertDelete(sortOnRowInsertDelete);
   }

   /**
    * Sorts in direction specified by the user through
    * clicking on the table header
    */
   public void sort()
   {
      if(stModel != null)
         stModel.doSort();
   }

   /**
    * Get the row from the original TableModel associated
    * with this object.
    * @param presentedRow The row as presented for the user.
    */
   public int getOriginalRow(int presentedRow)
   {
      return(  ( (SortedTableModel)super.getModel() ).getIndex(
        presentedRow) );
   }

	/**
	 * Get the sorted row from unsorted original Row indexing. 
	 * @param originalRow The row in original TableModel.
	 */
   public int getPresentedRow(int originalRow)
   {  
      return ((SortedTableModel)super.getModel()).getPresentedIndex(originalRow);
   }
}
