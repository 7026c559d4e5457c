package oracle.opatch;

import java.util.ArrayList;

import oracle.opatch.opatchprereq.ConflictMatrixOutput;

// UNWRITTEN: napply and nrollback, and composite patches
/**
 * Composite patches: a patch whose etc/config/composite.xml names its constituent
 * patches in order and which of them is active.
 */
public class CompositePatchObject {

    public static String getCompositeFilePath(String patchLocation) {
        return PatchObject.getCompositeFilePath(patchLocation);
    }

    /** etc/config/composite.xml of the installed patch in the home's inventory. */
    public static String getCompositeFilePathFromOH(String oracleHomePath, String patchID) {
        return getCompositeFilePath(OPatchEnv.getPatchFilemapInfoLoc(oracleHomePath, patchID));
    }

    /** A location without composite.xml is not composite: its composite.xml path is returned. */
    public static String validateComposite(String patchLocation) {
        String compositeXml = getCompositeFilePath(patchLocation);
        if (!new java.io.File(compositeXml).exists()) {
            return compositeXml;
        }
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static String[] getConstituentList(String compositeXmlLocation) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /** An installed patch without composite.xml is not composite: it has no active field. */
    public static String getActiveField(String oracleHomePath, String patchID) {
        if (!new java.io.File(getCompositeFilePathFromOH(oracleHomePath, patchID)).exists()) {
            return null;
        }
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /**
     * An installed patch without composite.xml is not composite and is its own active
     * constituent.
     */
    public static String getActiveConstituent(String oracleHomePath, String patchID) {
        if (!new java.io.File(getCompositeFilePathFromOH(oracleHomePath, patchID)).exists()) {
            return patchID;
        }
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static ArrayList getCompositeAutoRBOrder(String patchID, String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static String[] getConstituentsToRollback(String oracleHomePath, String patchID) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static String[] getConstituentsToNotRollback(String oracleHomePath, String patchID) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void subtractActiveXMLField(String oracleHomePath, String patchID) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static OneOffEntry[] getConstituentsInOrder(String baseDir, String oracleHomePath,
                                                       String sessionName) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static OneOffEntry[] GetNonIdenticalPatch(OneOffEntry[] patches, String oracleHomePath) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /** Nothing to check when no patch to roll back is composite. */
    public static void isCompositeAutoRollbackable(String patchID, OneOffEntry[] patchesToRollback,
                                                   String oracleHomePath) {
        if (!anyComposite(oracleHomePath, patchesToRollback)) {
            return;
        }
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /** Nothing to check when no patch to roll back and no patch not needed is composite. */
    public static void isCompositeAutoRollbackable(String patchID, OneOffEntry[] patchesToRollback,
                                                   OneOffEntry[] patchesNotNeeded,
                                                   String oracleHomePath) {
        if (!anyComposite(oracleHomePath, patchesToRollback)
            && !anyComposite(oracleHomePath, patchesNotNeeded)) {
            return;
        }
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /** Nothing to check when neither the patch to apply nor a patch to roll back is composite. */
    public static void isCompositeSubset(ConflictMatrixOutput conflictOutput,
                                         OneOffEntry[] patchesToRollback, OneOffEntry patchToApply,
                                         String oracleHomePath, String sessionName) {
        if (!patchToApply.getIsComposite() && !anyComposite(oracleHomePath, patchesToRollback)) {
            return;
        }
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /**
     * True when one of the patches is composite, or is installed with a composite.xml.
     */
    private static boolean anyComposite(String oracleHomePath, OneOffEntry[] patches) {
        for (int i = 0; patches != null && i < patches.length; i++) {
            if (patches[i].getIsComposite() || new java.io.File(
                    getCompositeFilePathFromOH(oracleHomePath, patches[i].getID())).exists()) {
                return true;
            }
        }
        return false;
    }
}
