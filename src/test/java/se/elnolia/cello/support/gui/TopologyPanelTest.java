/*
 * Checks TopologyPanel and TopologyModel on small trees of Node elements. The panel offers one
 * model per view in a selector whose labels come from a resource bundle, shows the chosen model in
 * a TopologyTree with each element's icon property, and follows child additions and removals. The
 * second test records the tree events the model fires for children added or removed below its
 * root, including elements added after the model was built, and checks that a subtree taken out of
 * the tree no longer reports.
 */
package se.elnolia.cello.support.gui;

import static org.junit.Assert.*;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

import org.junit.Test;

public class TopologyPanelTest {

    /**
     * cacheCalls counts calls to ensurePrimaryCacheFilled, so the test can tell which elements the
     * tree asked to fill.
     */
    public static class Node extends AbstractViewElement {
        int cacheCalls;
        Node(String name, boolean folder, String icon) {
            super(name, "MeContext=" + name, props(icon), folder);
        }
        static Properties props(String icon) {
            // Only a non-null icon becomes the icon property; a node without one is drawn with the
            // blank placeholder.
            Properties p = new Properties();
            if (icon != null) p.setProperty("icon", icon);
            return p;
        }
        public void ensurePrimaryCacheFilled() { cacheCalls++; }
    }

    static Node tree(Node parent, Node... children) {
        for (Node c : children) parent.addChild(c);
        return parent;
    }

    /**
     * Renders the row as the tree would, unselected, collapsed and not a leaf, and returns the
     * label so its text and icon can be read.
     */
    static JLabel cell(TopologyTree t, int row) {
        Component c = t.getCellRenderer().getTreeCellRendererComponent(t,
                t.getPathForRow(row).getLastPathComponent(), false, false, false, row, false);
        return (JLabel) c;
    }

    @Test
    public void panelShowsChosenViewAndFollowsChanges() throws Exception {
        // Assertions run on the event dispatch thread, where invokeAndWait would wrap a failure;
        // it is kept here and rethrown afterwards, an Error as it is and anything else inside an
        // AssertionError.
        final Throwable[] failure = new Throwable[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                Node x = new Node("x", false, null), y = new Node("y", false, null);
                Node leaf = new Node("leaf", false, "/se/elnolia/cello/support/gui/node.png");
                Node a = tree(new Node("A", true, null), tree(new Node("f", true, null), y, x), leaf);
                String bundle = "se.elnolia.cello.support.gui.TopologyNames";
                TopologyModel net = new TopologyModel("net", bundle, a);
                TopologyModel trans = new TopologyModel("trans", bundle, tree(new Node("B", true, null), new Node("o", false, null)));
                TopologyPanel panel = new TopologyPanel(new TopologyModel[] {net, trans});
                JFrame frame = new JFrame();
                frame.add(panel);
                frame.pack();
                frame.setVisible(true);
                try {
                    JList list = new JList();
                    assertEquals("Network topology", ((JLabel) panel.selector.getRenderer()
                            .getListCellRendererComponent(list, net, 0, false, false)).getText());
                    assertEquals("Transport topology", ((JLabel) panel.selector.getRenderer()
                            .getListCellRendererComponent(list, trans, 1, false, false)).getText());
                    TopologyModel other = new TopologyModel("other", bundle, new Node("C", true, null));
                    assertEquals("other", ((JLabel) panel.selector.getRenderer() // no key in the bundle
                            .getListCellRendererComponent(list, other, 2, false, false)).getText());
                    TopologyTree t = panel.tree;
                    assertEquals(3, t.getRowCount()); // A, f, leaf
                    assertEquals("leaf", cell(t, 2).getText());
                    // The icon property's image is 8 pixels wide, which tells it apart from the
                    // 16-pixel blank placeholder.
                    assertEquals(8, cell(t, 2).getIcon().getIconWidth());
                    assertEquals(16, cell(t, 1).getIcon().getIconWidth()); // blank placeholder
                    t.expandRow(1);
                    assertEquals(1, x.cacheCalls);
                    assertEquals(0, y.cacheCalls);
                    // Expanding f adds its two children as rows 2 and 3, so leaf moves to row 4.
                    assertEquals(5, t.getRowCount());
                    t.setSelectionRow(4);
                    assertSame(leaf, panel.getSelectedElement());
                    Node b = new Node("b", false, null);
                    // The element change alone reaches the tree, with no call on the model, and
                    // adds or removes a row at once.
                    a.addChild(b);
                    assertEquals(6, t.getRowCount());
                    a.removeChild(b);
                    assertEquals(5, t.getRowCount());
                    // Choosing the second view swaps the tree's model, clears the selection, and
                    // shows B's child o as row 1.
                    panel.selector.setSelectedIndex(1);
                    assertSame(trans, t.getModel());
                    assertNull(panel.getSelectedElement());
                    assertEquals("o", cell(t, 1).getText());
                } finally {
                    frame.dispose();
                }
            } catch (Throwable e) {
                failure[0] = e;
            }
        });
        if (failure[0] instanceof Error) throw (Error) failure[0];
        if (failure[0] != null) throw new AssertionError(failure[0]);
    }

    @Test
    public void childEventsBecomeTreeEventsForTheWholeSubtree() {
        Node m = new Node("m", true, null), k = new Node("k", true, null);
        Node r = tree(new Node("R", true, null), m);
        TopologyModel model = new TopologyModel("v", null, r);
        // Each event is written as its kind, the parent path, the child indices and the children,
        // e.g. ins[R][0][k] for k inserted at index 0 under R.
        final List<String> events = new ArrayList<String>();
        model.addTreeModelListener(new TreeModelListener() {
            void add(String kind, TreeModelEvent e) {
                events.add(kind + e.getTreePath() + Arrays.toString(e.getChildIndices()) + Arrays.toString(e.getChildren()));
            }
            public void treeNodesInserted(TreeModelEvent e) { add("ins", e); }
            public void treeNodesRemoved(TreeModelEvent e) { add("rem", e); }
            public void treeNodesChanged(TreeModelEvent e) { add("chg", e); }
            public void treeStructureChanged(TreeModelEvent e) { add("str", e); }
        });
        r.addChild(k);                              // sorted before m
        m.addChild(new Node("z", false, null));     // element known at construction
        k.addChild(new Node("q", false, null));     // element added later
        r.removeChild(k);
        k.addChild(new Node("p", false, null));     // no longer in the model
        // The removal of k is the last event: p, added to the detached k, fires nothing, so
        // changes below an element removed from the tree no longer reach the listeners.
        assertEquals(Arrays.asList("ins[R][0][k]", "ins[R, m][0][z]", "ins[R, k][0][q]", "rem[R][0][k]"), events);
        // k, made as a folder, is not a leaf; z, made as a non-folder, is.
        assertFalse(model.isLeaf(k));
        assertTrue(model.isLeaf(m.getChildAt(0)));
    }
}
