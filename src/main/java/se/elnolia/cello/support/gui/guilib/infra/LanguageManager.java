package se.elnolia.cello.support.gui.guilib.infra;

import java.awt.Component;
import java.awt.Container;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;

import se.elnolia.cello.support.gui.gengui.GenButton;
import se.elnolia.cello.support.gui.gengui.LabelledField;

/**
 * The language and tool-tip bundles of a presenter, over those of its parent, and the translation
 * of what its view shows. A text or tool tip that is a tag of the bundle shows the bundle's text;
 * the tag is kept, so a locale change translates it again. Components whose LANGUAGE_CONTROLLED
 * property is "NT" are left alone.
 */
public class LanguageManager
{
    public static final Locale EMPTY_LOCALE = new Locale("");

    static final String DEFAULT_LANGUAGE_BUNDLE = "se.elnolia.cello.support.gui.guilib.infra.resources.GslLanguage";

    private static final String TEXT_TAG = "GSL_TEXT_TAG";
    private static final String TOOLTIP_TAG = "GSL_TOOLTIP_TAG";

    private LanguageManager parent;
    private Resources resources;
    private Locale locale;
    private ResourceBundle languageBundle;
    private ResourceBundle toolTipBundle;

    /**
     * @param resources names the own bundles; null when there are none.
     */
    LanguageManager(LanguageManager parent, Resources resources, Locale locale)
    {
        this.parent = parent;
        this.resources = resources;
        setLocale(locale);
    }

    /**
     * Loads the bundles for the locale.
     */
    void setLocale(Locale newLocale)
    {
        locale = newLocale;
        ResourceBundleDelegator language = new ResourceBundleDelegator();
        ResourceBundleDelegator toolTips = new ResourceBundleDelegator();
        if (parent == null)
        {
            language.add(GuilibResourceBundle.getBundle(DEFAULT_LANGUAGE_BUNDLE, locale, getClass().getClassLoader()));
        }
        else
        {
            language.add(parent.getLanguageBundle());
            toolTips.add(parent.getToolTipBundle());
        }
        if (resources != null)
        {
            add(language, resources.getLanguageBundleName());
            add(toolTips, resources.getToolTipBundleName());
        }
        toolTips.add(language);
        languageBundle = language;
        toolTipBundle = toolTips;
    }

    private void add(ResourceBundleDelegator delegator, String bundleName)
    {
        if (bundleName != null && !bundleName.equals(""))
        {
            delegator.add(GuilibResourceBundle.getBundle(bundleName, locale, resources.getClass().getClassLoader()));
        }
    }

    public Locale getLocale()
    {
        return locale;
    }

    public ResourceBundle getLanguageBundle()
    {
        return languageBundle;
    }

    /**
     * @return the tool tips, which are looked up in the language bundle when the tool-tip bundles
     *         lack them.
     */
    public ResourceBundle getToolTipBundle()
    {
        return toolTipBundle;
    }

    /**
     * @return the text of the tag formatted with the arguments, or the tag itself when the
     *         language bundle lacks it.
     */
    public String getString(String tag, Object[] args)
    {
        String text = tag != null && languageBundle.containsKey(tag) ? languageBundle.getString(tag) : tag;
        return args == null || text == null ? text : MessageFormat.format(text, args);
    }

    /**
     * Translates the component and its children. An AbstractComponent is translated by its own
     * presenter, and a gengui field or button translates itself.
     */
    void translate(Component comp)
    {
        if (comp instanceof JComponent)
        {
            JComponent jcomp = (JComponent) comp;
            if (jcomp instanceof LabelledField)
            {
                ((LabelledField) jcomp).updateLocale(locale);
                return;
            }
            if (jcomp instanceof GenButton)
            {
                ((GenButton) jcomp).updateLocale(locale);
                return;
            }
            if (!"NT".equals(jcomp.getClientProperty("LANGUAGE_CONTROLLED")))
            {
                if (jcomp instanceof JLabel)
                {
                    JLabel label = (JLabel) jcomp;
                    label.setText(translate(label, TEXT_TAG, label.getText(), languageBundle));
                }
                else if (jcomp instanceof AbstractButton)
                {
                    AbstractButton button = (AbstractButton) jcomp;
                    String text = translate(button, TEXT_TAG, button.getText(), languageBundle);
                    int mnemonic = text == null ? -1 : text.indexOf('&');
                    if (mnemonic >= 0 && mnemonic < text.length() - 1)
                    {
                        // "&OK" shows "OK" with O as mnemonic
                        text = text.substring(0, mnemonic) + text.substring(mnemonic + 1);
                        ((String[]) button.getClientProperty(TEXT_TAG))[1] = text; // kept as shown
                        button.setMnemonic(text.charAt(mnemonic));
                        button.setText(text);
                        button.setDisplayedMnemonicIndex(mnemonic);
                    }
                    else
                    {
                        button.setText(text);
                    }
                }
                jcomp.setToolTipText(translate(jcomp, TOOLTIP_TAG, jcomp.getToolTipText(), toolTipBundle));
            }
        }
        if (comp instanceof AbstractComponent)
        {
            return;
        }
        if (comp instanceof JMenu)
        {
            Component[] items = ((JMenu) comp).getMenuComponents();
            for (int i = 0; i < items.length; i++)
            {
                translate(items[i]);
            }
        }
        else if (comp instanceof Container)
        {
            Component[] children = ((Container) comp).getComponents();
            for (int i = 0; i < children.length; i++)
            {
                translate(children[i]);
            }
        }
    }

    /**
     * The tag and its translation are kept on the component; a text set since the last
     * translation is taken as a new tag.
     */
    private String translate(JComponent comp, String key, String current, ResourceBundle bundle)
    {
        String[] tagged = (String[]) comp.getClientProperty(key);
        if (tagged == null || (current != null && !current.equals(tagged[1])))
        {
            if (current == null)
            {
                return null;
            }
            tagged = new String[] {current, current};
        }
        tagged[1] = bundle.containsKey(tagged[0]) ? bundle.getString(tagged[0]) : tagged[0];
        comp.putClientProperty(key, tagged);
        return tagged[1];
    }
}
