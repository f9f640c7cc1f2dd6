/*
 * Holds the client's CORBA state in static fields shared by the whole GUI: the ORB, the root POA,
 * the root naming context and URLs built from the host properties. boot must run first. It
 * activates the root POA, reads a stringified IOR from the host's nameroot file, copies the node's
 * security flag to the client and narrows the IOR to the root NamingContext. connect, disconnect
 * and the two servant/reference conversions then work against that root POA. boot_without_corba
 * sets only the two URLs, and cleanup nulls most fields but leaves the security flags and
 * celloConfigServerObject as they are.
 */
package se.elnolia.cello.support.gui;

import ConfigExtended.ConfigurationExtended;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javax.swing.JApplet;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextHelper;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.POAManagerPackage.AdapterInactive;
import org.omg.PortableServer.POAPackage.ObjectNotActive;
import org.omg.PortableServer.POAPackage.ServantAlreadyActive;
import org.omg.PortableServer.POAPackage.ServantNotActive;
import org.omg.PortableServer.POAPackage.WrongAdapter;
import org.omg.PortableServer.POAPackage.WrongPolicy;
import org.omg.PortableServer.Servant;

import se.elnolia.cello.support.gui.guilib.comp.Log;
import se.elnolia.cello.support.gui.guilib.infra.EmasSystemProperties;
import se.elnolia.security.launcher.util.EmasUtilities;
import se.elnolia.security.launcher.util.UrlUtilities;

/**
 * This class handles the Corba and Boot logic for emas
 */
public class EmasFramework {

    /**
     * Set by boot or setORB; null before that and after cleanup.
     */
    private static ORB orbRef = null;

    /**
     * Narrowed from the nameroot IOR as the last step of boot, so it keeps its old value if boot
     * returns early or throws.
     */
    private static NamingContext namingServiceRootRef = null;

    /**
     * Resolved and activated in boot. connect, disconnect and the servant/reference conversions
     * dereference it, so calling them before boot has reached that step throws
     * NullPointerException.
     */
    private static POA rootPoa;

    /**
     * Stored by the applet overload of boot and cleared by cleanup.
     */
    private static JApplet appletRef;

    private static EmasStartupService startupService;

    static ConfigurationExtended celloConfigService;

    protected static org.omg.CORBA.Object celloConfigServerObject;

    /**
     * In boot this is host property plus IOR_PATH_NAME; in boot_without_corba it is the whole
     * hostAddress property.
     */
    private static URL namerootUrl;

    private static URL corbaPermissionUrl;

    private static URL emasHtmlUrl;

    /**
     * Appended as-is to the host property value, and the result is passed to UrlUtilities.getURL.
     */
    private static final String IOR_PATH_NAME = "/cello/ior_files/nameroot.ior";

    private static final String CORBA_SECURITY = "/cello/corbasecurity";

    /**
     * Copied from the node flag during boot or set through setSecurityOnClient; false until then.
     */
    private static boolean corbaPermissionOnClient = false;

    /**
     * Last value read by getSecurityOnNode; false at start and left unchanged when a read fails.
     */
    private static boolean corbaPermissionOnNode = false;

    /**
     * boot and boot_without_corba put this page under /cello/emas/ on the nameroot URL's protocol,
     * host and port.
     */
    private static final String EMAS_PATH_NAME = "index.html";

    /**
     * setORB
     * 
     * @param newRef
     */
    public static void setORB(ORB newRef) {
        Log.trace("setORB( org.omg.CORBA.ORB newRef )");
        orbRef = newRef;
    }

    /**
     * getORB
     * 
     * @return ORB
     */
    public static ORB getORB() {
        Log.trace("getORB()");
        return orbRef;
    }

    /**
     * setNamingServiceRoot
     * 
     * @param aNamingServiceRoot
     */
    public static void setNamingServiceRoot(NamingContext aNamingServiceRoot) {
        Log.trace("setNamingServiceRoot(org.omg.CosNaming.NamingContext " + aNamingServiceRoot + ")");
        namingServiceRootRef = aNamingServiceRoot;
    }

    /**
     * getNamingServiceRoot
     * 
     * @return NamingContext
     */
    public static NamingContext getNamingServiceRoot() {
        Log.trace("getNamingServiceRoot()");
        return namingServiceRootRef;
    }

    /**
     * setStartupService
     * 
     * @param aStartupService
     */
    public static final void setStartupService(EmasStartupService aStartupService) {

        startupService = aStartupService;
    }

    /**
     * getStartupService
     * 
     * @return EmasStartupService
     */
    public static final EmasStartupService getStartupService() {

        return startupService;
    }

    /**
     * setCelloConfigService
     * 
     * @param aCelloConfigService
     */
    static final void setCelloConfigService(ConfigurationExtended aCelloConfigService) {

        celloConfigService = aCelloConfigService;
    }

    /**
     * getCelloConfigService
     * 
     * @return ConfigurationExtended
     */
    public static final ConfigurationExtended getCelloConfigService() {

        return celloConfigService;
    }

