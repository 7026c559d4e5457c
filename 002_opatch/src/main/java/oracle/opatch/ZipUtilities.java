/*
 * Extracts a zip archive into a target directory one entry at a time. Each entry is first checked
 * by isWithinDir against the target. Directories are then recreated and files overwritten. On
 * non-Windows systems, the per-entry permission value read by OPatchZipInputStream is applied to
 * each extracted entry. Any failure is logged and rethrown as a RuntimeException wrapping the
 * cause. The returned string is the name of the first entry.
 */
package oracle.opatch;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.zip.ZipEntry;

import oracle.opatch.opatchlogger.OLogger;

/**
 * Helper to extract zip files.
*/
public class ZipUtilities {
    
    /**
     * Size in bytes of both the copy buffer and the BufferedOutputStream buffer, so each read of
     * up to 2048 bytes is written in one call.
     */
    static final int BUFFER = 2048;
    
    /**
     * Extracts the given zip file into the given location. On non-Windows
     * platforms the stored permissions are applied to every extracted entry.
     * @param oneoffFileName absolute path to the file that needs to be unzipped
     * @param toDir location to where the unzip has to be done
     *@return name of the first entry in the archive
     *@throws RuntimeException if unable to unzip the given file.
    */
    public static String  unzip(String oneoffFileName, String toDir)
            throws RuntimeException{
        
        StringBuffer buff = new StringBuffer("ZipUtilities::unzip");
        OLogger.debug(buff);
        
        BufferedOutputStream dest = null;
        
        // topLevel flips to false after the first entry, so topLevelDir keeps only the first
        // entry's name, whether file or directory; an archive with no entries returns the empty
        // string.
        boolean topLevel = true;
        String topLevelDir = "";
        
        try{
            FileInputStream fis = new FileInputStream(oneoffFileName);
            OPatchZipInputStream zis = new OPatchZipInputStream(new BufferedInputStream(fis), oneoffFileName);
            
            HashMap  externalAttrInfo = zis.getPermissionInfo();
            ZipEntry entry = null;
            while ((entry = zis.getNextEntry()) != null) {
                
                OLogger.debug(new StringBuffer("Extracting : "+entry));
                
                String completePath = toDir + File.separator + entry.getName();
                
                // Runs before anything is created for the entry. Example: toDir /tmp/x with entry
                // ../y resolves to /tmp/y, which lacks the /tmp/x/ prefix, so an IOException is
                // thrown and surfaces as the RuntimeException below.
                if (!isWithinDir(new File(toDir + File.separator), new File(completePath))) {
                    throw new IOException("Entry is outside of the target directory: " + entry.getName());
                }
                
                // Permissions are looked up by exact entry name; a name missing from the map makes
                // get return null, toString then throws, and the whole unzip fails.
                int permissionInfo = (Integer.parseInt(externalAttrInfo.get(entry.getName()).toString()));
                
                if(topLevel)
                {
                    topLevel = false;
                    topLevelDir = entry.getName();
                }
                
                if(entry.isDirectory())
                {
                    File dir = new File(completePath);
                    
                    if (! dir.exists()) {
                        dir.mkdirs();
                    }
                    
                    if (!OPatchEnv.isWindows())
                        OUIReplacer.changePermission(completePath, permissionInfo);
                    
                    continue;
                }
                
                File file = new File(completePath);
                // An existing file is removed so the new content replaces it, and missing parents
                // are created because a file entry need not be preceded by its directory entry.
                if (file.exists() ) {
                    file.delete();
                }
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                
                int count;
                byte data[] = new byte[BUFFER];
                
                FileOutputStream fos = new FileOutputStream(completePath);
                dest = new BufferedOutputStream(fos, BUFFER);
                
                while ((count = zis.read(data, 0, BUFFER)) != -1) {
                    dest.write(data, 0, count);
                }
                dest.flush();
                dest.close();
                
                if (!OPatchEnv.isWindows())
                    OUIReplacer.changePermission(completePath, permissionInfo);
            }
            zis.close();
        } catch (Exception oe) {
            
            buff = new StringBuffer("Failed to unzip the given file : ");
            buff.append(oneoffFileName);
            OLogger.debug(buff);
            // Every failure, including the boundary check above, reaches callers as one unchecked
            // exception with the cause attached.
            RuntimeException re = new RuntimeException("Unzip failied",oe);
            throw re;
        }
        return topLevelDir;
    }
    
    private static boolean isWithinDir(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (targetPath.equals(basePath)) {
            return true;
        }
        // The separator is appended so a sibling sharing a name prefix is rejected: with base
        // /a/b, the path /a/bc fails the /a/b/ prefix test while /a/b/c passes; canonical paths
        // have already resolved '..' and links.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.startsWith(prefix);
    }
}
