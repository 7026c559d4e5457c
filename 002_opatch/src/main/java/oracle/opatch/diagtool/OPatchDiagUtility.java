package oracle.opatch.diagtool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * The commands of opatchdiag. OPatchDiag calls every public method whose name is the command,
 * with the home path as the only argument.
 */
public class OPatchDiagUtility {

    public OPatchDiagUtility() {
    }

    /**
     * Lists, per installed patch, the files it put into the home, each as unchanged or changed
     * against the checksum recorded when the patch was installed, and warns about each changed
     * file (exit code 205).
     */
    public void scanoh(String oracleHomePath) {
        OPatchDiagHelper.diagPrint("Scanning the files of the installed patches in " + oracleHomePath + "\n");
        HashMap<String, HashSet<OPatchDiagHelper.DiagChecksumComparision>> allChecksums =
            OPatchDiagHelper.getChecksumsList(oracleHomePath);
        // An empty map returns early, so no "0 changed" summary is printed.
        if (allChecksums.size() == 0) {
            OPatchDiagHelper.diagPrint("No installed patch has recorded checksums of its files.");
            return;
        }
        // Sorted so that patches print in the same order whatever the HashMap order is.
        ArrayList<String> patchIDs = new ArrayList<String>(allChecksums.keySet());
        Collections.sort(patchIDs);
        int changed = 0;
        Iterator<String> ids = patchIDs.iterator();
        while (ids.hasNext()) {
            String patchID = ids.next();
            // Copied into a list because the HashSet has no order.
            ArrayList<OPatchDiagHelper.DiagChecksumComparision> entries =
                new ArrayList<OPatchDiagHelper.DiagChecksumComparision>(allChecksums.get(patchID));
            // by path first; the stable sort then puts the changed files first
            Collections.sort(entries, new Comparator<OPatchDiagHelper.DiagChecksumComparision>() {
                public int compare(OPatchDiagHelper.DiagChecksumComparision a,
                                   OPatchDiagHelper.DiagChecksumComparision b) {
                    return a.getFilePath().compareTo(b.getFilePath());
                }
            });
            // Collections.sort is stable, so entries that compare equal here keep the path order
            // from the first sort.
            Collections.sort(entries);
            OPatchDiagHelper.diagPrint("Patch " + patchID + ":");
            for (int i = 0; i < entries.size(); i++) {
                OPatchDiagHelper.DiagChecksumComparision entry = entries.get(i);
                if (entry.isDiff()) {
                    // Counts across all patches, not per patch.
                    changed++;
                    OPatchDiagHelper.diagPrint("   Changed:   " + entry.getFilePath());
                    OPatchDiagHelper.diagWarn("The file \"" + entry.getFilePath() + "\" of patch " + patchID
                                              + " was changed after the patch was applied.");
                } else {
                    OPatchDiagHelper.diagPrint("   Unchanged: " + entry.getFilePath());
                }
            }
        }
        OPatchDiagHelper.diagPrint("\n" + changed + " changed file(s).");
    }

    /**
     * Copies the files named in the copy list (OPatchDiagEnv.getCopyList()). Each line of the
     * list holds a source and a destination separated by white space; a relative path is taken
     * from the home. Empty lines and lines starting with '#' are skipped.
     */
    public void copy(String oracleHomePath) {
        String copyList = OPatchDiagEnv.getCopyList();
        ArrayList<String[]> pairs = new ArrayList<String[]>();
        try {
            // The whole list is read before any copy, so a malformed line stops the command before
            // any file is copied.
            BufferedReader br = new BufferedReader(new FileReader(copyList));
            String line;
            while ((line = br.readLine()) != null) {
                line = line.trim();
                // The line is trimmed first, so an indented '#' line is skipped too.
                if (line.equals("") || line.startsWith("#")) {
                    continue;
                }
                // A path cannot contain white space. Such a line gives more than two fields and is
                // rejected.
                String[] pair = line.split("\\s+");
                if (pair.length != 2) {
                    // The reader is closed here because the catch below handles only IOException.
                    br.close();
                    throw new RuntimeException("The line \"" + line + "\" of the copy list " + copyList
                                               + " is not a source and a destination.");
                }
                pairs.add(pair);
            }
            br.close();
        } catch (IOException e) {
            throw new RuntimeException("Cannot read the copy list " + copyList + ": " + e.getMessage());
        }
        for (int i = 0; i < pairs.size(); i++) {
            // Relative paths are resolved against the home, not the working directory.
            File src = homeFile(oracleHomePath, pairs.get(i)[0]);
            File dst = homeFile(oracleHomePath, pairs.get(i)[1]);
            OPatchDiagHelper.diagPrint("Copying " + src.getPath() + " to " + dst.getPath());
            OPatchDiagHelper.copy(src, dst);
        }
        OPatchDiagHelper.diagPrint("\n" + pairs.size() + " file(s) copied.");
    }

    private static File homeFile(String oracleHomePath, String path) {
        File f = new File(path);
        // For example, home "/u01/oh" and "lib/a.jar" give "/u01/oh/lib/a.jar", while "/tmp/x"
        // stays as it is.
        return f.isAbsolute() ? f : new File(oracleHomePath, path);
    }
}
