package oracle.opatch.opatchprereq;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Pattern;

import oracle.opatch.Applicable;
import oracle.opatch.ArchiveAction;
import oracle.opatch.CopyAction;
import oracle.opatch.MakeAction;
import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchProperty;
import oracle.opatch.OPatchSession;
import oracle.opatch.OneOffEntry;
import oracle.opatch.PatchAction;
import oracle.opatch.PatchComponent;
import oracle.opatch.PatchObject;
import oracle.opatch.Rules;
import oracle.opatch.ZOPErrorMessage;
import oracle.opatch.opatchactions.hotpatchAction;
import oracle.opatch.opatchactions.portalAction;
import oracle.opatch.opatchactions.sqlAction;
import oracle.opatch.opatchactions.sqlprocAction;
import oracle.opatch.opatchlogger.OLogger;

public class PrereqAPI
{
  /***************************************************************************
   * This checks if the patch Shiphome is valid or not.The valid structure need
   * to be validated here.
   *
   * @return PrereqResult, represents the result object.
   * It also logs the result of this prereq.
   **************************************************************************/
  public static PrereqResult checkPatchShipHome(String[] patchLocation)
  {
    PrereqResult resObj = new PrereqResult();
    StringBuffer buff =
      new StringBuffer("PrereqAPI::checkPatchShipHome()");
    OLogger.debug(buff);
    for (int i = 0; i < patchLocation.length; i++)
    {
      if (!checkPath(patchLocation[i]))
      {
        buff = new StringBuffer("Patch Location does not exists.");
        buff.append(patchLocation[i]);
        OLogger.printlnOnLog(buff.toString());
        resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
        resObj.addDetail(buff.toString());
        // A missing location stops the whole check at once with NOT_EXECUTED. This overwrites any
        // FAILED result recorded for earlier locations in the array.
        return resObj;
      }
      File pLoc = (new File(patchLocation[i]));
      if (!pLoc.isDirectory())
      {
        resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
        buff = new StringBuffer(patchLocation[i]);
        buff.append(" is not a valid directory");
        OLogger.printlnOnLog(buff.toString());
        resObj.addDetail(buff.toString());
        // A location that exists but is not a directory fails the check, and the loop moves on to
        // the next location instead of returning. Later locations are still checked and reported.
        continue;
      }

      buff = new StringBuffer(patchLocation[i]);
      buff.append(File.separator);
      buff.append(PrereqResource.ETC_CONFIG_PATH);
      File pLocEtcConfig = (new File(buff.toString()));
      if (pLocEtcConfig.exists() && pLocEtcConfig.isDirectory())
      {
        String actionsPath = buff.toString() + File.separator + "actions";
        String xmlActionsPath = buff.toString() + File.separator +
          "actions.xml";
        File actionsFile = new File(actionsPath);
        File xmlActionsFile = new File(xmlActionsPath);
        if (!actionsFile.exists() && !xmlActionsFile.exists())
        {
          // Inside this branch neither file exists, so this test is always true. The reported path
          // is always actions.xml, never the plain actions file.
          if (!xmlActionsFile.exists())
            actionsPath = xmlActionsPath;
          buff = new StringBuffer(actionsPath + " does not exists.");
          OLogger.printlnOnLog(buff.toString());
          resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
          resObj.addDetail(buff.toString());
        }
        else
        {
          // When both the plain and the XML actions files exist, the XML one is the only one
          // checked for readability.
          if (xmlActionsFile.exists())
          {
            actionsPath = xmlActionsPath;
            actionsFile = xmlActionsFile;
          }
          if (!actionsFile.canRead())
          {
            buff = new StringBuffer(actionsPath + " is not readable");
            OLogger.printlnOnLog(buff.toString());
            resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
            resObj.addDetail(buff.toString());
          }
          else
          {
            buff = new StringBuffer("\nFile \"");
            buff.append(actionsPath);
            buff.append("\" is readable.");
            OLogger.verbose(OPatchSession.PREREQ, buff);
          }
        }

        String inventoryPath = pLocEtcConfig.getAbsolutePath() + File.separator +
              "inventory";
        String xmlInventoryPath = pLocEtcConfig.getAbsolutePath() + File.separator +
          "inventory.xml";
        File inventoryFile = new File(inventoryPath);
        File xmlInventoryFile = new File(xmlInventoryPath);
        if (!inventoryFile.exists() && !xmlInventoryFile.exists())
        {
          // Inside this branch both inventory files are missing, so the message always names
          // inventory.xml.
          if (!xmlInventoryFile.exists())
            inventoryPath = xmlInventoryPath;
          buff = new StringBuffer(inventoryPath + " does not exists.");
          OLogger.printlnOnLog(buff.toString());
          resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
          resObj.addDetail(buff.toString());
        }
        else
        {
          // When both inventory files exist, inventory.xml takes precedence, just as actions.xml
          // does above.
          if (xmlInventoryFile.exists())
          {
            inventoryPath = xmlInventoryPath;
            inventoryFile= xmlInventoryFile;
          }
          if (!inventoryFile.canRead())
          {
            buff = new StringBuffer(inventoryPath + " is not readable");
            OLogger.printlnOnLog(buff.toString());
            resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
            resObj.addDetail(buff.toString());
          }
          else
          {
            buff = new StringBuffer("\nFile \"");
            buff.append(inventoryPath);
            buff.append("\" is readable.");
            OLogger.verbose(OPatchSession.PREREQ, buff);
          }
        }

      }
      else
      {
        // Here buff still holds the patch location joined with ETC_CONFIG_PATH, so the message
        // names the config directory that was expected.
        buff =
          new StringBuffer(buff.toString() +
                           " path does not exist or is not a directory");
        OLogger.printlnOnLog(buff.toString());
        resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
        resObj.addDetail(buff.toString());
      }
      // check the custom scripts folder
      buff = new StringBuffer(patchLocation[i]);
      buff.append(File.separator);
      buff.append(PrereqResource.CUSTOM_SCRIPTS_PATH);
      File pLocCustomScripts = (new File(buff.toString()));

      // A missing custom scripts folder is not a failure. Only a path that exists but is not a
      // directory fails, as handled in the else-if below.
      if (pLocCustomScripts.exists() && pLocCustomScripts.isDirectory())
      {
        String prePath = buff.toString() + File.separator +
          PrereqResource.getPreScriptFileName();
        String postPath = buff.toString() + File.separator +
          PrereqResource.getPostScriptFileName();

        File preFile = new File(prePath);
        // A missing pre script only means the patch has no pre actions. It is logged, but the
        // result is left unchanged. An existing but unreadable script does fail.
        if (preFile.exists())
        {
          if (!preFile.canRead())
          {
            buff = new StringBuffer(prePath + " is not readable");
            OLogger.printlnOnLog(buff.toString());
            resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
            resObj.addDetail(buff);
          }
          else
          {
            buff = new StringBuffer("\nScript \"");
            buff.append(prePath);
            buff.append("\" exists and is readable.");
            OLogger.verbose(OPatchSession.PREREQ, buff);
          }
        }
        else
        {
          buff = new StringBuffer("\nThere is no pre script.");
          buff.append(" Patch doesnot perform any pre actions.");
          OLogger.verbose(OPatchSession.PREREQ, buff);
          //no prereq related... ; only logging.
          OLogger.printlnOnLog("Script does not exists : " + prePath);
        }

        File postFile = new File(postPath);
        // The post script follows the same rule as the pre script: absent is fine, unreadable
        // fails.
        if (postFile.exists())
        {
          if (!postFile.canRead())
          {
            buff = new StringBuffer(postPath + " is not readable");
            OLogger.printlnOnLog(buff.toString());
            resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
            resObj.addDetail(buff);
          }
          else
          {
            buff = new StringBuffer("\nScript \"");
            buff.append(postPath);
            buff.append("\" exists and is readable.");
            OLogger.verbose(OPatchSession.PREREQ, buff);
          }
        }
        else
        {
          buff = new StringBuffer("\nThere is no post script.");
          buff.append(" Patch doesnot perform any post actions.");
          OLogger.verbose(OPatchSession.PREREQ, buff);
          OLogger.printlnOnLog("Script does not exists : " + postPath);
        }
      }
      else if (pLocCustomScripts.exists() && !pLocCustomScripts.isDirectory())
      {
        resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
        buff = new StringBuffer(pLocCustomScripts.getAbsolutePath());
        buff.append(" path is not a directory");
        OLogger.printlnOnLog(buff.toString());
        resObj.addDetail(buff.toString());
      }

    }
    // Any result that was not marked FAILED becomes PASSED here. This includes the initial state
    // of a fresh PrereqResult, so an empty patchLocation array passes.
    if (resObj.getResult() != PrereqResult.ExecuteStatus.FAILED)
    {
      buff = new StringBuffer("\nSpecified Patch Shiphome is valid.");
      OLogger.verbose(OPatchSession.PREREQ, buff);
      resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
      OLogger.debug(new StringBuffer("Prereq " + "checkPatchShipHome" +
                                     " Passed"));
    }
    else
    {
      // The numbered error message is printed only when the session type is "prereq". Other
      // sessions get only the result details and the log lines.
      if (OPatchEnv.getSessionType().equalsIgnoreCase("prereq"))
      {
        ZOPErrorMessage.printErrorMessage(43);
      }
    }
    return resObj;
  }

