/*
 * Adapts the PrereqAPI prerequisite checks to the rules-engine calling style: each check takes an
 * OipcrIRulesEngine and a String and returns an OipcrIResult. Each check first sets the
 * calledFromOUI system property and copies a non-empty oracle.installer.invPtrLoc into OPatchACL,
 * then reads session variables such as ORACLE_HOME from the engine's "sessioncontext" source.
 * Patch checks take patch directories from OPATCH_PATCH_BASE_DIR, else the OPATCH_PATCH_BASE_FILE
 * list, else OPATCH_PATCH_LOCATION, and some from comma-separated OPATCH_PATCH_ID, usually
 * expanding a composite into sub-directories. Per-patch PrereqResult values are folded by
 * mergeResultObjs and converted by parsePrereqResult or parseConflictOutput. Settings persist
 * across calls in system properties, OPatchACL and OPatchEnv.
 */
package oracle.opatch.opatchprereq;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.opatch.CompositePatchObject;
import oracle.opatch.OPatchACL;
import oracle.opatch.OPatchEnv;
import oracle.opatch.OneOffEntry;
import oracle.opatch.PatchObject;
import oracle.opatch.opatchlogger.OLogger;
import oracle.sysman.oii.oiip.oiipg.OiipgPropertyLoader;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiis.OiisVariableOwner;
import oracle.sysman.oii.oiix.OiixException;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oip.oipc.oipck.OipckKnowledgeSourceException;
import oracle.sysman.oip.oipc.oipck.OipckUnknownBuilderException;
import oracle.sysman.oip.oipc.oipck.OipckUnknownKnowledgeSourceException;
import oracle.sysman.oip.oipc.oipcr.OipcrExecuteRuleException;
import oracle.sysman.oip.oipc.oipcr.OipcrIResult;
import oracle.sysman.oip.oipc.oipcr.OipcrIRulesEngine;
import oracle.sysman.oip.oipc.oipcr.OipcrResult;
import oracle.sysman.oip.oipc.oipcr.OipcrResultDetails;

/**
 * Every check is a public static method with the same (OipcrIRulesEngine, String) parameters and
 * an OipcrIResult return. Instances are created only inside this class, as the first argument of
 * OPatchACL setter calls.
 */
public class OPatchChecks
{
    /**
     * Class-wide flag returned by inDebugMode; it starts false and is shared by every caller in
     * the JVM.
     */
    private static boolean isDebug = false;

    public static boolean inDebugMode()
    {
        return isDebug;
    }

    /**
     * Private, so only this class can create an instance; the checks build throwaway instances
     * solely to pass to OPatchACL.setOracleHome, setInvPtrLoc, setInvPtrLocSpecified and
     * setUserSuppliedRemoteNodes.
     */
    private OPatchChecks()
    {
    }

    /**
     * Combines two results into a new PrereqResult. The result is PASSED only when both inputs
     * passed; otherwise it takes the status of the first non-passed input, and res1 is examined
     * before res2. Details of the deciding input come first, followed by the other input's
     * details. Both arguments and their detail vectors must be non-null, because their sizes are
     * read directly. Callers fold per-patch results with this, so the argument order they choose
     * decides which failure's status and details lead.
     */
    private static PrereqResult mergeResultObjs(PrereqResult res1,
                                                PrereqResult res2)
    {
        PrereqResult tmp = new PrereqResult();

        // Both passed: keep PASSED and list res1's details before res2's, so ["a"] and ["b"] give
        // ["a","b"].
        if (res1.getResult() == PrereqResult.ExecuteStatus.PASSED &&
            res2.getResult() == PrereqResult.ExecuteStatus.PASSED)
        {
            tmp.setResult(PrereqResult.ExecuteStatus.PASSED);
            // merge the details obj
            Vector res1Details = res1.getResultDetails();

            for (int i = 0; i < res1Details.size(); i++)
                tmp.addDetail(res1Details.elementAt(i));

            Vector res2Details = res2.getResultDetails();

            for (int i = 0; i < res2Details.size(); i++)
                tmp.addDetail(res2Details.elementAt(i));

        }
        else
        {
            // At least one input did not pass. res1 is tested first, so when both fail (say res1
            // FAILED, res2 NOT_EXECUTED) the merged status is res1's FAILED.
            if (res1.getResult() != PrereqResult.ExecuteStatus.PASSED)
            {
                tmp.setResult(res1.getResult());
                // The deciding input's detail vector is installed first, and the other input's
                // details are appended after it one by one.
                tmp.setResultDetails(res1.getResultDetails());

                Vector res2Details = res2.getResultDetails();

                for (int i = 0; i < res2Details.size(); i++)
                    tmp.addDetail(res2Details.elementAt(i));
            }
            else
            {
                // Only res2 failed: its status wins and its details lead. For example, res1 PASSED
                // ["ok"] with res2 FAILED ["bad"] gives FAILED ["bad","ok"].
                tmp.setResult(res2.getResult());
                tmp.setResultDetails(res2.getResultDetails());

                Vector res1Details = res1.getResultDetails();

                for (int i = 0; i < res1Details.size(); i++)
                    tmp.addDetail(res1Details.elementAt(i));

            }
        }

        return tmp;
    }

    /**
     * Translates a PrereqResult into the rules-engine result type. PASSED maps to the shared
     * PASSED_RESULT constant and drops any details. FAILED maps to a new OipcrResult holding one
     * OipcrResultDetails built from the full details vector. Every other status becomes a
     * not-executed result whose cause is taken from the details. resObj must be non-null, because
     * its status is read at once.
     */
    private static OipcrIResult parsePrereqResult(PrereqResult resObj)
    {
        OipcrIResult oResult = null;
        OipcrIResult oRes = null;

        List oResDetails = new ArrayList();

        if (resObj.getResult() == PrereqResult.ExecuteStatus.PASSED)
        {
            oResult = OipcrResult.PASSED_RESULT;
        }
        else if (resObj.getResult() == PrereqResult.ExecuteStatus.FAILED)
        {
            // FAILED_RESULT is only handed to OipcrResultDetails as its third argument; the value
            // returned is the new OipcrResult built two lines down, not this constant.
            oRes = OipcrResult.FAILED_RESULT;
            Vector details = resObj.getResultDetails();
            // The whole details vector goes into a single OipcrResultDetails entry, so the failure
            // carries every message in its original order.
            oResDetails.add((Object)(new OipcrResultDetails(details, null, oRes)));
            oResult = new OipcrResult(oResDetails);
        }
        else // all other cases
        {
            Vector details = resObj.getResultDetails();

            // A status that is neither passed nor failed and has no details has nothing to report,
            // so the generic NOT_EXECUTED_RESULT constant is returned straight away.
            if (details == null || details.size() <= 0)
            {
                oResult = OipcrResult.NOT_EXECUTED_RESULT;
                return oResult;
            }

            boolean hasCause = false;

            // The first Throwable in the details becomes the cause and later ones are ignored; for
            // details ["step ok", ioEx, rtEx] the result wraps ioEx.
            for (int i = 0; i < details.size(); i++)
            {
                Object obj = details.elementAt(i);

                if (obj instanceof Throwable)
                {
                    Throwable cause = (Throwable)obj;

                    OiixException oe = new OiixException(cause);
                    oResult = OipcrResult.getNotExecutedResult(oe);
                    hasCause = true;
                    // The trace goes to standard error as well as being carried in the result.
                    cause.printStackTrace();
                    break;
                }
            }

            // No Throwable found: the last detail is cast to String and used as the message, so
            // ["first","second"] gives a not-executed result with message "second". The last
            // element must be a String, or the cast throws.
            if (!hasCause)
            {
                OiixException oe = new OiixException((String)details.lastElement());
                oResult = OipcrResult.getNotExecutedResult(oe);
            }
        }

        return oResult;
    }

    /**
     * Same mapping as parsePrereqResult except for FAILED: the single detail line is
     * conflictObj.toString(), so the failure text is whatever ConflictOutput renders. Its own
     * details vector is consulted only in the not-executed case.
     */
    private static OipcrIResult parseConflictOutput(ConflictOutput conflictObj)
    {
        OipcrIResult oResult = null;
        OipcrIResult oRes = null;

        List oResDetails = new ArrayList();

        if (conflictObj.getResult() == PrereqResult.ExecuteStatus.PASSED)
        {
            oResult = OipcrResult.PASSED_RESULT;
        }
        else if (conflictObj.getResult() == PrereqResult.ExecuteStatus.FAILED)
        {
            oRes = OipcrResult.FAILED_RESULT;
            Vector details = new Vector();

            // Every caller runs ConflictOutput.update on the object before passing it here, so the
            // text is rendered after the skip and force flags have been applied.
            details.add(conflictObj.toString());
            oResDetails.add((Object)(new OipcrResultDetails(details, null, oRes)));
            oResult = new OipcrResult(oResDetails);
        }
        else // all other cases
        {
            // Not-executed handling mirrors parsePrereqResult: empty details give
            // NOT_EXECUTED_RESULT, otherwise the first Throwable or else the last String becomes
            // the cause.
            Vector details = conflictObj.getResultDetails();

            if (details == null || details.size() <= 0)
            {
                oResult = OipcrResult.NOT_EXECUTED_RESULT;
                return oResult;
            }

            boolean hasCause = false;

            for (int i = 0; i < details.size(); i++)
            {
                Object obj = details.elementAt(i);

                if (obj instanceof Throwable)
                {
                    Throwable cause = (Throwable)obj;

                    OiixException oe = new OiixException(cause);
                    oResult = OipcrResult.getNotExecutedResult(oe);
                    hasCause = true;
                    cause.printStackTrace();
                    break;
                }
            }

            if (!hasCause)
            {
                OiixException oe = new OiixException((String)details.lastElement());
                oResult = OipcrResult.getNotExecutedResult(oe);
            }
        }

        return oResult;
    }

    /**
     * Reads the oracle.installer.invPtrLoc system property and, when it is set and non-empty,
     * marks the location as specified and then records it in OPatchACL. Every check calls this
     * before touching the session context. Any exception from OPatchACL is swallowed, so the check
     * continues with whatever OPatchACL already held.
     */
    private static void getAndSetInvPtrLoc()
    {
        // retrieve the value for system property oracle.installer.invPtrLoc

        String oraInstLoc = System.getProperty("oracle.installer.invPtrLoc");

        // A missing (null) or empty property leaves OPatchACL untouched.
        if (oraInstLoc != null && !oraInstLoc.equals(""))
        {
            try
            {
                // setInvPtrLocSpecified runs before setInvPtrLoc; because both share one try, a
                // throw from the first skips the second.
                OPatchACL.setInvPtrLocSpecified(new OPatchChecks());
                OPatchACL.setInvPtrLoc(new OPatchChecks(), oraInstLoc);
            }
            catch (Exception e)
            {
                //ignore
            }
        }
    }

