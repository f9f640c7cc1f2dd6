package se.elnolia.cello.support.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows topology views: a combo box of the views, by their translated names, above the tree of
 * the chosen one. The element selected in the tree is the one the menu actions work on.
 */
public class TopologyPanel extends JPanel {

    private static final long serialVersionUID = -2317554902734418315L;

    final ViewSelectorComboBox selector = new ViewSelectorComboBox();
    final TopologyTree tree;

    /**
     * @param models the views to choose from; the first is shown
     */
    public TopologyPanel(TopologyModel[] models) {
        super(new BorderLayout());
        for (int i = 0; i < models.length; i++) {
            selector.addItem(models[i]);
        }
        tree = new TopologyTree((TopologyModel) selector.getSelectedItem());
        // The tree shows the view chosen in the combo box; changing the view clears the selection.
        selector.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                tree.setModel((TopologyModel) selector.getSelectedItem());
            }
        });
        add(selector, BorderLayout.NORTH);
        add(new JScrollPane(tree), BorderLayout.CENTER);
    }

    /**
     * @return the element selected in the tree, or null if none is
     */
    public AbstractViewElement getSelectedElement() {
        return (AbstractViewElement) tree.getLastSelectedPathComponent();
    }
}