  /**
   * This checks if the system commands needed by the provided one-off are
   * available or not.
   * @param oracleHomePath Oracle Home path
   * @param oneOff, OneOffEntry of the patch under question
   * @param executables, executables used to decide whether fuser is needed
   * @return PrereqResult, represents the result object.
   **/
  public static PrereqResult checkSystemCommandAvailable(String oracleHomePath, 
                                                         OneOffEntry oneOff, 
                                                         String[] executables)
  {
    PrereqResult resObj = new PrereqResult();
    StringBuffer buff = new StringBuffer("PrereqAPI::checkSystemCommandAvailable()");
    OLogger.debug(buff);
    
    PatchAction[] actions = oneOff.getPatchActions();
    
    
    boolean needArchive = false;
    boolean needSqlplus = false;
    boolean needPtlPatch = false;
    boolean needMake = false;
    boolean needFuser = false;
    boolean needMkPatch = false;
    
    // The has flags start as true, so a command that is not needed can never cause a failure. Only
    // the commands that are needed are actually probed below.
    boolean hasSqlplus = true;
    boolean hasArchive = true;

    boolean hasPtlPatch = true;
    boolean hasMake = true;
    boolean hasFuser = true;
    boolean hasMkPatch = true;
    
    // Whether fuser is needed depends only on the executables passed in, not on the patch actions.
    needFuser = Rules.shouldSearchOrInvokeFuser(executables);
    
    for(int i = 0; i < actions.length; i++)
    {
      PatchAction pa = actions[i];
      
      // Archive and make actions require commands only off Windows. On Windows these action types
      // add no command requirement.
      if((pa instanceof ArchiveAction) && (!OPatchEnv.isWindows()))
      {
        needArchive = true;
      }
      else if((pa instanceof MakeAction)  && (!OPatchEnv.isWindows()))
      {
        needMake = true;
      }
      else if(pa instanceof hotpatchAction)
      {
        // A hot patch needs sqlplus every time. It needs mkpatch only when Rules says so. Each
        // hotpatch action reassigns needMkPatch from the same call.
        needMkPatch = Rules.isMkPatchRequired();
        needSqlplus = true;
      }
      else if((pa instanceof sqlAction) || (pa instanceof sqlprocAction))
      {
        needSqlplus = true;
      }
      else if(pa instanceof portalAction)
      {
        needPtlPatch = true;
      }
    }//end for action
    

    // Each probe below runs only when the matching need flag is set. The lookups go through
    // OPatchProperty.
    OPatchProperty opp = new OPatchProperty();
    String cmd = "";
    boolean cmdNotFound = false;
    
    if (needFuser)
    {
      hasFuser = opp.hasFuserCommand();
      buff = new StringBuffer("\nFuser command is needed");
      OLogger.verbose(OPatchSession.PREREQ, buff);
    }
    
    if (needArchive)
    {
      hasArchive = opp.hasArchiveCommand();
      buff = new StringBuffer("\nArchive command is needed");
      OLogger.verbose(OPatchSession.PREREQ, buff);
    }
    
    if (needMake)
    {
      hasMake = opp.hasMakeCommand();
      buff = new StringBuffer("\nMake commands is needed");
      OLogger.verbose(OPatchSession.PREREQ, buff);
    }
    
    if(needMkPatch)
    {
      hasMkPatch = opp.hasMkPatchCommand();
      buff = new StringBuffer("\nMkpatch command is needed");
      OLogger.verbose(OPatchSession.PREREQ, buff);
    }
    
    if (needSqlplus)
    {
      hasSqlplus = opp.hasSqlplusCommand();
      buff = new StringBuffer("\nSqlplus command is needed");
      OLogger.verbose(OPatchSession.PREREQ, buff);
    }
    
    if(needPtlPatch)
    {
      hasPtlPatch = opp.hasPtlpatchCommand();
      buff = new StringBuffer("\nPtlpatch command is needed");
      OLogger.verbose(OPatchSession.PREREQ, buff);
    }
    // This need/have table is written only to the debug log. The failure details are added
    // separately below, one per missing command.
    buff = new StringBuffer();
    buff.append("\nPatchObject:  Patch will need to following commands:\n");
    buff.append("--------------------------------------------------------------------\n");
    buff.append("  Need    fuser   archive   make   mkpatch   sqlplus    ptlpatch\n");
    buff.append("          ");
    buff.append(needFuser);
    buff.append("    ");
    buff.append(needArchive);
    buff.append("    ");
    buff.append(needMake);
    buff.append("    ");
    buff.append(needMkPatch);
    buff.append("    ");
    buff.append(needSqlplus);
    buff.append("    ");
    buff.append(needPtlPatch);
    buff.append("\n");
    buff.append("--------------------------------------------------------------------\n");
    buff.append("  Have    fuser   archive   make   mkpatch   sqlplus    ptlpatch\n");
    buff.append("          ");
    buff.append(hasFuser);
    buff.append("    ");
    buff.append(hasArchive);
    buff.append("    ");
    buff.append(hasMake);
    buff.append("    ");
    buff.append(hasMkPatch);
    buff.append("    ");
    buff.append(hasSqlplus);
    buff.append("    ");
    buff.append(hasPtlPatch);
    buff.append("\n");
    
    OLogger.debug(buff);
    
    // Every missing command is reported, not just the first. The result stays FAILED once any
    // check sets it.
    if (!hasFuser)
    {
      buff = new StringBuffer("Missing command :");
      buff.append(opp.getLiteralFuserCommand());
      OLogger.printlnOnLog(buff.toString());
      
      resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
      resObj.addDetail(buff.toString());
    }
    if (!hasArchive)
    {
      buff = new StringBuffer("Missing command :");
      buff.append(opp.getLiteralArchiveCommand());
      OLogger.printlnOnLog(buff.toString());
      
      resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
      resObj.addDetail(buff.toString());
    }
    if (!hasMake)
    {
      buff = new StringBuffer("Missing command :");
      buff.append(opp.getLiteralMakeCommand());
      OLogger.printlnOnLog(buff.toString());
      resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
      resObj.addDetail(buff.toString());
    }
    
    if (!hasMkPatch)
    {
      buff = new StringBuffer("Missing command :");
      buff.append(opp.getLiteralMkPatchCommand());
      OLogger.printlnOnLog(buff.toString());
      resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
      resObj.addDetail(buff.toString());
    }
    
    if (!hasSqlplus)
    {
      buff = new StringBuffer("Missing command :");
      buff.append(opp.getLiteralSqlplusCommand());
      OLogger.printlnOnLog(buff.toString());
      resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
      resObj.addDetail(buff.toString());
    }
    
    if(!hasPtlPatch)
    {
      buff = new StringBuffer("Missing command :");
      buff.append(opp.getLiteralPtlpatchCommand());
      OLogger.printlnOnLog(buff.toString());
      resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
      resObj.addDetail(buff.toString());
    }
    // If nothing was needed, or everything needed was found, the result becomes PASSED.
    if (resObj.getResult() != PrereqResult.ExecuteStatus.FAILED)
    {
      buff = new StringBuffer("\nAll the required commands are available.");
      OLogger.verbose(OPatchSession.PREREQ, buff);
      resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
      OLogger.debug(new StringBuffer("Prereq " + "checkSystemCommandAvailable" +
                                     " Passed"));
    }
    
    return resObj;    
  }

