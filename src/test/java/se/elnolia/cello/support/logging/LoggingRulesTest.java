/*
 * Exercises the logging rules one at a time against the shared LogManager singleton. Covered are
 * where configuration comes from (a bundled default, a config class or a stream), how levels
 * resolve along dotted logger names, and concurrent logger registration. Also covered are handler
 * level, filter and encoding, message formatting, Level.parse, LogRecord serialization and
 * LDNFilter. After each test, restore clears the config-class property and rereads the
 * configuration, so settings from one test do not reach the next.
 */
package se.elnolia.cello.support.logging;

import static org.junit.Assert.*;

import java.io.*;
import java.util.ListResourceBundle;

import org.junit.After;
import org.junit.Test;

public class LoggingRulesTest {

    /**
     * System property naming a class to instantiate as configuration in place of reading
     * properties.
     */
    static final String CLASS = "se.elnolia.cello.support.logging.config.class";
    /**
     * Counts Conf constructions; static because the manager creates Conf by reflection.
     */
    static int made;
    LogManager m = LogManager.getLogManager();

    public static class Conf {
        public Conf() { made++; }
    }

    @After
    public void restore() throws IOException {
        System.clearProperty(CLASS);
        m.readConfiguration();
    }

    /**
     * ISO-8859-1 is the character encoding of Java properties files.
     */
    void read(String text) throws IOException {
        m.readConfiguration(new ByteArrayInputStream(text.getBytes("ISO-8859-1")));
    }

    @Test
    public void bundledDefaultAndConfigClass() throws IOException {
        m.readConfiguration();
        // Without a config class, the bundled default is read, and it defines the LDN filter key.
        assertEquals("", m.getProperty("filter.LDNFilter.ldn"));
        System.setProperty(CLASS, Conf.class.getName());
        // The named class is constructed once and no properties are read, so the key disappears.
        m.readConfiguration();
        assertEquals(1, made);
        assertNull(m.getProperty("filter.LDNFilter.ldn"));
        System.setProperty(CLASS, "no.such.Conf");
        // A class that cannot be loaded falls back to the bundled default.
        m.readConfiguration();
        assertEquals("", m.getProperty("filter.LDNFilter.ldn"));
    }

    @Test
    public void levelsWalkTheTree() throws IOException {
        Logger deep = new Logger("t.a.b");
        m.addLogger(deep);
        read("t.a.b.level=FINEST\nt.level=FINE\nt.x.level=bad\n");
        assertEquals(Level.FINE, deep.level);
        // A name that was never registered resolves through its nearest configured parent, t, to
        // FINE.
        assertEquals(Level.FINE, m.getLevel("t.q.r"));
        // An unparsable level stays readable as a raw property but does not count as a level, so
        // t.x resolves through t to FINE.
        assertEquals("bad", m.getProperty("t.x.level"));
        assertEquals(Level.FINE, m.getLevel("t.x"));
    }

    /**
     * Each round, a second thread registers 500 loggers under a new prefix while this thread keeps
     * looking up one already registered logger, which must be the same instance every time; the
     * timeout stops a lookup that hangs.
     */
    @Test(timeout = 60000)
    public void lookupWhileRegistering() throws Exception {
        for (int round = 0; round < 200; round++) {
            // A new prefix per round keeps names from colliding with loggers left from earlier
            // rounds.
            String p = "race" + round;
            Logger k = new Logger(p + ".k");
            m.addLogger(k);
            Thread w = new Thread(() -> {
                for (int i = 0; i < 500; i++) m.addLogger(new Logger(p + "." + i));
            });
            w.start();
            while (w.isAlive()) assertSame(k, m.getLogger(p + ".k"));
            w.join();
        }
    }

    @Test
    public void handlerLevelFilterEncoding() throws Exception {
        Handler h = new LoggingJobTest.Rec();
        int[] asked = {0};
        h.setLevel(Level.INFO);
        // The increment is always greater than 0, so only the message decides; asked shows whether
        // the filter was consulted at all.
        h.setFilter(r -> ++asked[0] > 0 && r.getMessage().equals("ok"));
        assertFalse(h.isLoggable(new LogRecord(Level.FINE, "ok")));
        // FINE is below INFO and is rejected before the filter runs.
        assertEquals(0, asked[0]);
        assertTrue(h.isLoggable(new LogRecord(Level.INFO, "ok")));
        // SEVERE passes the level, but the filter rejects the message "no".
        assertFalse(h.isLoggable(new LogRecord(Level.SEVERE, "no")));
        h.setLevel(Level.OFF);
        // With the level at OFF, even a record logged at OFF is refused.
        assertFalse(h.isLoggable(new LogRecord(Level.OFF, "ok")));
        h.setEncoding("UTF-8");
        // Both an unknown charset and a syntactically illegal name must throw and leave the
        // previous UTF-8 in place.
        for (String bad : new String[] {"no-such-charset", "bad name"}) {
            try {
                h.setEncoding(bad);
                fail(bad);
            } catch (UnsupportedEncodingException e) {
                assertEquals("UTF-8", h.getEncoding());
            }
        }
    }

