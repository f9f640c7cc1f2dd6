package se.elnolia.cello.support.gui.gengui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays out a label followed by its field components in a row. The field column starts at the
 * second position, which an enclosing ComponentBoxLayout sets to line up the fields of a form.
 */
public class ComponentLayout implements LayoutManager {

    private static final int GAP = 5;
    private Container target;
    private int secondPos = 0;

    /**
     * @param target the container that this layout lays out
     */
    public ComponentLayout(Container target) {
        this.target = target;
    }

    /**
     * @param parent the container, laid out by a ComponentBoxLayout, that holds the target
     * @return the x where the field column needs to start, counted, like the position that the
     *     box layouts push down, from the outermost box layout's content
     */
    public int getSecondPos(Container parent) {
        int pos = naturalSecondPos();
        // The box layouts push a position less the left border of each nested group box down to
        // it, so those borders are added here.
        for (Container c = parent; c != null && c.getParent() != null
                && c.getParent().getLayout() instanceof ComponentBoxLayout; c = c.getParent()) {
            if (c instanceof GenGroupBox) {
                pos += ((GenGroupBox) c).getBorder().getBorderInsets(c).left;
            }
        }
        return pos;
    }

    /**
     * @param pos the x where the field column starts
     */
    public void setSecondPos(int pos) {
        secondPos = pos;
    }

    private int naturalSecondPos() {
        int pos = target.getInsets().left;
        if (target.getComponentCount() > 0) {
            pos += target.getComponent(0).getPreferredSize().width + GAP;
        }
        return pos;
    }

    private int fieldStart() {
        return Math.max(secondPos, naturalSecondPos());
    }

    /**
     * @return the x where the field column will start once the enclosing box layouts push their
     *     position down, which they do only when they lay out, after a window has asked for its size
     */
    private int formSecondPos() {
        Container form = target.getParent();
        while (form != null && form.getParent() != null
                && form.getParent().getLayout() instanceof ComponentBoxLayout) {
            form = form.getParent();
        }
        if (form == null || !(form.getLayout() instanceof ComponentBoxLayout)) {
            return 0;
        }
        return ((ComponentBoxLayout) form.getLayout()).getSecondPosition(form, 0) + naturalSecondPos()
                - getSecondPos(target.getParent());
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        Insets in = parent.getInsets();
        int width = Math.max(fieldStart(), formSecondPos());
        int height = 0;
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Dimension d = parent.getComponent(i).getPreferredSize();
            if (i > 0) {
                width += d.width;
            }
            height = Math.max(height, d.height);
        }
        return new Dimension(width + in.right, height + in.top + in.bottom);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    @Override
    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        int height = parent.getHeight() - in.top - in.bottom;
        int x = in.left;
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component c = parent.getComponent(i);
            Dimension d = c.getPreferredSize();
            if (i == 1) {
                x = fieldStart();
            }
            c.setBounds(x, in.top + (height - d.height) / 2, d.width, d.height);
            x += d.width;
        }
    }
}
