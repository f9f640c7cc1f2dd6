// Stand-in for the security launcher's se.elnolia.security.launcher.util.UrlUtilities (only the
// member the client library calls).
package se.elnolia.security.launcher.util;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * URL helpers of the launcher.
 */
public class UrlUtilities {

    /**
     * Makes a URL from a string; http:// is assumed when the string names no protocol.
     * 
     * @param spec the URL, with or without a protocol
     * @return the URL, or null when the string cannot make one
     */
    public static URL getURL(String spec) {
        try {
            return new URL(spec.indexOf("://") < 0 ? "http://" + spec : spec);
        } catch (MalformedURLException e) {
            return null;
        }
    }
}
