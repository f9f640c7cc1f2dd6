// Stand-in for the security launcher's se.elnolia.security.launcher.util.EmasUtilities (only the
// members the client library calls).
package se.elnolia.security.launcher.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Launcher services shared by the client programs: one instance per class loader.
 */
public class EmasUtilities {

    private static final EmasUtilities instance = new EmasUtilities();

    public static EmasUtilities getInstance() {
        return instance;
    }

    /**
     * Opens the resource at the URL for reading.
     * 
     * @param url the resource
     * @return its content
     * @throws IOException when the resource cannot be reached or read
     */
    public InputStream getInputStreamByUrl(URL url) throws IOException {
        return url.openStream();
    }
}
