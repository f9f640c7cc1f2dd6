/*
 * Builds a preferences panel as a vertical box with two parts. The first is a GridBagLayout grid
 * of labelled controls for language, look and feel, log level, application tracing and
 * presentation, plus two logging check boxes and a log file label. The second is a right-aligned
 * row of OK, Cancel, Apply and Help buttons. The controls and buttons are package-private fields,
 * so classes in the same package can reach them, but only after init has run, since init creates
 * or replaces several of them.
 */
package se.elnolia.cello.support.gui.guilib.infra;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PreferencesView extends AbstractDialogView
{
	private static final long serialVersionUID = -4174197064989460756L;
	JComboBox	    language			= new JComboBox();
	JComboBox	    lookAndFeel			= new JComboBox();
	/**
	 * Stays null until init creates it, so any code reading presentation before init sees null.
	 */
	JComboBox	    presentation	    = null;
	JComboBox	    logLevel		    = new JComboBox();
	protected JPanel	   mainPanel	    = new JPanel();
	/**
	 * Replaced by a new labelled check box in init, as is logToFileCheckB, so references taken
	 * before init point to boxes that are never added to the panel.
	 */
	JCheckBox	logToStdOutCheckB	= new JCheckBox();
	JCheckBox	logToFileCheckB	    = new JCheckBox();
	/**
	 * Starts with no text and gets no tooltip; it sits beside the log file label in row 7 and
	 * spans only one grid column.
	 */
	JLabel			    fileIdTextB			= new JLabel();
	JComboBox	    traceTypes			= new JComboBox();
	JButton						okButton;
	JButton						applyButton;
	JButton						cancelButton;
	JButton						helpButton;	
	JLabel 						presentationLabel;
	JLabel						lookAndFeelLabel;
	
	/**
	 * Each row puts a label in column 0 and its control in column 1, spanning three columns with
	 * horizontal fill, so controls stretch while labels keep their size. Every cell weighs 1.0, so
	 * spare space is spread evenly. The two check boxes sit alone in column 0 of rows 5 and 6.
	 */
	protected void init()
	{
		putClientProperty("HELP_KEY", "GSL_PREFERENCES_BUTTON_HELP");
		// Stacks the grid panel above the button panel, in the order both are added later in init.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		mainPanel.setLayout(new GridBagLayout());
		JLabel languageLabel = new JLabel("GSL_LANGUAGE");
		languageLabel.setToolTipText("GSL_LANGUAGE");
		languageLabel.setLabelFor(language);
		mainPanel.add(languageLabel,
			new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
		language.setToolTipText("GSL_LANGUAGE");
		mainPanel.add(language, new GridBagConstraints(1, 0, 3, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
			GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
		lookAndFeelLabel = new JLabel("GSL_LOOK_AND_FEEL");
		lookAndFeelLabel.setToolTipText("GSL_LOOK_AND_FEEL");
		lookAndFeelLabel.setLabelFor(lookAndFeel);
		mainPanel.add(lookAndFeelLabel,
			new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
		lookAndFeel.setToolTipText("GSL_LOOK_AND_FEEL");
		mainPanel.add(lookAndFeel, new GridBagConstraints(1, 1, 3, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
			GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
		JLabel logLevelLabel = new JLabel("GSL_LOG_LEVEL");
		logLevelLabel.setToolTipText("GSL_LOG_LEVEL");
		logLevelLabel.setLabelFor(logLevel);
		// Rows 0 and 1 use a top inset of 10 with no bottom inset, while this row adds a bottom
		// inset of 10. Rows 3 to 6 use a top inset of 0, so this bottom inset supplies the gap
		// above the tracing row.
		mainPanel.add(logLevelLabel,
			new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
		logLevel.setToolTipText("GSL_LOG_LEVEL");
		mainPanel.add(logLevel, new GridBagConstraints(1, 2, 3, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
			GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
		JLabel applTracingLabel = new JLabel("GSL_APP_TRACING");
		applTracingLabel.setToolTipText("GSL_APP_TRACING");
		applTracingLabel.setLabelFor(traceTypes);
		mainPanel.add(applTracingLabel,
			new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 10, 10, 10), 0, 0));
		traceTypes.setToolTipText("GSL_APP_TRACING");
		mainPanel.add(traceTypes, new GridBagConstraints(1, 3, 3, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
			GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 10), 0, 0));
		presentationLabel = new JLabel("GSL_PRESENTATION");
		presentationLabel.setToolTipText("GSL_PRESENTATION");
		mainPanel.add(presentationLabel, new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 10), 0, 0));
		// Must exist before setLabelFor on the next line, otherwise the label would be tied to
		// null.
		presentation = new JComboBox();
		presentationLabel.setLabelFor(presentation);
		presentation.setToolTipText("GSL_PRESENTATION");
		mainPanel.add(presentation, new GridBagConstraints(1, 4, 3, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
			GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 10), 0, 0));
		logToStdOutCheckB = new JCheckBox("GSL_LOG_TO_STD_OUT");
		mainPanel.add(logToStdOutCheckB, new GridBagConstraints(0, 5, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
			GridBagConstraints.NONE, new Insets(0, 10, 10, 10), 0, 0));
		logToFileCheckB = new JCheckBox("GSL_LOG_TO_FILE");
		mainPanel.add(logToFileCheckB, new GridBagConstraints(0, 6, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
			GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 10), 0, 0));
		logToFileCheckB.setToolTipText("GSL_LOG_TO_FILE");
		JLabel fileIdL = new JLabel("GSL_LOG_FILE_ID");
		fileIdL.setToolTipText("GSL_LOG_FILE_ID");
		fileIdL.setLabelFor(fileIdTextB);
		mainPanel.add(fileIdL,
			new GridBagConstraints(0, 7, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
		fileIdTextB.putClientProperty("LANGUAGE_CONTROLLED", "NT");
		mainPanel.add(fileIdTextB, new GridBagConstraints(1, 7, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
			GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
		add(mainPanel);

		// Install buttons
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		
		okButton = new JButton("GSL_OK_NO_MNEM");
		applyButton = new JButton("GSL_APPLY");
		cancelButton = new JButton("GSL_CANCEL_NO_MNEM");
		helpButton = new JButton("GSL_HELP_NO_MNEM");
		
		// One Dimension shared by all four buttons gives them the same preferred size: 90 wide and
		// 28 or 38 high.
		Dimension dim = new Dimension(WIDTH_BUTTON, HEIGHT_BUTTON);
		
		okButton.setPreferredSize(dim);
		applyButton.setPreferredSize(dim);
		cancelButton.setPreferredSize(dim);
		helpButton.setPreferredSize(dim);

		// FlowLayout places buttons left to right in add order and aligns the group to the right
		// edge, so the row reads OK, Cancel, Apply, Help rather than creation order.
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(applyButton);
		buttonPanel.add(helpButton);

		// Enable help for the help button
		helpButton.putClientProperty("HELP_ENABLE", "");
		// Carries the same help key as the panel itself.
		helpButton.putClientProperty("HELP_KEY", "GSL_PREFERENCES_BUTTON_HELP");
		
		add(buttonPanel);
	}
	
	@Override
	public boolean isResizable()
	{
		// Returns true whatever state the view is in.
		return true;
	}
	
	private static final int WIDTH_BUTTON = 90;
	/**
	 * Computed once when the class is loaded, before any instance runs init: an os.name containing
	 * the text Windows gives 28, any other name gives 38.
	 */
	private static final int HEIGHT_BUTTON = System.getProperties().getProperty("os.name").indexOf("Windows")>-1 ? 28 : 38;
}
