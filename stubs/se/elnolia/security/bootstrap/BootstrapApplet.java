/*
 * Stand-in for the launcher's bootstrap applet host: a JApplet in a frame, with an AppletStub for
 * its parameters, that loads the named BootstrapCommunicatable and calls its four methods.
 */
package se.elnolia.security.bootstrap;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JApplet;
import javax.swing.JFrame;

/**
 * Hosts a program in a frame as an applet page would: main turns name=value arguments into
 * parameters, init loads the class named by "class" and calls customInit, start calls customStart
 * and shows the frame, and closing the window runs stop and destroy and then disposes the frame.
 */
public class BootstrapApplet extends JApplet
{
    private static final long serialVersionUID = 1L;
    private BootstrapCommunicatable program;
    private JFrame frame = new JFrame("Bootstrap");

    /**
     * @param parameters the applet parameters; "class" names the program.
     */
    public BootstrapApplet(final Map<String, String> parameters)
    {
        setStub(new AppletStub()
        {
            public boolean isActive()
            {
                return true;
            }

            public URL getDocumentBase()
            {
                return getCodeBase();
            }

            public URL getCodeBase()
            {
                try
                {
                    return new File(".").toURI().toURL();
                }
                catch (MalformedURLException e)
                {
                    throw new IllegalStateException(e);
                }
            }

            public String getParameter(String name)
            {
                return parameters.get(name);
            }

            public AppletContext getAppletContext()
            {
                return null;
            }

            public void appletResize(int width, int height)
            {
                setSize(width, height);
            }
        });
        frame.getContentPane().add(this);
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                close();
            }
        });
    }

    public void init()
    {
        try
        {
            program = (BootstrapCommunicatable) Class.forName(getParameter("class")).getDeclaredConstructor().newInstance();
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("Cannot load " + getParameter("class"), e);
        }
        program.customInit(this);
    }

    public void start()
    {
        program.customStart();
        frame.pack();
        frame.setVisible(true);
    }

    public void stop()
    {
        program.customStop();
    }

    public void destroy()
    {
        program.customDestroy();
    }

    /**
     * Stops and destroys the program and closes the frame.
     */
    public void close()
    {
        stop();
        destroy();
        frame.dispose();
    }

    public JFrame getFrame()
    {
        return frame;
    }

    /**
     * Starts a program: BootstrapApplet class=a.b.Program [name=value ...]
     */
    public static void main(String[] args)
    {
        Map<String, String> parameters = new HashMap<String, String>();
        for (int i = 0; i < args.length; i++)
        {
            int equals = args[i].indexOf('=');
            parameters.put(args[i].substring(0, equals), args[i].substring(equals + 1));
        }
        BootstrapApplet applet = new BootstrapApplet(parameters);
        applet.init();
        applet.start();
    }
}
