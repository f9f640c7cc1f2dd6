package se.elnolia.cello.support.gui;

/**
 * The parameters that the OE client is started with: the LDN of an MO and the id of an action.
 */
public class DefaultParameterLDN {

    private Object[] parameters;

    /**
     * @param parameters the LDN first, the action id second.
     */
    public DefaultParameterLDN(Object[] parameters) {
        this.parameters = parameters;
    }

    public String getLDN() {
        return (String) parameters[0];
    }

    public String getActionId() {
        return (String) parameters[1];
    }
}
