package se.elnolia.cello.support.gui;

import java.util.EventObject;

import javax.swing.tree.TreePath;

import se.elnolia.cello.support.gui.guilib.comp.Log;

/**
 * A ViewElementEvent object is generated upon updates to the ViewElements and its subclasses. This
 * event object is sent to classes that are designated as listeners to one of ViewElements or
 * subclasses of it. Classes designated as listeners to updates of ViewElements must also implement
 * the ViewElementListener interface.
 */
public class ViewElementEvent extends EventObject {

    private static final long serialVersionUID = 3204937254930593635L;
    private TreePath path;
    private Object child;
    /**
     * -1 means that no index was given, as with the first constructor.
     */
    private int index = -1;

    /**
     * Constructor
     *
     * @param asource source of event
     * @param path path of the event
     */
    public ViewElementEvent(Object asource, Object[] path) {
        super(asource);
        this.path = new TreePath(path);
    }

    /**
     * Constructor
     *
     * @param asource source of event
     * @param path path of the event
     * @param index index of the event
     */
    public ViewElementEvent(Object asource, Object[] path, int index) {
        super(asource);
        this.index = index;
        // Here the path ends with the changed element itself, so it is split up. For example
        // [root, a, b] gives path [root, a] and child b. TreePath rejects a null or empty array.
        this.path = new TreePath(path).getParentPath();
        child = path[path.length - 1];
    }

    /**
     * Constructor
     *
     * @param asource source of event
     * @param path path of the event
     * @param child child of the event
     * @param index index of the event
     */
    public ViewElementEvent(Object asource, Object[] path, Object child,
            int index) {
        super(asource);
        // Here the path is kept whole and names the parent; the changed child is passed
        // separately.
        this.path = new TreePath(path);
        this.child = child;
        this.index = index;
        Log.log(7, "new " + this.toString());

    }

    public TreePath getPath() {
        return path;
    }

    public Object getChangedObject() {
        return child;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public String toString() {
        return "ViewElementEvent[path=" + getPath().toString() + ",child=" +
               getChangedObject() + ",index=" + getIndex() + ",source=" +
               getSource().toString() + "]";
    }

}