    /**
     * Checks the central inventory for the session's ORACLE_HOME. Unlike most single-home checks
     * it first stores the home in OPatchACL. If that store throws IllegalAccessException, the
     * empty catch below leaves oResult at NOT_EXECUTED_RESULT and PrereqAPI is never called.
     */
    public static OipcrIResult checkCentralInventoryForOH(OipcrIRulesEngine oRulesEngine,
                                                          String refFile)
    {
        // Returned unchanged when no path below assigns a result, such as the
        // IllegalAccessException catch.
        OipcrIResult oResult = OipcrResult.NOT_EXECUTED_RESULT;

        // mark the checks as called from OUI
        System.setProperty("oracle.opatch.opatchprereq.calledFromOUI",
                           "true");
        // Done before the engine is consulted, so the pointer location reaches OPatchACL even when
        // the engine turns out to be null.
        getAndSetInvPtrLoc();
        if (oRulesEngine != null)
        {
            try
            {
                // Session variables come from the engine's "sessioncontext" knowledge source; the
                // three Oipck exception types caught below cover lookups that fail.
                OiisVariableOwner oContext =
                    (OiisVariableOwner)oRulesEngine.getKnowledgeSource("sessioncontext");

                OiisVariable oVar = oContext.getVariable("ORACLE_HOME");
                // The variable's value is cast to String and used as the home path for both
                // OPatchACL and PrereqAPI.
                String oracleHomePath = (String)oVar.getValue();

                // set the oracle home
                OPatchACL.setOracleHome(new OPatchChecks(), oracleHomePath);

                PrereqResult resObj =
                    PrereqAPI.checkCentralInventoryForOH(oracleHomePath);

                // Status and details of the PrereqAPI result are turned into the engine's result
                // type by parsePrereqResult.
                oResult = parsePrereqResult(resObj);
            }
            catch (OipckKnowledgeSourceException e)
            {
                // Each lookup failure becomes a not-executed result that carries the original
                // exception.
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (OipckUnknownKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (OipckUnknownBuilderException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (IllegalAccessException e)
            {
                // ACL checking not done
            }
        }
        else
        {
            // A null engine cannot supply ORACLE_HOME, so the result is not-executed with an
            // OipcrExecuteRuleException whose code and message come from resource key OUI-15042 in
            // the OipcrRuntimeRes bundle.
            oResult = OipcrResult.getNotExecutedResult(new OipcrExecuteRuleException("OUI-15042",
                                                                                     OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcr.resources.OipcrRuntimeRes",
                                                                                                                  "OUI-15042")));
        }

        return oResult;
    }

    /**
     * Runs PrereqAPI.checkCentralInventoryForRWSession for the session's ORACLE_HOME. Unlike
     * checkCentralInventoryForOH it does not call OPatchACL.setOracleHome first, so it has no
     * IllegalAccessException path.
     */
    public static OipcrIResult checkCentralInventoryForRWSession(OipcrIRulesEngine oRulesEngine,
                                                                 String refFile)
    {
        OipcrIResult oResult = OipcrResult.NOT_EXECUTED_RESULT;

        // mark the checks as called from OUI
        System.setProperty("oracle.opatch.opatchprereq.calledFromOUI",
                           "true");
        // Runs on the null-engine path too, so the system property is copied into OPatchACL either
        // way.
        getAndSetInvPtrLoc();
        if (oRulesEngine != null)
        {
            try
            {
                OiisVariableOwner oContext =
                    (OiisVariableOwner)oRulesEngine.getKnowledgeSource("sessioncontext");

                OiisVariable oVar = oContext.getVariable("ORACLE_HOME");
                String oracleHomePath = (String)oVar.getValue();

                // The home path read just above is the only argument given to this check.
                PrereqResult resObj =
                    PrereqAPI.checkCentralInventoryForRWSession(oracleHomePath);

                oResult = parsePrereqResult(resObj);

            }
            catch (OipckKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (OipckUnknownKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (OipckUnknownBuilderException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
        }
        else
        {
            oResult = OipcrResult.getNotExecutedResult(new OipcrExecuteRuleException("OUI-15042",
                                                                                     OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcr.resources.OipcrRuntimeRes",
                                                                                                                  "OUI-15042")));
        }

        return oResult;
    }

    /**
     * Asks PrereqAPI.checkIfOHLockedForPatching about the session's ORACLE_HOME and converts the
     * answer; lookup failures and a null engine both give not-executed results.
     */
    public static OipcrIResult checkIfOHLockedForPatching(OipcrIRulesEngine oRulesEngine,
                                                          String refFile)
    {
        OipcrIResult oResult = OipcrResult.NOT_EXECUTED_RESULT;

        // mark the checks as called from OUI
        System.setProperty("oracle.opatch.opatchprereq.calledFromOUI",
                           "true");
        getAndSetInvPtrLoc();
        if (oRulesEngine != null)
        {
            try
            {
                OiisVariableOwner oContext =
                    (OiisVariableOwner)oRulesEngine.getKnowledgeSource("sessioncontext");

                OiisVariable oVar = oContext.getVariable("ORACLE_HOME");
                String oracleHomePath = (String)oVar.getValue();

                PrereqResult resObj =
                    PrereqAPI.checkIfOHLockedForPatching(oracleHomePath);

                // A FAILED answer becomes a failure with all PrereqAPI details attached; PASSED
                // drops the details.
                oResult = parsePrereqResult(resObj);

            }
            catch (OipckKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (OipckUnknownKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (OipckUnknownBuilderException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
        }
        else
        {
            oResult = OipcrResult.getNotExecutedResult(new OipcrExecuteRuleException("OUI-15042",
                                                                                     OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcr.resources.OipcrRuntimeRes",
                                                                                                                  "OUI-15042")));
        }

        return oResult;
    }

    /**
     * Prepares the OPatch.JDK_HOME system property from the optional session variable
     * OPATCH_CUSTOM_JAVA_DIR_LOCATION and then runs PrereqAPI.checkJDK against ORACLE_HOME.
     */
    public static OipcrIResult checkJDK(OipcrIRulesEngine oRulesEngine,
                                        String refFile)
    {
        OipcrIResult oResult = OipcrResult.NOT_EXECUTED_RESULT;

        // mark the checks as called from OUI
        System.setProperty("oracle.opatch.opatchprereq.calledFromOUI",
                           "true");
        getAndSetInvPtrLoc();
        if (oRulesEngine != null)
        {
            try
            {
                OiisVariableOwner oContext =
                    (OiisVariableOwner)oRulesEngine.getKnowledgeSource("sessioncontext");

                OiisVariable oVar = oContext.getVariable("ORACLE_HOME");
                String oracleHomePath = (String)oVar.getValue();

                // get the jdk location
                try
                {
                    // Any exception from this lookup, including calling getValue on a null
                    // variable object, is absorbed by the inner catch instead of failing the
                    // check.
                    OiisVariable customJDK =
                        oContext.getVariable("OPATCH_CUSTOM_JAVA_DIR_LOCATION");
                    String customJDKStr = (String)customJDK.getValue();                    

                    // A null or empty value leaves OPatch.JDK_HOME as it was, so a value set by an
                    // earlier call in the same JVM stays in effect; a value such as "/opt/jdk"
                    // replaces it.
                    if (customJDKStr != null && !customJDKStr.equals(""))
                    {
                        System.setProperty("OPatch.JDK_HOME", customJDKStr);
                    }
                }
                catch (Exception e)
                {
                    // On any failure the property is reset to the empty string rather than left at
                    // a previous value.
                    System.setProperty("OPatch.JDK_HOME", "");
                }
                

                // Runs after the property step, so PrereqAPI.checkJDK is called with
                // OPatch.JDK_HOME already decided.
                PrereqResult resObj = PrereqAPI.checkJDK(oracleHomePath);

                oResult = parsePrereqResult(resObj);

            }
            catch (OipckKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (OipckUnknownKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (OipckUnknownBuilderException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
        }
        else
        {
            oResult = OipcrResult.getNotExecutedResult(new OipcrExecuteRuleException("OUI-15042",
                                                                                     OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcr.resources.OipcrRuntimeRes",
                                                                                                                  "OUI-15042")));
        }

        return oResult;
    }

    /**
     * Validates the session's ORACLE_HOME through PrereqAPI.checkOracleHome; besides the home
     * path, only the shared invPtrLoc state set above is prepared.
     */
    public static OipcrIResult checkOracleHome(OipcrIRulesEngine oRulesEngine,
                                               String refFile)
    {
        OipcrIResult oResult = OipcrResult.NOT_EXECUTED_RESULT;

        // mark the checks as called from OUI
        System.setProperty("oracle.opatch.opatchprereq.calledFromOUI",
                           "true");
        getAndSetInvPtrLoc();
        if (oRulesEngine != null)
        {
            try
            {
                OiisVariableOwner oContext =
                    (OiisVariableOwner)oRulesEngine.getKnowledgeSource("sessioncontext");

                OiisVariable oVar = oContext.getVariable("ORACLE_HOME");
                String oracleHomePath = (String)oVar.getValue();

                PrereqResult resObj = PrereqAPI.checkOracleHome(oracleHomePath);

                oResult = parsePrereqResult(resObj);

            }
            catch (OipckKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (OipckUnknownKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (OipckUnknownBuilderException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
        }
        else
        {
            oResult = OipcrResult.getNotExecutedResult(new OipcrExecuteRuleException("OUI-15042",
                                                                                     OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcr.resources.OipcrRuntimeRes",
                                                                                                                  "OUI-15042")));
        }

        return oResult;
    }

    /**
     * Sets the oracle.installer.oui_loc and OPatch.OUI_LOCATION system properties from the
     * optional session variable OPATCH_CUSTOM_OUI_LOCATION, falling back to the home's "oui"
     * sub-directory, and then runs PrereqAPI.checkOUILocation.
     */
    public static OipcrIResult checkOUILocation(OipcrIRulesEngine oRulesEngine,
                                                String refFile)
    {
        OipcrIResult oResult = OipcrResult.NOT_EXECUTED_RESULT;

        // mark the checks as called from OUI
        System.setProperty("oracle.opatch.opatchprereq.calledFromOUI",
                           "true");
        getAndSetInvPtrLoc();
        if (oRulesEngine != null)
        {
            try
            {
                OiisVariableOwner oContext =
                    (OiisVariableOwner)oRulesEngine.getKnowledgeSource("sessioncontext");

                OiisVariable oVar = oContext.getVariable("ORACLE_HOME");
                String oracleHomePath = (String)oVar.getValue();

                // get the oui location
                try
                {
                    OiisVariable customOUI =
                        oContext.getVariable("OPATCH_CUSTOM_OUI_LOCATION");
                    String customOUIStr = (String)customOUI.getValue();

                    // Both properties get the same value; a null or empty custom location leaves
                    // both unchanged from any earlier setting in this JVM.
                    if (customOUIStr != null && !customOUIStr.equals(""))
                    {                        
                        System.setProperty("oracle.installer.oui_loc",
                                           customOUIStr);
                        System.setProperty("OPatch.OUI_LOCATION",
                                           customOUIStr);
                    }
                }
                catch (Exception e)
                {
                    // Fallback when the lookup throws: both properties become ORACLE_HOME plus
                    // separator plus "oui", so home /u01/app/db gives /u01/app/db/oui where the
                    // separator is "/".
                    System.setProperty("oracle.installer.oui_loc",
                                       oracleHomePath + File.separator + "oui");
                    System.setProperty("OPatch.OUI_LOCATION",
                                       oracleHomePath + File.separator + "oui");
                }
                

                // Called only after the properties are in place, so the location check sees the
                // custom or fallback value.
                PrereqResult resObj = PrereqAPI.checkOUILocation(oracleHomePath);

                oResult = parsePrereqResult(resObj);

            }
            catch (OipckKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (OipckUnknownKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (OipckUnknownBuilderException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
        }
        else
        {
            oResult = OipcrResult.getNotExecutedResult(new OipcrExecuteRuleException("OUI-15042",
                                                                                     OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcr.resources.OipcrRuntimeRes",
                                                                                                                  "OUI-15042")));
        }

        return oResult;
    }

    /**
     * Runs PrereqAPI.checkOUIVersionCompatible on ORACLE_HOME. It does not set the OUI location
     * properties itself, so any such property in effect is one left by an earlier call, for
     * example checkOUILocation or checkRequiredLibs.
     */
    public static OipcrIResult checkOUIVersionCompatible(OipcrIRulesEngine oRulesEngine,
                                                         String refFile)
    {
        OipcrIResult oResult = OipcrResult.NOT_EXECUTED_RESULT;

        // mark the checks as called from OUI
        System.setProperty("oracle.opatch.opatchprereq.calledFromOUI",
                           "true");
        getAndSetInvPtrLoc();
        if (oRulesEngine != null)
        {
            try
            {
                OiisVariableOwner oContext =
                    (OiisVariableOwner)oRulesEngine.getKnowledgeSource("sessioncontext");

                OiisVariable oVar = oContext.getVariable("ORACLE_HOME");
                String oracleHomePath = (String)oVar.getValue();

                PrereqResult resObj =
                    PrereqAPI.checkOUIVersionCompatible(oracleHomePath);

                oResult = parsePrereqResult(resObj);

            }
            catch (OipckKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (OipckUnknownKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (OipckUnknownBuilderException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
        }
        else
        {
            oResult = OipcrResult.getNotExecutedResult(new OipcrExecuteRuleException("OUI-15042",
                                                                                     OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcr.resources.OipcrRuntimeRes",
                                                                                                                  "OUI-15042")));
        }

        return oResult;
    }

    /**
     * Runs PrereqAPI.checkUserAdminPrivilege for ORACLE_HOME and converts the outcome; no session
     * variable other than ORACLE_HOME is read.
     */
    public static OipcrIResult checkUserAdminPrivilege(OipcrIRulesEngine oRulesEngine,
                                                       String refFile)
    {
        OipcrIResult oResult = OipcrResult.NOT_EXECUTED_RESULT;

        // mark the checks as called from OUI
        System.setProperty("oracle.opatch.opatchprereq.calledFromOUI",
                           "true");

        getAndSetInvPtrLoc();
        if (oRulesEngine != null)
        {
            try
            {
                OiisVariableOwner oContext =
                    (OiisVariableOwner)oRulesEngine.getKnowledgeSource("sessioncontext");

                OiisVariable oVar = oContext.getVariable("ORACLE_HOME");
                String oracleHomePath = (String)oVar.getValue();

                PrereqResult resObj =
                    PrereqAPI.checkUserAdminPrivilege(oracleHomePath);

                oResult = parsePrereqResult(resObj);

            }
            catch (OipckKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (OipckUnknownKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (OipckUnknownBuilderException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
        }
        else
        {
            oResult = OipcrResult.getNotExecutedResult(new OipcrExecuteRuleException("OUI-15042",
                                                                                     OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcr.resources.OipcrRuntimeRes",
                                                                                                                  "OUI-15042")));
        }

        return oResult;
    }

    /**
     * Checks the libraries listed in PrereqResource.reqdLibs against ORACLE_HOME. It repeats
     * checkOUILocation's OUI location setup before calling PrereqAPI, so both checks leave the
     * same properties behind.
     */
    public static OipcrIResult checkRequiredLibs(OipcrIRulesEngine oRulesEngine,
                                                 String refFile)
    {
        OipcrIResult oResult = OipcrResult.NOT_EXECUTED_RESULT;

        // mark the checks as called from OUI
        System.setProperty("oracle.opatch.opatchprereq.calledFromOUI",
                           "true");

        getAndSetInvPtrLoc();
        if (oRulesEngine != null)
        {
            try
            {
                OiisVariableOwner oContext =
                    (OiisVariableOwner)oRulesEngine.getKnowledgeSource("sessioncontext");

                OiisVariable oVar = oContext.getVariable("ORACLE_HOME");
                String oracleHomePath = (String)oVar.getValue();

                // get the list of required libs
                String[] requiredLibs = PrereqResource.reqdLibs;

                // get the oui location
                try
                {
                    // Same custom-OUI handling as checkOUILocation: a non-empty value sets both
                    // properties, an empty one leaves them, and a failed lookup falls back to
                    // ORACLE_HOME plus "oui".
                    OiisVariable customOUI =
                        oContext.getVariable("OPATCH_CUSTOM_OUI_LOCATION");
                    String customOUIStr = (String)customOUI.getValue();

                    if (customOUIStr != null && !customOUIStr.equals(""))
                    {                        
                        System.setProperty("oracle.installer.oui_loc",
                                           customOUIStr);
                        System.setProperty("OPatch.OUI_LOCATION",
                                           customOUIStr);
                    }
                }
                catch (Exception e)
                {
                    System.setProperty("oracle.installer.oui_loc",
                                       oracleHomePath + File.separator + "oui");
                    System.setProperty("OPatch.OUI_LOCATION",
                                       oracleHomePath + File.separator + "oui");
                }
                

                // The library array is passed exactly as obtained from PrereqResource.reqdLibs.
                PrereqResult resObj =
                    PrereqAPI.checkRequiredLibs(oracleHomePath, requiredLibs);

                oResult = parsePrereqResult(resObj);

            }
            catch (OipckKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (OipckUnknownKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (OipckUnknownBuilderException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
        }
        else
        {
            oResult = OipcrResult.getNotExecutedResult(new OipcrExecuteRuleException("OUI-15042",
                                                                                     OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcr.resources.OipcrRuntimeRes",
                                                                                                                  "OUI-15042")));
        }

        return oResult;
    }

    /**
     * Checks that OPatch meets each patch's minimum version. Patch directories come from
     * OPATCH_PATCH_BASE_DIR if set, else from the list file in OPATCH_PATCH_BASE_FILE, else from
     * OPATCH_PATCH_LOCATION. Every directory is checked separately through a one-element
     * PatchObject array, and results are folded with mergeResultObjs, so one non-passing patch
     * sets the overall status.
     */
    public static OipcrIResult checkOPatchMinVersionRequirement(OipcrIRulesEngine oRulesEngine,
                                                                String refFile)
    {
        OipcrIResult oResult = OipcrResult.NOT_EXECUTED_RESULT;

        // mark the checks as called from OUI
        System.setProperty("oracle.opatch.opatchprereq.calledFromOUI",
                           "true");

        getAndSetInvPtrLoc();
        if (oRulesEngine != null)
        {
            try
            {
                OiisVariableOwner oContext =
                    (OiisVariableOwner)oRulesEngine.getKnowledgeSource("sessioncontext");

                OiisVariable oVarOracleHome = oContext.getVariable("ORACLE_HOME");
                String oracleHomePath = (String)oVarOracleHome.getValue();

                // get the oPatch location and other patchLoc

                OiisVariable oVarPatchLoc = oContext.getVariable("OPATCH_PATCH_LOCATION");
                // All three location variables are read before any branch runs; a failing lookup
                // ends in the outer Oipck catches.
                String patchLocation = (String)oVarPatchLoc.getValue();

                OiisVariable oVarPatchBaseDir = oContext.getVariable("OPATCH_PATCH_BASE_DIR");
                String patchBaseDir = (String)oVarPatchBaseDir.getValue();

                OiisVariable oVarPatchList = oContext.getVariable("OPATCH_PATCH_BASE_FILE");
                String patchList = (String)oVarPatchList.getValue();

                // The base directory has priority; once it is non-empty the list file and the
                // single location are not used.
                if (patchBaseDir != null && !patchBaseDir.equals(""))
                {
                    // check the all patch in this patchBaseDir
                    String[] patchLocs;

                    try
                    {
                        // filterFiles keeps only directory entries, so plain files in the base
                        // directory are skipped. If patchBaseDir is not a readable directory, list
                        // returns null and the sort below throws, which the inner catch turns into
                        // a not-executed result.
                        File patchDir = new File(patchBaseDir);
                        FilenameFilter myFilter = new filterFiles();
                        patchLocs = patchDir.list(myFilter);

                        // Sorting by name gives a fixed check order, which also fixes the order of
                        // the merged details.
                        Arrays.sort(patchLocs);

                        for (int i = 0; i < patchLocs.length; i++)
                        {
                            // Names are made absolute by prefixing the base directory: base /stage
                            // and entry 101 give /stage/101 where the separator is "/".
                            patchLocs[i] =
                                    patchBaseDir + File.separator + patchLocs[i];
                        }

                        // A composite patch among the entries is replaced by its sub-directories,
                        // unless the base directory itself is composite, in which case the list is
                        // returned as is.
                        patchLocs =
                                handleCompositeCases(patchLocs, patchBaseDir);
                        // Accumulator for the folded result; it stays null until the first patch
                        // has been checked.
                        PrereqResult res2 = null;

                        for (int i = 0; i < patchLocs.length; i++)
                        {
                            String patchLoc = patchLocs[i];

                            // Each PrereqAPI call receives exactly one patch, wrapped in a
                            // one-element array.
                            PatchObject pObj = new PatchObject(patchLoc);
                            PatchObject[] pArr = new PatchObject[1];

                            pArr[0] = pObj;

                            PrereqResult resObj =
                                PrereqAPI.checkOPatchMinVersionRequirement(oracleHomePath,
                                                                           pArr);

                            // The running total is the first argument, so with several failures
                            // the earliest leads: A PASSED ["a"], B FAILED ["b"], C FAILED ["c"]
                            // fold to FAILED ["b","a","c"].
                            if (res2 == null)
                                res2 = resObj;
                            else
                                res2 = mergeResultObjs(res2, resObj);

                        }

                        // Converted once, after every patch has been folded in.
                        oResult = parsePrereqResult(res2);
                    }
                    catch (Exception e)
                    {
                        // Any failure in this branch, from listing the directory to an exception
                        // out of PrereqAPI, becomes a not-executed result carrying that exception.
                        OiixException oe = new OiixException(e);
                        oResult = OipcrResult.getNotExecutedResult(oe);
                    }
                }
                else if (patchList != null && !patchList.equals(""))
                {
                    // parse the patchlist

                    try
                    {
                        String[] patchLocs = null;

                        // The list file must exist; a FileNotFoundException from FileReader lands
                        // in this branch's catch.
                        File patchFile = new File(patchList);
                        FileReader fr = new FileReader(patchFile);
                        BufferedReader br = new BufferedReader(fr);

                        // parseBaseFile keeps valid or composite patch locations and turns other
                        // directory lines into their sub-directories.
                        patchLocs = parseBaseFile(br);

                        // After expansion a composite named in the file is represented by its
                        // sub-directories rather than by its own path.
                        patchLocs =
                                handleCompositeCases(patchLocs, patchBaseDir);

                        PrereqResult res2 = null;

                        for (int i = 0; i < patchLocs.length; i++)
                        {
                            PatchObject pObj = new PatchObject(patchLocs[i]);
                            PatchObject[] pArr = new PatchObject[1];

                            pArr[0] = pObj;
                            PrereqResult resObj =
                                PrereqAPI.checkOPatchMinVersionRequirement(oracleHomePath,
                                                                           pArr);

                            if (res2 == null)
                                res2 = resObj;
                            else
                                res2 = mergeResultObjs(res2, resObj);

                        }

                        oResult = parsePrereqResult(res2);

                    }
                    catch (Exception e)
                    {
                        OiixException oe = new OiixException(e);
                        oResult = OipcrResult.getNotExecutedResult(oe);
                    }
                }
                else
                {
                    // Single-location mode: the array starts with OPATCH_PATCH_LOCATION and is
                    // replaced by the sub-directory list if that location is composite.
                    String[] patchLocs = new String[1];

                    patchLocs[0] = patchLocation;

                    // A composite location is expanded right here without handleCompositeCases, so
                    // only its immediate sub-directories are checked.
                    if (PQSession.isComposite(patchLocation))
                    {
                        // loop through sub patches

                        try
                        {
                            File patchDir = new File(patchLocation);
                            FilenameFilter myFilter = new filterFiles();
                            // Sub-directories are listed, sorted and prefixed with the composite
                            // path, so /p/comp with entry s1 gives /p/comp/s1.
                            patchLocs = patchDir.list(myFilter);

                            Arrays.sort(patchLocs);

                            for (int i = 0; i < patchLocs.length; i++)
                            {
                                String patchLoc =
                                    patchLocation + File.separator +
                                    patchLocs[i];
                                patchLocs[i] = patchLoc;
                            }

                            PrereqResult res2 = null;

                            for (int i = 0; i < patchLocs.length; i++)
                            {
                                PatchObject pObj = new PatchObject(patchLocs[i]);
                                PatchObject[] pArr = new PatchObject[1];

                                pArr[0] = pObj;
                                PrereqResult resObj =
                                    PrereqAPI.checkOPatchMinVersionRequirement(oracleHomePath,
                                                                               pArr);

                                // Same folding order as in the base-directory branch: the earlier
                                // failure keeps the lead.
                                if (res2 == null)
                                    res2 = resObj;
                                else
                                    res2 = mergeResultObjs(res2, resObj);
                            }

                            oResult = parsePrereqResult(res2);

                        }
                        catch (Exception e)
                        {
                            OiixException oe = new OiixException(e);
                            oResult = OipcrResult.getNotExecutedResult(oe);
                        }
                    }
                    else
                    {
                        // check this only
                        try
                        {
                            // Non-composite location: one PatchObject, one PrereqAPI call, no
                            // merging.
                            PatchObject[] pObj = new PatchObject[1];

                            pObj[0] = new PatchObject(patchLocs[0]);

                            PrereqResult resObj =
                                PrereqAPI.checkOPatchMinVersionRequirement(oracleHomePath,
                                                                           pObj);

                            oResult = parsePrereqResult(resObj);
                        }
                        catch (Exception e)
                        {
                            OiixException oe = new OiixException(e);
                            oResult = OipcrResult.getNotExecutedResult(oe);
                        }
                    }
                }
            }
            catch (OipckKnowledgeSourceException e)
            {
                // These outer catches cover the session-context lookups; exceptions from the patch
                // branches are handled by each branch's own catch.
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (OipckUnknownKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (OipckUnknownBuilderException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
        }
        else
        {
            oResult = OipcrResult.getNotExecutedResult(new OipcrExecuteRuleException("OUI-15042",
                                                                                     OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcr.resources.OipcrRuntimeRes",
                                                                                                                  "OUI-15042")));
        }

        return oResult;

    }

    /**
     * Same patch resolution and per-patch folding as checkOPatchMinVersionRequirement, calling
     * PrereqAPI.checkPatchsetUpdateComponents for each directory.
     */
    public static OipcrIResult checkPatchsetUpdateComponents(OipcrIRulesEngine oRulesEngine,
                                                             String refFile)
    {
        OipcrIResult oResult = OipcrResult.NOT_EXECUTED_RESULT;

        // mark the checks as called from OUI
        System.setProperty("oracle.opatch.opatchprereq.calledFromOUI",
                           "true");

        getAndSetInvPtrLoc();
        if (oRulesEngine != null)
        {
            try
            {
                OiisVariableOwner oContext =
                    (OiisVariableOwner)oRulesEngine.getKnowledgeSource("sessioncontext");

                OiisVariable oVarOracleHome = oContext.getVariable("ORACLE_HOME");
                String oracleHomePath = (String)oVarOracleHome.getValue();

                // get the oPatch location and other patchLoc

                OiisVariable oVarPatchLoc = oContext.getVariable("OPATCH_PATCH_LOCATION");
                String patchLocation = (String)oVarPatchLoc.getValue();

                OiisVariable oVarPatchBaseDir = oContext.getVariable("OPATCH_PATCH_BASE_DIR");
                String patchBaseDir = (String)oVarPatchBaseDir.getValue();

                OiisVariable oVarPatchList = oContext.getVariable("OPATCH_PATCH_BASE_FILE");
                String patchList = (String)oVarPatchList.getValue();

                // Base directory first; the list file is used only when no base directory is
                // given.
                if (patchBaseDir != null && !patchBaseDir.equals(""))
                {
                    // check the all patch in this patchBaseDir

                    String[] patchLocs;

                    try
                    {
                        File patchDir = new File(patchBaseDir);
                        FilenameFilter myFilter = new filterFiles();
                        patchLocs = patchDir.list(myFilter);

                        // Name order sets the check order; a null listing from an unreadable
                        // directory makes the sort throw into this branch's catch.
                        Arrays.sort(patchLocs);

                        for (int i = 0; i < patchLocs.length; i++)
                        {
                            patchLocs[i] =
                                    patchBaseDir + File.separator + patchLocs[i];
                        }

                        // check if top level base dir itself is composite or
                        // within enclosed folders.

                        patchLocs =
                                handleCompositeCases(patchLocs, patchBaseDir);
                        PrereqResult res2 = null;

                        for (int i = 0; i < patchLocs.length; i++)
                        {
                            String patchLoc = patchLocs[i];

                            PatchObject pObj = new PatchObject(patchLoc);
                            PatchObject[] pArr = new PatchObject[1];

                            pArr[0] = pObj;

                            PrereqResult resObj =
                                PrereqAPI.checkPatchsetUpdateComponents(oracleHomePath,
                                                                        pArr);

                            // The first result seeds the total; later ones are merged with the
                            // total first, so the first non-passing patch decides the status.
                            if (res2 == null)
                                res2 = resObj;
                            else
                                res2 = mergeResultObjs(res2, resObj);

                        }

                        oResult = parsePrereqResult(res2);
                    }
                    catch (Exception e)
                    {
                        OiixException oe = new OiixException(e);
                        oResult = OipcrResult.getNotExecutedResult(oe);
                    }
                }
                else if (patchList != null && !patchList.equals(""))
                {
                    // parse the patchlist

                    try
                    {
                        String[] patchLocs = null;

                        // The file named by OPATCH_PATCH_BASE_FILE is read line by line by
                        // parseBaseFile; a missing file ends in the catch below.
                        File patchFile = new File(patchList);
                        FileReader fr = new FileReader(patchFile);
                        BufferedReader br = new BufferedReader(fr);

                        patchLocs = parseBaseFile(br);

                        patchLocs =
                                handleCompositeCases(patchLocs, patchBaseDir);

                        PrereqResult res2 = null;

                        for (int i = 0; i < patchLocs.length; i++)
                        {
                            PatchObject pObj = new PatchObject(patchLocs[i]);
                            PatchObject[] pArr = new PatchObject[1];

                            pArr[0] = pObj;

                            PrereqResult resObj =
                                PrereqAPI.checkPatchsetUpdateComponents(oracleHomePath,
                                                                        pArr);

                            if (res2 == null)
                                res2 = resObj;
                            else
                                res2 = mergeResultObjs(res2, resObj);

                        }

                        oResult = parsePrereqResult(res2);

                    }
                    catch (Exception e)
                    {
                        OiixException oe = new OiixException(e);
                        oResult = OipcrResult.getNotExecutedResult(oe);
                    }
                }
                else
                {
                    // check it's composite or not.
                    // if composite need to test each of the component.
                    // otherwise only the patchlocation

                    String[] patchLocs = new String[1];

                    // Holds the single location for the non-composite case; the composite case
                    // overwrites the array with the sub-directory list.
                    patchLocs[0] = patchLocation;

                    // Only the composite case lists sub-directories; otherwise the single entry is
                    // used.
                    if (PQSession.isComposite(patchLocation))
                    {
                        // loop through sub patches

                        try
                        {
                            File patchDir = new File(patchLocation);
                            FilenameFilter myFilter = new filterFiles();
                            patchLocs = patchDir.list(myFilter);

                            Arrays.sort(patchLocs);

                            for (int i = 0; i < patchLocs.length; i++)
                            {
                                String patchLoc =
                                    patchLocation + File.separator +
                                    patchLocs[i];
                                patchLocs[i] = patchLoc;
                            }

                            PrereqResult res2 = null;

                            for (int i = 0; i < patchLocs.length; i++)
                            {
                                PatchObject pObj = new PatchObject(patchLocs[i]);
                                PatchObject[] pArr = new PatchObject[1];

                                pArr[0] = pObj;
                                PrereqResult resObj =
                                    PrereqAPI.checkPatchsetUpdateComponents(oracleHomePath,
                                                                            pArr);

                                if (res2 == null)
                                    res2 = resObj;
                                else
                                    res2 = mergeResultObjs(res2, resObj);
                            }

                            oResult = parsePrereqResult(res2);
                        }
                        catch (Exception e)
                        {
                            OiixException oe = new OiixException(e);
                            oResult = OipcrResult.getNotExecutedResult(oe);
                        }
                    }
                    else
                    {
                        // check this only
                        try
                        {
                            // One PatchObject in a one-element array; its PrereqResult is
                            // converted without merging.
                            PatchObject[] pObj = new PatchObject[1];

                            pObj[0] = new PatchObject(patchLocs[0]);

                            PrereqResult resObj =
                                PrereqAPI.checkPatchsetUpdateComponents(oracleHomePath,
                                                                        pObj);

                            oResult = parsePrereqResult(resObj);
                        }
                        catch (Exception e)
                        {
                            OiixException oe = new OiixException(e);
                            oResult = OipcrResult.getNotExecutedResult(oe);
                        }
                    }
                }
            }
            catch (OipckKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (OipckUnknownKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (OipckUnknownBuilderException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
        }
        else
        {
            oResult = OipcrResult.getNotExecutedResult(new OipcrExecuteRuleException("OUI-15042",
                                                                                     OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcr.resources.OipcrRuntimeRes",
                                                                                                                  "OUI-15042")));
        }

        return oResult;
    }

    /**
     * Same resolution scheme again, calling PrereqAPI.checkPatchsetUpdateCompatible for each patch
     * directory and folding results with the running total first.
     */
    public static OipcrIResult checkPatchsetUpdateCompatible(OipcrIRulesEngine oRulesEngine,
                                                             String refFile)
    {
        OipcrIResult oResult = OipcrResult.NOT_EXECUTED_RESULT;

        // mark the checks as called from OUI
        System.setProperty("oracle.opatch.opatchprereq.calledFromOUI",
                           "true");

        getAndSetInvPtrLoc();
        if (oRulesEngine != null)
        {
            try
            {
                OiisVariableOwner oContext =
                    (OiisVariableOwner)oRulesEngine.getKnowledgeSource("sessioncontext");

                OiisVariable oVarOracleHome = oContext.getVariable("ORACLE_HOME");
                String oracleHomePath = (String)oVarOracleHome.getValue();

                // get the oPatch location and other patchLoc

                OiisVariable oVarPatchLoc = oContext.getVariable("OPATCH_PATCH_LOCATION");
                String patchLocation = (String)oVarPatchLoc.getValue();

                OiisVariable oVarPatchBaseDir = oContext.getVariable("OPATCH_PATCH_BASE_DIR");
                String patchBaseDir = (String)oVarPatchBaseDir.getValue();

                OiisVariable oVarPatchList = oContext.getVariable("OPATCH_PATCH_BASE_FILE");
                String patchList = (String)oVarPatchList.getValue();

                // A non-empty base directory wins over the list file and the single location.
                if (patchBaseDir != null && !patchBaseDir.equals(""))
                {
                    // check the all patch in this patchBaseDir
                    String[] patchLocs;

                    try
                    {
                        File patchDir = new File(patchBaseDir);
                        FilenameFilter myFilter = new filterFiles();
                        // Only directory entries survive filterFiles; their names are sorted and
                        // made absolute before the composite expansion.
                        patchLocs = patchDir.list(myFilter);

                        Arrays.sort(patchLocs);

                        for (int i = 0; i < patchLocs.length; i++)
                        {
                            patchLocs[i] =
                                    patchBaseDir + File.separator + patchLocs[i];
                        }

                        // check if top level base dir itself is composite
                        // or enclosed folders.
                        patchLocs =
                                handleCompositeCases(patchLocs, patchBaseDir);

                        PrereqResult res2 = null;

                        for (int i = 0; i < patchLocs.length; i++)
                        {
                            String patchLoc = patchLocs[i];

                            PatchObject pObj = new PatchObject(patchLoc);
                            PatchObject[] pArr = new PatchObject[1];
                            pArr[0] = pObj;

                            PrereqResult resObj =
                                PrereqAPI.checkPatchsetUpdateCompatible(oracleHomePath,
                                                                        pArr);

                            // Earlier failure leads: results PASSED ["a"], FAILED ["b"], PASSED
                            // ["c"] fold to FAILED ["b","a","c"].
                            if (res2 == null)
                                res2 = resObj;
                            else
                                res2 = mergeResultObjs(res2, resObj);

                        }

                        oResult = parsePrereqResult(res2);
                    }
                    catch (Exception e)
                    {
                        OiixException oe = new OiixException(e);
                        oResult = OipcrResult.getNotExecutedResult(oe);
                    }
                }
                else if (patchList != null && !patchList.equals(""))
                {
                    // parse the patchlist

                    try
                    {
                        String[] patchLocs = null;

                        File patchFile = new File(patchList);
                        FileReader fr = new FileReader(patchFile);
                        BufferedReader br = new BufferedReader(fr);

                        // Same list-file parsing as the other patch checks: lines become patch
                        // locations, and directory lines may expand into their sub-directories.
                        patchLocs = parseBaseFile(br);

                        patchLocs =
                                handleCompositeCases(patchLocs, patchBaseDir);
                        PrereqResult res2 = null;

                        for (int i = 0; i < patchLocs.length; i++)
                        {
                            PatchObject pObj = new PatchObject(patchLocs[i]);
                            PatchObject[] pArr = new PatchObject[1];
                            pArr[0] = pObj;

                            PrereqResult resObj =
                                PrereqAPI.checkPatchsetUpdateCompatible(oracleHomePath,
                                                                        pArr);

                            if (res2 == null)
                                res2 = resObj;
                            else
                                res2 = mergeResultObjs(res2, resObj);

                        }

                        oResult = parsePrereqResult(res2);
                    }
                    catch (Exception e)
                    {
                        OiixException oe = new OiixException(e);
                        oResult = OipcrResult.getNotExecutedResult(oe);
                    }
                }
                else
                {
                    // check it's composite or not.
                    // if composite need to test each of the component.
                    // otherwise only the patchlocation

                    String[] patchLocs = new String[1];
                    patchLocs[0] = patchLocation;

                    // Composite single location: each sub-directory is checked and folded; a
                    // non-composite location is checked on its own.
                    if (PQSession.isComposite(patchLocation))
                    {
                        // loop through sub patches

                        try
                        {
                            File patchDir = new File(patchLocation);
                            FilenameFilter myFilter = new filterFiles();
                            patchLocs = patchDir.list(myFilter);

                            Arrays.sort(patchLocs);

                            for (int i = 0; i < patchLocs.length; i++)
                            {
                                String patchLoc =
                                    patchLocation + File.separator +
                                    patchLocs[i];
                                patchLocs[i] = patchLoc;
                            }

                            PrereqResult res2 = null;

                            for (int i = 0; i < patchLocs.length; i++)
                            {
                                PatchObject pObj = new PatchObject(patchLocs[i]);
                                PatchObject[] pArr = new PatchObject[1];
                                pArr[0] = pObj;

                                PrereqResult resObj =
                                    PrereqAPI.checkPatchsetUpdateCompatible(oracleHomePath,
                                                                            pArr);

                                if (res2 == null)
                                    res2 = resObj;
                                else
                                    res2 = mergeResultObjs(res2, resObj);
                            }

                            oResult = parsePrereqResult(res2);
                        }
                        catch (Exception e)
                        {
                            OiixException oe = new OiixException(e);
                            oResult = OipcrResult.getNotExecutedResult(oe);
                        }
                    }
                    else
                    {
                        // check this only
                        try
                        {
                            // Single PatchObject, result converted directly.
                            PatchObject[] pObj = new PatchObject[1];

                            pObj[0] = new PatchObject(patchLocs[0]);

                            PrereqResult resObj =
                                PrereqAPI.checkPatchsetUpdateCompatible(oracleHomePath,
                                                                        pObj);

                            oResult = parsePrereqResult(resObj);
                        }
                        catch (Exception e)
                        {
                            OiixException oe = new OiixException(e);
                            oResult = OipcrResult.getNotExecutedResult(oe);
                        }
                    }
                }
            }
            catch (OipckKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (OipckUnknownKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (OipckUnknownBuilderException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
        }
        else
        {
            oResult = OipcrResult.getNotExecutedResult(new OipcrExecuteRuleException("OUI-15042",
                                                                                     OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcr.resources.OipcrRuntimeRes",
                                                                                                                  "OUI-15042")));
        }

        return oResult;
    }

    /**
     * Runs PrereqAPI.checkComponents per patch directory, with the same base-directory, list-file
     * and single-location precedence and the same running-total merge.
     */
    public static OipcrIResult checkComponents(OipcrIRulesEngine oRulesEngine,
                                               String refFile)
    {
        OipcrIResult oResult = OipcrResult.NOT_EXECUTED_RESULT;

        // mark the checks as called from OUI
        System.setProperty("oracle.opatch.opatchprereq.calledFromOUI",
                           "true");

        getAndSetInvPtrLoc();
        if (oRulesEngine != null)
        {
            try
            {
                OiisVariableOwner oContext =
                    (OiisVariableOwner)oRulesEngine.getKnowledgeSource("sessioncontext");

                OiisVariable oVarOracleHome = oContext.getVariable("ORACLE_HOME");
                String oracleHomePath = (String)oVarOracleHome.getValue();

                // get the oPatch location and other patchLoc

                OiisVariable oVarPatchLoc = oContext.getVariable("OPATCH_PATCH_LOCATION");
                String patchLocation = (String)oVarPatchLoc.getValue();

                OiisVariable oVarPatchBaseDir = oContext.getVariable("OPATCH_PATCH_BASE_DIR");
                String patchBaseDir = (String)oVarPatchBaseDir.getValue();

                OiisVariable oVarPatchList = oContext.getVariable("OPATCH_PATCH_BASE_FILE");
                String patchList = (String)oVarPatchList.getValue();

                if (patchBaseDir != null && !patchBaseDir.equals(""))
                {
                    // check the all patch in this patchBaseDir
                    String[] patchLocs;

                    try
                    {
                        // Listing, sort and prefixing happen inside the try, so an unreadable base
                        // directory becomes a not-executed result.
                        File patchDir = new File(patchBaseDir);
                        FilenameFilter myFilter = new filterFiles();
                        patchLocs = patchDir.list(myFilter);

                        Arrays.sort(patchLocs);

                        for (int i = 0; i < patchLocs.length; i++)
                        {
                            patchLocs[i] =
                                    patchBaseDir + File.separator + patchLocs[i];
                        }

                        patchLocs =
                                handleCompositeCases(patchLocs, patchBaseDir);
                        PrereqResult res2 = null;

                        for (int i = 0; i < patchLocs.length; i++)
                        {
                            String patchLoc = patchLocs[i];

                            PatchObject pObj = new PatchObject(patchLoc);
                            PatchObject[] pArr = new PatchObject[1];
                            pArr[0] = pObj;

                            PrereqResult resObj =
                                PrereqAPI.checkComponents(oracleHomePath, pArr);
                            // Merge with the total first: the first non-passing patch sets the
                            // status and leads the details.
                            if (res2 == null)
                                res2 = resObj;
                            else
                                res2 = mergeResultObjs(res2, resObj);

                        }

                        oResult = parsePrereqResult(res2);
                    }
                    catch (Exception e)
                    {
                        OiixException oe = new OiixException(e);
                        oResult = OipcrResult.getNotExecutedResult(oe);
                    }
                }
                else if (patchList != null && !patchList.equals(""))
                {
                    // parse the patchlist

                    try
                    {
                        String[] patchLocs = null;

                        File patchFile = new File(patchList);
                        FileReader fr = new FileReader(patchFile);
                        BufferedReader br = new BufferedReader(fr);

                        // parseBaseFile output goes through handleCompositeCases, so a listed
                        // composite contributes its sub-directories.
                        patchLocs = parseBaseFile(br);

                        patchLocs =
                                handleCompositeCases(patchLocs, patchBaseDir);

                        PrereqResult res2 = null;

                        for (int i = 0; i < patchLocs.length; i++)
                        {
                            PatchObject pObj = new PatchObject(patchLocs[i]);
                            PatchObject[] pArr = new PatchObject[1];
                            pArr[0] = pObj;

                            PrereqResult resObj =
                                PrereqAPI.checkComponents(oracleHomePath, pArr);

                            if (res2 == null)
                                res2 = resObj;
                            else
                                res2 = mergeResultObjs(res2, resObj);

                        }

                        oResult = parsePrereqResult(res2);
                    }
                    catch (Exception e)
                    {
                        OiixException oe = new OiixException(e);
                        oResult = OipcrResult.getNotExecutedResult(oe);
                    }
                }
                else
                {
                    // check it's composite or not.
                    // if composite need to test each of the component.
                    // otherwise only the patchlocation

                    String[] patchLocs = new String[1];
                    patchLocs[0] = patchLocation;

                    // In this composite branch the sub-directory listing and prefixing run before
                    // the inner try, so that catch covers only PatchObject creation and the
                    // PrereqAPI calls.
                    if (PQSession.isComposite(patchLocation))
                    {
                        // loop through sub patches

                        File patchDir = new File(patchLocation);
                        FilenameFilter myFilter = new filterFiles();
                        patchLocs = patchDir.list(myFilter);

                        Arrays.sort(patchLocs);

                        for (int i = 0; i < patchLocs.length; i++)
                        {
                            String patchLoc =
                                patchLocation + File.separator + patchLocs[i];
                            patchLocs[i] = patchLoc;
                        }

                        PrereqResult res2 = null;

                        try
                        {
                            PatchObject pObj = null;

                            for (int i = 0; i < patchLocs.length; i++)
                            {
                                pObj = new PatchObject(patchLocs[i]);
                                PatchObject[] pArr = new PatchObject[1];
                                pArr[0] = pObj;

                                PrereqResult resObj =
                                    PrereqAPI.checkComponents(oracleHomePath,
                                                              pArr);
                                // Running total first, as in the other branches of this method.
                                if (res2 == null)
                                    res2 = resObj;
                                else
                                    res2 = mergeResultObjs(res2, resObj);
                            }

                            oResult = parsePrereqResult(res2);
                        }
                        catch (Exception e)
                        {
                            OiixException oe = new OiixException(e);
                            oResult = OipcrResult.getNotExecutedResult(oe);
                        }
                    }
                    else
                    {
                        // check this only
                        try
                        {
                            // Non-composite location: one check, no merge.
                            PatchObject[] pObj = new PatchObject[1];

                            pObj[0] = new PatchObject(patchLocs[0]);

                            PrereqResult resObj =
                                PrereqAPI.checkComponents(oracleHomePath, pObj);

                            oResult = parsePrereqResult(resObj);
                        }
                        catch (Exception e)
                        {
                            OiixException oe = new OiixException(e);
                            oResult = OipcrResult.getNotExecutedResult(oe);
                        }
                    }
                }
            }
            catch (OipckKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (OipckUnknownKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (OipckUnknownBuilderException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
        }
        else
        {
            oResult = OipcrResult.getNotExecutedResult(new OipcrExecuteRuleException("OUI-15042",
                                                                                     OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcr.resources.OipcrRuntimeRes",
                                                                                                                  "OUI-15042")));
        }

        return oResult;
    }

    /**
     * Runs PrereqAPI.checkApplicable per patch directory with the usual precedence of base
     * directory, then list file, then single location, expanding composites into their
     * sub-directories.
     */
    public static OipcrIResult checkApplicable(OipcrIRulesEngine oRulesEngine,
                                               String refFile)
    {
        OipcrIResult oResult = OipcrResult.NOT_EXECUTED_RESULT;

        // mark the checks as called from OUI
        System.setProperty("oracle.opatch.opatchprereq.calledFromOUI",
                           "true");

        getAndSetInvPtrLoc();
        if (oRulesEngine != null)
        {
            try
            {
                OiisVariableOwner oContext =
                    (OiisVariableOwner)oRulesEngine.getKnowledgeSource("sessioncontext");

                OiisVariable oVarOracleHome = oContext.getVariable("ORACLE_HOME");
                String oracleHomePath = (String)oVarOracleHome.getValue();

                // get the oPatch location and other patchLoc

                OiisVariable oVarPatchLoc = oContext.getVariable("OPATCH_PATCH_LOCATION");
                String patchLocation = (String)oVarPatchLoc.getValue();

                OiisVariable oVarPatchBaseDir = oContext.getVariable("OPATCH_PATCH_BASE_DIR");
                String patchBaseDir = (String)oVarPatchBaseDir.getValue();

                OiisVariable oVarPatchList = oContext.getVariable("OPATCH_PATCH_BASE_FILE");
                String patchList = (String)oVarPatchList.getValue();

                if (patchBaseDir != null && !patchBaseDir.equals(""))
                {
                    // check the all patch in this patchBaseDir
                    String[] patchLocs;

                    try
                    {
                        File patchDir = new File(patchBaseDir);
                        FilenameFilter myFilter = new filterFiles();
                        patchLocs = patchDir.list(myFilter);

                        Arrays.sort(patchLocs);
                        // Declared before the prefixing loop but first assigned inside the
                        // per-patch loop below.
                        PrereqResult res2 = null;

                        for (int i = 0; i < patchLocs.length; i++)
                        {
                            patchLocs[i] =
                                    patchBaseDir + File.separator + patchLocs[i];
                        }

                        // After this call the composite directory itself is no longer in the list;
                        // only its sub-directories are checked.
                        patchLocs =
                                handleCompositeCases(patchLocs, patchBaseDir);

                        for (int i = 0; i < patchLocs.length; i++)
                        {
                            String patchLoc = patchLocs[i];

                            PatchObject pObj = new PatchObject(patchLoc);
                            PatchObject[] pArr = new PatchObject[1];
                            pArr[0] = pObj;

                            PrereqResult resObj =
                                PrereqAPI.checkApplicable(oracleHomePath, pArr);

                            // Running total first, so the first failing patch sets the status and
                            // leads the details.
                            if (res2 == null)
                                res2 = resObj;
                            else
                                res2 = mergeResultObjs(res2, resObj);

                        }

                        oResult = parsePrereqResult(res2);
                    }
                    catch (Exception e)
                    {
                        OiixException oe = new OiixException(e);
                        oResult = OipcrResult.getNotExecutedResult(oe);
                    }
                }
                else if (patchList != null && !patchList.equals(""))
                {
                    // parse the patchlist

                    try
                    {
                        String[] patchLocs = null;

                        File patchFile = new File(patchList);
                        FileReader fr = new FileReader(patchFile);
                        BufferedReader br = new BufferedReader(fr);

                        // Lines of the list file become patch locations via parseBaseFile before
                        // composite expansion.
                        patchLocs = parseBaseFile(br);

                        patchLocs =
                                handleCompositeCases(patchLocs, patchBaseDir);

                        PrereqResult res2 = null;

                        for (int i = 0; i < patchLocs.length; i++)
                        {
                            PatchObject pObj = new PatchObject(patchLocs[i]);
                            PatchObject[] pArr = new PatchObject[1];
                            pArr[0] = pObj;

                            PrereqResult resObj =
                                PrereqAPI.checkApplicable(oracleHomePath, pArr);

                            if (res2 == null)
                                res2 = resObj;
                            else
                                res2 = mergeResultObjs(res2, resObj);

                        }

                        oResult = parsePrereqResult(res2);
                    }
                    catch (Exception e)
                    {
                        OiixException oe = new OiixException(e);
                        oResult = OipcrResult.getNotExecutedResult(oe);
                    }
                }
                else
                {
                    // check it's composite or not.
                    // if composite need to test each of the component.
                    // otherwise only the patchlocation

                    String[] patchLocs = new String[1];
                    patchLocs[0] = patchLocation;

                    // For a composite location the sub-directories are listed and prefixed outside
                    // the try; the try covers PatchObject creation and the checks.
                    if (PQSession.isComposite(patchLocation))
                    {
                        // loop through sub patches

                        File patchDir = new File(patchLocation);
                        FilenameFilter myFilter = new filterFiles();
                        patchLocs = patchDir.list(myFilter);

                        Arrays.sort(patchLocs);

                        for (int i = 0; i < patchLocs.length; i++)
                        {
                            String patchLoc =
                                patchLocation + File.separator + patchLocs[i];
                            patchLocs[i] = patchLoc;
                        }

                        try
                        {
                            PrereqResult res2 = null;

                            for (int i = 0; i < patchLocs.length; i++)
                            {
                                String patchLoc = patchLocs[i];

                                PatchObject pObj = new PatchObject(patchLoc);
                                PatchObject[] pArr = new PatchObject[1];
                                pArr[0] = pObj;

                                PrereqResult resObj =
                                    PrereqAPI.checkApplicable(oracleHomePath,
                                                              pArr);

                                if (res2 == null)
                                    res2 = resObj;
                                else
                                    res2 = mergeResultObjs(res2, resObj);

                            }

                            oResult = parsePrereqResult(res2);
                        }
                        catch (Exception e)
                        {
                            OiixException oe = new OiixException(e);
                            oResult = OipcrResult.getNotExecutedResult(oe);
                        }
                    }
                    else
                    {
                        // check this only
                        try
                        {
                            // Non-composite: a single check, converted without merging.
                            PatchObject[] pObj = new PatchObject[1];

                            pObj[0] = new PatchObject(patchLocs[0]);

                            PrereqResult resObj =
                                PrereqAPI.checkApplicable(oracleHomePath, pObj);

                            oResult = parsePrereqResult(resObj);
                        }
                        catch (Exception e)
                        {
                            OiixException oe = new OiixException(e);
                            oResult = OipcrResult.getNotExecutedResult(oe);
                        }
                    }
                }
            }
            catch (OipckKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (OipckUnknownKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (OipckUnknownBuilderException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
        }
        else
        {
            oResult = OipcrResult.getNotExecutedResult(new OipcrExecuteRuleException("OUI-15042",
                                                                                     OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcr.resources.OipcrRuntimeRes",
                                                                                                                  "OUI-15042")));
        }

        return oResult;
    }

    /**
     * Checks active files and executables for each patch. Patches come from the base directory,
     * the list file or OPATCH_PATCH_LOCATION; when none of those is set, from the comma-separated
     * OPATCH_PATCH_ID, restricted to IDs installed in ORACLE_HOME. Results fold with
     * mergeResultObjs(res1, res2), newest result first, so the most recent failing patch leads the
     * details.
     */
    public static OipcrIResult checkActiveFilesAndExecutables(OipcrIRulesEngine oRulesEngine,
                                                              String refFile)
    {
        OipcrIResult oResult = OipcrResult.NOT_EXECUTED_RESULT;

        // mark the checks as called from OUI
        System.setProperty("oracle.opatch.opatchprereq.calledFromOUI",
                           "true");

        getAndSetInvPtrLoc();
        if (oRulesEngine != null)
        {
            try
            {
                // get the oPatch location and other patchLoc
                Vector inPatchIDs = new Vector();
                boolean inSystem = false; // false when patchLoc used, true
                                          // when patchIDs used

                OiisVariableOwner oContext =
                    (OiisVariableOwner)oRulesEngine.getKnowledgeSource("sessioncontext");

                OiisVariable oVarOracleHome = oContext.getVariable("ORACLE_HOME");
                String oracleHomePath = (String)oVarOracleHome.getValue();

                OiisVariable oVarPatchLoc = oContext.getVariable("OPATCH_PATCH_LOCATION");
                String patchLocation = (String)oVarPatchLoc.getValue();

                OiisVariable oVarBaseDir =
                    oContext.getVariable("OPATCH_PATCH_BASE_DIR");
                String patchBaseDir = (String)oVarBaseDir.getValue();

                OiisVariable oVarList =
                    oContext.getVariable("OPATCH_PATCH_BASE_FILE");
                String patchList = (String)oVarList.getValue();

                OiisVariable oVarPatchID = oContext.getVariable("OPATCH_PATCH_ID");
                String patchID = (String)oVarPatchID.getValue();

                // Filled by whichever source branch runs; the checking loop below reads its
                // length.
                String[] patchLocs = null;
                StringTokenizer st;
                String str;
                // res1 holds the latest per-patch result and res2 the running total, which the
                // patch-ID branch may pre-seed with a PASSED note listing skipped IDs.
                PrereqResult res1 = null;
                PrereqResult res2 = null;
                int idIter;

                if (patchBaseDir != null && !patchBaseDir.equals(""))
                {
                    try
                    {
                        File patchDir = new File(patchBaseDir);
                        FilenameFilter myFilter = new filterFiles();
                        patchLocs = patchDir.list(myFilter);

                        // An unreadable base directory makes list return null and the sort throw;
                        // the catch then returns a not-executed result at once.
                        Arrays.sort(patchLocs);

                        for (int i = 0; i < patchLocs.length; i++)
                        {
                            String patchLoc =
                                patchBaseDir + File.separator + patchLocs[i];
                            patchLocs[i] = patchLoc;
                        }

                        // Composite entries are replaced by their sub-directories here, before any
                        // PatchObject is built.
                        patchLocs =
                                handleCompositeCases(patchLocs, patchBaseDir);
                    }
                    catch (Exception e)
                    {
                        // Source-resolution failures return immediately, so no partially built
                        // patch list is ever checked.
                        OiixException oe = new OiixException(e);
                        oResult = OipcrResult.getNotExecutedResult(oe);

                        return oResult;
                    }
                }
                else if (patchList != null && !patchList.equals(""))
                {

                    // parse the list file
                    try
                    {
                        File patchFile = new File(patchList);
                        FileReader fr = new FileReader(patchFile);
                        BufferedReader br = new BufferedReader(fr);

                        // Lines of the list file become patch locations; directory lines that are
                        // neither patches nor composites contribute their sub-directories.
                        patchLocs = parseBaseFile(br);

                        patchLocs =
                                handleCompositeCases(patchLocs, patchBaseDir);
                    }
                    catch (Exception e)
                    {
                        OiixException oe = new OiixException(e);
                        oResult = OipcrResult.getNotExecutedResult(oe);

                        return oResult;
                    }
                }
                else if (patchLocation != null && !patchLocation.equals(""))
                {
                    // A non-empty single location is expanded into its sorted sub-directories when
                    // composite; this listing is not inside a try.
                    if (PQSession.isComposite(patchLocation))
                    {
                        // loop through sub patches
                        File patchDir = new File(patchLocation);
                        FilenameFilter myFilter = new filterFiles();
                        patchLocs = patchDir.list(myFilter);

                        Arrays.sort(patchLocs);

                        for (int i = 0; i < patchLocs.length; i++)
                        {
                            String patchLoc =
                                patchLocation + File.separator + patchLocs[i];
                            patchLocs[i] = patchLoc;
                        }
                    }
                    else
                    {
                        // Plain patch location: checked alone.
                        patchLocs = new String[1];
                        patchLocs[0] = patchLocation;
                    }
                }
                else
                {
                    // check get patch location based
                    // on the patch id

                    // tokenize the patch ids
                    st = new StringTokenizer(patchID, ",");

                    // Sized by countTokens before the loop. StringTokenizer skips empty tokens, so
                    // " 11, 22,,33 " gives three IDs after trimming: "11", "22" and "33".
                    String[] patchIDs = new String[st.countTokens()];

                    int i = 0;
                    while (st.hasMoreTokens())
                    {
                        str = st.nextToken();

                        // trim the token and add to array
                        patchIDs[i++] = str.trim();
                    }

                    Vector notInstalledPatchIDs = new Vector();
                    Vector installedPatchIDs = new Vector();
                    // Splits the requested IDs into installedPatchIDs and notInstalledPatchIDs,
                    // which this call fills and the code below reads.
                    PrereqResult pRes =
                        PrereqAPI.checkInstalledOneOffs(oracleHomePath,
                                                        patchIDs,
                                                        installedPatchIDs,
                                                        notInstalledPatchIDs);

                    // On FAILED the installed count decides: zero installed ends the check as
                    // not-executed, otherwise the check continues with the installed IDs only.
                    if (pRes.getResult() == PrereqResult.ExecuteStatus.FAILED)
                    {
                        if (installedPatchIDs.size() == 0)
                        {
                            OiixException oe =
                                new OiixException("None of the given patches are present in the Oracle Home.");
                            oResult = OipcrResult.getNotExecutedResult(oe);

                            return oResult;
                        }
                        else
                        {
                            // The running total is pre-seeded with a PASSED result carrying a note
                            // about the skipped IDs, so the note reaches the final result without
                            // failing it by itself.
                            res2 = new PrereqResult();

                            if (installedPatchIDs.size() == 0)
                                res2.setResult(PrereqResult.ExecuteStatus.FAILED);
                            else
                                res2.setResult(PrereqResult.ExecuteStatus.PASSED);

                            StringBuffer tbuf =
                                new StringBuffer("Following patches are not installed and are skipped:\n");

                            // Vector.toString renders the IDs in brackets, so not-installed IDs 22
                            // and 33 give "[22, 33]".
                            tbuf.append(notInstalledPatchIDs.toString());
                            res2.addDetail(tbuf.toString());
                        }
                    }
                    else if (pRes.getResult() ==
                             PrereqResult.ExecuteStatus.NOT_EXECUTED)
                    {
                        // A not-executed status from the installation lookup is returned
                        // converted, without checking any patch.
                        return parsePrereqResult(pRes);
                    }

                    // One entry per installed ID, so index i lines up with inPatchIDs.elementAt(i)
                    // in the loop below.
                    patchLocs = new String[installedPatchIDs.size()];

                    for (idIter = 0; idIter < installedPatchIDs.size();
                         idIter++)
                    {
                        // Paths come from OPatchEnv.getPatchFilemapInfoLoc for the home and each
                        // ID; in ID mode the loop reads only this array's length and builds each
                        // PatchObject from home and ID.
                        patchLocs[idIter] =
                                OPatchEnv.getPatchFilemapInfoLoc(oracleHomePath,
                                                                 (String)installedPatchIDs.elementAt(idIter));
                    }

                    inPatchIDs = installedPatchIDs;
                    inSystem = true;
                }

                PatchObject pObj = null;
                                
                // Recording the home in OPatchACL is inside this try, so an IllegalAccessException
                // from it becomes a not-executed result and no patch is checked.
                try
                {
                    // set the oracle home
                    OPatchACL.setOracleHome(new OPatchChecks(), oracleHomePath);
                    for (int i = 0; i < patchLocs.length; i++)
                    {
                        pObj = null;
                        
                        // Location mode builds PatchObjects from paths; ID mode builds them from
                        // ORACLE_HOME and the installed ID.
                        if (!inSystem)
                            pObj = new PatchObject(patchLocs[i]);
                        else
                            pObj =
                                    new PatchObject(oracleHomePath, (String)inPatchIDs.elementAt(i));

                        
                        // Each patch is checked separately against ORACLE_HOME.
                        res1 =
                                PrereqAPI.checkActiveFilesAndExecutables(oracleHomePath,
                                                                         pObj);

                        // Newest result first: A FAILED ["a"] then B FAILED ["b"] fold to FAILED
                        // ["b","a"], and a pre-seeded skip note ends up after them.
                        if (res2 == null)
                            res2 = res1;
                        else
                            res2 = mergeResultObjs(res1, res2);

                    }

                    oResult = parsePrereqResult(res2);

                    return oResult;
                }
                catch (Exception e)
                {
                    // Covers OPatchACL, PatchObject and PrereqAPI failures alike, each becoming a
                    // not-executed result.
                    OiixException oe = new OiixException(e);
                    oResult = OipcrResult.getNotExecutedResult(oe);

                    return oResult;
                }
            }
            catch (OipckKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);

                return oResult;
            }
            catch (OipckUnknownKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);

                return oResult;
            }
            catch (OipckUnknownBuilderException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);

                return oResult;
            }
        }
        else
        {
            oResult = OipcrResult.getNotExecutedResult(new OipcrExecuteRuleException("OUI-15042",
                                                                                     OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcr.resources.OipcrRuntimeRes",
                                                                                                                  "OUI-15042")));

            return oResult;
        }
    }

    /**
     * Checks platform applicability for all resolved patch directories in one PrereqAPI call,
     * passing them together as a PatchObject array. There is no per-patch merging; the single
     * PrereqResult is converted as returned.
     */
    public static OipcrIResult checkPatchApplicableOnCurrentPlatform(OipcrIRulesEngine oRulesEngine,
                                                                     String refFile)
    {
        OipcrIResult oResult = OipcrResult.NOT_EXECUTED_RESULT;

        // mark the checks as called from OUI
        System.setProperty("oracle.opatch.opatchprereq.calledFromOUI",
                           "true");

        getAndSetInvPtrLoc();
        if (oRulesEngine != null)
        {
            try
            {
                OiisVariableOwner oContext =
                    (OiisVariableOwner)oRulesEngine.getKnowledgeSource("sessioncontext");

                OiisVariable oVarOracleHome = oContext.getVariable("ORACLE_HOME");
                String oracleHomePath = (String)oVarOracleHome.getValue();

                OiisVariable oVarPatchLoc = oContext.getVariable("OPATCH_PATCH_LOCATION");
                String patchLocation = (String)oVarPatchLoc.getValue();

                OiisVariable oVarPatchBaseDir = oContext.getVariable("OPATCH_PATCH_BASE_DIR");
                String patchBaseDir = (String)oVarPatchBaseDir.getValue();

                OiisVariable oVarPatchList = oContext.getVariable("OPATCH_PATCH_BASE_FILE");
                String patchList = (String)oVarPatchList.getValue();

                if (patchBaseDir != null && !patchBaseDir.equals(""))
                {
                    // check the all patch in this patchBaseDir
                    String[] patchLocs;

                    try
                    {
                        File patchDir = new File(patchBaseDir);
                        FilenameFilter myFilter = new filterFiles();
                        patchLocs = patchDir.list(myFilter);

                        Arrays.sort(patchLocs);

                        for (int i = 0; i < patchLocs.length; i++)
                        {
                            patchLocs[i] =
                                    patchBaseDir + File.separator + patchLocs[i];
                        }

                        patchLocs =
                                handleCompositeCases(patchLocs, patchBaseDir);
                        // Array sized after composite expansion, so pObjs[i] corresponds to
                        // patchLocs[i].
                        PatchObject[] pObjs = new PatchObject[patchLocs.length];

                        for (int i = 0; i < patchLocs.length; i++)
                        {
                            String patchLoc = patchLocs[i];
                            PatchObject pObj = new PatchObject(patchLoc);
                            pObjs[i] = pObj;
                        }

                        // One call for the whole set; its result is converted directly.
                        PrereqResult resObj =
                            PrereqAPI.checkPatchApplicableOnCurrentPlatform(oracleHomePath,
                                                                            pObjs);

                        oResult = parsePrereqResult(resObj);
                    }
                    catch (Exception e)
                    {
                        OiixException oe = new OiixException(e);
                        oResult = OipcrResult.getNotExecutedResult(oe);
                    }
                }
                else if (patchList != null && !patchList.equals(""))
                {
                    // parse the patchlist

                    try
                    {
                        String[] patchLocs = null;

                        File patchFile = new File(patchList);
                        FileReader fr = new FileReader(patchFile);
                        BufferedReader br = new BufferedReader(fr);

                        patchLocs = parseBaseFile(br);

                        patchLocs =
                                handleCompositeCases(patchLocs, patchBaseDir);

                        // Same one-call pattern for patches taken from the list file.
                        PatchObject[] pObjs = new PatchObject[patchLocs.length];

                        for (int i = 0; i < patchLocs.length; i++)
                        {
                            PatchObject pObj = new PatchObject(patchLocs[i]);
                            pObjs[i] = pObj;
                        }

                        PrereqResult resObj =
                            PrereqAPI.checkPatchApplicableOnCurrentPlatform(oracleHomePath,
                                                                            pObjs);

                        oResult = parsePrereqResult(resObj);
                    }
                    catch (Exception e)
                    {
                        OiixException oe = new OiixException(e);
                        oResult = OipcrResult.getNotExecutedResult(oe);
                    }
                }
                else
                {
                    // check it's composite or not.
                    // if composite need to test each of the component.
                    // otherwise only the patchlocation
                    // to validate against the platform
                    // pass the array

                    String[] patchLocs = new String[1];
                    patchLocs[0] = patchLocation;

                    if (PQSession.isComposite(patchLocation))
                    {
                        // loop through sub patches

                        try
                        {
                            // Composite location: sub-directories are sorted by name, then each is
                            // made absolute and turned into a PatchObject in the same loop.
                            File patchDir = new File(patchLocation);
                            FilenameFilter myFilter = new filterFiles();
                            patchLocs = patchDir.list(myFilter);

                            Arrays.sort(patchLocs);

                            PatchObject[] pObjs =
                                new PatchObject[patchLocs.length];

                            for (int i = 0; i < patchLocs.length; i++)
                            {
                                String patchLoc =
                                    patchLocation + File.separator +
                                    patchLocs[i];
                                patchLocs[i] = patchLoc;

                                PatchObject pObj = new PatchObject(patchLoc);
                                pObjs[i] = pObj;
                            }


                            // All sub-patches go to PrereqAPI together in a single array.
                            PrereqResult resObj =
                                PrereqAPI.checkPatchApplicableOnCurrentPlatform(oracleHomePath,
                                                                                pObjs);

                            oResult = parsePrereqResult(resObj);
                        }
                        catch (Exception e)
                        {
                            OiixException oe = new OiixException(e);
                            oResult = OipcrResult.getNotExecutedResult(oe);
                        }
                    }
                    else
                    {
                        // check this only
                        try
                        {
                            // Plain location: a one-element array for the same API.
                            PatchObject[] pObj = new PatchObject[1];

                            pObj[0] = new PatchObject(patchLocs[0]);

                            PrereqResult resObj =
                                PrereqAPI.checkPatchApplicableOnCurrentPlatform(oracleHomePath,
                                                                                pObj);

                            oResult = parsePrereqResult(resObj);
                        }
                        catch (Exception e)
                        {
                            OiixException oe = new OiixException(e);
                            oResult = OipcrResult.getNotExecutedResult(oe);
                        }
                    }
                }
            }
            catch (OipckKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (OipckUnknownKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (OipckUnknownBuilderException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
        }
        else
        {
            oResult = OipcrResult.getNotExecutedResult(new OipcrExecuteRuleException("OUI-15042",
                                                                                     OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcr.resources.OipcrRuntimeRes",
                                                                                                                  "OUI-15042")));
        }

        return oResult;
    }

    /**
     * Runs PrereqAPI.checkPatchShipHome on the resolved patch paths alone; ORACLE_HOME is not
     * read. Resolution failures return a not-executed result immediately, and otherwise the whole
     * path array goes to PrereqAPI in one call.
     */
    public static OipcrIResult checkPatchShipHome(OipcrIRulesEngine oRulesEngine,
                                                  String refFile)
    {
        OipcrIResult oResult = OipcrResult.NOT_EXECUTED_RESULT;

        // mark the checks as called from OUI
        System.setProperty("oracle.opatch.opatchprereq.calledFromOUI",
                           "true");

        getAndSetInvPtrLoc();
        if (oRulesEngine != null)
        {
            try
            {
                OiisVariableOwner oContext =
                    (OiisVariableOwner)oRulesEngine.getKnowledgeSource("sessioncontext");

                // get the oPatch location and other patchLoc

                OiisVariable oVarPatchLoc = oContext.getVariable("OPATCH_PATCH_LOCATION");
                String patchLocation = (String)oVarPatchLoc.getValue();

                OiisVariable oVarPatchBaseDir =
                    oContext.getVariable("OPATCH_PATCH_BASE_DIR");
                String patchBaseDir = (String)oVarPatchBaseDir.getValue();

                OiisVariable oVarPatchList =
                    oContext.getVariable("OPATCH_PATCH_BASE_FILE");
                String patchList = (String)oVarPatchList.getValue();

                // Filled by exactly one of the three branches below before the single PrereqAPI
                // call.
                String[] patchLocs = null;

                if (patchBaseDir != null && !patchBaseDir.equals(""))
                {
                    try
                    {
                        File patchDir = new File(patchBaseDir);
                        FilenameFilter myFilter = new filterFiles();
                        patchLocs = patchDir.list(myFilter);

                        Arrays.sort(patchLocs);

                        for (int i = 0; i < patchLocs.length; i++)
                        {
                            String patchLoc =
                                patchBaseDir + File.separator + patchLocs[i];
                            patchLocs[i] = patchLoc;
                        }

                        patchLocs =
                                handleCompositeCases(patchLocs, patchBaseDir);
                    }
                    catch (Exception e)
                    {
                        OiixException oe = new OiixException(e);
                        oResult = OipcrResult.getNotExecutedResult(oe);

                        return oResult;
                    }

                }
                else if (patchList != null && !patchList.equals(""))
                {

                    // parse the list file

                    try
                    {
                        File patchFile = new File(patchList);
                        FileReader fr = new FileReader(patchFile);
                        BufferedReader br = new BufferedReader(fr);

                        patchLocs = parseBaseFile(br);

                        patchLocs =
                                handleCompositeCases(patchLocs, patchBaseDir);
                    }
                    catch (Exception e)
                    {
                        OiixException oe = new OiixException(e);
                        oResult = OipcrResult.getNotExecutedResult(oe);

                        return oResult;
                    }
                }
                else
                {
                    // The fallback branch uses OPATCH_PATCH_LOCATION as given and replaces it with
                    // its sorted, prefixed sub-directories when composite.
                    patchLocs = new String[1];
                    patchLocs[0] = patchLocation;

                    if (PQSession.isComposite(patchLocation))
                    {
                        // loop through sub patches

                        File patchDir = new File(patchLocation);
                        FilenameFilter myFilter = new filterFiles();
                        patchLocs = patchDir.list(myFilter);

                        Arrays.sort(patchLocs);

                        for (int i = 0; i < patchLocs.length; i++)
                        {
                            String patchLoc =
                                patchLocation + File.separator + patchLocs[i];
                            patchLocs[i] = patchLoc;
                        }
                    }
                }

                // Paths are passed as strings; no PatchObject is built in this method.
                PrereqResult resObj = PrereqAPI.checkPatchShipHome(patchLocs);

                oResult = parsePrereqResult(resObj);

                return oResult;
            }
            catch (OipckKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);

                return oResult;
            }
            catch (OipckUnknownKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);

                return oResult;
            }
            catch (OipckUnknownBuilderException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);

                return oResult;
            }
        }
        else
        {
            oResult = OipcrResult.getNotExecutedResult(new OipcrExecuteRuleException("OUI-15042",
                                                                                     OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcr.resources.OipcrRuntimeRes",
                                                                                                                  "OUI-15042")));

            return oResult;
        }
    }

    /**
     * For each resolved patch, passes its OneOffEntry and the executables it reports for
     * ORACLE_HOME to PrereqAPI.checkSystemCommandAvailable. Patch resolution matches
     * checkActiveFilesAndExecutables, including the OPATCH_PATCH_ID fallback limited to installed
     * IDs, and results fold newest first.
     */
    public static OipcrIResult checkSystemCommandAvailable(OipcrIRulesEngine oRulesEngine,
                                                           String refFile)
    {
        OipcrIResult oResult = OipcrResult.NOT_EXECUTED_RESULT;

        // mark the checks as called from OUI
        System.setProperty("oracle.opatch.opatchprereq.calledFromOUI",
                           "true");

        getAndSetInvPtrLoc();
        if (oRulesEngine != null)
        {
            try
            {
                // get the oPatch location and other patchLoc
                boolean inSystem = false; // false when patchLoc used, true when
                                          // patchIDs used
                Vector inPatchIDs = new Vector();

                OiisVariableOwner oContext =
                    (OiisVariableOwner)oRulesEngine.getKnowledgeSource("sessioncontext");

                OiisVariable oVarOracleHome = oContext.getVariable("ORACLE_HOME");
                String oracleHomePath = (String)oVarOracleHome.getValue();

                OiisVariable oVarPatchLoc = oContext.getVariable("OPATCH_PATCH_LOCATION");
                String patchLocation = (String)oVarPatchLoc.getValue();

                OiisVariable oVarBaseDir =
                    oContext.getVariable("OPATCH_PATCH_BASE_DIR");
                String patchBaseDir = (String)oVarBaseDir.getValue();

                OiisVariable oVarList =
                    oContext.getVariable("OPATCH_PATCH_BASE_FILE");
                String patchList = (String)oVarList.getValue();

                OiisVariable oVarPatchID = oContext.getVariable("OPATCH_PATCH_ID");
                String patchID = (String)oVarPatchID.getValue();

                String[] patchLocs = null;
                StringTokenizer st;
                String str;
                PrereqResult res1 = null;
                PrereqResult res2 = null;
                int idIter;

                // The home is recorded in OPatchACL before any patch is resolved; an
                // IllegalAccessException is ignored and the check goes on.
                try
                {
                    OPatchACL.setOracleHome(new OPatchChecks(), oracleHomePath);
                }
                catch (IllegalAccessException e)
                {
                    //ignore
                }

                // Base directory, then list file, then non-empty single location, then patch IDs:
                // the first source present is used.
                if (patchBaseDir != null && !patchBaseDir.equals(""))
                {
                    try
                    {
                        File patchDir = new File(patchBaseDir);
                        FilenameFilter myFilter = new filterFiles();
                        patchLocs = patchDir.list(myFilter);

                        Arrays.sort(patchLocs);

                        for (int i = 0; i < patchLocs.length; i++)
                        {
                            String patchLoc =
                                patchBaseDir + File.separator + patchLocs[i];
                            patchLocs[i] = patchLoc;
                        }

                        patchLocs =
                                handleCompositeCases(patchLocs, patchBaseDir);

                    }
                    catch (Exception e)
                    {
                        OiixException oe = new OiixException(e);
                        oResult = OipcrResult.getNotExecutedResult(oe);

                        return oResult;
                    }
                }
                else if (patchList != null && !patchList.equals(""))
                {

                    // parse the list file

                    try
                    {
                        File patchFile = new File(patchList);
                        FileReader fr = new FileReader(patchFile);
                        BufferedReader br = new BufferedReader(fr);

                        patchLocs = parseBaseFile(br);

                        patchLocs =
                                handleCompositeCases(patchLocs, patchBaseDir);

                    }
                    catch (Exception e)
                    {
                        OiixException oe = new OiixException(e);
                        oResult = OipcrResult.getNotExecutedResult(oe);

                        return oResult;
                    }
                }
                else if (patchLocation != null && !patchLocation.equals(""))
                {
                    patchLocs = new String[1];
                    patchLocs[0] = patchLocation;

                    // A composite single location expands to its sorted, prefixed sub-directories;
                    // this listing runs outside a try.
                    if (PQSession.isComposite(patchLocation))
                    {
                        // loop through sub patches

                        File patchDir = new File(patchLocation);
                        FilenameFilter myFilter = new filterFiles();
                        patchLocs = patchDir.list(myFilter);

                        Arrays.sort(patchLocs);

                        for (int i = 0; i < patchLocs.length; i++)
                        {
                            String patchLoc =
                                patchLocation + File.separator + patchLocs[i];
                            patchLocs[i] = patchLoc;
                        }
                    }
                }
                else
                {
                    // check get patch location based
                    // on the patch id

                    // tokenize the patch ids
                    st = new StringTokenizer(patchID, ",");

                    // Comma-separated IDs, trimmed below; consecutive commas add no empty ID.
                    String[] patchIDs = new String[st.countTokens()];

                    int i = 0;
                    while (st.hasMoreTokens())
                    {
                        str = st.nextToken();

                        // trim the token and add to array
                        patchIDs[i++] = str.trim();
                    }

                    Vector notInstalledPatchIDs = new Vector();
                    Vector installedPatchIDs = new Vector();
                    PrereqResult pRes =
                        PrereqAPI.checkInstalledOneOffs(oracleHomePath,
                                                        patchIDs,
                                                        installedPatchIDs,
                                                        notInstalledPatchIDs);

                    // None installed ends the check; some installed continues with those and a
                    // PASSED note listing the skipped IDs.
                    if (pRes.getResult() == PrereqResult.ExecuteStatus.FAILED)
                    {
                        if (installedPatchIDs.size() == 0)
                        {
                            OiixException oe =
                                new OiixException("None of the given patches are present in the Oracle Home.");
                            oResult = OipcrResult.getNotExecutedResult(oe);

                            return oResult;
                        }
                        else
                        {
                            res2 = new PrereqResult();

                            if (installedPatchIDs.size() == 0)
                                res2.setResult(PrereqResult.ExecuteStatus.FAILED);
                            else
                                res2.setResult(PrereqResult.ExecuteStatus.PASSED);

                            StringBuffer tbuf =
                                new StringBuffer("Following patches are not installed and are skipped:\n");

                            tbuf.append(notInstalledPatchIDs.toString());
                            res2.addDetail(tbuf.toString());
                        }
                    }
                    else if (pRes.getResult() ==
                             PrereqResult.ExecuteStatus.NOT_EXECUTED)
                    {
                        // Installation lookup not executed: its result is returned converted and
                        // no patch is checked.
                        return parsePrereqResult(pRes);
                    }

                    // Sized from the installed IDs; in ID mode the loop reads only this length and
                    // builds PatchObjects from the IDs.
                    patchLocs = new String[installedPatchIDs.size()];

                    for (idIter = 0; idIter < installedPatchIDs.size();
                         idIter++)
                    {
                        patchLocs[idIter] =
                                OPatchEnv.getPatchFilemapInfoLoc(oracleHomePath,
                                                                 (String)installedPatchIDs.elementAt(idIter));
                    }

                    inPatchIDs = installedPatchIDs;
                    inSystem = true;
                }

                PatchObject pObj = null;

                try
                {
                    for (int i = 0; i < patchLocs.length; i++)
                    {
                        pObj = null;

                        // inSystem picks the PatchObject constructor: path in location mode, home
                        // plus ID in ID mode. Index i into inPatchIDs is valid because patchLocs
                        // was sized from it.
                        if (!inSystem)
                            pObj = new PatchObject(patchLocs[i]);
                        else
                            pObj =
                                    new PatchObject(oracleHomePath, (String)inPatchIDs.elementAt(i));

                        // The OneOffEntry and the executable list are both derived for ORACLE_HOME
                        // before the PrereqAPI call.
                        OneOffEntry oneOff =
                            pObj.toOneOffEntry(oracleHomePath);

                        String[] executables = pObj.getExecutables(oracleHomePath);

                        res1 =
                                PrereqAPI.checkSystemCommandAvailable(oracleHomePath, oneOff,
                                                                      executables);

                        // Latest result first, so the most recent failing patch's details lead and
                        // any skip note ends up last.
                        if (res2 == null)
                            res2 = res1;
                        else
                            res2 = mergeResultObjs(res1, res2);

                    }

                    oResult = parsePrereqResult(res2);

                    return oResult;
                }
                catch (Exception e)
                {
                    OiixException oe = new OiixException(e);
                    oResult = OipcrResult.getNotExecutedResult(oe);

                    return oResult;
                }
            }
            catch (OipckKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);

                return oResult;
            }
            catch (OipckUnknownKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);

                return oResult;
            }
            catch (OipckUnknownBuilderException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);

                return oResult;
            }
        }
        else
        {
            oResult = OipcrResult.getNotExecutedResult(new OipcrExecuteRuleException("OUI-15042",
                                                                                     OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcr.resources.OipcrRuntimeRes",
                                                                                                                  "OUI-15042")));

            return oResult;
        }
    }

    /**
     * Runs PrereqAPI.checkSystemSpace once for all resolved patches, passing a OneOffEntry array
     * together with the matching path array.
     */
    public static OipcrIResult checkSystemSpace(OipcrIRulesEngine oRulesEngine,
                                                String refFile)
    {
        OipcrIResult oResult = OipcrResult.NOT_EXECUTED_RESULT;

        // mark the checks as called from OUI
        System.setProperty("oracle.opatch.opatchprereq.calledFromOUI",
                           "true");

        getAndSetInvPtrLoc();
        if (oRulesEngine != null)
        {
            try
            {
                OiisVariableOwner oContext =
                    (OiisVariableOwner)oRulesEngine.getKnowledgeSource("sessioncontext");

                OiisVariable oVarOracleHome = oContext.getVariable("ORACLE_HOME");
                String oracleHomePath = (String)oVarOracleHome.getValue();

                // get the oPatch location and other patchLoc

                OiisVariable oVarPatchLoc = oContext.getVariable("OPATCH_PATCH_LOCATION");
                String patchLocation = (String)oVarPatchLoc.getValue();

                OiisVariable oVarPatchBaseDir = oContext.getVariable("OPATCH_PATCH_BASE_DIR");
                String patchBaseDir = (String)oVarPatchBaseDir.getValue();

                OiisVariable oVarPatchList = oContext.getVariable("OPATCH_PATCH_BASE_FILE");
                String patchList = (String)oVarPatchList.getValue();

                if (patchBaseDir != null && !patchBaseDir.equals(""))
                {
                    // check the all patch in this patchBaseDir
                    String[] patchLocs;

                    try
                    {
                        File patchDir = new File(patchBaseDir);
                        FilenameFilter myFilter = new filterFiles();
                        patchLocs = patchDir.list(myFilter);

                        Arrays.sort(patchLocs);

                        for (int i = 0; i < patchLocs.length; i++)
                        {
                            String patchLoc =
                                patchBaseDir + File.separator + patchLocs[i];
                            patchLocs[i] = patchLoc;
                        }

                        patchLocs =
                                handleCompositeCases(patchLocs, patchBaseDir);
                        // oneOffEntries[i] is built from patchLocs[i], so the two arrays passed
                        // below stay index-aligned.
                        OneOffEntry[] oneOffEntries =
                            new OneOffEntry[patchLocs.length];

                        for (int i = 0; i < patchLocs.length; i++)
                        {
                            PatchObject pObj = new PatchObject(patchLocs[i]);

                            OneOffEntry oneOff =
                                pObj.toOneOffEntry(oracleHomePath);

                            oneOffEntries[i] = oneOff;
                        }

                        // One call covers every patch; its result is converted as returned.
                        PrereqResult resObj =
                            PrereqAPI.checkSystemSpace(oracleHomePath, oneOffEntries,
                                                       patchLocs);

                        oResult = parsePrereqResult(resObj);
                    }
                    catch (Exception e)
                    {
                        OiixException oe = new OiixException(e);
                        oResult = OipcrResult.getNotExecutedResult(oe);
                    }
                }
                else if (patchList != null && !patchList.equals(""))
                {
                    // parse the patchlist

                    try
                    {
                        String[] patchLocs = null;

                        File patchFile = new File(patchList);
                        FileReader fr = new FileReader(patchFile);
                        BufferedReader br = new BufferedReader(fr);

                        patchLocs = parseBaseFile(br);

                        patchLocs =
                                handleCompositeCases(patchLocs, patchBaseDir);

                        // Alignment holds for list-file patches too: entry i and path i describe
                        // the same directory.
                        OneOffEntry[] oneOffEntries =
                            new OneOffEntry[patchLocs.length];

                        for (int i = 0; i < patchLocs.length; i++)
                        {
                            PatchObject pObj = new PatchObject(patchLocs[i]);

                            OneOffEntry oneOff =
                                pObj.toOneOffEntry(oracleHomePath);

                            oneOffEntries[i] = oneOff;
                        }

                        PrereqResult resObj =
                            PrereqAPI.checkSystemSpace(oracleHomePath, oneOffEntries,
                                                       patchLocs);

                        oResult = parsePrereqResult(resObj);
                    }
                    catch (Exception e)
                    {
                        OiixException oe = new OiixException(e);
                        oResult = OipcrResult.getNotExecutedResult(oe);
                    }
                }
                else
                {
                    // check it's composite or not.
                    // if composite need to test each of the component.
                    // otherwise only the patchlocation

                    String[] patchLocs = new String[1];
                    patchLocs[0] = patchLocation;

                    if (PQSession.isComposite(patchLocation))
                    {
                        // loop through sub patches

                        try
                        {
                            File patchDir = new File(patchLocation);
                            FilenameFilter myFilter = new filterFiles();
                            patchLocs = patchDir.list(myFilter);

                            Arrays.sort(patchLocs);

                            for (int i = 0; i < patchLocs.length; i++)
                            {
                                String patchLoc =
                                    patchLocation + File.separator +
                                    patchLocs[i];
                                patchLocs[i] = patchLoc;
                            }

                            // For a composite location each sub-directory gets its own entry,
                            // aligned with the prefixed path array.
                            OneOffEntry[] oneOffEntries =
                                new OneOffEntry[patchLocs.length];

                            for (int i = 0; i < patchLocs.length; i++)
                            {
                                PatchObject pObj = new PatchObject(patchLocs[i]);

                                OneOffEntry oneOff =
                                    pObj.toOneOffEntry(oracleHomePath);

                                oneOffEntries[i] = oneOff;
                            }

                            PrereqResult resObj =
                                PrereqAPI.checkSystemSpace(oracleHomePath, oneOffEntries,
                                                           patchLocs);

                            oResult = parsePrereqResult(resObj);
                        }
                        catch (Exception e)
                        {
                            OiixException oe = new OiixException(e);
                            oResult = OipcrResult.getNotExecutedResult(oe);
                        }
                    }
                    else
                    {
                        // check this only
                        try
                        {

                            PatchObject pObj = new PatchObject(patchLocs[0]);

                            OneOffEntry[] oneOff = new OneOffEntry[1];

                            oneOff[0] = pObj.toOneOffEntry(oracleHomePath);

                            // The one-element patchLocs array still holding OPATCH_PATCH_LOCATION
                            // is passed alongside the single entry.
                            PrereqResult resObj =
                                PrereqAPI.checkSystemSpace(oracleHomePath, oneOff,
                                                           patchLocs);

                            oResult = parsePrereqResult(resObj);
                        }
                        catch (Exception e)
                        {
                            OiixException oe = new OiixException(e);
                            oResult = OipcrResult.getNotExecutedResult(oe);
                        }
                    }
                }
            }
            catch (OipckKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (OipckUnknownKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (OipckUnknownBuilderException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
        }
        else
        {
            oResult = OipcrResult.getNotExecutedResult(new OipcrExecuteRuleException("OUI-15042",
                                                                                     OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcr.resources.OipcrRuntimeRes",
                                                                                                                  "OUI-15042")));
        }

        return oResult;
    }

    /**
     * Checks the resolved patches with PrereqAPI.checkIdenticalPatch against ORACLE_HOME.
     * Composite sub-patches come from PQSession.getSubPatches, filtered through
     * CompositePatchObject.GetNonIdenticalPatch, while ordinary patches become OneOffEntry
     * objects; both go into one array. In base-directory and list-file modes the status is forced
     * to PASSED when identicalPatches ends up non-empty but shorter than that array.
     */
    public static OipcrIResult checkIdenticalPatch(OipcrIRulesEngine oRulesEngine,
                                                   String refFile)
    {
        OipcrIResult oResult = OipcrResult.NOT_EXECUTED_RESULT;

        // mark the checks as called from OUI
        System.setProperty("oracle.opatch.opatchprereq.calledFromOUI",
                           "true");

        getAndSetInvPtrLoc();
        if (oRulesEngine != null)
        {
            try
            {
                OiisVariableOwner oContext =
                    (OiisVariableOwner)oRulesEngine.getKnowledgeSource("sessioncontext");

                OiisVariable oVarOracleHome = oContext.getVariable("ORACLE_HOME");
                String oracleHomePath = (String)oVarOracleHome.getValue();

                // get the oPatch location and other patchLoc

                OiisVariable oVarPatchLoc = oContext.getVariable("OPATCH_PATCH_LOCATION");
                String patchLocation = (String)oVarPatchLoc.getValue();

                OiisVariable oVarPatchBaseDir = oContext.getVariable("OPATCH_PATCH_BASE_DIR");
                String patchBaseDir = (String)oVarPatchBaseDir.getValue();

                OiisVariable oVarPatchList = oContext.getVariable("OPATCH_PATCH_BASE_FILE");
                String patchList = (String)oVarPatchList.getValue();

                if (patchBaseDir != null && !patchBaseDir.equals(""))
                {
                    // check the all patch in this patchBaseDir
                    String[] patchLocs;

                    try
                    {
                        File patchDir = new File(patchBaseDir);
                        FilenameFilter myFilter = new filterFiles();
                        patchLocs = patchDir.list(myFilter);

                        Arrays.sort(patchLocs);

                        for (int i = 0; patchLocs != null &&
                             i < patchLocs.length; i++)
                        {
                            String patchLoc =
                                patchBaseDir + File.separator + patchLocs[i];
                            patchLocs[i] = patchLoc;
                        }

                        // get the CompositeLocation
                        String compositeLocation =
                            getCompositeLocation(patchLocs, patchBaseDir);

                        // Expansion comes after getCompositeLocation, which still needs the
                        // composite directory in the list; from here on that directory is
                        // represented by its sub-directories.
                        patchLocs =
                                handleCompositeCases(patchLocs, patchBaseDir);
                        // Stays empty unless a composite was found, so the append loop below then
                        // adds nothing.
                        OneOffEntry[] subPatchEntries = new OneOffEntry[0];

                        // getCompositeLocation returns "" rather than null when no composite is
                        // reported or the base directory itself is composite, so equals is safe
                        // here.
                        if (!compositeLocation.equals(""))
                        {
                            // composite patch. collect the composite sub patch
                            // one offs
                            subPatchEntries =
                                    PQSession.getSubPatches(compositeLocation, oracleHomePath);

                            // Sub-patches are filtered through GetNonIdenticalPatch for
                            // ORACLE_HOME before they join the list.
                            subPatchEntries =
                                    CompositePatchObject.GetNonIdenticalPatch(subPatchEntries,
                                                                              oracleHomePath);
                        }

                        // Collects ordinary patches first and composite sub-patch entries after
                        // them.
                        ArrayList oneOffs = new ArrayList();

                        for (int i = 0; patchLocs != null &&
                             i < patchLocs.length; i++)
                        {
                            // Expanded composite sub-directories are skipped, since their entries
                            // come from subPatchEntries; this keeps each sub-patch from appearing
                            // twice.
                            if (!PQSession.isCompositeSubPatch(patchLocs[i]))
                            {
                                String patchLoc = patchLocs[i];
                                PatchObject pObj = new PatchObject(patchLoc);

                                OneOffEntry oneOff =
                                    pObj.toOneOffEntry(oracleHomePath);

                                oneOffs.add(oneOff);
                            }
                        }

                        for (int i = 0; subPatchEntries != null &&
                             i < subPatchEntries.length; i++)
                        {
                            oneOffs.add(subPatchEntries[i]);
                        }

                        // Copied into an array of exactly oneOffs.size() entries for the PrereqAPI
                        // call.
                        OneOffEntry[] oneOffEntries =
                            new OneOffEntry[oneOffs.size()];

                        for (int i = 0; oneOffEntries != null &&
                             i < oneOffEntries.length; i++)
                        {
                            oneOffEntries[i] = (OneOffEntry)oneOffs.get(i);
                        }

                        // Passed in empty; its size is read after the call.
                        ArrayList identicalPatches = new ArrayList();
                        PrereqResult resObj =
                            PrereqAPI.checkIdenticalPatch(oracleHomePath, identicalPatches,
                                                          oneOffEntries);

                        // Some-but-not-all identical forces PASSED: 1 identical out of 3 entries
                        // passes, while 0 or 3 out of 3 keep the status PrereqAPI returned. Only
                        // the status is changed here.
                        if (identicalPatches != null &&
                            identicalPatches.size() != 0 &&
                            identicalPatches.size() < oneOffEntries.length)
                        {
                            // passed
                            resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
                        }

                        oResult = parsePrereqResult(resObj);
                    }
                    catch (Exception e)
                    {
                        OiixException oe = new OiixException(e);
                        oResult = OipcrResult.getNotExecutedResult(oe);
                    }
                }
                else if (patchList != null && !patchList.equals(""))
                {
                    // parse the patchlist

                    try
                    {
                        String[] patchLocs = null;

                        File patchFile = new File(patchList);
                        FileReader fr = new FileReader(patchFile);
                        BufferedReader br = new BufferedReader(fr);

                        patchLocs = parseBaseFile(br);

                        // Computed before expansion, as in the base-directory branch, while the
                        // composite path is still in the list.
                        String compositeLocation =
                            getCompositeLocation(patchLocs, patchBaseDir);

                        patchLocs =
                                handleCompositeCases(patchLocs, patchBaseDir);
                        OneOffEntry[] subPatchEntries = new OneOffEntry[0];

                        if (!compositeLocation.equals(""))
                        {
                            // composite patch. collect the composite sub
                            // patch one offs
                            subPatchEntries =
                                    PQSession.getSubPatches(compositeLocation, oracleHomePath);
                            subPatchEntries =
                                    CompositePatchObject.GetNonIdenticalPatch(subPatchEntries,
                                                                              oracleHomePath);
                        }

                        ArrayList oneOffs = new ArrayList();

                        for (int i = 0; patchLocs != null &&
                             i < patchLocs.length; i++)
                        {
                            // Sub-directories of the expanded composite are excluded here and
                            // represented through subPatchEntries.
                            if (!PQSession.isCompositeSubPatch(patchLocs[i]))
                            {
                                String patchLoc = patchLocs[i];
                                PatchObject pObj = new PatchObject(patchLoc);

                                OneOffEntry oneOff =
                                    pObj.toOneOffEntry(oracleHomePath);

                                oneOffs.add(oneOff);
                            }
                        }

                        for (int i = 0; subPatchEntries != null &&
                             i < subPatchEntries.length; i++)
                        {
                            oneOffs.add(subPatchEntries[i]);
                        }

                        OneOffEntry[] oneOffEntries =
                            new OneOffEntry[oneOffs.size()];

                        for (int i = 0; oneOffEntries != null &&
                             i < oneOffEntries.length; i++)
                        {
                            oneOffEntries[i] = (OneOffEntry)oneOffs.get(i);
                        }

                        ArrayList identicalPatches = new ArrayList();
                        PrereqResult resObj =
                            PrereqAPI.checkIdenticalPatch(oracleHomePath, identicalPatches,
                                                          oneOffEntries);

                        // Same rule as the base-directory branch: a partial identical match is
                        // treated as PASSED.
                        if (identicalPatches != null &&
                            identicalPatches.size() != 0 &&
                            identicalPatches.size() < oneOffEntries.length)
                        {
                            // passed
                            resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
                        }

                        oResult = parsePrereqResult(resObj);
                    }
                    catch (Exception e)
                    {
                        OiixException oe = new OiixException(e);
                        oResult = OipcrResult.getNotExecutedResult(oe);
                    }
                }
                else
                {
                    // check it's composite or not.

                    String[] patchLocs = new String[1];
                    patchLocs[0] = patchLocation;

                    if (PQSession.isComposite(patchLocation))
                    {
                        // composite patch. collect the composite sub patch
                        // one offs

                        try
                        {
                            // Composite single location: only its filtered sub-patch entries are
                            // checked; the composite directory itself gets no entry.
                            OneOffEntry[] subPatchEntries = new OneOffEntry[0];
                            subPatchEntries =
                                    PQSession.getSubPatches(patchLocation, oracleHomePath);

                            subPatchEntries =
                                    CompositePatchObject.GetNonIdenticalPatch(subPatchEntries,
                                                                              oracleHomePath);

                            // A fresh list is passed and not inspected afterwards, so the
                            // PrereqAPI status is used as is.
                            PrereqResult resObj =
                                PrereqAPI.checkIdenticalPatch(oracleHomePath, new ArrayList(),
                                                              subPatchEntries);

                            oResult = parsePrereqResult(resObj);
                        }
                        catch (Exception e)
                        {
                            OiixException oe = new OiixException(e);
                            oResult = OipcrResult.getNotExecutedResult(oe);
                        }
                    }
                    else
                    {
                        // check this only
                        try
                        {
                            // Plain location: one OneOffEntry, status used as returned.
                            PatchObject pObj = new PatchObject(patchLocs[0]);

                            OneOffEntry[] oneOff = new OneOffEntry[1];

                            oneOff[0] = pObj.toOneOffEntry(oracleHomePath);

                            PrereqResult resObj =
                                PrereqAPI.checkIdenticalPatch(oracleHomePath, new ArrayList(),
                                                              oneOff);

                            oResult = parsePrereqResult(resObj);
                        }
                        catch (Exception e)
                        {
                            OiixException oe = new OiixException(e);
                            oResult = OipcrResult.getNotExecutedResult(oe);
                        }
                    }
                }
            }
            catch (OipckKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (OipckUnknownKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (OipckUnknownBuilderException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
        }
        else
        {
            oResult = OipcrResult.getNotExecutedResult(new OipcrExecuteRuleException("OUI-15042",
                                                                                     OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcr.resources.OipcrRuntimeRes",
                                                                                                                  "OUI-15042")));
        }

        return oResult;
    }

    /**
     * Checks that the IDs in OPATCH_PATCH_ID can be rolled back from ORACLE_HOME. IDs are split on
     * commas, trimmed and filtered to installed ones; PrereqAPI.checkRollbackable then runs on
     * PatchObjects built from ORACLE_HOME and each installed ID, and the installation result is
     * merged ahead of the rollback result.
     */
    public static OipcrIResult checkRollbackable(OipcrIRulesEngine oRulesEngine,
                                                 String refFile)
    {
        OipcrIResult oResult = OipcrResult.NOT_EXECUTED_RESULT;

        // mark the checks as called from OUI
        System.setProperty("oracle.opatch.opatchprereq.calledFromOUI",
                           "true");

        getAndSetInvPtrLoc();
        if (oRulesEngine != null)
        {
            try
            {
                OiisVariableOwner oContext =
                    (OiisVariableOwner)oRulesEngine.getKnowledgeSource("sessioncontext");

                OiisVariable oVarOracleHome = oContext.getVariable("ORACLE_HOME");
                String oracleHomePath = (String)oVarOracleHome.getValue();

                OiisVariable oVarPatchID = oContext.getVariable("OPATCH_PATCH_ID");
                String patchID = (String)oVarPatchID.getValue();

                // tokenize the patch ids
                StringTokenizer st = new StringTokenizer(patchID, ",");

                // countTokens fixes the array size before reading, so "5,6" gives two slots.
                String[] patchIDs = new String[st.countTokens()];

                int i = 0;
                while (st.hasMoreTokens())
                {
                    String str = st.nextToken();

                    // trim the token and add to array
                    patchIDs[i++] = str.trim();
                }

                Vector notInstalledPatchIDs = new Vector();
                Vector installedPatchIDs = new Vector();
                // Fills installedPatchIDs and notInstalledPatchIDs, which the rest of the method
                // reads.
                PrereqResult pRes =
                    PrereqAPI.checkInstalledOneOffs(oracleHomePath, patchIDs,
                                                    installedPatchIDs,
                                                    notInstalledPatchIDs);

                // FAILED with no installed ID stops here; FAILED with some installed is rewritten
                // to PASSED so that it does not decide the merge below.
                if (pRes.getResult() == PrereqResult.ExecuteStatus.FAILED)
                {
                    if (installedPatchIDs.size() == 0)
                    {
                        OiixException oe =
                            new OiixException("None of the given patches are present in the Oracle Home.");
                        oResult = OipcrResult.getNotExecutedResult(oe);

                        return oResult;
                    }
                    else
                    {

                        if (installedPatchIDs.size() == 0)
                            pRes.setResult(PrereqResult.ExecuteStatus.FAILED);
                        else
                            pRes.setResult(PrereqResult.ExecuteStatus.PASSED);

                    }
                }
                else if (pRes.getResult() ==
                         PrereqResult.ExecuteStatus.NOT_EXECUTED)
                {
                    // An installation lookup that did not execute is reported as is.
                    return parsePrereqResult(pRes);
                }

                try
                {
                    // set the oracle home
                    OPatchACL.setOracleHome(new OPatchChecks(), oracleHomePath);

                    // Sized by the installed count, so pObjs[i] matches
                    // installedPatchIDs.elementAt(i).
                    PatchObject[] pObjs =
                        new PatchObject[installedPatchIDs.size()];

                    for (i = 0; i < installedPatchIDs.size(); i++)
                    {
                        pObjs[i] =
                                new PatchObject(oracleHomePath, (String)installedPatchIDs.elementAt(i));
                    }

                    PrereqResult resObj =
                        PrereqAPI.checkRollbackable(oracleHomePath, pObjs);

                    // pRes goes first; when it is PASSED the rollback result decides the status.
                    // With IDs "1,2", only 1 installed and rollback FAILED ["busy"], the result is
                    // FAILED with ["busy"] first and pRes's details after.
                    resObj = mergeResultObjs(pRes, resObj);
                    oResult = parsePrereqResult(resObj);

                    return oResult;
                }
                catch (Exception e)
                {
                    OiixException oe = new OiixException(e);
                    oResult = OipcrResult.getNotExecutedResult(oe);

                    return oResult;
                }
            }
            catch (OipckKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);

                return oResult;
            }
            catch (OipckUnknownKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);

                return oResult;
            }
            catch (OipckUnknownBuilderException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);

                return oResult;
            }
        }
        else
        {
            oResult = OipcrResult.getNotExecutedResult(new OipcrExecuteRuleException("OUI-15042",
                                                                                     OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcr.resources.OipcrRuntimeRes",
                                                                                                                  "OUI-15042")));

            return oResult;
        }
    }

    /**
     * Checks the resolved patches for conflicts against ORACLE_HOME. The OPATCH_SKIP_CONFLICT,
     * OPATCH_SKIP_DUPLICATE, OPATCH_SKIP_SUBSET and OPATCH_FORCE_CONFLICT flags are read, stored
     * in OPatchEnv and later passed to ConflictOutput.update; the two conflict flags may not both
     * be true. Ordinary patches become OneOffEntry objects, and a composite adds one combined
     * entry from PQSession.createCombinedComposite, placed last.
     */
    public static OipcrIResult checkConflictAgainstOH(OipcrIRulesEngine oRulesEngine,
                                                      String refFile)
    {
        OipcrIResult oResult = OipcrResult.NOT_EXECUTED_RESULT;

        // mark the checks as called from OUI
        System.setProperty("oracle.opatch.opatchprereq.calledFromOUI",
                           "true");

        getAndSetInvPtrLoc();
        if (oRulesEngine != null)
        {
            try
            {
                OiisVariableOwner oContext =
                    (OiisVariableOwner)oRulesEngine.getKnowledgeSource("sessioncontext");

                OiisVariable oVarOracleHome = oContext.getVariable("ORACLE_HOME");
                String oracleHomePath = (String)oVarOracleHome.getValue();

                // get the oPatch location and other patchLoc

                OiisVariable oVarPatchBaseDir = oContext.getVariable("OPATCH_PATCH_BASE_DIR");
                String patchBaseDir = (String)oVarPatchBaseDir.getValue();

                OiisVariable oVarPatchList = oContext.getVariable("OPATCH_PATCH_BASE_FILE");
                String patchList = (String)oVarPatchList.getValue();

                // check for the values skip conflict, force conflict and
                // skip duplicate

                boolean skipConflict = false;
                boolean skipDuplicate = false;
                boolean skipSubset = false;
                boolean forceConflict = false;

                // Each flag follows Boolean.valueOf: only "true" in any letter case gives true, so
                // "yes" or a null value gives false; any exception from the lookup also yields
                // false.
                try
                {
                    OiisVariable oConflict =
                        oContext.getVariable("OPATCH_SKIP_CONFLICT");
                    skipConflict =
                            Boolean.valueOf((String)oConflict.getValue()).booleanValue();
                }
                catch (Exception e)
                {
                    // ignore
                    skipConflict = false;
                }

                try
                {
                    OiisVariable oDuplicate =
                        oContext.getVariable("OPATCH_SKIP_DUPLICATE");
                    skipDuplicate =
                            Boolean.valueOf((String)oDuplicate.getValue()).booleanValue();
                }
                catch (Exception e)
                {
                    // ignore
                    skipDuplicate = false;
                }

                try
                {
                    OiisVariable oSubset =
                        oContext.getVariable("OPATCH_SKIP_SUBSET");
                    skipSubset =
                            Boolean.valueOf((String)oSubset.getValue()).booleanValue();
                }
                catch (Exception e)
                {
                    // ignore
                    skipSubset = false;
                }

                try
                {
                    OiisVariable oForceConflict =
                        oContext.getVariable("OPATCH_FORCE_CONFLICT");
                    forceConflict =
                            Boolean.valueOf((String)oForceConflict.getValue()).booleanValue();
                }
                catch (Exception e)
                {
                    // ignore
                    forceConflict = false;
                }

                // The flags reach OPatchEnv before the mutual-exclusion test, so they are stored
                // even when the check then refuses to run.
                OPatchEnv.setSkipSubset(skipSubset);
                OPatchEnv.setIgnoreConflict(skipConflict);
                OPatchEnv.setForceConflict(forceConflict);
                OPatchEnv.setSkipDuplicate(skipDuplicate);

                try
                {
                    // Both conflict flags set is rejected as a not-executed result carrying this
                    // message; the throw and catch route it through the same OiixException
                    // wrapping as other failures.
                    if (forceConflict && skipConflict)
                    {
                        // if both true, throw exception
                        throw new Exception("'force_conflict' and 'skip_conflict' are mutually exclusive options. " +
                                "Please do not provide both options together.");
                    }
                }
                catch (Exception e)
                {
                    OiixException oe = new OiixException(e);
                    oResult = OipcrResult.getNotExecutedResult(oe);
                    return oResult;
                }

                // Base-directory mode records the home in OPatchACL inside the try, so an
                // IllegalAccessException there ends the check as not-executed.
                if (patchBaseDir != null && !patchBaseDir.equals(""))
                {
                    try
                    {
                        // set the oracle home
                        OPatchACL.setOracleHome(new OPatchChecks(), oracleHomePath);

                        // get the patches underneath the given patch base dir

                        File patchDir = new File(patchBaseDir);
                        FilenameFilter myFilter = new filterFiles();
                        String[] patchLocs = patchDir.list(myFilter);

                        Arrays.sort(patchLocs);

                        for (int i = 0; patchLocs != null &&
                             i < patchLocs.length; i++)
                        {
                            patchLocs[i] =
                                    patchBaseDir + File.separator + patchLocs[i];
                        }

                        ConflictOutput resObj = null;
                        // flag the composite location, if any, for
                        // oneoff collection

                        int compositeIndex = -1;
                        // Scans for composite entries; the loop keeps overwriting, so with several
                        // composites the last one in sorted order is used.
                        String compositeLoc = "";
                        for (int i = 0; patchLocs != null &&
                             i < patchLocs.length; i++)
                        {
                            if (PQSession.isComposite(patchLocs[i]))
                            {
                                compositeIndex = i;
                                compositeLoc = patchLocs[i];
                            }
                        }

                        // A composite base directory overrides any composite found among its
                        // entries.
                        if (PQSession.isComposite(patchBaseDir))
                        {
                            compositeIndex = 0;
                            compositeLoc = patchBaseDir;
                        }

                        // A composite entry's sub-directories replace it in the list; they are
                        // filtered out again below through isCompositeSubPatch.
                        patchLocs =
                                handleCompositeCases(patchLocs, patchBaseDir);

                        OneOffEntry[] oneOffEntries = new OneOffEntry[0];
                        OneOffEntry[] compositeOneOffEntries =
                            new OneOffEntry[0];

                        // compositeIndex only marks whether a composite was found; compositeLoc
                        // holds the path used.
                        if (compositeIndex != -1)
                        {
                            // there is a composite patch location, get the one
                            // offs of the subpatches

                            compositeOneOffEntries =
                                    PQSession.getSubPatches(compositeLoc, oracleHomePath);

                            // Sub-patches are filtered with GetNonIdenticalPatch and then combined
                            // by createCombinedComposite; only element 0 of the combined array is
                            // used below.
                            compositeOneOffEntries =
                                    CompositePatchObject.GetNonIdenticalPatch(compositeOneOffEntries,
                                                                              oracleHomePath);

                            compositeOneOffEntries =
                                    PQSession.createCombinedComposite(compositeOneOffEntries);
                        }

                        ArrayList pObjsList = new ArrayList();

                        for (int i = 0; patchLocs != null &&
                             i < patchLocs.length; i++)
                        {
                            // Keeps ordinary patches only; composite sub-directories are covered
                            // by the combined entry.
                            if (!PQSession.isCompositeSubPatch(patchLocs[i]))
                            {
                                PatchObject pObj =
                                    new PatchObject(patchLocs[i]);
                                pObjsList.add((Object)pObj);
                            }
                        }

                        // With a combined composite entry the array gets one extra slot at the
                        // end: 2 ordinary patches plus a composite give length 3, composite at
                        // index 2. Without one, the length equals the ordinary count.
                        if (compositeOneOffEntries.length > 0)
                        {
                            oneOffEntries =
                                    new OneOffEntry[pObjsList.size() + 1];
                            oneOffEntries[oneOffEntries.length - 1] =
                                    compositeOneOffEntries[0];

                        }
                        else
                            oneOffEntries =
                                    new OneOffEntry[pObjsList.size()];

                        // Fills indices 0 to pObjsList.size()-1, leaving the last slot for the
                        // composite entry when present.
                        for (int i = 0; pObjsList != null &&
                             i < pObjsList.size(); i++)
                        {
                            PatchObject pObj =
                                (PatchObject)pObjsList.get(i);

                            OneOffEntry oneOff =
                                pObj.toOneOffEntry(oracleHomePath);

                            oneOffEntries[i] = oneOff;
                        }

                        resObj =
                                PrereqAPI.checkConflictAgainstOH(oracleHomePath, oneOffEntries);

                        // skipConflict and forceConflict are passed as one flag, so either one set
                        // gives update the same first argument.
                        resObj.update((skipConflict || forceConflict),
                                      skipDuplicate,
                                      skipSubset);

                        // Converted through parseConflictOutput, so a failure's text is the
                        // rendered ConflictOutput.
                        oResult = parseConflictOutput(resObj);

                        return oResult;
                    }
                    catch (Exception e)
                    {
                        OiixException oe = new OiixException(e);
                        oResult = OipcrResult.getNotExecutedResult(oe);

                        return oResult;
                    }
                }
                else if (patchList != null && !patchList.equals(""))
                {
                    try
                    {
                        // set the oracle home
                        OPatchACL.setOracleHome(new OPatchChecks(), oracleHomePath);

                        // parse the list file
                        String[] patchLocs = null;

                        File patchFile = new File(patchList);
                        FileReader fr = new FileReader(patchFile);
                        BufferedReader br = new BufferedReader(fr);

                        // Composite lines survive parseBaseFile unchanged, so the scan below can
                        // find them.
                        patchLocs = parseBaseFile(br);

                        int compositeIndex = -1;
                        String compositeLoc = "";

                        // The last composite in the list wins, as in the base-directory branch;
                        // the base directory itself is not considered here.
                        for (int i = 0; patchLocs != null &&
                             i < patchLocs.length; i++)
                        {
                            if (PQSession.isComposite(patchLocs[i]))
                            {
                                compositeIndex = i;
                                compositeLoc = patchLocs[i];
                            }
                        }

                        patchLocs =
                                handleCompositeCases(patchLocs, patchBaseDir);

                        OneOffEntry[] oneOffEntries = new OneOffEntry[0];
                        OneOffEntry[] compositeOneOffEntries =
                            new OneOffEntry[0];

                        // Failures while combining are only logged, and the check continues with
                        // whatever compositeOneOffEntries held when the exception occurred, which
                        // is empty if getSubPatches itself failed.
                        if (compositeIndex != -1)
                        {
                            try
                            {
                                // there is a composite patch location, get
                                // the one offs of the subpatches

                                compositeOneOffEntries =
                                        PQSession.getSubPatches(compositeLoc, oracleHomePath);

                                compositeOneOffEntries =
                                        CompositePatchObject.GetNonIdenticalPatch(compositeOneOffEntries,
                                                                                  oracleHomePath);

                                compositeOneOffEntries =
                                        PQSession.createCombinedComposite(compositeOneOffEntries);

                            }
                            catch (Exception e)
                            {
                                OLogger.println("Error in combining composite. Check to make sure patch is valid.");
                                OLogger.println(e.getMessage());
                            }
                        }


                        ArrayList pObjsList = new ArrayList();

                        for (int i = 0; patchLocs != null &&
                             i < patchLocs.length; i++)
                        {
                            if (!PQSession.isCompositeSubPatch(patchLocs[i]))
                            {
                                PatchObject pObj =
                                    new PatchObject(patchLocs[i]);
                                pObjsList.add((Object)pObj);
                            }
                        }

                        // Same slot layout as the base-directory branch: composite entry last when
                        // present.
                        if (compositeOneOffEntries.length > 0)
                        {
                            oneOffEntries =
                                    new OneOffEntry[pObjsList.size() + 1];
                            oneOffEntries[oneOffEntries.length - 1] =
                                    compositeOneOffEntries[0];

                        }
                        else
                            oneOffEntries =
                                    new OneOffEntry[pObjsList.size()];

                        for (int i = 0; pObjsList != null &&
                             i < pObjsList.size(); i++)
                        {
                            PatchObject pObj =
                                (PatchObject)pObjsList.get(i);

                            OneOffEntry oneOff =
                                pObj.toOneOffEntry(oracleHomePath);

                            oneOffEntries[i] = oneOff;
                        }

                        ConflictOutput resObj = null;
                        resObj =
                                PrereqAPI.checkConflictAgainstOH(oracleHomePath, oneOffEntries);

                        resObj.update((skipConflict || forceConflict),
                                      skipDuplicate,
                                      skipSubset);

                        oResult = parseConflictOutput(resObj);

                        return oResult;
                    }
                    catch (Exception e)
                    {
                        OiixException oe = new OiixException(e);
                        oResult = OipcrResult.getNotExecutedResult(oe);

                        return oResult;
                    }
                }
                else
                {
                    // OPATCH_PATCH_LOCATION is read only in this fallback branch, not in the
                    // base-directory or list-file modes.
                    OiisVariable oVarPatchLoc = oContext.getVariable("OPATCH_PATCH_LOCATION");
                    String[] patchLoc = new String[1];

                    patchLoc[0] = (String)oVarPatchLoc.getValue();
                    PatchObject pObj;
                    OneOffEntry[] oneOffs = new OneOffEntry[1];

                    try
                    {
                        // set the oracle home
                        OPatchACL.setOracleHome(new OPatchChecks(), oracleHomePath);

                        ConflictOutput resObj = null;

                        // Composite location: the whole combined array from
                        // createCombinedComposite is checked, not just element 0 as in the other
                        // branches.
                        if (PQSession.isComposite(patchLoc[0]))
                        {
                            OneOffEntry[] oneOffEntries = new OneOffEntry[0];
                            oneOffEntries =
                                    PQSession.getSubPatches(patchLoc[0], oracleHomePath);

                            oneOffEntries =
                                    CompositePatchObject.GetNonIdenticalPatch(oneOffEntries,
                                                                              oracleHomePath);
                            oneOffEntries =
                                    PQSession.createCombinedComposite(oneOffEntries);

                            resObj =
                                    PrereqAPI.checkConflictAgainstOH(oracleHomePath, oneOffEntries);
                        }
                        else
                        {
                            // Plain location: a single OneOffEntry derived for ORACLE_HOME.
                            pObj = new PatchObject(patchLoc[0]);

                            oneOffs[0] =
                                    pObj.toOneOffEntry(oracleHomePath);

                            resObj =
                                    PrereqAPI.checkConflictAgainstOH(oracleHomePath, oneOffs);
                        }

                        // Same flag application as the other branches before conversion.
                        resObj.update((skipConflict || forceConflict),
                                      skipDuplicate,
                                      skipSubset);

                        oResult = parseConflictOutput(resObj);

                        return oResult;
                    }
                    catch (Exception e)
                    {
                        OiixException oe = new OiixException(e);
                        oResult = OipcrResult.getNotExecutedResult(oe);

                        return oResult;
                    }

                }
            }
            catch (OipckKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);

                return oResult;
            }
            catch (OipckUnknownKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);

                return oResult;
            }
            catch (OipckUnknownBuilderException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);

                return oResult;
            }
        }
        else
        {
            oResult = OipcrResult.getNotExecutedResult(new OipcrExecuteRuleException("OUI-15042",
                                                                                     OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcr.resources.OipcrRuntimeRes",
                                                                                                                  "OUI-15042")));

            return oResult;
        }
    }

    /**
     * Resolves a location through new
     * OiipgPropertyLoader().getLocationFileLoc(OiipgPropertyLoader.getUnixPtrFileLoc()) and hands
     * it to PrereqAPI.checkCentralInventoryLocation, converting the verdict.
     */
    public static OipcrIResult checkCentralInventoryLocation(OipcrIRulesEngine oRulesEngine,
                                                             String refFile)
    {
        OipcrIResult oResult = OipcrResult.NOT_EXECUTED_RESULT;

        // mark the checks as called from OUI
        System.setProperty("oracle.opatch.opatchprereq.calledFromOUI",
                           "true");

        getAndSetInvPtrLoc();
        if (oRulesEngine != null)
        {
            try
            {
                OiisVariableOwner oContext =
                    (OiisVariableOwner)oRulesEngine.getKnowledgeSource("sessioncontext");

                OiisVariable oVarOracleHome = oContext.getVariable("ORACLE_HOME");
                String oracleHomePath = (String)oVarOracleHome.getValue();

                // Resolving the location may throw IOException, which the first catch below turns
                // into a not-executed result wrapping it.
                String centralInvLoc =
                    new OiipgPropertyLoader().getLocationFileLoc(OiipgPropertyLoader.getUnixPtrFileLoc());

                PrereqResult resObj =
                    PrereqAPI.checkCentralInventoryLocation(centralInvLoc);

                oResult = parsePrereqResult(resObj);

            }
            catch (IOException e)
            {
                // The IOException is wrapped in an OiixException because getNotExecutedResult is
                // given that type on this path.
                OiixException oe = new OiixException(e);
                oResult = OipcrResult.getNotExecutedResult(oe);
            }
            catch (OipckKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (OipckUnknownKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (OipckUnknownBuilderException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
        }
        else
        {
            oResult = OipcrResult.getNotExecutedResult(new OipcrExecuteRuleException("OUI-15042",
                                                                                     OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcr.resources.OipcrRuntimeRes",
                                                                                                                  "OUI-15042")));
        }

        return oResult;
    }

    /**
     * Checks the location returned by OiipgPropertyLoader.getUnixPtrFileLoc through
     * PrereqAPI.checkOraInstLocation. On platform id -3 everything else is skipped and
     * NOT_EXECUTED_RESULT is returned, even for a null engine.
     */
    public static OipcrIResult checkOraInstLocation(OipcrIRulesEngine oRulesEngine,
                                                    String refFile)
    {
        OipcrIResult oResult = OipcrResult.NOT_EXECUTED_RESULT;

        // mark the checks as called from OUI
        System.setProperty("oracle.opatch.opatchprereq.calledFromOUI",
                           "true");

        getAndSetInvPtrLoc();

        // The platform test follows the property and invPtrLoc steps, so those side effects happen
        // on every platform.
        int curPlatId = OiixPlatform.getCurrentPlatform();

        // the check is skipped for platform id -3
        if (curPlatId != -3)
        {
            if (oRulesEngine != null)
            {
                try
                {
                    OiisVariableOwner oContext =
                        (OiisVariableOwner)oRulesEngine.getKnowledgeSource("sessioncontext");

                    OiisVariable oVarOracleHome = oContext.getVariable("ORACLE_HOME");
                    String oracleHomePath = (String)oVarOracleHome.getValue();

                    String oraInstLocation =
                        OiipgPropertyLoader.getUnixPtrFileLoc();

                    PrereqResult resObj =
                        PrereqAPI.checkOraInstLocation(oraInstLocation);

                    oResult = parsePrereqResult(resObj);
                }
                catch (OipckKnowledgeSourceException e)
                {
                    oResult = OipcrResult.getNotExecutedResult(e);
                }
                catch (OipckUnknownKnowledgeSourceException e)
                {
                    oResult = OipcrResult.getNotExecutedResult(e);
                }
                catch (OipckUnknownBuilderException e)
                {
                    oResult = OipcrResult.getNotExecutedResult(e);
                }
            }
            else
            {
                oResult = OipcrResult.getNotExecutedResult(new OipcrExecuteRuleException("OUI-15042",
                                                                                         OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcr.resources.OipcrRuntimeRes",
                                                                                                                      "OUI-15042")));
            }
        }
        return oResult;
    }

    /**
     * Runs PrereqAPI.checkRACNodeList for ORACLE_HOME after recording any nodes given in
     * OPATCH_REMOTE_NODES in OPatchACL.
     */
    public static OipcrIResult checkRACNodeList(OipcrIRulesEngine oRulesEngine,
                                                String refFile)
    {
        OipcrIResult oResult = OipcrResult.NOT_EXECUTED_RESULT;

        // mark the checks as called from OUI
        System.setProperty("oracle.opatch.opatchprereq.calledFromOUI",
                           "true");

        getAndSetInvPtrLoc();
        if (oRulesEngine != null)
        {
            try
            {
                OiisVariableOwner oContext =
                    (OiisVariableOwner)oRulesEngine.getKnowledgeSource("sessioncontext");

                OiisVariable oVarOracleHome = oContext.getVariable("ORACLE_HOME");
                String oracleHomePath = (String)oVarOracleHome.getValue();

                OiisVariable oVarRemoteNodes =
                    oContext.getVariable("OPATCH_REMOTE_NODES");
                String remoteNodes = (String)oVarRemoteNodes.getValue();

                // A null or empty node string skips the OPatchACL call entirely.
                if (remoteNodes != null && !remoteNodes.equals(""))
                {
                    // String.split neither trims nor drops inner empty fields: "n1, n2" gives "n1"
                    // and " n2", and "n1,,n2" gives three entries, one empty.
                    String[] nodes = remoteNodes.split(",");

                    try
                    {
                        // If OPatchACL refuses the nodes with IllegalAccessException, the check
                        // stops as not-executed without calling PrereqAPI.
                        OPatchACL.setUserSuppliedRemoteNodes(new OPatchChecks(),
                                                             nodes);
                    }
                    catch (IllegalAccessException e)
                    {
                        OiixException oe = new OiixException(e);
                        oResult = OipcrResult.getNotExecutedResult(oe);

                        return oResult;
                    }
                }

                // Runs whether or not remote nodes were supplied.
                PrereqResult resObj =
                    PrereqAPI.checkRACNodeList(oracleHomePath);

                oResult = parsePrereqResult(resObj);

                return oResult;
            }
            catch (OipckKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);

                return oResult;
            }
            catch (OipckUnknownKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);

                return oResult;
            }
            catch (OipckUnknownBuilderException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);

                return oResult;
            }
        }
        else
        {
            oResult = OipcrResult.getNotExecutedResult(new OipcrExecuteRuleException("OUI-15042",
                                                                                     OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcr.resources.OipcrRuntimeRes",
                                                                                                                  "OUI-15042")));

            return oResult;
        }
    }

    /**
     * Same remote-node setup as checkRACNodeList, then PrereqAPI.checkForCRSHomeIfRAC for
     * ORACLE_HOME.
     */
    public static OipcrIResult checkForCRSHomeIfRAC(OipcrIRulesEngine oRulesEngine,
                                                    String refFile)
    {
        OipcrIResult oResult = OipcrResult.NOT_EXECUTED_RESULT;

        // mark the checks as called from OUI
        System.setProperty("oracle.opatch.opatchprereq.calledFromOUI",
                           "true");

        getAndSetInvPtrLoc();
        if (oRulesEngine != null)
        {
            try
            {
                OiisVariableOwner oContext =
                    (OiisVariableOwner)oRulesEngine.getKnowledgeSource("sessioncontext");

                OiisVariable oVarOracleHome = oContext.getVariable("ORACLE_HOME");
                String oracleHomePath = (String)oVarOracleHome.getValue();

                OiisVariable oVarRemoteNodes =
                    oContext.getVariable("OPATCH_REMOTE_NODES");
                String remoteNodes = (String)oVarRemoteNodes.getValue();

                if (remoteNodes != null && !remoteNodes.equals(""))
                {
                    // Split on commas without trimming; entries reach OPatchACL exactly as typed.
                    String[] nodes = remoteNodes.split(",");

                    try
                    {
                        OPatchACL.setUserSuppliedRemoteNodes(new OPatchChecks(),
                                                             nodes);
                    }
                    catch (IllegalAccessException e)
                    {
                        OiixException oe = new OiixException(e);
                        oResult = OipcrResult.getNotExecutedResult(oe);

                        return oResult;
                    }
                }

                PrereqResult resObj =
                    PrereqAPI.checkForCRSHomeIfRAC(oracleHomePath);

                oResult = parsePrereqResult(resObj);

                return oResult;
            }
            catch (OipckKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);

                return oResult;
            }
            catch (OipckUnknownKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);

                return oResult;
            }
            catch (OipckUnknownBuilderException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);

                return oResult;
            }
        }
        else
        {
            oResult = OipcrResult.getNotExecutedResult(new OipcrExecuteRuleException("OUI-15042",
                                                                                     OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcr.resources.OipcrRuntimeRes",
                                                                                                                  "OUI-15042")));

            return oResult;
        }
    }

    /**
     * Records OPATCH_REMOTE_NODES in OPatchACL when given, then runs
     * PrereqAPI.checkRemoteCommandInvocable for ORACLE_HOME; a refused node list ends the check as
     * not-executed.
     */
    public static OipcrIResult checkRemoteCommandInvocable(OipcrIRulesEngine oRulesEngine,
                                                           String refFile)
    {
        OipcrIResult oResult = OipcrResult.NOT_EXECUTED_RESULT;

        // mark the checks as called from OUI
        System.setProperty("oracle.opatch.opatchprereq.calledFromOUI",
                           "true");

        getAndSetInvPtrLoc();
        if (oRulesEngine != null)
        {
            try
            {
                OiisVariableOwner oContext =
                    (OiisVariableOwner)oRulesEngine.getKnowledgeSource("sessioncontext");

                OiisVariable oVarOracleHome = oContext.getVariable("ORACLE_HOME");
                String oracleHomePath = (String)oVarOracleHome.getValue();

                OiisVariable oVarRemoteNodes =
                    oContext.getVariable("OPATCH_REMOTE_NODES");
                String remoteNodes = (String)oVarRemoteNodes.getValue();

                if (remoteNodes != null && !remoteNodes.equals(""))
                {
                    // Same comma split as the other remote-node checks, with no trimming of the
                    // pieces.
                    String[] nodes = remoteNodes.split(",");

                    try
                    {
                        OPatchACL.setUserSuppliedRemoteNodes(new OPatchChecks(),
                                                             nodes);
                    }
                    catch (IllegalAccessException e)
                    {
                        OiixException oe = new OiixException(e);
                        oResult = OipcrResult.getNotExecutedResult(oe);

                        return oResult;
                    }
                }

                PrereqResult resObj =
                    PrereqAPI.checkRemoteCommandInvocable(oracleHomePath);

                oResult = parsePrereqResult(resObj);

                return oResult;
            }
            catch (OipckKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);

                return oResult;
            }
            catch (OipckUnknownKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);

                return oResult;
            }
            catch (OipckUnknownBuilderException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);

                return oResult;
            }
        }
        else
        {
            oResult = OipcrResult.getNotExecutedResult(new OipcrExecuteRuleException("OUI-15042",
                                                                                     OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcr.resources.OipcrRuntimeRes",
                                                                                                                  "OUI-15042")));

            return oResult;
        }
    }

    /**
     * Same node handling, then PrereqAPI.checkRemoteCopyAndRemove for ORACLE_HOME.
     */
    public static OipcrIResult checkRemoteCopyAndRemove(OipcrIRulesEngine oRulesEngine,
                                                        String refFile)
    {
        OipcrIResult oResult = OipcrResult.NOT_EXECUTED_RESULT;

        // mark the checks as called from OUI
        System.setProperty("oracle.opatch.opatchprereq.calledFromOUI",
                           "true");

        getAndSetInvPtrLoc();
        if (oRulesEngine != null)
        {
            try
            {
                OiisVariableOwner oContext =
                    (OiisVariableOwner)oRulesEngine.getKnowledgeSource("sessioncontext");

                OiisVariable oVarOracleHome = oContext.getVariable("ORACLE_HOME");
                String oracleHomePath = (String)oVarOracleHome.getValue();

                OiisVariable oVarRemoteNodes =
                    oContext.getVariable("OPATCH_REMOTE_NODES");
                String remoteNodes = (String)oVarRemoteNodes.getValue();

                // An absent or empty node list goes straight to the PrereqAPI call.
                if (remoteNodes != null && !remoteNodes.equals(""))
                {
                    String[] nodes = remoteNodes.split(",");

                    try
                    {
                        OPatchACL.setUserSuppliedRemoteNodes(new OPatchChecks(),
                                                             nodes);
                    }
                    catch (IllegalAccessException e)
                    {
                        OiixException oe = new OiixException(e);
                        oResult = OipcrResult.getNotExecutedResult(oe);

                        return oResult;
                    }
                }

                PrereqResult resObj =
                    PrereqAPI.checkRemoteCopyAndRemove(oracleHomePath);

                oResult = parsePrereqResult(resObj);

                return oResult;
            }
            catch (OipckKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);

                return oResult;
            }
            catch (OipckUnknownKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);

                return oResult;
            }
            catch (OipckUnknownBuilderException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);

                return oResult;
            }
        }
        else
        {
            oResult = OipcrResult.getNotExecutedResult(new OipcrExecuteRuleException("OUI-15042",
                                                                                     OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcr.resources.OipcrRuntimeRes",
                                                                                                                  "OUI-15042")));

            return oResult;
        }

    }

    /**
     * Runs PrereqAPI.checkInstalledOneOffs on the IDs in OPATCH_PATCH_ID and converts its verdict
     * directly; the installed and not-installed vectors it fills stay local to this method.
     */
    public static OipcrIResult checkInstalledOneOffs(OipcrIRulesEngine oRulesEngine,
                                                     String refFile)
    {
        OipcrIResult oResult = OipcrResult.NOT_EXECUTED_RESULT;

        // mark the checks as called from OUI
        System.setProperty("oracle.opatch.opatchprereq.calledFromOUI",
                           "true");

        getAndSetInvPtrLoc();
        if (oRulesEngine != null)
        {
            try
            {
                OiisVariableOwner oContext =
                    (OiisVariableOwner)oRulesEngine.getKnowledgeSource("sessioncontext");

                OiisVariable oVarOracleHome =
                    oContext.getVariable("ORACLE_HOME");
                String oracleHomePath = (String)oVarOracleHome.getValue();

                // get the patch IDs

                OiisVariable oVarPatchIDs =
                    oContext.getVariable("OPATCH_PATCH_ID");
                String patchID = (String)oVarPatchIDs.getValue();

                // tokenize the patch ids
                StringTokenizer st = new StringTokenizer(patchID, ",");

                // "101, 102" gives two slots, filled with the trimmed IDs "101" and "102".
                String[] patchIDs = new String[st.countTokens()];
                String str;

                int i = 0;
                while (st.hasMoreTokens())
                {
                    str = st.nextToken();

                    // trim the token and add to array
                    patchIDs[i++] = str.trim();
                }

                Vector installedPatchIDs = new Vector();
                Vector notInstalledPatchIDs = new Vector();

                PrereqResult resObj =
                    PrereqAPI.checkInstalledOneOffs(oracleHomePath, patchIDs,
                                                    installedPatchIDs,
                                                    notInstalledPatchIDs);

                oResult = parsePrereqResult(resObj);
            }
            catch (OipckKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (OipckUnknownKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (OipckUnknownBuilderException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
        }
        else
        {
            oResult = OipcrResult.getNotExecutedResult(new OipcrExecuteRuleException("OUI-15042",
                                                                                     OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcr.resources.OipcrRuntimeRes",
                                                                                                                  "OUI-15042")));
        }

        return oResult;
    }

    /**
     * Runs PrereqAPI.checkActiveServices for ORACLE_HOME and converts the verdict.
     */
    public static OipcrIResult checkActiveServices(OipcrIRulesEngine oRulesEngine,
                                                   String refFile)
    {
        OipcrIResult oResult = OipcrResult.NOT_EXECUTED_RESULT;

        // mark the checks as called from OUI
        System.setProperty("oracle.opatch.opatchprereq.calledFromOUI",
                           "true");

        getAndSetInvPtrLoc();
        if (oRulesEngine != null)
        {
            try
            {
                OiisVariableOwner oContext =
                    (OiisVariableOwner)oRulesEngine.getKnowledgeSource("sessioncontext");

                OiisVariable oVarOracleHome =
                    oContext.getVariable("ORACLE_HOME");
                String oracleHomePath = (String)oVarOracleHome.getValue();

                PrereqResult res = PrereqAPI.checkActiveServices(oracleHomePath);

                oResult = parsePrereqResult(res);
            }
            catch (OipckKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (OipckUnknownKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (OipckUnknownBuilderException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
        }
        else
        {
            oResult = OipcrResult.getNotExecutedResult(new OipcrExecuteRuleException("OUI-15042",
                                                                                     OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcr.resources.OipcrRuntimeRes",
                                                                                                                  "OUI-15042")));
        }

        return oResult;
    }

    /**
     * Runs PrereqAPI.checkStandAloneHome for ORACLE_HOME and converts the verdict.
     */
    public static OipcrIResult checkStandAloneHome(OipcrIRulesEngine oRulesEngine,
                                                   String refFile)
    {
        OipcrIResult oResult = OipcrResult.NOT_EXECUTED_RESULT;

        // mark the checks as called from OUI
        System.setProperty("oracle.opatch.opatchprereq.calledFromOUI",
                           "true");

        getAndSetInvPtrLoc();
        if (oRulesEngine != null)
        {
            try
            {
                OiisVariableOwner oContext =
                    (OiisVariableOwner)oRulesEngine.getKnowledgeSource("sessioncontext");

                OiisVariable oVarOracleHome =
                    oContext.getVariable("ORACLE_HOME");
                String oracleHomePath = (String)oVarOracleHome.getValue();

                PrereqResult res = PrereqAPI.checkStandAloneHome(oracleHomePath);

                oResult = parsePrereqResult(res);
            }
            catch (OipckKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (OipckUnknownKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (OipckUnknownBuilderException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
        }
        else
        {
            oResult = OipcrResult.getNotExecutedResult(new OipcrExecuteRuleException("OUI-15042",
                                                                                     OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcr.resources.OipcrRuntimeRes",
                                                                                                                  "OUI-15042")));
        }

        return oResult;
    }

    /**
     * Runs PrereqAPI.checkProductXMLPresence for ORACLE_HOME and converts the verdict.
     */
    public static OipcrIResult checkProductXMLPresence(OipcrIRulesEngine oRulesEngine,
                                                       String refFile)
    {
        OipcrIResult oResult = OipcrResult.NOT_EXECUTED_RESULT;

        // mark the checks as called from OUI
        System.setProperty("oracle.opatch.opatchprereq.calledFromOUI",
                           "true");

        getAndSetInvPtrLoc();
        if (oRulesEngine != null)
        {
            try
            {
                OiisVariableOwner oContext =
                    (OiisVariableOwner)oRulesEngine.getKnowledgeSource("sessioncontext");

                OiisVariable oVarOracleHome =
                    oContext.getVariable("ORACLE_HOME");
                String oracleHomePath = (String)oVarOracleHome.getValue();

                PrereqResult res =
                    PrereqAPI.checkProductXMLPresence(oracleHomePath);

                oResult = parsePrereqResult(res);
            }
            catch (OipckKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (OipckUnknownKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (OipckUnknownBuilderException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
        }
        else
        {
            oResult = OipcrResult.getNotExecutedResult(new OipcrExecuteRuleException("OUI-15042",
                                                                                     OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcr.resources.OipcrRuntimeRes",
                                                                                                                  "OUI-15042")));
        }

        return oResult;
    }

    /**
     * Runs PrereqAPI.checkProductXMLValidity for ORACLE_HOME and converts the verdict.
     */
    public static OipcrIResult checkProductXMLValidity(OipcrIRulesEngine oRulesEngine,
                                                       String refFile)
    {
        OipcrIResult oResult = OipcrResult.NOT_EXECUTED_RESULT;

        // mark the checks as called from OUI
        System.setProperty("oracle.opatch.opatchprereq.calledFromOUI",
                           "true");

        getAndSetInvPtrLoc();
        if (oRulesEngine != null)
        {
            try
            {
                OiisVariableOwner oContext =
                    (OiisVariableOwner)oRulesEngine.getKnowledgeSource("sessioncontext");

                OiisVariable oVarOracleHome =
                    oContext.getVariable("ORACLE_HOME");
                String oracleHomePath = (String)oVarOracleHome.getValue();

                PrereqResult res =
                    PrereqAPI.checkProductXMLValidity(oracleHomePath);

                oResult = parsePrereqResult(res);
            }
            catch (OipckKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (OipckUnknownKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (OipckUnknownBuilderException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
        }
        else
        {
            oResult = OipcrResult.getNotExecutedResult(new OipcrExecuteRuleException("OUI-15042",
                                                                                     OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcr.resources.OipcrRuntimeRes",
                                                                                                                  "OUI-15042")));
        }

        return oResult;
    }

    /**
     * Runs PrereqAPI.checkApplicableProduct per patch and folds results newest first. Unlike most
     * patch checks, the base-directory and list-file modes do not expand a composite:
     * PQSession.allowOnlyOneComposite is called without using its return value, and every listed
     * directory becomes one PatchObject.
     */
    public static OipcrIResult checkApplicableProduct(OipcrIRulesEngine oRulesEngine,
                                                      String refFile)
    {
        OipcrIResult oResult = OipcrResult.NOT_EXECUTED_RESULT;

        // mark the checks as called from OUI
        System.setProperty("oracle.opatch.opatchprereq.calledFromOUI",
                           "true");

        getAndSetInvPtrLoc();
        if (oRulesEngine != null)
        {
            try
            {
                OiisVariableOwner oContext =
                    (OiisVariableOwner)oRulesEngine.getKnowledgeSource("sessioncontext");

                OiisVariable oVarOracleHome =
                    oContext.getVariable("ORACLE_HOME");
                String oracleHomePath = (String)oVarOracleHome.getValue();


                OiisVariable oVarPatchLoc =
                    oContext.getVariable("OPATCH_PATCH_LOCATION");
                String patchLocation = (String)oVarPatchLoc.getValue();

                OiisVariable oVarPatchBaseDir =
                    oContext.getVariable("OPATCH_PATCH_BASE_DIR");
                String patchBaseDir = (String)oVarPatchBaseDir.getValue();

                OiisVariable oVarPatchList =
                    oContext.getVariable("OPATCH_PATCH_BASE_FILE");
                String patchList = (String)oVarPatchList.getValue();

                // Set by one of the three branches; the checking step after them iterates over it.
                PatchObject[] pObjs = null;

                if (patchBaseDir != null && !patchBaseDir.equals(""))
                {
                    try
                    {
                        File patchDir = new File(patchBaseDir);
                        FilenameFilter myFilter = new filterFiles();
                        String[] patchLocs = patchDir.list(myFilter);

                        Arrays.sort(patchLocs);
                        // Sized from the raw listing: one PatchObject per directory entry.
                        pObjs = new PatchObject[patchLocs.length];

                        for (int i = 0; i < patchLocs.length; i++)
                        {
                            patchLocs[i] =
                                    patchBaseDir + File.separator + patchLocs[i];
                        }

                        //only one composite is allowed under base_dir
                        PQSession.allowOnlyOneComposite(patchLocs);

                        for (int i = 0; i < patchLocs.length; i++)
                        {
                            String patchLoc = patchLocs[i];

                            PatchObject pObj = new PatchObject(patchLoc);

                            pObjs[i] = pObj;
                        }
                    }
                    catch (Exception e)
                    {
                        OiixException oe = new OiixException(e);
                        oResult = OipcrResult.getNotExecutedResult(oe);
                    }
                }
                else if (patchList != null && !patchList.equals(""))
                {
                    try
                    {
                        String[] patchLocs = null;

                        File patchFile = new File(patchList);
                        FileReader fr = new FileReader(patchFile);
                        BufferedReader br = new BufferedReader(fr);

                        String line;
                        // Unlike parseBaseFile, every line, blank ones included, is taken as a
                        // patch location; nothing is validated or expanded.
                        ArrayList al = new ArrayList();

                        line = br.readLine();

                        while (line != null)
                        {
                            al.add((Object)line);

                            line = br.readLine();
                        }

                        patchLocs = new String[al.size()];

                        // toArray fills the pre-sized array in file order.
                        al.toArray(patchLocs);

                        //only one composite is allowed within patchlist file
                        PQSession.allowOnlyOneComposite(patchLocs);

                        pObjs = new PatchObject[patchLocs.length];

                        for (int i = 0; i < patchLocs.length; i++)
                        {
                            PatchObject pObj = new PatchObject(patchLocs[i]);

                            pObjs[i] = pObj;
                        }
                    }
                    catch (Exception e)
                    {
                        OiixException oe = new OiixException(e);
                        oResult = OipcrResult.getNotExecutedResult(oe);
                    }
                }
                else
                {
                    // check it's composite or not.
                    // if composite need to test each of the component.
                    // otherwise only the patchlocation

                    String[] patchLocs = new String[1];
                    patchLocs[0] = patchLocation;

                    // Composite location: each sub-directory is checked; the composite itself is
                    // not.
                    if (PQSession.isComposite(patchLocation))
                    {
                        // loop through sub patches

                        File patchDir = new File(patchLocation);
                        FilenameFilter myFilter = new filterFiles();
                        patchLocs = patchDir.list(myFilter);

                        Arrays.sort(patchLocs);

                        for (int i = 0; i < patchLocs.length; i++)
                        {
                            String patchLoc =
                                patchLocation + File.separator + patchLocs[i];
                            patchLocs[i] = patchLoc;
                        }

                        try
                        {
                            pObjs = new PatchObject[patchLocs.length];

                            for (int i = 0; i < pObjs.length; i++)
                            {
                                pObjs[i] = new PatchObject(patchLocs[i]);
                            }
                        }
                        catch (Exception e)
                        {
                            OiixException oe = new OiixException(e);
                            oResult = OipcrResult.getNotExecutedResult(oe);
                        }
                    }
                    else
                    {
                        // check this only
                        try
                        {
                            pObjs = new PatchObject[1];

                            pObjs[0] = new PatchObject(patchLocs[0]);
                        }
                        catch (Exception e)
                        {
                            OiixException oe = new OiixException(e);
                            oResult = OipcrResult.getNotExecutedResult(oe);
                        }
                    }
                }

                // The home is recorded in OPatchACL inside this try, so a refusal becomes a
                // not-executed result.
                try
                {
                    PrereqResult res1 = null;
                    PrereqResult res2 = null;

                    // set the oracle home
                    OPatchACL.setOracleHome(new OPatchChecks(), oracleHomePath);

                    // Each PatchObject gets its own PrereqAPI call.
                    for (int idIter = 0; idIter < pObjs.length; idIter++)
                    {
                        res1 =
                                PrereqAPI.checkApplicableProduct(oracleHomePath, pObjs[idIter]);

                        // Newest first: the latest non-passing patch's status and details lead.
                        if (res2 == null)
                            res2 = res1;
                        else
                            res2 = mergeResultObjs(res1, res2);
                    }

                    oResult = parsePrereqResult(res2);
                }
                catch (Exception e)
                {
                    OiixException oe = new OiixException(e);
                    oResult = OipcrResult.getNotExecutedResult(oe);
                }

            }
            catch (OipckKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (OipckUnknownKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (OipckUnknownBuilderException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
        }
        else
        {
            oResult = OipcrResult.getNotExecutedResult(new OipcrExecuteRuleException("OUI-15042",
                                                                                     OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcr.resources.OipcrRuntimeRes",
                                                                                                                  "OUI-15042")));
        }

        return oResult;
    }

    /**
     * Runs PrereqAPI.checkPatchInventoryProductMatch for each resolved patch and folds newest
     * first; composites are expanded through handleCompositeCases as in most patch checks.
     */
    public static OipcrIResult checkPatchInventoryProductMatch(OipcrIRulesEngine oRulesEngine,
                                                               String refFile)
    {
        OipcrIResult oResult = OipcrResult.NOT_EXECUTED_RESULT;

        // mark the checks as called from OUI
        System.setProperty("oracle.opatch.opatchprereq.calledFromOUI",
                           "true");

        getAndSetInvPtrLoc();
        if (oRulesEngine != null)
        {
            try
            {
                OiisVariableOwner oContext =
                    (OiisVariableOwner)oRulesEngine.getKnowledgeSource("sessioncontext");

                OiisVariable oVarOracleHome =
                    oContext.getVariable("ORACLE_HOME");
                String oracleHomePath = (String)oVarOracleHome.getValue();

                // get the oPatch location and other patchLoc

                OiisVariable oVarPatchLoc = oContext.getVariable("OPATCH_PATCH_LOCATION");
                String patchLocation = (String)oVarPatchLoc.getValue();

                OiisVariable oVarPatchBaseDir =
                    oContext.getVariable("OPATCH_PATCH_BASE_DIR");
                String patchBaseDir = (String)oVarPatchBaseDir.getValue();

                OiisVariable oVarPatchList =
                    oContext.getVariable("OPATCH_PATCH_BASE_FILE");
                String patchList = (String)oVarPatchList.getValue();

                // Filled by one branch; the final loop checks each element.
                PatchObject[] pObjs = null;

                if (patchBaseDir != null && !patchBaseDir.equals(""))
                {
                    // check the all patch in this patchBaseDir
                    String[] patchLocs;

                    try
                    {
                        File patchDir = new File(patchBaseDir);
                        FilenameFilter myFilter = new filterFiles();
                        patchLocs = patchDir.list(myFilter);

                        Arrays.sort(patchLocs);

                        for (int i = 0; i < patchLocs.length; i++)
                        {
                            patchLocs[i] =
                                    patchBaseDir + File.separator + patchLocs[i];
                        }

                        // Composite entries become their sub-directories before PatchObjects are
                        // built.
                        patchLocs =
                                handleCompositeCases(patchLocs, patchBaseDir);

                        // One PatchObject per location after expansion.
                        pObjs = new PatchObject[patchLocs.length];

                        for (int i = 0; i < patchLocs.length; i++)
                        {
                            String patchLoc = patchLocs[i];

                            PatchObject pObj = new PatchObject(patchLoc);

                            pObjs[i] = pObj;
                        }
                    }
                    catch (Exception e)
                    {
                        OiixException oe = new OiixException(e);
                        oResult = OipcrResult.getNotExecutedResult(oe);

                    }

                }
                else if (patchList != null && !patchList.equals(""))
                {
                    // parse the patchlist

                    try
                    {
                        String[] patchLocs = null;

                        File patchFile = new File(patchList);
                        FileReader fr = new FileReader(patchFile);
                        BufferedReader br = new BufferedReader(fr);

                        patchLocs = parseBaseFile(br);

                        patchLocs =
                                handleCompositeCases(patchLocs, patchBaseDir);

                        pObjs = new PatchObject[patchLocs.length];

                        for (int i = 0; i < patchLocs.length; i++)
                        {
                            PatchObject pObj = new PatchObject(patchLocs[i]);

                            pObjs[i] = pObj;
                        }
                    }
                    catch (Exception e)
                    {
                        OiixException oe = new OiixException(e);
                        oResult = OipcrResult.getNotExecutedResult(oe);
                    }
                }
                else
                {
                    // check it's composite or not.
                    // if composite need to test each of the component.
                    // otherwise only the patchlocation

                    String[] patchLocs = new String[1];
                    patchLocs[0] = patchLocation;

                    if (PQSession.isComposite(patchLocation))
                    {
                        // loop through sub patches

                        try
                        {
                            File patchDir = new File(patchLocation);
                            FilenameFilter myFilter = new filterFiles();
                            patchLocs = patchDir.list(myFilter);

                            Arrays.sort(patchLocs);

                            // Sized from the sub-directory listing; entries are prefixed and
                            // converted in one loop.
                            pObjs = new PatchObject[patchLocs.length];

                            for (int i = 0; i < patchLocs.length; i++)
                            {
                                String patchLoc =
                                    patchLocation + File.separator +
                                    patchLocs[i];
                                patchLocs[i] = patchLoc;

                                pObjs[i] = new PatchObject(patchLocs[i]);
                            }
                        }
                        catch (Exception e)
                        {
                            OiixException oe = new OiixException(e);
                            oResult = OipcrResult.getNotExecutedResult(oe);
                        }
                    }
                    else
                    {
                        // check this only
                        try
                        {
                            pObjs = new PatchObject[1];

                            pObjs[0] = new PatchObject(patchLocs[0]);
                        }
                        catch (Exception e)
                        {
                            OiixException oe = new OiixException(e);
                            oResult = OipcrResult.getNotExecutedResult(oe);
                        }
                    }
                }

                try
                {
                    PrereqResult res1 = null;
                    PrereqResult res2 = null;

                    // set the oracle home
                    OPatchACL.setOracleHome(new OPatchChecks(), oracleHomePath);

                    for (int idIter = 0; idIter < pObjs.length; idIter++)
                    {
                        res1 =
                                PrereqAPI.checkPatchInventoryProductMatch(oracleHomePath, pObjs[idIter]);

                        // res1 first: the most recent failure leads the status and details.
                        if (res2 == null)
                            res2 = res1;
                        else
                            res2 = mergeResultObjs(res1, res2);
                    }

                    oResult = parsePrereqResult(res2);
                }
                catch (Exception e)
                {
                    OiixException oe = new OiixException(e);
                    oResult = OipcrResult.getNotExecutedResult(oe);
                }

            }
            catch (OipckKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (OipckUnknownKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (OipckUnknownBuilderException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
        }
        else
        {
            oResult = OipcrResult.getNotExecutedResult(new OipcrExecuteRuleException("OUI-15042",
                                                                                     OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcr.resources.OipcrRuntimeRes",
                                                                                                                  "OUI-15042")));
        }

        return oResult;
    }

    /**
     * Passes OneOffEntry objects for the resolved patches to PrereqAPI.checkPatchApplyDependents,
     * adding the OPATCH_PATCH_ID list only when that optional variable yields a non-empty string.
     */
    public static OipcrIResult checkPatchApplyDependents(OipcrIRulesEngine oRulesEngine,
                                                         String refFile)
    {
        OipcrIResult oResult = OipcrResult.NOT_EXECUTED_RESULT;

        // mark the checks as called from OUI
        System.setProperty("oracle.opatch.opatchprereq.calledFromOUI",
                           "true");

        getAndSetInvPtrLoc();
        if (oRulesEngine != null)
        {
            try
            {
                OiisVariableOwner oContext =
                    (OiisVariableOwner)oRulesEngine.getKnowledgeSource("sessioncontext");

                OiisVariable oVarOracleHome =
                    oContext.getVariable("ORACLE_HOME");
                String oracleHomePath = (String)oVarOracleHome.getValue();

                // get the oPatch location and other patchLoc

                OiisVariable oVarPatchLoc = oContext.getVariable("OPATCH_PATCH_LOCATION");
                String patchLocation = (String)oVarPatchLoc.getValue();

                OiisVariable oVarPatchBaseDir =
                    oContext.getVariable("OPATCH_PATCH_BASE_DIR");
                String patchBaseDir = (String)oVarPatchBaseDir.getValue();

                OiisVariable oVarPatchList =
                    oContext.getVariable("OPATCH_PATCH_BASE_FILE");
                String patchList = (String)oVarPatchList.getValue();

                // get the patch ids
                // it may not be there

                String patchIDs = "";
                OiisVariable oPatchIDs = null;

                // The ID variable is optional: a lookup exception, a null variable or a null value
                // all leave patchIDs as "".
                try
                {
                    oPatchIDs = oContext.getVariable("OPATCH_PATCH_ID");
                }
                catch (Exception e)
                {
                    oPatchIDs = null;
                }

                if (oPatchIDs != null)
                {
                    patchIDs = (String)oPatchIDs.getValue();

                    if (patchIDs == null)
                        patchIDs = "";
                }
                else
                    patchIDs = "";

                PatchObject[] pObjs = null;

                if (patchBaseDir != null && !patchBaseDir.equals(""))
                {
                    // check the all patch in this patchBaseDir
                    String[] patchLocs;

                    try
                    {
                        File patchDir = new File(patchBaseDir);
                        FilenameFilter myFilter = new filterFiles();
                        patchLocs = patchDir.list(myFilter);

                        Arrays.sort(patchLocs);

                        for (int i = 0; i < patchLocs.length; i++)
                        {
                            patchLocs[i] =
                                    patchBaseDir + File.separator + patchLocs[i];
                        }

                        patchLocs =
                                handleCompositeCases(patchLocs, patchBaseDir);

                        pObjs = new PatchObject[patchLocs.length];

                        for (int i = 0; i < patchLocs.length; i++)
                        {
                            String patchLoc = patchLocs[i];

                            PatchObject pObj = new PatchObject(patchLoc);

                            pObjs[i] = pObj;
                        }
                    }
                    catch (Exception e)
                    {
                        OiixException oe = new OiixException(e);
                        oResult = OipcrResult.getNotExecutedResult(oe);

                    }

                }
                else if (patchList != null && !patchList.equals(""))
                {
                    // parse the patchlist

                    try
                    {
                        String[] patchLocs = null;

                        File patchFile = new File(patchList);
                        FileReader fr = new FileReader(patchFile);
                        BufferedReader br = new BufferedReader(fr);

                        patchLocs = parseBaseFile(br);

                        patchLocs =
                                handleCompositeCases(patchLocs, patchBaseDir);

                        pObjs = new PatchObject[patchLocs.length];

                        for (int i = 0; i < patchLocs.length; i++)
                        {
                            PatchObject pObj = new PatchObject(patchLocs[i]);

                            pObjs[i] = pObj;
                        }
                    }
                    catch (Exception e)
                    {
                        OiixException oe = new OiixException(e);
                        oResult = OipcrResult.getNotExecutedResult(oe);
                    }
                }
                else
                {
                    // check it's composite or not.
                    // if composite need to test each of the component.
                    // otherwise only the patchlocation

                    String[] patchLocs = new String[1];
                    patchLocs[0] = patchLocation;

                    if (PQSession.isComposite(patchLocation))
                    {
                        // loop through sub patches

                        try
                        {
                            File patchDir = new File(patchLocation);
                            FilenameFilter myFilter = new filterFiles();
                            patchLocs = patchDir.list(myFilter);

                            Arrays.sort(patchLocs);

                            pObjs = new PatchObject[patchLocs.length];

                            for (int i = 0; i < patchLocs.length; i++)
                            {
                                String patchLoc =
                                    patchLocation + File.separator +
                                    patchLocs[i];
                                patchLocs[i] = patchLoc;

                                pObjs[i] = new PatchObject(patchLocs[i]);
                            }
                        }
                        catch (Exception e)
                        {
                            OiixException oe = new OiixException(e);
                            oResult = OipcrResult.getNotExecutedResult(oe);
                        }
                    }
                    else
                    {
                        // check this only
                        try
                        {
                            pObjs = new PatchObject[1];

                            pObjs[0] = new PatchObject(patchLocs[0]);
                        }
                        catch (Exception e)
                        {
                            OiixException oe = new OiixException(e);
                            oResult = OipcrResult.getNotExecutedResult(oe);
                        }
                    }
                }

                // Empty by default, which selects the two-argument PrereqAPI overload below.
                String[] patchIDList = new String[0];

                // The regex is a character class of whitespace, '|' and ',', each match a
                // separator: "1,2" and "1|2" give ["1","2"], while "1, 2" gives ["1","","2"] since
                // comma and space match separately.
                if (!patchIDs.equals(""))
                    patchIDList = patchIDs.split("[\\s|,]");

                try
                {
                    // set the oracle home
                    OPatchACL.setOracleHome(new OPatchChecks(), oracleHomePath);

                    // Entries are derived from each PatchObject for ORACLE_HOME, index-aligned
                    // with pObjs.
                    OneOffEntry[] oneOffs = new OneOffEntry[pObjs.length];

                    for (int idIter = 0; idIter < pObjs.length; idIter++)
                    {
                        oneOffs[idIter] =
                                pObjs[idIter].toOneOffEntry(oracleHomePath);
                    }

                    PrereqResult resObj = null;

                    // No IDs: overload without a list; otherwise the split IDs go in as the third
                    // argument.
                    if (patchIDList == null || patchIDList.length == 0)
                        resObj =
                                PrereqAPI.checkPatchApplyDependents(oracleHomePath, oneOffs);
                    else
                        resObj =
                                PrereqAPI.checkPatchApplyDependents(oracleHomePath, oneOffs,
                                                                    patchIDList);

                    oResult = parsePrereqResult(resObj);
                }
                catch (Exception e)
                {
                    OiixException oe = new OiixException(e);
                    oResult = OipcrResult.getNotExecutedResult(oe);
                }
            }
            catch (OipckKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (OipckUnknownKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (OipckUnknownBuilderException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
        }
        else
        {
            oResult = OipcrResult.getNotExecutedResult(new OipcrExecuteRuleException("OUI-15042",
                                                                                     OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcr.resources.OipcrRuntimeRes",
                                                                                                                  "OUI-15042")));
        }

        return oResult;
    }

    /**
     * Runs PrereqAPI.checkPatchRollbackDependents on the installed subset of the IDs in
     * OPATCH_PATCH_ID, passing those IDs as strings.
     */
    public static OipcrIResult checkPatchRollbackDependents(OipcrIRulesEngine oRulesEngine,
                                                            String refFile)
    {
        OipcrIResult oResult = OipcrResult.NOT_EXECUTED_RESULT;

        // mark the checks as called from OUI
        System.setProperty("oracle.opatch.opatchprereq.calledFromOUI",
                           "true");

        getAndSetInvPtrLoc();
        if (oRulesEngine != null)
        {
            try
            {
                OiisVariableOwner oContext =
                    (OiisVariableOwner)oRulesEngine.getKnowledgeSource("sessioncontext");

                OiisVariable oVarOracleHome =
                    oContext.getVariable("ORACLE_HOME");
                String oracleHomePath = (String)oVarOracleHome.getValue();

                // get the patch IDs

                OiisVariable oVarPatchIDs =
                    oContext.getVariable("OPATCH_PATCH_ID");
                String patchID = (String)oVarPatchIDs.getValue();

                // tokenize the patch ids
                StringTokenizer st = new StringTokenizer(patchID, ",");

                // One slot per non-empty comma token; each is trimmed below.
                String[] patchIDs = new String[st.countTokens()];
                String str;

                int i = 0;
                while (st.hasMoreTokens())
                {
                    str = st.nextToken();

                    // trim the token and add to array
                    patchIDs[i++] = str.trim();
                }

                Vector notInstalledPatchIDs = new Vector();
                Vector installedPatchIDs = new Vector();
                PrereqResult pRes =
                    PrereqAPI.checkInstalledOneOffs(oracleHomePath, patchIDs,
                                                    installedPatchIDs,
                                                    notInstalledPatchIDs);

                if (pRes.getResult() == PrereqResult.ExecuteStatus.FAILED)
                {
                    // No installed ID: not-executed with a fixed message.
                    if (installedPatchIDs.size() == 0)
                    {
                        OiixException oe =
                            new OiixException("None of the given patches are present in the Oracle Home.");
                        oResult = OipcrResult.getNotExecutedResult(oe);

                        return oResult;
                    }
                    else
                    {

                        if (installedPatchIDs.size() == 0)
                            pRes.setResult(PrereqResult.ExecuteStatus.FAILED);
                        else
                            pRes.setResult(PrereqResult.ExecuteStatus.PASSED);

                    }
                }
                else if (pRes.getResult() ==
                         PrereqResult.ExecuteStatus.NOT_EXECUTED)
                {
                    return parsePrereqResult(pRes);
                }

                try
                {
                    // set the oracle home
                    OPatchACL.setOracleHome(new OPatchChecks(), oracleHomePath);

                    // The installed IDs are copied in vector order into a String array.
                    String[] oneOffIDs =
                        new String[installedPatchIDs.size()];

                    for (int idIter = 0; idIter < installedPatchIDs.size();
                         idIter++)
                    {
                        oneOffIDs[idIter] =
                                (String)installedPatchIDs.get(idIter);
                    }

                    // Only this call's verdict is converted; pRes is not merged in, unlike
                    // checkRollbackable.
                    PrereqResult resObj =
                        PrereqAPI.checkPatchRollbackDependents(oracleHomePath, oneOffIDs);

                    oResult = parsePrereqResult(resObj);
                }
                catch (Exception e)
                {
                    OiixException oe = new OiixException(e);
                    oResult = OipcrResult.getNotExecutedResult(oe);

                    return oResult;
                }
            }
            catch (OipckKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (OipckUnknownKnowledgeSourceException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
            catch (OipckUnknownBuilderException e)
            {
                oResult = OipcrResult.getNotExecutedResult(e);
            }
        }
        else
        {
            oResult = OipcrResult.getNotExecutedResult(new OipcrExecuteRuleException("OUI-15042",
                                                                                     OiixResourceBundle.getString("oracle.sysman.oip.oipc.oipcr.resources.OipcrRuntimeRes",
                                                                                                                  "OUI-15042")));
        }

        return oResult;
    }

    /**
     * Returns the path of the composite patch among patchLocs, or "" when none is reported or when
     * phBaseDir is itself composite. It never returns null, so callers test with equals("").
     * FileNotFoundException and IOException pass to the caller as declared.
     */
    public static String getCompositeLocation(String[] patchLocs,
                                              String phBaseDir) throws FileNotFoundException,
                                                                       IOException
    {
        // ensure only one composite patch is within
        // main path
        String output = "";


        // When phBaseDir is composite the list is not searched and "" is returned.
        if (!PQSession.isComposite(phBaseDir)) // if it's not within base
                                               // dir
        {
            // A null return leaves output as ""; otherwise the returned path is used unchanged.
            String compositeLoc = PQSession.allowOnlyOneComposite(patchLocs);

            if (compositeLoc != null)
            {
                output = compositeLoc;
            }
        }

        return output;


    }

    /**
     * Replaces the composite directory in patchLocs with its sorted sub-directories, appended
     * after the remaining entries. For example, ["/b/p1","/b/c","/b/p2"] with composite /b/c
     * holding s2 and s1 gives ["/b/p1","/b/p2","/b/c/s1","/b/c/s2"]. The input is returned
     * unchanged when phBaseDir is composite or no composite is reported.
     */
    public static String[] handleCompositeCases(String[] patchLocs,
                                                String phBaseDir) throws FileNotFoundException,
                                                                         IOException
    {
        // ensure only one composite patch is within
        // main path

        if (!PQSession.isComposite(phBaseDir)) // if it's not within base
                                               // dir
        {
            String compositeLoc = PQSession.allowOnlyOneComposite(patchLocs);

            if (compositeLoc != null)
            {
                // replace the composite location with its sub patch locations

                String[] compPatchLocs = new String[0];

                // Collects non-composite entries in original order, then the composite's
                // sub-directories.
                ArrayList newPatchLocs = new ArrayList();

                File patchDir = new File(compositeLoc);
                FilenameFilter myFilter = new filterFiles();
                // Only directories pass filterFiles, so files inside the composite are not added.
                compPatchLocs = patchDir.list(myFilter);

                Arrays.sort(compPatchLocs);

                for (int i = 0; compPatchLocs != null &&
                     i < compPatchLocs.length; i++)
                {
                    String subPatchLoc =
                        compositeLoc + File.separator + compPatchLocs[i];
                    compPatchLocs[i] = subPatchLoc;
                }

                // prepare new list, including composite sub patch locations
                for (int i = 0; patchLocs != null && i < patchLocs.length; i++)
                {
                    // Matching uses String.equals, so only entries spelled exactly like
                    // compositeLoc are removed.
                    if (!patchLocs[i].equals(compositeLoc))
                        newPatchLocs.add((Object)patchLocs[i]);
                }

                for (int i = 0; compPatchLocs != null &&
                     i < compPatchLocs.length; i++)
                {
                    newPatchLocs.add((Object)compPatchLocs[i]);
                }

                // merged

                patchLocs = new String[newPatchLocs.size()];
                // A new array is built; the argument array is not modified in this branch.
                newPatchLocs.toArray(patchLocs);
            }

        }

        return patchLocs;
    }

    /**
     * Reads patch locations from a list file, one per line, until end of input. A line is kept if
     * PQSession reports it as a valid patch location or a composite; otherwise, if it names an
     * existing directory, each immediate sub-directory is added without validation; any other line
     * is dropped. Lines are not trimmed. The reader is read to the end but not closed here.
     */
    public static String[] parseBaseFile(BufferedReader br) throws IOException
    {
        String line;
        String[] patchLocs = new String[0];

        ArrayList al = new ArrayList();

        line = br.readLine();

        while (line != null)
        {
            // check if it's valid patch location or
            // it may contain sub folders with valid patch locs
            String loc = line;

            boolean isValidPatchLoc = PQSession.isValidPatchLoc(loc);
            boolean isComposite = PQSession.isComposite(loc);

            if (isValidPatchLoc || isComposite)
            {
                al.add((Object)line);
            }
            else
            {
                File pDir = new File(line);

                if (pDir != null && pDir.exists() && pDir.isDirectory())
                {
                    // check the all subentries

                    String[] subDirs = pDir.list();

                    // File.list order is not specified, so sub-directories added here keep
                    // whatever order it returns; only the directory test filters them.
                    for (int i = 0; subDirs != null && i < subDirs.length; i++)
                    {
                        String entry = subDirs[i];

                        String eachSubEntry =
                            loc + File.separator + entry;

                        File eachEntry = new File(eachSubEntry);

                        // Files under the directory are skipped.
                        if (eachEntry.isDirectory())
                            al.add((Object)eachSubEntry);

                    }
                }
            }

            line = br.readLine();
        }

        // Kept lines and expanded sub-directories appear in the order they were read.
        patchLocs = new String[al.size()];
        al.toArray(patchLocs);

        return patchLocs;
    }

    /**
     * FilenameFilter used for every patch-directory listing in this class: it accepts a name only
     * when it denotes a directory.
     */
    static class filterFiles implements FilenameFilter
    {

        public boolean accept(File dir, String name)
        {
            String path = "";

            try
            {
                // Resolved through the canonical parent path; if canonicalisation throws, path
                // stays "" and the test runs on File.separator followed by the name, e.g. "/101"
                // where the separator is "/".
                path = dir.getCanonicalPath();
            }
            catch (Exception e)
            {
                //ignore
            }

            StringBuffer fullPath = new StringBuffer(path);
            fullPath.append(File.separator);
            fullPath.append(name);

            File f = new File(fullPath.toString());

            // Anything that is not a directory, including plain files and names that no longer
            // exist, is rejected.
            if (f.isDirectory())
                return true;

            return false;
        }
    }
}
