/*
 * Installs, configures, upgrades or removes the OCM component under a home directory. It decides
 * what to do by inspecting the home's ccr tree, the ocm folder that ships next to the OPatch tool,
 * and process-wide settings read from OPatchEnv. processOCM drives the flow. It first calls
 * setOPatchOCMZipPath to record the bundled zip in the static ocmZipLoc. It then returns early,
 * upgrades an already configured ccr through emCCR, removes an unconfigured one, or unzips the
 * bundle, obtains a response file and runs setupCCR. processMiddlewareOCM wraps this for a
 * middleware layout by setting the static isMwInstall, oracleHome and middlewareHome fields that
 * processOCM reads, then clearing them. In report mode each external step only prints what it
 * would do.
 */
package oracle.opatch;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import oracle.opatch.opatchlogger.OLogger;

public class SCM
{

    /**
     * Octal literal, because of the leading zero. install passes it to
     * OUIReplacer.changePermission for the setupCCR and emocmrsp scripts after unzipping.
     */
    private static int    SET_UP_CCR_PERM     =    00740;

    /**
     * Shared state between setOPatchOCMZipPath, which writes it, and getOPatchOCMZipPath, which
     * install and OCMUpgrade read. It stays empty unless the ocm.zip bundle was found, so install
     * and OCMUpgrade depend on setOPatchOCMZipPath having run first in the same processOCM call.
     */
    private static String ocmZipLoc     = "";

    /**
     * True only while processMiddlewareOCM handles the middleware utils directory. processOCM
     * reads it to skip the EBS check, to skip upgrades, to keep the response file, and to pick
     * middlewareHome for messages.
     */
    private static boolean isMwInstall = false;
    private static String oracleHome = "";    
    private static String middlewareHome = "";

    /**
     * While true, setOPatchOCMZipPath returns as soon as ocm.zip is absent and never reaches the
     * platform lookup or the list checks below.
     */
    private static boolean noPlatformCheck = true;
    
    //* All the supported platform should be one of the following. Update
    //* whenever new platforms are supported.
    private static int[] ouiPlatforms =  {912, 233, 46, 30, 227, 453, 610, 2, 197, 110 };

    /**
     * Second list consulted by setOPatchOCMZipPath when the detected platform ID is not in
     * ouiPlatforms. A match in either list produces the same OCMException.
     */
    private static int[] ocmPlatforms =  {23, 100, 207, 214, 29, 212, 38, 214, 226};



    // An EBS home is recognised by its ccr_stage directory.
    protected static boolean isEBSHome(String oracleHomePath)
    {
       // Builds "<home>/ccr_stage". Only an existing directory counts, so a plain file with that
       // name returns false.
       StringBuffer buff = new StringBuffer(oracleHomePath);
       buff.append(File.separator);
       buff.append("ccr_stage");
       File f= new File(buff.toString());
       if (f != null)
       {
           if (f.exists() && f.isDirectory())
           {
              return true;

           }
       }
       return false;
    }

    /**
     * Returns "<home>/ccr" without touching the file system. processOCM passes it to
     * OUIReplacer.createResponseFile as the top-level directory.
     */
    private static String getTopLevelDir(String oracleHomePath)
     {
          StringBuffer buff = new StringBuffer(oracleHomePath);
          buff.append(File.separator);
          buff.append("ccr");
          return buff.toString();
     }

    // isInstalled() checks OH/ccr directory to see if it is there.
    // It is to check if OCM is installed.
    protected static boolean isInstalled(String oracleHomePath)
    {
        // Only an existing directory at "<home>/ccr" counts as installed. A regular file of that
        // name gives false.
        StringBuffer buff = new StringBuffer(oracleHomePath);
        buff.append(File.separator);
        buff.append("ccr");
        File fDir = new File(buff.toString());
        if (fDir != null)
        {
            if (fDir.exists() && fDir.isDirectory())
            {
               return true;

            }
        }
        return false;
    }

    /**
     * Configured means the ccr directory exists and ccr/bin/emCCR (emCCR.bat on Windows) exists as
     * a non-directory. For example, with home "/h" on Unix this checks "/h/ccr/bin/emCCR".
     */
    protected static boolean isConfigured(String oracleHomePath)
    {
        if (!isInstalled(oracleHomePath))  // ccr dir not exist
        {
            return false;
        }
        StringBuffer buff= new StringBuffer(oracleHomePath);
        buff.append(File.separator);
        buff.append("ccr");
        buff.append(File.separator);
        buff.append("bin");
        buff.append(File.separator);
        buff.append("emCCR");
        // The .bat suffix must match what OCMUpgrade later invokes, so this and OCMUpgrade need to
        // agree on the launcher name.
        if(OPatchEnv.isWindows())
        {
           buff.append(".bat");
        }
        File f = new File(buff.toString());
        if (f != null)
        {
            if (f.exists() && !f.isDirectory())
            {
               return true;

            }
        }

        return false;
    }

    //* Checks for the presence of "ocm.zip" under the OPatch ocm folder. If the
    //* file is present, OPatch is assumed to be bundled with platform specific OCM.
    public static boolean isPlatformSpecific(String curWorkDir, String oracleHomePath)
    {
       // The zip is looked up relative to the running directory rather than the home, because
       // OPatch may be run from a copy outside the home.
       StringBuffer buff= new StringBuffer(curWorkDir);
       
       // When OPatch runs from the home itself, the tool lives in its OPatch subfolder. For
       // example, curWorkDir "/h" equal to the home yields "/h/OPatch/ocm/ocm.zip", while
       // curWorkDir "/x/OPatch" yields "/x/OPatch/ocm/ocm.zip".
       if(curWorkDir.equals(oracleHomePath))
       {
         buff.append(File.separator).append("OPatch");
       }
       buff.append(File.separator).append("ocm");
       buff.append(File.separator).append("ocm.zip");
       
       File f = new File(buff.toString());
       if(f.exists() && !f.isDirectory())
         return true;
         
       return false;
    }

