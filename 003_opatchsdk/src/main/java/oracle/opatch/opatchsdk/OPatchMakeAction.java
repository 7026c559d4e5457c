/*
 * Adapts a MakeAction to the OPatchAction interface by forwarding the name, description, text and
 * parent path to it.
 */
package oracle.opatch.opatchsdk;

import oracle.opatch.MakeAction;

public class OPatchMakeAction extends OPatchAction {
    
    private MakeAction ma = null ;
    
    private OPatchMakeAction()
    {
        
    }
    
    protected OPatchMakeAction(MakeAction ma)
    {
        this.ma = ma;
    }

    public String getActionName()
    {
        return ma.getActionName();
    }
    public String getActionDescription()
    {
        return ma.getActionDesc();
    }
    /**
     * Returns the same value as getRelativeParentFilePath: the MakeAction's parent path with an
     * empty base.
     */
    public String getRelativeChildPath()
    {
        return ma.getParentFilePath("");
    }
    public String getRelativeParentFilePath()
    {
        return ma.getParentFilePath("");
    }

    public String toString()
      {
          return ma.toString();
      }    
}
