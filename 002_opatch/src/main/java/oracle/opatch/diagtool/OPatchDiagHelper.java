package oracle.opatch.diagtool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import oracle.opatch.ChecksumEntity;
import oracle.opatch.CopyAction;
import oracle.opatch.GenericInventory;
import oracle.opatch.OPatchSession;
import oracle.opatch.OPatchSessionHelper;
import oracle.opatch.OneOffEntry;
import oracle.opatch.PatchAction;
import oracle.opatch.opatchlogger.OLogger;

/**
 * OPatchDiagHelper is a utility class to check file checksum and
 * manage logging purpose
 * 
 */
public class OPatchDiagHelper { 

    /**
     * List down all level of logging for opatchdiag command
     */
    public enum LEVEL {
        /**
         * Standard logging level for all correct events
         */
        FINE,
        /**
         * Value used when a warning can have an impact on behaviour
         */
        WARNING,
        /**
         * Value used when a command has been failed
         */
        ERROR
    };
    
    /**
     * To indicate current logging level
     */
    public static LEVEL level = LEVEL.FINE;
    
    /**
     * EXIT_CODE when a warning happens in opatchdiag command
     */
    private final static int WARNING_CODE = 205;
    
    /**
     * EXIT_CODE when an error happens in opatchdiag command
     */
    private final static int ERROR_CODE   = 1;
    /**
     * 
     * Undefined checksum value
     */
    private final static String UNDEFINED_CHECKSUM = "-1";
    /**
     * To save all warning messages
     */
    public static ArrayList<String> warningList = new ArrayList<String>();
    /**
     * To compute checksum value for a given file by absolute path
     * It is helper function for diagtool
     * @param absoluteFileName
     * @throws RuntimeException
     * @return String "Checksum value"
     */
    public static String getChecksum(String absoluteFileName) throws RuntimeException {
        String checksum = UNDEFINED_CHECKSUM; 
        try {
            File f = new File(absoluteFileName);
            // A missing path or a directory yields "-1" rather than an error.
            boolean check = !f.exists() || (f.exists() && f.isDirectory());
            if (check) {
                // File does not exist or is a directory
                return UNDEFINED_CHECKSUM;
            }
            checksum = OPatchSessionHelper.computeChecksum(absoluteFileName);
        } catch (Exception e) {
            // Only the message is kept; the original exception is not attached as the cause.
            throw new RuntimeException(e.getMessage());
        }
        return checksum;
    }
    
    /**
     * @param msg
     */
    public static void diagPrint(String msg) {
        System.out.println(msg);
    }
    
    /**
     * Interface to print diag warning message
     * @param msg
     */
    public static void diagWarn(String msg) {
        logres(LEVEL.WARNING, msg);
    }
    
    /**
     * Interface to print diag error message
     * @param msg
     */
    public static void diagError(String msg) {
        logres(LEVEL.ERROR, msg);
    }
    
    /**
     * Interface to print diag error message
     * @param key
     */
    public static void diagError(String key, Object[] objs) {
        logres(LEVEL.ERROR, key, objs);
    }
    
    /**
     * Interface to print diag warning message
     * @param key
     */
    public static void diagWarn(String key, Object[] objs) {
        logres(LEVEL.WARNING, key, objs);
    }
    
    /**
     * Internal method to set logs
     * @param level
     * @param msg
     */
    private static void logres(LEVEL level, String msg) {
        // Warnings are queued in warningList and printed by OPatchDiag only at exit; errors go to
        // stderr at once.
        if (level == LEVEL.WARNING) {
            msg = "\nopatchdiag Warning : " + msg;
            warningList.add(msg);
        } else if (level == LEVEL.ERROR) {
            System.err.println(msg);
        }
        // The exit code changes only when this message's level is above the previous message's.
        // level is then set to this message's level, so it tracks the latest level, not the
        // highest. For example, WARNING then ERROR sets 1, while ERROR then WARNING leaves 1.
        if (level.ordinal() > OPatchDiagHelper.level.ordinal())
            switch (level) {
            case WARNING:
                OPatchDiagEnv.setExitCode(WARNING_CODE);
                break;
            case ERROR:
                OPatchDiagEnv.setExitCode(ERROR_CODE);
                break;      
            }
        OPatchDiagHelper.level = level;
    }
    