    //* Checks for the presence of "generic.zip" under the OPatch ocm folder.
    private static boolean isGeneric(String curWorkDir, String oracleHomePath)
    {
       // Builds the same path as isPlatformSpecific, including the OPatch insertion when
       // curWorkDir equals the home, but ending in generic.zip. processOCM returns early only when
       // this file exists and ocm.zip does not.
       StringBuffer buff= new StringBuffer(curWorkDir);
       if(curWorkDir.equals(oracleHomePath))
       {
         buff.append(File.separator).append("OPatch");
       }
       buff.append(File.separator).append("ocm");
       buff.append(File.separator).append("generic.zip");
       
       File f = new File(buff.toString());
       if(f.exists() && !f.isDirectory())
         return true;

       return false;
    }


    //Function to make the Path and return for response utility
    protected static String getRespUtilityPath(String curWorkDir)
    {
       // Unlike isPlatformSpecific, no OPatch subfolder is inserted here, so curWorkDir must
       // already point at the OPatch directory. The result is "<curWorkDir>/ocm/bin/emocmrsp",
       // with .bat added on Windows.
       StringBuffer buff= new StringBuffer(curWorkDir);
       buff.append(File.separator).append("ocm");
       buff.append(File.separator).append("bin");
       String utilityFile = "";
       if(OPatchEnv.isWindows())
          utilityFile = "emocmrsp.bat";
       else
          utilityFile = "emocmrsp";
       
       buff.append(File.separator).append(utilityFile);
       
      
       return buff.toString();
    }

    //Identify if the OPatch is bundled with OCM, i.e. is a platform specific OPatch.
    protected static boolean isOCMBundledOPatch(String curWorkDir, String oracleHomePath)
    {
       // Currently equivalent to isPlatformSpecific. processOCM uses it to branch between the
       // bundled and non-bundled paths after setOPatchOCMZipPath has run.
       boolean isPlatformSpecific = false;
       isPlatformSpecific = isPlatformSpecific(curWorkDir, oracleHomePath);
                            
       return isPlatformSpecific;
    }

    // Sets ocmZipLoc to the OCM zip bundled with OPatch when it is platform specific.
    // Otherwise, unless platform checking is disabled, validates the platform and
    // throws OCMException for platforms that should use a platform specific OPatch.
    private static void setOPatchOCMZipPath(String curWorkDir, String oracleHomePath) throws OCMException
    {
       // Either sets ocmZipLoc from an existing ocm.zip, or validates the platform and may throw.
       // Callers must treat a normal return with no bundle as leaving ocmZipLoc unchanged.
       boolean isPlatformSpecific = false;
       boolean isPlatSuccess = false;
       isPlatformSpecific = isPlatformSpecific(curWorkDir, oracleHomePath);

       StringBuffer buff= new StringBuffer();
       int platformID = 0;
       int index = 0;

       // The candidate path is computed before the branch so that the else branch can store it
       // directly in ocmZipLoc.
       buff.append(curWorkDir);
       if(curWorkDir.equals(oracleHomePath))
       {
         buff.append(File.separator).append("OPatch");
       }
       buff.append(File.separator).append("ocm");
       buff.append(File.separator).append("ocm.zip");
       if(!isPlatformSpecific)
       {
          // An early return here leaves ocmZipLoc with whatever it held before. processOCM then
          // stops at the isOCMBundledOPatch check, so the empty or previous value is not used for
          // install.
          if(noPlatformCheck )
          {
              return;
          }
          OLogger.debug(new StringBuffer("ocm.zip is not present. Performing platform validation..."));
          // A platform ID supplied by the user takes precedence. The three-step fallback order
          // below is user value, then current platform, then an ID derived from the home via
          // getIdFromUname.
          String aruIDStr = OPatchEnv.getUserDefinedPlatformID();
          
          // A null or empty value leaves platformID at 0 so that detection runs. An unparseable
          // value is logged and also reset to 0, so "abc" behaves like no value at all.
          if(aruIDStr != null && !(aruIDStr.equals("")))
          {
           try
           {
                 platformID = Integer.parseInt(aruIDStr);
           }
           catch (NumberFormatException e)
           {
              OLogger.printStackTrace(e);
              //* fall back to the detected platform
              platformID=0;
           }
          }
          // 0 is the "not yet known" marker shared by each lookup step, so a source that itself
          // returns 0 simply passes control to the next one.
          if(platformID == 0)
          {
	     platformID = OUIReplacer.Platform.getCurrentPlatform();
          }

          if(platformID == 0)
          {
	     platformID = PatchObjectUtil.getIdFromUname(oracleHomePath);
          }

          // Every source has yielded 0 at this point, so there is no platform to compare against
          // the lists.
          if (platformID==0)
          {
	      throw new OCMException("\nUnable to detect platform information for OCM configuration.");
          }

          //Now that we have fetched platform id we have to check against oui and ocm platform specs.
          for (index = 0; index < ouiPlatforms.length && !isPlatSuccess; index++ )
          {
             if (platformID == ouiPlatforms[index])
             {
                isPlatSuccess = true;
                break;
             }
          }
          //* if ouiPlatforms cannot have it we should see if ocm does have it or not
          if(!isPlatSuccess)
          {
             for( index = 0; index < ocmPlatforms.length && !isPlatSuccess; index++)
             {
                  if (platformID == ocmPlatforms[index])
                  {
                      isPlatSuccess = true;
                      break;
                  }
               }
          }

          // Cleared before the decision, so a stale bundle location from an earlier call cannot
          // survive a failed platform check.
          ocmZipLoc = "";
          // A platform found in either list is rejected with a message naming its ID. A platform
          // in neither list returns normally with ocmZipLoc empty.
          if(isPlatSuccess)
          {
                  OLogger.println(OLogger.getString("OUI-67601",
                          new Object[]{new Integer(platformID).toString()}));
                  throw new OCMException(OLogger.getString("OUI-67602"));
          }
       }
       else
       {
          OLogger.justlog(OLogger.INFO, "platform specific OPatch with ocm.zip has been used");
          OLogger.justlog(OLogger.INFO, "The ocm location is "+buff.toString());
          // Stores the non-canonical path. OCMUpgrade canonicalizes it later, while install passes
          // it to ZipUtilities.unzip as is.
          ocmZipLoc = buff.toString();
       }

    }



