package se.elnolia.cello.support.gui.gengui;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JLabel;

/**
 * A label showing a list of tags, translated by the last bundle given; tags that it does not
 * translate are shown as given.
 */
public class TranslatableBitLabel extends JLabel {

    private static final long serialVersionUID = 7240312815927066281L;
    private Object[] tags = new Object[0];
    private ResourceBundle bundle = null;

    /**
     * @param newTags the tags to show
     */
    public void setTranslatableTags(Object[] newTags) {
        tags = newTags;
        showTags();
    }

    /**
     * Shows the tags translated by rb.
     *
     * @param rb translations
     * @param locale newLocale
     */
    public void translate(ResourceBundle rb, Locale locale) {
        bundle = rb;
        setLocale(locale);
        showTags();
    }

    private void showTags() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < tags.length; i++) {
            String tag = tags[i].toString();
            if (bundle != null) {
                try {
                    tag = bundle.getString(tag);
                } catch (MissingResourceException e) {
                    // shown as given
                }
            }
            text.append(i > 0 ? ", " : "").append(tag);
        }
        setText(text.toString());
    }
}
