/*
 * Models the RAC propagation step as an OPatchState. setPresentForRac decides whether the step
 * applies and stores the detected RAC type in OPatchEnv, and getStateAssociateMessage later reads
 * that stored type to list the remote nodes.
 */
package oracle.opatch;

import oracle.opatch.opatchlogger.OLogger;

//Description          : State representing the RAC propagation phase
//----------------------------------------------------------------------------
class RACPropagationState extends OPatchState
{
    public RACPropagationState()
    {
        super(14,
                202,
                230,
                "RAC propagation",
                OLogger.INFO,
                false);
    }

    public void setPresentForRac(PatchObject po, GenericInventory inventory)
    {
        // present is reset first, so it ends true only for a patch that is not a no-op when
        // Rac.shouldPropagate agrees.
        present = false;

        Rac.RacType racType = null;
        if(OPatchEnv.isStandAloneHome())
        {
            racType = Rac.getInstance(null);
        }
        else
        {
            // Outside a stand-alone home, the inventory must be an OracleHomeInventory.
            OracleHomeInventory oracleHomeInventory = (OracleHomeInventory) inventory;
            OUIOracleHomeInfo homeInfo = oracleHomeInventory.getOUIOracleHomeInfo();
            racType = Rac.getInstance(homeInfo);
        }

        OPatchEnv.setRacType(racType);

        if(!po.isNoOp())
        {
            if(Rac.shouldPropagate(racType))
            {
                present = true;
            }
        }
    }

    protected String getStateAssociateMessage(String oracleHome,PatchObject patchObject)
    {
        StringBuffer buff = new StringBuffer("");
        // Depends on setPresentForRac having stored a RAC type; an empty node list returns an
        // empty string.
        Rac.RacType racType = OPatchEnv.getRacType();
        String [] remoteNodes = racType.getRemoteNodes();
        if (remoteNodes.length != 0) {
            buff.append("Patch the following nodes:\n");
            for (int i = 0; i < remoteNodes.length; i++)
                buff.append(remoteNodes[i] + "\n");
        }

        return buff.toString();
    }
}