    //Get the ZippedOCM package path set by setOPatchOCMZipPath()
    private static String getOPatchOCMZipPath()
    {
       // Returns "" when setOPatchOCMZipPath did not find ocm.zip or has not run in this process.
       return ocmZipLoc;
    }


    /**
     * Report mode always passes, because configure never runs setupCCR there. Otherwise OPatchEnv
     * must both say a response file was given and hold a location that exists as a non-directory.
     */
    private static boolean isOcmResponseFileOK()
    {
        if (OPatchEnv.isReport())
        {
           // This is report mode, do not need the response file.
           return true;
        }

        if (!OPatchEnv.isOCMResponseFile())
        {
           // In non-report mode need the responsefile
           return false;
        }
        String responseFileLocation = OPatchEnv.getOCMResponseFileLoc();
        File f = new File(responseFileLocation);
        if (f.exists() && !f.isDirectory())
        {
           return true;
        }
        return false;
    }


    /**
     * Deletes the home's ccr tree with a shell command. Returns true in report mode or when the
     * command reports success, and false when execution yields no result or fails.
     */
    private static boolean removeOCM(String oracleHomePath)
    {
        SystemCall.ExecReturn ret = null;
        String cmd[] = new String[1];
        String ohCCR = oracleHomePath + File.separator + "ccr";
        String delCommand="";
        String runDir=oracleHomePath;

        OLogger.justlog(OLogger.INFO, "Uninstalling Oracle Configuration Manager...");

        // On Unix the relative path "ccr" depends on runDir being the home. Changing runDir
        // without changing this command would delete the wrong directory.
        if (!OPatchEnv.isWindows())
        {
            // Relative to runDir, which is the Oracle home.
            delCommand = "rm -rf ccr";
            // The whole command line is passed as a single array element, leaving its splitting to
            // SystemCall.runtimeExec.
            cmd[0]=delCommand;
        }
        else
        { // Windows delete
            // Special care needs to be taken for the cmd /C for DOS prompt.
            // Without cmd /C, Windows DOS prompt will not understand
            // directory and the program to run, and it will not understand the
            // long directory name (with space) properly.
            delCommand = "rmdir /S /Q " + ohCCR;
            cmd[0] = "cmd /C \"" + delCommand + "\"";
        }

        OLogger.justlog(OLogger.INFO, "Command to invoke for removing OCM is : " + cmd[0]);

        // The command string is built and logged first, so report mode can print exactly what
        // would have run.
        if (OPatchEnv.isReport())
        {
           OLogger.println("[Report: skip \"" +cmd[0]+"\"]");
           return true;
        }

        OLogger.log(OLogger.FINE, "Invoking \"" + cmd[0] + "\"");
        // runDir matters only for the Unix relative command. The Windows form uses the absolute
        // ohCCR path.
        ret = SystemCall.runtimeExec(cmd, runDir);

        if (ret == null)
        {
            OLogger.justlog(OLogger.INFO, "Execution object ret is null");
            return false;
        }
        OLogger.justlog(OLogger.INFO, ret.getNormalMessage());
        OLogger.justlog(OLogger.INFO, ret.getErrorMessage());

        if (!ret.isOK())
        {
            return false;
        }

        return true;
    }

