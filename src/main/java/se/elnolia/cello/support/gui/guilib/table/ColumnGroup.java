package se.elnolia.cello.support.gui.guilib.table;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A <code>ColumnGroup</code> element specifies a new <i>parent</i> header
 * for a group of columns. This may result in building a tree structure.
 * It is important to note that <code>ColumnGroup</code> objects are
 * <i>not</i> <code>TableColumn</code> objects. They are simply
 * <code>JTableHeader</code>.
 */

public class ColumnGroup extends JTableHeader
{
   private static final long serialVersionUID = -4844982072385993279L;
   private TableCellRenderer render;
   private Vector columnVector; // contains the column and group objects
                                // that is part of the group (children)
   private int margin = 0;

   // unique identity of this object. Necessary to handle "empty" headers.
   private String key; 
   private String title="";   

   /**
    * Initializes this class with the default render and unique key.
    *
    * @param key Unique identity of this object. Necessary to handle "empty"
    *            headers.
    */
   public ColumnGroup(String key)
   {
      // A null renderer selects the built-in header renderer below.
      this( null, key );
   }

   /**
    * Initializes this class with a user defined render and a unique
    * identity to the <code>ColumnGroup</code>.
    *
    * @param render Headers render element. This is used to set various
    *               features of the header.
    * @param key Unique identity of this object. Necessary to handle "empty"
    *            headers.
    */

   public ColumnGroup(TableCellRenderer render, String key)
   {
      if( render == null )
      {
         // The default renderer copies the table header's colours and font on every call, so group
         // headers match the ordinary column headers.
         this.render = new DefaultTableCellRenderer()
         {
           private static final long serialVersionUID = -2504421983424367727L;

           @Override
           public Component getTableCellRendererComponent(
                                    JTable table, Object val,
                                    boolean isSelected, boolean hasFocus,
                                    int row, int column) {
            JTableHeader head = table.getTableHeader();
            // A table without a header keeps whatever colours and font the renderer last had.
            if( head != null )
            {
               setForeground( head.getForeground() );
               setBackground( head.getBackground() );
               setFont( head.getFont() );
            }

            setHorizontalAlignment( SwingConstants.CENTER );
            // A null header value is shown as empty text.
            setText( val == null ? "" : val.toString() );
            setBorder(UIManager.getBorder("TableHeader.cellBorder"));
            return this;
           }
         };
      }
      else
         this.render = render;

      this.key = key;
      columnVector = new Vector();
   }

   /**
    * Add a table column or column group to this group. It is important
    * to note that <code>ColumnGroup</code> objects are <i>not</i>
    * <code>TableColumn</code> objects. They are simply
    * <code>JTableHeader</code>, which means that this method call
    * multiple times with the same <code>TableColumn</code> element will
    * result in undesired results.
    *
    * @param object <code>TableColumn</code> or <code>ColumnGroup</code> object
    */
   public void add(Object object)
   {
      // Null is ignored, but duplicates are not checked, so the same column can be added twice.
      if( object == null )
         return;

      columnVector.addElement(object);
   }

   // This is a special implementation where one cannot add columns that
   // already belongs to a CellGroup type (nested).
   Vector getColumnGroups(TableColumn c, Vector v)
   {
      // recursive. Finds the parent group (goes all the way up to root parent)
      v.addElement(this);
      // The column is a direct child, so the path is complete: the root group first and the group
      // directly holding the column last.
      if( columnVector.contains(c) ) return v;

      Enumeration enume = columnVector.elements();
      while( enume.hasMoreElements() )
      {
         Object object = enume.nextElement();
         if( object instanceof ColumnGroup )
         {
            // Each child gets its own copy of the path, so groups pushed while searching a branch
            // without the column do not leak into the next sibling's path.
            Vector path = ( (ColumnGroup)object).getColumnGroups(c,
                                                      (Vector)v.clone());
            if( path != null )
               return path;
         }
      }
      // Null means the column is not under this group at any depth.
      return null;
   }

   /**
    * Returns the header render to be used on every column in this group.
    *
    * @return Header render for this <code>ColumnGroup</code>.
    */
   public TableCellRenderer getHeaderRender()
   {
      return render;
   }

   /**
    * Sets the header render to be used on every column group in this
    * <code>ColumnGroup</code>.
    *
    * @param render Render to be used on every column group in this
    *               <code>ColumnGroup</code>.
    */
   public void setHeaderRenderer(TableCellRenderer render)
   {
      if( render != null )
         this.render = render;
   }

   /**
    * Returns the value to be shown for this <code>ColumnGroup</code>.
    *
    * @return Value to be shown for this <code>ColumnGroup</code>
    * @see ColumnGroup#setHeaderValue
    */
   public Object getHeaderVal()
   {
      return title;
   }

   /**
   * Returns the Key of the heading
   *
   * @return the Key of the heading
   */
   public String getHeaderKey()
   {
      return key;
   }

   /**
    * Sets the value to be shown for this <code>ColumnGroup</code>.
    * The value is used when displaying the header on screen.
    *
    * @param title Value to be shown for this <code>ColumnGroup</code>
    */
   public void setHeaderValue(String title)
   {
      this.title = title;
   }

   /**
    * Returns the preferred size of this <code>ColumnGroup</code>, which
    * is the size needed to display the internal elements (columns or
    * column groups).
    *
    * @param table Parent <code>JTable</code> object
    * @return Preferred size of this <code>ColumnGroup</code>
    */
   Dimension getSize(JTable table)
   {
      // The height comes only from this group's own header cell. The children add only to the
      // width.
      Component comp = render.getTableCellRendererComponent( table,
                      getHeaderVal(), false, false, -1, -1 );
      int h = comp.getPreferredSize().height;
      int w = 0;
      Enumeration enume = columnVector.elements();
      while( enume.hasMoreElements() )
      {
         Object object = enume.nextElement();
         if( object instanceof TableColumn )
         {
            TableColumn aColumn = ( TableColumn )object;
            // Worked example with margin 1: columns of width 75 and 50 give 76 + 51 = 127.
            w += aColumn.getWidth();
            w += margin;
         }
         else
         {
            // Every child that is not a TableColumn is cast to ColumnGroup, so any other type
            // passed to add throws ClassCastException here. A nested group's width already
            // contains its columns' margins, so the margin is counted once per leaf column.
            w += ((ColumnGroup)object).getSize(table).width;
         }
      }
      return new Dimension( w, h );
   }

   /**
    * The margin is pushed down to every nested group, so getSize uses the same value at every
    * level.
    */
   void setColumnMargin( int m )
   {
      margin = m;
      Enumeration enume = columnVector.elements();
      while( enume.hasMoreElements() )
      {
         Object object = enume.nextElement();
         if( object instanceof ColumnGroup )
            ((ColumnGroup)object).setColumnMargin(m);
      }
   }
}
