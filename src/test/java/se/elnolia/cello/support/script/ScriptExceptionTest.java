/*
 * Checks the exact toString text of four script exceptions: a name, then their argument in each
 * class's own format, with a null argument printed as null, no argument giving the bare name, and
 * URLNotFoundException using two spaces and no colon.
 */
package se.elnolia.cello.support.script;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ScriptExceptionTest {

    @Test
    public void exceptionsPrintTheirTexts() {
        assertEquals("NonExistingLDNException: LDN='ManagedElement=1'",
                new NonExistingLdnException("ManagedElement=1").toString());
        assertEquals("ParseException: expected=';', found='null'", new ParseException(";", null).toString());
        assertEquals("SubConfigurationFailedException", new SubConfigurationFailedException().toString());
        assertEquals("URLNotFoundException  a.cfg", new URLNotFoundException("a.cfg").toString());
    }
}