    /**
     * Runs "emCCR update_components -distribution=<zip>" from ccr/bin to refresh an existing
     * configured install. It returns false without running anything when the home is not both
     * installed and configured.
     */
    private static boolean OCMUpgrade(String oracleHomePath)
    {
        StringBuffer buff = new StringBuffer("SCM::OCMUpgrade() called");
        OLogger.debug(buff);
        // isConfigured already implies isInstalled, so the first test only short-circuits the
        // check earlier.
        if (!isInstalled(oracleHomePath) || !isConfigured(oracleHomePath))
        {
             return false;
        }
        buff = new StringBuffer(oracleHomePath);
        buff.append(File.separator);
        buff.append("ccr");
        buff.append(File.separator);
        buff.append("bin");
        // runDir is captured before emCCR is appended, so commands run from "<home>/ccr/bin"
        // rather than from the script path.
        String runDir = buff.toString();
        buff.append(File.separator);
        buff.append("emCCR");
        if(OPatchEnv.isWindows())
        {
           buff.append(".bat");
        }
        String emCCR=buff.toString();
        buff.append(" ");

        //update_components -distribution=<ocm zip>
        buff.append("update_components -distribution=");
        // getCanonicalPath resolves a relative ocmZipLoc against the process working directory. If
        // it throws, the stack trace is logged and the command is run with "-distribution="
        // followed by no path.
        String relPath="";
        try
        {
             relPath = getOPatchOCMZipPath();
             // we need to convert the relative path, to an absolute, canonical path.
             buff.append((new File(relPath)).getCanonicalPath());
        }
        catch(Exception e)
        {
             OLogger.printStackTrace(e);
        }

        String completeCmd = buff.toString();

        // completeCmd is ready
        SystemCall.ExecReturn ret = null;
        String[] cmd = new String[1];
        // On Unix the interpreter named on emCCR's first "#!" line is prepended, or "sh" if none
        // is found. For example, "/bin/sh /h/ccr/bin/emCCR update_components
        // -distribution=/x/ocm.zip".
        if (OPatchEnv.isWindows() == false)
        {
           String shLoc = findShLocation(emCCR);
           cmd[0] = shLoc+" "+completeCmd;
        }
        else
           cmd[0] = "cmd /C \""+ completeCmd + "\"";

        // Report mode returns true, so processOCM treats a skipped upgrade as successful.
        if (OPatchEnv.isReport())
        {
            OLogger.println("[Report: Skip calling \""+cmd[0]+"\""+" under \"" +runDir+"\"]");
            return true;
        }
        OLogger.justlog(OLogger.INFO, "Invoking \"" + cmd[0] + "\" under \"" + runDir+"\"");

        ret = SystemCall.runtimeExec(cmd, runDir);

        // Both output streams are logged before the status check, so a failure leaves its messages
        // in the log.
        if (ret != null)
        {
            OLogger.justlog(OLogger.INFO, ret.getNormalMessage());
            OLogger.justlog(OLogger.INFO, ret.getErrorMessage());
            if (!ret.isOK())
            {
               return false;
            }
            return true;
        }
        OLogger.justlog(OLogger.INFO, "ret Object is null");
        return false;
    }


    // Unzips the OCM zip into the Oracle Home
    private static boolean install(String oracleHomePath)
    {
        // Records the current step with the state manager before any file work.
        OPatchStateManagerFactory.getInstance().setCurrentState("Install OCM");

        OLogger.debug(new StringBuffer("OCM::install()"));
        StringBuffer buff = new StringBuffer();
        // Depends on setOPatchOCMZipPath having found ocm.zip in this run. Otherwise the path is
        // empty or stale.
        String ocmZipPath = getOPatchOCMZipPath();

        OLogger.justlog(OLogger.INFO, "OCM zip file to be installed is:\"" + ocmZipPath + '"');

        try
        {
            // Report mode returns before unzipping, so the chmod steps below are not reached in
            // that mode.
            if (OPatchEnv.isReport())
            {
               OLogger.println("[Report: skip unzipping \""+ocmZipPath+"\"]");
               return true;
            }
            // The archive is expanded into the home itself, which is expected to create the ccr
            // tree that isInstalled and isConfigured later look for. Only RuntimeException is
            // caught here.
            ZipUtilities.unzip(ocmZipPath, oracleHomePath);
        }
        catch(java.lang.RuntimeException e)
        {
           OLogger.printStackTrace(e);
           OLogger.justlog(OLogger.INFO, e.getMessage());
           return false;
        }

        // unzip is done
        if (OPatchEnv.isWindows()==false)
        {
           // For non-Windows platforms, chmod.
           buff = new StringBuffer(oracleHomePath);
           // Permissions are set only on files that exist after the unzip. A missing setupCCR or
           // emocmrsp is skipped silently rather than failing the install.
           buff.append(File.separator);
           buff.append("ccr");
           buff.append(File.separator);
           buff.append("bin");
           buff.append(File.separator);
           buff.append("setupCCR");
           File f = new File(buff.toString());
           if (f!=null)
           {
              if (f.exists() && !f.isDirectory())
              {
                  if (OPatchEnv.isReport())
                  {
                     OLogger.println("[Report: skip chmod on \"" +buff.toString()+"\"]");
                  }
                  else
                  {
                     OUIReplacer.changePermission(buff.toString(), SET_UP_CCR_PERM);
                  }
              }
           }

           // Same treatment for the response utility emocmrsp, with the same permission value.
           buff = new StringBuffer(oracleHomePath);
           buff.append(File.separator);
           buff.append("ccr");
           buff.append(File.separator);
           buff.append("bin");
           buff.append(File.separator);
           buff.append("emocmrsp");
           f = new File(buff.toString());
           if (f!=null)
           {
              if (f.exists() && !f.isDirectory())
              {
                  if (OPatchEnv.isReport())
                  {
                     OLogger.println("[Report: skip chmod on \"" +buff.toString()+"\"]");
                  }
                  else
                  {
                     OUIReplacer.changePermission(buff.toString(), SET_UP_CCR_PERM);
                  }
              }
           }

        }

        return true;
    }

