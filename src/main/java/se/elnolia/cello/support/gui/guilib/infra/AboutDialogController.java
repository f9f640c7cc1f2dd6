/*
 * Shows the application's information text in the About view once it is built, and closes the
 * dialog on OK through stopDialog, which first asks canStop.
 */
package se.elnolia.cello.support.gui.guilib.infra;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Controller of the About dialog: shows the application's information; OK closes.
 */
class AboutDialogController extends AbstractDialogController implements ActionListener
{
    protected void init()
    {
        AboutDialogView view = (AboutDialogView) getView();
        view.informationTextArea.setText(getApplication().getInformation());
        view.okButton.addActionListener(this);
    }

    public void actionPerformed(ActionEvent e)
    {
        stopDialog();
    }
}