  /**
   * This checks if each Action is applicable for the OracleHome or not, 
   * and ignore missing optional components.
   * @param oracleHomePath Oracle Home path
   * @param patchObjects PatchObjects, represents the patches
   * @return PrereqResult, represents the result object.
   *
   **/
  public static PrereqResult checkApplicableIgnoreMisingOptionalComp(String oracleHomePath,
                                                      PatchObject[] patchObjects)
  {
    PrereqResult resObj = new PrereqResult();
    // The result starts as PASSED and is only ever changed to FAILED, so one failing patch fails
    // the whole check.
    resObj.resultValue = PrereqResult.ExecuteStatus.PASSED;

    StringBuffer buff =
      new StringBuffer("PrereqAPI::checkApplicableIgnoreMisingOptionalComp()" + 
                       " checking if ");
    buff.append("each Action is applicable or not. Ignore missing ");
    buff.append("optional comps.");
    OLogger.debug(buff);
    buff = new StringBuffer("");
    boolean ok = true;

    Vector presentComponents = new Vector();

    ArrayList nonApplicableActions = new ArrayList();

    for (int i = 0; i < patchObjects.length; i++)
    {
      PatchObject patchObject = patchObjects[i];
      String patchLocation = patchObject.getPatchLocation();
      String patchID = patchObject.getPatchID();
      // report only this patch's non-applicable actions
      nonApplicableActions.clear();

      buff = new StringBuffer("checkApplicableIgnoreMisingOptionalComp() ");
      buff.append("on patch ").append(patchID);
      OLogger.debug(buff);

      // A fresh vector is made for each patch, so components found for one patch do not carry over
      // to the next.
      presentComponents = new Vector();
      //return value of components checking is not used here,
      //as optional comps are ignored.
      checkOptionalComponents(oracleHomePath, patchObject,
                           presentComponents);

      // Only actions of components found present are tested for applicability. Actions of missing
      // optional components are skipped entirely.
      for (Iterator iter = presentComponents.iterator(); iter.hasNext(); )
      {
        Object obj = iter.next();
        if (obj instanceof PatchComponent)
        {
          PatchComponent pc = (PatchComponent) obj;
          //get only the actions that have a chance to be executed.
          PatchAction [] presentPatchActions = patchObject.
            getPatchActionsForComponent(pc);
          for (int j = 0; j < presentPatchActions.length; j++)
          {
            PatchAction pa = presentPatchActions[j];
            // Actions that do not implement Applicable are treated as always applicable.
            if (pa instanceof Applicable)
            {
              Applicable ap = (Applicable) pa;
              boolean actionApplicable = ap.applicable(oracleHomePath, patchLocation);
              if (!actionApplicable)
              {
                nonApplicableActions.add(ap);
              }
            }
          }
        } //end if instanceof
      }

      if (nonApplicableActions.size() > 0)
      {
        buff = new StringBuffer("\nPatch " + patchID + ":\n");

        for (int j = 0; j < nonApplicableActions.size(); j++)
        {
          Object obj = nonApplicableActions.get(j);
          if (obj instanceof Applicable)
          {
            Applicable ap = (Applicable) obj;

            // If an action is not a PatchAction, an empty owning component description is passed
            // to getApplicableDesc.
            String owningComp = "";
            if (obj instanceof PatchAction)
            {
              PatchAction pa = (PatchAction) obj;
              owningComp = pa.getOwningComponentDesc();
            }
            String desc = ap.getApplicableDesc(oracleHomePath, owningComp);
            buff.append(desc).append("\n");
          }
        }

        resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
        resObj.addDetail(buff.toString());
        // In a prereq session, error 46 is printed once for each patch that has non-applicable
        // actions, not once overall.
        if (OPatchEnv.getSessionType().equalsIgnoreCase("prereq"))
        {
          ZOPErrorMessage.printErrorMessage(46);
        }
        OLogger.printlnOnLog(buff.toString());
      } //end if
    } //end each patch

    return resObj;
  } //end checkApplicableIgnoreMissingOptioanlComp

