/*
 * Stand-in for the launcher's interface through which the bootstrap applet drives the program.
 */
package se.elnolia.security.bootstrap;

import javax.swing.JApplet;

public interface BootstrapCommunicatable
{
    void customInit(JApplet bootstrapApplet);

    void customStart();

    void customStop();

    void customDestroy();
}
