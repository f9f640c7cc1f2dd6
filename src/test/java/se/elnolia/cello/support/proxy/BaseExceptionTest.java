/*
 * Wraps BasicConfig exceptions in BaseException subclasses and checks the tag, reason and text
 * derived from them. toString writes the message, then for each source its class name, the info
 * text passed with it, its reason, stackTraceTag and that source's own stack trace.
 * getExceptionTag takes a TAG value from a ProcessingFailure's reason when present, and otherwise
 * names the kind of the first source.
 */
package se.elnolia.cello.support.proxy;

import static org.junit.Assert.assertEquals;

import BasicConfig.AlreadyDefined;
import BasicConfig.NotAccepted;
import BasicConfig.NotDefined;
import BasicConfig.ProcessingFailure;
import BasicConfig.SecurityViolation;
import BasicConfig.TransactionFailure;
import BasicConfig.UnsupportedQoS;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.Test;

public class BaseExceptionTest {

    /**
     * Renders the trace exactly as printStackTrace writes it, so the expected text matches byte
     * for byte.
     */
    private static String trace(Exception e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    @Test
    public void processingFailureGivesTagReasonAndText() {
        // The reason holds a TAG entry "Busy", which becomes the exception tag.
        ProcessingFailure pf = new ProcessingFailure("{\"TAG\":\"Busy\",\"INFO\":\"locked\"}");
        CSException e = new CSException("set failed", pf, "setAttribute");
        assertEquals("Busy", e.getExceptionTag());
        assertEquals(pf.reason, e.getReason(pf));
        assertEquals("set failed\nBasicConfig.ProcessingFailure\nsetAttribute\n" + pf.reason
                + "\n" + BaseException.stackTraceTag + trace(pf), e.toString());
    }

    @Test
    public void eachSourceHasOnlyItsOwnTrace() {
        NotDefined nd = new NotDefined("no such MO");
        AlreadyDefined ad = new AlreadyDefined("exists");
        ConnectionException e = new ConnectionException("two", nd, "first");
        e.addSourceException(ad, "second");
        // A null source is dropped, so "dropped" never appears in the text.
        e.addSourceException(null, "dropped");
        assertEquals("two\n" + nd + "\nfirst\nno such MO\n" + BaseException.stackTraceTag + trace(nd)
                + ad + "\nsecond\nexists\n" + BaseException.stackTraceTag + trace(ad), e.toString());
        // The tag comes from the first source, NotDefined.
        assertEquals("NotDefined", e.getExceptionTag());
    }

    @Test
    public void tagsAndReasonsOfEachKind() {
        // A ProcessingFailure without a complete quoted TAG entry falls back to its kind name.
        // UnsupportedQoS reasons are built from its code array, with the tag spelled
        // UnsupportedQos. A source that is not a BasicConfig exception gives the tag "Unknown" and
        // an empty reason.
        Object[][] cases = {
            {new ProcessingFailure("no tag here"), "ProcessingFailure", "no tag here"},
            {new ProcessingFailure("TAG\":\"AtStart\""), "ProcessingFailure", "TAG\":\"AtStart\""},
            {new NotDefined("nd"), "NotDefined", "nd"},
            {new AlreadyDefined("ad"), "AlreadyDefined", "ad"},
            {new SecurityViolation("sv"), "SecurityViolation", "sv"},
            {new NotAccepted("na"), "NotAccepted", "na"},
            {new TransactionFailure("tf"), "TransactionFailure", "tf"},
            {new UnsupportedQoS(new short[] {0x00, 0x01, 0x02, 0x03, 0x04, 0x08, 0x10, 0x20}),
                "UnsupportedQos", "Supported QoS: QOS_NONE QOS_MIBS QOS_NOTIFICATIONS QOS_MG"
                + " QOS_HOPPER_SL QOS_FINEGRAINED QOS_DISTRIBUTION"},
            {new IllegalStateException("other"), "Unknown", ""},
        };
        for (Object[] c : cases) {
            Exception src = (Exception) c[0];
            BaseException e = new LocalObjectManagerException("m", src, "i");
            assertEquals(c[1], e.getExceptionTag());
            assertEquals(c[2], e.getReason(src));
        }
        // With no source, the tag is unknownTag and the text is the message plus one newline.
        BaseException none = new CSFacadeException("only a message");
        assertEquals(BaseException.unknownTag, none.getExceptionTag());
        assertEquals("only a message\n", none.toString());
    }
}
