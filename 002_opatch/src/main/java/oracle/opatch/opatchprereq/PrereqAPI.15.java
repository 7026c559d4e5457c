package oracle.opatch.opatchprereq;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import oracle.opatch.Applicable;
import oracle.opatch.GenericInventory;
import oracle.opatch.InstalledComponent;
import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchSession;
import oracle.opatch.OPatchSessionHelper;
import oracle.opatch.OracleHomeInventory;
import oracle.opatch.PatchAction;
import oracle.opatch.PatchComponent;
import oracle.opatch.PatchComponentHigherVersionFound;
import oracle.opatch.PatchComponentMissing;
import oracle.opatch.PatchComponentMissingLang;
import oracle.opatch.PatchObject;
import oracle.opatch.PrereqSession;
import oracle.opatch.UpdateComponent;
import oracle.opatch.opatchlogger.OLogger;

/**
 * Static prerequisite checks for patching an Oracle home. Each check returns a PrereqResult that
 * is PASSED, FAILED or NOT_EXECUTED. Failures add details and the check keeps going, so one result
 * can report several problems.
 */
public class PrereqAPI
{

    /**
     * to create a SQL file required to check for db status.
     */

    private static String createSQLFileForStatusCheck(String oracleHomePath)
    {
        // The file is written into the patch storage directory of the given home, under the fixed
        // name db_status.sql.
        StringBuffer buff = new StringBuffer(
            OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath));
        buff.append(File.separator);
        buff.append("db_status.sql");

