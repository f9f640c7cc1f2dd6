/*
 * Shows TopologyModel entries in a combo box under a translated name. The renderer uses each
 * model's name as a key into the resource bundle named by the model, loaded for the locale stored
 * by setLocale. It uses the raw name when the model has no bundle basename, when no bundle is
 * returned, or when the key is missing. Values that are not models pass to the default list
 * renderer unchanged.
 */
package se.elnolia.cello.support.gui;

import java.awt.Component;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

import se.elnolia.cello.support.gui.guilib.infra.GuilibResourceBundle;

/**
 * Combobox implementation with automatic translation functionality.
 */
public class ViewSelectorComboBox extends JComboBox {

    private static final long serialVersionUID = 8749063825395248014L;
    /**
     * Null until setLocale is called; getLocale returns this field as it is, so it can return
     * null.
     */
    private Locale locale;

    /**
     * Constructor
     */
    public ViewSelectorComboBox() {
        setRenderer(new ViewSelectorCellRenderer());
    }

    @Override
    public void setLocale(Locale newLocale) {
        locale = newLocale;
    }

    @Override
    public Locale getLocale() {
        return locale;
    }

    private class ViewSelectorCellRenderer extends DefaultListCellRenderer {

        private static final long serialVersionUID = 6917229593107513458L;

        /**
         * The rendering process takes place here
         */
        @Override
        public Component getListCellRendererComponent(JList list, Object value,
                int index, boolean isSelected, boolean cellHasFocus) {
            ResourceBundle bundle;
            TopologyModel view;

            if (value != null && value instanceof TopologyModel) {
                view = (TopologyModel) value;
                bundle = null;

                if (null == view.getResourceBundleBasename()) {
                    value = view.getName();
                } else {                // We have a resource bundle
                    // Without a stored locale, the getBundle overload that takes no locale
                    // argument is used.
                    if (ViewSelectorComboBox.this.locale == null) {
                        bundle = GuilibResourceBundle.getBundle(view.getResourceBundleBasename(), getClass().getClassLoader());
                    } else {
                        bundle = GuilibResourceBundle.getBundle(view.getResourceBundleBasename(), ViewSelectorComboBox.this.locale, getClass().getClassLoader());
                    }
                    if (bundle == null) {
                        value = view.getName();
                    } else {
                        // The model name is the bundle key; a name without a key is shown untranslated.
                        value = bundle.containsKey(view.getName()) ? bundle.getString(view.getName()) : view.getName();
                    }
                }
            }
            // The value is now the display string for a model, so the superclass renders that text
            // with its usual selection colors.
            return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        }
    }
}
