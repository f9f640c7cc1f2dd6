package se.elnolia.cello.support.gui;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.Properties;

import javax.swing.Icon;
import javax.swing.event.EventListenerList;

import se.elnolia.cello.support.gui.guilib.comp.IconHelper;
import se.elnolia.cello.support.mgr.EmasViewElementInterface;

/**
 * An element of a topology, shown as a node of the TopologyTree. Its children are kept sorted by
 * name. Adding or removing a child sends a ViewElementEvent to the element's listeners, with the
 * path from the topmost element to this one, the child, and the child's index among the sorted
 * children.
 * The icons are images on the class path named by the properties "icon" (the element in the
 * tree), "icon.opened" and "icon.closed" (a folder, selected or not); missing ones are blank
 * placeholders.
 */
public abstract class AbstractViewElement implements EmasViewElementInterface {

    private static final Comparator BY_NAME = new Comparator() {
        public int compare(Object a, Object b) {
            return ((AbstractViewElement) a).getName().compareTo(((AbstractViewElement) b).getName());
        }
    };

    private final String name;
    private final String dn;
    private final Properties properties;
    private final boolean isFolder;
    private AbstractViewElement parent;
    private final SortedList children = new SortedArrayList(BY_NAME);
    private final EventListenerList listeners = new EventListenerList();
    /**
     * Loaded on first use, as the renderer asks for them on every paint.
     */
    private Icon iconForTree;
    private Icon openedIcon;
    private Icon closedIcon;

    /**
     * @param name the name shown in the tree
     * @param dn the DN of the managed object the element stands for
     * @param properties the element's properties, e.g. its icons and actions
     * @param isFolder true if the element is a folder
     */
    protected AbstractViewElement(String name, String dn, Properties properties, boolean isFolder) {
        this.name = name;
        this.dn = dn;
        this.properties = properties;
        this.isFolder = isFolder;
    }

    public String getName() {
        return name;
    }

    public String getDN() {
        return dn;
    }

    public String getProperty(String key) {
        return properties.getProperty(key);
    }

    public boolean getIsFolder() {
        return isFolder;
    }

    public Icon getIconForTree() {
        if (iconForTree == null) {
            iconForTree = IconHelper.createIcon(getProperty("icon"));
        }
        return iconForTree;
    }

    public Icon getOpenedIcon() {
        if (openedIcon == null) {
            openedIcon = IconHelper.createIcon(getProperty("icon.opened"));
        }
        return openedIcon;
    }

    public Icon getClosedIcon() {
        if (closedIcon == null) {
            closedIcon = IconHelper.createIcon(getProperty("icon.closed"));
        }
        return closedIcon;
    }

    /**
     * Adds a child and tells the listeners, with the child's index among the sorted children.
     */
    public void addChild(AbstractViewElement child) {
        child.parent = this;
        children.add(child);
        fireChildEvent(child, children.indexOf(child), true);
    }

    /**
     * Removes a child and tells the listeners, with the index the child had.
     */
    public void removeChild(AbstractViewElement child) {
        int index = children.indexOf(child);
        children.remove(index);
        child.parent = null;
        fireChildEvent(child, index, false);
    }

    /**
     * @return the child at the index, in name order
     */
    public AbstractViewElement getChildAt(int index) {
        return (AbstractViewElement) children.get(index);
    }

    public int getChildCount() {
        return children.size();
    }

    /**
     * @return the index of the child in name order, or -1 if it is not a child of this element
     */
    public int getIndexOfChild(AbstractViewElement child) {
        return children.indexOf(child);
    }

    /**
     * @return the children in storage order, without sorting them first
     */
    public AbstractViewElement[] getChildrenUnsorted() {
        return (AbstractViewElement[]) children.toArrayUnsorted(new AbstractViewElement[0]);
    }

    /**
     * @return the elements from the topmost parent down to this element
     */
    public Object[] getPath() {
        LinkedList path = new LinkedList();
        for (AbstractViewElement element = this; element != null; element = element.parent) {
            path.addFirst(element);
        }
        return path.toArray();
    }

    public void addViewElementListener(ViewElementListener listener) {
        listeners.add(ViewElementListener.class, listener);
    }

    public void removeViewElementListener(ViewElementListener listener) {
        listeners.remove(ViewElementListener.class, listener);
    }

    private void fireChildEvent(AbstractViewElement child, int index, boolean inserted) {
        ViewElementEvent event = new ViewElementEvent(this, getPath(), child, index);
        Object[] list = listeners.getListenerList();
        // Pairs of class and listener; the last added is told first.
        for (int i = list.length - 2; i >= 0; i -= 2) {
            if (inserted) {
                ((ViewElementListener) list[i + 1]).viewElementInserted(event);
            } else {
                ((ViewElementListener) list[i + 1]).viewElementRemoved(event);
            }
        }
    }

    /**
     * The name, as the tree and tree paths show the element by it.
     */
    @Override
    public String toString() {
        return name;
    }
}
