package se.elnolia.cello.support.mgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.EventListenerList;

import se.elnolia.cello.support.gui.guilib.comp.Log;
import se.elnolia.cello.support.gui.guilib.infra.AbstractDialogController;

/**
 * Controller class for the class UsernamePasswordDialog
 */
public class UsernamePasswordDialogController extends AbstractDialogController implements ActionListener{

	private UsernamePasswordDialogView view;
	/**
	 * These defaults stay until OK is pressed; Cancel leaves both values as they were.
	 */
	public String username = "anonymous";
	public String password = "anonymous";

	/**
	 * Maintain a list of event listeners for notifications.
	 */
	protected EventListenerList eventListenersList = new EventListenerList();

	/**
	 *  Initializes the controller.
	 * @see se.elnolia.cello.support.gui.guilib.infra.AbstractDialogController#init()
	 */
	protected void init() {
		// The view must be a UsernamePasswordDialogView, and listeners are wired only after the
		// cast.
		view = (UsernamePasswordDialogView)getView();
		view.okButton.setEnabled(true);
		setActionListeners();
		setButtonListeners();
	}

	/**
	 * @see se.elnolia.cello.support.gui.guilib.infra.AbstractDialogController#afterVisible()
	 * Does not execute any functionality at this moment 
	 */
	protected void afterVisible() {

	}

	/**
	 * Sets listeners/handlers for GUI components.
	 */
	private void setActionListeners() {
		view.username.setActionListener( this, "ENTERED_USERNAME" );
	}
	/**
	 * Add button listeners
	 */
	private void setButtonListeners() {
		// These command strings must match the ones tested in actionPerformed.
		view.okButton.setActionListener(this, "OK_PRESSED");
		view.cancelButton.setActionListener(this, "CANCEL_PRESSED");
	}

	/**
	 * Sets the text shown above the fields.
	 */
	public void setUpperInformativeText(String text){
		view.setUpperInformativeText(text);
	}
	/**
	 * Sets the text shown below the fields.
	 */
	public void setLowerInformativeText(String text){
		view.setLowerInformativeText(text);
	}

	/**
	 * Handles the dialog events and passes them on to the listeners.
	 */
	public void actionPerformed( ActionEvent event )
	{

		// The fields are set before listeners are notified, so a listener can read them. Every
		// event is re-sent with this controller as its source.
		if (event.getActionCommand().equals("OK_PRESSED")){
			Log.trace("Dialog-OK button pressed");
			// A null or empty field falls back to "anonymous", so the public fields are never
			// empty after OK.
			if(view.username.getValue() != null && !view.username.getValue().equals(""))
				username = view.username.getValue();
			else
				username = "anonymous";
			// Same fallback for the password.
			if(view.password.getValue() != null && !view.password.getValue().equals(""))
				password = view.password.getValue();
			else
				password = "anonymous";
			//Notify all event listeners
			notifyAll(new ActionEvent(this, event.getID(), event.getActionCommand()));
		}
		else if (event.getActionCommand().equals("CANCEL_PRESSED")){
			Log.trace("Dialog-Cancel button pressed");
			//Notify all event listeners
			notifyAll(new ActionEvent(this, event.getID(), event.getActionCommand()));
		}
		else if (event.getActionCommand().equals("ENTERED_USERNAME")){
			//Notify all event listeners
			notifyAll(new ActionEvent(this, event.getID(), event.getActionCommand()));
		}

	}

	/**
	 * Add an action listener.
	 */
	public void addActionListener(ActionListener aListener) {
		// EventListenerList stores class and listener in pairs, which is why notifyAll reads every
		// second entry, from the end.
		eventListenersList.add(ActionListener.class, aListener);
	}

	/**
	 * Remove an action listener.
	 */
	public void removeActionListener(ActionListener aListener) {
		// Removing a listener that was never added does nothing.
		eventListenersList.remove(ActionListener.class, aListener);
	}

	/**
	 * Notifies all event listeners
	 */
	public void notifyAll(ActionEvent aEvent) {
		// Guaranteed to return a non-null array
		Object[] listener = eventListenersList.getListenerList();
		// Notify the listeners last to first
		for (int i = listener.length-2; i >= 0; i-=2)
			((ActionListener)listener[i+1]).actionPerformed(aEvent);
	}

}
