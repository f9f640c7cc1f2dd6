package se.elnolia.cello.support.gui.guilib.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Shows the wrapped model's rows in sorted order. Presented row i shows model row indexes[i], and
 * only the first indexesLength entries are valid.
 */
public class SortedTableModel extends TableMap {
	private static final long serialVersionUID = -5656761364731545916L;

	private int indexes[];

	private int indexesLength = 0;

	private Vector sortingColumn = new Vector();

	private int compare;

	private boolean ascendingColumn[];
	
	private ListMouseListener list_MouseListener = null;
	
	private JTableHeader tableHeader = null;
	
	private SortedTable table;

	private boolean sortOnRowInsertDelete = false;

	private int clickedColumn = 0;
	
	public SortedTableModel(TableModel m) {
		setModel(m);
	}

	void setModel(TableModel m) {
		super.setModel(m);
		ascendingColumn = new boolean[m.getColumnCount()];
		for (int i = 0; i < ascendingColumn.length; i++) {
			ascendingColumn[i] = true;
		}
		reallocateIndex();
	}

	int getIndex(int row) {
		if (row < indexesLength & row >= 0) {
			return indexes[row];
		} else {
			throw new ArrayIndexOutOfBoundsException(row
					+ "not in 0.." + (indexesLength - 1));
		}
	}

	/**
	 * Inverse of getIndex. It is a linear search over the valid entries, and it throws if
	 * originalRow is not among them.
	 */
	int getPresentedIndex(int originalRow) {
		for (int i = 0; i < indexesLength; i++) {
			if (originalRow == indexes[i]) {
				return i;
			}
		}
//in case originalRow doesnot map present in indexes
		throw new ArrayIndexOutOfBoundsException(originalRow
				+ " not in 0.." + (indexesLength - 1));
	}

	private int compareRowsByColumn(int row1, int row2, int column) {
		Object o1 = model.getValueAt(row1, column);
		Object o2 = model.getValueAt(row2, column);
		int val1,val2;
// These two checks are made so that NullPointerExceptions are not
// thrown from trying to dereference a null Object reference.  This
// also allows me to now sort on columns that contain null.			

		if (o1 == o2) {
			return 0;   // Handles whole class of null and same Object cases.
		} else if (o1 == null) {
			// A null value sorts before any non-null value when the column is ascending.
			return -1;
		} else if (o2 == null) {
			return 1;
		}
		if ("ALARM_ID".equals(model.getColumnName(column)) || "ALARMID".equals(model.getColumnName(column))) {			
			try {				
				// Compare by the number following the last underscore
				int lastIndexOfUnderscore_o1 = o1.toString().lastIndexOf("_");								
				String stringNumber_o1 = o1.toString().substring(lastIndexOfUnderscore_o1 + 1);				
				// With no underscore, lastIndexOf gives -1, so the whole string is parsed. For
				// example, "X_12" sorts after "Y_9" because 12 > 9, while string order would put
				// it first.
				int numberFromTheString_o1 = Integer.parseInt(stringNumber_o1);				
				int lastIndexOfUnderscore_o2 = o2.toString().lastIndexOf("_");								
				String stringNumber_o2 = o2.toString().substring(lastIndexOfUnderscore_o2 + 1);				
				int numberFromTheString_o2 = Integer.parseInt(stringNumber_o2);
				if (numberFromTheString_o1 < numberFromTheString_o2) {					
					return -1;										
				} else if (numberFromTheString_o1 <= numberFromTheString_o2)  {
					return 0;					
				} else{
					return 1;									
				}				
			} catch (Exception ex1) {
				// If either suffix is not an int, both values are compared as plain strings.
				return o1.toString().compareTo(o2.toString());
			}			
		} else {
			if (o1 instanceof Comparable) {
				// Handles whole class of 'comparable to its own kind'
				try {
					return ((Comparable) o1).compareTo(o2);
				} catch (ClassCastException ex) {
					// o1 isn't comparable with o2 - we try to compare the
					// String representations
					return o1.toString().compareTo(o2.toString());
				}
			} else if ((o1.getClass() == o2.getClass())
					&& o1.getClass() == Integer.class) {
				// Numbers have to be compared mathematicaly
				val1 = ((Integer) o1).intValue();
				val2 = ((Integer) o2).intValue();
				return val1 > val2 ? 1 : val1 < val2 ? -1 : 0;
			} else if ((o1.getClass() == o2.getClass())
					&& o1.getClass() == Boolean.class) {
				// Boolean has to be compared (true > false)
				Boolean b1 = (Boolean) o1;
				if (b1.equals(o2)) {
					return 0;
				} else if (b1.booleanValue()) {
					return 1;
				} else {
					return -1;
				}
			} else { // returns the result of the comparison of the
						// corresponding strings.
				return o1.toString().compareTo(o2.toString());
			}
		}
	}

