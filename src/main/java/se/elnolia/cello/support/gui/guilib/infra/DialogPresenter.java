/*
 * Shows a presenter's view in a JDialog owned by the window that holds the parent presenter's
 * view, or with no owner when there is no parent. show builds the dialog, titles it from titleKey
 * and titleArgs, and opens it. Closing the window goes through stop(false), and hide closes and
 * disposes the dialog. updateTexts keeps the title in step with later locale changes.
 */
package se.elnolia.cello.support.gui.guilib.infra;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * The presenter of a dialog: its view is shown in a dialog owned by the window of the presenter
 * that started it, with a translated title. A modal dialog blocks the caller until it is closed.
 */
class DialogPresenter extends AbstractPresenter
{
    private boolean modal;
    private String titleKey;
    private Object[] titleArgs;
    private JDialog dialog;

    DialogPresenter(boolean modal, String titleKey, Object[] titleArgs)
    {
        this.modal = modal;
        this.titleKey = titleKey;
        this.titleArgs = titleArgs;
    }

    /**
     * Returns null because the dialog names no bundles of its own, so its texts come only from the
     * bundles its language manager inherits.
     */
    Resources getResources()
    {
        return null;
    }

    void updateTexts()
    {
        super.updateTexts();
        if (dialog != null)
        {
            dialog.setTitle(getLanguageManager().getString(titleKey, titleArgs));
        }
    }

    void show()
    {
        Window owner = getParent() == null ? null : SwingUtilities.getWindowAncestor(getParent().getViewContainer());
        dialog = new JDialog(owner, modal ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS);
        dialog.setTitle(getLanguageManager().getString(titleKey, titleArgs));
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter()
        {
            public void windowOpened(WindowEvent e)
            {
                visible();
            }

            // Closing goes through stop(false) rather than disposing the dialog directly, so the
            // controller may still keep the dialog open.
            public void windowClosing(WindowEvent e)
            {
                stop(false);
            }
        });
        dialog.setContentPane(createContentPanel());
        dialog.setResizable(getView().isResizable());
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
        // For a modal dialog this call blocks until hide makes the dialog invisible.
        dialog.setVisible(true);
    }

    void hide()
    {
        dialog.setVisible(false);
        dialog.dispose();
    }
}
