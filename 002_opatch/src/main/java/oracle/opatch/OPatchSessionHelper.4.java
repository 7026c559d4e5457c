package oracle.opatch;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchutil.OPatchUtilHelper;

/**
 * Static helpers for the online patch property file and the per-patch SQL property file. The
 * online file keeps a comma-separated "PATCH_ID" list and one "<patchID>_ONLINE_SID" SID list per
 * patch.
 */
public class OPatchSessionHelper
{

    /**
     *  Returns a listing of the instances patched for online patches that are
     *  recorded in the online property file but are no longer installed.
     */
    protected static String getInstancesPatchedForRolledBackPatches(String oracleHomePath, ArrayList installedIDs) {
        StringBuffer buff = new StringBuffer("");

        // A standalone home has no online patch data to report.
        if (OPatchEnv.isStandAloneHome()) {
            return "";
        }

        // Get the entire list from online property file.
        Properties p = getOnlinePropertyFromFile(oracleHomePath);
        if (p == null) {
            return "";
        }

        String onlineIDs = ((String) p.getProperty("PATCH_ID"));
        if (onlineIDs == null || onlineIDs.equals("")) {
            return "";
        }

        // Create a list of rolled back online patches by subtracting installed IDs from onlineIDs list.
        ArrayList onlineIdList = new ArrayList();
        // Empty entries between consecutive commas are kept, but trailing empty entries are
        // dropped by split.
        String[] onlinePatches = onlineIDs.split(",");
        for (int i = 0; i < onlinePatches.length; i++) {
            onlineIdList.add(onlinePatches[i]);
        }

        ArrayList notInstalledOnlineIDs = new ArrayList();
        // removeAll drops every occurrence of each installed ID. For example, PATCH_ID
        // "101,102,103" with 102 installed leaves 101 and 103 to report.
        onlineIdList.removeAll(installedIDs);
        notInstalledOnlineIDs = onlineIdList;

        // For each patchIDs get the instance information from "getInstancesPatched" method.
        // If instance values are there and are non-nulls then take it for the final list.
        for (int i = 0; notInstalledOnlineIDs != null && i < notInstalledOnlineIDs.size(); i++) {
            String id = (String) notInstalledOnlineIDs.get(i);
            // Patches whose instance information is null or empty are left out of the listing.
            String sidInfo = getInstancesPatched(oracleHomePath, id, false, "");
            if (sidInfo != null && !sidInfo.equals("")) {
                buff.append("\n" + "   " + "Patch ID :" + " " + id);
                buff.append("\n" + "   " + "Instances:");
                buff.append("\n" + "     " + sidInfo);
                buff.append("\n");
            }
        }

        StringBuffer tag = new StringBuffer("");
        // The heading is added only when at least one patch reported instances. Otherwise the
        // result is the empty string.
        if (!buff.toString().equals("")) {
            tag.append("\n" +
                    "List of Instances patched for the following rolled back online patch(es):");
        }

        tag.append(buff);

        return tag.toString();
    }

