package se.elnolia.cello.support.mgr;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import se.elnolia.cello.support.gui.EmasGuilibMediator;
import se.elnolia.cello.support.gui.ErrorDialog;
import se.elnolia.cello.support.gui.MainWindowController;

/**
 * The action used to start OE and show an MO action in it.
 * The LDN is either given directly or taken from a view element.
 * 
 */
public class OEShowOperationAction extends AbstractAction {

	/**
	 * Serialized instances from other builds deserialize only while this value stays the same.
	 */
	private static final long serialVersionUID = -1017760882660903677L;

	private String application;

	/**
	 * The ViewElement
	 */
	private EmasViewElementInterface element;

	/**
	 * The method started in OE.
	 */
	private String method_in_oe = "ShowActionInOE";

	/**
	 * The name of the jar file that is used as classpath.
	 */
	private String codebase_jarfile = "OE_Combined_signed.jar";

	/**
	 * The class name that handles the incoming parameters
	 */
	private String parameterClass = "se.elnolia.cello.support.gui.DefaultParameterLDN";

	/**
	 * The name of the application that is started
	 */
	private String application_name = "oe.client.OeLaunch";
	/**
	 * The LDN of the MO when it is given directly
	 */
	private String ldn = "";

	/**
	 * The id of the MO action to show
	 */
	private String actionId = "";

	/**
	 * True if LDN has been specified and no EmasViewElement exist
	 */
	private boolean ldnSpecified = false;

	/**
	 * Creates the action.
	 * 
	 * @param anLDN			The LDN hard coded
	 * @param anMoActionId
	 */
	public OEShowOperationAction(String anLDN, String anMoActionId) {
		// A null action id keeps the empty default.
		if(null != anMoActionId)
			actionId = anMoActionId;
		// A null LDN leaves ldnSpecified false, and with no element set, running the action then
		// only shows an error dialog.
		if(null != anLDN){
			ldn = anLDN;
			ldnSpecified = true;
		}
	}

	/**
	 * @param actionTag 
	 * @param element the element that will be used. It is either the one chosen in the TopologiePanel or the element that it left in the WatchedLdnTable
	 */

	public OEShowOperationAction(String actionTag, EmasViewElementInterface element) {
		// element must not be null. The menu name comes from the "<actionTag>.tag" property and
		// the action id from "<actionTag>.actionId".
		this.element = element;
		putValue(Action.NAME, element.getProperty(actionTag+".tag"));
		actionId = element.getProperty(actionTag+".actionId");

	}

	/**
	 * Starts OE with the LDN and the action id.
	 */
	public void actionPerformed(ActionEvent event) {
		Object[] parameters = new Object[2];

		String ldnString = ldn;

		// An LDN given directly takes precedence over the element's DN.
		if(!ldnSpecified){
			if(null == element){
				ErrorDialog errDia = ErrorDialog.create
				(EmasGuilibMediator.getReference().getMainWindowReference().getView(),
						"The properties window with the action could not be opened.\n" +
						"No LDN was specified for the MO.",null);
				errDia.setModal(true);
				errDia.show();
				return;
			}
			// The DN is read when the action runs, so it follows the element's current state.
			ldnString = element.getDN();
		}

		// The LDN goes first and the action id second.
		parameters[0] = ldnString;
		parameters[1] = actionId;
		MainWindowController mainWindow = EmasGuilibMediator.getReference().getMainWindowReference();
		mainWindow.startOE(method_in_oe, codebase_jarfile,parameterClass,
				application_name, parameters);

	}

	/**
	 * @param anLdn the ldn to set
	 */
	public void setLDN(String anLdn){
		// A null or blank LDN only clears the flag; the old ldn value stays but is no longer used.
		if(null == anLdn || anLdn.trim().equals(""))
			ldnSpecified = false;
		else{
			ldn = anLdn;
			ldnSpecified = true;
		}
	}

	/**
	 * @param anMoActionId the moActionId to set
	 */
	public void setMoActionId(String anMoActionId) {
		if(null != anMoActionId)
			this.actionId = anMoActionId;
	}
}
