package se.elnolia.cello.support.gui.guilib.comp;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Creates icons from images on the class path.
 */
public class IconHelper
{
    /**
     * @param name class path of the image, with or without a leading '/'.
     * @return the image as an ImageIcon, or a blank 16 x 16 placeholder where the image is missing.
     */
    public static Icon createIcon(String name)
    {
        URL url = name == null ? null : IconHelper.class.getResource(name.startsWith("/") ? name : "/" + name);
        if (url == null)
        {
            Log.logNotify("Image not found, using a blank placeholder: " + name);
            return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
        }
        return new ImageIcon(url);
    }
}
