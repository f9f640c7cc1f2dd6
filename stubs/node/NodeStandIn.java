// Stand-in for the node (the network element) that the client library boots against: a real
// CORBA naming service on this machine and the node's web server on 127.0.0.1.
package node;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.omg.CORBA.ORB;

import com.sun.corba.ee.impl.naming.cosnaming.TransientNameService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * The node: serves /cello/ior_files/nameroot.ior (the naming root's IOR), /cello/corbasecurity
 * (CorbaSecurity=ON or OFF) and /cello/emas/OE_Combined_signed.jar (the OE client's classes, which
 * the build compiles apart from the program into target/oe-client, packed when asked for).
 */
public class NodeStandIn {

    private static final String OE_CLIENT_DIR = "oe/client/";

    private static final String OE_CLIENT_CLASSES = "target/oe-client";

    private static final String OE_JAR_PATH = "/cello/emas/OE_Combined_signed.jar";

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
            if (ex.getRequestURI().getPath().equals(OE_JAR_PATH)) {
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
     * Packs every file under oe/client/ in target/oe-client, relative to the working directory,
     * into a jar.
     */
    private static byte[] oeClientJar() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (JarOutputStream jar = new JarOutputStream(bytes)) {
            packDir(jar, new File(OE_CLIENT_CLASSES, OE_CLIENT_DIR), OE_CLIENT_DIR);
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
                jar.putNextEntry(new JarEntry(prefix + f.getName()));
                Files.copy(f.toPath(), jar);
                jar.closeEntry();
            }
        }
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
