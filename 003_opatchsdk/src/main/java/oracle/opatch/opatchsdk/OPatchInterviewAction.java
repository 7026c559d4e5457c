/*
 * Exposes one interview element of an automation action by delegating to an InterviewEl cast from
 * the given AutomationElement. That element supplies the question, key, default value and the mask
 * and required flags. setDefaultValue writes through to the same element, and clone builds a new
 * action around a clone of it.
 */
package oracle.opatch.opatchsdk;

import oracle.opatch.fmwpatchverbs.AutomationElement;
import oracle.opatch.fmwpatchverbs.InterviewEl;

public class OPatchInterviewAction extends OPatchAutomationAction implements
        Cloneable {

    protected InterviewEl in = null;

    /**
     * The cast throws ClassCastException unless the element passed in is an InterviewEl.
     */
    protected OPatchInterviewAction(AutomationElement auto_el)
    {
        super();
        in = (InterviewEl)auto_el;
    }

    public boolean isMask(){
        return in.getMaskValue();
    }
    public String getQuestionValue(){
        return in.getQuestionValue();
    }
    public String getKey(){
        return in.getKeyValue();
    }
    public String getDefaultValue(){
        return in.getDefaultValue();
    }

    protected void setDefaultValue(String defValue){
        in.setDefaultValue(defValue);
    }

    public boolean isRequired(){
        return in.getRequiredValue();
    }

    public String toString()
    {
        return in.toString();
    }

    /**
     * The copy shares nothing with this action except what InterviewEl.clone itself shares.
     */
    public Object clone()
    {
       InterviewEl myIn = new InterviewEl();
       myIn =(InterviewEl)in.clone();
       // create a clone of this opatch interview action object
       OPatchInterviewAction myInterAction = new OPatchInterviewAction(myIn);
       return myInterAction;
    }

}