        StringBuffer cmds = new StringBuffer();
        cmds.append("select * from dual");
        cmds.append(";\nexit;\n");
        try {
            File f = new File(buff.toString());
            // createNewFile does nothing if the file already exists. The second check turns a file
            // that still does not exist into an unchecked error that names the path.
            if( !f.exists()){
                f.createNewFile();
            }

            if (!f.exists()) {
                throw new RuntimeException("Cannot create \"" +
                    buff.toString() + "\"");
            }
            // FileWriter truncates an existing file, so after each call it holds exactly the query
            // and the exit statement.
            FileWriter fw = new FileWriter(f);
            fw.write(cmds.toString());
            fw.close();
        } catch (IOException e) {
            // I/O failures are rethrown unchecked, with the IOException as the cause.
            RuntimeException re = new RuntimeException(e);
            throw re;
        }
        return buff.toString();
    }

    public static PrereqResult checkOPatchMinVersionRequirement(
        String oracleHomePath,
        PatchObject     [] patchObjects

    )
    {
        PrereqResult resObj = new PrereqResult();

        // Uses the caller version from OPatchEnv as the version to check against.
        resObj =  checkOPatchMinVersionRequirement(oracleHomePath,
                                                   patchObjects,
                                                   OPatchEnv.getCallerVersion()
                                                   );
        return resObj;
    }

    /**
     * Only a RuntimeException from checkMinOPatchVersions turns into FAILED, with its message as
     * detail. Other throwables propagate to the caller.
     */
    public static PrereqResult checkOPatchMinVersionRequirement(String oracleHomePath,
                                                                PatchObject[] patchObjects,
                                                                String version)
    {
        StringBuffer buff =
            new StringBuffer(
                "PrereqAPI::checkOPatchMinVersionRequirement()");
        OLogger.debug(buff);

        PrereqResult resObj = new PrereqResult();

        try
        {
            OPatchSessionHelper.checkMinOPatchVersions(patchObjects, version);
        }
        catch(RuntimeException e)
        {
            resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
            resObj.addDetail(e.getMessage());
        }


        // A result not set to FAILED above is marked PASSED.
        if(resObj.getResult() != PrereqResult.ExecuteStatus.FAILED)
        {
            buff=new StringBuffer("\nAll patches can be applied using this OPatch.");
            OLogger.verbose(OPatchSession.PREREQ, buff);
            resObj.setResult(PrereqResult.ExecuteStatus.PASSED);

            OLogger.debug(
                                new StringBuffer("Prereq " +
                                    "checkOPatchMinVersionRequirement" +
                                " Passed"));
        }
        return resObj;
    }

    /**
     * This API is used to check whether all the components required by patchset
     * update are present in the oracle home inventory.
     */


    public static PrereqResult checkPatchsetUpdateComponents(String oracleHomePath,
                                                             PatchObject[] patchObjects)

    {
        StringBuffer buff =
            new StringBuffer(
                "PrereqAPI::checkPatchsetUpdateComponents()");
        OLogger.debug(buff);

        /*
         * First to check if this is not a Stand Alone Home.
         * If this is a Stand Alone Home, then return NOT_EXECUTED
         */

        PrereqResult standAloneResObj = new PrereqResult();
        standAloneResObj = checkStandAloneHome(oracleHomePath);

        // checkStandAloneHome returning PASSED means the home is stand-alone. In that case this
        // check is reported as NOT_EXECUTED, not PASSED.
        if (standAloneResObj.getResult() == PrereqResult.ExecuteStatus.PASSED)
        {
            standAloneResObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);

            buff = new StringBuffer("This Prereq is not applicable on a Stand Alone Home");

            standAloneResObj.addDetail(buff.toString());

            return standAloneResObj;
        }

        PrereqResult resObj = new PrereqResult();

        if (patchObjects==null)
        {
            buff =
                new StringBuffer("PatchObject Array is null");
            resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
            resObj.addDetail(buff.toString());
        }

        /*
         * First check if the environment is propr to apply the patches.
         * If the patchset update is compatible to the installed patches
         * or not
         */

        PrereqResult isCompat = new PrereqResult();
        isCompat = checkPatchsetUpdateCompatible(oracleHomePath,
                                          patchObjects);

        // If the compatibility check did not run or failed, its result is returned as is. Any
        // detail already recorded in resObj is dropped.
        if (isCompat.getResult() ==
            PrereqResult.ExecuteStatus.NOT_EXECUTED ||
            isCompat.getResult() ==
            PrereqResult.ExecuteStatus.FAILED
           ) {
            return isCompat;
        }

        GenericInventory genericInventory = null;
        try {
            // Any Throwable from fetching the inventory, Errors included, gives NOT_EXECUTED
            // rather than FAILED. The Throwable itself is kept as the detail.
            genericInventory = PrereqSession.getGenericInventory(oracleHomePath);
        } catch (Throwable t) {
            resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
            OLogger.debug(new StringBuffer("Throwable occured: " +
                t.getMessage()));
            resObj.addDetail(t);
            return resObj;
        }

        genericInventory.
            getInstalledComponents();

        // to check all the components in all the Patchset Updates
        for (int i = 0; i < patchObjects.length; i++)
        {

            // to be executed only for Patchset Updates
            if (patchObjects[i].getPatchInventory().isMiniPatchSet())
            {

                // get all the update components of the patch
                ArrayList updateComp = patchObjects[i].getPatchInventory().getUpdateCompsList();
                // The list entries are cast to UpdateComponent. Any other type throws
                // ClassCastException.
                UpdateComponent[] uc = new UpdateComponent[updateComp.size()];
                for (int j=0; j<updateComp.size(); j++)
                {
                    UpdateComponent upObj = (UpdateComponent)updateComp.get(j);
                    uc[j] = upObj;
                }
                // Each Patch Set Update is checked on its own. A failure records that patch's ID
                // and the loop continues, so missing components for every update are reported
                // together.
                try
                {
                    /* just call haveComponents().
                     * Don't need to use the return values as
                     * it throws a RuntimeException here only if some
                     * components are missing.
                     */
                   genericInventory.
                       haveComponents(uc);
                }
                catch(RuntimeException e)
                {
                    resObj.setResult(PrereqResult.ExecuteStatus.FAILED);

                    OLogger.debug(new StringBuffer("Exception occurred " +
                        e.getMessage()));
                    resObj.addDetail("\nPatch Set Update " +
                                     patchObjects[i].getPatchID() +
                                     ": " + e.getMessage() +
                                     "\n");
                }

                boolean isAnyUpdateComp=false;
                boolean checkZeroComp = false;

                for (int j=0; j<updateComp.size(); j++)
                {
                    UpdateComponent upObj = (UpdateComponent)updateComp.get(j);
                    if (upObj.isIncluded())
                    { isAnyUpdateComp=true; }
                }

                if(!isAnyUpdateComp && checkZeroComp)
                {
                    buff = new StringBuffer("Patch Set Update \""+
                                        patchObjects[i].getPatchID() +
                                        "\": There are zero components " +
                                        "to be upgraded in the Oracle Home.\n" +
                                        "Patchset Update requires component version upgrade.\n");
                    resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
                    resObj.addDetail(buff.toString());
                }
            }
        }

        // PASSED only if no Patch Set Update recorded a failure above.
        if (resObj.getResult() != PrereqResult.ExecuteStatus.FAILED )
        {
            buff=new StringBuffer("\nAll the components to be upgraded can be done successfully.");
            OLogger.verbose(OPatchSession.PREREQ, buff);
            resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
            OLogger.debug(
                    new StringBuffer(
                        "Prereq checkPatchsetUpdateComponents Passed"));
        }
        return resObj;
    }

    /**
     *    checks all the required components whether it is patchable or not
     *
     */
    public static PrereqResult checkComponents(String
                                               oracleHomePath,
                                               PatchObject patchObject,
                                               Vector includedPC)
        throws NoOpPatchException
    {
        // Splits the patch's required and optional components into present and problem entries.
        // Present ones go to includedPC. Missing, higher-version or language-less required
        // components make the result FAILED. The same problems in optional components only exclude
        // the component, mark its applicable actions as apply-failed, and print a notice. Throws
        // NoOpPatchException when nothing would be applied.
        StringBuffer buff = new StringBuffer("PrereqAPI::checkComponents()");
        OLogger.debug(buff);
        PrereqResult resObj = new PrereqResult();

        PatchComponent[] presentReqComponents = null;
        PatchComponent[] presentOptComponents = null;
        boolean compMissing = false;
        String msg = "";

        GenericInventory genericInventory = null;
        try {
            genericInventory = PrereqSession.getGenericInventory(oracleHomePath);
        } catch (Throwable t) {
            resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
            OLogger.debug(new StringBuffer("Throwable occured: " +
                t.getMessage()));
            // Unlike the other checks, only the message is kept as detail here, not the Throwable.
            resObj.addDetail(t.getMessage());
            return resObj;
        }
        InstalledComponent[] installedComponents = null;

        installedComponents = genericInventory.getInstalledComponents();
        PatchComponent[] requiredComponents = patchObject.
            getRequiredPatchComponents();
        PatchComponent[] optionalComponents = patchObject.
            getOptionalPatchComponents();
        buff =
            new StringBuffer(
                "PrereqAPI::checkComponents searches for required compoments.");
        OLogger.debug(buff);

        // Each returned entry is either the component itself or a marker type describing why it
        // cannot be patched.
        presentReqComponents = genericInventory.haveComponents(
            requiredComponents,
            patchObject.getPatchInventory().isMiniPatchSet());

        // check if all the required components are present in OracleHome
        int missingReqCount = 0;
        StringBuffer missingComps = new StringBuffer();
        StringBuffer missingLangs1 = new StringBuffer();
        StringBuffer missingLangs = new StringBuffer();
        boolean langNotSupported = false;
        for (int i = 0; i < presentReqComponents.length; i++)
        {
            Object obj = presentReqComponents[i];
            // PatchComponentMissingLang is tested before PatchComponentMissing. An entry that
            // matches both types is therefore reported as a language gap, not as a missing
            // component.
            if ((obj instanceof PatchComponentMissingLang))
            {
                PatchComponentMissingLang pcMissingLang =
                    (PatchComponentMissingLang) obj;
                String name = pcMissingLang.getName();
                String ver = pcMissingLang.getVersion();
                String lang = pcMissingLang.getLanguage();
                String desc = "";
                // The description stays empty when no installed component has an ID equal to the
                // component name.
                for (int j = 0; j < installedComponents.length; j++)
                {
                    if (installedComponents[j].getID().equals(name))
                    {
                        desc = installedComponents[j].getName();
                        break;
                    }
                }

                OLogger.println("Languag(es) supported by component \"" + name
                    + "\", version \"" + ver + "\" are " +
                    pcMissingLang.getSupportedLangs().toString());

                buff = new StringBuffer("Req. Comp present but has no language support for the patch: ");
                buff.append(name);
                buff.append(", ");
                buff.append(ver);
                buff.append(", ");
                buff.append(lang);
                OLogger.debug(buff);

                // The first entry opens with "[ " and later ones with ", [ ". For two language
                // gaps this gives "[ a (A), 1.0 ], [ b (B), 2.0 ]".
                if (langNotSupported==false)
                    missingLangs.append("[ ");
                else
                    missingLangs.append(", [ ");

                missingLangs.append(name);
                missingLangs.append(" (");
                missingLangs.append(desc);
                missingLangs.append("), ");
                missingLangs.append(ver);
                missingLangs.append(" ]");
                // This list has no separator between entries, for example "[fr (French)][de
                // (German)]". The display name follows the JVM default locale.
                missingLangs1.append("[");
                missingLangs1.append(lang);
                missingLangs1.append(" (");
                missingLangs1.append(new Locale(lang).getDisplayLanguage());
                missingLangs1.append(")]");
                langNotSupported = true;
                missingReqCount++;
            } else if( (obj instanceof PatchComponentMissing) ){
                PatchComponentMissing pcMissing
                    = (PatchComponentMissing) obj;
                missingReqCount++;
                String missingName = pcMissing.getName();
                String missingVer  = pcMissing.getVersion();
                buff = new StringBuffer("Req. comp. not in OH inventory: ");
                buff.append(missingName);
                buff.append(", ");
                buff.append(missingVer);
                OLogger.debug(buff);

                // Missing and higher-version entries share one list and one first-entry flag. For
                // example, "[ a, 1.0 ] , [ b, 2.0, higher version 3.0 found. ] ".
                if( compMissing == false )
                    missingComps.append("[ ");
                else
                    missingComps.append(", [ ");

                missingComps.append(missingName);
                missingComps.append(", ");
                missingComps.append(missingVer);
                missingComps.append(" ] ");
                compMissing = true;
            } else if ((obj instanceof PatchComponentHigherVersionFound)){
                PatchComponentHigherVersionFound pcHigher =
                    (PatchComponentHigherVersionFound) obj;
                missingReqCount++;
                String missingName = pcHigher.getName();
                String missingVer  = pcHigher.getVersion();
                String higherVer   = pcHigher.getHigerVersion();
                buff = new StringBuffer("Found a higher component in OH inventory: ");
                buff.append(missingName);
                buff.append(", ");
                buff.append(missingVer);
                OLogger.debug(buff);

                if( compMissing == false )
                    missingComps.append("[ ");
                else
                    missingComps.append(", [ ");

                missingComps.append(missingName);
                missingComps.append(", ");
                missingComps.append(missingVer);
                missingComps.append(", higher version ");
                missingComps.append(higherVer);
                missingComps.append(" found. ] ");
                compMissing = true;
            }
            else {
                // Any entry that is not one of the three marker types is cast to PatchComponent
                // and appended to includedPC. Another type would throw ClassCastException here.
                // includedPC belongs to the caller and is only appended to, never cleared.
                includedPC.add((PatchComponent)obj);
            }
        } // end of for loop

        // Missing components and missing language support can both be present. The result then
        // carries two separate details.
        if( compMissing == true){
            buff = new StringBuffer("Patch "+ patchObject.getPatchID()
                                                            + ": "
                                                            + "Required "
                                + "component(s) missing : ");
            buff.append(missingComps.toString());
            OLogger.debug(buff);
            resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
            resObj.addDetail(buff.toString());
        }
        if (langNotSupported)
        {
            buff =
                    new StringBuffer("Patch "+ patchObject.getPatchID()
                                                                + ": "
                                                                + "Required "
                                    + "component(s) "+
                                    missingLangs.toString() + " present, but "+
                                    "no language support: ");
                buff.append("language required but not installed = " +
                missingLangs1.toString() + "");
                OLogger.debug(buff);
                resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
                resObj.addDetail(buff.toString());
        }

        buff =
            new StringBuffer(
                "PrereqAPI::checkComponents searches for optional compoments.");
        OLogger.debug(buff);

        // Optional components are checked even when the required check already failed, so their
        // exclusion side effects still happen.
        presentOptComponents = genericInventory.haveComponents(
            optionalComponents,
            patchObject.getPatchInventory().isMiniPatchSet());

        // check if all the optional components are there, then only apply them
        // NOte: if any one of the optional component  is missing/older then skip it
        int missingOptCount = 0;
        StringBuffer missingOptionalComps = new StringBuffer();
        boolean hasMissingOptComp = false;
        // The language flags and buffers from the required pass are reset, so optional messages do
        // not repeat required entries.
        langNotSupported = false;
        missingLangs.setLength(0);
        missingLangs1.setLength(0);
        for (int i = 0; i < presentOptComponents.length; i++)
        {
            Object obj = presentOptComponents[i];
            if ((obj instanceof PatchComponentMissingLang))
            {
                PatchComponentMissingLang pcMissingLang =
                    (PatchComponentMissingLang) obj;
                String name = pcMissingLang.getName();
                String ver = pcMissingLang.getVersion();
                String lang = pcMissingLang.getLanguage();
                String desc = "";
                for (int j = 0; j < installedComponents.length; j++)
                {
                    if (installedComponents[j].getID().equals(name))
                    {
                        desc = installedComponents[j].getName();
                        break;
                    }
                }

                OLogger.println("Languages supported by component \"" + name
                    + "\", version \"" + ver + "\" are " +
                    pcMissingLang.getSupportedLangs().toString());

                buff = new StringBuffer("Optional. Comp present but has no language support for the patch: ");
                buff.append(name);
                buff.append(", ");
                buff.append(ver);
                buff.append(", ");
                buff.append(lang);
                OLogger.debug(buff);

                if (langNotSupported==false)
                    missingLangs.append("[ ");
                else
                    missingLangs.append(", [ ");

                missingLangs.append(name);
                missingLangs.append(" (");
                missingLangs.append(desc);
                missingLangs.append("), ");
                missingLangs.append(ver);
                missingLangs.append(" ]");
                missingLangs1.append("[");
                missingLangs1.append(lang);
                missingLangs1.append(" (");
                missingLangs1.append(new Locale(lang).getDisplayLanguage());
                missingLangs1.append(")]");
                langNotSupported = true;
                missingOptCount++;

                // Indexing optionalComponents by i assumes haveComponents returns one entry per
                // input component, in the same order. If that stops holding, the wrong component
                // gets excluded.
                PatchComponent pc = optionalComponents[i];

                // Exclusion and apply-failed marking change the shared PatchComponent and
                // PatchAction objects, so they last beyond this call. Only actions that are
                // Applicable are marked; other action types are left alone.
                pc.setExcluded();

                PatchAction[] filteredActions = patchObject.
                    getPatchActionsForComponent(pc);
                for (int j = 0; j < filteredActions.length; j++)
                {
                    PatchAction pa = filteredActions[j];
                    if (pa instanceof Applicable)
                    {
                        pa.setApplyFailed();
                    }
                }
            } else if (obj instanceof PatchComponentMissing)
            {
                PatchComponentMissing pcMissing
                    = (PatchComponentMissing) obj;
                missingOptCount++;
                String missingName = pcMissing.getName();
                String missingVer = pcMissing.getVersion();
                buff = new StringBuffer("Opt. comp. not in OH inventory: ");
                buff.append(missingName);
                buff.append(", ");
                buff.append(missingVer);
                OLogger.debug(buff);

                if (hasMissingOptComp == false)
                    missingOptionalComps.append("[ ");
                else
                    missingOptionalComps.append(", [ ");

                missingOptionalComps.append(missingName);
                missingOptionalComps.append(", ");
                missingOptionalComps.append(missingVer);
                missingOptionalComps.append(" ] ");
                hasMissingOptComp = true;

                PatchComponent pc = optionalComponents[i];

                pc.setExcluded();

                PatchAction[] filteredActions = patchObject.
                    getPatchActionsForComponent(pc);
                for (int j = 0; j < filteredActions.length; j++)
                {
                    PatchAction pa = filteredActions[j];
                    if (pa instanceof Applicable)
                    {
                        pa.setApplyFailed();
                    }
                }
            } else if ((obj instanceof PatchComponentHigherVersionFound))
            {
                PatchComponentHigherVersionFound pcHigher =
                    (PatchComponentHigherVersionFound) obj;
                missingOptCount++;
                String missingName = pcHigher.getName();
                String missingVer = pcHigher.getVersion();
                String higherVer = pcHigher.getHigerVersion();
                buff = new StringBuffer(
                    "Found a higher component in OH inventory: ");
                buff.append(missingName);
                buff.append(", ");
                buff.append(missingVer);
                OLogger.debug(buff);

                if (hasMissingOptComp == false)
                    missingOptionalComps.append("[ ");
                else
                    missingOptionalComps.append(", [ ");

                missingOptionalComps.append(missingName);
                missingOptionalComps.append(", ");
                missingOptionalComps.append(missingVer);
                missingOptionalComps.append(", higher version ");
                missingOptionalComps.append(higherVer);
                missingOptionalComps.append(" found. ] ");
                hasMissingOptComp = true;

                PatchComponent pc = optionalComponents[i];

                pc.setExcluded();

                PatchAction[] filteredActions = patchObject.
                    getPatchActionsForComponent(pc);
                for (int j = 0; j < filteredActions.length; j++)
                {
                    PatchAction pa = filteredActions[j];
                    if (pa instanceof Applicable)
                    {
                        pa.setApplyFailed();
                    }
                }

            } else
            {
                includedPC.add((PatchComponent) obj);
            }
        } // end of for loop

        // Optional problems never change the result. The notice is printed only when the session
        // type is not "util", compared without regard to case.
        if (hasMissingOptComp == true)
        {
            buff = new StringBuffer("Patch " + patchObject.getPatchID()
                + ": " + "Optional "
                + "component(s) missing : ");
            buff.append(missingOptionalComps.toString());
            if(!OPatchEnv.getSessionType().equalsIgnoreCase("util")){
                OLogger.printlnInNonAPIMode(buff.toString());
            }
        }
        if (langNotSupported)
        {
            buff =
                    new StringBuffer("Patch " + patchObject.getPatchID()
                + ": " + "Optional " +
                "component(s) " +
                missingLangs.toString() + " present but no language support: ");
            buff.append("language required but not installed = " +
                missingLangs1.toString() + "");
            if(!OPatchEnv.getSessionType().equalsIgnoreCase("util")){
                OLogger.printlnInNonAPIMode(buff.toString());
            }
        }

        // The NO-OP test runs after the required-component result is built and after optional
        // components are excluded. The exception therefore replaces a FAILED result, and those
        // exclusions stay in place. For example, with 0 required and 3 optional components of
        // which 3 are missing or lack a language, 3 - 3 = 0 and the patch is rejected. Zero
        // required and zero optional components also gives 0.
        if (requiredComponents.length == 0 &&
            ( (optionalComponents.length - missingOptCount) == 0))
        {
            buff =
                new StringBuffer("Patch has 0 required components. ");
            buff.append("And all the optional components are missing.\n");
            buff.append("So, it is termed as NO-OP patch.");
            OLogger.debug(buff);
            throw new NoOpPatchException(
                "Patch has no applicable components. ");
        }

        // PASSED unless a required component problem set FAILED above.
        if (resObj.getResult() != PrereqResult.ExecuteStatus.FAILED)
        {
            resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
            OLogger.debug(
                                new StringBuffer("Prereq " +
                                    "checkComponents" +
                                " Passed"));
        }

        return resObj;
    }




    /**
     *    checks all the optional components whether it is patchable or not
     */
    protected static PrereqResult checkOptionalComponents(String oracleHomePath,
                                                    PatchObject patchObject,
                                                    Vector includedPC)
    {
        // Logs optional components that are missing or at a higher version and collects the
        // present ones into includedPC. Unlike checkComponents, it neither excludes components nor
        // marks actions, and it has no separate PatchComponentMissingLang branch.
        StringBuffer buff =
            new StringBuffer(
                "PrereqAPI::checkOptionalComponents()");
        OLogger.debug(buff);

        PrereqResult resObj = new PrereqResult();


        PatchComponent [] presentOptComponents = null;
        boolean compMissing = false;
        String msg="";

        OracleHomeInventory oracleHomeInventory = null;
        try {
            GenericInventory gi =
                PrereqSession.getGenericInventory(oracleHomePath);
             // The stand-alone check comes after the inventory fetch. The exception thrown here is
             // caught just below, so a stand-alone home gives NOT_EXECUTED with this message,
             // after it is printed.
             if( OPatchEnv.isStandAloneHome()){
                 msg = "PrereqAPI::checkOptionalComponents() not supported on SA Oracle Home yet";
                 OLogger.println( msg);
                 throw new RuntimeException(msg);
             }
             // A failed cast to OracleHomeInventory is also caught below and reported as
             // NOT_EXECUTED.
             oracleHomeInventory = (OracleHomeInventory)gi;
        } catch (Throwable t) {
             resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
             OLogger.debug(new StringBuffer("Throwable occured: " +
                 t.getMessage()));
             resObj.addDetail(t);
             return resObj;
        }

        oracleHomeInventory.getInstalledComponents();

        PatchComponent [] optionalComponents = patchObject.
            getOptionalPatchComponents();

        int missingReqCount = 0;
         StringBuffer missingComps = new StringBuffer();

        buff =
            new StringBuffer(
                "PrereqAPI::checkComponents searches for optional compoments.");
        OLogger.debug(buff);

        presentOptComponents =
            oracleHomeInventory.haveComponents(optionalComponents,
                                               patchObject.getPatchInventory().isMiniPatchSet());

        // log the missing or higher optional components and collect the present ones
        int missingOptCount = 0;
        StringBuffer missingOptionalComps = new StringBuffer();
        boolean hasMissingOptComp = false;

        for( int i= 0; i< presentOptComponents.length; i++){
             Object obj = presentOptComponents[i]; // opt component can be PatchComponent,
                                              // PatchComponentMissing or PatchComponentHigherVersionFound
             if( obj instanceof  PatchComponentMissing ){
                   PatchComponentMissing pcMissing
                   = (PatchComponentMissing) obj;
                   missingOptCount++;
                   String missingName = pcMissing.getName();
                   String missingVer  = pcMissing.getVersion();
                    buff = new StringBuffer("Opt. comp. not in OH inventory: ");
                    buff.append(missingName);
                    buff.append(", ");
                    buff.append(missingVer);
                    OLogger.debug(buff);

                   if( hasMissingOptComp == false )
                       missingOptionalComps.append("[ ");
                   else
                       missingOptionalComps.append(", [ ");

                   missingOptionalComps.append(missingName);
                   missingOptionalComps.append(", ");
                   missingOptionalComps.append(missingVer);
                   missingOptionalComps.append(" ] ");
                   hasMissingOptComp = true;
            }  else if ( (obj instanceof PatchComponentHigherVersionFound )){
                   PatchComponentHigherVersionFound pcHigher =
                       (PatchComponentHigherVersionFound) obj;
                   missingOptCount++;
                   String missingName = pcHigher.getName();
                   String missingVer  = pcHigher.getVersion();
                   String higherVer   = pcHigher.getHigerVersion();
                   buff = new StringBuffer("Found a higher component in OH inventory: ");
                   buff.append(missingName);
                   buff.append(", ");
                   buff.append(missingVer);
                   OLogger.debug(buff);

                   if( hasMissingOptComp == false )
                       missingOptionalComps.append("[ ");
                   else
                       missingOptionalComps.append(", [ ");

                   missingOptionalComps.append(missingName);
                   missingOptionalComps.append(", ");
                   missingOptionalComps.append(missingVer);
                   missingOptionalComps.append(", higher version ");
                   missingOptionalComps.append(higherVer);
                   missingOptionalComps.append(" found. ] ");
                   hasMissingOptComp = true;
            } else {
                        includedPC.add((PatchComponent)obj);
             }
        } // end of for loop

        // Once the inventory is obtained, the result is always PASSED. Missing or higher-version
        // optional components only reach the debug log and are left out of includedPC.
        resObj.setResult(PrereqResult.ExecuteStatus.PASSED );
        return resObj;
    }

}
