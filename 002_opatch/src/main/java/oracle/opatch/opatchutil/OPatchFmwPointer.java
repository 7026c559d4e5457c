/*
 * Validates the user's home options and routes the domain, home and patch-check commands to the
 * helpers in opatchfafmw. checkFmwUserOptionsError takes a bitmask of checks and throws one
 * RuntimeException carrying every failed check's message. lsdomains, lshomes,
 * checkInstalledOneOffs and checkApplicable each build that mask from which homes the user gave,
 * run it first, and then pick the OH paths to work on. getValidOracleHomesFromMwHome supplies
 * those paths from the inventory. All settings are read from the static OPatchFmwEnv, so its
 * values must be set before any of these calls.
 */
package oracle.opatch.opatchutil;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import oracle.opatch.GenericInventory;
import oracle.opatch.OPatchACL;
import oracle.opatch.OPatchFmwEnv;
import oracle.opatch.OPatchSDK;
import oracle.opatch.OracleHomeInventory;
import oracle.opatch.PatchObject;
import oracle.opatch.Rules;
import oracle.opatch.UtilSession;
import oracle.opatch.opatchfafmw.FmwHelper;
import oracle.opatch.opatchfafmw.checkApplicable;
import oracle.opatch.opatchfafmw.checkInstalledOneOffs;
import oracle.opatch.opatchfafmw.lsdomains;
import oracle.opatch.opatchfafmw.lshomes;
import oracle.opatch.opatchlogger.OLogger;

public class OPatchFmwPointer
{
  /**
   * Turns checkFmwUserOptionsError's exception into a result: any Exception, whether a failed
   * check or an IOException rewrapped while resolving paths, makes this return true; mask 0 runs
   * nothing and returns false.
   */
  public static boolean isFmwUserOptionsError(int perform_checks)
  {
    boolean errorFound = false;
    try
    {
      checkFmwUserOptionsError(perform_checks);
    }

    catch(Exception e)
    {
      errorFound = true;
    }

    return errorFound;
  }

