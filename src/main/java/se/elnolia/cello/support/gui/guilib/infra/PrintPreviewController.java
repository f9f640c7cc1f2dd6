package se.elnolia.cello.support.gui.guilib.infra;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JPanel;
import javax.swing.border.MatteBorder;

/**
 * Controller of the print preview dialog.
 */
class PrintPreviewController extends AbstractDialogController
{

	/**
	 * Page size in points at 100 percent. afterVisible sets it and updatePreview scales from it.
	 */
	private int				m_widthPage;
	private int				m_heigthPage;
	private int				orientation;
	private Printable     	target;
	private Printout		printout;

	private PrintPreviewView	printPreviewView;

	private PrintListener			printListener		= new PrintListener();
	private CloseListener			closeListener		= new CloseListener();
	private RefreshListener			refreshListener		= new RefreshListener();
	private ComboScaleListener		comboScaleListener	= new ComboScaleListener();
	private ResolutionListener		resolutionListener	= new ResolutionListener();

	/**
	 * This method is called when the dialog is initiated. It fills the
	 * scale combo box and sets the listeners.
	 */
	public void init()
	{
		// The view must be a PrintPreviewView, or this cast throws ClassCastException.
		printPreviewView = (PrintPreviewView)getView();

		printPreviewView.printButton.addActionListener(printListener);
		printPreviewView.closeButton.addActionListener(closeListener);
		printPreviewView.refreshButton.addActionListener(refreshListener);

		String[] scales = {"10 %", "25 %", "50 %", "100 %"}; 
		for (int i=0; i<scales.length; i++)
		{
			printPreviewView.comboScale.addItem(scales[i]);
		}
		// 100 % is selected before the listener is attached, so this does not call updatePreview
		// before any pages exist.
		printPreviewView.comboScale.setSelectedItem(scales[3]);
		// Editable, so the user may type any value; updatePreview accepts it with or without a
		// trailing "%".
		printPreviewView.comboScale.setEditable(true);
		printPreviewView.comboScale.addActionListener(comboScaleListener);
		printPreviewView.resolutionButton.addActionListener(resolutionListener);
	}

	/**
	 * The logic to preview a printable is done here. Every page of the
	 * printout is rendered into an image and added to the preview.
	 */
	public void afterVisible()
	{

		printout = (Printout)resolveObject("infra.printout.Printout");
		target = (PrintoutImpl)resolveObject("infra.printout.PrintoutImpl");
		// The resolved orientation must be an Integer; unboxing a null here throws
		// NullPointerException.
		orientation = ((Integer)resolveObject("infra.printout.Orientation")).intValue();
		
		PrinterJob prJob = PrinterJob.getPrinterJob();
		PageFormat pgFormat = prJob.defaultPage();
		pgFormat.setOrientation(orientation);

		// BufferedImage rejects a zero width or height, so a zero-size page closes the dialog
		// instead.
		if (pgFormat.getHeight() == 0 || pgFormat.getWidth() == 0)
		{
			stopDialog();
			return;
		}

		m_widthPage  = (int)pgFormat.getWidth();
		m_heigthPage = (int)pgFormat.getHeight();
		// First thumbnails are 10 percent: a 612 x 792 page gives 61 x 79. updatePreview then
		// rescales them to the combo value.
		int scale = 10;
		int width = m_widthPage*scale/100;
		int heigth = m_heigthPage*scale/100;

		int pageIndex = 0;
		try
		{
			// Renders one full-size page per pass and ends only when print returns something other
			// than PAGE_EXISTS. The image from that last call is dropped.
			while (true)
			{
				final BufferedImage image = new BufferedImage(m_widthPage, m_heigthPage,
					BufferedImage.TYPE_INT_RGB);
				Graphics gh = image.getGraphics();
				gh.setColor(Color.white);
				gh.fillRect(0, 0, m_widthPage, m_heigthPage);
				int status = target.print(gh, pgFormat, pageIndex);
				gh.dispose();
				if (status != Printable.PAGE_EXISTS)
					break;
				printPreviewView.previewContainer.add(new PagePreview(width, heigth, image));
				pageIndex++;
			}
		}
		catch (PrinterException e)
		{
			e.printStackTrace();
			System.err.println("Report printing error: " + e.toString());
		}

		updatePreview();

		printout.previewStarted();
	}

	/**
	 * Detaches exactly the five listeners that init attached.
	 */
	public void stop()
	{
		printPreviewView.printButton.removeActionListener(printListener);
		printPreviewView.closeButton.removeActionListener(closeListener);
		printPreviewView.refreshButton.removeActionListener(refreshListener);
		printPreviewView.comboScale.removeActionListener(comboScaleListener);
		printPreviewView.resolutionButton.removeActionListener(resolutionListener);
	}


