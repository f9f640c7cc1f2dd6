package se.elnolia.cello.support.gui.gengui;

/**
 * An entry field for a text of printable characters: control characters are not accepted.
 */
public class GenStringField extends EntryField {

    private static final long serialVersionUID = -6010123567713400520L;
    private String value = null;

    /**
     * @param tag tag of the label
     * @param width number of columns of the text field
     */
    public GenStringField(String tag, Integer width) {
        super(DEFAULT_TRANSLATIONS, tag, width);
    }

    /**
     * @return the last valid text, "" after an invalid one, null before any
     */
    public String getValue() {
        return value;
    }

    @Override
    boolean isValidSyntax() {
        return isValid(textField.getText());
    }

    @Override
    boolean fillInValue(String newValue) {
        value = isValid(newValue) ? newValue : "";
        return !value.equals("");
    }

    @Override
    String getTag() {
        return "GEN_STRING";
    }

    /**
     * @return true if the text has no character that the field does not accept
     */
    boolean isValid(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (Character.isISOControl(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