  /**
   * Bit 1 checks the WL home from getWlHome. Bit 2 checks that the user's middleware home is a
   * directory holding registry.dat. Bit 4 checks that the OH's parent and the middleware home
   * resolve to the same canonical path. A failed check does not stop the loop, so a caller sees
   * every failure at once, one message per line.
   */
  public static void checkFmwUserOptionsError(int perform_checks)
    throws RuntimeException
  {
    String ohPath = null;
    String mwhPath = null;
    StringBuffer dbuff = null;
    StringBuffer finalMsg = new StringBuffer();
    int nChecks = 0;

    dbuff = new StringBuffer("  checkFmwUserOptionsError(");
    dbuff.append(perform_checks);
    dbuff.append(")");
    OLogger.debug(dbuff);

    // Walks the mask from its lowest bit, with nChecks as that bit's position; a zero or negative
    // mask runs no check. For mask 5 (binary 101), position 0 runs case 1, position 1 is clear and
    // skipped, position 2 runs case 4, and the mask then reaches 0.
    for(; perform_checks > 0;)
    {
      if ((perform_checks & 1) == 0)
      {
        nChecks++;
        perform_checks >>= 1;
        continue;
      }

      String msg = null;

      // Rebuilds the bit's value from its position so the cases match the mask values 1, 2 and 4
      // that callers pass; any higher bit falls to default and adds no message.
      switch(1 << nChecks)
      {
        case 1: // Check #1
          {
            dbuff = new StringBuffer("Checking for WebLogic Home validity");
            OLogger.debug(dbuff);

            String wlHome = OPatchFmwEnv.getWlHome();

            if (wlHome == null || wlHome.equals(""))
            {
              msg = OLogger.getString("OUI-67710");
            }
            else
            {
              File wlHomeDir = new File(wlHome);

              if (!wlHomeDir.exists() || !wlHomeDir.isDirectory())
              {
                msg = OLogger.getString("OUI-67711", new Object[]{wlHome});
              }
            }

            break;
          }

        case 2: // Check #2
          {
            dbuff = new StringBuffer("Checking for Middleware Home validity");
            OLogger.debug(dbuff);

            mwhPath = OPatchFmwEnv.getUserSpecifiedMWH();

            File mwHomeDir = new File(mwhPath);

            if (!mwHomeDir.exists() || !mwHomeDir.isDirectory())
            {
              msg = OLogger.getString("OUI-67712", new Object[]{mwhPath});
            }
            else
            {
              dbuff = new StringBuffer(
                "Checking for Registry File in Middleware Home [" +
                  mwHomeDir.getAbsolutePath() + "]");
              OLogger.debug(dbuff);
              // The directory test and the registry.dat test report the same message, OUI-67712,
              // so the text alone does not tell which one failed.
              File reg = new File(mwHomeDir, "registry.dat");
              if (reg == null || reg.exists() == false)
              {
                msg = OLogger.getString("OUI-67712", new Object[]{mwhPath});
              }
            }

            break;
          }

        case 4: // Check #3
          {
            dbuff = new StringBuffer(
              "Checking for Middleware/Oracle Home consistency");
            OLogger.debug(dbuff);

            // Without a user OH, the invocation home from getOracleHome is compared instead.
            ohPath = OPatchFmwEnv.getUserSpecifiedOH();

            if (ohPath == null || ohPath.equals(""))
            {
              ohPath = OPatchFmwEnv.getOracleHome();
            }

            mwhPath = OPatchFmwEnv.getUserSpecifiedMWH();

            String ohpCanPath = null;
            String mwhCanPath = null;

            // The OH must sit directly under the middleware home, so its parent is compared: OH
            // /u01/mw/oh1 with middleware home /u01/mw matches, while /u01/mw/sub/oh1 does not.
            // Canonical paths make links and relative parts compare by the directory they resolve
            // to.
            File fp_ohp = new File(new File(ohPath).getParent());
            File fp_mwh = new File(mwhPath);
            try
            {
              ohpCanPath = fp_ohp.getCanonicalPath();
              mwhCanPath = fp_mwh.getCanonicalPath();
            }

            catch(IOException e)
            {
              // Unlike a failed check, an IOException throws at once, so later bits are not run
              // and messages already gathered are lost.
              RuntimeException t = new RuntimeException(e.getMessage());
              t.setStackTrace(e.getStackTrace());
              throw t;
            }

            dbuff = new StringBuffer(
              "User Specified MW_HOME full path is : " + mwhCanPath);
            OLogger.debug(dbuff);

            dbuff = new StringBuffer(
              "Canonical Middleware Home full path is : " + ohpCanPath);
            OLogger.debug(dbuff);

            // Ok, now check if both are on the same directory
            if (!ohpCanPath.equals(mwhCanPath))
            {
              msg = OLogger.getString("OUI-67709", new Object[]{ohPath, mwhPath});
            }

            break;
          }

        default:
          break;
      }

      nChecks++;
      perform_checks >>= 1;

      if (msg != null)
      {
        finalMsg.append(msg).append("\n");
      }
    }

    if (finalMsg.length() > 0)
    {
      throw new RuntimeException(finalMsg.toString());
    }
  }