    /**
     * getNamerootUrl
     * 
     * @return URL
     */
    public static final URL getNamerootUrl() {

        // Null before boot or boot_without_corba, after cleanup, and after a boot that found the
        // nameroot URL null.
        return namerootUrl;
    }

    /**
     * getEmasHtmlUrl
     * 
     * @return URL
     */
    public static final URL getEmasHtmlUrl() {

        return emasHtmlUrl;
    }

    /**
     * Emas framework Boot method
     * 
     * @param applet
     * @param orb
     * @throws IOException
     */
    public static void boot(JApplet applet, ORB orb) throws IOException {
        // Stored before booting, so it is kept even when boot fails.
        appletRef = applet;
        try {
            // Any IOException from boot is replaced by a new one with the same message and no
            // cause. Only the message reaches callers of this overload; boot has already logged
            // the original.
            boot(orb);
        } catch (IOException ioe) {
            throw new IOException("Error initializing Corba services");
        }
    }

    /**
     * boot
     * 
     * @param orb
     * @throws IOException
     */
    public static void boot(ORB orb) throws IOException {
        Log.trace("boot(orb)");

        // Stored before any step that can fail, so getORB returns this ORB even after a failed
        // boot.
        orbRef = orb;

        try {

            // For example, host "node1" gives "node1/cello/ior_files/nameroot.ior" before
            // UrlUtilities.getURL handles it.
            namerootUrl = UrlUtilities.getURL(EmasSystemProperties.getProperty("host") + IOR_PATH_NAME);

            // Returns without an exception, so the POA, HTML URL and naming context keep their
            // previous values. Callers can only detect this case through getNamerootUrl returning
            // null.
            if (null == namerootUrl) {
                Log.logError("URL namerootUrl is null");
                return;
            }

            emasHtmlUrl = new URL(namerootUrl.getProtocol(), namerootUrl.getHost(), namerootUrl.getPort(), "/cello/emas/"
                    + EMAS_PATH_NAME);

            // Throws InvalidName, handled below, if the ORB has no RootPOA.
            rootPoa = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
            // The POA manager must be active before the POA will dispatch requests to servants
            // that connect registers later.
            rootPoa.the_POAManager().activate();

            // Lookup the Nameservice context in the Nameroot
            InputStream inputStream = EmasUtilities.getInstance().getInputStreamByUrl(namerootUrl);
            // Decodes the IOR file with the platform default charset.
            BufferedReader nameServiceReader = new BufferedReader(new InputStreamReader(inputStream));

            // Only the first line is used, as the stringified IOR; an empty file leaves this null.
            String nameServiceRef;
            try {
                nameServiceRef = nameServiceReader.readLine();
            } finally {
                // Closed in finally, so the stream is released even when the read throws.
                nameServiceReader.close();
            }

            // read from the node whether it has corba security enabled and use the same on the client
            getSecurityOnNode();
            // The client mirrors the node. If the node read failed, the previous node value is
            // used, which is false at first.
            setSecurityOnClient(corbaPermissionOnNode);

            // Convert the IOR to a CORBA object
            org.omg.CORBA.Object nameServiceObject = orb.string_to_object(nameServiceRef);

            // Narrow to get a NamingContext
            NamingContext namingServiceRoot = NamingContextHelper.narrow(nameServiceObject);
            // Stored last, so the root context changes only after every earlier step has
            // succeeded.
            setNamingServiceRoot(namingServiceRoot);

        } catch (InvalidName name) {
            Log.logError("Error initializing Corba services", name);
            throw new IOException("Error initializing Corba services");
        } catch (AdapterInactive inactive) {
            Log.logError("Error initializing Corba services", inactive);
            throw new IOException("Error initializing Corba services");
        } catch (NO_IMPLEMENT noimpl) {
            Log.logError("Error initializing Corba services", noimpl);
            throw new IOException("Error initializing Corba services");
        } catch (COMM_FAILURE commFailure) {
            Log.logError("Error initializing Corba services", commFailure);
            throw new IOException("Error initializing Corba services");
        } catch (IOException ioe) {
            Log.logError("Error initializing Corba services", ioe);
            throw new IOException("Error initializing Corba services");
        }
    }

    /**
     * Set up for EMAS without CORBA
     */
    public static void boot_without_corba() {

        // A missing or malformed hostAddress is only logged. The URL fields then keep their
        // previous values, and nothing tells the caller.
        try {
            // The hostAddress property must be a complete URL including the protocol.
            namerootUrl = new URL(EmasSystemProperties.getProperty("hostAddress"));

            // Same derivation of the page URL as in boot.
            emasHtmlUrl = new URL(namerootUrl.getProtocol(), namerootUrl.getHost(), namerootUrl.getPort(), "/cello/emas/"
                    + EMAS_PATH_NAME);
        } catch (Exception e) {
            Log.logError("Error trying to create URL", e);
        }
    }