  /**
   * This checks if the components for each of the provided patch objects are
   * installed or not.
   * @param oracleHomePath Oracle Home path
   * @param patchObjects PatchObjects, represents the patches
   * @return PrereqResult, represents the result object.
   * It also logs the result of this prereq.
   **/
  public static PrereqResult checkComponents(String oracleHomePath,
                                             PatchObject[] patchObjects)
  {
    PrereqResult resObj = new PrereqResult();
    StringBuffer buff = new StringBuffer(
      "PrereqAPI::checkComponents() checking " + 
      "if each Component is valid or not.");

    for (int pIter = 0; pIter < patchObjects.length; pIter++)
    {
      PrereqResult compResObj;
      Vector includedPatchComponents = new Vector();
      try
      {
        compResObj = checkComponents(oracleHomePath, patchObjects[pIter], 
                            includedPatchComponents);
                            
        // A NOT_EXECUTED result from any single patch is returned as is. Failures already
        // collected for earlier patches are dropped, and later patches are not checked.
        if(compResObj.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED)
        {
          buff = new StringBuffer(
            "Prereq checkComponents returned without execution. ");
          OLogger.printlnOnLog(buff.toString());
          return compResObj; 
        }  

        // On FAILED, the remaining patches are still checked, so every patch's component problems
        // are gathered into one result.
        if (compResObj.getResult() == PrereqResult.ExecuteStatus.FAILED)
        {
          if (OPatchEnv.getSessionType().equalsIgnoreCase("prereq"))
          {
            ZOPErrorMessage.printErrorMessage(45);
          }
          buff = new StringBuffer("Prereq " + "checkComponents" + " failed. ");
          OLogger.printlnOnLog(buff.toString());
          resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
          resObj.addDetail(compResObj.getResultDetails());
        }
      }
      catch (NoOpPatchException e)
      {
        resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
        resObj.addDetail("Patch \"" + patchObjects[pIter].getPatchID() + 
        "\" is a no-op patch.");
      }
    }

    // The result is PASSED only if no patch failed. An empty patchObjects array also passes.
    if (resObj.getResult() != PrereqResult.ExecuteStatus.FAILED)
    {
      buff = new StringBuffer("\nAll the patches components are installed");
      OLogger.verbose(OPatchSession.PREREQ, buff);
      resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
      OLogger.debug(new StringBuffer("Prereq " + "checkComponent" + " Passed"));

    }

    return resObj;
  }
  