  /**
   * A non-empty user value is returned unchanged. Otherwise the domain comes from FmwHelper's map
   * for the invocation OH, and it must name exactly one domain. Entries are read as "name;path",
   * so "base_domain;/u01/domains/base_domain" yields "base_domain".
   */
  public static String verifyDomainNameSetting(String userSpecifiedDomainName)
  {
    HashSet domainOHMap = FmwHelper.getDomainOracleHomeMap(null, null, OPatchFmwEnv.getOracleHome(), null);

    if ((userSpecifiedDomainName != null) && !userSpecifiedDomainName.equals(""))
    {
      if(domainOHMap != null && domainOHMap.size() == 0)
      {
      }
    }
    else
    {
      if(domainOHMap == null)
      {
        //if this OH is not registered with inventory, a domain must be specified
        String msg = OLogger.getString("OUI-67831",new Object[] { OPatchFmwEnv.getOracleHome() });
        throw new RuntimeException(msg);
      }
      else
      {
        if (domainOHMap.size() > 1)
        {
          //if this OH has been configured for several domains, a domain must be specified
          OLogger.println("Tho following domains are configured from this Oracle Home:\n");
          Iterator iter = domainOHMap.iterator();

          while (iter.hasNext())
          {
            String theDomainInfo = (String)iter.next();

            // Entries whose trimmed length is two or less are left out of the listing.
            if((theDomainInfo != null) && (theDomainInfo.trim().length() > 2))
            {
              String[] s = theDomainInfo.split(";");
              OLogger.println(" Domain Name = \"" + s[0] + "\" Path = \"" + s[1] + "\"");
            }
          }

          String msg = OLogger.getString("OUI-67832",new Object[] { OPatchFmwEnv.getOracleHome() });
          throw new RuntimeException(msg);
        }
        else
        {
          String singleDomainInfo = (String)domainOHMap.iterator().next();

          if((singleDomainInfo == null) || (singleDomainInfo.trim().length() < 3))
          {
            //if this OH has been configured for one domain but the domain information
            //we got is invalid, let the user specify the domain explicitly
            String msg = OLogger.getString("OUI-67831",new Object[] { OPatchFmwEnv.getOracleHome() });
            throw new RuntimeException(msg);
          }

          String[] s = singleDomainInfo.split(";");
          userSpecifiedDomainName = s[0];
        }
      }
    }

    // if the domain info is specified, just use the specified one.

    return userSpecifiedDomainName;
  }

  /**
   * Returns the GUID of the home named by the system property OPatch.COMMON_COMPONENTS_HOME, after
   * first requiring an inventory for the invocation OH. A missing property, a missing inventory or
   * any Throwable is only logged, and the empty initial value is returned.
   */
  private static String getHomeGUID()
  {
    String retGUID = "";
    try
    {
      String home = System.getProperty("OPatch.COMMON_COMPONENTS_HOME");
      if (home == null)
      {
        throw new Exception("Common Components Home is not specified.");
      }
      String oh = OPatchFmwEnv.getOracleHome();
      OracleHomeInventory inv =
        (OracleHomeInventory)UtilSession.getGenericInventory(oh);
      if (inv == null)
      {
        throw new Exception("Oracle Home [" + oh +
          "] is not registered with Central Inventory.");
      }

      retGUID = OracleHomeInventory.getGUID(home);
      OLogger.printlnOnLog("[FMW] Home GUID for [" + home + "] [" + retGUID + "]");
    }
    catch(Throwable t)
    {
      OLogger.printlnOnLog(new StringBuffer("[FMW] [HomeGUID] ").append(t).toString());
    }
    return retGUID;
  }

  public static boolean checkAutomatable(PatchObject po)
  {
    return Rules.isAutomatable(po);
  }

  public static void lsdomains() throws RuntimeException
  {
    // Mask 1 or 5: the WL home is always checked, and home consistency only when the user gave
    // both a middleware home and an OH.
    checkFmwUserOptionsError(1 |
      ((OPatchFmwEnv.isUserSpecifiedMWH() && OPatchFmwEnv.isUserSpecifiedOH())
        ? 4 : 0));
    StringBuffer buff = new StringBuffer("OPatchFmwPointer::lsdomains()");
    OLogger.debug(buff);
    try
    {
      lsdomains.lsdomains(OPatchFmwEnv.isUserSpecifiedOH()?
        OPatchFmwEnv.getUserSpecifiedOH(): null,OPatchFmwEnv.getMwHome());
    }
    catch (RuntimeException e)
    {
      // The stack trace is logged, then the same exception is rethrown unchanged.
      OLogger.printStackTrace(e);
      throw e;
    }
  }

