package se.elnolia.cello.support.gui.guilib.infra;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

/**
 * A resource bundle made of several bundles. A key is looked up in the newest bundle first.
 */
public class ResourceBundleDelegator extends ResourceBundle
{
    private Vector bundles = new Vector();

    /**
     * Adds a bundle in front of those already added.
     */
    public void add(ResourceBundle bundle)
    {
        bundles.insertElementAt(bundle, 0);
    }

    protected Object handleGetObject(String key)
    {
        for (int i = 0; i < bundles.size(); i++)
        {
            ResourceBundle bundle = (ResourceBundle) bundles.elementAt(i);
            if (bundle.containsKey(key))
            {
                return bundle.getObject(key);
            }
        }
        return null;
    }

    public Enumeration getKeys()
    {
        Set keys = new LinkedHashSet();
        for (int i = 0; i < bundles.size(); i++)
        {
            keys.addAll(Collections.list(((ResourceBundle) bundles.elementAt(i)).getKeys()));
        }
        return Collections.enumeration(keys);
    }
}