    /**
     * Internal method to set logs
     * To convert OPatch message key to OPatchDiag message key
     * @param level
     * @param msg
     */
    private static void logres(LEVEL level, String key, Object[] objs) {
        String msg = OLogger.getString(key, objs);
        // Every occurrence of "OPatch" in the text is replaced, not only the first.
        msg = msg.replace("OPatch", "opatchdiag");
        
        if (level == LEVEL.WARNING) {
            msg = "\nopatchdiag Warning : " + msg;
            warningList.add(msg);
        } else if (level == LEVEL.ERROR) {
            System.err.println(msg);
        }
        
        // Set the exit value, if the message key start with "OUI-67"
        String strP = key;
        int opatchExitCode = 0;
        // The exit code comes from the key's number: "OUI-67014" gives substring "67014" and code
        // 14, and "OUI-67073" gives 73. Keys not starting with "OUI-67" leave the exit code
        // unchanged. A warning with an "OUI-67" key uses the key's number instead of 205.
        if (key != null && key.startsWith("OUI-67") && key.length() >= 9) {
            strP = key.substring(4, 9);
            try {
                // A non-numeric five-character part leaves the code at 0, which is still applied
                // below.
                int i = Integer.parseInt(strP);
                if (i > 67000) opatchExitCode = (i - 67000);
            } catch (Throwable t) {
                // Ignore any exception
            }
            
            if (level.ordinal() > OPatchDiagHelper.level.ordinal()) {
                OPatchDiagEnv.setExitCode(opatchExitCode);
            }
        }
        OPatchDiagHelper.level = level;
    }
    