    /**
     * Finds the interpreter for a Unix script from its first line beginning with "#!" (after
     * trimming). If none is found, the file is missing or reading fails, it falls back to "sh";
     * Windows gets "" because commands there go through cmd /C.
     */
    private static String findShLocation(String scmSetupFile)
    {
      // first find the shell loc.
      if (OPatchEnv.isWindows())
      {
           return "";
      }

      // The default is used whenever no shebang line is found before end of file, for example for
      // a script whose lines are all ordinary shell commands.
      String shLoc="sh"; // cannot find, return back "sh";
      // read the shell location from the first line starting with "#!".
      FileReader fRead = null;
      BufferedReader bRead = null;
      String inputLine = "";
      try
      {
         fRead = new FileReader(scmSetupFile);
      }
      catch(FileNotFoundException e)
      {
         OLogger.printStackTrace(e);
         return shLoc;
      }

      try
      {
        bRead = new BufferedReader(fRead);
        // Lines before the shebang are skipped, including blank lines. A null from readLine means
        // the end of the file was reached without one.
        do
        {
          inputLine = bRead.readLine();
          
         if (inputLine == null)
         {
            return shLoc;
         }
          inputLine = inputLine.trim();

        } while (!inputLine.startsWith("#!"));

        // we have read the shebang line.
        String tmp[] = inputLine.split("\\s+");
        // The line is split on whitespace and the "#!" prefix is removed from the first token that
        // carries it. For example, "#!/bin/ksh -p" gives tokens "#!/bin/ksh" and "-p", so the
        // result is "/bin/ksh".
        for (int i=0; i<tmp.length; i++)
        {
           if (tmp[i].startsWith("#!"))
           {
               shLoc = tmp[i].replaceFirst("#!", "");
               break;
           }
        }
      }
      catch(IOException e)
      {
        OLogger.printStackTrace(e);
        return shLoc;
      }

      return shLoc;

    } 

    /**
     * return: int, 0=success; 12=setupCCR returned code 12; -1=error 
     */
    // configure() is to invoke /OH/ccr/bin/setupCCR 
    private static int configure(String oracleHomePath, boolean delRespFile)
    {
        // Returns 0 for success, 12 when setupCCR fails with exit code 12, and -1 when the setup
        // file or response file is unusable or execution yields no result.
        OPatchStateManagerFactory.getInstance().setCurrentState("Configure OCM");
        boolean success = false;
        OLogger.debug(new StringBuffer("OCM::configure()"));
        StringBuffer buff = new StringBuffer();
        String inputLine="";

        buff.append(oracleHomePath);
        buff.append(File.separator);
        buff.append("ccr");
        buff.append(File.separator);
        buff.append("bin");
        String runDir = buff.toString();
        buff.append(File.separator);
        buff.append("setupCCR");
        if(OPatchEnv.isWindows())
        {
           buff.append(".exe");
        }
        String setupCCR = buff.toString();
        String responseFileLoc="";

        // To see if setupCCR exists
        File f = new File(setupCCR);
        // Report mode skips the existence check, because install in report mode never unzips, so
        // setupCCR may legitimately be absent.
        if ((f==null || !f.exists() || f.isDirectory()) && !OPatchEnv.isReport())
        {
           OLogger.println("The setup file to configure OCM \"" + setupCCR + "\" could not be used.");
           return -1;
        }
        // setupCCR is okay
  
        // set up the complete command to run.
        if (!isOcmResponseFileOK())
        {
           // The response file must be usable before the command is built, because its location is
           // passed to setupCCR with -R.
           OLogger.println("Problem with accessing response file of \"" + setupCCR + "\".");
           return -1;
        }
        // setup the command line
        buff.append(" -R ");
        // Command shape: "<home>/ccr/bin/setupCCR -R <respfile> -S OPatch -V <version>", with .exe
        // added on Windows.
        responseFileLoc = OPatchEnv.getOCMResponseFileLoc();
        buff.append(responseFileLoc);
        buff.append(" -S ");
        buff.append("OPatch");
        buff.append(" -V ");
        buff.append(OPatchSession.getVersion());
        String completeCmd = buff.toString();
        
        // completeCmd is ready
        SystemCall.ExecReturn ret = null;
        String[] cmd = new String[1];
        // The shebang of setupCCR picks the shell on Unix. Windows wraps the command in cmd /C
        // with quotes so that paths containing spaces survive.
        if (OPatchEnv.isWindows() == false)
        {
           String shLoc = findShLocation(setupCCR);
           cmd[0] = shLoc+" "+completeCmd;
        }
        else
           cmd[0] = "cmd /C \""+ completeCmd + "\"";

        // now run the command
        if (OPatchEnv.isReport())
        {
            // Report mode returns 0, so processOCM logs the configuration as done.
            OLogger.println("[Report: Skip calling \""+cmd[0]+"\""+" under \"" +runDir+"\"]");
            return 0;
        }
        OLogger.justlog(OLogger.INFO, "\nInvoking \"" + cmd[0] + "\" under \"" + runDir+"\"");
        // The command runs from ccr/bin, which is captured as runDir before the script name is
        // appended.
        ret = SystemCall.runtimeExec(cmd, runDir);
        if (ret != null)
        {
            OLogger.justlog(OLogger.INFO, ret.getNormalMessage());
            OLogger.justlog(OLogger.INFO, ret.getErrorMessage());
            // On failure the response file is removed when the caller asks for it, and exit code
            // 12 is passed back distinctly. Other non-OK results continue to the cleanup below.
            if (!ret.isOK())
            {
                if (delRespFile)
                {
                    success = deleteResponseFile(responseFileLoc);
                    if (!success)
                    {
                       OLogger.justlog(OLogger.INFO, OLogger.getString("OUI-67299", new Object[]{
                                              responseFileLoc}));
                    }
                }
                int ocmCode = ret.getReturnCode();
                if (ocmCode == 12)
                    return 12;
            }
            // When delRespFile is true the response file is removed after the run, because
            // processOCM may have generated it in patch storage.
            if (delRespFile)
            {
                success = deleteResponseFile(responseFileLoc);
                if (!success)
                {
                   OLogger.justlog(OLogger.INFO, OLogger.getString("OUI-67299", new Object[]{
                                              responseFileLoc}));
                }
            }
            return 0;
        }
        OLogger.justlog(OLogger.INFO, "ret Object is null");
        return -1;
    }

