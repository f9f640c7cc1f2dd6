package se.elnolia.cello.support.gui.gengui;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * A group of form fields in a titled border. Its fields line up with those around it.
 */
public class GenGroupBox extends JPanel {

    private static final long serialVersionUID = -2170467312052806627L;

    /**
     * @param title the title in the border
     */
    public GenGroupBox(String title) {
        setLayout(new ComponentBoxLayout(this));
        setBorder(BorderFactory.createTitledBorder(title));
    }
}
