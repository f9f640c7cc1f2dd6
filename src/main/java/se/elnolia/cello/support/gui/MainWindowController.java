package se.elnolia.cello.support.gui;

import java.awt.Toolkit;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Properties;

import org.omg.CORBA.ORB;

import se.elnolia.cello.support.gui.guilib.comp.Log;
import se.elnolia.cello.support.gui.guilib.infra.AbstractApplet;
import se.elnolia.cello.support.gui.guilib.infra.AbstractController;
import se.elnolia.cello.support.gui.guilib.infra.EmasSystemProperties;

/**
 * The controller of the main window. It registers with EmasGuilibMediator and, while the splash
 * window shows, boots EmasFramework: the ORB to the node when the host property is set, the URLs
 * alone when only hostAddress is.
 */
public class MainWindowController extends AbstractController {

    /**
     * One wait-cursor queue serves every start of the program.
     */
    private static WaitCursorEventQueue waitCursorQueue;

    protected void init() {
        EmasGuilibMediator.getReference().setMainWindowReference(this);
        Properties environment = getApplication().getEnvironment();
        SplashWindow splash = SplashWindow.getInstance();
        splash.setProductName(environment.getProperty("emas.splash.product"));
        splash.setVersion(environment.getProperty("emas.splash.version"));
        splash.setCopyrightLabel(environment.getProperty("emas.splash.copyright"));
        splash.setProductImage(environment.getProperty("emas.splash.image.product"));
        splash.setLogoImage(environment.getProperty("emas.splash.image.logo"));
        splash.setProgressBarImage(environment.getProperty("emas.splash.image.progress"));
        splash.displaySplash();
        splash.setStatusBar(environment.getProperty("emas.splash.status"));

        MainWindowView view = (MainWindowView) getView();
        view.status.setText("EMAS_NOT_CONNECTED");
        boolean booted = true;
        if (EmasSystemProperties.getProperty("host") != null) {
            try {
                EmasFramework.boot(AbstractApplet.getApplet(), ORB.init(new String[0], null));
            } catch (IOException e) {
                Log.logError("Cannot boot EMAS against " + EmasSystemProperties.getProperty("host"), e);
                booted = false;
            }
        } else if (EmasSystemProperties.getProperty("hostAddress") != null) {
            EmasFramework.boot_without_corba();
        }
        if (booted && EmasFramework.getEmasHtmlUrl() != null) {
            view.status.setText(EmasFramework.getEmasHtmlUrl().toString());
        }
        if (waitCursorQueue == null) {
            waitCursorQueue = new WaitCursorEventQueue(500);
            Toolkit.getDefaultToolkit().getSystemEventQueue().push(waitCursorQueue);
        }
        splash.removeSplash();
    }

    protected void stop() {
        EmasProgressMonitor.closeAllOpenProgressMonitors();
        if (EmasFramework.getORB() != null) {
            EmasFramework.getORB().shutdown(false);
        }
        EmasFramework.cleanup();
        EmasGuilibMediator.getReference().setMainWindowReference(null);
    }

    /**
     * Starts an application with name/value parameters.
     *
     * @param inApplet true to show it in the applet, false for a frame of its own.
     */
    public void startApplication(String className, Object[][] parameters, boolean inApplet) {
        getApplication().getApplicationManager().startApplication(className, parameters, inApplet);
    }

    /**
     * Starts the OE client from its jar beside the EMAS base URL: calls the named static method of
     * the application class with a parameter object made from the parameters.
     */
    public void startOE(String method, String jarFile, String parameterClass, String applicationName,
            Object[] parameters) {
        try {
            URLClassLoader loader = new URLClassLoader(new URL[] {new URL(EmasFramework.getEmasBaseUrl(), jarFile)},
                    getClass().getClassLoader());
            Class parameterType = loader.loadClass(parameterClass);
            Object parameter = parameterType.getConstructor(Object[].class).newInstance(new Object[] {parameters});
            loader.loadClass(applicationName).getMethod(method, parameterType).invoke(null, parameter);
        } catch (InvocationTargetException e) {
            showError("OE could not be started.", e.getCause());
        } catch (Exception e) {
            showError("OE could not be started.", e);
        }
    }

    private void showError(String message, Throwable cause) {
        Log.logError(message, cause);
        ErrorDialog.create(getView(), message, cause).setVisible(true);
    }
}
