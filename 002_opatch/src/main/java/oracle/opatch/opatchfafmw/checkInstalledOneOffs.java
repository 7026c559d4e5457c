/*
 * Asks PrereqAPI, for each given home, which of the patch IDs are installed, and sorts the homes
 * into passed and failed lists. The per-home results go to the log only, and a summary of both
 * lists follows on the console. The installer lock is released through OPatchACL for the source
 * home before the loop and for each home after its check. If any home failed and no middleware
 * home is given, the summary is thrown as a RuntimeException instead of printed. With a middleware
 * home it is printed, followed by warning OUI-67124.
 */
package oracle.opatch.opatchfafmw;

import java.util.ArrayList;
import java.util.Vector;

import oracle.opatch.OPatchACL;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.PrereqAPI;
import oracle.opatch.opatchprereq.PrereqResult;

// util checkInstalledOneOffs: reports for each home which of the patches are installed.
public class checkInstalledOneOffs
{
    /**
     * Instances are only built in releaseLock, as the caller object passed to OPatchACL.
     */
    public checkInstalledOneOffs()
    {
    }

    /**
     * Checks each home for the patches. Homes with every patch installed pass; the others fail
     * and are listed with the patches they lack. As in checkApplicable, a failure throws without a
     * middleware home and only warns with one.
     */
    public static void checkInstalledOneOffs(String srcHome, String[] oracleHomes,
        String[] patchIDs, String mwHome, boolean isAll)
    {
        OLogger.debug(new StringBuffer("oracle.opatch.opatchfafmw::checkInstalledOneOffs()"));
        // Holds the per-home details for the log. It is later replaced by a fresh buffer for the
        // summary, so the two texts never mix.
        StringBuffer buff = new StringBuffer();
        ArrayList passedHomes = new ArrayList();
        ArrayList failedHomes = new ArrayList();

        // The source home's lock is released before any home is checked, so the first check does
        // not run while it is held.
        releaseLock(srcHome);

        for (int i = 0; i < oracleHomes.length; i++)
        {
            String homePath = oracleHomes[i];
            Vector installed = new Vector();
            Vector notInstalled = new Vector();
            // PrereqAPI fills both vectors. Only notInstalled is read here, to name what a failed
            // home lacks.
            PrereqResult res = PrereqAPI.checkInstalledOneOffs(homePath, patchIDs, installed,
                notInstalled);

            // NOT_EXECUTED counts as a failure, like FAILED, and any other status counts as a
            // pass. For example, a FAILED result with notInstalled holding "103" for home "/h1" is
            // listed as "/h1 (not installed: 103)".
            if (res.getResult() == PrereqResult.ExecuteStatus.NOT_EXECUTED
                || res.getResult() == PrereqResult.ExecuteStatus.FAILED)
            {
                buff.append("\n\"checkInstalledOneOffs\" failed for Oracle Home \"" + homePath + "\".");
                failedHomes.add(homePath + " (not installed: " + join(notInstalled) + ")");
            }
            else
            {
                buff.append("\n\"checkInstalledOneOffs\" passed for Oracle Home \"" + homePath + "\".");
                passedHomes.add(homePath);
            }
            buff.append(res.toString());

            // The lock is released after each home is checked, so it does not stay held while the
            // next home is checked.
            releaseLock(homePath);
        }

        // The detail text goes to the log only. The summary built next is what reaches the
        // console.
        OLogger.printlnOnLog(buff.toString());

        // For example, patch IDs {"101","102"} give "101,102" in both headings.
        String ids = join(patchIDs);
        buff = new StringBuffer();
        if (passedHomes.size() > 0)
        {
            buff.append("\n\nThe patches " + ids + " are installed in the following homes ("
                + passedHomes.size() + "):");
            for (int j = 0; j < passedHomes.size(); j++)
            {
                buff.append("\n" + passedHomes.get(j));
            }
        }
        if (failedHomes.size() > 0)
        {
            buff.append("\n\nThe patches " + ids + " are not all installed in the following homes ("
                + failedHomes.size() + "):");
            for (int j = 0; j < failedHomes.size(); j++)
            {
                buff.append("\n" + failedHomes.get(j));
            }
        }

        // A null or empty middleware home turns any failed home into an exception. It is thrown
        // before printing, so the summary then appears only in the exception message.
        if (failedHomes.size() > 0 && (mwHome == null || mwHome.equals("")))
        {
            throw new RuntimeException(buff.toString());
        }
        OLogger.println(buff.toString() + "\n");
        if (failedHomes.size() > 0)
        {
            OLogger.warn("OUI-67124", new Object[]
            {
                "Some of the Oracle Homes under the Middleware Home \"" + mwHome + "\" have failed this check."
            });
        }
    }

    private static void releaseLock(String home)
    {
        try
        {
            // Any Throwable from the release is rethrown as a RuntimeException with the same
            // message and stack trace, so callers need no throws clause.
            OPatchACL.releaseOUILock(new checkInstalledOneOffs(), home);
        }
        catch (Throwable t)
        {
            RuntimeException e = new RuntimeException(t.getMessage());
            e.setStackTrace(t.getStackTrace());
            throw e;
        }
    }

    private static String join(Vector v)
    {
        // Copies the vector into a String array. Elements that are not Strings would make toArray
        // throw ArrayStoreException.
        return join((String[])v.toArray(new String[v.size()]));
    }

    private static String join(String[] s)
    {
        StringBuffer b = new StringBuffer();
        // A null array gives "", and commas go only between items: {"1","2","3"} gives "1,2,3".
        for (int i = 0; s != null && i < s.length; i++)
        {
            b.append((i > 0) ? "," : "").append(s[i]);
        }
        return b.toString();
    }
}
