package se.elnolia.cello.support.gui.gengui;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JPanel;

/**
 * A form: its components one below the other with their field columns lined up, and a row of
 * buttons at the bottom.
 */
public class GenGui extends JPanel {

    private static final long serialVersionUID = -8212326815401394108L;
    private List<GenButton> buttons = new ArrayList<GenButton>();

    public GenGui() {
        setLayout(new ComponentBoxLayout(this));
    }

    /**
     * @param tag tag of the button text
     * @return the button, placed in the button row by start()
     */
    public GenButton addButton(String tag) {
        GenButton button = new GenButton(tag);
        buttons.add(button);
        return button;
    }

    /**
     * Finishes the form: adds the button row and translates the form into its locale.
     */
    public void start() {
        JPanel buttonRow = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        for (GenButton button : buttons) {
            buttonRow.add(button);
        }
        add(buttonRow);
        updateLocale(this, getLocale());
    }

    private static void updateLocale(Container container, Locale locale) {
        for (Component c : container.getComponents()) {
            if (c instanceof LabelledField) {
                ((LabelledField) c).updateLocale(locale);
            } else if (c instanceof GenButton) {
                ((GenButton) c).updateLocale(locale);
            } else if (c instanceof Container) {
                updateLocale((Container) c, locale);
            }
        }
    }
}
