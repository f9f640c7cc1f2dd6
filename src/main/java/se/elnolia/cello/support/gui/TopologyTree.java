package se.elnolia.cello.support.gui;

import java.awt.Color;
import java.awt.Component;
import java.lang.reflect.Method;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeSelectionModel;

import se.elnolia.cello.support.gui.guilib.comp.Log;

/**
 * Tree that shows the view elements of a topology model.
 */
class TopologyTree extends JTree implements TreeExpansionListener, TreeWillExpandListener {

    private static final long serialVersionUID = 6488381807393065304L;

    /**
      * Constructor
      */
    public TopologyTree() {
        // Uses the default model that JTree supplies when none is given.
        initialize();
    }

    public TopologyTree(TopologyModel newModel) {
        super(newModel);
        initialize();
    }

    /**
     * The tree listens to its own expansion events so that the will-expand and expanded callbacks
     * can bracket one timing measurement.
     */
    private void initialize() {

        // set the tree cell label renderer
        setCellRenderer(new TopologyTreeRenderer());

        // set the selection mode of the tree
        TreeSelectionModel selectModel = getSelectionModel();
        // Only one node can be selected at a time.
        selectModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);


        // register for tree expansion events
        this.addTreeExpansionListener(this);
        this.addTreeWillExpandListener(this);
    }



    /**
     * Subclass that provides rendering of entries in the tree in another font color and
     * with a different icon when tree node is selected, compared to when node is not selected.
     */
    private static class TopologyTreeRenderer extends DefaultTreeCellRenderer {

        private static final long serialVersionUID = -5061815423901649056L;

        /**
         * This method is called each time a tree node is rendered. Method is
         * called for every single node each time repaint(..) method is invoked.
         */
        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value,
                boolean sel, boolean expanded, boolean leaf, int row,
                boolean hasFocus) {
            JLabel component = null;
            if (value == null) {
                // Do nothing.
            } else if (value instanceof AbstractViewElement) {
                AbstractViewElement tElement = (AbstractViewElement) value;

                // A fresh label is built on every call, so colours, opacity and icons set for one
                // node never carry over to the next.
                component = new JLabel(tElement.getName());

                if (sel) {
                    // On Windows the look-and-feel selection colours are used; on other systems a
                    // fixed grey-blue background with black text is used instead.
                    String os = System.getProperty("os.name");
                    if (os.startsWith("Windows")) {
                        component.setBackground(super
                                .getBackgroundSelectionColor());
                        component.setForeground(super.getTextSelectionColor());
                        // A JLabel is transparent by default, so without this the selection
                        // background would not be painted.
                        component.setOpaque(true);
                    } else {
                        component.setBackground(new Color(174, 178, 195));
                        component.setForeground(Color.black);
                        component.setOpaque(true);
                    }
                    // Folders show the opened icon while selected and the closed icon otherwise;
                    // other elements show the same icon in both states.
                    if (tElement.getIsFolder()) {
                        component.setIcon(tElement.getOpenedIcon());
                    } else {
                        component.setIcon(tElement.getIconForTree());
                    }
                } else {
                    if (tElement.getIsFolder()) {
                        component.setIcon(tElement.getClosedIcon());
                    } else {
                        component.setIcon(tElement.getIconForTree());
                    }
                }
            } else {
                // Any other non-null value type is shown as an empty label.
                component = new JLabel("");
            }
            return component;
        }
    }

    @Override
    public void treeCollapsed(TreeExpansionEvent event) {
    }

    @Override
    public void treeExpanded(TreeExpansionEvent event) {
        // Pairs with the "tree" measurement started in treeWillExpand for the same expansion.
        Log.measure("tree", false);
    }

    @Override
    public void treeWillCollapse(TreeExpansionEvent event) {
    }

    @Override
    public void treeWillExpand(TreeExpansionEvent event) {
        Log.measure("tree", true, "Tree expand time, \"" + event.getPath() + '"');
        // Every expandable node must be an AbstractViewElement, otherwise this cast throws
        // ClassCastException out of the listener.
        speedupAtmManagerByTriggeringCacheTemporaryMethod((AbstractViewElement) event.getPath().getLastPathComponent());
    }

    /**
     * Calls ensurePrimaryCacheFilled() on the first child, if that class has such a method.
     */
    public void speedupAtmManagerByTriggeringCacheTemporaryMethod(AbstractViewElement element) {
        // Only the first child is probed. The method is looked up by name, so the child classes
        // need no common type for it. Any failure, including the method not existing, is ignored
        // so that the expansion still goes ahead. A node with no children does nothing.
        AbstractViewElement[] children = element.getChildrenUnsorted();
        if (children.length > 0) {
            Method theMethod;
            try {
                // An empty parameter list selects the no-argument overload. Reflection accepts a
                // null argument array for a method that takes no parameters.
                Class[] types = new Class[0];
                theMethod = children[0].getClass().getMethod("ensurePrimaryCacheFilled", types);
                theMethod.invoke(children[0], (Object[]) null);
            } catch (Exception e) {
            }
        }
    }
}