    /**
     * to display help message
     */
    public static void displayHelp()
    {   
        String helpfile = "opatchdaig_help.txt";
        StringBuffer helpMsg = new StringBuffer();
        try {
            // The name has no leading slash, so it resolves inside this class's package. A missing
            // resource yields null, the reader fails, and OUI-67108 is printed instead.
            InputStream is = OPatchDiagHelper.class.getResourceAsStream(helpfile);  
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = br.readLine()) != null) {
                helpMsg.append(line);
                helpMsg.append("\n");
            }
            // The text is printed only once it has been fully read; a failure while reading prints
            // only the OUI-67108 message.
            diagPrint(helpMsg.toString());
            br.close();
            is.close();
        } catch (Exception e) {
            String msg = OLogger.getString("OUI-67108", new Object[]{helpfile});
            diagPrint(msg);
        }
    }
    
    /**
     * To get all copy action checksums on OH
     * @param oracleHomePath - ORACLE_HOME value
     * @return HashMap<String, HashSet<DiagChecksumComparision>>
     * @throws RuntimeException
     */
    public static HashMap<String, HashSet<DiagChecksumComparision>> getChecksumsList(String oracleHomePath) throws RuntimeException
    { 
        GenericInventory inventory = null;
        try {
            // Any failure creating or loading the inventory surfaces as one RuntimeException with
            // the cause attached.
            inventory = GenericInventory.createInstance(oracleHomePath, "", OPatchSession.LSINVENTORY);
            inventory.load();
        } catch (Throwable e) {
            throw new RuntimeException("Cannot access inventory of the Oracle Home..", e);
        } 
        OneOffEntry[] actives = inventory.getInstalledPatches();
        OneOffEntry[] inactive = inventory.getInactivePatches();
        if (actives == null || inactive == null) {
            throw new RuntimeException("Can't get valid installed patches.");
        }
        // Merge active patches and inactive patches
        OneOffEntry[] oneoffs = new OneOffEntry[actives.length + inactive.length];
        System.arraycopy(actives, 0, oneoffs, 0, actives.length);
        System.arraycopy(inactive, 0, oneoffs, actives.length, inactive.length);
        // Sorted with OneOffEntry's natural ordering; the same order drives both loops below.
        Arrays.sort(oneoffs);
        HashMap actionsMap = new HashMap();
        // Walking backwards means that when several patches hold equal CopyAction keys, the entry
        // from the patch earliest in sort order is put last and kept.
        for (int i = oneoffs.length - 1; i >= 0; i--) {
            PatchAction[] actions = oneoffs[i].getPatchActions();
            for (int j = 0; j < actions.length; j++) {
                if (actions[j] instanceof CopyAction){
                    actionsMap.put(actions[j], oneoffs[i].getID());
                }
            }
        }
        HashMap<String, HashSet<DiagChecksumComparision>> allChecksums = new HashMap<String, HashSet<DiagChecksumComparision>>();
        for (int i = 0; i < oneoffs.length; i++) {
            String patchID = oneoffs[i].getID();
            ChecksumEntity[] checksums = oneoffs[i].getChecksumList();
            HashSet<DiagChecksumComparision> checksumArr = new HashSet<DiagChecksumComparision>();
            for (int j = 0; j < checksums.length; j++) {
                ChecksumEntity checksum = checksums[j];
                String filePath = checksum.getComputeFilePath();
                String checksumKey = "";
                File checksumFile = new File(filePath);
                try {
                    // On failure this falls back to the absolute path, and the action path below
                    // uses the same fallback, so both sides compare in matching form.
                    checksumKey = checksumFile.getCanonicalPath();
                } catch (IOException e) {
                    checksumKey = checksumFile.getAbsolutePath();
                }
                // The current checksum is computed here for every entry, even ones not kept below.
                DiagChecksumComparision compare = new DiagChecksumComparision(patchID,
                                                                              checksumKey,    // fully qualified path
                                                                              getChecksum(checksumKey),
                                                                              checksum.getChecksum());
                // Keep the entry only if it belongs to a copy action of this patch
                Iterator keys = actionsMap.keySet().iterator();
                // Each checksum entry is checked against every copy action, so the cost grows with
                // entries times actions.
                while (keys.hasNext()) {
                    CopyAction action = (CopyAction) keys.next();
                    String latestPatchID = (String)actionsMap.get(action);
                    File f = new File(action.getParentFilePath(oracleHomePath));
                    String path ="";
                    try {
                        path = f.getCanonicalPath();
                    } catch (IOException e) {
                        path = f.getAbsolutePath();
                    }
                    // An entry is kept only when its file is the target of a copy action that this
                    // same patch owns in actionsMap.
                    if (checksumKey.equals(path) && patchID.equals(latestPatchID)) {
                        checksumArr.add(compare);
                    }
                }
            }
            // Patches with no matching entry are left out of the map.
            if (checksumArr.size() > 0) {
                allChecksums.put(patchID, checksumArr);
            }
        }
        return allChecksums;
    }
    /**
     * Function to copy from source file to destination file
     * @param src
     * @param dst
     * @throws RuntimeException
     */
    public static void copy(File src, File dst) throws RuntimeException {
       try {
           // dst is created, or overwritten if it already exists.
           InputStream in = new FileInputStream(src);
           OutputStream out = new FileOutputStream(dst);
           // Transfer bytes from in to out
           byte[] buf = new byte[1024];
           int len;
           while ((len = in.read(buf)) > 0) {
               out.write(buf, 0, len);
           }
           in.close();
           out.close();
       } catch (Throwable e) {
           RuntimeException re = new RuntimeException(e.getMessage());
           // The original stack trace is kept on the new exception, though the exception itself is
           // not attached as the cause.
           re.setStackTrace(e.getStackTrace());
           throw re; 
       }
    }
    
    /**
     * Internal class DiagChecksumComparision use to compare content between
     * checksum value on file system compared to which saved at the time patch
     * is applied.
     */
    static class DiagChecksumComparision
        implements Comparable<DiagChecksumComparision>
    { 
        /**
         * Get patch ID
         * @return String
         */
        public String getPatchID()
        {
            return patchID;
        }

        /**
         * Set patch ID
         * @param patchID
         */
        public void setPatchID(String patchID)
        {
            this.patchID = patchID;
        }
        private String filePath;
        private String currentChecksum;
        private String installedChecksum;
        private String patchID;

        /**
         * @param patchID
         * @param filePath
         * @param currentChecksum
         * @param installedChecksum
         */
        public DiagChecksumComparision(String patchID, String filePath, String currentChecksum, String installedChecksum)
        { 
            this.filePath = filePath;
            this.currentChecksum = currentChecksum;
            this.installedChecksum = installedChecksum;
            this.patchID = patchID;
        } 

        /**
         * @return String "The full path of the file on ORACLE_HOME"
         */
        public String getFilePath()
        {
            return filePath;
        } 

        /**
         * @return String " Current checksum value for the file on ORACLE_HOME"
         */
        public String getCurrentChecksum()
        {
            return currentChecksum;
        } 

        /**
         * @return - String
         */
        public String getInstalledChecksum()
        {
            return installedChecksum;
        } 

        /**
         * Interface to retrieve compare result
         * @return - boolean
         */
        public boolean isDiff()
        {
            // Plain string comparison, so a missing file ("-1") differs from any stored checksum
            // other than "-1".
            return !currentChecksum.equals(installedChecksum);
        } 

        public boolean equals(Object compare)
        {
            // Equality uses only the file path, so in a patch's HashSet a second entry for the
            // same file is dropped and the first is kept.
            if (compare instanceof DiagChecksumComparision) {
                String myFilePath = getFilePath();
                DiagChecksumComparision other = (DiagChecksumComparision)compare;
                String otherFilePath = other.getFilePath();
                return myFilePath.equals(otherFilePath);
            } 
            return false;
        } 

        public int hashCode()
        {
            // Built from filePath alone to stay consistent with equals.
            int result = 17;
            result = 37 * result + filePath.hashCode();
            return result;
        }

        /**
         * Interface to compare between 2 checksums on ORACLE_HOME
         * @param compare
         * @return int - " -1 : this compare has a difference and the other has none,
         *                    1: the other compare has a difference and this has none,
         *                    0: both have the same difference state"
         */
        public int compareTo(DiagChecksumComparision compare)
        { 
            // Ranks only by difference state, with differing entries first; entries for different
            // files can therefore compare as 0.
            boolean different = isDiff();
            boolean isDiffForOther = compare.isDiff();
            
            // Equal difference states, e.g. both unchanged, give 0.
            if(!(different ^ isDiffForOther)) return 0;
            if(different && !isDiffForOther) return -1;
            return 1;
        } 
    } 
}
