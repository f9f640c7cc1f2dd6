package se.elnolia.cello.support.gui.guilib.infra;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * View of the print preview dialog.
 */
class PrintPreviewView extends AbstractDialogView
{
	private static final long serialVersionUID = -1291809744769934203L;
    /**
     * Created in init and null before it.
     */
    PreviewContainer           previewContainer;
	JPanel                     buttonPanel	= new JPanel();
	JButton                    printButton	= new JButton("GSL_PRINT");
	JButton                    closeButton	= new JButton("GSL_CLOSE");
	JButton                    refreshButton	= new JButton("GSL_REFRESH");
	JComboBox                  comboScale	= new JComboBox();
	JCheckBox                  resolutionButton	= new JCheckBox("GSL_HIGH_RESOLUTION");
    /**
     * While false, paint draws nothing; myPaint sets it once, and from then on painting proceeds
     * normally.
     */
    boolean                    beenVisible	= false;
	
	/**
	 * This method is called when the dialog is initiated and it builds 
	 * up all the graphical interface of the dialog.
	 */
	public void init()
	{
		setLayout(new BorderLayout()); 

		previewContainer = new PreviewContainer();
		JScrollPane ps = new JScrollPane(previewContainer);

		// Buttonpanel
		buttonPanel.setLayout(new GridBagLayout());
		// ipadx 10 widens the combo beyond its preferred width.
		buttonPanel.add(comboScale,
						new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
											   GridBagConstraints.EAST, GridBagConstraints.NONE,
											   new Insets(5, 10, 5, 0), 10, 0));
		buttonPanel.add(resolutionButton,
					new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
										GridBagConstraints.EAST, GridBagConstraints.NONE,
										new Insets(5, 10, 5, 0), 0, 0));
		// Empty filler with weightx 1000 takes nearly all extra width. It keeps the scale controls
		// on the left and pushes the buttons to the right.
		buttonPanel.add(new JPanel(),
						new GridBagConstraints(2, 0, 1, 1, 1000.0, 1.0,
											   GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
											   new Insets(0, 0, 0, 0), 0, 0));
		buttonPanel.add(refreshButton,
						new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0,
											   GridBagConstraints.EAST, GridBagConstraints.NONE,
											   new Insets(5, 0, 5, 10), 0, 0));
		buttonPanel.add(printButton,
						new GridBagConstraints(4, 0, 1, 1, 1.0, 1.0,
											   GridBagConstraints.EAST, GridBagConstraints.NONE,
											   new Insets(5, 0, 5, 10), 0, 0));
		buttonPanel.add(closeButton,
						new GridBagConstraints(5, 0, 1, 1, 1.0, 1.0,
											   GridBagConstraints.EAST, GridBagConstraints.NONE,
											   new Insets(5, 0, 5, 10), 0, 0));
		add(ps, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);
	}

	/**
	 * Overrides the method in the superclass. 
	 * @return  an instance of Dimension with preferred sizes <code>(width, height)</code>. 
	 */
	public Dimension getPreferredSize()
	{
		// Fixed 600 x 400 whatever the content.
		return new Dimension(600, 400);
	}

	/**
	 * This method is called when the preview content pane has to be painted up. 
	 */
	public void myPaint()
	{
	    beenVisible = true;
	    paint(getGraphics());
	}
	
	/**
     * Overrides the method in the superclass. 
     * @param graph  the Graphics context in which to paint
     */
	public void paint(Graphics graph)
	{
	    if (beenVisible)
	        super.paint(graph);
	}
	
	static class PreviewContainer extends JPanel
	{
		private static final long serialVersionUID = -4576105552965424059L;
		protected int h_gap = 16;
		protected int v_gap = 10;

		/**
		 * This method returns the preferred size of the panel. The method is overwritten
		 * to make it possible to handle a list of prints (images).
		 * @return the preferred size of the panel.
		 */
		public Dimension getPreferredSize()
		{
			int compCounts = getComponentCount();
			// With no pages the size is just one horizontal and one vertical gap.
			if (compCounts == 0)
				return new Dimension(h_gap, v_gap);

			// Every cell takes the first child's preferred size, since updatePreview gives all
			// pages the same size.
			Component component = getComponent(0);
			Dimension dc = component.getPreferredSize();
			int width = dc.width;
			int height = dc.height;

			// The parent is the viewport, so the grid wraps to the visible width rather than to
			// its own width.
			Dimension size =getParent().getSize();
			// Cells that fit across, at least 1. A 600 wide viewport holds (600-16)/(306+16) = 1
			// page at 50 percent, or 584/(61+16) = 7 pages at 10 percent. Rows round up: 10 pages
			// in 7 columns gives 2 rows.
			int col =  Math.max((size.width - h_gap) / (width + h_gap),1);
			int row = compCounts /col;
			if (row*col < compCounts)
				row++;

			int ww = col*(width+h_gap) + h_gap;
			int hh = row*(height+v_gap) + v_gap;
			Insets inset = getInsets();
			return new Dimension(ww+inset.left+inset.right, hh+inset.top+inset.bottom);
		}

		/**
		 * Lays out the page previews in a grid, as many per row as fit
		 * in the width of the parent.
		 */
		public void doLayout()
		{
			Insets inset = getInsets();
			int x = inset.left+h_gap;
			int y = inset.top+v_gap;

			int compCounts = getComponentCount();
			if (compCounts == 0)
				return;

			Component component = getComponent(0);
			Dimension dc = component.getPreferredSize();
			int width = dc.width;
			int height = dc.height;

			Dimension size =getParent().getSize();
			// Same column and row sums as getPreferredSize; the two must agree, or the layout
			// outgrows the reported size.
			int col =  Math.max((size.width-h_gap) / (width + h_gap), 1);
			int row = compCounts /col;
			if (row*col < compCounts)
				row++;

			int idx = 0;
			for(int k=0; k<row; k++)
			{
				for(int m=0; m<col; m++)
				{
					// The last row may be partly filled.
					if (idx >= compCounts)
						return;
					component = getComponent(idx++);
					component.setBounds(x, y, width, height);
					x += width + h_gap;
				}
				y += height + v_gap;
				x =inset.left + h_gap;
			}

		}

	}
}
