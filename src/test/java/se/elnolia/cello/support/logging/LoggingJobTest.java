/*
 * Writes a properties file that lists Rec as a handler with level WARNING and gives the app logger
 * level FINE, then points the config-file system property at it and rereads the configuration. The
 * test expects the already registered app.view logger to take FINE from its parent name, and one
 * Rec handler to be created at WARNING. Only records at or above WARNING should reach it through
 * LogManager.publish. A second read without the property leaves no global handlers.
 */
package se.elnolia.cello.support.logging;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** A configuration file sets levels by logger name and creates handlers that get records. */
public class LoggingJobTest {

    /**
     * The system property the log manager reads to find its configuration file.
     */
    static final String FILE = "se.elnolia.cello.support.logging.config.file";

    /**
     * Created by the manager from its class name in the handlers list, so it must be public and
     * static with a public no-argument constructor; the static list lets the test see what that
     * instance received.
     */
    public static class Rec extends Handler {
        static List<String> got = new ArrayList<>();
        public Rec() {
            setFormatter(new Formatter() {
                public String format(LogRecord r) { return formatMessage(r); }
            });
        }
        /**
         * Checks level and filter itself, so the WARNING level from the file decides what is kept.
         */
        public void publish(LogRecord r) { if (isLoggable(r)) got.add(getFormatter().format(r)); }
        public void flush() {}
        public void close() {}
    }

    @Test
    public void fileConfiguresLevelsAndHandlers() throws Exception {
        File f = File.createTempFile("logging", ".properties");
        f.deleteOnExit();
        String rec = Rec.class.getName();
        try (FileWriter w = new FileWriter(f)) {
            w.write("handlers=" + rec + "\n" + rec + ".level=WARNING\napp.level=FINE\n");
        }
        LogManager m = LogManager.getLogManager();
        Logger lg = new Logger("app.view");
        assertTrue(m.addLogger(lg));
        // The list is static and shared with other tests, so it is emptied before this run.
        Rec.got.clear();
        System.setProperty(FILE, f.getPath());
        try {
            m.readConfiguration();
        } finally {
            // Cleared at once so the second readConfiguration below falls back to the default
            // configuration.
            System.clearProperty(FILE);
        }
        assertEquals(Level.FINE, lg.level);
        Handler[] hs = m.getGlobalHandlers();
        assertEquals(1, hs.length);
        assertEquals(Level.WARNING, hs[0].getLevel());
        LogRecord r = new LogRecord(Level.SEVERE, "lost {0}");
        r.setParameters(new Object[] {"link"});
        m.publish(r);
        m.publish(new LogRecord(Level.INFO, "quiet"));
        // SEVERE passes the WARNING level and "lost {0}" is formatted with "link"; INFO falls
        // below WARNING and is dropped.
        assertEquals(Arrays.asList("lost link"), Rec.got);
        m.readConfiguration();
        // Rereading is expected to replace the handler list, not add to it.
        assertEquals(0, m.getGlobalHandlers().length);
    }
}
