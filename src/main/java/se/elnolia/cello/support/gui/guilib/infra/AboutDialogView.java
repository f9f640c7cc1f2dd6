/*
 * Builds a dialog panel with a word-wrapping, label-styled text area in a vertically scrolling
 * pane above an OK button, laid out with GridBagLayout at a preferred 300x200 size.
 */
package se.elnolia.cello.support.gui.guilib.infra;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

class AboutDialogView extends AbstractDialogView
{

    private static final long serialVersionUID = -7948036929987463857L;
    public JTextArea informationTextArea;
    public JButton okButton;


    protected void init()
    {
        setLayout(new GridBagLayout());

        okButton = new JButton("GSL_OK");

        informationTextArea = new JTextArea();
        informationTextArea.setLineWrap(true);
        informationTextArea.setWrapStyleWord(true);
        // Makes the text area look identical to a label
        informationTextArea.setRequestFocusEnabled(false);
        // Colours come from the look-and-feel's control entries, so the area matches the
        // surrounding panel.
        informationTextArea.setBackground(UIManager.getColor("control"));
        informationTextArea.setForeground(UIManager.getColor("controlText"));

        // With horizontal scrolling off and line wrap on, long text wraps to the pane width.
        JScrollPane scrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setViewportView(informationTextArea);

        // Weighty 100 against the button's 1 gives the scroll pane nearly all extra height.
        add(scrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 100.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 0, 10), 0, 0));
        add(okButton, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));

        setPreferredSize(new Dimension(300, 200));

    }


    /**
     * Resizing is allowed; extra space goes mainly to the text pane.
     */
    public boolean isResizable()
    {
        return true;
    }
}