  public static void lshomes() throws RuntimeException
  {
    // Mask 1 or 3: the middleware home is checked only when the user gave one, and no consistency
    // check runs.
    checkFmwUserOptionsError(1 |
      (OPatchFmwEnv.isUserSpecifiedMWH() ? 2 : 0));
    StringBuffer buff = new StringBuffer("OPatchFmwPointer::lshomes()");
    OLogger.debug(buff);
    try
    {
      String domain = OPatchFmwEnv.getFmwDomainName();
      String domainDir = OPatchFmwEnv.getFmwDomainDir();
      boolean domainOptSpec =
        ((domain != null) && (domain.trim().length() > 0)) ||
          ((domainDir != null) && (domainDir.trim().length() > 0));

      // A user middleware home forces allOption false, so only homes directly under it are listed.
      // Without one, a domain name or domain directory turns allOption on; with neither, homes are
      // filtered against getMwHome.
      boolean allOption = OPatchFmwEnv.isUserSpecifiedMWH() ? false :
        domainOptSpec;
      String mwHome = OPatchFmwEnv.getMwHome();
      String[] homePaths = getValidOracleHomesFromMwHome
        (OPatchFmwEnv.getOracleHome(), allOption, mwHome);

      lshomes.lshomes(null,homePaths,domain, domainDir,
        OPatchFmwEnv.isUserSpecifiedMWH() ? OPatchFmwEnv.getUserSpecifiedMWH() :
          null);
    }
    catch (RuntimeException e)
    {
      OLogger.printStackTrace(e);
      throw e;
    }
  }

  /**
   * Gathers the OH paths, optionally narrows them to one domain's homes, then passes them with the
   * patch IDs to checkInstalledOneOffs.checkInstalledOneOffs.
   */
  public static void checkInstalledOneOffs(String oracleHomePath)
    throws RuntimeException
  {
    StringBuffer buff = new StringBuffer(
      "OPatchFmwPointer::checkInstalledOneOffs()");
    OLogger.debug(buff);
    // The middleware home is checked when the user gave one, and the home consistency when both
    // homes were given (mask 0, 2 or 6); 0 runs no check.
    checkFmwUserOptionsError(
      (OPatchFmwEnv.isUserSpecifiedMWH() ? 2 : 0) |
      ((OPatchFmwEnv.isUserSpecifiedMWH() && OPatchFmwEnv.isUserSpecifiedOH())
        ? 4 : 0));

    try
    {
      String domain = OPatchFmwEnv.getFmwDomainName();
      String[] patchIDs = OPatchFmwEnv.getPatchIDs();
      boolean userOH = OPatchFmwEnv.isUserSpecifiedOH();
      boolean userMWH = OPatchFmwEnv.isUserSpecifiedMWH();
      String mwHome = OPatchFmwEnv.getMwHome();
      boolean isAll = OPatchFmwEnv.isAll();
      String[] homePaths = new String[0];

      // With neither a user nor an environment middleware home, or with a user OH, only
      // oracleHomePath is checked. Otherwise the homes come from the middleware home, or every
      // registered home when isAll is set.
      if((userMWH == false) && ((mwHome == null) || (mwHome.equals(""))))
      {
        homePaths = new String[]{oracleHomePath};
      }
      else if (userOH == true)
      {
        homePaths = new String[]{oracleHomePath};
      }
      else
      {
        homePaths= getValidOracleHomesFromMwHome(oracleHomePath,isAll,mwHome);

        // Finding no home is not an error: OUI-67714 is printed and no check runs.
        if (homePaths == null || homePaths.length == 0)
        {
          OLogger.printlnres("OUI-67714", new Object[]{mwHome});
          return;
        }
      }

      Vector filteredHomePaths = new Vector();
      try
      {
        // A domain narrows the list to the homes FmwHelper reports for it, by exact string match,
        // so both lists must spell paths the same way.
        if (domain != null && (!domain.equals("")))
        {
          if (mwHome == null || mwHome.equals(""))
          {
            throw new RuntimeException(
              "Fusion Middleware Home is not set. Please check and set MW_HOME environment variable or give the home by 'mw_home' option");
          }

          HashSet hs = FmwHelper.getDomainOracleHomeMap(domain, null, null,
            mwHome);

          // A null domain map leaves the filtered list empty, so an empty array, not the
          // unfiltered homes, is passed on.
          if (hs != null && homePaths != null)
          {
            for (int i = 0; i < homePaths.length; i++)
            {
              String eachOH = homePaths[i];

              if (eachOH != null && hs.contains(eachOH))
              {
                filteredHomePaths.add(eachOH);
              }
            }
          }
          String[] domainBasedHomePaths = new String[filteredHomePaths.size()];
          filteredHomePaths.toArray(domainBasedHomePaths);
          homePaths = domainBasedHomePaths;
        }
      }

      catch (RuntimeException e)
      {
        OLogger.printStackTrace(e);
        // This wrapper keeps only the message; the outer catch then copies this wrapper's stack
        // trace onto its own.
        throw new RuntimeException(e.getMessage());
      }

      checkInstalledOneOffs.checkInstalledOneOffs(oracleHomePath, homePaths, 
        patchIDs, mwHome, isAll);
    }

    catch (Throwable t)
    {
      // Every Throwable, Errors included, becomes a RuntimeException that keeps the message and
      // stack trace but not the original type.
      RuntimeException e = new RuntimeException(t.getMessage());
      e.setStackTrace(t.getStackTrace());
      throw e;
    }
  }

