package se.elnolia.cello.support.gui.gengui;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Locale;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import se.elnolia.cello.support.gui.guilib.comp.Log;

/**
 * Class that contains an field to edit, and a label to describe it.
 */
public abstract class EntryField extends LabelledField implements FocusListener, KeyListener {

    // ---------------------------------------------------------------------
    // Variables
    // ---------------------------------------------------------------------
    private static final long serialVersionUID = -4896289228811160408L;
    public JTextField textField = null;
    private ActionListener actionListener = null;
    private String actionCommand = null;
    private String text = null;
    protected boolean faultyValueEntered = false;
    /**
     * Used as the text colour while the entry has invalid syntax.
     */
    protected Color myRedColor; // Default red color for the component

    /**
     * Constructor
     *
     * @param translations names of file with translations
     * @param labelTag identifier of entry field label
     * @param width number of columns of the text field
     */
    public EntryField(String translations, String labelTag, Integer width) {
        super(translations, labelTag);
        Log.trace("Constructor()");

        myRedColor = new Color(204, 0, 0);
        // width must not be null, since it is unboxed here.
        textField = new JTextField(width.intValue());
        textField.addFocusListener(this);
        textField.addKeyListener(this);
        add(textField);

        // Set the identifier for a tool tip
        toolTipBundle = "se.elnolia.cello.support.gui.gengui.resources.language.ToolTip";
        // getTag runs during construction, before subclass fields are initialised, so overrides
        // must not depend on their own instance fields.
        toolTipTag = getTag();
    }

    /**
     * Constructor
     *
     * @param labelTag identifier of entry field label
     * @param width number of columns of the text field
     */
    public EntryField(String labelTag, Integer width) {
        // This constructor leaves the tooltip bundle and tag unset.
        super(labelTag);
        Log.trace("EntryField()");

        myRedColor = new Color(204, 0, 0);
        textField = new JTextField(width.intValue());
        textField.addFocusListener(this);
        textField.addKeyListener(this);
        add(textField);
    }

    /**
     * Set action listener with an action command string that is triggered when the field changes.
     *
     * @param aListener
     * @param aCommand
     */
    public void setActionListener(ActionListener aListener, String aCommand) {
        // aCommand must not be null once a listener is set, because updateFieldValue calls equals
        // on it.
        actionListener = aListener;
        actionCommand = aCommand;
    }

    /**
     * Check user input for syntax.
     *
     * @return true if syntax is correct
     */
    abstract boolean isValidSyntax();

    /**
     * Normally, a field sets and get values it self, but in some cases (like ArrayLists and maybe
     * others) this is not possible. Values has to be set directly, by calling this function.
     *
     * @param newValue the new value
     * @return returns true if entered value is valid, and false if not
     */
    abstract boolean fillInValue(String newValue);

    /**
     * (Abstract) method that returns the tag belonging to this labeled field. It is to be
     * implemented by inheriting classes.e.g. yangTag, ncsTag.
     *
     * @return String tag to be used, contact class that provide tags for simple fields
     */
    abstract String getTag();

    /**
     * Not used.
     *
     * @param e event
     */
    @Override
    public void keyTyped(KeyEvent e) {
    }

    @Override
    public void keyPressed(KeyEvent e) {
    }

    /**
     * Checks if user input is correct, and updates the value of the field.
     *
     * @param e event
     */
    @Override
    public void keyReleased(KeyEvent e) {

        // Validation runs on every key release, so listeners are notified keystroke by keystroke.
        updateFieldValue();
    }

    /**
     * Checks if user input is correct, and updates the value of the field.
     */
    private void updateFieldValue() {

        boolean newValue = false;   // newValue is "true" when field has been filled in.
        String newText = textField.getText(); // newText is the full text in the box.

        if (newText.equals("")) { // Field is empty.
            faultyValueEntered = false; // reset the check, now we dont warn.
            // An empty field is not treated as an error and is passed on as an empty value.
            newValue = fillInValue(newText); // transfer the empty field.
        } else if (isValidSyntax()) { // Field contains a valid entry.
            faultyValueEntered = false; // reset the check.
            newValue = fillInValue(newText); // transfer the new value.
            // change color of text to black
            textField.setForeground(Color.black);
        } else { // Field contains an illegal entry.
            // Invalid text stays visible in the box, but the stored value is cleared.
            newValue = fillInValue(""); // clear the value.
            faultyValueEntered = true; // Warn system of incorrect information.
            // change color text to red
            textField.setForeground(myRedColor);
        }

        // If new text differs from old reset entry to new
        if (!newText.equals(this.text)) {
            // "ENTRYFIELD_FILLEDIN" is sent on any change of text, valid or not. The remembered
            // text starts as null, so the first update always notifies.
            this.text = newText;
            // Notify listener that field is filled in
            if (actionListener != null) {
                actionListener.actionPerformed(new ActionEvent(this, 0,
                        "ENTRYFIELD_FILLEDIN"));
            }
        }

        // If there is an actionListener to notify and the correct new value
        if (actionListener != null
                && newValue
                && !actionCommand.equals("ENTRYFIELD_FILLEDIN")) {
            actionListener.actionPerformed(new ActionEvent(this, 0, actionCommand));
        }
    }

    /**
     * Is used to determine if a field is filled in correctly and thus if a listener needs to be
     * notified.
     *
     * @return true if the field is correctly filled in false
     */
    public boolean isFilledIn() {
        // Whitespace-only text counts as not filled in here, although updateFieldValue treats it
        // as non-empty.
        return (!textField.getText().trim().equals("") && isValidSyntax());
    }

    /**
     * faultyValueEntered
     *
     * @return boolean
     */
    public boolean faultyValueEntered() {
        return faultyValueEntered;
    }

    /**
     * Remembers the current text, so that a later change can be notified as
     * "ENTRYFIELD_FILLEDIN" to the actionListener.
     *
     * @param e event
     */
    @Override
    public void focusGained(FocusEvent e) {
        // Changes are measured against the text present when focus was gained.
        this.text = textField.getText();
    }

    /**
     * Is called when the cursor exits an EntryField. Checks if user input is correct, updates
     * the value of the field and beeps if the value is faulty.
     *
     * @param e event
     */
    @Override
    public void focusLost(FocusEvent e) {

        Log.trace("focusLost()");

        updateFieldValue();

        // No beep for temporary focus loss, such as switching windows, or for an empty field. The
        // beep is queued so that it comes after the focus event has been handled.
        if (!e.isTemporary() && !textField.getText().equals("") && faultyValueEntered) {
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    Toolkit.getDefaultToolkit().beep();
                }
            });
        }
    }

    /**
     * Fetches the correct component that contains an value to filled in.
     *
     * @return the component to add for filling in
     */
    @Override
    public Object getFieldComponent() {
        Log.trace("getFieldComponent()");
        return textField;
    }

    /**
     * Updates the locale of the component and the tooltip.
     *
     * @param locale newLocale
     */
    @Override
    public void updateLocale(Locale locale) {
        // The base class is updated before the tooltip is translated.
        super.updateLocale(locale);
        translateTooltip(locale);
    }

    /**
     * Set the background for the filled in value.
     *
     * @param aColor
     */
    public void setBackgroundOfFilledInValue(Color aColor) {
        // Safe to call before the text field exists.
        if (textField != null) {
            textField.setBackground(aColor);
        }
    }
}