    /**
     * Removes a response file by truncating it to zero length first and then deleting it. Debug
     * mode keeps the file and returns true. A null location returns false; a path that is not an
     * existing regular file after truncation returns true.
     */
    public static boolean deleteResponseFile(String responseFileLoc)
    {
        boolean success = true;
        boolean isDebug = false;
        
        try {
                 // The debug flag is read indirectly through OPatchACL.invokeOLogger, and the
                 // returned object's string form is parsed as a boolean. Any text other than
                 // "true" (ignoring case) counts as false.
                 isDebug = Boolean.valueOf(OPatchACL.invokeOLogger(new SCM(), "isDebug", null).toString()).booleanValue();}
            catch(IllegalAccessException accessErr) {
                throw new RuntimeException(accessErr.getMessage());
            }
        
        if (isDebug)
        {
            // For debug, we don't delete the response file.
            return true;
        }

        // Checked after the debug test, so in debug mode even a null location returns true.
        if (responseFileLoc == null)
            return false;
        File f = new File(responseFileLoc);
        // Truncate the file before deleting it.
        try
        {
           // Opening a FileWriter on the path empties an existing file before deletion. It also
           // creates the file if it was absent, and an IOException is only logged.
           FileWriter fw = new FileWriter(f);
           fw.close();
        }
        catch(IOException e)
        {
           OLogger.printStackTrace(e);
        }
        // success stays true when nothing is left to delete, so the return value is false only for
        // a null location or a failed delete.
        if (f.exists() && !f.isDirectory())
        {
            success = f.delete();
        }
        return success;
    }

    /**
     * Returns true only when Rules allows middleware-home OCM handling and the inventory lists a
     * component whose ID equals the literal below. A null component array yields false.
     */
    public static boolean needToConfigureOHInMiddleware(GenericInventory gInv)
    {
       if (!Rules.shouldDoMiddlewareHomeOCM())
       {
          return false;
       }
                                                                                                                            
       InstalledComponent ic[] = gInv.getInstalledComponents();
                                                                                                                            
       boolean proceedWithOH = false;
                                                                                                                            
       // Stops at the first matching component, since one match is enough to process the home as
       // well.
       for (int i=0; ic != null && i<ic.length; i++)
       {
           String id = ic[i].getID();
           if (id.equals("oracle.sysman.ccr"))
           {
                proceedWithOH = true;
                break;
           }
       }
       return proceedWithOH;
                                                                                                             
    }


    /**
     * Handles OCM for a middleware layout. It first processes "<mwHome>/utils" in middleware mode,
     * then the home itself when needToConfigureOHInMiddleware agrees. The static fields it sets
     * are reset in finally even when processing throws.
     */
    public static void processMiddlewareOCM(String mwHome, String oracleHomePath, GenericInventory gInv) throws Exception, OCMException
    {
        StringBuffer buff = new StringBuffer("OCM::processMiddlewareOCM()");
        OLogger.debug(buff);
        // Tracks whether the user supplied a response file. If not, the finally block sets
        // OPatchEnv's delete flag back to true, undoing any change processOCM made.
        boolean deleteResp = true;
        try
        {
           if (gInv == null)
           {
               throw new OCMException("Unable to get inventory information from Generic Inventory object.");
           }
           // These statics must be set before processOCM runs. processOCM uses middlewareHome for
           // messages and oracleHome for locating patch storage while isMwInstall is true.
           isMwInstall = true;
           oracleHome = oracleHomePath;
           middlewareHome = mwHome;

           // The middleware OCM lives under the utils directory, which is passed to processOCM as
           // if it were a home, so its ccr tree is "<mwHome>/utils/ccr".
           String parentCCR = mwHome+File.separator+"utils";

           File mwCCR = new File(parentCCR);

           if (!mwCCR.exists() || !mwCCR.isDirectory())
           {
              throw new OCMException("\nOPatch was not able to find the Middleware Home's directory \"" + parentCCR +
                   "\" to configure OCM.");
           }

           if (OPatchEnv.isOCMResponseFile())
           {
              deleteResp = false;
           }

           // In middleware mode processOCM skips the EBS check and upgrades, and keeps any
           // response file it uses.
           processOCM(parentCCR);
           // Cleared before the second call so that the home is processed in normal mode, with its
           // own EBS check and upgrade path.
           isMwInstall = false;
           if (needToConfigureOHInMiddleware(gInv))
           {
               processOCM(oracleHome);
           }
        }
        catch (OCMException e)
        {
           throw e;
        }
        catch (Exception e)
        {
           throw e;
        }
        finally  //restore variables
        {
           // Runs on both success and exception, so a later processOCM call outside this method
           // never sees middleware state left over.
           isMwInstall = false;
           oracleHome = "";
           middlewareHome = "";
           if (deleteResp)
           {
            // if we set it to false, we want to change it back. 
            OPatchEnv.setOcmResponseFileDelete(true);
           }
        }
    }

