package se.elnolia.cello.support.gui.gengui;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import se.elnolia.cello.support.gui.guilib.comp.Log;
import se.elnolia.cello.support.gui.guilib.infra.GuilibResourceBundle;

/**
 * For displaying a label and a bit field containing multiple bit labels.
 *
 */
public class GenBitField extends LabelledField {
    // ---------------------------------------------------------------------
    // Variables
    // ---------------------------------------------------------------------

    private static final long serialVersionUID = 889329097639399554L;
    private TranslatableBitLabel bitLabel = null;
    /**
     * Must provide a static get(Object). A null class ends up as "UNKNOWN BIT" labels, because the
     * NullPointerException is caught during lookup.
     */
    private Class enumeration = null;
    /**
     * Set only by the second constructor and used only in the missing-bundle log message.
     */
    private String translations = null;

    /**
     * Constructor
     *
     * @param labelTag a label
     */
    public GenBitField(String labelTag, Class enumeration) {
        super(labelTag);
        bitLabel = new TranslatableBitLabel();
        add(bitLabel);
        this.enumeration = enumeration;
    }

    /**
     * Constructor
     *
     * @param translations
     * @param labelTag a label
     */
    public GenBitField(String translations, String labelTag, Class enumeration) {
        super(translations, labelTag);
        this.translations = translations;
        bitLabel = new TranslatableBitLabel();
        add(bitLabel);
        this.enumeration = enumeration;
    }

    /**
     * @see LabelledField#getFieldComponent()
     */
    @Override
    public Object getFieldComponent() {
        Log.trace("getFieldComponent()");
        return bitLabel;
    }

    /**
     * Set value from an integer number.
     *
     * @param bits the number to set as value
     */
    public void setValue(Integer bits) {
        Vector bitsToDisplay = new Vector();
        // bits must not be null, since it is unboxed here.
        int value = bits.intValue();


        // counter is the bit index, counted from the least significant bit. For example 5 (binary
        // 101) gives labels for bits 0 and 2.
        int counter = 0;
        while (value != 0) {
            if ((value & 1) == 1) {
                try {
                    bitsToDisplay.addElement(getStringFromEnumeration(new Integer(counter)));
                } catch (IllegalArgumentException e) {
                    // Bits without a defined name are still shown, using a placeholder that
                    // includes the bit index.
                    bitsToDisplay.addElement("UNKNOWN BIT " + counter);
                }
            }
            if (value == 1) {
                value = 0;
            }
            value >>>= 1;
            counter += 1;
        }

        bitLabel.setTranslatableTags(bitsToDisplay.toArray());
        // The label text changes width, so the field is laid out again.
        layoutComponent();
    }

    /**
     * @param i the value to use lookup
     * @return the corresponding string for the number i
     * @throws IllegalArgumentException when class could not be used or the bit is not defined
     */
    private String getStringFromEnumeration(Integer i) throws IllegalArgumentException {
        try {
            Method getMethod = enumeration.getMethod("get", new Class[]{Object.class});
            Object enumPart = getMethod.invoke(enumeration, i);
            return enumPart.toString();
        } catch (NoSuchMethodException e) {
            Log.logError("Class is not an enumeration does not have method get( Object )", e);
            throw new IllegalArgumentException();
        } catch (SecurityException s) {
            Log.logError("SEcurity problem", s);
            throw new IllegalArgumentException();
        } catch (IllegalAccessException l) {
            Log.logError("Illegal access on class", l);
            throw new IllegalArgumentException();
        } catch (InvocationTargetException t) {
            Log.logError("Invocation error", t);
            throw new IllegalArgumentException();
        } catch (NullPointerException n) {
            Log.logError("Bit " + i + " is not defined");
            throw new IllegalArgumentException();
        }
    }

    /**
     * Translates tags on the description of bit table.
     *
     * @param locale newLocale
     */
    @Override
    public void updateLocale(Locale locale) {
        ResourceBundle rb = null;

        try {
            // The bundle comes from the inherited myBundle; translations is used only in the error
            // message.
            rb = GuilibResourceBundle.getBundle(myBundle, locale, getClass().getClassLoader());

            bitLabel.translate(rb, locale);
        } catch (MissingResourceException mre) {
            // A missing bundle leaves the bit labels untranslated, but the base labels and tooltip
            // are still updated below.
            Log.logError("Bundle " + translations + " not found");
        }

        super.updateLocale(locale);
        translateTooltip(locale);
        layoutComponent();
    }
}
