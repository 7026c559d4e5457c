package oracle.opatch.opatchsdk;

import oracle.opatch.fmwpatchverbs.AutomationElement;
import oracle.opatch.fmwpatchverbs.CommandActionEl;

/**
 * Command Action element.
 * This subclass provides necessary methods to invoke/execute
 * the command action defined in a deployable artifact instance.<br>
 *
 */

public class OPatchCommandAction extends OPatchAutomationAction
{
    protected CommandActionEl cael = null;

    /**
     * auto_el must be a CommandActionEl; any other element type throws ClassCastException here.
     */
    protected OPatchCommandAction(AutomationElement auto_el)
    {
        cael = (CommandActionEl) auto_el;
    }

    /**
     * Leaves cael null for subclasses to set. Until then, every accessor throws
     * NullPointerException.
     */
    protected OPatchCommandAction()
    {
    }

    /**
     * Denotes if this command action has to be run with root privileges.
     * @return true if the command has to be run as root.
     * @see CommandActionEl#isRunAsRoot()
     */
    public boolean isRunAsRoot()
    {
        return cael.isRunAsRoot();
    }

    /**
     * Returns the complete script path of the command to be run for this command action.
     * @return String containing the complete script path of the command.
     * @see CommandActionEl#getCompleteScriptPath()
     */
    public String getCompleteScriptPath()
    {
        return cael.getCompleteScriptPath();
    }

    /**
     * Returns the array of parameters that has to be passed to the command when the command associated with this command action
     * element is run.
     * @return Array of String objects representing each parameter.
     * @see CommandActionEl#getListOfParameters()
     */
    public String[] getListOfParameters()
    {
        // Returns whatever array the element gives, in the order the parameters are passed to the
        // command.
        return cael.getListOfParameters();
    }

    /**
     * Returns the string representation of this object.
     * @return String representation of this object.
     */
    public String toString()
    {
        return cael.toString();
    }
}
