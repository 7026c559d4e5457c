/*
 * Checks whether one patch, read from patchLocation, can be applied to each listed Oracle home in
 * turn, and reports which homes pass and which fail. Each home goes through
 * PrereqAPI.checkApplicable, with OPatchACL.releaseOUILock called on the source home before the
 * loop and on each home after its check. Per-home details go to the log and the summary is
 * printed. If any home failed, the summary is thrown as a RuntimeException unless a middleware
 * home is given, in which case it is printed with a warning.
 */
package oracle.opatch.opatchfafmw;

import java.util.ArrayList;

import oracle.opatch.OPatchACL;
import oracle.opatch.PatchObject;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.PrereqAPI;
import oracle.opatch.opatchprereq.PrereqResult;

public class checkApplicable
{

  public checkApplicable()
  {

  }

  public static void checkApplicable(String srcHome, String[] oracleHomes, String patchLocation,
      String mwHome, boolean isAll)
    throws RuntimeException
  {

    StringBuffer buff = new StringBuffer("oracle.opatch.opatchfafmw::checkApplicable()");
    OLogger.debug(buff);

    PatchObject patchObject = null;
    try {
      // A patch that cannot be read is rethrown as a RuntimeException with the original message
      // and stack trace, so only unchecked exceptions leave the method.
      patchObject = new PatchObject(patchLocation);
    } catch (Exception e) {
      RuntimeException t = new RuntimeException(e.getMessage());
      t.setStackTrace(e.getStackTrace());
      throw t;
    }
    buff = new StringBuffer();

    ArrayList passedHomes = new ArrayList();
    ArrayList failedHomes = new ArrayList();

    try {
      // The lock call is wrapped the same way, so even an Error raised there arrives as a
      // RuntimeException.
      OPatchACL.releaseOUILock(new checkApplicable(), srcHome);
    } catch (Throwable t) {
      RuntimeException e = new RuntimeException(t.getMessage());
      e.setStackTrace(t.getStackTrace());
      throw e;
    }

    for (int i = 0; i < oracleHomes.length; i++) {
      String homePath = oracleHomes[i];
      StringBuffer debugBuff = new StringBuffer("Testing applicability of Patch \""
          + patchObject.getPatchID() + "\" on Oracle Home \"" + homePath + "\"...");
      OLogger.debug(debugBuff);

      PrereqResult applicableRes = PrereqAPI.checkApplicable(homePath,
          new PatchObject[]
          {
              patchObject
          });

      // Both NOT_EXECUTED and FAILED count as failure; every other status counts as a pass, and
      // the result's text is appended to the log buffer either way.
      if (applicableRes.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED
          || applicableRes.getResult() == PrereqResult.ExecuteStatus.FAILED) {
        buff.append("\n\"checkApplicable\" failed for Patch \"" + patchObject.getPatchID()
            + "\" and Oracle Home \"" + homePath + "\".");
        buff.append(applicableRes.toString());
        failedHomes.add(homePath);
      } else {
        buff.append("\n\"checkApplicable\" passed for Patch \"" + patchObject.getPatchID()
            + "\" and Oracle Home \"" + homePath + "\".");
        buff.append(applicableRes.toString());
        passedHomes.add(homePath);
      }

      try {
        // Called after each home's check; a Throwable here stops the loop, so later homes are not
        // checked and nothing is printed.
        OPatchACL.releaseOUILock(new checkApplicable(), homePath);
      } catch (Throwable t) {
        RuntimeException e = new RuntimeException(t.getMessage());
        e.setStackTrace(t.getStackTrace());
        throw e;
      }
    }

    OLogger.printlnOnLog(buff.toString());

    buff = new StringBuffer();
    // Each section is written only when its list is non-empty, so with no homes at all the printed
    // summary is empty.
    if (passedHomes.size() > 0) {
      buff.append("\n\nThe patch " + patchObject.getPatchID()
          + " can be applied to the following homes (" + passedHomes.size() + "):");
      for (int j = 0; j < passedHomes.size(); j++) {
        buff.append("\n" + passedHomes.get(j));
      }
    }

    if (failedHomes.size() > 0) {
      buff.append("\n\nThe patch " + patchObject.getPatchID()
          + " cannot be applied to any of following homes.");
      for (int j = 0; j < failedHomes.size(); j++) {
        buff.append("\n" + failedHomes.get(j));
      }
    }

    boolean failFlag = (failedHomes.size() > 0) ? true : false;

    if (failFlag == true) {
      // With failures, a null or empty mwHome makes the summary the exception message; a non-empty
      // one only prints it and logs a warning naming that middleware home, so the method returns
      // normally.
      if (mwHome == null || mwHome.equals("")) {
        throw new RuntimeException(buff.toString());
      } else {
        OLogger.println(buff.toString() + "\n");
        OLogger.warn("OUI-67124", new Object[]
        {
          "Some of the Oracle Homes under the Middleware Home \"" + mwHome + "\" have failed this check."
        });
      }

    } else {
      OLogger.println(buff.toString());
    }

  }
}
