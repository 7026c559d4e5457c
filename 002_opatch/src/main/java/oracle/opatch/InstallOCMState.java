package oracle.opatch;

import java.io.File;

import oracle.opatch.opatchlogger.OLogger;

/**
 * The class for representing operation state for bootstrapping ocm
 * libraries.
 */
class InstallOCMState extends OPatchState
{
    public InstallOCMState()
    {
        // very late state.
        super(21,
              90,
              90,
              "Install OCM",
              OLogger.CONFIG,
              false);
    }

    public void setPresentForOCM(PatchObject po, GenericInventory gInv)
    {
        // Reset first so that every early return below leaves the state absent.
        this.present = false;

        String oracleHomePath = OPatchEnv.getOracleHome();

        // if this is an SDK call then just return from here.
        if(OPatchEnv.isOPatchSDKMode())
        {
            return;
        }

        // homes with patching model code 2 need no OCM installation
        int homePatchingModel = PatchingModel.returnModelCode(oracleHomePath);
        if(homePatchingModel == PatchingModel.SNOWBALL_MODEL_CODE)
        {
            return;
        }

        // The Oracle Home check runs first; the middleware check below may overwrite its result.
        present = shouldDoOCMInstallation(oracleHomePath, false);

        if(Rules.shouldDoMiddlewareHomeOCM())
        {
            // This amounts to "home not configured in middleware, or home check negative". When
            // both the home needs it and the home check said yes, present stays true.
            if(!SCM.needToConfigureOHInMiddleware(gInv) ||
                ( SCM.needToConfigureOHInMiddleware(gInv) && !present) )
            {
                String mwHome = OPatchFmwEnv.getMwHome();
                // With middleware home /mw this checks /mw/utils.
                String parentCCR = mwHome + File.separator + "utils";
                present = shouldDoOCMInstallation(parentCCR, true);
            }
        }
    }
    
    protected String getStateAssociatedMessage(
            String oracleHome,
            PatchObject po)
    {
        StringBuffer buff = new StringBuffer("");
        buff.append("Install OCM from the perspective of "
                    + "a Middleware Home and Oracle Home.");
        return buff.toString();
    }

    private boolean shouldDoOCMInstallation(String oracleHomePath, boolean isMwInstall)
    {
        //if this is an EBS home other than middleware then just return from here.
        if(SCM.isEBSHome(oracleHomePath) && !isMwInstall)
        {
            return false;
        }

        String curWorkDir = System.getProperty("OPatch.RUNNING_DIR");

        // An unset or empty running directory falls back to the home path.
        if(curWorkDir == null || curWorkDir.equals(""))
        {
             curWorkDir = oracleHomePath;
        }

        // if not platform specific SCM binary,
        // return from here. There is no need to do anything
        if(!SCM.isPlatformSpecific(curWorkDir, oracleHomePath))
        {
            return false;
        }
        else //check if generic SCM binary is present. If yes do not install
                    //OCM
        {
            StringBuffer buff = new StringBuffer(curWorkDir);
            // The OPatch segment is added only when the running directory is the home itself. Home
            // /oh with no running dir checks /oh/OPatch/ocm/generic.zip; running dir /r checks
            // /r/ocm/generic.zip.
            if(curWorkDir.equals(oracleHomePath))
            {
                buff.append(File.separator).append("OPatch");
            }

            buff.append(File.separator).append("ocm");
            buff.append(File.separator).append("generic.zip");

            // file obj representing the generic binary.
            File f = new File(buff.toString());
            
            // A directory named generic.zip does not count as the generic binary.
            if(f.exists() && !f.isDirectory())
            {
                return false;
            }

            return true;
        }
    }
}
