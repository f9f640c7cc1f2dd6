package se.elnolia.cello.support.gui.gengui;

import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.JButton;

/**
 * A form button whose text is a tag, shown translated.
 */
public class GenButton extends JButton {

    private static final long serialVersionUID = 4551978853186839416L;
    private String tag;
    private ActionListener actionListener = null;

    /**
     * @param tag tag of the text
     */
    public GenButton(String tag) {
        super(tag);
        this.tag = tag;
    }

    /**
     * Sets the listener that gets aCommand when the button is pressed, in place of any earlier one.
     *
     * @param aListener
     * @param aCommand
     */
    public void setActionListener(ActionListener aListener, String aCommand) {
        removeActionListener(actionListener);
        actionListener = aListener;
        setActionCommand(aCommand);
        addActionListener(aListener);
    }

    /**
     * Translates the text into the locale.
     *
     * @param locale newLocale
     */
    public void updateLocale(Locale locale) {
        setLocale(locale);
        setText(LabelledField.translate(LabelledField.DEFAULT_TRANSLATIONS, tag, locale));
    }
}
