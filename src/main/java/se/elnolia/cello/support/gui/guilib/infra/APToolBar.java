package se.elnolia.cello.support.gui.guilib.infra;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.TextAction;

/**
 * The tool bar of an application: the view's components, then cut, copy and paste buttons that
 * act on the text component that has or last had the focus.
 */
public class APToolBar extends JToolBar
{
    private static final long serialVersionUID = -3019441420788040581L;
    private JButton cutButton = button(new DefaultEditorKit.CutAction(), "GSL_CUT");
    private JButton copyButton = button(new DefaultEditorKit.CopyAction(), "GSL_COPY");
    private JButton pasteButton = button(new DefaultEditorKit.PasteAction(), "GSL_PASTE");

    APToolBar(AbstractApplicationView view)
    {
        setFloatable(false);
        JComponent[] comps = view.getToolBarComponents();
        for (int i = 0; comps != null && i < comps.length; i++)
        {
            add(comps[i]);
        }
        if (comps != null)
        {
            addSeparator();
        }
        add(cutButton);
        add(copyButton);
        add(pasteButton);
    }

    private static JButton button(TextAction action, String tag)
    {
        JButton button = new JButton(action);
        button.setText(tag);
        button.setToolTipText(tag);
        // The focus stays on the text the button acts on
        button.setFocusable(false);
        return button;
    }

    public JComponent getCutButton()
    {
        return cutButton;
    }

    public JComponent getCopyButton()
    {
        return copyButton;
    }

    public JComponent getPasteButton()
    {
        return pasteButton;
    }
}
