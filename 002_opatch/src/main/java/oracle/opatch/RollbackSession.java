/*
 * Rolls back one installed patch from a home, first on the local node and then, for a RAC home, on
 * the remote nodes. Control runs from process to processLocal, then autoRollback, rollback and
 * modifySystem. The local pass loads and checks the inventory, rebuilds the patch's readme and
 * script actions from its backup, backs up for restore, and writes the RAC lists and interim
 * inventory files before it runs the pre script, undoes each action, removes the patch from the
 * inventory and runs the post script and delayed actions. processRemote then passes the final RAC
 * file lists to the remote patching code. A static flag and an instance PatchObject, both set by
 * the four-argument process, switch on N-Rollback mode, which skips several user-facing steps;
 * once the home is flagged modified, failures surface as Error instead of RuntimeException.
 */
package oracle.opatch;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeSet;

import oracle.opatch.opatchlogger.OLogger;

/**
 * Besides driving the rollback, the class serves its own help text through the Help methods near
 * the end, and main runs one rollback with fixed inputs.
 */
public class RollbackSession extends OPatchSession implements Help
{

    /**
     * Static label used in log and error messages and passed to backupForRestore and the remote
     * patching code; loadInventory records the lock owner under getSessionName() instead.
     */
    protected static String sessionName = "RollbackSession";
    // set while an N-Rollback utility drives this session with a given PatchObject
    private static boolean calledFromUtil = false; 
    
    /**
     * Patch handed in by the four-argument process; while it is set, processLocal uses it instead
     * of loading the patch from the home and leaves the interim inventory files alone.
     */
    private PatchObject NROLLBACK_PATCHOBJECT = null;

    /**
     * Passes the name and read-only flag straight to OPatchSession.
     */
    protected RollbackSession(String name, boolean readOnly)
    {
        super(name,readOnly);
    }

    /**
     * Standalone-rollback form: the patch serves as its own apply patch and calledFromApply is
     * false, so the backup goes under this patch's cooked ID and the backup directory and restore
     * file are rebuilt.
     */
    private static void backupPatchActionsAndCreateRestoreFile(String oracleHomePath, PatchObject patchObject)
    {
        backupPatchActionsAndCreateRestoreFile(oracleHomePath,patchObject,false,patchObject);
    }
    
    // create the FP, FR, DP and DR info, for future RAC-related operations 
    protected void generateRacFiles(String oracleHomePath, PatchObject patchObject, String cookedPatchID, String patchID) 
                throws IOException
    {
            
        // Writes the per-patch lists through the PatchObject in a fixed order, FP, RC, DP, FR and
        // DR, then has RacFileCreator write the final versions and the RAC mode file; any step
        // that throws stops the sequence, so later lists are never written from a partial state.
        StringBuffer buff = 
                new StringBuffer("RollbackSession::backupPatchActionsAndCreateRestoreFile() ");
        buff.append("generates rac-affected file list to be used during RAC process, if there is RAC.");
        OLogger.debug(buff);
        
        // if user says no rac file manipulation, then do nothing here
        boolean createRacFile = OPatchEnv.isCreateRacFile();
        // Returns before any list or the mode file is written, so with RAC file creation off the
        // rac storage area keeps whatever it had.
        if (!createRacFile)
        {
            buff =
               new StringBuffer("Users request no RAC file generation.  Do not create files.");
            OLogger.verbose(this,buff);
            return;
        }
        // getCompsXMLLocation() is used to get the absolute location of comps.xml
        String compsXML = GenericInventory.getCompsXMLLocation(StringResource.getLiteralOracleHome()); 
        // These flags are only read by createRacModeFile at the end and describe a plain rollback,
        // neither an apply nor an auto-rollback.
        boolean apply = false;
        boolean rollback = true;
        boolean auto_rb = false;
        try
        {
              // An IOException from the FP step is rethrown as an unchecked RuntimeException with
              // a step prefix and the original stack trace, so it escapes outside the method's
              // declared IOException.
              patchObject.createFP(this,oracleHomePath,cookedPatchID,patchID,compsXML);   
        }
        catch (IOException e)
        {
            buff = new StringBuffer(" PatchObject::createRacCopyFile(): ");
            buff.append(e.getMessage());
            OLogger.debug(buff);
            RuntimeException re = new RuntimeException(buff.toString());
            re.setStackTrace(e.getStackTrace());
            throw re;
        }
        
        try
        {
            // RC failures of either kind, checked or runtime, are rewrapped the same way as a
            // RuntimeException carrying the original stack trace.
            patchObject.createRC(this,oracleHomePath,cookedPatchID,patchID);
        }
        catch (IOException e)
        {
            buff = new StringBuffer(" PatchObject::createRCFile(): ");
            buff.append(e.getMessage());
            OLogger.debug(buff);
            RuntimeException re = new RuntimeException(buff.toString());
            re.setStackTrace(e.getStackTrace());
            throw re;
        }
        catch (RuntimeException e)
        {
            buff = new StringBuffer(" PatchObject::createRCFile(): ");
            buff.append(e.getMessage());
            OLogger.debug(buff);
            RuntimeException re = new RuntimeException(buff.toString());
            re.setStackTrace(e.getStackTrace());
            throw re;
        }
            
        // invoke PatchObject to write DP file
        try   
        {
            // The DP list is built against the storage directory derived from
            // StringResource.getLiteralOracleHome() and the cooked ID, not from the oracleHomePath
            // argument.
            String patchStorage = 
                OPatchEnv.getPatchStorageDirectoryPath(StringResource.getLiteralOracleHome(),cookedPatchID);
            buff = new StringBuffer("RollbackSession:: calling PatchObject to create the DP list: ");
            buff.append("patchStorage=\"");
            buff.append(patchStorage);
            buff.append("\"");
            OLogger.debug(buff);
            patchObject.createDP(this,oracleHomePath,cookedPatchID,patchID,patchStorage);
         }
         catch (IOException ioe)
         {
            buff = new StringBuffer("   PatchObject::createRacDP() throws IOException: ");
            buff.append(ioe.getMessage());
            OLogger.debug(buff);
            // Unlike the other steps, this rethrow keeps only the message; the new IOException
            // gets a fresh stack trace.
            throw new IOException(buff.toString());
         }
           
        
        // invoke PatchObject to write FR file
        try
        {
            // FR and DR failures stay checked: each is rethrown as an IOException with a step
            // prefix and the original stack trace, which processLocal then turns into a
            // RuntimeException.
            patchObject.createFR(this,oracleHomePath,cookedPatchID,patchID);
        }
        catch (IOException ioe)
        {
            buff = new StringBuffer(" PatchObject::createRacRemoveFile(): ");
            buff.append(ioe.getMessage());
            OLogger.debug(buff);
            IOException io = new IOException(buff.toString());
            io.setStackTrace(ioe.getStackTrace());
            throw io;
        }
        
        // invoke PatchObject to write DR file
        try
        {
            // The DR list reads the patch's filemap info location under the literal home, keyed by
            // the plain patch ID rather than the cooked one.
            String oneOffs = OPatchEnv.getPatchFilemapInfoLoc(StringResource.getLiteralOracleHome(), patchID); 
            OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath,cookedPatchID);
            buff = new StringBuffer("RollbackSession:: calling PatchObject to list dirs. ");
            buff.append("into a file for later RAC removal: \"");
            buff.append(oneOffs);
            buff.append("\"");
            OLogger.debug(buff);
            patchObject.createDR(this,oracleHomePath,cookedPatchID,patchID,oneOffs);
        }
        catch (IOException ioe)
        {
            buff = new StringBuffer(" PatchObject::createRacRemoveDir(): ");
            buff.append(ioe.getMessage());
            OLogger.debug(buff);
            IOException io = new IOException(buff.toString());
            io.setStackTrace(ioe.getStackTrace());
            throw io;
        }
        
