package se.elnolia.cello.support.gui.gengui;

import javax.swing.JPasswordField;

/**
 * An entry field for a password, typed hidden: printable characters without white space.
 */
public class GenPasswordField extends GenStringField {

    private static final long serialVersionUID = 2659633294394616599L;

    /**
     * @param tag tag of the label
     * @param width number of columns of the text field
     */
    public GenPasswordField(String tag, Integer width) {
        super(tag, width);
        // The text field is replaced by one that hides what is typed.
        remove(textField);
        textField = new JPasswordField(width.intValue());
        textField.addFocusListener(this);
        textField.addKeyListener(this);
        add(textField);
    }

    @Override
    String getTag() {
        return "GEN_PASSWORD";
    }

    @Override
    boolean isValid(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return super.isValid(text);
    }
}
