package se.elnolia.cello.support.gui.guilib.infra;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;
import java.lang.reflect.Constructor;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * The <code>AbstractWizardView</code> class is extended by all Wizard (and
 * WizardPage for that matter). It acts as an 'envelope' (a delegation panel)
 * between GKit generated code and the Framework (i.e. the presenter needs to
 * get the generated GUI).
 *
 * @see AbstractView
 *
 */
public abstract class AbstractWizardView extends AbstractView {
    private static final long serialVersionUID = -6751240110920788308L;
    /** The delegation panel for GKit generated GUI */
    private JPanel delegationPanel = null;

    /**
     * @see se.elnolia.cello.support.gui.guilib.infra.AbstractView#init(se.elnolia.cello.support.gui.guilib.infra.AbstractPresenter p)
     */
    void init(AbstractPresenter presenter) {
        // Sets the presenter first. A delegation panel already created by setLayout is kept,
        // otherwise a plain JPanel is made here.
        super.init(presenter);

        // in case Subclass doesnt override setLayout().
        if (delegationPanel == null)
            delegationPanel = new JPanel();

        // This is the only place the delegation panel itself is put into this view, because the
        // add overrides below forward to the panel.
        super.add(delegationPanel);
    }

    /**
     * @see java.awt.Container#add(Component)
     */
    public Component add(Component comp) {
        // All add and remove calls go to the delegation panel. Before setLayout or init creates
        // it, they fail with NullPointerException.
        return delegationPanel.add(comp);
    }

    /**
     * @see java.awt.Container#add(String, Component)
     */
    public Component add(String name, Component comp) {
        return delegationPanel.add(name, comp);
    }

    /**
     * @see java.awt.Container#add(Component, int)
     */
    public Component add(Component comp, int index) {
        return delegationPanel.add(comp, index);
    }

    /**
     * @see java.awt.Container#add(Component, Object)
     */
    public void add(Component comp, Object constraints) {
        delegationPanel.add(comp, constraints);
    }

    /**
     * @see java.awt.Container#add(Component, Object, int)
     */
    public void add(Component comp, Object constraints, int index) {
        delegationPanel.add(comp, constraints, index);
    }

    /**
     * @see java.awt.Container#remove(Component)
     */
    public void remove(Component comp) {
        delegationPanel.remove(comp);
    }

    /**
     * @see java.awt.Container#remove(int)
     */
    public void remove(int index) {
        delegationPanel.remove(index);
    }

    /**
     * @see java.awt.Container#removeAll()
     */
    public void removeAll() {
        delegationPanel.removeAll();
    }

    /**
     * @see java.awt.Container#setLayout(LayoutManager)
     */
    public void setLayout(LayoutManager mgr) {
        // we use delegationPanel, create if not already done.
        if (delegationPanel == null)
            delegationPanel = new JPanel();

        Constructor constructor = null;
        String name = mgr.getClass().getName();

        try {
            // Rebuilds the layout by class name through a public (Container) constructor, bound to
            // the delegation panel. The passed instance and its settings are then not used.
            constructor = Class.forName(name).getConstructor(new Class[] { Container.class });
            delegationPanel.setLayout((LayoutManager) constructor.newInstance(new Object[] { delegationPanel }));
        } catch (Exception e) {
            // we should define data for BoxLayout in a decent way.
            if (mgr instanceof BoxLayout) {
                BoxLayout b = (BoxLayout) mgr;
                // A BoxLayout is tied to its target container, so it is rebuilt for the delegation
                // panel on the same axis.
                delegationPanel.setLayout(new BoxLayout(delegationPanel, b.getAxis()));
            } else {
                // Layouts with no (Container) constructor are used as given, keeping their
                // settings.
                delegationPanel.setLayout(mgr);
            }
        }
    }

    /**
     * Method getView.
     *
     * @return JPanel the view that gets added to GUI.
     */
    JPanel getView() {
        // Returns the delegation panel, not this view. The presenter places that panel in the GUI.
        return delegationPanel;
    }
}
