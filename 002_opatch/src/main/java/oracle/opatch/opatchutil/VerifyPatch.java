/*
 * Checks a patch's files against a home by loading the home's inventory and the patch from its
 * location. It then gathers the components to check, sorts their actions by kind into separate
 * lists, and passes those lists to one shared verifier whose boolean is the result. On failure a
 * message is also printed for the user.
 */
package oracle.opatch.opatchutil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;

import oracle.opatch.ArchiveAction;
import oracle.opatch.CopyAction;
import oracle.opatch.GenericInventory;
import oracle.opatch.JarAction;
import oracle.opatch.MakeAction;
import oracle.opatch.OPatchSessionHelper;
import oracle.opatch.PatchComponent;
import oracle.opatch.PatchComponentHigherVersionFound;
import oracle.opatch.PatchComponentMissing;
import oracle.opatch.PatchObject;
import oracle.opatch.UtilSession;
import oracle.opatch.Verifiable;
import oracle.opatch.opatchlogger.OLogger;

/**
 * util verify: checks that the files of a patch are in the home as the patch put them.
 */
public class VerifyPatch {

    /**
     * Verifies the actions of the required components of the patch, and of its optional
     * components that the home has, against the home.
     *
     * @return true when every file of the patch is in place
     */
    protected static boolean verify(String oracleHomePath, String patchLocation) throws IOException {
        StringBuffer buff = new StringBuffer("VerifyPatch::verify() patch \"");
        buff.append(patchLocation).append("\" on \"").append(oracleHomePath).append("\"");
        OLogger.debug(buff);

        GenericInventory genericInventory;
        PatchObject po;
        // Any failure while loading the inventory or the patch, checked or unchecked, is rethrown
        // as a RuntimeException that keeps the original message and stack trace, so callers never
        // see an IOException from this step.
        try {
            genericInventory = UtilSession.getGenericInventory(oracleHomePath);
            po = new PatchObject(patchLocation);
        } catch (Throwable t) {
            RuntimeException re = new RuntimeException(t.getMessage());
            re.setStackTrace(t.getStackTrace());
            throw re;
        }

        ArrayList compsToVerify = new ArrayList();
        // The mini patch set flag of the patch inventory is passed to the presence check, and the
        // result is filtered in the loop below.
        PatchComponent[] presentOptComponents = genericInventory.haveComponents(
                po.getOptionalPatchComponents(), po.getPatchInventory().isMiniPatchSet());
        for (int i = 0; i < presentOptComponents.length; i++) {
            Object obj = presentOptComponents[i];
            // missing optional components, or ones of a higher version, are not verified
            if (!(obj instanceof PatchComponentMissing)
                    && !(obj instanceof PatchComponentHigherVersionFound)) {
                compsToVerify.add(obj);
            }
        }
        // Required components are added with no presence check, so they are always handed to the
        // verifier, whether or not the inventory has them.
        PatchComponent[] pcs = po.getRequiredPatchComponents();
        for (int i = 0; i < pcs.length; i++) {
            compsToVerify.add(pcs[i]);
        }

        ArrayList copyActionToVerify = new ArrayList();
        ArrayList jarActionToVerify = new ArrayList();
        ArrayList arActionToVerify = new ArrayList();
        ArrayList pluginActionToVerify = new ArrayList();
        ArrayList makeActionToVerify = new ArrayList();
        for (int i = 0; i < compsToVerify.size(); i++) {
            PatchComponent pc = (PatchComponent) compsToVerify.get(i);
            LinkedList cList = pc.getCopyList();
            LinkedList jList = pc.getJarList();
            LinkedList aList = pc.getArchiveList();
            LinkedList mList = pc.getMakeList();
            LinkedList pList = pc.getPluginList();
            // The casts rely on each list holding only its own kind of action; any other element
            // would throw ClassCastException here. Plugin actions are filtered with instanceof
            // instead, so plugins that are not Verifiable are skipped without notice.
            for (int j = 0; j < cList.size(); j++) {
                copyActionToVerify.add((CopyAction) cList.get(j));
            }
            for (int j = 0; j < jList.size(); j++) {
                jarActionToVerify.add((JarAction) jList.get(j));
            }
            for (int j = 0; j < aList.size(); j++) {
                arActionToVerify.add((ArchiveAction) aList.get(j));
            }
            for (int j = 0; j < pList.size(); j++) {
                if (pList.get(j) instanceof Verifiable) {
                    pluginActionToVerify.add(pList.get(j));
                }
            }
            for (int j = 0; j < mList.size(); j++) {
                makeActionToVerify.add((MakeAction) mList.get(j));
            }
        }

        // The actions of all components are merged into one list per kind before this single call,
        // so the result tells whether everything passed, not which component failed.
        boolean ok = OPatchSessionHelper.verifyPatchAction(oracleHomePath, patchLocation,
                copyActionToVerify, jarActionToVerify, arActionToVerify,
                pluginActionToVerify, makeActionToVerify, genericInventory);
        // The printed message names only the home and the patch ID; the failing files appear only
        // in the log.
        if (!ok) {
            buff = new StringBuffer("Files check failed: Some files under ORACLE_HOME \"");
            buff.append(oracleHomePath);
            buff.append("\" are not patched by patch ");
            buff.append(po.getPatchID());
            buff.append(". Please see log file for details.");
            OLogger.println(buff.toString());
        }
        return ok;
    }
}