    //can throw OCMException 
    //This method will be used for doing OCM installation/configuration/upgrade.
    //ocm flow will be something like
    //   a>install ocm
    //   b>create the ocm response file
    //   c>configure ocm
    //   d>if OCM is already installed and configured, upgrade it instead
    public static void processOCM(String oracleHomePath) throws OCMException, Exception
    {
        StringBuffer buff = new StringBuffer("OCM::processOCM()");
        OLogger.debug(buff);

        // advHomePath is used only in messages. It names the middleware home while isMwInstall is
        // set, even though the work happens under "<mwHome>/utils".
        String advHomePath = "";
        if (isMwInstall)
           advHomePath = middlewareHome;
        else
           advHomePath = oracleHomePath;
        
        
        // An EBS home, recognized by its ccr_stage directory, is left untouched unless the call
        // comes from middleware processing.
        if (isEBSHome(oracleHomePath) && !isMwInstall)
        {
           OLogger.justlog(OLogger.INFO, "EBS home detected, no OCM installation, configuration will be performed");
           return;
        }

        String msg="";
        boolean success=false;


        //STEP 1: Detect the location of OPatch and set the ocmZipLoc to where the OCM zip file exists in OPatch.
        boolean isDeleteResp = true;

        // The running directory comes from a system property, defaulting to the home when unset or
        // empty. It decides where the ocm folder with ocm.zip and generic.zip is looked up.
        String  curWorkDir = System.getProperty("OPatch.RUNNING_DIR");
        if(curWorkDir == null || curWorkDir.equals(""))
        {
            curWorkDir = oracleHomePath;
        }

        OLogger.justlog(OLogger.INFO, "Current working directory is : "+curWorkDir);

        try
        {
             // Get the path for the OPatch ocm zipped package
             setOPatchOCMZipPath(curWorkDir, oracleHomePath);
        }
        catch(OCMException e)
        {
             throw e;
        }
        
       // A tool copy carrying only generic.zip returns here without touching the home.
       if(isGeneric(curWorkDir, oracleHomePath) && !isPlatformSpecific(curWorkDir, oracleHomePath))
       {   
            OLogger.justlog(OLogger.INFO, "OPatch is generic, it is not bundled with OCM.");
            return;
       }

       boolean isEMOPatch = false;
       //Step 2: OPatch package is not bundled with OCM
       if (!isOCMBundledOPatch(curWorkDir, oracleHomePath))
       {
            // Covers the case with no ocm.zip, including when neither zip is present. Nothing is
            // installed here; the method only checks the existing state and returns.
            isEMOPatch = true;
            // Without an existing ccr tree and without the EmOcmSkip setting, the run fails with
            // an obsolete-version message that is both printed and thrown.
            if (!isInstalled(oracleHomePath) && !OPatchEnv.isEmOcmSkip())
            {
                String genericOPatchMsg = "\n\nThis version of OPatch is obsolete. Please go to \"https://myoraclesupport.oracle.com\" \nand download Patch 6880880, choosing your platform and the OPatch version \napplicable to your system.\n";
                OLogger.println(genericOPatchMsg);
                throw new OCMException(genericOPatchMsg);

            }

            // OCM installed but not configured
            if (isInstalled(oracleHomePath))
            {
                // An installed but unconfigured ccr is only reported. It is never repaired on this
                // path.
                if (!isConfigured(oracleHomePath))
                {
                   boolean emcall = OPatchEnv.isEmOcmSkip();
			    if (!emcall)
                   {
                       OLogger.justlog(OLogger.INFO, OLogger.getString("OUI-67294"));
                   }
                }
            }
            return;
       }
       // We reached here because OPatch is bundled with OCM

       //STEP 3: Check if ocm is installed or not. If it is installed and configured then do
       //        an upgrade operation.
       if (isInstalled(oracleHomePath))
       // Location of OH/ccr is there, meaning OCM installed before
       {
           // From here the tool carries ocm.zip and the ccr directory already exists.
           OLogger.justlog(OLogger.INFO,OLogger.getString("OUI-67295",
                            new Object[]{ advHomePath }));
           if (isConfigured(oracleHomePath))
               // "ccr/bin/emCCR" is there meaning it is configured before
           {
                msg = OLogger.getString("OUI-67600", new Object[]{advHomePath});
                OLogger.justlog(OLogger.INFO, msg);
                // Upgrades are skipped in middleware mode. In both modes a configured install ends
                // processing here, so nothing is reinstalled over it.
                if (!isMwInstall)
                {
                    success = OCMUpgrade(oracleHomePath); // call emCCR update_components
                    if (!success)
                    {
                           // An upgrade failure is only logged.
                           OLogger.justlog(OLogger.INFO, "\nOPatch failed to upgrade OCM.  Please refer log file for details.");
                    }
                }
                return;
            }
           else
           {
                // This is when OCM is in corrupted state
                OLogger.justlog(OLogger.INFO, OLogger.getString("OUI-67297",
                                    new Object[]{ advHomePath }));
                // A ccr directory without emCCR is removed so that the fresh install below starts
                // from an empty tree.
                success = removeOCM(oracleHomePath);

                // If removal fails, installing over the old tree is abandoned; the failure is only
                // logged and not thrown.
                if (!success)
                {
                    OLogger.justlog(OLogger.INFO, OLogger.getString("OUI-67298"));
                    return;
                }
            }
       }

        // STEP 4: This is OCM install
       msg = OLogger.getString("OUI-67290", new Object[]{advHomePath});
       // Reached when no ccr existed, or after an unconfigured one was removed.
       OLogger.justlog(OLogger.INFO, msg);
       // Install failure is logged and ends processing without an exception, so callers cannot
       // tell it apart from success.
       success = install(oracleHomePath);
       if (!success)
       {
           OLogger.justlog(OLogger.INFO, OLogger.getString("OUI-67292", new Object[]{advHomePath}));
           return;
       }
         OLogger.justlog(OLogger.INFO, OLogger.getString("OUI-67296",
                                   new Object[]{"installed ", advHomePath}));

       // STEP 5: This is where we get the responseFile location
       if (OPatchEnv.isSilent())
       // if -silent
       {
           // In silent mode the response file cannot be generated interactively. With EmOcmSkip
           // set and no file supplied, configuration is skipped and only a reminder is logged.
           if (OPatchEnv.isEmOcmSkip() && !OPatchEnv.isOCMResponseFile())
           // && user did not provide OCM response file in silent mode
           // give message skip config
           {
               if (!isConfigured(oracleHomePath))
               {
                  OLogger.justlog(OLogger.INFO, OLogger.getString("OUI-67294"));
               }
               return;
           }
           //else user specified a response file
           else if (!isOcmResponseFileOK())
           {
               // Silent mode with a supplied but unusable response file is a hard error, unlike
               // the logged failures elsewhere.
               throw new OCMException("\nThe response file for OCM configuration does not exist (or) is not readable. Please provide a valid response file.");
           }
           else
           {
               // A user-supplied response file is never deleted by configure.
               isDeleteResp = false;
               OPatchEnv.setOcmResponseFileDelete(false);
               OLogger.justlog(OLogger.INFO, OLogger.getString("OUI-67291", new Object[]{advHomePath}));
           }
       }
       else
       // not silent, if ocm response file is not provided, need to create
       {
           // Not silent and no file supplied, so one is generated at "<patch
           // storage>/ocmRespFile". Patch storage is taken from the middleware call's oracleHome
           // when in middleware mode.
           if (!OPatchEnv.isOCMResponseFile())
           {
               String patchStorage="";
               if (!isMwInstall)
               {
                  patchStorage = OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath);
               }
               else
               {
                  patchStorage = OPatchEnv.getPatchStorageDirectoryPath(oracleHome);
               }
               buff = new StringBuffer(patchStorage);
               buff.append(File.separator);
               buff.append("ocmRespFile");
               String responseFile = buff.toString();
               File respFile = new File (responseFile);
               // A leftover file from an earlier run is removed first. Failing to remove it aborts
               // with OCMException rather than reusing stale answers.
               if(respFile.exists())
               {
                   success = respFile.delete();
                   if(!success)
                   {
                       throw new OCMException(OLogger.getString("OUI-67299",new Object[]{
                                                              responseFile}));
                   }

               }
               try
               {
                  String topLevelDir = getTopLevelDir(oracleHomePath);
                  OLogger.justlog(OLogger.INFO, OLogger.getString("OUI-67291", new Object[]{advHomePath}));
                  // OUIReplacer.createResponseFile writes the answers to the file, given the
                  // "<home>/ccr" directory. On any exception the delete flag is set, the failure
                  // is logged and the same exception is rethrown.
                  OUIReplacer.createResponseFile(responseFile, topLevelDir);
               }
               catch(Exception e)
               {
                  OLogger.printStackTrace(e);
                  OPatchEnv.setOcmResponseFileDelete(true);
                  OLogger.justlog(OLogger.INFO, OLogger.getString("OUI-67293", new Object[]{advHomePath}));
                  throw e;
               }
               // Pass this responseFile back to the OCM processing.
               OPatchEnv.setOCMResponseFileLoc(responseFile);
               // A generated file is marked for deletion both locally and in OPatchEnv, so
               // configure removes it after running setupCCR.
               isDeleteResp = true;
               OPatchEnv.setOcmResponseFileDelete(true);  // need to delete this file
           }
           else
           {
               // A supplied file must exist and be a regular file. Unlike the generated case, it
               // is kept after configuration.
               if (!isOcmResponseFileOK())
               {
                  throw new OCMException("\nThe response file for OCM configuration does not exist (or) is not readable. Please provide a valid response file.");
               }
               isDeleteResp = false;
               OPatchEnv.setOcmResponseFileDelete(false);
               OLogger.justlog(OLogger.INFO, OLogger.getString("OUI-67291"));
           }
       }