    /**
     * connect
     * 
     * @param servant
     * @throws IOException
     */
    public static void connect(Servant servant) throws IOException {
        Log.trace("connect(Servant servant )");

        try {
            // WrongPolicy becomes an IOException. An already active servant is only logged, so
            // connecting the same servant twice does not throw.
            rootPoa.activate_object(servant);
        } catch (WrongPolicy policy) {
            Log.logError("error connect", policy);
            throw new IOException("Error initializing Corba services");
        } catch (ServantAlreadyActive alreadyActive) {
            Log.logError("error connect", alreadyActive);
        }
    }

    /**
     * disconnect
     * 
     * @param obj
     */
    public static void disconnect(org.omg.CORBA.Object obj) {
        Log.trace("disconnect(org.omg.CORBA.Object obj)");

        try {
            // Maps the reference back to its object id in the root POA before deactivating it. All
            // failures are only logged, so callers get no signal.
            byte[] objectId = rootPoa.reference_to_id(obj);
            rootPoa.deactivate_object(objectId);
        } catch (WrongAdapter adapter) {
            Log.logError("error disconnect", adapter);
        } catch (WrongPolicy policy) {
            Log.logError("error disconnect", policy);
        } catch (ObjectNotActive active) {
            Log.logError("error disconnect", active);
        }
    }

    /**
     * getRootPOA
     * 
     * @return POA
     */
    public static POA getRootPOA() {
        Log.trace("getRootPOA() ");
        return rootPoa;
    }

    /**
     * getSecurityOnNode
     * 
     * @return boolean
     */
    public static boolean getSecurityOnNode() {

        // Unlike boot, the scheme is fixed to http here and the host property is used bare.
        try {
            BufferedReader serverReader = null;

            URL server = UrlUtilities.getURL("http://" + EmasSystemProperties.getProperty("host") + CORBA_SECURITY);

            if (null == server) {
                Log.logError("URL server is null");
                // Returns the previous node value without changing it.
                return corbaPermissionOnNode;
            }
            serverReader = new BufferedReader(new InputStreamReader(server.openStream()));
            String corbaPermission;
            try {
                // Any exception in this block is caught below and only traced, leaving the flag as
                // it was. That includes a failed open and an empty response, whose null line fails
                // the comparison.
                corbaPermission = serverReader.readLine();
            } finally {
                serverReader.close();
            }
            // The comparison ignores case but needs an exact match: "corbasecurity=on" gives true,
            // while "CorbaSecurity=ON " with a trailing space gives false.
            if (corbaPermission.equalsIgnoreCase("CorbaSecurity=ON")) {
                corbaPermissionOnNode = true;
            } else {
                corbaPermissionOnNode = false;
            }
        } catch (Exception ex) {
            Log.trace("Not able to read security from Node " + ex);
        }

        return corbaPermissionOnNode;
    }

    /**
     * getSecurityOnClient
     * 
     * @return boolean
     */
    public static boolean getSecurityOnClient() {
        return corbaPermissionOnClient;
    }

    /**
     * setSecurityOnClient
     * 
     * @param permission
     */
    public static void setSecurityOnClient(boolean permission) {
        corbaPermissionOnClient = permission;
    }

    /**
     * servant_to_reference
     * 
     * @param servant
     * @return org.omg.CORBA.Object
     */
    public static org.omg.CORBA.Object servant_to_reference(Servant servant) {
        Log.trace("servant_to_reference(Servant servant)");
        // Returns null when the servant is not active or the policy does not allow the lookup, so
        // callers must check for null.
        org.omg.CORBA.Object obj = null;
        try {
            obj = rootPoa.servant_to_reference(servant);
        } catch (WrongPolicy policy) {
            Log.logError("error servant to refernce", policy);
        } catch (ServantNotActive notActive) {
            Log.logError("error servant to refernce", notActive);
        }
        return obj;
    }

    /**
     * reference_to_servant
     * 
     * @param obj
     * @return Servant
     */
    public static Servant reference_to_servant(org.omg.CORBA.Object obj) {
        Log.trace("reference_to_servant(org.omg.CORBA.Object obj) ");
        // Null on failure, as in servant_to_reference.
        Servant servant = null;

        try {
            servant = rootPoa.reference_to_servant(obj);
        } catch (WrongAdapter adapter) {
            Log.logError("error reference to servant", adapter);
        } catch (ObjectNotActive active) {
            Log.logError("error reference to servant", active);
        } catch (WrongPolicy policy) {
            Log.logError("error reference to servant", policy);
        }
        return servant;
    }

    /**
     * cleanup
     */
    public static void cleanup() {

        // Does not touch the security flags, celloConfigServerObject or the permission URL, so
        // those survive into a later boot.
        orbRef = null;
        namingServiceRootRef = null;
        rootPoa = null;
        appletRef = null;
        startupService = null;
        celloConfigService = null;
        namerootUrl = null;
        emasHtmlUrl = null;
    }

    /**
     * Get EMAS Base URL.
     * 
     * @return The EMAS base URL
     */
    public static final URL getEmasBaseUrl() {
        // Same field as getEmasHtmlUrl.
        return emasHtmlUrl;
    }

}
