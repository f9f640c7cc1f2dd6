package se.elnolia.cello.support.gui;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A named view of a topology: the tree model of a root AbstractViewElement and its descendants.
 * The name is translated through the resource bundle with the given base name, when there is one.
 * The model listens to all its elements and turns a child added or removed into the tree event
 * for its TreeModelListeners.
 */
public class TopologyModel implements TreeModel, ViewElementListener {

    private final String name;
    private final String resourceBundleBasename;
    private final AbstractViewElement root;
    private final EventListenerList listeners = new EventListenerList();

    /**
     * @param name the name of the view, the key of its translation
     * @param resourceBundleBasename base name of the bundle that translates the name, or null
     * @param root the topmost element of the view
     */
    public TopologyModel(String name, String resourceBundleBasename, AbstractViewElement root) {
        this.name = name;
        this.resourceBundleBasename = resourceBundleBasename;
        this.root = root;
        listenTo(root, true);
    }

    public String getName() {
        return name;
    }

    public String getResourceBundleBasename() {
        return resourceBundleBasename;
    }

    /**
     * Starts or stops listening to the element and all its descendants.
     */
    private void listenTo(AbstractViewElement element, boolean on) {
        if (on) {
            element.addViewElementListener(this);
        } else {
            element.removeViewElementListener(this);
        }
        AbstractViewElement[] children = element.getChildrenUnsorted();
        for (int i = 0; i < children.length; i++) {
            listenTo(children[i], on);
        }
    }

    public Object getRoot() {
        return root;
    }

    public Object getChild(Object parent, int index) {
        return ((AbstractViewElement) parent).getChildAt(index);
    }

    public int getChildCount(Object parent) {
        return ((AbstractViewElement) parent).getChildCount();
    }

    /**
     * A folder can be expanded even while it has no children yet.
     */
    public boolean isLeaf(Object node) {
        AbstractViewElement element = (AbstractViewElement) node;
        return !element.getIsFolder() && element.getChildCount() == 0;
    }

    public int getIndexOfChild(Object parent, Object child) {
        if (parent == null || child == null) {
            return -1;
        }
        return ((AbstractViewElement) parent).getIndexOfChild((AbstractViewElement) child);
    }

    /**
     * The elements are not edited through the tree.
     */
    public void valueForPathChanged(TreePath path, Object newValue) {
        throw new UnsupportedOperationException("The topology tree is not editable");
    }

    public void addTreeModelListener(TreeModelListener listener) {
        listeners.add(TreeModelListener.class, listener);
    }

    public void removeTreeModelListener(TreeModelListener listener) {
        listeners.remove(TreeModelListener.class, listener);
    }

    /**
     * The new child and its descendants are listened to from now on.
     */
    public void viewElementInserted(ViewElementEvent event) {
        listenTo((AbstractViewElement) event.getChangedObject(), true);
        fireTreeEvent(event, true);
    }

    /**
     * The removed child and its descendants are no longer listened to.
     */
    public void viewElementRemoved(ViewElementEvent event) {
        listenTo((AbstractViewElement) event.getChangedObject(), false);
        fireTreeEvent(event, false);
    }

    private void fireTreeEvent(ViewElementEvent event, boolean inserted) {
        TreeModelEvent treeEvent = new TreeModelEvent(this, event.getPath(),
                new int[] {event.getIndex()}, new Object[] {event.getChangedObject()});
        Object[] list = listeners.getListenerList();
        for (int i = list.length - 2; i >= 0; i -= 2) {
            if (inserted) {
                ((TreeModelListener) list[i + 1]).treeNodesInserted(treeEvent);
            } else {
                ((TreeModelListener) list[i + 1]).treeNodesRemoved(treeEvent);
            }
        }
    }
}
