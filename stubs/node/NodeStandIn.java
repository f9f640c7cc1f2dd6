// Stand-in for the node (the network element) that the client library boots against: a real
// CORBA naming service on this machine and the node's web server on 127.0.0.1.
package node;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

import org.omg.CORBA.ORB;

import com.sun.corba.ee.impl.naming.cosnaming.TransientNameService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * The node: serves /cello/ior_files/nameroot.ior (the naming root's IOR), /cello/corbasecurity
 * (CorbaSecurity=ON or OFF) and /cello/emas/&lt;name&gt;.jar (the oe/client/ classes of this class
 * path, packed when asked for).
 */
public class NodeStandIn {

    private static final String OE_CLIENT_DIR = "oe/client/";

    private final ORB orb;

    private final HttpServer http;

    private final String namerootIor;

    private final boolean corbaSecurity;

    private NodeStandIn(int port, boolean corbaSecurity) throws IOException {
        this.corbaSecurity = corbaSecurity;
        Properties props = new Properties();
        props.setProperty("org.omg.CORBA.ORBClass", "com.sun.corba.ee.impl.orb.ORBImpl");
        props.setProperty("com.sun.corba.ee.ORBServerHost", "127.0.0.1");
        orb = ORB.init(new String[0], props);
        TransientNameService nameService = new TransientNameService((com.sun.corba.ee.spi.orb.ORB) orb);
        namerootIor = orb.object_to_string(nameService.initialNamingContext());

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/cello/ior_files/nameroot.ior", ex -> reply(ex, (namerootIor + "\n").getBytes(StandardCharsets.US_ASCII)));
        http.createContext("/cello/corbasecurity", ex -> reply(ex, ("CorbaSecurity=" + (this.corbaSecurity ? "ON" : "OFF") + "\n").getBytes(StandardCharsets.US_ASCII)));
        http.createContext("/cello/emas/", ex -> {
            if (ex.getRequestURI().getPath().endsWith(".jar")) {
                reply(ex, oeClientJar());
            } else {
                ex.sendResponseHeaders(404, -1);
                ex.close();
            }
        });
        http.start();
    }

    /**
     * Starts a node.
     * 
     * @param port the HTTP port on 127.0.0.1, 0 for any free port
     * @param corbaSecurity whether the node tells CorbaSecurity=ON
     * @return the running node
     * @throws IOException when the HTTP port cannot be had
     */
    public static NodeStandIn start(int port, boolean corbaSecurity) throws IOException {
        return new NodeStandIn(port, corbaSecurity);
    }

    /**
     * @return host:port of the node's web server, the value for the client's host property
     */
    public String getHostPort() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    /**
     * Stops the web server and the ORB.
     */
    public void stop() {
        http.stop(0);
        orb.shutdown(false);
        orb.destroy();
    }

    private static void reply(HttpExchange ex, byte[] body) throws IOException {
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Packs every file under oe/client/ found on this class path (directories and jars) into a jar.
     */
    private static byte[] oeClientJar() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (JarOutputStream jar = new JarOutputStream(bytes)) {
            Enumeration<URL> roots = NodeStandIn.class.getClassLoader().getResources(OE_CLIENT_DIR);
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if ("file".equals(root.getProtocol())) {
                    packDir(jar, new File(URI.create(root.toString())), OE_CLIENT_DIR);
                } else if ("jar".equals(root.getProtocol())) {
                    JarFile from = ((JarURLConnection) root.openConnection()).getJarFile();
                    for (Enumeration<JarEntry> e = from.entries(); e.hasMoreElements();) {
                        JarEntry entry = e.nextElement();
                        if (entry.getName().startsWith(OE_CLIENT_DIR) && !entry.isDirectory()) {
                            try (InputStream in = from.getInputStream(entry)) {
                                put(jar, entry.getName(), in);
                            }
                        }
                    }
                }
            }
        }
        return bytes.toByteArray();
    }

    private static void packDir(JarOutputStream jar, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                packDir(jar, f, prefix + f.getName() + "/");
            } else {
                try (InputStream in = new FileInputStream(f)) {
                    put(jar, prefix + f.getName(), in);
                }
            }
        }
    }

    private static void put(JarOutputStream jar, String name, InputStream in) throws IOException {
        try {
            jar.putNextEntry(new JarEntry(name));
        } catch (java.util.zip.ZipException duplicate) {
            return; // the first on the class path wins, as for the class loader
        }
        in.transferTo(jar);
        jar.closeEntry();
    }

    /**
     * Runs a node until the process is stopped.
     * 
     * @param args [port [ON|OFF]]: the HTTP port (default 0, any free port) and the CorbaSecurity
     *            answer (default OFF)
     * @throws IOException when the HTTP port cannot be had
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        boolean security = args.length > 1 && "ON".equalsIgnoreCase(args[1]);
        NodeStandIn node = start(port, security);
        System.out.println(node.getHostPort());
        node.orb.run();
    }
}
