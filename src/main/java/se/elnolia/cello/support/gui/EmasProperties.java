/*
 * A Properties subclass whose lookups are qualified by a prefix taken from the viewprefix key, or
 * else from elementprefix. getProperty first checks a static extension table shared by every
 * instance and by isExtended, then the prefixed key in the instance's own table, then the bare
 * key. setExtensions fills that shared table from comma-separated resource names under
 * /resources/. extendProperties instead loads the ".ext." variant of a file into this instance.
 */
package se.elnolia.cello.support.gui;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;

import se.elnolia.cello.support.gui.guilib.comp.Log;

public class EmasProperties extends Properties {

    private static final long serialVersionUID = 6341455576219546532L;

    /**
     * Static and shared. It is created on the first setExtensions call and never cleared here, so
     * later files add to or override earlier keys.
     */
    private static Properties extensions = null;

    /**
     * Cached prefix. getProperty reads it lazily and setProperty keeps it current. A non-null
     * value loaded or put by other means after caching is not picked up.
     */
    String view_pre = null;

    String element_pre = null;

    /**
     * Static. A null or empty argument to setExtensions keeps the previous list, so those files
     * are loaded again.
     */
    static ArrayList extensionFilesArray = null;

    /**
     * Inserted before the last extension by extendProperties.
     */
    private final String EXT = "ext.";

    public EmasProperties() {

    }

    public EmasProperties(Properties properties) {
        super(properties);
    }

    public void setExtensions(String extensionFiles) {

        if (extensions == null) {
            extensions = new Properties();
        }

        if (extensionFiles != null && !extensionFiles.equals("")) {
            StringTokenizer st = new StringTokenizer(extensionFiles, ",");
            extensionFilesArray = new ArrayList();
            while (st.hasMoreTokens()) {
                extensionFilesArray.add(st.nextToken());
            }
        }

        if (extensionFilesArray != null && extensionFilesArray.size() > 0) {
            for (int i = 0; i < extensionFilesArray.size(); i++) {
                // Tokens are trimmed after splitting. For example, "a.properties, ./c.properties"
                // gives "/resources/a.properties" and "/resources/c.properties", because a slash
                // at index 0 or 1 is cut off together with what precedes it.
                String file = ((String) extensionFilesArray.get(i)).trim();
                String extFile = "/resources/" + file;
                int inx = file.indexOf("/");
                if (inx == 0 || inx == 1) {
                    extFile = "/resources/" + file.substring(inx + 1);
                }

                // A missing resource makes the load fail; that file is logged and skipped while
                // the remaining files still load.
                try (InputStream stream = EmasProperties.class.getResourceAsStream(extFile)) {
                    extensions.load(new BufferedInputStream(stream));
                } catch (Exception e) {
                    Log.logError("Cannot load extended properties from " + extFile + " properties");
                }
            }
        }

    }

    public static String getEMProperty(Properties p, String key) {
        String value = null;
        EmasProperties emasProp = null;

        // Any non-null p takes this branch, and an EmasProperties still resolves through its own
        // overridden getProperty. A null p yields null.
        if (p instanceof Properties) {
            value = p.getProperty(key);
        } else if (p instanceof EmasProperties) {
            emasProp = (EmasProperties) p;
            value = emasProp.getProperty(key);
        }

        return value;
    }

    public static boolean isExtended(Properties p, String key) {
        boolean extended = false;
        String value = null;
        String view_pref = null;
        String element_pref = null;

        // Prefixes are read from p on every call, and viewprefix wins. If neither is set, the
        // string "null" is prepended: key "x" is looked up as "nullx".
        if (view_pref == null) {
            view_pref = p.getProperty("viewprefix");
        }
        if (element_pref == null) {
            element_pref = p.getProperty("elementprefix");
        }

        if (extensions != null) {
            if (view_pref != null) {
                value = extensions.getProperty(view_pref + key);
            } else {
                value = extensions.getProperty(element_pref + key);
            }
        }

        if (null == value) {
            extended = false;
        } else {
            extended = true;
        }

        return extended;
    }

    public String getProperty(String key) {
        String value = null;

        if (view_pre == null) {
            view_pre = super.getProperty("viewprefix");
        }
        if (element_pre == null) {
            element_pre = super.getProperty("elementprefix");
        }

        // With viewprefix "v." and key "color", the order is extension "v.color", own "v.color",
        // then own "color". The first non-null value wins.
        if (extensions != null) {
            if (view_pre != null) {
                value = extensions.getProperty(view_pre + key);
            } else {
                value = extensions.getProperty(element_pre + key);
            }
        }

        if (value == null) {
            if (view_pre != null) {
                value = super.getProperty(view_pre + key);
            } else {
                value = super.getProperty(element_pre + key);
            }
            if (value == null) {
                value = super.getProperty(key);
            }
        }

        return value;
    }

    public Object setProperty(String key, String value) {

        // Keeps the cached prefixes in step when either prefix key is set through this method.
        Object x =  super.setProperty(key, value);
        if (key.equals("viewprefix")) {
            view_pre=value;
        } else if (key.equals("elementprefix")) {
            element_pre=value;
        }
        return x;
    }

    public boolean extendProperties(String fileName) {

        // This first check only ensures some dot exists; the dot is searched again after the
        // directory part is stripped.
        int dot = fileName.lastIndexOf('.');
        if (dot == -1) {
            Log.logError("Cannot load extended properties from " + fileName + ". File name should end with ." + EXT + "properties.");
            return false;
        }

        int lastSlash = fileName.lastIndexOf('/');
        if (lastSlash != -1) {
            fileName = fileName.substring(lastSlash + 1);
        }

        dot = fileName.lastIndexOf('.');
        // "dir/app.properties" becomes "/resources/app.ext.properties". If the only dot was in the
        // directory, as in "a.b/c", the result is "/resources/ext.c".
        String extPropName = "/resources/" + fileName.substring(0, dot + 1) + EXT + fileName.substring(dot + 1);

        try (InputStream stream = EmasProperties.class.getResourceAsStream(extPropName)) {
            // Loads into this instance, overriding its keys of the same name, not into the shared
            // extension table.
            super.load(new BufferedInputStream(stream));
            return true;
        } catch (Exception e) {
            // A missing or unreadable extension file is only noted, and the method returns false.
            Log.logNotify("No extended properties to load from " + extPropName);
        }
        return false;
    }

}