  /**
   * Checks the applicability of the patch against the Oracle Homes of the
   * middleware home; only the invocation Oracle Home is checked when an
   * Oracle Home was specified or no middleware home is set.
  **/
  public static void checkApplicable(String oracleHomePath)
    throws RuntimeException
  {
    StringBuffer buff = new StringBuffer("OPatchFmwPointer::checkApplicable()");
    OLogger.debug(buff);
    checkFmwUserOptionsError(
      (OPatchFmwEnv.isUserSpecifiedMWH() ? 2 : 0) |
      ((OPatchFmwEnv.isUserSpecifiedMWH() && OPatchFmwEnv.isUserSpecifiedOH())
        ? 4 : 0));
    try
    {
      String patchLoc = OPatchFmwEnv.getFmwPatchLoc();
      boolean userOH = OPatchFmwEnv.isUserSpecifiedOH();
      boolean userMWH = OPatchFmwEnv.isUserSpecifiedMWH();
      String mwHome = OPatchFmwEnv.getMwHome();
      boolean isAll = OPatchFmwEnv.isAll();
      String[] homePaths = new String[0];

      // isAll is tested before the OH and middleware home cases, and this branch skips the
      // empty-list return below.
      if(isAll == true)
      {
        homePaths = getValidOracleHomesFromMwHome(oracleHomePath,isAll,mwHome);
      }
      else if((userMWH == false) && ((mwHome == null) || (mwHome.equals(""))))
      {
        homePaths = new String[]{oracleHomePath};
      }
      else if (userOH == true)
      {
        homePaths = new String[]{oracleHomePath};
      }
      else
      {
        homePaths= getValidOracleHomesFromMwHome(oracleHomePath,isAll,mwHome);

        if (homePaths == null || homePaths.length == 0)
        {
          OLogger.printlnres("OUI-67714", new Object[]{mwHome});
          return;
        }
      }

      checkApplicable.checkApplicable(oracleHomePath,homePaths,patchLoc, mwHome,
        isAll);
    }

    catch(Throwable t)
    {
      RuntimeException e = new RuntimeException(t.getMessage());
      e.setStackTrace(t.getStackTrace());
      throw e;
    }
  }