       // If we are doing a MWHome OPatch, we never want to remove the response file.
       if (isMwInstall)
       {
           // Overrides the choices above for middleware runs, so configure keeps the response file
           // even if this run generated it.
           isDeleteResp = false;
       }
       // STEP 6: configure OCM by running setupCCR
       int ocmCode = configure(oracleHomePath, isDeleteResp);
       // 0 means configured, or skipped in report mode. Both 12 and -1 lead to the failure
       // messages.
       if (ocmCode==0)
       {
               OLogger.justlog(OLogger.INFO,OLogger.getString("OUI-67296",
                            new Object[]{"configured", advHomePath}));
       }
       else
       {
           OLogger.justlog(OLogger.INFO, OLogger.getString("OUI-67293", new Object[]{advHomePath})); 
           OLogger.justlog(OLogger.INFO, OLogger.getString("OUI-67294"));
       }
       // A final check on disk catches a setupCCR run that reported success but left no emCCR. It
       // is skipped in report mode, where nothing was installed.
       if (!isConfigured(oracleHomePath) && !OPatchEnv.isReport())
       {
           OLogger.justlog(OLogger.INFO, OLogger.getString("OUI-67293", new Object[]{advHomePath}));
           OLogger.justlog(OLogger.INFO, OLogger.getString("OUI-67294"));
       }

    }
}
