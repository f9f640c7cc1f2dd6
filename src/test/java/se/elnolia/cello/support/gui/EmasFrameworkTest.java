/*
 * Checks EmasFramework's static lifecycle against a NodeStandIn on a free port: boot with one
 * shared ORB, the URLs built from the "host" system property, a servant bound and resolved through
 * the naming service, and cleanup, which sets each getter checked back to null. It also checks
 * that the second argument of NodeStandIn.start decides what getSecurityOnClient answers after the
 * boot, that a boot against a closed port fails with an IOException, and that boot_without_corba
 * builds its URLs from "hostAddress". All of this state is static, so clear() resets it after each
 * test.
 */
package se.elnolia.cello.support.gui;

import static org.junit.Assert.*;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Properties;

import node.NodeStandIn;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.ORB;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public class EmasFrameworkTest {

    private static ORB orb;

    @BeforeClass
    public static void initOrb() {
        Properties props = new Properties();
        props.setProperty("org.omg.CORBA.ORBClass", "com.sun.corba.ee.impl.orb.ORBImpl");
        props.setProperty("com.sun.corba.ee.ORBServerHost", "127.0.0.1");
        orb = ORB.init(new String[0], props);
    }

    /**
     * Runs after each test, pass or fail: boot reads "host" and boot_without_corba reads
     * "hostAddress", so leaving either set, or leaving the framework booted, would carry into the
     * next test.
     */
    @After
    public void clear() {
        System.clearProperty("host");
        System.clearProperty("hostAddress");
        EmasFramework.cleanup();
    }

    @Test
    public void bootsAgainstNodeAndServesObjects() throws Exception {
        NodeStandIn node = NodeStandIn.start(0, true);
        try {
            String host = node.getHostPort();
            System.setProperty("host", host);
            EmasFramework.boot(orb);

            assertEquals(new URL("http://" + host + "/cello/ior_files/nameroot.ior"), EmasFramework.getNamerootUrl());
            assertEquals(new URL("http://" + host + "/cello/emas/index.html"), EmasFramework.getEmasHtmlUrl());
            assertTrue(EmasFramework.getSecurityOnClient());

            Servant servant = new Servant() {
                public String[] _all_interfaces(POA poa, byte[] id) {
                    return new String[] {"IDL:Test:1.0"};
                }
            };
            EmasFramework.connect(servant);
            org.omg.CORBA.Object ref = EmasFramework.servant_to_reference(servant);
            NamingContext root = EmasFramework.getNamingServiceRoot();
            NameComponent[] name = {new NameComponent("test", "")};
            // rebind replaces any earlier binding of "test", so the test still passes when the
            // root already holds that name.
            root.rebind(name, ref);
            org.omg.CORBA.Object resolved = root.resolve(name);
            assertSame(servant, EmasFramework.reference_to_servant(resolved));

            EmasFramework.disconnect(ref);
            assertNull(EmasFramework.reference_to_servant(ref));

            EmasFramework.cleanup();
            assertNull(EmasFramework.getORB());
            assertNull(EmasFramework.getNamingServiceRoot());
            assertNull(EmasFramework.getRootPOA());
            assertNull(EmasFramework.getNamerootUrl());
            assertNull(EmasFramework.getEmasHtmlUrl());
        } finally {
            node.stop();
        }
    }

    @Test
    public void securityOffAndUnreachableNode() throws Exception {
        NodeStandIn node = NodeStandIn.start(0, false);
        try {
            System.setProperty("host", node.getHostPort());
            // Set to true before the boot, yet the node started with false makes
            // getSecurityOnClient answer false after it.
            EmasFramework.setSecurityOnClient(true);
            EmasFramework.boot(orb);
            assertFalse(EmasFramework.getSecurityOnClient());
            assertNotNull(EmasFramework.getNamingServiceRoot());
        } finally {
            node.stop();
        }

        // A ServerSocket on port 0 takes a free port and is closed when the try block ends, so
        // nothing listens there when boot tries it.
        int deadPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        System.setProperty("host", "127.0.0.1:" + deadPort);
        try {
            EmasFramework.boot(orb);
            fail("boot against a node that does not answer");
        } catch (IOException expected) {
            assertEquals("Error initializing Corba services", expected.getMessage());
        }
    }

    @Test
    public void bootWithoutCorbaBuildsUrlsFromHostAddress() throws Exception {
        // No ORB or node is needed here: the nameroot URL is the hostAddress value itself, and the
        // EMAS page URL keeps its scheme, host and port but takes the path /cello/emas/index.html.
        System.setProperty("hostAddress", "https://localhost:8443/cello/start");
        EmasFramework.boot_without_corba();
        assertEquals(new URL("https://localhost:8443/cello/start"), EmasFramework.getNamerootUrl());
        assertEquals(new URL("https://localhost:8443/cello/emas/index.html"), EmasFramework.getEmasHtmlUrl());
    }
}