        // clean up FP and DP tmp files and write the final version
        try
        {
            buff = new StringBuffer("RollbackSession:: creating the FP and DP final");
            OLogger.debug(buff);
            // Runs only after all five lists exist; its IOException is passed through unchanged.
            RacFileCreator.createFpDpFrDrRcFinal(oracleHomePath, cookedPatchID, patchID);
        }
        catch (IOException e)
        {
            throw e;
        }
        // Records the mode flags set near the top of the method.
        RacFileCreator.createRacModeFile(oracleHomePath,cookedPatchID,apply,rollback,auto_rb);
    }
    
    /**
     * Backs up what is needed to restore the home. For a standalone rollback it first resets the
     * patch's backup area. When calledFromApply is true the work runs under applyPatchObject's
     * cooked ID, and the directory reset, restore file and inventory copies are skipped, leaving
     * only backupForRestore. Every failure ends as a RuntimeException unless the user chooses to
     * go past a failed inventory copy.
     */
    protected static void backupPatchActionsAndCreateRestoreFile(String oracleHomePath, 
                                                                 PatchObject patchObject,
                                                                 boolean calledFromApply,
                                                                 PatchObject applyPatchObject) 
        throws RuntimeException
    {

       
        StringBuffer buff = new StringBuffer("RollbackSession::backupPatchActionsAndCreateRestoreFile()");
        buff.append(" Oracle Home = "); 
        buff.append(oracleHomePath); 
        buff.append(" Patch Object =\n"); 
        buff.append(patchObject.toString()); 
        OLogger.debug(buff);
        
        // no restore file if the patch object does not ask for one
        if (! patchObject.shouldCreateRestoreFile())
        {
            buff = new StringBuffer("RollbackSession skips creating the restore file ");
            buff.append("per PatchObject's request.");
            OLogger.debug(buff);
            if (Rules.SystemWrite_continue())
               patchObject.backupForRestore(oracleHomePath, sessionName, applyPatchObject);
            return;
        }

        patchObject.getPatchID();
        String cookedPatchID = patchObject.getCookedPatchID();   
        
        // Auto-rollback during an apply stores everything under the apply patch's cooked ID, so
        // the rolled-back patch's backup lands in the apply patch's storage area.
        if (calledFromApply)
           cookedPatchID = applyPatchObject.getCookedPatchID(); 
             
        
        patchObject.getPatchLocation();
        boolean ignoreBackupError = false;

        if (! calledFromApply) 
        {
             String backupPath = OPatchEnv.getBackupDirectoryPath(oracleHomePath, cookedPatchID);
             boolean debug = true;
    
             // The existing backup directory is deleted recursively before setupPatchRestore
             // recreates it, so files from an earlier run cannot mix with the new backup.
             File dir = new File(backupPath);
             if (dir.exists())
                 SystemCall.deleteRecurse(oracleHomePath,cookedPatchID,dir,debug);
    
             // create the directory if not already
             OPatchEnv.setupPatchRestore(oracleHomePath, cookedPatchID);
    
             // clean up the "rac" sub-dir too, if there is any:
             boolean createRacFile = OPatchEnv.isCreateRacFile();
             if (!createRacFile)
             {
                 buff =
                  new StringBuffer("Users request no RAC file generation.  Do not clean up sub-dir 'rac'.");
                       OLogger.verbose(null,buff);
            }
            else
            {
                 // The rac sub-directory is cleared only under the same setting that lets
                 // generateRacFiles write new lists into it.
                 String racPath = OPatchEnv.getPatchStorageRacDirectoryPath(oracleHomePath, cookedPatchID);
                 dir = new File(racPath);
                 if (dir.exists())
                     SystemCall.deleteRecurse(oracleHomePath,cookedPatchID, dir,debug);
            }    
            try
            {
                buff = new StringBuffer("RollbackSession creates the restore file.");
                OLogger.debug(buff);
                // A failure to create the restore file logs a warning and aborts the whole backup
                // as a RuntimeException.
                OPatchEnv.createRestoreFile(oracleHomePath, cookedPatchID);
            }
            catch (IOException e)
            {
                OLogger.warn("OUI-67066");  
                RuntimeException re = new RuntimeException(e.getMessage());
                re.setStackTrace(e.getStackTrace());
                throw re;
            }
            // Inventory copies are made only when inventory writes are allowed; the home's oneoffs
            // directory and comps.xml are copied to the matching locations under the backup
            // directory.
            if (Rules.OUIWrite_continue())
            {
                // Backup the current oracle home inventory 
                buff = new StringBuffer("RollbackSession: back up Oracle Home inventory");
                OLogger.log(OLogger.FINE, buff.toString());
                // get Oracle Inventory		
                String backupDir = OPatchEnv.getBackupDirectoryPath(oracleHomePath, cookedPatchID);
                String oneOffsSrc = GenericInventory.getOneoffsLocation(oracleHomePath);
                String oneOffsDst = GenericInventory.getOneoffsLocation(backupDir);
                String contentsXMLSrc = GenericInventory.getCompsXMLLocation(oracleHomePath);
                String contentsXMLDst = GenericInventory.getCompsXMLLocation(backupDir);
            
                buff = new StringBuffer("RollbackSession: back up Oracle Home Inventory oneoffs");
                OLogger.log(OLogger.FINE, buff.toString());
        
                File srcFile = new File(oneOffsSrc);
                File dstFile = new File(oneOffsDst);
                
                // A missing source is skipped without notice; the destination directory is created
                // when absent, before the recursive copy.
                if (srcFile.exists())
                {
                   try
                   {
                       if (!dstFile.exists())
                       {
                           buff = new StringBuffer("Creating directory \"");
                           buff.append(dstFile.toString());
                           buff.append("\"");
                           OLogger.log(OLogger.FINEST,buff.toString());
                           dstFile.mkdirs();
                       }
                       SystemCall.backupRecurse(srcFile, dstFile, debug);
                   }
                   catch (RuntimeException e)
                   {
                       // On a copy failure the user is asked whether to go on, with no as the
                       // default; only a yes lets the method continue past the failed copy,
                       // otherwise the original exception propagates.
                       OPatchStateManagerFactory.getInstance().setErrorCode(46); 
                       OLogger.error("OUI-67083", new Object[]{sessionName, oneOffsSrc});
                       buff = new StringBuffer(OLogger.getString("OUI-67083", new Object[]{sessionName, oneOffsSrc}));
                       ignoreBackupError = OPatchEnv.proceedWithOperationDefaultNo(buff);
                       if (!ignoreBackupError)
                          throw e;
                   }
                   
                }
                buff = new StringBuffer("RollbackSession: back up Oracle Home Inventory comps.xml");
                OLogger.log(OLogger.FINE, buff.toString());
                srcFile = new File(contentsXMLSrc);
                dstFile = new File(contentsXMLDst);
                if (srcFile.exists())
                {
                   try
                   {
                       // comps.xml is copied as a single file, with the same confirm-or-throw
                       // handling as the oneoffs copy but its own error code.
                       SystemCall.backupFile(srcFile, dstFile);
                   }
                   catch (RuntimeException e)
                   {
                       OPatchStateManagerFactory.getInstance().setErrorCode(47);
                       OLogger.error("OUI-67083", new Object[]{sessionName, contentsXMLSrc});
                       buff = new StringBuffer(OLogger.getString("OUI-67083", new Object[]{sessionName, contentsXMLSrc}));
                       ignoreBackupError = OPatchEnv.proceedWithOperationDefaultNo(buff);
                       if (!ignoreBackupError)
                          throw e;
                   }
                }
            }
        } 
        // The action backup runs for both standalone and auto-rollback callers whenever system
        // writes are allowed; its failure sets error code 49 and propagates.
        if (Rules.SystemWrite_continue() ) 
        {
           try
           {
              patchObject.backupForRestore(oracleHomePath, sessionName, applyPatchObject);
           }
           catch (RuntimeException e)
           {
              OPatchStateManagerFactory.getInstance().setErrorCode(49); 
              throw e;
           }
        }
    }

    /**
     * Performs the rollback for one patch in this order: the RUNSQL check, an optional inventory
     * presence check, the pre actions, rollback(), inventory verification, the post actions and,
     * for a standalone rollback, the delayed actions. calledFromApply selects the auto-rollback
     * wording and script arguments; when it is true and pre/post actions are enabled,
     * applyPatchObject must be non-null because its patch ID is passed to the scripts.
     */
    protected void autoRollback(String oracleHomePath, 
                                GenericInventory genericInventory, 
                                PatchObject patchObject, 
                                String localNode,
                                boolean calledFromApply,
                                PatchObject applyPatchObject) 
       throws RuntimeException, Error
    {

        StringBuffer buff = new StringBuffer("RollbackSession::autoRollback()");
        OLogger.debug(buff);
        Rules.OUIRead_continue();
        boolean invWrite = Rules.OUIWrite_continue();
        boolean systemWrite = Rules.SystemWrite_continue();
        
        // patchObject is always required; genericInventory is checked only when inventory writes
        // are allowed, because the verification step reloads it.
        if (patchObject == null)
        {   
           RuntimeException re = new RuntimeException("PatchObject is NULL");
           throw re;
        }
        
        if (invWrite)
        {
           if (genericInventory == null)
           {
               RuntimeException re = new RuntimeException("GenericInventory is NULL");
               throw re;
           }
        }

        String patchID = patchObject.getPatchID();
        boolean noPrePost = patchObject.isAllPrePostDisabled();

        // The RUNSQL check is skipped for the N-Rollback utility and when this session itself runs
        // SQL; otherwise a patch whose SQL property file has RUNSQL set to true either stops the
        // rollback or only warns, as Rules decides.
        if (!calledFromUtil)
        {
            if(!OPatchEnv.isRunSql())
            {
                boolean propSqlValue = false;
                boolean shouldErrorOut = false;
                String sType = "";
                // A missing file or property leaves propSqlValue false, since Boolean.valueOf
                // returns false for null.
                Properties p = OPatchSessionHelper.getSqlPropertyFromFile(oracleHomePath,patchObject.getCookedPatchID());
                if (p != null)
                    propSqlValue = Boolean.valueOf(p.getProperty("RUNSQL")).booleanValue();
                
                if (propSqlValue)
                {
                    shouldErrorOut = Rules.shouldTryToErrorOutOnRunSql(); 
                    if (calledFromApply)
                        sType = "auto-rollback";
                    else
                        sType = "rollback";
                        
                    if (shouldErrorOut)
                    {
                        String runSqlValidation = OLogger.getString("OUI-67267", new Object[] {patchID, sType});
                        OLogger.println(runSqlValidation);      
                        throw new RuntimeException(runSqlValidation);
                    }
                    else
                    {
                        OLogger.warn("OUI-67268", new Object[] {patchID, sType}); 
                    }
                }
            }
        }
        if (calledFromApply)
        {
            buff =
                 new StringBuffer("AutoRollbackSession: Rolling back patch ID '");
            buff.append(patchID);
            buff.append("'");
            OLogger.log(OLogger.FINE,buff.toString());
        }

        buff = new StringBuffer("   rolling back patch ID ");
        buff.append(patchID);  
        OLogger.debug(buff);  

        // Starts empty, so the presence check below finds nothing to match when Rules turns
        // inventory checks off.
        OneOffEntry[] oneOffs = new OneOffEntry[0];

        if (Rules.shouldCheckIfInventoryHasPatches())
           oneOffs = genericInventory.getInstalledPatches();

        // check if patch is present:
        if (Rules.shouldCheckIfInventoryHasPatches())
        {
            // The presence check runs only when applyPatchObject is non-null, that is for an
            // auto-rollback from an apply; processLocal passes null. The ID comparison here is
            // case-sensitive, unlike the ones in loadInventory and the verification below.
            if ((applyPatchObject != null))
            {
                boolean patchPresent = false;
                for (int i = 0; i < oneOffs.length; i++)
                {
                    if ( (oneOffs[i].getID()).equals(patchID) )
                    {
                        patchPresent = true;
                        break;
                    }
                }
                if (! patchPresent)
                {
                    RuntimeException re = new RuntimeException(OLogger.getString("OUI-67201", new Object[] { patchID }));
                    throw re;
                }
            }
        }
        try
        {
           // The home is flagged modified before the pre script runs; from then on processLocal
           // reports any failure as an Error instead of a RuntimeException.
           if (systemWrite || invWrite)
              OPatchSession.setOracleHomeHasBeenModified(this);
           OPatchStateManagerFactory.getInstance().setCurrentState("Pre-script processing");
           // When the patch disables all pre/post actions, neither the pre readme nor the pre
           // script runs.
           if (noPrePost)
           {
               buff = new StringBuffer("   Pre actions of this patch ");
               buff.append(patchObject.getPatchID());
               buff.append(" have been disabled. They will not be invoked.");
               OLogger.debug(buff);
           }
           else
           {
               // The pre script gets the rollback argument for this patch plus the top-level
               // operation and patch ID: 'apply' and the apply patch's ID during auto-rollback,
               // 'rollback' and this patch's own ID otherwise.
               PreReadMeAction preReadMe = patchObject.getPreReadMeAction();
               preReadMe.process();
               String topLevelOperation = calledFromApply ? "apply" : "rollback";
               String topLevelPatchID = !calledFromApply ? patchObject.getPatchID() : applyPatchObject.getPatchID();
               buff = new StringBuffer("   Process PreScriptAction() ");
               OLogger.debug(buff);
               PreScriptAction preS = patchObject.getPreScriptAction();
               String preArg = OPatchSessionHelper.getPreScriptActionArgumentForRollBack(patchObject.getPatchID());
               int preReturnVal = preS.process(preArg,topLevelOperation,topLevelPatchID);
               buff = new StringBuffer("Finish the Rollback preScript at ");
               OLogger.logTime(buff);
               // A nonzero return is not fatal by itself; Rules decides whether to continue, and a
               // no stops before rollback() is called.
               if (preReturnVal != 0)
               {
                   String preMsg = OLogger.getString("OUI-67133",new Object[]{"PRE",Integer.toString(preReturnVal)});
                   OLogger.warn("OUI-67133", new Object[]{"PRE", Integer.toString(preReturnVal)}); 
                   boolean contPre = Rules.shouldContinueInCaseOfPrePostError("");
                   if (!contPre)
                   {
                       RuntimeException preRe = new RuntimeException(preMsg);
                       throw preRe;
                   }
               }
           }
           OPatchStateManagerFactory.getInstance().setCurrentState("Patch Oracle Home for rollback");
           rollback(oracleHomePath, patchObject, genericInventory, calledFromApply, applyPatchObject);
        }
        catch (RuntimeException e)
        {
          throw e;
        }
        
        // verify that the patch is gone from the reloaded inventory
        if (invWrite)
        {
            // Reloads the inventory from disk and fails if the patch ID is still listed, compared
            // case-insensitively; a listed entry only counts when system writes are allowed, so
            // with only inventory writes on this check never reports the patch as present.
            try
            {
               buff = new StringBuffer("Verifying if inventory updation has gone fine....");
               OLogger.log(OLogger.FINE, buff.toString());        
               buff = new StringBuffer("   reload() inventory ");
               OLogger.debug(buff);
               genericInventory.reload();
               oneOffs = genericInventory.getInstalledPatches();
               String rollbackedPatchID = patchObject.getPatchID();
               boolean found = false;
               for (int i = 0; i < oneOffs.length; i++)
               {
                   OneOffEntry oneOff = oneOffs[i];
                   if (rollbackedPatchID.equalsIgnoreCase(oneOff.getID()))
                   {  
                      if (Rules.SystemWrite_continue())
                      {
                          found = true;
                          break;
                      }
                   }
               }
               if (found)
               {
                   OLogger.debug(new StringBuffer("RollbackSession: rollback of the patch went w/o error."));
                   OLogger.debug(new StringBuffer("However, OPatch finds the just-rollbacked patch in the reloaded inventory."));
                   OLogger.error("OUI-67023",new Object[] { rollbackedPatchID });  
                   throw new RuntimeException("RollbackSession::autoRollback() failed");
               }
               else
                   OLogger.log(OLogger.FINEST,"Rollback goes thru OK for sure.");

               buff = new StringBuffer("Inventory is updated with the patch details.");   
               OLogger.log(OLogger.FINE, buff.toString());        
               
            }
            catch(RuntimeException e)
            {
                throw e;
            }
            finally 
            {
               // This finally block only logs; errors from the reload still propagate.
               buff = new StringBuffer();
               buff.append("RollbackSession::autoRollback() done."); 
               buff.append("  Now executing post actions, ignore errors");
               OLogger.debug(buff);
            }
        }

        OPatchStateManagerFactory.getInstance().setCurrentState("Post-script processing");
        boolean contPost = true;
        // Post actions run whenever inventory verification passed or was skipped; a nonzero post
        // script return sets error code 201 and throws only when Rules says not to continue.
        if (noPrePost)
        {
            buff = new StringBuffer("   Pre/Post actions of this patch ");
            buff.append(patchObject.getPatchID());
            buff.append(" have been disabled. They will not be invoked.");
            OLogger.debug(buff);
        }
        else
        {
            PostReadMeAction postReadMe = patchObject.getPostReadMeAction();
            postReadMe.process();                        
            patchObject.getPostScriptAction();
            // The post script gets the same top-level operation and patch ID choice as the pre
            // script.
            String postArg = OPatchSessionHelper.getPostScriptActionArgumentForRollBack(patchObject.getPatchID());  
            String topLevelOperation = calledFromApply ? "apply" : "rollback";
            String topLevelPatchID = !calledFromApply ? patchObject.getPatchID() : applyPatchObject.getPatchID();
            int postReturnVal = patchObject.getPostScriptAction().process(postArg, topLevelOperation, topLevelPatchID);   
            if (postReturnVal != 0)
            {
                String postMsg = OLogger.getString("OUI-67133",new Object[]{"POST",Integer.toString(postReturnVal)});
                OLogger.warn("OUI-67133", new Object[]{"POST", Integer.toString(postReturnVal)}); 
                contPost = Rules.shouldContinueInCaseOfPrePostError("");
                if (!contPost)
                {    
                    OPatchStateManagerFactory.getInstance().setErrorCode(201); 
                    RuntimeException postRe = new RuntimeException(postMsg);  
                    throw postRe;
                }
            } 
        } 
        
        // Get an array of PatchObjects, passed to autoRollbackDelayedActions. Array is typically size 1
        if (!calledFromApply)
        {    
            // Only a standalone rollback runs the delayed actions here, as a one-element list,
            // wrapping any checked exception as a RuntimeException; an auto-rollback from an apply
            // skips them.
            PatchObject[] poArray;
            poArray = new PatchObject[1];
            poArray[0] = patchObject;
            try
            {
                autoRollbackDelayedActions(calledFromApply, poArray, oracleHomePath);
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }                
        }
        buff = new StringBuffer("autoRollback() done ");   
        OLogger.debug(buff);        
    }

    /**
     * Does the local part of a rollback and returns what processRemote needs: inventory, patch,
     * RAC type and the node selection from the shutdown logic. It loads and checks the inventory,
     * finds the RAC nodes, loads the patch or takes the N-Rollback one, rebuilds its readme and
     * script actions from the backup, runs the init script and prerequisites, shuts down and backs
     * up, writes the RAC and interim inventory files and calls autoRollback, then runs SQL and
     * custom scripts and the startup logic.
     */
    protected OPatchSessionHelper.LocalInfo processLocal(Rac rac, 
                                   String oracleHomePath, 
                                   String patchLocation, 
                                   String patchID, 
                                   boolean local, 
                                   boolean minDowntime, 
                                   boolean allNode, 
                                   boolean silent)  
        throws RuntimeException, Error
    {
        // Cleared only in N-Rollback mode, where the interim inventory files are left as they are.
        boolean createInterimInventoryFile = true;
        String msg = null;
        // see if the patch can be rolled back from this node:
        // we need an inventory to we know which patches are applied
        GenericInventory genericInventory = null;
        PatchObject patchObject = null;
        StringBuffer buff = new StringBuffer("RollbackSession::processLocal()");
        String localNode = "local system";
        OLogger.debug(buff);
        boolean needRollback = false;
        // Defaults kept when no inventory is read: localNode stays the literal local-system text,
        // remoteNodes stays empty and order stays null.
        boolean isShutdown = true;
        String thisSystem = "local system";
        Rac.RacType racType = null;
        Rules.RacPatchOrder order = null;
        String[] remoteNodes = new String[0];
        // Still false when the RAC order is computed below, because the patch is only loaded
        // afterwards; processRemote recomputes the order with the patch's real rolling flag.
        boolean rolling = false;
        boolean invRead = Rules.OUIRead_continue();
        boolean invWrite = Rules.OUIWrite_continue();
        boolean systemWrite = Rules.SystemWrite_continue();
        String cookedID = "";
        
        RacProcessor.MinDowntimeNodeSelection selects = null;
        
        try
        {
            if (invRead)
            {
                boolean compMissing = false;
                OLogger.debug(new StringBuffer("RollbackSession::processLocal(): load the inventory"));
                
                try
                {
                    // loadInventory also fails when the patch is inactive or not installed, and
                    // records this session as the lock owner.
                    genericInventory = loadInventory(oracleHomePath, patchID);
                    
                    // if it is a stand alone home, then the home is always local
                    if (OPatchEnv.isStandAloneHome())
                    {
    			racType = Rac.getInstance(null);
    	            }
    	            else
    	            {
                        // A non-standalone home is expected to have an OracleHomeInventory; a
                        // failed cast lands in the generic Exception catch below and is wrapped as
                        // a RuntimeException.
                        OracleHomeInventory oracleHomeInventory = (OracleHomeInventory)genericInventory;
                        OUIOracleHomeInfo homeInfo = oracleHomeInventory.getOUIOracleHomeInfo();
                        PatchObject po = new PatchObject(oracleHomePath,patchID);
                        // For a patch whose inventory may be a translation, outside SDK mode,
                        // patchID is replaced by the latest installed translation patch with the
                        // same original ID and language, so later steps act on that entry.
                        if( po != null && po.getPatchInventory().mayBeTranslation() && !OPatchEnv.isOPatchSDKMode())
                        {
                            OneOffEntry oneoff = oracleHomeInventory.getLatestTranslationPatch(po.getOriginalPatchID(),
                                                               po.getPatchInventory().getPatchLanguage());
                            if(oneoff != null)
                                patchID = oneoff.getID(); //corrected patchid
                        }
                        racType = Rac.getInstance(homeInfo);
    	            }
                    // The order uses the command-line flags with rolling still false.
                    order = Rules.getRacPatchOrder(racType,local,rolling,minDowntime,allNode,silent);
                    localNode = racType.getLocalNode();
                    remoteNodes = racType.getRemoteNodes();
                    // remember the local node for propagation:
                    OPatchEnv.setLocalNode(localNode);
                }
                catch (RuntimeException e)
                {
                    throw e;
                }   
                catch (Exception e)
                {
                    throw new RuntimeException(e);
                }
            }
            else
            {
                // we are in "no inventory modification" mode, we have nothing to do here:
                buff = new StringBuffer("RollBackSession::processLocal(): getting racType with null homeInfo...:\n");
                OLogger.debug(buff);
                racType = Rac.getInstance(null);
            }

            // first be sure RAC nodes in the connect string are all in the RAC nodes list:
            if (! OPatchEnv.isStandAloneHome())
            {
                // Connect-string nodes are validated against the RAC node list only for a cluster
                // home outside N-Rollback.
                if (!calledFromUtil)
                    validateConnectStringNodes(localNode, remoteNodes);
            }
            
            try
            {
            // load the patch:
            try
            {
                // use N-Rollback's PatchObject, if there is one
                if (NROLLBACK_PATCHOBJECT == null)
                {
                    createInterimInventoryFile = true;
                    buff = new StringBuffer("RollbackSession::processLocal() : loading patch object from the home");
                    OLogger.debug(buff);
                    // Loading from the home also excludes optional components the home lacks,
                    // registers the patch as the session patch and checks its minimum OPatch
                    // version; the N-Rollback path skips all three.
                    patchObject = PatchObjectUtil.loadPatch(oracleHomePath,patchID);
                    excludeMissingOptionalComponents(genericInventory, patchObject);
                    OPatchSession.setSessionPatchObject(patchObject);
                    PatchObject[] objArr = new PatchObject[1];
                    objArr[0] = patchObject;
                    try
                    {
                        OPatchSessionHelper.checkMinOPatchVersions(objArr);
                    }
                    catch (RuntimeException e)
                    {
                        throw e;
                    }                    
                }
                else
                {
                    createInterimInventoryFile = false;
                    buff = new StringBuffer("RollbackSession::processLocal() : using PatchObject from N-Rollback");
                    OLogger.debug(buff);
                    patchObject = NROLLBACK_PATCHOBJECT;
                }
                // Builds one line per bug for the verbose message, for example bug 7 with
                // description d gives '   7: d' followed by a newline.
                StringBuffer tBuf = new StringBuffer();
                Bug[] bugsToFix =patchObject.getBugsToFix(); 
                for (int nBugs=0; nBugs<bugsToFix.length; nBugs++)
                {
                    Bug b = bugsToFix[nBugs];
                    tBuf.append("   ");
                    tBuf.append(b.getBugID());
                    tBuf.append(": ");
                    tBuf.append(b.getDesc());
                    tBuf.append("\n");
                }
                // If the patch forces all-node mode and the user did not ask for it, all-node is
                // switched on for the whole session, but only for a rolling patch or a
                // min-downtime run.
                if (patchObject.forceAllNodeMode() && !allNode)
                {
                    if(patchObject.isRolling() || minDowntime)
                    {
                        allNode = true;
                        OPatchEnv.setAllNode(true);
                        OLogger.info("OUI-67250");
                    }
                }
                msg = OLogger.getString("OUI-67216",
                                        new Object[]{patchObject.getPatchID(),
                                        tBuf.toString()});
                OLogger.verbose(this,new StringBuffer(msg));
            }
            catch (RuntimeException e)
            {
                throw e;
            }
            catch (Throwable t)
            {
                // Non-runtime failures while loading the patch are reported against patchLocation,
                // with an extra warning when the inventory was not read.
                OLogger.error("OUI-67100",new Object[]{sessionName, patchLocation}); 
                if (!invRead)
                    OLogger.warn("OUI-67101");
                RuntimeException re = new RuntimeException(t.getMessage());
                re.setStackTrace(t.getStackTrace());
                throw re;
            }
            
            try
            {
                rolling = patchObject.isRolling();
                // A patch marked as not rollbackable stops the session here unless force is set.
                if (! patchObject.isRollBackable())
                {
                    // this check is skipped when forced
                    if (!OPatchEnv.isForce())
                    {
                        OLogger.error("OUI-67018", new Object[]{patchObject.getPatchID()});
                        throw new RuntimeException(OLogger.getString("OUI-67018", new Object[]{patchObject.getPatchID()}));
                    }
                }
            }
            catch (RuntimeException e)
            {
                throw e;
            }
            
            // From here on patchID is the loaded patch's own ID, which can differ from the
            // argument when a translation patch was picked or N-Rollback supplied the patch.
            patchID = patchObject.getPatchID();
            isShutdown = patchObject.isShutdown();
            String cookedPatchID = patchObject.getCookedPatchID();
            cookedID = cookedPatchID;

            OPatchEnv.initCookedPatchID(cookedPatchID);
            
            // make sure patch storage area is set up
            boolean patchStorageCreated = OPatchEnv.setupPatchStorage(oracleHomePath, cookedPatchID);  
            // Without a patch storage area nothing can be backed up, so the rollback stops with
            // the storage path in the message.
            if (patchStorageCreated == false) 
            {
                msg = OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath, cookedPatchID);
                buff = new StringBuffer("RollbackSession was not able to create the patch_storage area: ");
                buff.append(msg);
                OLogger.debug(buff);
                OLogger.error("OUI-67082", new Object[]{"RollbackSession::processLocal(): RollbackSession", msg});
                throw new RuntimeException(OLogger.getString("OUI-67082", new Object[]{"RollbackSession::processLocal(): RollbackSession", msg}));
            }
            // readme and script actions are taken from the backed-up patch
            String prevAppliedPatchLocation = OPatchEnv.getPatchBackupDirectoryPath(oracleHomePath, cookedPatchID);
            String preReadMeLoc = PatchObject.getPreReadMeFilePath(prevAppliedPatchLocation);
            String postReadMeLoc = PatchObject.getPostReadMeFilePath(prevAppliedPatchLocation);
            String initReadMeLoc = PatchObject.getInitReadMeFilePath(prevAppliedPatchLocation);
            String initScriptLoc = PatchObject.getInitScriptFilePath(prevAppliedPatchLocation);
            String preScriptLoc = PatchObject.getPreScriptFilePath(prevAppliedPatchLocation);
            String postScriptLoc = PatchObject.getPostScriptFilePath(prevAppliedPatchLocation);
            
            // All six actions are replaced, so the init, pre and post steps that follow run the
            // files found in the patch backup directory.
            patchObject.setPreReadMeAction(new PreReadMeAction(preReadMeLoc));
            patchObject.setPostReadMeAction(new PostReadMeAction(postReadMeLoc));
            patchObject.setInitReadMeAction(new InitReadMeAction(initReadMeLoc));
            patchObject.setInitScriptAction(new InitScriptAction(initScriptLoc));
            patchObject.setPreScriptAction(new PreScriptAction(preScriptLoc));
            patchObject.setPostScriptAction(new PostScriptAction(postScriptLoc));
            OPatchStateManagerFactory.getInstance().setCurrentState("Init-script processing");
            buff = new StringBuffer("   Process InitReadMeAction() ");
            OLogger.debug(buff);
            // InitReadMeAction is just for displaying the initReadMe file. Do not abort on error and continue
            // N-Rollback disables the pre/post/init actions of its patches and runs them itself
            InitReadMeAction initRead = patchObject.getInitReadMeAction();
            if (!patchObject.isAllPrePostDisabled())
                initRead.process();
            InitScriptAction initS = patchObject.getInitScriptAction();
            // The init script gets '-rollback', the patch ID and the init options, for example
            // patch 42 with options x gives '-rollback 42 x'; with all actions disabled the script
            // is not run and counts as returning 0.
            StringBuffer tmpSb = new StringBuffer("-rollback");
            tmpSb.append(" ");
            tmpSb.append(patchObject.getPatchID());
            tmpSb.append(" ");
            tmpSb.append(OPatchEnv.getInitopt()); 
            buff = new StringBuffer("Start the Rollback initScript at ");
            OLogger.logTime(buff);
            int initReturnVal = patchObject.isAllPrePostDisabled() ? 0
                : initS.process(tmpSb.toString(),"rollback", patchObject.getPatchID());
            buff = new StringBuffer("Finish the Rollback initScript at ");
            OLogger.logTime(buff);
            // Unlike the pre and post scripts, a nonzero init script return always aborts, with no
            // prompt.
            if (initReturnVal != 0)
            {
                OLogger.error("OUI-67133", new Object[]{"INIT", Integer.toString(initReturnVal)}); 
                RuntimeException preRe = new RuntimeException("Init Script failed.");
                throw preRe;
            }

            // N-Rollback mode skips the rollback prerequisites.
            if (!calledFromUtil)
            {
                 OPatchStateManagerFactory.getInstance().setCurrentState("Prerequisite for rollback");
                 PatchObject[] rbPatchObject = new PatchObject[1];
                 rbPatchObject[0] = patchObject;
                 OPatchSessionHelper.runRollbackPrereqs(oracleHomePath, rbPatchObject);
            }

            // construct the JarActionTree in top down order.
            OPatchSessionHelper.constructJarActionTree(patchObject, oracleHomePath);
            // construct the clubbedArchiveActions in top down order.
            OPatchSessionHelper.clubArchiveActions(patchObject);
            }
            catch (PrereqFailedException e)
            {
                throw e;
            }
            catch (ExitOPatchException e)
            {
                throw e;
            }  
            catch (Throwable t)
            {
                 // Any other failure during preparation, including RuntimeExceptions rethrown by
                 // the inner blocks, is rewrapped with a 'failed to prepare' prefix;
                 // PrereqFailedException and ExitOPatchException pass through unchanged.
                 buff = new StringBuffer("RollbackSession failed to prepare the system. ");
                 buff.append(t.getMessage());
                 OLogger.debug(buff);
                 RuntimeException re = new RuntimeException(buff.toString());
                 re.setStackTrace(t.getStackTrace());
                 throw re;
            }
            OPatchStateManagerFactory.getInstance().printFollowingStates(oracleHomePath, patchObject, genericInventory);
            // Stops before the home is touched when Rules rules out auto-rollback for this RAC
            // setup and patch; this throw sits outside the inner try and reaches the caller
            // unchanged.
            if (Rules.shouldNotSupportAutoRollback(rac, racType, patchObject))
            {
                msg = "Rules.shouldNotSupportAutoRollback() says we should not support auto-rb";
                OLogger.debug(new StringBuffer(msg));
                msg = OLogger.getString("OUI-67148");
                throw new RuntimeException(msg);
            }

            try 
            {
                // Without shutdown prompting the node selection is two empty arrays, so
                // processRemote receives an empty selection.
                boolean shouldPromptForShutdown = patchObject.shouldPromptForShutdown();
                if (shouldPromptForShutdown)
                {
                    buff = new StringBuffer("RollbackSession: processes shutdown logics.");
                    OLogger.debug(buff);
                    selects = RacProcessor.shutDownLogicsForProcessLocal(sessionName, oracleHomePath, rac, racType, order, localNode, remoteNodes, isShutdown, patchObject.getShutdownMsg());
                }
                else
                {
                    buff = new StringBuffer("RollbackSession: skips shutdown logics ");  
                    buff.append("per PatchObject's request or Oracle Home is a Stand Alone Home");
                    OLogger.debug(buff);
                    String[] firstSet = new String[0];
                    String[] leftNodes = new String[0];
                    selects = new RacProcessor.MinDowntimeNodeSelection(firstSet, leftNodes);
                }

                // this Properties file logs properties for future references (RollbackSession)
                // must create before we start messing with the system and inventory
                if (systemWrite || invWrite)
                { 
                    String[] patchIDs = new String[1];
                    patchIDs[0] = patchObject.getPatchID();
                    String[] triggeredPatchIDs = null;
                    OPatchSessionHelper.createSessionProperties(oracleHomePath, getSessionName(), patchObject.getCookedPatchID(), patchIDs, triggeredPatchIDs);
                }
                OPatchStateManagerFactory.getInstance().setCurrentState("Back up for restore");
                buff = new StringBuffer("Start backing up system for restore at ");
                OLogger.logTime(buff);
                // The restore backup is skipped in N-Rollback mode unless the patch has
                // SQL-related actions.
                if (! calledFromUtil || patchObject.isSqlRelatedActions())
                {    
                    try
                    {
                        backupPatchActionsAndCreateRestoreFile(oracleHomePath, patchObject);
                    }
                    catch (Throwable t)
                    {
                        // Any backup failure becomes a BackupFailureException flagged as a restore
                        // failure, which the catch below turns into a RuntimeException; its cause
                        // is the cause of t, not t itself.
                        BackupFailureException b  = new BackupFailureException("Backup for restore failed. No Actions", t.getCause());
                        b.setStackTrace(t.getStackTrace());
                        b.setRestoreFailure();
                        throw b;
                    }
                 }

                buff = new StringBuffer("Finish backing up system for restore at ");   
                OLogger.logTime(buff);

                OPatchStateManagerFactory.getInstance().setCurrentState("Patch Oracle Home for rollback");
                // shutdown the inst to close all file handles
                if (OPatchEnv.isRunSql())
                {
                    OLogger.debug(new StringBuffer("Rollback Session::Shutting down database after backup up for restore"));
                    SQLUtilities.shutdownAllDB(oracleHomePath);
                }

                // create the fp, dp, fr, dr and rc files to be used later on for RAC operations 
                try
                {
                    // The RAC lists and MP final are written before autoRollback changes anything,
                    // so they reflect the patch as it is installed; an IOException here becomes a
                    // RuntimeException.
                    String cookedPatchID = patchObject.getCookedPatchID();
                    buff = new StringBuffer("RollbackSession generates Fp, Dp, Fr and Dr files.");
                    OLogger.debug(buff);
                    generateRacFiles(oracleHomePath,patchObject,cookedPatchID,patchID);  
                        buff = new StringBuffer("RollbackSession generates MPfinal.");
                        OLogger.debug(buff);
                        PatchObject[] allPatches = new PatchObject[1];
                        allPatches[0] = patchObject;
                        OPatchSessionHelper.createMPFinal(oracleHomePath, cookedPatchID, allPatches); 
                }
                catch (IOException e)
                {
                    buff = new StringBuffer("RollbackSession failed to generate RAC-related listed files : ");
                    buff.append(e.getMessage());
                    OLogger.debug(buff);
                    RuntimeException re = new RuntimeException(buff.toString());
                    re.setStackTrace(e.getStackTrace());
                    throw re;
                }
          
                // Both interim files are deleted and rewritten from the inventory's recorded
                // entries; a comment and one line for this patch are then appended to the interim
                // file only. For patch 123 with bugs 10 and 20 the line is '123:rollback:10,20'.
                if (createInterimInventoryFile)
                {
                    // recreate the interim inventory files:
                    String sInterim = OPatchEnv.getInterimInventoryFileLoc(oracleHomePath);
                    String rInterim = OPatchEnv.getRecordInventoryFileLoc(oracleHomePath);
                    File fInterim = null;
    
                    fInterim = new File(sInterim);
                    if (fInterim.exists())
                    {
                        fInterim.delete();
                    }
                    
                    File frInterim = null;
                    frInterim = new File(rInterim);
                    if (frInterim.exists())
                    {
                        frInterim.delete();
                    }
    
                    FileWriter fw = null;
                    BufferedWriter interimWrite = null;
                    // Any failure while writing the interim files is ignored and the rollback goes
                    // on.
                    try
                    {
                        OPatchSessionHelper.writeRecordedEntries(fInterim,"rollback",genericInventory);
                        OPatchSessionHelper.writeRecordedEntries(frInterim,"rollback",genericInventory);
                       
                        fw = new FileWriter(fInterim, true);
                        interimWrite = new BufferedWriter(fw);
                        String comment = "# rollback: list of patches to be rolled back.\n";
                        interimWrite.write(comment);
                        StringBuffer line = new StringBuffer();
                        line.append(patchID).append(":rollback:");
                        // compute the list of bugs fixed:
                        Bug[] bugs = patchObject.getBugsToFix();
                        for (int j=0; j<bugs.length; j++)
                        {
                            String bID = bugs[j].getBugID(); 
                            line.append(bID);
                            if (j < bugs.length-1)
                                line.append(",");
                        }
                        line.append("\n");
                        interimWrite.write(line.toString());
                        interimWrite.flush();
                        interimWrite.close();
                        fw.close();
                    }
                    catch (Exception e)
                    {
                    }    
                }
                // execute
                boolean calledFromApply = false;
                // Runs the rollback as a standalone operation, with no apply patch.
                autoRollback(oracleHomePath, genericInventory, patchObject, localNode, calledFromApply, null);
            }     
            catch (ExitOPatchException e)
            {    
                // A system-modification failure before the home was flagged modified stays an
                // ExitOPatchException with a prefixed message; after that it becomes an Error,
                // which tells process to skip cleanup. Other ExitOPatchExceptions pass unchanged.
                if (e.isSysmodFailed())
                {
                    if (!OPatchSession.isOracleHomeHasBeenModified())
                    {
                        buff = new StringBuffer("Oracle Home is not modified. ");
                        buff.append(e.getMessage());
                        OLogger.debug(buff);
                        ExitOPatchException re1 = new ExitOPatchException(buff.toString());
                        re1.setStackTrace(e.getStackTrace());
                        throw re1;
                    }
                    else
                    {
                        String tmpS = OLogger.getString("OUI-67218", new Object[] {"RollbackSession", e.getMessage()});
                        throw new Error(tmpS);
                    }
                }
                throw e;
            } 
            catch (BackupFailureException e)
            {    
                // A restore-backup failure becomes a RuntimeException; any other
                // BackupFailureException becomes an Error.
                if (e.isRestoreFailure())
                {
                    buff = new StringBuffer("RollbackSession failed to prepare the system. ");
                    buff.append(e.getMessage());
                    OLogger.debug(buff);
                    RuntimeException re = new RuntimeException(buff.toString());
                    re.setStackTrace(e.getStackTrace());
                    throw re;
                }
                else
                {
                    String tmpS = OLogger.getString("OUI-67218", new Object[] {"RollbackSession", e.getMessage()});
                    throw new Error(tmpS);
                }
            } 
            catch (Throwable t)
            {
                    
                // Same split as above: an unmodified home gives a RuntimeException, a modified one
                // an Error carrying the original message.
                if (!OPatchSession.isOracleHomeHasBeenModified())
                {
                    buff = new StringBuffer("RollbackSession failed but Oracle Home has not been modified.");
                    OLogger.debug(buff); 
                    RuntimeException re = new RuntimeException(buff.toString());
                    re.setStackTrace(t.getStackTrace());
                    throw re;
                }
                else
                {
                    String tmpS = OLogger.getString("OUI-67218", new Object[] {"RollbackSession", t.getMessage()});
                    throw new Error(tmpS);
                }
            } 
            
      
        }
        catch (RuntimeException t)
        {
            throw t;
        }
        catch (Error e)
        {
            throw e;
        }
        
        // The SQL and custom-script steps run only outside N-Rollback mode and only after the
        // rollback succeeded.
        if (!calledFromUtil)
        {
            OPatchStateManagerFactory.getInstance().setCurrentState("Run custom SQL file");

            PatchObject[] pArray = new PatchObject[1];
            pArray[0] = patchObject;

            Properties onlineProp  = OPatchSessionHelper.getOnlinePropertyFromFile(oracleHomePath);
        
            // Updates the online property data read from the home for this patch and the session's
            // local node.
            OPatchSessionHelper.removeOnlineRollbackSids(onlineProp, pArray, OPatchEnv.getLocalNode(), oracleHomePath);
            
            // remove local node sid from sqlproperty file as well
            if (OPatchEnv.isRunSql() && patchObject.isSqlRelatedActions())
            {
                // Only in run-SQL mode and for patches with SQL-related actions is the SID removed
                // from the patch's SQL property file.
                OPatchSessionHelper.removeSidFromSqlPropertyFile(oracleHomePath, patchObject.getCookedPatchID());
            }
        
        
            // The rollback SQL path comes from the patch metadata in the backup directory; it runs
            // only in run-SQL mode with a non-empty path, and a failure there only logs and warns.
            String originalPatchLoc = OPatchEnv.getPatchBackupDirectoryPath(oracleHomePath, patchObject.getCookedPatchID());
            PatchmdXml rollbackSql = new PatchmdXml(oracleHomePath, originalPatchLoc, false, patchObject.getAllIncludedCopyActions(), patchObject.getPatchID());
            String rollbackSqlPath = rollbackSql.getSqlPath();
            if (rollbackSqlPath != null && !rollbackSqlPath.equals("") &&
                OPatchEnv.isRunSql())
            {
                try
                {
                    OLogger.println(OLogger.getString("OUI-67272", new Object[] {"rollback", rollbackSqlPath, patchObject.getPatchID()}));
                    OPatchSessionHelper.runSqlScript(rollbackSqlPath,patchObject.getPatchInventory().isSqlMigrate());
                }
                catch(RuntimeException e)
                {
                    OLogger.printStackTrace(e);
                    OLogger.printlnOnLog(OLogger.INFO, e.getMessage());
                    OLogger.warn(OLogger.getString("OUI-67273", new Object[] {"rollback", rollbackSqlPath, patchObject.getPatchID()}));
                }
            }
        
            try
            {
                // A failing custom script also only warns, naming the SQL script file path.
                OPatchSession.runCustomScript();
            }
            catch (RuntimeException e)
            {
                OLogger.printStackTrace(e);
                OLogger.printlnOnLog(OLogger.INFO, e.getMessage());
                OLogger.warn("OUI-67266", new Object[] {OPatchEnv.getSqlScriptFilePath()});
            }
        }
        
        // Startup logic reuses the order, nodes and shutdown flag found earlier; when no inventory
        // was read, order is null and remoteNodes is empty.
        boolean shouldPromptForStartup = patchObject.shouldPromptForStartup();
        if (shouldPromptForStartup)
        {
            buff = new StringBuffer("RollbackSession: processes startup logics.");
            OLogger.debug(buff);
            RacProcessor.startupLogicsForProcessLocal(rac,racType,order,localNode,remoteNodes,isShutdown);    
        }
        else
        {
            buff = new StringBuffer("RollbackSession: skips startup logics ");  
            buff.append("per PatchObject's request.");
            OLogger.debug(buff);
        }
        // needRollback is never set to true here, so the returned info always reports false for
        // it.
        OPatchSessionHelper.LocalInfo localInfo =
            new OPatchSessionHelper.LocalInfo(genericInventory, patchObject, needRollback, racType, selects);    
        return localInfo;
    } // processLocal      

    // returns a non-null GenericInventory if the inventory is loaded successfully,
    // or RuntimeException is thrown
    private GenericInventory loadInventory(String oracleHomePath, String patchID) 
       throws RuntimeException
    { 

        // rollback requires the patch to be present in the inventory
        RuntimeException re = null;
        GenericInventory genericInventory = null;
        boolean ohError = true;
        
        // Any failure while creating or loading the inventory, whatever its type, sets error code
        // 22 and is rethrown as a RuntimeException naming the home path, with the original stack
        // trace.
        try 
        {
            genericInventory = GenericInventory.createInstance(oracleHomePath, patchID, this);
            genericInventory.load();
            ohError = false;
        } 
        catch (NullPointerException e) 
        {
            OPatchStateManagerFactory.getInstance().setErrorCode(22);   
            String msg = OLogger.getString("OUI-67064", new Object[]{oracleHomePath});
            re = new RuntimeException(msg);
            re.setStackTrace(e.getStackTrace());
            throw re;
        } 
        catch (IllegalArgumentException e) 
        {
            OPatchStateManagerFactory.getInstance().setErrorCode(22);   
            String msg = OLogger.getString("OUI-67064", new Object[]{oracleHomePath});
            re = new RuntimeException(msg);
            re.setStackTrace(e.getStackTrace());
            throw re;
        } 
        catch (SecurityException e) 
        {
            OPatchStateManagerFactory.getInstance().setErrorCode(22);   
            String msg = OLogger.getString("OUI-67064", new Object[]{oracleHomePath});
            re = new RuntimeException(msg);
            re.setStackTrace(e.getStackTrace());
            throw re;
        } 
        catch (Throwable t)
        {
            OPatchStateManagerFactory.getInstance().setErrorCode(22);   
            String msg = OLogger.getString("OUI-67064", new Object[]{oracleHomePath});
            re = new RuntimeException(msg);
            re.setStackTrace(t.getStackTrace()); 
            throw re;
        }

        if (ohError)
           throw new RuntimeException("RollbackSession::loadInventory() fails to load inventory object");

        // With inventory checks on, an inactive entry for the patch fails first with code 28, then
        // a missing installed entry fails with code 29; both compare IDs case-insensitively, so
        // '1a' matches '1A'.
        if (Rules.shouldCheckIfInventoryHasPatches())
        {
            OneOffEntry[] inactiveOneOffs = genericInventory.getInactivePatches();
            for (int i = 0; i < inactiveOneOffs.length; i++)
            {
                OneOffEntry inactive = inactiveOneOffs[i]; 
                String inactiveID = inactive.getID();
                if (inactiveID.equalsIgnoreCase(patchID))
                {
                    OPatchStateManagerFactory.getInstance().setErrorCode(28);   
                    String msg = OLogger.getString("OUI-67637", new Object[]{patchID});
                    re = new RuntimeException(msg);
                    throw re;
                }
            }
        
            // get all installed patches:
            OneOffEntry[] oneOffs = genericInventory.getInstalledPatches();
            // see if the patch is present in the inventory:
            boolean patchInstalled = false;
            for (int i = 0; i < oneOffs.length; i++) 
            {
                OneOffEntry oneOff = oneOffs[i];
    
                String ID = oneOff.getID();
    
                if (ID.equalsIgnoreCase(patchID)) 
                {
                    patchInstalled = true;
                    break;
                }
            }
    
            if (patchInstalled == false) 
            {
                OPatchStateManagerFactory.getInstance().setErrorCode(29);   
                String msg = OLogger.getString("OUI-67109", new Object[]{patchID});
                re = new RuntimeException(msg);
                throw re;
            }
        }


        // record the lock owner
         String sessionName = getSessionName();
        // The lock owner is recorded under getSessionName(), held in a local that hides the static
        // sessionName; a write failure sets code 24.
        try 
        {
            Locker.writeOwnerInfo(oracleHomePath, patchID, sessionName);
        } 
        catch (IOException e) 
        {
            OPatchStateManagerFactory.getInstance().setErrorCode(24);   
            OLogger.error("OUI-67065", new Object[]{oracleHomePath});
            re = new RuntimeException(e.getMessage());
            re.setStackTrace(e.getStackTrace());
            throw re;
        }

        return genericInventory;
    } 

    /**
     * Undoes the patch's actions through modifySystem, then removes the patch from the in-memory
     * inventory and saves the inventory to disk, each inventory step only when Rules allows
     * inventory writes. Any failure, including one from modifySystem, sets error code 120 and is
     * rethrown as a RuntimeException with the original message and stack trace.
     */
    private void rollback(
        String oracleHomePath, 
        PatchObject patchObject, 
        GenericInventory genericInventory, 
        boolean calledFromApply, 
        PatchObject applyPatchObject) 
        throws RuntimeException    
    {

        StringBuffer buff = new StringBuffer("RollbackSession::rollback()");
        OLogger.debug(buff);

        try 
        {
            boolean cont = Rules.SystemWrite_continue();    
            OPatchEnv.setPortalPatchID(patchObject.getPatchID());
            OLogger.debug(new StringBuffer("RollbackSession::rollback(): starting system modification"));
            try
            {
                buff = new StringBuffer("Start modifying the system at ");
                OLogger.logTime(buff);
                modifySystem(oracleHomePath, patchObject, calledFromApply, applyPatchObject);  
                buff = new StringBuffer("Finish modifying the system at ");
                OLogger.logTime(buff);
            }
            catch (RuntimeException e)
            {
                buff = new StringBuffer("RollbackSession::rollback() gets error from modifySystem()");
                OLogger.debug(buff);
                throw e;
            }    

            cont = Rules.OUIWrite_continue();
            if (cont)
            {
                OPatchStateManagerFactory.getInstance().setCurrentState("Update inventory for rollback");
                OLogger.debug(new StringBuffer("RollbackSession::rollback(): remove one-off entry from inventory."));
                // The info message differs for a mini patch set; both name the session and the
                // patch.
                if (patchObject.getPatchInventory().isMiniPatchSet())
                {
                    OLogger.info("OUI-67616", new Object[]{sessionName,patchObject.getPatchID()});
                }
                else
                {
                    OLogger.info("OUI-67120", new Object[]{sessionName,patchObject.getPatchID()});
                }
                // Removal happens in memory first; nothing reaches disk until the save step below.
                genericInventory.removePatchFromInventoryInMemory(patchObject);
            } 
            else 
            {  
                OLogger.debug(new StringBuffer("REPORT: skip one-off entry creation"));
                OLogger.info("OUI-67165", new Object[]{sessionName});
            }    
            cont = Rules.OUIWrite_continue();
            if (cont)
            {
                OLogger.debug(new StringBuffer("RollbackSession::rollback(): save one-off entry to inventory"));
                String node = null;
                buff = new StringBuffer("Start removing patch from inventory at ");
                OLogger.logTime(buff);
                // The disk update is called with a null node.
                genericInventory.removePatchFromDiskAndSaveInventoryToDisk(node, patchObject);
                buff = new StringBuffer("Finish removing patch from inventory at ");
                OLogger.logTime(buff);
            } 
            else 
            {
                OLogger.debug(new StringBuffer("REPORT: skip saving one-off to inventory"));
            }       

        } 
        catch (Throwable t) 
        {
            OPatchStateManagerFactory.getInstance().setErrorCode(120); 
            RuntimeException re = new RuntimeException(t.getMessage());
            re.setStackTrace(t.getStackTrace());
            throw re;
        }
    } 

    /**
     * Walks every included component and its immediate actions, undoing copy, jar, archive and
     * other rollbackable actions and collecting make actions. A failed action does not stop the
     * loop: it is marked failed and its message is saved, and after all components the user must
     * confirm going on or the combined messages are thrown. Make actions are then written to a
     * make file and, outside auto-rollback, run through runMake.
     */
    private void modifySystem(String oracleHomePath, PatchObject patchObject, boolean calledFromApply, PatchObject applyPatchObject) 
       throws RuntimeException
    {

        String cookedPatchID = patchObject.getCookedPatchID();   
        StringBuffer buff = new StringBuffer("RollbackSession::modifySystem(): ");     
        OLogger.debug(buff);        
        PatchComponent[] includedComponents = patchObject.getIncludedPatchComponents();
        PatchAction[] applicablePatchActions = new PatchAction[0]; // empty array
        StringBuffer tmpB = null;   
        // The TreeSet sorts the collected make actions and drops duplicates as judged by
        // MakeAction's ordering, so MakeAction must be comparable.
        TreeSet makeActions = new TreeSet(); 
        StringBuffer msg = new StringBuffer();
        boolean systemWrite = Rules.SystemWrite_continue();
        StringBuffer errorBuff = new StringBuffer();
        boolean errorFlag = false;
        for (int i = 0; i < includedComponents.length; i++) 
        {
            PatchComponent pc = includedComponents[i];
            applicablePatchActions = patchObject.getImmediatePatchActionsToExecuteForComponent(pc);
            msg = new StringBuffer();
            msg.append(pc.getName());
            msg.append(", ");
            msg.append(pc.getVersion());
            // The per-component message, 'name, version', differs by whether system writes are
            // allowed.
            if (systemWrite)
                OLogger.info("OUI-67044",new Object[]{msg.toString()});
            else
                OLogger.info("OUI-67119",new Object[]{msg.toString()});
            for (int j = 0; j < applicablePatchActions.length; j++) 
            {
                PatchAction p = applicablePatchActions[j];
                // Copy, jar and archive actions are tested before the generic Rollbackable branch,
                // so each is always handled by its own branch even if it also implements
                // Rollbackable.
                if (p instanceof CopyAction) 
                {
                    CopyAction c = (CopyAction) p;
                    tmpB = new StringBuffer(buff.toString());
                    tmpB.append(" rollbacks Copy line ");
                    tmpB.append(p.getLineNumber());
                    OLogger.debug(tmpB);        
                    try
                    {
                        c.rollback(oracleHomePath,cookedPatchID);
                    }
                    catch(RuntimeException e)
                    {
                        // Error codes differ by action type: copy 108, archive 109, jar 110;
                        // generic rollbackable actions set none.
                        OPatchStateManagerFactory.getInstance().setErrorCode(108);  
                        c.setRollbackFailed();
                        errorBuff.append(e.getMessage());
                        errorBuff.append("\n");
                        errorFlag = true;
                    }
                } 
                else if (p instanceof JarAction) 
                {
                    JarAction r = (JarAction) p;
                    tmpB = new StringBuffer(buff.toString());
                    tmpB.append(" executes Jar line ");
                    tmpB.append(p.getLineNumber());
                    OLogger.debug(tmpB);        
                    try
                    {
                        // Duplicate jar actions are skipped without notice. A jar action is rolled
                        // back only when it is not already patched and reports rollback OK;
                        // otherwise only the jar and its source under the rollback directory are
                        // logged, as part of the clubbed actions.
                        if (!r.isDuplicate())
                        { 
                            if (!r.isAlreadyPatched() && r.isRollbackOK())
                                r.rollback(oracleHomePath, cookedPatchID);
                            else 
                            {
                                StringBuffer fileToRollbackFrom = new StringBuffer(OPatchEnv.getRollbackDirectoryPath(oracleHomePath,cookedPatchID)); 
                                fileToRollbackFrom.append(File.separator);
                                fileToRollbackFrom.append(r.getClassName());
                                OLogger.info("OUI-67048", new Object[] {r.getParentFilePath(oracleHomePath),
                                                                    fileToRollbackFrom.toString()});
                                OLogger.printlnOnLogAndVerbose("This jar action is already considered as part of clubbed actions.");
                            }
                        }
                    }
                    catch(RuntimeException e)
                    {
                        OPatchStateManagerFactory.getInstance().setErrorCode(110);  
                        r.setRollbackFailed();
                        errorBuff.append(e.getMessage());
                        errorBuff.append("\n");
                        errorFlag = true;
                    }
                } 
                else if (p instanceof ArchiveAction) 
                {
                    ArchiveAction a = (ArchiveAction) p;
                    tmpB = new StringBuffer(buff.toString());
                    tmpB.append(" rollbacks Archive line ");
                    tmpB.append(p.getLineNumber());
                    OLogger.debug(tmpB);        
                    try
                    {
                        a.rollback(oracleHomePath,cookedPatchID);
                    }
                    catch(RuntimeException e)
                    {
                        OPatchStateManagerFactory.getInstance().setErrorCode(109);   
                        a.setRollbackFailed();
                        errorBuff.append(e.getMessage());
                        errorBuff.append("\n");
                        errorFlag = true;
                    }
                } 
                else if ((p instanceof PatchAction) && (p instanceof Rollbackable))
                {
                    PatchAction pa = p;
                    Rollbackable ra = (Rollbackable)p;

                    tmpB = new StringBuffer(buff.toString());
                    tmpB.append(" executes plugin action at line ");
                    tmpB.append(p.getLineNumber());
                    OLogger.debug(tmpB);        

                    tmpB = new StringBuffer();
                    tmpB.append( ra.getRollbackDescription(oracleHomePath));
                    OLogger.info("OUI-67124",new Object[]{tmpB.toString()}); 
                    try
                    {
                        ra.rollback(oracleHomePath,cookedPatchID);
                    }
                    catch(RuntimeException e)
                    {
                        pa.setRollbackFailed();
                        errorBuff.append(e.getMessage());
                        errorBuff.append("\n");
                        errorFlag = true;
                    }
                } 
                else if (p instanceof MakeAction) 
                {
                    // Make actions are only collected here; they are handled after all components
                    // are done.
                    MakeAction m = (MakeAction) p;
                    makeActions.add(m);
                }
            }
        }
        // Collected failures are reported together; with the default answer no, the method throws
        // with every failure message, one per line.
        if (errorFlag)
        {
            // ask users if they want to continue anyway
            OLogger.println("\nThe following actions have failed:");
            OLogger.warn("OUI-67124", new Object[]{errorBuff.toString()});
            StringBuffer emptyBuff = new StringBuffer("");
            if (!OPatchEnv.proceedWithOperationDefaultNo(emptyBuff))
            {
                RuntimeException e = new RuntimeException(errorBuff.toString());
                throw e;
            }
        }
        
        // Make actions are handled only when the patch asks for them; otherwise relinking is left
        // for later.
        if (patchObject.shouldInvokeMakeAction())
        {    
            int makeLen = makeActions.size();
            String makeFile = null;
            String makeFileApply = null;
            File fMake = null;
            FileWriter fMakeWriter = null;
            FileWriter fMakeWriterApply = null;
            // only create the file make.txt when we see we have make actions:
            if (makeLen > 0)
            {
                // An existing make file is deleted and recreated so entries from an earlier run do
                // not remain; the auto-rollback file name uses both cooked IDs. If deletion or
                // creation fails, the writer stays null and entries are only logged.
                try
                {
                    buff = new StringBuffer("   creating manual make file ");
                    if (calledFromApply)
                        makeFile = OPatchEnv.getManualAutoRollbackMakeFile(oracleHomePath,cookedPatchID,applyPatchObject.getCookedPatchID());
                    else
                        makeFile = OPatchEnv.getManualMakeFile(oracleHomePath,cookedPatchID);
                    buff.append(makeFile);
                    OLogger.debug(buff);
                    if (makeFile != null)
                    {
                        fMake = new File(makeFile);
                        boolean ok = false;
                        if (! fMake.exists())
                        {
                            ok = fMake.createNewFile();
                        }
                        else
                        {
                            // we need clean up in case the old one's still around:
                            ok = fMake.delete();
                            if (ok)
                                ok = fMake.createNewFile();
                        }
                        if (ok)
                            fMakeWriter = new FileWriter(fMake);
                    }
                }
                catch (IOException e)
                {
                    OPatchStateManagerFactory.getInstance().setErrorCode(111);  
                    buff = new StringBuffer("RollbackSession cannot create make.txt.  ");
                    buff.append("The list of make actions for manual step cannot be created.");
                    OLogger.warn("OUI-67124", new Object[]{buff.toString()});
                }
            }
            
            // write the make entries:
            Iterator mkIter = makeActions.iterator();
            while (mkIter.hasNext()) 
            {
                MakeAction ma = (MakeAction) mkIter.next();
                msg = new StringBuffer();
                msg.append(ma.getMakeTarget());
                buff = new StringBuffer("RollbackSession::modifySystem(): not -norelink, not nApply/nRollback, about to run make"); 
                OLogger.debug(buff);        
                // Each entry is 'cd <dir>;<command>' on its own line, for example dir d and
                // command m give 'cd d;m'.
                String[] makeCmdAndDir = ma.getLocalMakeCommandEntryForMakeTxt(oracleHomePath);
                String makeCmd = makeCmdAndDir[0];
                String chDir = makeCmdAndDir[1];
                
                StringBuffer makeEntry = new StringBuffer("cd");
                makeEntry.append(" ");
                makeEntry.append(chDir);
                makeEntry.append(";");
                makeEntry.append(makeCmd);
                makeEntry.append("\n");
                // A write failure sets code 112 and warns; later entries are still tried.
                if (fMakeWriter != null)   
                {  
                    try
                    {
                        buff = new StringBuffer("   writing the following entry to make.txt: \"");
                        buff.append(makeEntry.toString());
                        buff.append("\"");
                        OLogger.debug(buff);
                        fMakeWriter.write(makeEntry.toString());
                        fMakeWriter.flush();
                    }
                    catch (IOException e)
                    {
                        OPatchStateManagerFactory.getInstance().setErrorCode(112);  
                        buff = new StringBuffer("RollbackSession cannot update make.txt.  ");
                        buff.append("The list of make actions for manual step cannot be created.");
                        OLogger.warn("OUI-67124", new Object[]{buff.toString()});
                    }
                }    
            }
            
            // now close the makeWriter, and if this is for apply, append it to the apply's big make txt:
            if (fMakeWriter != null)
            {
                try
                {
                    fMakeWriter.close();
                    // In auto-rollback the finished make file is appended character by character
                    // to the apply patch's make file, which is created if missing and otherwise
                    // kept, so the apply's list grows.
                    if (calledFromApply)
                    {
                        buff = new StringBuffer("   appending to manual make file ");
                        makeFileApply = OPatchEnv.getManualMakeFile(oracleHomePath, applyPatchObject.getCookedPatchID());   
                        buff.append(makeFileApply);
                        OLogger.debug(buff);
                        if (makeFileApply != null)
                        {
                            fMake = new File(makeFileApply);
                            boolean ok = false;
                            if (! fMake.exists())
                            {
                                ok = fMake.createNewFile();
                            }
                            else
                            {
                                ok = true;
                            }
                            if (ok)     
                               fMakeWriterApply = new FileWriter(fMake, true); 
                            if (fMakeWriterApply != null)
                            {                      
                                // The writer was closed above before this read, so every entry is
                                // on disk when it is copied.
                                FileReader fMakeRead = new FileReader(makeFile);
                                int c;
                                while ((c = fMakeRead.read()) != -1)
                                {
                                    fMakeWriterApply.write(c);
                                }
                                fMakeRead.close();
                                fMakeWriterApply.flush();
                                fMakeWriterApply.close();
                            }
                        }
                    }
                }    
                catch (IOException e)
                {
                    buff = new StringBuffer("RollbackSession cannot close the file make.txt.  ");
                    OLogger.warn("OUI-67124", new Object[]{buff.toString()});
                }
            }

            // now try to re-link:
            if (!calledFromApply)
            {
                // A standalone rollback relinks now; in auto-rollback runMake is not called and
                // the entries stay in the apply patch's make file.
                PatchObject[] patchObjectsTouched = new PatchObject[1];
                patchObjectsTouched[0] = patchObject;
                runMake("RollbackSession", oracleHomePath, patchObjectsTouched);
            }
        }
        else
        {
            // In this branch msg still holds the name and version of the last component processed,
            // or is empty when there are no included components.
            buff = new StringBuffer("RollbackSession::modifySystem(): nApply/nRollback, skip running make");  
            OLogger.debug(buff);
            buff = new StringBuffer("Re-link for the target ");
            buff.append(msg.toString());
            buff.append(" is delayed. It will be done in the end.");
            OLogger.log(OLogger.FINE, buff.toString());
        }
    } // modifySystem    
    
    // Rollbackable actions
    protected static void autoRollbackDelayedActions(boolean calledFromApply,
                                                 PatchObject[] r_patchObjectList,
                                                 String oracleHomePath)
        throws RuntimeException, Exception
    {
        // Rolls back the delayed rollbackable actions of each patch in list order. In run-SQL mode
        // it first warns once, listing patches with SQL-related actions whose RUNSQL property
        // exists and is false, for example ' 5 7 '. A null entry in the list throws. Failures are
        // collected as in modifySystem and need the user's confirmation to go on, and the finally
        // block shuts down all databases on every path.
        StringBuffer errorBuff = new StringBuffer();
        StringBuffer buff = new StringBuffer("RollbackSession::autoRollbackDelayedActions()");
        OLogger.debug(buff);
        boolean errorFlag = false;
        boolean oneTimePrint = false;
        String mode = "";
        
        try
        {
            if (OPatchEnv.isRunSql())
            {
                // check if some patches were not runsql applied
                StringBuffer patchIDs = new StringBuffer(" ");
                boolean isWarnForRunSql = false;
                for (int i = 0; i < r_patchObjectList.length; i++)
                {
                    PatchObject rbPo = r_patchObjectList[i];
                    if (rbPo == null)
                        throw new RuntimeException("Rollback PatchObject is null");

                    if (rbPo.isSqlRelatedActions())
                    {
                        Properties sqlProp = OPatchSessionHelper.getSqlPropertyFromFile(oracleHomePath, rbPo.getCookedPatchID());
                        String sqlResult = (sqlProp == null) ? null : sqlProp.getProperty("RUNSQL");
                        if (sqlResult != null)
                        {
                            boolean isApplied = Boolean.valueOf(sqlResult).booleanValue();                
                            if (!isApplied)
                            {
                                patchIDs.append(rbPo.getPatchID());
                                patchIDs.append(" ");
                                isWarnForRunSql = true;
                            }
                        }
                    }
                }
                if (isWarnForRunSql)
                    OLogger.warn("OUI-67285", new Object[] {patchIDs.toString()});
            }
            for (int i = 0; i < r_patchObjectList.length; i++)
            {
                PatchObject rbPo = r_patchObjectList[i];
                if (rbPo == null)
                    throw new RuntimeException("Rollback PatchObject is null");
                String delayedCookedID = rbPo.getCookedPatchID();
                ArrayList pActions = rbPo.getDelayedExecutionActions();
                // The header is printed once, for the first patch that has delayed actions; mode
                // is set on every pass until then, so it stays empty only when the list is empty.
                if (!oneTimePrint)
                {
                    if (calledFromApply)
                            mode = "auto-rollback";
                        else
                            mode = "rollback";
                    if (pActions.size() != 0)
                    {
                        String msg = OLogger.getString("OUI-67269", new Object[] {mode});
                        OLogger.println(msg);
                        oneTimePrint = true;
                    }
                } 
                for (int j = 0; j < pActions.size(); j++)
                {
                    PatchAction pa = (PatchAction)pActions.get(j);
                    // Delayed actions that are not Rollbackable are skipped without notice.
                    if ((pa instanceof PatchAction) && (pa instanceof Rollbackable))
                    {
                        Rollbackable ra = (Rollbackable)pa;
                        buff = new StringBuffer();
                        buff.append( ra.getRollbackDescription(oracleHomePath));
                        OLogger.info("OUI-67124",new Object[]{buff.toString()});
                        try
                        {
                             ra.rollback(oracleHomePath, delayedCookedID);
                        }
                        catch (RuntimeException e)
                        {
                            pa.setRollbackFailed();
                            errorBuff.append(e.getMessage());
                            errorBuff.append("\n");
                            errorFlag = true;
                        }
                    }
                }             
            }
            if (errorFlag)
            {
                // ask users if they want to continue anyway
                OLogger.println("\nThe following actions have failed:");
                OLogger.warn("OUI-67124", new Object[]{errorBuff.toString()});
                StringBuffer emptyBuff = new StringBuffer("");
                if (!OPatchEnv.proceedWithOperationDefaultNo(emptyBuff))
                {
                    RuntimeException e = new RuntimeException(errorBuff.toString());  
                    throw e;
                }
            }
        }
        catch (Exception e) 
        {
            throw e;
        }
        finally
        {
            // Shutdown the database always
            OLogger.debug(new StringBuffer("Shutting down database after " + mode + " of delayed actions"));
            // Databases are shut down even when an action failed or the user declined to continue.
            SQLUtilities.shutdownAllDB(oracleHomePath);
        }
    } // autoRollbackDelayedActions

    // propagates the rollback to the remote nodes, if RAC
    protected void processRemote(String oracleHomePath, 
                                 Rac rac, 
                                 Rac.RacType racType, 
                                 GenericInventory genericInventory, 
                                 PatchObject patchObject, 
                                 RacProcessor.MinDowntimeNodeSelection selects) 
        throws RuntimeException, Error
    {
        // Sends the rollback to the remote nodes using the final RAC lists written by
        // generateRacFiles, and does nothing when the RAC type says neither to propagate nor to
        // run remotely.
        StringBuffer buff = 
            new StringBuffer("RollbackSession::processRemote()");
        OLogger.debug(buff);

        OPatchSessionHelper.loadRACRelatedLibFile();        
        
        // now propagate the rolling back to remote nodes if RAC
        String cookedPatchID = patchObject.getCookedPatchID();
        // A null inventory is rejected only when inventory reads are allowed and invmod mode is
        // on.
        if (Rules.OUIRead_continue() && genericInventory == null)
        {
            boolean no_inventory = ! OPatchEnv.isInvmod();  
            if ( (genericInventory == null) && (!no_inventory) )
            {
                buff.append(" needs a non-null genericInventory and patchObject");
                OLogger.debug(buff);
                throw new RuntimeException(buff.toString());
            }
        }
        if ( (!Rac.shouldPropagate(racType)) && (!Rac.shouldRemoteRun(racType)) )
        {
            buff = new StringBuffer(" not a RAC system, no-op for RollbackSession::processRemote()");
            OLogger.debug(buff);
        }
        else
        {
            buff = new StringBuffer("RollbackSession::processRemote() will roll back the patch on the following nodes: ");
            String localNode = racType.getLocalNode();
            String[] remoteNodes = racType.getRemoteNodes();
            if (remoteNodes != null)
            {
                for (int i=0; i<remoteNodes.length; i++)
                {
                    String node = remoteNodes[i];
                    buff.append(" (node ");
                    buff.append(node);
                    buff.append(")");
                }
            }
            buff.append(".  RAC mode is: ");
            buff.append(racType.getDetail());             
            boolean local = OPatchEnv.isLocal();
            boolean minDT = OPatchEnv.isMinDowntime();
            boolean rolling = patchObject.isRolling();
            boolean shutdown = patchObject.isShutdown();
            boolean allNode = OPatchEnv.isAllNode();
            boolean silent = OPatchEnv.isSilent();
            // The order is recomputed with the patch's own rolling flag and the current
            // environment, so it can differ from the one processLocal used.
            Rules.RacPatchOrder order = Rules.getRacPatchOrder(racType,local,rolling,minDT,allNode,silent);
            buff.append(".  Applying order is: ");
            buff.append(order.toString());             
            OLogger.debug(buff);        
            try
            {
                String FP = null;
                String DP = null;
                String FR = null;
                String DR = null;
                String MP = null;
                String RC = null;
                String patchStorageRac = "";
                try
                {
                    // checkPsRac runs before the name lookups, and any IOException from them
                    // becomes a RuntimeException; names that come back null are left out of the
                    // report.
                    patchStorageRac = OPatchEnv.getPatchStorageRacDirectoryPath(oracleHomePath, cookedPatchID);
                    RacFileCreator.checkPsRac(patchStorageRac);
                    FP = RacFileCreator.getFPFinalName(patchStorageRac);
                    DP = RacFileCreator.getDPFinalName(patchStorageRac);
                    FR = RacFileCreator.getFRFinalName(patchStorageRac);
                    DR = RacFileCreator.getDRFinalName(patchStorageRac);
                    MP = RacFileCreator.getMPFinalName(patchStorageRac);  
                    RC = RacFileCreator.getRCFinalName(patchStorageRac); 
                }
                catch (IOException e)
                {
                    RuntimeException re = new RuntimeException(e.getMessage());
                    re.setStackTrace(e.getStackTrace());
                    throw re;
                }
                StringBuffer report = new StringBuffer("OPatch will use the following files to patch remote nodes:\n");
                if (FP != null)
                {
                    report.append("   \"");
                    report.append(FP);
                    report.append("\"\n");
                }
                if (RC != null)
                {
                    report.append("   \"");
                    report.append(RC);
                    report.append("\"\n");
                }
                if (DP != null)
                {
                    report.append("   \"");
                    report.append(DP);
                    report.append("\"\n");
                }
                if (FR != null)
                {
                    report.append("   \"");
                    report.append(FR);
                    report.append("\"\n");
                }
                if (DR != null)
                {
                    report.append("   \"");
                    report.append(DR);
                    report.append("\"\n");
                }
                if (MP != null)
                {
                    report.append("   \"");
                    report.append(MP);
                    report.append("\"\n");
                }
                OLogger.verbose(this,report);
                // The flags mark this as a plain rollback, matching the mode file written by
                // generateRacFiles.
                boolean apply = false;
                boolean rollback = true;
                boolean autoRollBack = false;
                PatchObject[] patchObjects = new PatchObject[1];
                patchObjects[0] = patchObject;
                // Receives all six file names, the order and node selection, the shutdown flag and
                // message, the local node and the propagate and remote-run choices from the RAC
                // type.
                RacProcessor.patchRemoteNodes(oracleHomePath, remoteNodes, order, FP, DP, 
                                              FR, DR, MP, RC, shutdown, 
                                              sessionName, selects,apply,
                                              rollback,autoRollBack,patchStorageRac,
                                              patchObject.getShutdownMsg(), patchObjects,null,localNode,
                                              Rac.shouldPropagate(racType),
                                              Rac.shouldRemoteRun(racType));
            }
            catch (RuntimeException e)
            {
                throw e;
             }
            catch (Error e)
            {
                throw e;
            }
        }
    }
    
    /**
     * Top-level rollback of one patch: finds its one-off entry, runs processLocal, then
     * processRemote when the RAC type says to propagate. An Error from either phase marks a
     * changed home; then, and in N-Rollback mode, cleanup is skipped. The lock is released only
     * when the method completes normally.
     */
    protected void process(String patchLocation, String patchID, String oracleHomePath) 
       throws RuntimeException, Error
    {
        StringBuffer buff = new StringBuffer("RollbackSession::process(): PatchLocation = ");
        buff.append(patchLocation); 
        buff.append(", patch ID = "); 
        buff.append(patchID); 
        buff.append(", Oracle Home = "); 
        buff.append(oracleHomePath); 
        OLogger.debug(buff);
        buff = new StringBuffer("Patch Location in Inventory    : ");
        buff.append(patchLocation);
        OLogger.verbose(this,buff);
        OneOffEntry oneoff = null;
        PatchObject initialPo = null;
        boolean doRestore = false;

        try
        {
            String cookedPatchID = "";
            // In invmod mode the one-off entry and patch object are read from the home by ID
            // without a full inventory load; otherwise both come from patchLocation.
            if (OPatchEnv.isInvmod())
            {
                oneoff = OPatchSDK.getOneOffEntryWithoutInventoryLoad(oracleHomePath, patchID);
                initialPo = new PatchObject(oracleHomePath, patchID);
                cookedPatchID = oneoff.getCookedPatchID();
            } 
            else
            {
                oneoff = OPatchSDK.getOneOffEntry(patchLocation);
                initialPo = new PatchObject(patchLocation);
                cookedPatchID = oneoff.getCookedPatchID();
            }
            OPatchStateManagerFactory.getInstance().printMandatoryStates(oracleHomePath, initialPo);
            OPatchStateManagerFactory.getInstance().setCurrentState("Oracle Home discovery");

            buff = new StringBuffer("Patch Location in Storage area : ");
            buff.append(OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath, cookedPatchID));
            buff.append("\n");
            OLogger.verbose(this,buff);
        }
        catch (Exception e)
        {
            // Any failure here, including a null one-off entry reaching getCookedPatchID, sets
            // code 27 and becomes a RuntimeException.
            OPatchStateManagerFactory.getInstance().setErrorCode(27);  
            OLogger.debug(new StringBuffer("Could not get the patch rollback area")); 
            RuntimeException re = new RuntimeException(e.getMessage());
            re.setStackTrace(e.getStackTrace());
            throw re;
        }
        buff = new StringBuffer("Starting Rollback Session at ");    
        OLogger.logTime(buff);
        // try to roll back the patch from the inventory:
        GenericInventory genericInventory = null;
        PatchObject patchObject = null;
        try
        {
            Rac rac = new Rac();

            boolean local = OPatchEnv.isLocal();
            boolean allNode = OPatchEnv.isAllNode();
            boolean minDowntime = OPatchEnv.isMinDowntime();
            boolean silent = OPatchEnv.isSilent();
            
            // A mini patch set is announced by the given ID, any other patch by its original ID.
            if (oneoff.isMiniPatchSet())
            {
                OLogger.info("OUI-67615", new Object[]{sessionName, patchID, oracleHomePath});   
            }
            else
            {
                OLogger.info("OUI-67087", new Object[]{sessionName, initialPo.getOriginalPatchID(), oracleHomePath});
            }
            
            // roll back on the local system first:
            buff = new StringBuffer("Starting to roll back patch from local system at ");    
            OLogger.logTime(buff);
            // processLocal gets the current local, all-node, min-downtime and silent settings, and
            // it may switch all-node on for the session.
            OPatchSessionHelper.LocalInfo localInfo = processLocal(rac,oracleHomePath,patchLocation,patchID,local,minDowntime,allNode,silent);
            buff = new StringBuffer("Finish rolling back patch from local system at ");    
            OLogger.logTime(buff);
            OPatchStateManagerFactory.getInstance().setCurrentState("RAC propagation");

            genericInventory = localInfo.getGenericInventory();
            patchObject = localInfo.getPatchObject();
            Rac.RacType racType = localInfo.getRacType();
            RacProcessor.MinDowntimeNodeSelection selects = localInfo.getSelection();

            try
            {
                // now propagate the rolling back to remote nodes if RAC
                if (Rac.shouldPropagate(racType))
                {
                    buff = new StringBuffer("Starting to remove patch from ");
                    buff.append("remote nodes at ");
                    OLogger.logTime(buff);
                    processRemote(oracleHomePath, rac, racType, genericInventory, 
                                  patchObject, selects);
                    buff = new StringBuffer("Finish removing patch from remote nodes at ");
                    OLogger.logTime(buff);
                    // warn the user that relink will be needed on remote nodes
                    if (Rules.shouldWarnAboutRemoteRelink(oracleHomePath, patchObject))
                    {
                        String remoteMakeCommands = 
                            patchObject.getListOfMakeCmdsOnRemoteNodes(oracleHomePath);  
                        String[] nodes = racType.getRemoteNodes();
                        String nodesString = RacProcessor.getNodesString(nodes);
                        OLogger.info("OUI-67151",new Object[]{nodesString,remoteMakeCommands});  
                    }
                }
            }
            catch (Throwable t)
            {
                // A remote failure leaves the local rollback in place; the text returned by
                // OLogger.error becomes the new RuntimeException's message.
                String msg = t.getMessage();
                buff = new StringBuffer("RollbackSession::process(): processRemote() failed.");
                buff.append("  Do not restore local system.  Ask users to roll back patch ");
                buff.append("on remote node(s) using -local.  Error is: \"");
                buff.append(msg);
                buff.append("\"");
                OLogger.debug(buff);
                msg = OLogger.error("OUI-67081", new Object[] {msg});  
                RuntimeException e = new RuntimeException(msg);
                e.setStackTrace(t.getStackTrace());
                throw e;
            }
            
        } 
        catch (RuntimeException e) 
        {
            throw e;
        }
        catch (Error e)
        {
            // RuntimeExceptions, including the remote failure above, still get cleanup; an Error
            // sets doRestore so the finally block skips it.
            doRestore = true;
            throw e;
        }
        finally
        {
            // Cleanup is also skipped in N-Rollback mode.
            if (!doRestore && !calledFromUtil)
            {
               OPatchSessionHelper.cleanup(oracleHomePath);
            }
        }
        // Reached only when no exception escaped, so the lock is released only after success.
        Locker.release(oracleHomePath);
        buff = new StringBuffer("RollbackSession::process() done");     
        OLogger.debug(buff);
    } // process()

    // when a PatchObject is passed, it is N-Rollback
    protected void process(String patchLocation, String patchID, String oracleHomePath, PatchObject patchObject)
       throws RuntimeException, Error
    {
        StringBuffer buff = new StringBuffer("RollbackSession::process() ");
        buff.append("with a given PatchObject");
        OLogger.debug(buff);
        // populate the N-Rollback's PatchObject instance variable
        // let's notify process() that we are in the N-Rollback mode
        try 
        {
            // Both settings stay in force for the whole nested call, which is how processLocal,
            // autoRollback and process see N-Rollback mode; calledFromUtil is static and so is
            // shared by every session.
            NROLLBACK_PATCHOBJECT = patchObject;
            // a patch object for N-Rollback has been passed, we know we are called from our utility:
            calledFromUtil = true;
            process(patchLocation,patchID,oracleHomePath);
            // Both are cleared only after the nested call returns normally.
            NROLLBACK_PATCHOBJECT = null;
            calledFromUtil = false;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (Error e)
        {
            throw e;    
        }
    }

    /**
     * Always reports that help is available for this session.
     */
    @Override
    public boolean helpPresent()
    {
        return true;
    }

    /**
     * Prints the help text for a standalone or a cluster home, read line by line; a missing
     * resource or read error prints a message naming the file instead.
     */
    @Override
    public void displayHelp()
    {
        StringBuffer helpM = new StringBuffer("\n");
        String helpFile = "";
        if (OPatchEnv.isStandAloneHome())
           helpFile = "rollback_sa_help.txt";
        else
           helpFile = "rollback_help.txt";
        try
        {
            // The resource is looked up relative to this class; when getResourceAsStream finds
            // nothing it returns null, the reader construction then fails, and the catch prints
            // the fallback message.
            InputStream is = this.getClass().getResourceAsStream(helpFile);
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String thisLine;
            while ((thisLine = br.readLine()) != null)
            {   
                helpM.append(thisLine);
                helpM.append("\n");
            }
            OLogger.println(helpM.toString());
            br.close();
            is.close();
        }
        catch (Exception e)
        {
            String msg = OLogger.getString("OUI-67108",new Object[]{helpFile});
            OLogger.println(msg);
        }
    }
    
    /**
     * Marks as excluded the optional components of the patch that the home lacks,
     * since the apply left them out.
     */
    public static void excludeMissingOptionalComponents(GenericInventory genericInventory,
                                                        PatchObject patchObject)
    {
        // Nothing is excluded without an inventory. haveComponents must return one result per
        // optional component in the same order, since result i decides whether optComps[i] is
        // excluded; components found missing or at a higher version are excluded.
        if (genericInventory == null)
            return;
        PatchComponent[] optComps = patchObject.getOptionalPatchComponents();
        PatchComponent[] present = genericInventory.haveComponents(optComps,
            patchObject.getPatchInventory().isMiniPatchSet());
        for (int i = 0; i < present.length; i++)
        {
            if (present[i] instanceof PatchComponentMissing
                || present[i] instanceof PatchComponentHigherVersionFound)
                optComps[i].setExcluded();
        }
    }

    /**
     * Runs one rollback with a fixed home, patch location and patch ID and with report mode on;
     * off Windows, both paths are replaced by fixed Unix paths. It sets the installer startup and
     * OUI locations to the home's oui directory, turns on debug through OPatchACL while ignoring
     * an access failure, and calls process on ROLLBACK.
     */
    public static void main(String[] args)
    {
        String oracleHomePath = "C:\\oracle\\product\\10.1.0\\Db_1";
        String patch = "0118482";
        StringBuffer buff = new StringBuffer(oracleHomePath);
        buff.append(File.separator);
        buff.append("inventory");
        buff.append(File.separator);
        buff.append("oneoffs");
        buff.append(File.separator);
        buff.append(patch);
        String patchLocation = buff.toString();
        String patchID = "0118483";
        oracleHomePath = "C:\\oracle\\10g";
        OPatchEnv.setReport(true);
        if (OPatchEnv.isWindows() == false)
        {
            oracleHomePath = "/home/sampleuser/oh/db_home1";
            patchLocation = "/net/buildhost.example/private/sampleuser/OPatch/Code/OPatch/0118483";
        }
        String ouiLocation = oracleHomePath + File.separator + "oui";
        System.setProperty("oracle.installer.startup_location", ouiLocation);
        System.setProperty("oracle.installer.oui_loc", ouiLocation);
        RollbackSession rbs = ROLLBACK;
        try
        {
            OPatchACL.invokeOLogger(rbs, "setDebug", new Object[] {true});
        }
        catch (IllegalAccessException e)
        {
        }
        rbs.process(patchLocation,patchID,oracleHomePath);
    }
}
