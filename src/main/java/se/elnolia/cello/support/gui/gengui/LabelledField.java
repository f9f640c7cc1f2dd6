package se.elnolia.cello.support.gui.gengui;

import java.util.Locale;
import java.util.MissingResourceException;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import se.elnolia.cello.support.gui.guilib.infra.GuilibResourceBundle;

/**
 * A panel with a label that describes a field, followed by the field component, laid out by a
 * ComponentLayout. The label and the tool tip are tags, translated on updateLocale.
 */
public abstract class LabelledField extends JPanel {

    private static final long serialVersionUID = 3166253403880441736L;
    /**
     * Translations used when the caller names none.
     */
    static final String DEFAULT_TRANSLATIONS =
            "se.elnolia.cello.support.gui.gengui.resources.language.GenGui";
    /**
     * Name of the bundle that translates the label.
     */
    protected String myBundle;
    /**
     * Name of the bundle that translates the tool tip; no tool tip while null.
     */
    protected String toolTipBundle = null;
    /**
     * Tag of the tool tip in toolTipBundle.
     */
    protected String toolTipTag = null;
    private String labelTag;
    private JLabel label;

    /**
     * Constructor
     *
     * @param translations name of the bundle with translations
     * @param labelTag tag of the label
     */
    public LabelledField(String translations, String labelTag) {
        setLayout(new ComponentLayout(this));
        myBundle = translations;
        this.labelTag = labelTag;
        label = new JLabel(labelTag);
        add(label);
    }

    /**
     * Constructor, translating the label with the default translations.
     *
     * @param labelTag tag of the label
     */
    public LabelledField(String labelTag) {
        this(DEFAULT_TRANSLATIONS, labelTag);
    }

    /**
     * @return the component, after the label, that holds the value
     */
    public abstract Object getFieldComponent();

    /**
     * Translates the label into the locale.
     *
     * @param locale newLocale
     */
    public void updateLocale(Locale locale) {
        setLocale(locale);
        label.setText(translate(myBundle, labelTag, locale));
    }

    /**
     * Translates the tool tip of the field component into the locale.
     *
     * @param locale newLocale
     */
    protected void translateTooltip(Locale locale) {
        if (toolTipBundle != null && toolTipTag != null) {
            ((JComponent) getFieldComponent()).setToolTipText(
                    translate(toolTipBundle, toolTipTag, locale));
        }
    }

    /**
     * Lays the field out again, after its contents changed size.
     */
    protected void layoutComponent() {
        revalidate();
        repaint();
    }

    /**
     * @return the translation of tag in the bundle, or the tag itself when it has none
     */
    static String translate(String bundle, String tag, Locale locale) {
        try {
            return GuilibResourceBundle.getBundle(bundle, locale,
                    LabelledField.class.getClassLoader()).getString(tag);
        } catch (MissingResourceException e) {
            return tag;
        }
    }
}
