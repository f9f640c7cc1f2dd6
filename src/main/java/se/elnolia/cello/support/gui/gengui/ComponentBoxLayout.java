/*
 * A vertical box layout that lines up the second position of nested ComponentLayout rows across a
 * tree of containers. The outermost (master) layout calls getSecondPosition on each layout pass.
 * That call walks all descendants to find the largest second position and marks each nested
 * ComponentBoxLayout as a slave. The master then pushes the maximum down: ComponentLayout children
 * receive it through setSecondPos, and nested box layouts receive it through setMax, reduced by a
 * GenGroupBox's left border inset. Slaves skip the search and use whatever max their parent last
 * set.
 */
package se.elnolia.cello.support.gui.gengui;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;

import javax.swing.BoxLayout;
import javax.swing.JComponent;

/**
 * Vertical box layout that aligns the second position of all nested component layouts.
 */
public class ComponentBoxLayout extends BoxLayout {

    private static final long serialVersionUID = 6410426176670411617L;
    /**
     * True until an enclosing layout's getSecondPosition calls setSlave on this layout.
     */
    private boolean master;
    private int max;

    public ComponentBoxLayout(Container target) {
        super(target, Y_AXIS);
        this.master = true;
        this.max = 0;
    }

    @Override
    public void layoutContainer(Container target) {
        if (master) {
            // The current max is passed as the starting value, so the master's max only grows from
            // one layout pass to the next.
            max = getSecondPosition(target, max);
        }
        for (int i = 0; i < target.getComponentCount(); i++) {
            Component myComponent = target.getComponent(i);
            try {
                // A child that is not a JComponent throws ClassCastException here; the exception
                // is caught below, so that child is skipped.
                LayoutManager layoutManager = ((JComponent) myComponent).getLayout();
                if (layoutManager instanceof ComponentLayout) {
                    ComponentLayout c = (ComponentLayout) layoutManager;

                    c.setSecondPos(max);
                } else if (layoutManager instanceof ComponentBoxLayout) {
                    int leftOffset = 0;
                    if (myComponent instanceof GenGroupBox) {
                        GenGroupBox g = (GenGroupBox) myComponent;
                        // The nested rows are positioned inside the group box, which is shifted by
                        // its border. For example, with max 120 and a left inset of 5, the nested
                        // layout gets 115.
                        leftOffset = g.getBorder().getBorderInsets(g).left;
                    }
                    ComponentBoxLayout c = (ComponentBoxLayout) layoutManager;
                    c.setMax(max - leftOffset);
                }
            } catch (ClassCastException e) {
            }
        }
        super.layoutContainer(target);
    }

    /**
     * Recursively returns the larger of maxi and every second position reported in the subtree.
     * For example, with maxi 0, rows reporting 80 and 110, and a nested box reporting 95, the
     * result is 110.
     */
    int getSecondPosition(Container target, int maxi) {
        int max = maxi;
        for (int i = 0; i < target.getComponentCount(); i++) {
            Component myComponent = target.getComponent(i);
            try {
                LayoutManager layoutManager = ((JComponent) myComponent).getLayout();
                if (layoutManager instanceof ComponentLayout) {
                    ComponentLayout c = (ComponentLayout) layoutManager;
                    int maxComp = c.getSecondPos(target);
                    if (max < maxComp) {
                        max = maxComp;
                    }
                } else if (layoutManager instanceof ComponentBoxLayout) {
                    ComponentBoxLayout c = (ComponentBoxLayout) layoutManager;
                    int maxComponentBoxLayout = c.getSecondPosition(
                            (Container) myComponent, max);
                    if (max < maxComponentBoxLayout) {
                        max = maxComponentBoxLayout;
                    }
                    // The nested layout stops computing its own maximum and relies on the value
                    // pushed down by this layout.
                    c.setSlave();
                }
            } catch (ClassCastException e) {
            }
        }
        return max;
    }

    private void setSlave() {
        this.master = false;
    }

    private void setMax(int maximum) {
        this.max = maximum;
    }
}