  /**
   * Check if file Version format is correct.
   * @param oracleHomePath the location of Oracle Home
   * @param patchObjects an array of PatchObject.
   * @return result of prereq. Can be 2 type.
   * <table border="1"> <tr> <td>result</td> <td>additional detail</td> </tr>
   * <tr> <td>{@link PrereqResult.ExecuteStatus#PASSED PASSED}</td>
   * <td>null</td> </tr>
   * <tr>
   * <td>{@link PrereqResult.ExecuteStatus#FAILED FAILED}</td>
   * <td>message indicates why it failed. </td>
   * </tr>
   * </table>
   */
  public static PrereqResult checkFileVersionFormat(String oracleHomePath,
                                                    PatchObject[] patchObjects)
  {
    StringBuffer buff = new StringBuffer(
      "PrereqAPI::checkFileVersionFormat()");
    OLogger.debug(buff);
    PrereqResult checkFormatResObj = new PrereqResult();
    // A null array fails, rather than passing as an empty one would.
    if (patchObjects == null)
    {
      checkFormatResObj.addDetail("Could not create OPatch based Patch Objects based on the input.");
      checkFormatResObj.setResult(PrereqResult.ExecuteStatus.FAILED);
      return checkFormatResObj;

    }
    boolean errorFlag = false;
    StringBuffer errorVerFormat = new StringBuffer("[ ");
    for (int i = 0; i < patchObjects.length; i++)
    {
      String patchType = patchObjects[i].getPatchType();
      // Only patches of type "snowball" are checked. Every other type is logged as ignored and
      // cannot cause a failure.
      if(patchType.equals("snowball"))
      {
        OLogger.printlnOnLogAndVerbose("Verifying if Patch \"" + 
                                       patchObjects[i].getPatchID() + "\" has proper file versions format.");
        PatchAction[] pa = 
          getPatchActionsForPresentComponents(oracleHomePath,
                                             OPatchEnv.getSessionType(),
                                             patchObjects[i].toOneOffEntry(oracleHomePath));
        // A null action array is tolerated and treated as having no actions.
        for (int j = 0; pa != null && j < pa.length; j++)
        {
          if (pa[j] instanceof CopyAction)
          {
            CopyAction ca = (CopyAction)pa[j];
            String fileVer = ca.getFileVersion();
            OLogger.printlnOnLogAndVerbose("File Version of the copy action \"" + 
              ca.getParentFilePath(oracleHomePath) + "\" is:" + fileVer);
        
            // The whole version string must match, with digits, one dot, then digits. "12.1"
            // passes. "12", "12.1.0" and "v12.1" fail.
            if (!Pattern.matches("\\d+\\.\\d+", fileVer))
            {
              // The patch ID is appended once per bad copy action. A patch with two bad files
              // shows up twice, as in "[ 123 123 ] ".
              errorVerFormat.append(patchObjects[i].getPatchID() + " ");
              OLogger.printlnOnLogAndVerbose("Copy action \"" + 
                ca.getParentFilePath(oracleHomePath) + "\" has error version format.");
              errorFlag = true;
            }   
          }
        }
      }
      else
        OLogger.printlnOnLogAndVerbose("Patch \"" + patchObjects[i].getPatchID() + "\" is ignored " +
              "as it is not a \"" + "Fusion Applications patch" +"\".");
    }
    errorVerFormat.append("] ");
    // Without any bad version, the detail stays empty and the bracketed ID list is not used.
    if (errorFlag)
    {
      buff = new StringBuffer("The file version format of copy actions ");
      buff.append("is not right for the following patch(es) ");
      buff.append(errorVerFormat.toString());
      buff.append(".\n" + 
                  "Please contact Oracle Support for further details.");

      checkFormatResObj.setResult(PrereqResult.ExecuteStatus.FAILED);
      checkFormatResObj.addDetail(buff.toString());
    }
    else
    {
      checkFormatResObj.setResult(PrereqResult.ExecuteStatus.PASSED);
    }
    return checkFormatResObj;
  }
  
}