	/**
	 * Compares two model rows on each sorting column in turn. The first non-zero result decides,
	 * negated when that column is descending. 0 means the rows are equal on every sorting column.
	 */
	private int compare(int r1, int r2) {
		int result;
		Integer column = new Integer(0);
		compare++;
		// compare the rows by all sorting columns
		int currResult = 0;
		for (int j = 0; j < sortingColumn.size(); j++) {
			column = (Integer) sortingColumn.elementAt(j);
			// compute the comparison
			result = compareRowsByColumn(r1, r2, column);
			if (result != 0) {
				// sign depending on the sort order
				currResult = (ascendingColumn[column.intValue()] ? result
						: -result);
				break;
			}
			// else keep decending to lower columns to compare
		}
		return currResult;
	}

	/**
	 * Resets indexes to model order, reusing the array when it is big enough. If the column count
	 * changed, ascendingColumn is rebuilt with every column ascending.
	 */
	private void reallocateIndex() {
		int rows = model.getRowCount();
		if (indexes == null || indexes.length < rows) {
			indexes = new int[rows];
		}

		for (int row = 0; row < rows; row++) {
			indexes[row] = row;
		}

		indexesLength = rows;
		if (ascendingColumn.length != model.getColumnCount()) {
			ascendingColumn = new boolean[model.getColumnCount()];
			for (int i = 0; i < ascendingColumn.length; i++) {
				ascendingColumn[i] = true;
			}
		}
	}

	/**
	 * Records the selection as model rows before the index is rebuilt, then maps it back to
	 * presented rows so the same data stays selected.
	 */
	public void tableChanged(TableModelEvent e) {
		int selectedRow = -1;
		int[] selectedRows=null;
		if (table != null) {
			selectedRow = table.getOriginalSelectedRow();
			selectedRows = table.getOriginalSelectedRows();
		}
		// If we have a structural change to the model,
		// we'll re-allocate our index list.
		// -1 means that everything might have changed.
		if (e.getType() == TableModelEvent.INSERT || e.getType() == TableModelEvent.DELETE || e.getFirstRow() == TableModelEvent.HEADER_ROW) {
			// An insert, delete or structure change invalidates the mapping, so rows return to
			// model order before sorting again. Editing is stopped because the edited cell's
			// presented row may move.
			reallocateIndex();
			if (table != null)
				table.editingStopped(new ChangeEvent(this));
			if (sortOnRowInsertDelete){
				//so if sortingColumn is not set, then it sorts by first column
				if(e.getFirstRow() == TableModelEvent.HEADER_ROW)
					sortingColumn.removeAllElements();
				int column = 0; 
				if(sortingColumn.size() != 0){
					column = ((Integer)sortingColumn.elementAt(0)).intValue();
				}
				sortByColumn(column);
				}
			sortByColumn(clickedColumn);
		}
		if(e.getFirstRow() == TableModelEvent.HEADER_ROW)
			super.tableChanged(new TableModelEvent(this, TableModelEvent.HEADER_ROW));
		else{
			super.tableChanged(new TableModelEvent(this));
		}
		
		if (table != null && selectedRow != -1) {
			// The selection is restored only if the selected model row still exists and is not the
			// event's first row. Otherwise it is cleared.
			if ((indexesLength >= selectedRow + 1) && (e.getFirstRow() != selectedRow)) {
				for (int i = 0; i < indexesLength; i++)
					if (indexes[i] == selectedRow) {
						selectedRow = i;
						break;
					}
				table.getSelectionModel().setSelectionInterval(selectedRow,
						selectedRow);
				// retain the selected rows at their new sorted positions
				for(int j=0; j<selectedRows.length; j++) {
					for (int i = 0; i < indexesLength; i++)
					if (indexes[i] == selectedRows[j]) {
						table.getSelectionModel().addSelectionInterval(i, i);
						break;
					}
				}
			} else {
				table.clearSelection();
			}
		}
	}
	/**
	 * Rebuilding on a row-count mismatch also drops the current sort order until the next sort.
	 */
	protected void checkCurrentModel(){
		//check  for tablemodel update
		if (indexesLength != model.getRowCount())
			reallocateIndex();
	}
	private void sort() {
		
		checkCurrentModel();
		compare = 0;
		// The clone is the merge source and indexes receives the result. Both arrays must start
		// with the same contents.
		shuttlesort(indexes.clone(),
				indexes, 0, indexesLength);
	}