    /**
     * Reads the whole file with the platform default charset, in 1024-character chunks. Open and
     * read failures are rethrown unchecked.
     */
    public static String readTextFile(String fileName) throws RuntimeException
    {
        StringBuffer buff = new StringBuffer();
        BufferedReader readFile = null;
        try
        {
            readFile = new BufferedReader(new FileReader(fileName));
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }

        char[] charArray = new char[1024];
        int numChars = 0;
        try
        {
            // read returns -1 only at end of stream, so a zero-length read just appends nothing.
            while ((numChars = readFile.read(charArray)) > -1)
            {
                buff.append(String.valueOf(charArray, 0, numChars));
            }
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
        return buff.toString();
    }

    public static PatchObject[] getUtilPatchObjectsForNoInv(String oracleHomePath) throws Exception, FileNotFoundException,
            IOException {
        return OPatchUtilHelper.getPatchesToRollbackNoInv(oracleHomePath);
    }

    /*
    Method to retrieve the location to execute the ptltool binary.
     */
    public static String getPtlToolLocation() throws Exception
    {
        OPatchProperty prop = new OPatchProperty();
        String ptlToolLoc = "";
        try
        {
            ptlToolLoc = prop.getPtlpatchCommand();
            return ptlToolLoc;
        }
        catch (Exception e)
        {
            throw e;
        }
    }

    /**
     * Returns null when the file is missing, unreadable or fails to load, and callers treat null
     * as having no data.
     */
    public static Properties getSqlPropertyFromFile(String oracleHomePath, String cookedPatchID)
    {
        String sqlPropertyFilePath = OPatchEnv.getSqlPropertyFilePath(oracleHomePath, cookedPatchID);
        File f = new File(sqlPropertyFilePath);
        if (!f.exists() || !f.canRead())
        {
            return (null);
        }

        Properties p = new Properties();
        try
        {
            FileInputStream fin = new FileInputStream(sqlPropertyFilePath);
            p.load(fin);
        }
        catch (Exception e)
        {
            OLogger.printStackTrace(e);
            return (null);
        }
        return (p);
    }

    public static Properties getOnlinePropertyFromFile(String oracleHomePath)
    {

        String onlinePropertyFilePath = OPatchEnv.getOnlinePropertyFilePath(oracleHomePath);
        File f = new File(onlinePropertyFilePath);
        if (!f.exists() || !f.canRead())
        {
            return (null);
        }

        Properties p = new Properties();
        try
        {
            FileInputStream fin = new FileInputStream(onlinePropertyFilePath);
            p.load(fin);
            fin.close();
        }
        catch (Exception e)
        {
            OLogger.printStackTrace(e);
            return (null);
        }
        return (p);
    }

    /**
     * Existence is checked on f, but the data is loaded from filePath, so both must name the same
     * file.
     */
    public static Properties getOnlinePropertyFromSpecifiedFileObj(File f, String filePath)
    {
        if (!f.exists() || !f.canRead())
        {
            return (null);
        }

        Properties p = new Properties();
        try
        {
            FileInputStream fin = new FileInputStream(filePath);
            p.load(fin);
            fin.close();
        }
        catch (Exception e)
        {
            OLogger.printStackTrace(e);
            return (null);
        }
        return (p);
    }

    /**
     * This only overwrites an existing file and never creates one. store replaces the whole file
     * with p, and write failures are logged as a warning, not thrown.
     */
    public static void setOnlinePropertyToFile(String oracleHomePath, Properties p, String nodeName)
    {
        StringBuffer buff = new StringBuffer("OPatchSessionHelper::setOnlinePropertyToFile()");
        OLogger.debug(buff);

        String onlinePropertyFilePath = OPatchEnv.getOnlinePropertyFilePath(oracleHomePath);
        File f = new File(onlinePropertyFilePath);
        if (!f.exists())
        {
            return;
        }
        try
        {
            FileOutputStream fout = new FileOutputStream(onlinePropertyFilePath);
            p.store(fout, null);
            fout.close();
        }
        catch (Exception e)
        {
            OLogger.printStackTrace(e);
            buff = new StringBuffer("Unable to commit changes to the online patch properties file ");
            buff.append("for the node \"" + nodeName + "\"");
            buff.append("\nThe online patch properties file is located at \"" + onlinePropertyFilePath + "\"");
            buff.append("\nPlease see log file for details.");

            OLogger.warn("OUI-67124", new Object[]{buff.toString()});
        }
    }

    /**
     * Merges patchID into PATCH_ID and records the SIDs applied on nodeName. It throws when the
     * online property file is missing or unreadable.
     */
    public static void setOnlinePropertyToFile(String oracleHomePath, String nodeName, String patchID)
            throws RuntimeException
    {
        Properties newOnlineProp = new Properties();
        StringBuffer buff = new StringBuffer();

        Properties oldOnlineProp = OPatchSessionHelper.getOnlinePropertyFromFile(oracleHomePath);
        if (oldOnlineProp == null)
        {
            throw new RuntimeException("Unable to setup the online properties file for the node \""
                    + nodeName + "\"");
        }

        //First read the patchID information from the property file.
        String patchIDs = ((String) oldOnlineProp.getProperty("PATCH_ID"));

        //Now populate SID information to the property file.

        String[] sidArray = OPatchEnv.getDBSIDs();
        String[] dbNodes = OPatchEnv.getDBNodes();

        StringBuffer sidValue = new StringBuffer();
        // dbNodes is read at the same index as sidArray and is never null-checked here, so it
        // needs a non-null entry for each SID. A blank node name stands for the local machine.
        for (int sidCount = 0; sidCount < sidArray.length; sidCount++) {
            String localNode = OPatchEnv.getLocalNode();
            /* select only that SID for which node name is mentioned and is equal to current node.
            Or those SIDs for which node name is not mentioned and indended local node is local node i.e. current machine.
            */
            if (dbNodes[sidCount].equals(nodeName)) {
                sidValue.append(sidArray[sidCount]);
                sidValue.append(",");
            } else if (dbNodes[sidCount].equals("") && nodeName.equals(localNode)) {
                sidValue.append(sidArray[sidCount]);
                sidValue.append(",");
            }
        }

        // Drops the single trailing comma left by the loop. For example, SIDs orcl1 and orcl2
        // build "orcl1,orcl2," and end as "orcl1,orcl2".
        if (sidValue.toString().endsWith(","))
        {
            String temp = sidValue.toString().substring(0, sidValue.toString().length() - 1);
            sidValue = new StringBuffer(temp);
        }

        String sidKey = "";
        buff = new StringBuffer(patchID);
        buff.append("_ONLINE_SID");
        sidKey = buff.toString();

        String oldSids = ((String) oldOnlineProp.getProperty(sidKey.toString()));
        if (oldSids == null) {
            oldSids = "";
        }

        // Newly selected SIDs go before the ones already recorded, with no de-duplication. For
        // example, new "orcl1" and old "orcl1,orcl3" give "orcl1,orcl1,orcl3".
        if (!oldSids.equals(""))
        {
            sidValue.append(",");
            sidValue.append(oldSids);
        }

        // newOnlineProp is the same object as oldOnlineProp, so every change below is made on the
        // loaded properties themselves.
        newOnlineProp = oldOnlineProp;

        //Append the patch ID to the existing comma separated list unless it is already there.
        if (patchIDs != null && !patchIDs.equals("") && !(patchIDs.equals("unknown"))) {
            String existingIDs = patchIDs;

            buff = new StringBuffer(existingIDs);
            String pattern1 = "," + patchID + ",";
            String pattern2 = "," + patchID;
            String pattern3 = patchID + ",";
            String pattern4 = patchID;
            boolean addPatchID = true;

            //If existing value does not contain at least one comma,
            //then it is a 1 length comma separated list: hence simple checks.
            if (existingIDs.indexOf(",") != -1)
            {
                //If existingPatchIDs length is greater than 1
                //then search for the patch in the comma separated list.
                addPatchID = (existingIDs.indexOf(pattern1) == -1
                        && existingIDs.indexOf(pattern2) == -1
                        && existingIDs.indexOf(pattern3) == -1);
            }
            else
            {
                addPatchID = (existingIDs.indexOf(pattern4) == -1);
            }

            // The new ID goes at the end, so the list keeps application order. For example,
            // "101,102" plus 103 gives "101,102,103".
            if (addPatchID) {
                buff.append(",");
                buff.append(patchID);
            }
            newOnlineProp.setProperty("PATCH_ID", buff.toString());
        } else {
            newOnlineProp.setProperty("PATCH_ID", (String) patchID);
        }

        // The SID key is written even when no SID matched this node, which leaves an empty value.
        newOnlineProp.setProperty(sidKey, (String) sidValue.toString());

        String onlinePropertyFilePath = OPatchEnv.getOnlinePropertyFilePath(oracleHomePath);
        File f = new File(onlinePropertyFilePath);
        // The file is never created here. If it is gone by now, the merged values are silently not
        // saved.
        if (!f.exists())
        {
            return;
        }
        try
        {
            FileOutputStream fout = new FileOutputStream(onlinePropertyFilePath);
            newOnlineProp.store(fout, null);
            fout.close();
        }
        catch (Exception e)
        {
            OLogger.printStackTrace(e);
            buff = new StringBuffer("Unable to commit changes to the online patch properties file ");
            buff.append("for the node \"" + nodeName + "\"");
            buff.append("\nThe online patch properties file is located at \"" + onlinePropertyFilePath + "\"");
            buff.append("\nPlease see log file for details.");

            OLogger.warn("OUI-67124", new Object[]{buff.toString()});
        }
    }

    /**
     * For each online patch, removes this node's SIDs from its "<patchID>_ONLINE_SID" entry. A
     * null po array does nothing, and patches with no recorded SIDs are logged and skipped.
     */
    public static void removeOnlineRollbackSids(Properties oldOnlineProp, PatchObject[] po, String nodeName, String oracleHomePath)
    {
        StringBuffer buff = new StringBuffer();
        for (int i = 0; po != null && i < po.length; i++)
        {
            if (po[i].isOnlinePatch() && oldOnlineProp != null)
            {
                //this is an online patch. Get the online aplied SIDs from node property.
                StringBuffer sidKey = new StringBuffer(po[i].getPatchID());
                sidKey.append("_ONLINE_SID");
                String sidValues = oldOnlineProp.getProperty(sidKey.toString());
                if (sidValues == null || sidValues.equals(""))
                {
                    buff = new StringBuffer("Not able to remove SIDs from online patch properties file ");
                    buff.append("for node " + nodeName);
                    OLogger.printlnOnLog(OLogger.INFO, buff.toString());
                    continue;
                }

                ArrayList appliedSet = new ArrayList(); //Represents the applied set of sids
                StringTokenizer strTok = new StringTokenizer(sidValues, ",");
                while (strTok.hasMoreTokens())
                {
                    String temp = strTok.nextToken();
                    appliedSet.add(temp);
                }

                //Now compare this set with the set of sids for this node supplied by the user.
                ArrayList rollbackSet = new ArrayList();
                String[] dbSids = OPatchEnv.getDBSIDs();
                String[] dbNodes = OPatchEnv.getDBNodes();
                String localNode = OPatchEnv.getLocalNode();
                for (int j = 0; dbSids != null && j < dbSids.length; j++)
                {
                    // Null node entries are skipped. A blank node counts only when nodeName is the
                    // local node.
                    if (dbNodes[j] != null)
                    {
                        if (dbNodes[j].equals(nodeName))
                        {
                            rollbackSet.add(dbSids[j]);
                        }
                        else if (dbNodes[j].equals("") && localNode.equals(nodeName))
                        {
                            rollbackSet.add(dbSids[j]);
                        }
                    }
                }

                // With no SIDs for this node, the recorded entry is left untouched.
                if (rollbackSet.size() == 0)
                {
                    //Nothing to remove for this node.
                    continue;
                }

                // Removes every occurrence of each SID being rolled back. For example,
                // "orcl1,orcl2,orcl3" minus orcl2 stores "orcl1,orcl3".
                appliedSet.removeAll(rollbackSet);

                StringBuffer newSids = new StringBuffer("");
                for (int j = 0; j < appliedSet.size(); j++) {
                    newSids.append((String) appliedSet.get(j));
                    if (j != (appliedSet.size() - 1)) {
                        newSids.append(",");
                    }
                }
                //Store the remaining applied sids for the node.
                oldOnlineProp.setProperty(sidKey.toString(), newSids.toString());
                // The whole property set is rewritten once for each online patch processed.
                OPatchSessionHelper.setOnlinePropertyToFile(oracleHomePath, oldOnlineProp, nodeName);

            }
            else if (oldOnlineProp == null)
            {
                buff = new StringBuffer("Got online patch property as NULL for the node " + nodeName);
                OLogger.printlnOnLog(OLogger.INFO, buff.toString());
                continue;
            }
        }
    }

    /**
     * Stores p into the patch's SQL property file. A SID list already on file survives unless p
     * asks for RUNSQL.
     */
    public static void setSqlPropertyToFile(Properties p, String oracleHomePath, String cookedPatchID)
    {
        String sqlPropertyFilePath = OPatchEnv.getSqlPropertyFilePath(oracleHomePath, cookedPatchID);
        Properties presentProp = getSqlPropertyFromFile(oracleHomePath, cookedPatchID);
        String sid = "";
        if (presentProp != null) {
            sid = presentProp.getProperty("SID");
        }

        if (sid != null && !sid.equals("")) {
            String futureRunSql = p.getProperty("RUNSQL");
            // Boolean.valueOf gives true only for "true" in any letter case. An absent or other
            // RUNSQL therefore keeps the SID already on file.
            boolean isFutureRunSql = Boolean.valueOf(futureRunSql).booleanValue();
            if (!isFutureRunSql) {
                // This changes the caller's Properties object before it is stored.
                p.setProperty("SID", sid);
            }
        }

        File f = new File(sqlPropertyFilePath);
        // The SQL property file must already exist, because it is never created here.
        if (!f.exists())
        {
            return;
        }
        try
        {
            FileOutputStream fout = new FileOutputStream(sqlPropertyFilePath);
            p.store(fout, null);
            fout.close();
        }
        catch (Exception e)
        {
            OLogger.printStackTrace(e);
        }
    }

    /**
     * Removes the local node's SIDs from the SID list of the SQL property file. A missing or
     * unreadable file means nothing is done.
     */
    public static void removeSidFromSqlPropertyFile(String oracleHomePath, String cookedPatchID)
    {
        Properties presentProp = getSqlPropertyFromFile(oracleHomePath, cookedPatchID);
        String sid = "";
        if (presentProp != null) {
            sid = presentProp.getProperty("SID");
        } else {
            return;
        }

        String[] dbSids = OPatchEnv.getDBSIDs();
        String[] dbNodes = OPatchEnv.getDBNodes();
        String localNode = OPatchEnv.getLocalNode();

        ArrayList rollbackSet = new ArrayList();
        for (int j = 0; dbSids != null && j < dbSids.length; j++) {
            // dbNodes must hold a non-null entry for each SID. Both local and blank node entries
            // are rolled back.
            if (dbNodes[j].equals(localNode) || dbNodes[j].equals("")) {
                rollbackSet.add(dbSids[j]);
            }
        }

        ArrayList appliedSet = new ArrayList();
        if (sid != null && !sid.equals("")) {
            StringTokenizer strTok = new StringTokenizer(sid, ",");
            while (strTok.hasMoreTokens()) {
                String temp = strTok.nextToken();
                appliedSet.add(temp);
            }
        }

        // Nothing is written when no SID belongs to this node.
        if (rollbackSet.size() == 0) {
            return;
        }

        appliedSet.removeAll(rollbackSet);
        StringBuffer newSids = new StringBuffer("");
        for (int j = 0; j < appliedSet.size(); j++) {
            newSids.append((String) appliedSet.get(j));
            if (j != (appliedSet.size() - 1)) {
                newSids.append(",");
            }
        }

        presentProp.setProperty("SID", newSids.toString());

        String sqlPropertyFilePath = OPatchEnv.getSqlPropertyFilePath(oracleHomePath, cookedPatchID);

        File f = new File(sqlPropertyFilePath);
        if (!f.exists()) {
            return;
        }
        try {
            FileOutputStream fout = new FileOutputStream(sqlPropertyFilePath);
            presentProp.store(fout, null);
            fout.close();
        } catch (Exception e) {
            OLogger.printStackTrace(e);
        }
    }

    /**
     * Runs the script on each local instance, but only when SQL running is enabled and
     * Rules.SystemWrite_continue() allows it.
     */
    public static void runSqlScript(String sqlFilePath, boolean sqlMigrate) throws RuntimeException
    {
        StringBuffer buff = new StringBuffer("OPatchSessionHelper::runSqlScript()");
        OLogger.debug(buff);
        if (!OPatchEnv.isRunSql())
        {
            return;
        }

        if (Rules.SystemWrite_continue())
        {
            String[] dbSids = OPatchEnv.getDBSIDs();
            String[] dbUsers = OPatchEnv.getDBUsers();
            String[] dbPasswds = OPatchEnv.getDBPasswds();
            String[] dbNodes = OPatchEnv.getDBNodes();
            // A missing or empty SID list is an error rather than a silent no-op.
            if (dbSids == null || dbSids.length < 1)
            {
                RuntimeException re = new RuntimeException("Custom sql script execution : Database SIDs are not provided.");
                throw re;
            }

            String localNode = OPatchEnv.getLocalNode();
            for (int sidIter = 0; sidIter < dbSids.length; sidIter++)
            {
                // Only instances on this node, or with no node given, are started and run. dbUsers
                // and dbPasswds are read at the same index as dbSids.
                if (dbNodes[sidIter] == null || dbNodes[sidIter].equals("") || dbNodes[sidIter].equals(localNode))
                {
                    SystemCall.ExecReturn ret = null;
                    String oracleHomePath = OPatchEnv.getOracleHome();
                    try
                    {
                        // The instance is started before the script runs. The first failure ends
                        // the loop, and instances already run stay as they are.
                        if (!SQLUtilities.startupDB(oracleHomePath, OPatchEnv.isSqlMigrate(), dbUsers[sidIter], dbPasswds[sidIter], dbSids[sidIter]))
                        {
                            RuntimeException re = new RuntimeException("Unable to startup the DB \"" + dbSids[sidIter] + "\"");
                            throw re;
                        }
                        ret = SQLUtilities.runSqlScript(oracleHomePath, sqlFilePath, dbUsers[sidIter], dbPasswds[sidIter], dbSids[sidIter]);
                    }
                    catch (Exception e)
                    {
                        buff = new StringBuffer(e.getMessage());
                        OLogger.debug(buff);
                        buff.append("\n");
                        buff.append("Failed to execute the sql script \"" + sqlFilePath + "\"" + " on db instance \"" + dbSids[sidIter] + "\"");
                        throw new RuntimeException(buff.toString(), e);
                    }
                }
            }
        }
    }

    public static PlatformXMLSA constructPlatformXML(int platformID, String oracleHomePath) throws RuntimeException {
        String platformXMLLocation = "";
        PlatformXMLSA platformInfo = null;

        // Zero is rejected as well as negative IDs.
        if (platformID <= 0)
        {
            throw new RuntimeException("Platform Id Value given as input is negative");
        }

        //Determine the location of the platform.xml.
        platformXMLLocation = OPatchEnv.getPlatformXMLLocation(oracleHomePath);

        // Create the PlatformXMLSA object that represents the OPatch's platform.xml file.
        try
        {
            platformInfo = new PlatformXMLSA(platformID, platformXMLLocation);
        }
        catch (RuntimeException e)
        {
            OLogger.printStackTrace(e);
            throw e;
        }

        return platformInfo;
    }

    /**
     * Output encoding follows the JVM's file.encoding. If that property is unset, the transformer
     * keeps its own default, and a null transformer is ignored.
     */
    public static void setFileEncodingValue(Transformer trans, String inFilePath) {
        if (trans == null) {
            return;
        }
        String defaultEncodingName = System.getProperty("file.encoding");
        if (defaultEncodingName == null || defaultEncodingName.equals("")) {
            OLogger.printlnOnLog(OLogger.INFO, "Failed to get Encoding Value from machine before writing " + inFilePath);
        } else {
            OLogger.printlnOnLog(OLogger.INFO, "Registered Encoding value is : " + defaultEncodingName + " for the " + "file " + inFilePath);
            trans.setOutputProperty(OutputKeys.ENCODING, defaultEncodingName);
        }
    }
}
