package se.elnolia.cello.support.gui.gengui;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import se.elnolia.cello.support.gui.guilib.comp.Log;

/**
 * Label field that shows an availability status value.
 */
public class AvailStatusField extends GenTranslatableLabelField {

    private static final long serialVersionUID = 8053587010546831333L;

    /**
     * Class to get string values from.
     */
    private Class enumeration = AvailStatus.class;


    /**
     * Constructor
     *
     * @param labelTag a label
     */
    public AvailStatusField(String labelTag) {
        super(labelTag, "");
    }

    /**
     * Constructor
     *
     * @param translations file name
     * @param labelTag a label
     */
    public AvailStatusField(String translations, String labelTag) {
        super(translations, labelTag, "");
    }

    public void setValue(Integer i) {
        // Stays null if the lookup fails in any way.
        String stringValue = null;
        try {
            stringValue = getStringFromEnumeration(i);
        } catch (IllegalArgumentException e) {
            // Be silent if illegal argument, just show empty string
        }
        super.setValue(stringValue);
    }

    /**
     * @param i the value to use lookup
     * @return the corresponding string for the number i
     * @throws IllegalArgumentException when class could not be used or the value is not defined
     */
    private String getStringFromEnumeration(Integer i) throws IllegalArgumentException {
        try {
            // The class object is passed as the invoke target; for a static method the target is
            // ignored.
            Method getMethod = enumeration.getMethod("get", Object.class);
            Object enumPart = getMethod.invoke(enumeration, i);
            return enumPart.toString();
        } catch (NoSuchMethodException e) {
            Log.logError("Class is not an enumeration does not have method get( Object )", e);
            // Every failure is turned into a bare IllegalArgumentException, so setValue needs to
            // catch only one type.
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
            Log.logError("Value " + i + " is not defined");
            throw new IllegalArgumentException();
        }
    }
}
