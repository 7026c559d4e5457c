/*
 * Wraps a lifecycle action element, exposing its dependency list and action type. It renders the
 * element as text with the Oracle home filled in.
 */
package oracle.opatch.opatchsdk;

import java.util.ArrayList;

import oracle.opatch.fmwpatchverbs.AutomationElement;
import oracle.opatch.fmwpatchverbs.LifecycleActionEl;

public class OPatchLifeCycleAction extends OPatchFAAutomationAction implements
        Cloneable {

    protected LifecycleActionEl lael = null;

    protected OPatchLifeCycleAction(AutomationElement auto_el) {
        super(auto_el);
        // The cast goes through Object, so a mismatched element type fails only at run time with
        // ClassCastException.
        this.lael = (LifecycleActionEl) (Object) auto_el;
    }

    public ArrayList getDependencyList() {
        return this.lael.getDependencyList();
    }

    public String getActionType() {
        return this.lael.getLifeCycleActionType();
    }

    /**
     * Replaces every %ORACLE_HOME% placeholder only when a non-empty home is set. For example,
     * home /u01/oh turns %ORACLE_HOME%/bin into /u01/oh/bin.
     */
    public String toString() {
        String strOutput = this.lael.toString();
        // replace %ORACLE_HOME% with the Oracle home, if set
        String oh = this.getOracleHome();
        if (oh != null && !oh.equals(""))
            strOutput = strOutput.replace("%ORACLE_HOME%", oh);
        return strOutput;
    }

    /**
     * super.clone makes the copy, then a cloned element replaces the copied reference so the two
     * actions hold separate elements.
     */
    public Object clone() {
        OPatchLifeCycleAction lObject = (OPatchLifeCycleAction) super.clone();
        LifecycleActionEl lCycle = new LifecycleActionEl();
        lCycle = (LifecycleActionEl) this.lael.clone();
        // give the copied object its own element
        lObject.lael = lCycle;
        return lObject;
    }

}