	private void updatePreview()
	{
		printPreviewView.setCursor(Application.WAIT_CURSOR);
		int scaleValue = 100;
		int resolution;
		if (printPreviewView.resolutionButton.isSelected())
			resolution = Image.SCALE_SMOOTH;
		else
			resolution = Image.SCALE_DEFAULT;
		// "50 %" becomes "50" after the suffix is cut and trimmed. Text that does not parse, and a
		// value below 1, returns early and leaves the previews unchanged.
		String strs = printPreviewView.comboScale.getSelectedItem().toString();
		if (strs.endsWith("%"))
			strs = strs.substring(0, strs.length()-1);
		strs = strs.trim();
		try
		{
			scaleValue = Integer.parseInt(strs);
			if (scaleValue <= 0)
				throw new NumberFormatException(strs);
		}
		catch (NumberFormatException ex)
		{
			printPreviewView.setCursor(Application.DEFAULT_CURSOR);
			return;
		}
		// Integer arithmetic truncates: 612 * 50 / 100 = 306.
		int width = m_widthPage*scaleValue/100;
		int heigth = m_heigthPage*scaleValue/100;

		Component[] comps = printPreviewView.previewContainer.getComponents();
		for (int i=0; i<comps.length; i++)
		{
			if (!(comps[i] instanceof PagePreview))
				continue;
			PagePreview pp = (PagePreview)comps[i];
			pp.setScaledSize(width, heigth, resolution);
		}
		printPreviewView.previewContainer.doLayout();
		// The container's parent is the scroll pane viewport and its parent is the scroll pane.
		// Validating that lets the scroll bars follow the new size.
		printPreviewView.previewContainer.getParent().getParent().validate();
		printPreviewView.myPaint();
		printPreviewView.setCursor(Application.DEFAULT_CURSOR);
	}

	/**
	 * Keeps the full-scale image and scales a fresh copy on each resize, so repeated rescaling
	 * never compounds loss.
	 */
	static class PagePreview extends JPanel
	{
		private static final long serialVersionUID = 3335297483057718842L;
		private int				width, height;

		private Image imageFullScale;
		private Image imageScaled;

		public PagePreview(int width, int height, Image source)
		{
			super();
			imageFullScale = source;
			setBackground(Color.white);
			setBorder(new MatteBorder(1, 1, 2, 2, Color.black));
			setScaledSize(width, height, Image.SCALE_DEFAULT);
		}

		public void setScaledSize(int width, int height, int resolution)
		{
			this.width = width;
			this.height = height;
			imageScaled = imageFullScale.getScaledInstance(width, height, resolution);
			imageScaled.flush();
		}

		public Dimension getPreferredSize()
		{
			Insets insets = getInsets();
			return new Dimension(width+insets.left+insets.right,
				height+insets.top+insets.bottom);
		}

		public void paint(Graphics g)
		{
			Graphics2D g2 = (Graphics2D)g;
			g2.setColor(getBackground());
			g2.fillRect(0, 0, getWidth(), getHeight());
			// Identity transform: the scaled image is drawn at 0,0 without further scaling, and
			// the border is painted over it afterwards.
			g2.drawImage(imageScaled, new AffineTransform(1f, 0f, 0f, 1f, 0, 0),	this);
			paintBorder(g2);
		}
	}

	// Print button listener
	private class PrintListener implements ActionListener
	{

		/**
		 * This method is called when the print button
		 * is pressed. The printing is done in a separate thread.
		 * @param e the ActionEvent.
		 */
		public void actionPerformed(ActionEvent e)
		{
			// The page dialog, print dialog and print run on their own thread, so actionPerformed
			// returns at once. The printed page format comes from the page dialog, independent of
			// the preview orientation.
			Thread printThread = new Thread()
			{
				public void run()
				{
					try
					{
						PrinterJob prnJob = PrinterJob.getPrinterJob() ;
						PageFormat pageFormat = prnJob.pageDialog( prnJob.defaultPage() );
						prnJob.setPrintable( target, pageFormat);
						if( prnJob.printDialog()) {
							prnJob.print() ;
						}					
					}
					catch (PrinterException ex)
					{
						ex.printStackTrace();
					}
				}
			};
			printThread.start();
		}

	}

	// Close button listener
	private class CloseListener implements ActionListener
	{
		/**
		 * This method is called when the close button
		 * is pressed.
		 * @param e the ActionEvent.
		 */
		public void actionPerformed(ActionEvent e)
		{
			stopDialog();
		}
	}

	// Combo scale listener
	private class ComboScaleListener implements ActionListener
	{
		/**
		 * This method is called when the ComboBox is used.
		 * @param e the ActionEvent.
		 */
		public void actionPerformed(ActionEvent e)
		{
			updatePreview();
		}
	}

	/**
	 * Does nothing. The check box state is read the next time updatePreview runs, after a refresh
	 * or a scale change.
	 */
	private static class ResolutionListener implements ActionListener
	{
		/**
		 * This method is called when the resolution check box is used.
		 * @param e the ActionEvent.
		 */
		public void actionPerformed(ActionEvent e)
		{
			// Skip
		}
	}

	// Refresh button listener
	private class RefreshListener implements ActionListener
	{
		/**
		 * This method is called when the refresh button
		 * is pressed.
		 * @param e the ActionEvent.
		 */
		public void actionPerformed(ActionEvent e)
		{
			updatePreview();
		}
	}

}