    @Test
    public void formatterUsesBundleAndParameters() {
        Formatter f = new LoggingJobTest.Rec().getFormatter();
        LogRecord r = new LogRecord(Level.INFO, "k");
        // The message "k" is used as a key into the bundle, and the pattern found there is filled
        // in, so {0} with 7 gives "cell 7 down".
        r.setResourceBundle(new ListResourceBundle() {
            protected Object[][] getContents() { return new Object[][] {{"k", "cell {0} down"}}; }
        });
        r.setParameters(new Object[] {7});
        assertEquals("cell 7 down", f.formatMessage(r));
        // A message that is not a bundle key is used as the pattern itself.
        r.setMessage("raw {0}");
        assertEquals("raw 7", f.formatMessage(r));
        // A malformed pattern is returned as it stands rather than throwing.
        r.setMessage("{0");
        assertEquals("{0", f.formatMessage(r));
    }

    @Test
    public void levelParse() {
        assertSame(Level.WARNING, Level.parse("WARNING"));
        // A numeric string that equals a known level's value maps to that constant.
        assertSame(Level.INFO, Level.parse("800"));
        // An unnamed value creates a level named by its number, and parsing it again returns that
        // same instance.
        Level odd = Level.parse("650");
        assertEquals("650", odd.toString());
        assertSame(odd, Level.parse("650"));
        try {
            Level.parse("LOUD");
            fail();
        } catch (IllegalArgumentException e) {
        }
    }

    @Test
    public void logRecordSerializes() throws Exception {
        LogRecord r = new LogRecord(Level.WARNING, "m");
        r.setParameters(new Object[] {42, null});
        r.setThrown(new IllegalStateException("boom"));
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        new ObjectOutputStream(bo).writeObject(r);
        LogRecord c = (LogRecord) new ObjectInputStream(
                new ByteArrayInputStream(bo.toByteArray())).readObject();
        assertSame(Level.WARNING, c.getLevel());
        // Parameters come back as their strings, 42 as "42", and a null stays null; the level
        // comes back as the same constant instance.
        assertArrayEquals(new Object[] {"42", null}, c.getParameters());
        assertEquals(r.getThrownBackTrace(), c.getThrownBackTrace());
        assertEquals(r.getSequenceNumber(), c.getSequenceNumber());
    }

    @Test
    public void ldnFilterPassesListedAndWildcards() throws IOException {
        // Entries are separated by ";" or a space; B=2* passes any LDN starting with B=2, while
        // A=1 and C=3 must match exactly.
        read("filter.LDNFilter.ldn=A=1;B=2* C=3\n");
        Filter f = new LDNFilter();
        for (String ldn : new String[] {"A=1", "B=2,x=1", "C=3", "D=4", "A=1,y=2"}) {
            LogRecord r = new LogRecord(Level.INFO, "m");
            r.setParameters(new Object[] {ldn});
            // A=1,y=2 is rejected because A=1 has no wildcard; D=4 is not listed.
            assertEquals(ldn, !ldn.startsWith("D") && !ldn.startsWith("A=1,"), f.isLoggable(r));
        }
        // A record without an LDN parameter, or with a null one, passes.
        assertTrue(f.isLoggable(new LogRecord(Level.INFO, "no ldn")));
        LogRecord r = new LogRecord(Level.INFO, "m");
        r.setParameters(new Object[] {null});
        assertTrue(f.isLoggable(r));
    }

    @Test
    public void ldnFilterLoadsWithoutList() throws Exception {
        // Object used as the config class gives a configuration with no LDN list.
        System.setProperty(CLASS, "java.lang.Object");
        java.net.URL[] cp = {LDNFilter.class.getProtectionDomain().getCodeSource().getLocation()};
        try (java.net.URLClassLoader fresh =
                new java.net.URLClassLoader(cp, ClassLoader.getPlatformClassLoader())) {
            // A fresh loader whose parent is the platform loader loads LDNFilter anew from its own
            // code location; initialising it (the true argument) runs its static setup with that
            // list absent, and the test passes if nothing is thrown.
            Class.forName(LDNFilter.class.getName(), true, fresh);
        }
    }
}
