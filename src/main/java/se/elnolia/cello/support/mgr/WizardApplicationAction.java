package se.elnolia.cello.support.mgr;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import se.elnolia.cello.support.gui.EmasGuilibMediator;
import se.elnolia.cello.support.gui.MainWindowController;
import se.elnolia.cello.support.gui.guilib.comp.Log;

/**
 * The action used to start wizard application.
 */
public class WizardApplicationAction extends AbstractAction {

	private static final long serialVersionUID = -7918892298287248650L;
	private String application;
	private String action;

	/**
	 * The ViewElement
	 */
	private EmasViewElementInterface element;

	/**
	 * Creates the action.
	 * @param action
	 * @param element the element that will be used. It is either the one chosen in the TopologiePanel or the element that it left in the WatchedLdnTable
	 */
	public WizardApplicationAction(String action, EmasViewElementInterface element) {
		// element must not be null. The name comes from "<action>.tag" and the application from
		// "<action>.application".
		this.action = action;
		this.element = element;
		putValue(Action.NAME, element.getProperty(action+".tag"));
		this.application = element.getProperty(action+".application");
		// A missing application is only logged here; actionPerformed then does nothing.
		if (application == null) {
			Log.logError("Parse error: property " + action+".application" + " is null");
		}
	}

	/**
	 * Starts the application with the LDN and the view element.
	 */
	public void actionPerformed(ActionEvent event) {
	    if (application == null) {
	        Log.logError("Application not defined!");
	        return;
	    }
		// The DN is read when the action runs. The parameters are name/value pairs.
		String ldn = element.getDN();
		Object[][] parameters = new Object[][] {
			    {"LDNLIST", ldn},
			    {"VIEWELEMENT", element}
		};
		MainWindowController mainWindow = EmasGuilibMediator.getReference().getMainWindowReference();
		mainWindow.startApplication(application, parameters, false);
	}
}
