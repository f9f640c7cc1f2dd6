package se.elnolia.cello.support.gui.gengui;

import java.util.Locale;

import javax.swing.JLabel;

/**
 * A label field whose value is a tag, shown translated.
 */
public class GenTranslatableLabelField extends LabelledField {

    private static final long serialVersionUID = -1779826001652405018L;
    private JLabel valueLabel = new JLabel();
    private String value;

    /**
     * @param labelTag tag of the label
     * @param value tag of the value
     */
    public GenTranslatableLabelField(String labelTag, String value) {
        super(labelTag);
        add(valueLabel);
        setValue(value);
    }

    /**
     * @param translations name of the bundle with translations
     * @param labelTag tag of the label
     * @param value tag of the value
     */
    public GenTranslatableLabelField(String translations, String labelTag, String value) {
        super(translations, labelTag);
        add(valueLabel);
        setValue(value);
    }

    /**
     * @param newValue tag of the value; null shows nothing
     */
    public void setValue(String newValue) {
        value = newValue;
        valueLabel.setText(value == null ? "" : translate(myBundle, value, getLocale()));
        layoutComponent();
    }

    @Override
    public Object getFieldComponent() {
        return valueLabel;
    }

    @Override
    public void updateLocale(Locale locale) {
        super.updateLocale(locale);
        setValue(value);
    }
}
