/*
 * Writes each message as one line stamped with date, kind and thread name, to standard out, a file
 * or both. log and its shortcuts drop messages above logLevel, while trace ignores the level, and
 * all of them end in write, which opens the file writer on first use. Measures keep a start time
 * per name and report the elapsed time through trace.
 */
package se.elnolia.cello.support.gui.guilib.comp;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Hashtable;

/**
 * The log of the framework. A message is written when its level is at or below the log level,
 * to standard out and/or to the log file, as the preferences choose. Trace messages are written
 * only while tracing is on.
 */
public class Log
{
    /**
     * Smaller numbers are more severe: with the default logLevel NOTIFY (3), ERROR (1) and NOTIFY
     * pass log, while a message at TRACE (9) is dropped.
     */
    public static final int ERROR = 1;
    public static final int NOTIFY = 3;
    public static final int TRACE = 9;

    private static int logLevel = NOTIFY;
    private static boolean tracing = false;
    private static boolean logToStdOut = true;
    private static boolean logToFile = false;
    private static String logFileId = "gsl_" + System.currentTimeMillis();
    private static PrintWriter fileWriter;
    /**
     * Maps a measure name to an array of its text and its start time in milliseconds.
     */
    private static Hashtable measures = new Hashtable();

    public static void trace(String msg)
    {
        if (tracing)
        {
            write("TRACE", msg, null);
        }
    }

    public static void logNotify(String msg)
    {
        log(NOTIFY, msg);
    }

    public static void logError(String msg)
    {
        log(ERROR, msg);
    }

    public static void logError(String msg, Throwable t)
    {
        log(ERROR, msg, t);
    }

    public static void log(int level, String msg)
    {
        log(level, msg, null);
    }

    public static void log(int level, String msg, Throwable t)
    {
        if (level <= logLevel)
        {
            // The kind is ERROR for level 1 and otherwise LOG followed by the number, so NOTIFY
            // gives LOG3.
            write(level == ERROR ? "ERROR" : "LOG" + level, msg, t);
        }
    }

    /**
     * Logs an error with the caller's stack when the condition does not hold.
     */
    public static void assertion(boolean condition, String msg)
    {
        if (!condition)
        {
            // The Throwable is created here, so its printed stack shows who called assertion.
            log(ERROR, "Assertion failed: " + msg, new Throwable(msg));
        }
    }

    /**
     * Starts (start true) or ends the time measure of the given name; the end logs the time.
     */
    public static void measure(String name, boolean start)
    {
        measure(name, start, name);
    }

    public static void measure(String name, boolean start, String text)
    {
        if (start)
        {
            measures.put(name, new Object[] {text, Long.valueOf(System.currentTimeMillis())});
        }
        else
        {
            // Removing the entry means each start is ended once, and an end with no start logs
            // nothing.
            Object[] begun = (Object[]) measures.remove(name);
            if (begun != null)
            {
                // A measure started at 1000 and ended at 1250 traces its text with 250 ms.
                trace(begun[0] + ": " + (System.currentTimeMillis() - ((Long) begun[1]).longValue()) + " ms");
            }
        }
    }

    /**
     * Synchronized so that lines from several threads do not interleave and the file is opened
     * only once.
     */
    private static synchronized void write(String kind, String msg, Throwable t)
    {
        String line = new Date() + " " + kind + " [" + Thread.currentThread().getName() + "] " + msg;
        if (logToStdOut)
        {
            System.out.println(line);
            if (t != null)
            {
                t.printStackTrace(System.out);
            }
        }
        if (logToFile)
        {
            try
            {
                if (fileWriter == null)
                {
                    // Appends to an existing file, and the writer flushes on each println.
                    fileWriter = new PrintWriter(new FileWriter(getLogFile(), true), true);
                }
                fileWriter.println(line);
                if (t != null)
                {
                    t.printStackTrace(fileWriter);
                }
            }
            catch (IOException e)
            {
                // Only opening the file throws here; the writer stays null, so the next write
                // tries to open it again.
                System.err.println("Cannot write log file " + getLogFile() + ": " + e);
            }
        }
    }

    public static int getLogLevel()
    {
        return logLevel;
    }

    public static void setLogLevel(int level)
    {
        logLevel = level;
    }

    public static boolean isTracing()
    {
        return tracing;
    }

    public static void setTracing(boolean on)
    {
        tracing = on;
    }

    public static boolean isLogToStdOut()
    {
        return logToStdOut;
    }

    public static void setLogToStdOut(boolean on)
    {
        logToStdOut = on;
    }

    public static boolean isLogToFile()
    {
        return logToFile;
    }

    /**
     * Shares the class lock with write, so the writer is not closed while a line is being written.
     */
    public static synchronized void setLogToFile(boolean on)
    {
        logToFile = on;
        if (!on && fileWriter != null)
        {
            fileWriter.close();
            fileWriter = null;
        }
    }

    /**
     * @return the id that names the log file.
     */
    public static String getLogFileId()
    {
        return logFileId;
    }

    public static File getLogFile()
    {
        return new File(System.getProperty("java.io.tmpdir"), logFileId + ".log");
    }
}