  /**
   * Lists every home registered in the inventory reached through oracleHomePath. With isAll set,
   * all of them are returned; otherwise only those whose canonical parent equals the canonical
   * mwHome. With mwHome /u01/mw, /u01/mw/oh1 is kept and /u02/oh2 dropped. The result is never
   * null; it is empty when nothing matches.
   */
  public static String[] getValidOracleHomesFromMwHome(
    String oracleHomePath, boolean isAll, String mwHome)
    throws RuntimeException
  {
    StringBuffer buff = new StringBuffer("getValidOracleHomesFromMwHome()");
    OLogger.debug(buff);
    GenericInventory gInv = null;
    OPatchSDK.OracleHome[] oracleHomes = new OPatchSDK.OracleHome[0];
    String[] correctHomePaths = new String[0];

    try
    {
      gInv = UtilSession.getGenericInventory(oracleHomePath);
    }

    catch(Throwable t)
    {
      RuntimeException e = new RuntimeException(t.getMessage());
      e.setStackTrace(t.getStackTrace());
      throw e;
    }

    if(gInv == null)
    {
      buff = new StringBuffer(
        "checkValidOracleHomesFromMwHome():: Not able to get inventory session.");
      throw new RuntimeException(buff.toString());
    }

    try
    {
      oracleHomes = OPatchACL.getOracleHomes(new OPatchFmwPointer(), gInv);
      String[] homePaths = new String[oracleHomes.length];

      for (int i = 0; i < homePaths.length; i++)
      {
        homePaths[i] = oracleHomes[i].getLocation();
      }

      // A null mwHome becomes an empty path that does not exist, so without isAll this throws
      // naming "null". With isAll, the directory need not exist.
      File mwDir = new File(mwHome == null ? "" : mwHome);

      if((isAll == false) && ((mwDir.exists() == false) || (mwDir.isDirectory() == false)))
      {
        throw new RuntimeException("The given Middleware Home \"" + mwHome + "\" is not a valid directory.");
      }

      String mwCanPath = "";

      try
      {
        mwCanPath = mwDir.getCanonicalPath();
      }
      catch(IOException e)
      {
        RuntimeException t = new RuntimeException(e.getMessage());
        t.setStackTrace(e.getStackTrace());
        throw t;
      }

      buff = new StringBuffer("MW_HOME path is : " + mwCanPath);
      OLogger.debug(buff);

      Vector validHomePaths = new Vector();

      for (int i = 0; i < homePaths.length; i++)
      {
        if(isAll)
        {
          validHomePaths.add(homePaths[i]);
        }
        else
        {
          buff = new StringBuffer(
            "Checking Oracle Home \"" + homePaths[i] + "\"...");
          OLogger.debug(buff);
          // Only the direct parent is compared, so a home two levels below the middleware home is
          // not kept.
          File fp = new File(new File(homePaths[i]).getParent());
          String fpCanPath = "";

          try
          {
            fpCanPath = fp.getCanonicalPath();
          }

          catch(IOException e)
          {
            RuntimeException t = new RuntimeException(e.getMessage());
            t.setStackTrace(e.getStackTrace());
            throw t;
          }

          buff = new StringBuffer(
            "Current Oracle Home's parent is : " + fpCanPath);
          OLogger.debug(buff);

          if(fpCanPath.equals(mwCanPath))
          {
            buff = new StringBuffer(
              "Adding valid Oracle home \"" + homePaths[i] +
                "\" for further checks...");
            OLogger.debug(buff);
            validHomePaths.add(homePaths[i]);
          }
        }
      }

      correctHomePaths = new String[validHomePaths.size()];
      validHomePaths.toArray(correctHomePaths);
    }

    catch(Throwable t)
    {
      // The invalid-directory exception above is also caught here and rethrown with the same
      // message.
      RuntimeException e = new RuntimeException(t.getMessage());
      e.setStackTrace(t.getStackTrace());
      throw e;
    }

    return correctHomePaths;
  }
}
