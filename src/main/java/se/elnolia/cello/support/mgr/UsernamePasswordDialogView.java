package se.elnolia.cello.support.mgr;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import se.elnolia.cello.support.gui.gengui.GenButton;
import se.elnolia.cello.support.gui.gengui.GenGui;
import se.elnolia.cello.support.gui.gengui.GenPasswordField;
import se.elnolia.cello.support.gui.gengui.GenStringField;
import se.elnolia.cello.support.gui.guilib.comp.Log;
import se.elnolia.cello.support.gui.guilib.infra.AbstractDialogView;

/**
 * UsernamePasswordDialogView is used to enter a username and a password.
 */
public class UsernamePasswordDialogView extends AbstractDialogView {

	private static final long serialVersionUID = -4349845844583027433L;
	private GenGui dialogGui;

	/**
	 * These public fields are read directly by the controller.
	 */
	public GenStringField username = new GenStringField("USERNAME_FTPSERVER_IN_THE_NODE", new Integer(12));
	public GenPasswordField password = new GenPasswordField("PASSWORD_FTPSERVER_IN_THE_NODE", new Integer(19));

	/** Used to represent the ok button*/
	public GenButton okButton;
	/** Used to represent the cancel button*/
	public GenButton cancelButton;

	/**
	 * The preferred size for this view.
	 */
	private Dimension preferredSize = new Dimension(420, 380);
	private JTextArea lowerInformativeTextLabel = new JTextArea("");
	private JTextArea upperInformativeTextLabel = new JTextArea("");

	/**
	 * @see AbstractView#init()
	 */
	protected void init() {
		// Only one child, the GenGui panel, is added to this view.
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		buildGUI();
	}

	/**
	 * Builds the GUI of this view.
	 */
	private void buildGUI() {
		Log.trace("buildGUI()");

		dialogGui = new GenGui();

		// The text areas take the panel's background so they read as plain labels, not input
		// boxes.
		Color myColor = dialogGui.getBackground();

		add(dialogGui);

		lowerInformativeTextLabel.setBackground(myColor);
		upperInformativeTextLabel.setBackground(myColor);

		// The texts are set only through the setters below.
		lowerInformativeTextLabel.setEditable(false);
		upperInformativeTextLabel.setEditable(false);

		// Wrap at word boundaries so long messages stay within the fixed preferred width.
		lowerInformativeTextLabel.setLineWrap(true);
		lowerInformativeTextLabel.setWrapStyleWord(true);
		upperInformativeTextLabel.setLineWrap(true);
		upperInformativeTextLabel.setWrapStyleWord(true);

		JPanel usernameJPanel = new JPanel();
		JPanel passwordJPanel = new JPanel();

		// Each field sits in its own JPanel, whose default FlowLayout keeps it at its preferred
		// size.
		usernameJPanel.add(username);
		passwordJPanel.add(password);

		// Added in this order: upper text, username, password, lower text.
		dialogGui.add(upperInformativeTextLabel);
		dialogGui.add(usernameJPanel);
		dialogGui.add(passwordJPanel);
		dialogGui.add(lowerInformativeTextLabel);

		//Buttons
		okButton = dialogGui.addButton("OK");
		cancelButton = dialogGui.addButton("CANCEL");
		// start() is called last, after all components and both buttons are added.
		dialogGui.start();

	}

	/**
	 * Set upper text in informativeTextLabel.
	 * @param text is the text to set.
	 */
	protected void setUpperInformativeText(String text) {
		upperInformativeTextLabel.setText(text);
	}
	/**
	 * Set lower text in informativeTextLabel.
	 * @param text is the text to set.
	 */
	protected void setLowerInformativeText(String text) {
		lowerInformativeTextLabel.setText(text);
	}
	/**
	 * @see AbstractView#getPreferredSize()
	 */
	public Dimension getPreferredSize() {
		// A fixed size, not computed from the content.
		return preferredSize;
	}
	/**
	 * @see AbstractView#getToolBarComponents()
	 */
	public JComponent[] getToolBarComponents() {
		// This view has no toolbar components.
		return null;
	}
}