	/**
	 * Sorts on the primary sorting column, or column 0 if none is set. The insert/delete flag is
	 * put back afterwards.
	 */
	void doSort() {
		boolean temp=sortOnRowInsertDelete;
		sortOnRowInsertDelete=false;
		int column = 0; 
		if(sortingColumn.size() != 0)
			column = ((Integer)sortingColumn.elementAt(0)).intValue();
		sortByColumn(column);
		sortOnRowInsertDelete=temp;
	}
	/**
	 * Merge sort of from[l..h) into to[l..h). The recursive calls swap the arrays, so each level
	 * reads what the level below wrote. Ties take the left half (<= 0), which keeps equal rows in
	 * their previous order.
	 */
	private void shuttlesort (int from[], int to[],
			int l, int h) {
		if (h - l < 2){
			return;
		}
		int m = (l + h) / 2;
		shuttlesort(to, from, l, m);
		shuttlesort(to, from, m, h);

		// If list is already sorted, just copy from[] to to[].
		int p = l, q = m;
		// If the left half's last row is not after the right half's first, the halves are already
		// in order. This check is used only for ranges of 4 or more.
		if (h - l >= 4 && compare(from[m - 1], from[m]) <= 0) {
			for (int i = l; i < h; i++)
				to[i] = from[i];
			return;
		}

		// to[] = BEST(from[p], from[q]),
		// (q == h || p < m  && from[p] <= from[q])
		// repeat until all are in place
		for (int i = l; i < h; i++)
			if (q >= h || (p < m && compare(from[p], from[q]) <= 0))
				to[i] = from[p++];
			else
				to[i] = from[q++];
	}

	public Object getValueAt(int row, int column) {
		checkCurrentModel();
		return model.getValueAt(indexes[row], column);
	}

	public void setValueAt(Object aValue, int row, int column) {
		checkCurrentModel();
		if(row < getRowCount())
			model.setValueAt(aValue, indexes[row], column);
	}

	/**
	 * Replaces any previous sort keys with this single column, then tells listeners that all data
	 * changed.
	 */
	private void sortByColumn(int column) {
		sortingColumn.removeAllElements();

		sortingColumn.addElement(new Integer(column));
		sort();

		super.tableChanged(new TableModelEvent(this));
	}

	void addMouseListenerToHeaderInTable(SortedTable table) {
		this.table = table ;
		table.setColumnSelectionAllowed(false);
		tableHeader = table.getTableHeader();
		list_MouseListener = new ListMouseListener(this);
		tableHeader.addMouseListener(list_MouseListener);
	}

	public void removeMouseListenerToHeaderInTable() {
		if (list_MouseListener != null) tableHeader.removeMouseListener(list_MouseListener);
	}
	
	public void setSortOnRowInsertDelete(boolean sortOnRowInsertDelete) {
		this.sortOnRowInsertDelete = sortOnRowInsertDelete;
	}

	private class ListMouseListener extends MouseAdapter {
			SortedTableModel sorter = null;

			public ListMouseListener(SortedTableModel s) {
				sorter = s;
			}

			/**
			 * A single click on a header flips that column's direction and sorts. The selected row
			 * is tracked as a model row so it can be reselected at its new position. Column -1
			 * means the click missed every column.
			 */
			public void mouseClicked(MouseEvent e) {				
				int row = -1;
				int selectedRow = table.getSelectedRow();
				if (selectedRow > -1)
					row = indexes[selectedRow];

				table.editingStopped(new ChangeEvent(this));
				TableColumnModel columnModel = table.getColumnModel();
				int columnIndex = columnModel.getColumnIndexAtX(e.getX());
				int column =table.convertColumnIndexToModel(columnIndex);
				if (column != -1)
					clickedColumn = column;
				if (e.getClickCount() == 1 && column != -1) {
					// Columns start ascending, so the first click on a column sorts it descending.
					sorter.ascendingColumn[column] = !ascendingColumn[column];
					sorter.sortByColumn(column);
				}
				if (row > -1) {
					for (int i = 0; i < indexesLength; i++)
						if (indexes[i] == row) {
							table.setRowSelectionInterval(i, i);
							break;
						}
				}
			}
	}

	public  void resetClickedColumn() {
		clickedColumn = 0;
	}
}
