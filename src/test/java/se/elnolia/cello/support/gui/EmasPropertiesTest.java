/*
 * Checks how EmasProperties resolves a key. An object with a view prefix uses it in place of its
 * element prefix; a prefixed key is looked up in the extension files before the object's own
 * table, and a bare key only in its own table. isExtended tells whether the answer came from an
 * extension.
 */
package se.elnolia.cello.support.gui;

import static org.junit.Assert.*;

import org.junit.Test;

public class EmasPropertiesTest {

    @Test
    public void prefixedLookupsPreferExtensions() {
        EmasProperties view = new EmasProperties();
        view.setProperty("viewprefix", "v.");
        view.setProperty("elementprefix", "e.");
        view.setProperty("v.title", "View title");
        view.setProperty("v.height", "480");
        view.setProperty("width", "100");
        // Files under /resources in the test data; "./" is dropped.
        view.setExtensions("emasprops-ext.properties, ./missing.properties");
        assertEquals("Extended title", view.getProperty("title")); // extension, view prefix
        assertEquals("480", view.getProperty("height")); // own table, prefix
        assertEquals("100", view.getProperty("width")); // own table, bare key
        assertNull(view.getProperty("size")); // view prefix wins over element prefix
        assertNull(view.getProperty("color")); // bare keys are not read from extensions
        assertTrue(EmasProperties.isExtended(view, "title"));
        assertFalse(EmasProperties.isExtended(view, "height"));

        EmasProperties element = new EmasProperties();
        element.setProperty("elementprefix", "e.");
        assertEquals("7", element.getProperty("size"));
        assertTrue(EmasProperties.isExtended(element, "size"));
    }

    @Test
    public void extendPropertiesLoadsTheExtFileOfTheName() {
        EmasProperties p = new EmasProperties();
        p.setProperty("viewprefix", "v.");
        assertTrue(p.extendProperties("conf/emasview.properties")); // /resources/emasview.ext.properties
        assertEquals("640", p.getProperty("width"));
        // Answers false both when the matching ext file is absent and when the name has no file
        // extension to replace.
        assertFalse(p.extendProperties("conf/absent.properties"));
        assertFalse(p.extendProperties("noextension"));
    }
}
