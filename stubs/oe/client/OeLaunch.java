/*
 * Stand-in for the OE client, which the node serves in OE_Combined_signed.jar: it shows the LDN
 * and the action id it was asked to show, in a frame named "OE".
 */
package oe.client;

import javax.swing.JFrame;
import javax.swing.JLabel;

import se.elnolia.cello.support.gui.DefaultParameterLDN;

public class OeLaunch
{
    public static void ShowActionInOE(DefaultParameterLDN parameter)
    {
        JFrame frame = new JFrame("OE");
        frame.setName("OE");
        frame.getContentPane().add(new JLabel("Action " + parameter.getActionId() + " of " + parameter.getLDN()));
        frame.pack();
        frame.setVisible(true);
    }
}
