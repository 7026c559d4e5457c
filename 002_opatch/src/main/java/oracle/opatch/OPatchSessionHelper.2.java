package oracle.opatch;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import oracle.opatch.opatchext.SecurePrompter;
import oracle.opatch.opatchlogger.OLogger;

/**
 * Helpers for a patch session: grouping archive and jar actions before they run, building the jar
 * action tree, setting up OCM, and collecting interview values.
 */
public class OPatchSessionHelper {

    /**
     * Groups archive actions that target the same relative archive path. The first unfiltered
     * action seen for a path, in component order, becomes the holder, and each later action for
     * that path is clubbed into it. The map is local, so the grouping survives only in the holder
     * actions.
     */
    public static void clubArchiveActions(PatchObject po,
                                          HashSet filteredPatchActions) {
        OLogger.debug(new StringBuffer("OPatchSessionHelper::clubArchiveActions() called"));
        HashMap archives = new HashMap();
        PatchComponent[] includedComponents = po.getIncludedPatchComponents();
        for (int i = 0; i < includedComponents.length; i++) {
            PatchComponent pc = includedComponents[i];
            PatchAction[] applicablePatchActions = po.getImmediatePatchActionsToExecuteForComponent(pc);
            for (int j = 0; j < applicablePatchActions.length; j++) {
                PatchAction p = applicablePatchActions[j];
                if (p instanceof ArchiveAction) {
                    ArchiveAction aa = (ArchiveAction) p;
                    String archive = aa.getRelativeArchivePath();
                    // Filtered actions are never clubbed, so an action that will not run cannot
                    // hide inside one that will.
                    if (!filteredPatchActions.contains(aa)) { //if filtered, do nothing
                        if (archives.containsKey(archive)) {
                            ((ArchiveAction) archives.get(archive)).club(aa);
                        } else {
                            archives.put(archive, aa);
                        }
                    }
                }
            }
        }
    }

    /**
     * Arrange all One Level Jar actions to club them later
     */
    public static void clubAllOneLevelJarActions(PatchObject po,
                                                 String oracleHomePath,
                                                 HashSet filteredPatchActions) {
        StringBuffer buff =
            new StringBuffer("OPatchSessionHelper::clubAllOneLevelJarActions() called");
        OLogger.debug(buff);

        PatchComponent[] includedComponents = po.getIncludedPatchComponents();
        PatchAction[] applicablePatchActions = new PatchAction[0];
        // In this loop we iterate and gather jar actions for later clubbing
        for (int i = 0, includedLen = includedComponents.length; i < includedLen;
                i++) {
            PatchComponent pc = includedComponents[i];
            applicablePatchActions =
                    po.getImmediatePatchActionsToExecuteForComponent(pc);
            for (int j = 0; j < applicablePatchActions.length; j++) {
                PatchAction p = applicablePatchActions[j];
                if (p instanceof JarAction) { //only jar actions
                    JarAction ja = (JarAction) p;
                    // Filtered and multi-level jar actions are kept out of the club lists.
                    // Multi-level jars reach the tree without clubbing.
                    if (!filteredPatchActions.contains(ja) &&
                        !ja.isMultiLevel()) {
                        // The key is the absolute jar location, for example home "/u01/oh", jar
                        // path "jlib" and name "a.jar" give "/u01/oh/jlib/a.jar" on Unix. Actions
                        // from different components that name the same jar therefore share one
                        // list.
                        StringBuffer key = new StringBuffer(oracleHomePath);
                        key.append(File.separator);
                        key.append(ja.getJarPath());
                        key.append(File.separator);
                        key.append(ja.getJarName());
                        String jarKey = key.toString();
                        // po.clubbedJars is not cleared here, so lists built by earlier calls on
                        // the same patch object keep growing.
                        if (po.clubbedJars.containsKey(jarKey)) {
                            ArrayList presentValue =
                                (ArrayList) po.clubbedJars.get(jarKey);
                            // An action already in the list, by equals, is not added again but is
                            // marked duplicate. The tree builders then skip it.
                            if (!presentValue.contains(ja)) {
                                presentValue.add(ja);
                            } else {
                                ja.setDuplicate(true);
                            }
                            po.clubbedJars.put(jarKey, presentValue);
                        } else {
                            ArrayList newValue = new ArrayList();
                            newValue.add(ja);
                            po.clubbedJars.put(jarKey, newValue);
                        }
                    }
                }
            }
        }
        //After clubbing let us just see what we have been able to achieve.
        Set jaSet = po.clubbedJars.keySet();
        Iterator itr = jaSet.iterator();
        // This report is only logged at FINE level and does not change the club lists.
        OLogger.log(OLogger.FINE,
                    "\nLet us see if we can club jar actions and patch.");
        while (itr.hasNext()) {
            String myKey = (String) itr.next();
            ArrayList listAct = (ArrayList) po.clubbedJars.get(myKey);
            OLogger.log(OLogger.FINE, "Jar Path -> " + myKey);
            OLogger.log(OLogger.FINE,
                        "--- Clubbed Actions for this Jar Path -> ");
            for (int i = 0; i < listAct.size(); i++) {
                JarAction ja = (JarAction) listAct.get(i);
                OLogger.log(OLogger.FINE, ja.getChildPath());
            }
            OLogger.log(OLogger.FINE, "\n");
        }
    }

    /**
     * Arrange all One Level Jar actions to club them later
     */
    public static void clubAllOneLevelJarActions(PatchObject po,
                                                 String oracleHomePath) {
        StringBuffer buff =
            new StringBuffer("OPatchSessionHelper::clubAllOneLevelJarActions() called");
        OLogger.debug(buff);

        PatchComponent[] includedComponents = po.getIncludedPatchComponents();
        PatchAction[] applicablePatchActions = new PatchAction[0];
        // In this loop we iterate and gather jar actions for later clubbing
        for (int i = 0, includedLen = includedComponents.length; i < includedLen;
                i++) {
            PatchComponent pc = includedComponents[i];
            applicablePatchActions =
                    po.getImmediatePatchActionsToExecuteForComponent(pc);
            for (int j = 0; j < applicablePatchActions.length; j++) {
                PatchAction p = applicablePatchActions[j];
                if (p instanceof JarAction) { //only jar actions
                    JarAction ja = (JarAction) p;
                    // Unlike the three-argument form, no action is filtered out. Every
                    // single-level jar action is clubbed.
                    if (!ja.isMultiLevel()) {
                        StringBuffer key = new StringBuffer(oracleHomePath);
                        key.append(File.separator);
                        key.append(ja.getJarPath());
                        key.append(File.separator);
                        key.append(ja.getJarName());
                        String jarKey = key.toString();
                        if (po.clubbedJars.containsKey(jarKey)) {
                            ArrayList presentValue =
                                (ArrayList) po.clubbedJars.get(jarKey);
                            if (!presentValue.contains(ja)) {
                                presentValue.add(ja);
                            } else {
                                ja.setDuplicate(true);
                            }
                            po.clubbedJars.put(jarKey, presentValue);
                        } else {
                            ArrayList newValue = new ArrayList();
                            newValue.add(ja);
                            po.clubbedJars.put(jarKey, newValue);
                        }
                    }
                }
            }
        }
        //After clubbing let us just see what we have been able to achieve.
        Set jaSet = po.clubbedJars.keySet();
        Iterator itr = jaSet.iterator();
        OLogger.log(OLogger.FINE,
                    "\nLet us see if we can club jar actions and patch.");
        while (itr.hasNext()) {
            String myKey = (String) itr.next();
            ArrayList listAct = (ArrayList) po.clubbedJars.get(myKey);
            OLogger.log(OLogger.FINE, "Jar Path -> " + myKey);
            OLogger.log(OLogger.FINE,
                        "--- Clubbed Actions for this Jar Path -> ");
            for (int i = 0; i < listAct.size(); i++) {
                JarAction ja = (JarAction) listAct.get(i);
                OLogger.log(OLogger.FINE, ja.getChildPath());
            }
            OLogger.log(OLogger.FINE, "\n");
        }
    }

    /**
     * Builds the jar action tree on the shared static root from every non-duplicate jar action,
     * including multi-level ones. Duplicates are only known after clubAllOneLevelJarActions has
     * marked them, so calling this first adds those actions again.
     */
    public static void constructJarActionTree(PatchObject po,
                                              String oracleHomePath) {
        StringBuffer buff =
            new StringBuffer("OPatchSessionHelper::constructJarActionTree() called");
        OLogger.debug(buff);
        // The root is shared and static, so its old children are cleared first. Otherwise nodes
        // from an earlier build would stay in the tree.
        JarActionTree.getRoot().setChilds(null);
        PatchComponent[] includedComponents = po.getIncludedPatchComponents();
        PatchAction[] applicablePatchActions = new PatchAction[0];
        for (int i = 0, includedLen = includedComponents.length; i < includedLen;
                i++) {
            PatchComponent pc = includedComponents[i];
            applicablePatchActions =
                    po.getImmediatePatchActionsToExecuteForComponent(pc);
            for (int j = 0; j < applicablePatchActions.length; j++) {
                PatchAction p = applicablePatchActions[j];
                if (p instanceof JarAction) {
                    JarAction ja = (JarAction) p;
                    if (!ja.isDuplicate()) {
                        buff = new StringBuffer("Adding Jar Action: " + ja.toString());
                        OLogger.debug(buff.toString());
                        JarActionTree.addJarActionNodes(oracleHomePath, ja,
                                                        JarActionTree.getRoot());
                    }
                }
            }
        }
    }

    /**
     * Same as the two-argument form, but actions in filteredPatchActions are also left out of the
     * tree.
     */
    public static void constructJarActionTree(PatchObject po,
                                              String oracleHomePath,
                                              HashSet filteredPatchActions) {
        StringBuffer buff =
            new StringBuffer("OPatchSessionHelper::constructJarActionTree() called");
        OLogger.debug(buff);
        JarActionTree.getRoot().setChilds(null);
        PatchComponent[] includedComponents = po.getIncludedPatchComponents();
        PatchAction[] applicablePatchActions = new PatchAction[0];
        for (int i = 0, includedLen = includedComponents.length; i < includedLen;
                i++) {
            PatchComponent pc = includedComponents[i];
            applicablePatchActions =
                    po.getImmediatePatchActionsToExecuteForComponent(pc);
            for (int j = 0; j < applicablePatchActions.length; j++) {
                PatchAction p = applicablePatchActions[j];
                if (p instanceof JarAction) {
                    JarAction ja = (JarAction) p;
                    if (!filteredPatchActions.contains(ja) &&
                        !ja.isDuplicate()) {
                        buff = new StringBuffer("Adding Jar Action: " + ja.toString());
                        OLogger.debug(buff.toString());
                        JarActionTree.addJarActionNodes(oracleHomePath, ja,
                                                        JarActionTree.getRoot());
                    }
                }
            }
        }
    }

    /**
     * Configures OCM for the home. An OCMException reaches the caller, while any other failure is
     * only logged and patching goes on.
     */
    public static void processOCM(GenericInventory genericInventory,
                                  String oracleHomePath) throws OCMException,
                                                                Exception {
        StringBuffer buff =
            new StringBuffer("OPatchSessionHelper::processOCM()");
        OLogger.debug(buff);
        // These early returns happen before the try, so the response file cleanup in the finally
        // block does not run for SDK mode or snowball homes.
        if (OPatchEnv.isOPatchSDKMode()) {
            OLogger.justlog(OLogger.INFO, "OCM install-config is skipped for SDK mode.");
            return;
        }

        int homePatchingModel = PatchingModel.returnModelCode(oracleHomePath);
        // model code 2 is a 'snowball' home
        if (homePatchingModel == 2) {
            OLogger.justlog(OLogger.INFO, "OCM install-config is skipped as the home is 'snowball'.");
            return;
        }

        try {
            if (Rules.shouldDoMiddlewareHomeOCM()) {
                OLogger.justlog(OLogger.INFO,
                                "Need to look into Middleware Home to configure OCM");
                String mwHome = OPatchFmwEnv.getMwHome();
                SCM.processMiddlewareOCM(mwHome, oracleHomePath,
                                         genericInventory);
            } else {
                OLogger.justlog(OLogger.INFO,
                                "Need to look only in the OUI based Oracle Home to configure OCM");
                SCM.processOCM(oracleHomePath);
            }
        } catch (OCMException excep) {
            throw excep;
        } catch(Exception e){
            OLogger.printStackTrace(e);
        } finally {
            // Cleanup runs whether configuration succeeded or failed. A failed delete is only
            // logged and is not thrown.
            if (OPatchEnv.isOcmRespFileDelete()) {
                StringBuffer ocmRespFile = new StringBuffer();
                ocmRespFile.append(OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath));
                ocmRespFile.append(File.separator);
                ocmRespFile.append("ocmRespFile");

                boolean ocmDelSuccess = SCM.deleteResponseFile(ocmRespFile.toString());
                if (!ocmDelSuccess) {
                    OLogger.printlnOnLog(OLogger.INFO,
                            OLogger.getString("OUI-67299", new Object[]{ocmRespFile.toString()}));
                }
            }
        }
    }

    /**
     * Fills each interview variable from, in order, the config and key file properties, its
     * initial value, the environment, user properties, and finally a prompt. In silent mode
     * missing names are collected and reported together at the end. Throws on a null or empty icv
     * array.
     */
    public static void interviewUser(InterviewContextVar[] icv,
                                     HashMap defaultVals) throws RuntimeException {

        //Since this is not a UI component, we speak over a text based interface.
        //When -silent option is given to the opatch utility, we do not prompt
        //-instead we read the values from the properties.

        try {
            StringBuffer buff =
                new StringBuffer("OPatchSessionHelper::interviewUser()");
            OLogger.debug(buff);
            if (icv == null || icv.length == 0) {
                throw new RuntimeException("Got corrupt Interview Object as input.");
            }

            StringBuffer sb = null;

            /**
             * Handle the weblogic config file and key file in here. if the value
             * is already present in the properties file then go ahead and populate the
             * Interview variable with that. if isSilent is true then just pick it up from
             * the properties file. if isSilent is false i.e. interactive mode and value
             * present in properties file then also populate that into Interview Var.
             */
            //Look at the properties passed
            Properties userProps = OPatchEnv.getOPatchProperties();

            //check the weblogic config and key file
            String userConfigFile = userProps.getProperty("userConfigFile");
            String userKeyFile = userProps.getProperty("userKeyFile");

            //check the nm config and key file
            String nmConfigFile = userProps.getProperty("NodeManagerConfigFile");
            String nmKeyFile = userProps.getProperty("NodeManagerKeyFile");

            //userConfigFile, userKeyFile are must to be set.
            if (userConfigFile != null && userConfigFile.trim().length() > 0) {
                if (userKeyFile == null || userKeyFile.trim().length() <= 0) {

                    if (OPatchEnv.isSilent()) {
                        sb = new StringBuffer("userKeyFile");
                    }
                } else {
                    //set userConfig and userKey
                    for (int i = 0; i < icv.length; i++) {
                        InterviewContextVar curObj = (InterviewContextVar)icv[i];
                        String var = curObj.getContextVarName();

                        if ("userConfigFile".equals(var)) {
                            curObj.setContextVarValue(userConfigFile.trim().toCharArray());
                        } else if ("userKeyFile".equals(var)) {
                            curObj.setContextVarValue(userKeyFile.trim().toCharArray());
                        }
                    }


                    // The file paths are stored under the admin property names, so the user
                    // properties lookup below finds them for those variables.
                    userProps.setProperty("AdminUser", userConfigFile.trim());
                    userProps.setProperty("AdminPassword", userKeyFile.trim());
                }
            }
            else{
                if (OPatchEnv.isSilent()) {

                    if (userKeyFile != null && userKeyFile.trim().length() > 0) {
                        sb = new StringBuffer("userConfigFile");
                    }else{
                        sb = new StringBuffer("userConfigFile").append(", ").append("userKeyFile");                        
                    }
                }
            }

            //NodeManagerConfigFile, NodeManagerKeyFile are must to be set.

            String error = null;

            // Same pairing rule for the node manager files, which feed the NodeManagerUsername and
            // NodeManagerPassword properties.
            if (nmConfigFile != null && nmConfigFile.trim().length() > 0) {
                if (nmKeyFile == null || nmKeyFile.trim().length() <= 0) {

                    if (OPatchEnv.isSilent()) {
                        error = "NodeManagerKeyFile";
                    }
                } else {
                    //set nmConfig and nmkey
                    for (int i = 0; i < icv.length; i++) {
                        InterviewContextVar curObj = (InterviewContextVar)icv[i];
                        String var = curObj.getContextVarName();

                        if ("NodeManagerConfigFile".equals(var)) {
                            curObj.setContextVarValue(nmConfigFile.trim().toCharArray());
                        } else if ("NodeManagerKeyFile".equals(var)) {
                            curObj.setContextVarValue(nmKeyFile.trim().toCharArray());
                        }
                    }


                    userProps.setProperty("NodeManagerUsername", nmConfigFile.trim());
                    userProps.setProperty("NodeManagerPassword", nmKeyFile.trim());
                }
            }
            else{
                if (OPatchEnv.isSilent()) {
                    if (nmKeyFile != null && nmKeyFile.trim().length() > 0) {
                        error = "NodeManagerConfigFile";
                    }else{
                        error = "NodeManagerConfigFile, NodeManagerKeyFile";                        
                    }
                }
            }

            // Node manager names are added after the admin file names, so one message lists every
            // missing setting.
            if (error != null) {
                if (sb == null) {
                    sb = new StringBuffer(error);
                } else {
                    sb = sb.append(",").append(error);
                }
	    	}


            for (int i = 0; i < icv.length; i++) {
                InterviewContextVar curObj = (InterviewContextVar)icv[i];
                // defaultVals may be null, i.e you don't expect defaults to be
                // populated for various Patch Prereqs & User Prompt Execution
                // Hence just checking for null before setting value to a context
                // var explicitly
                String val = new String(curObj.getContextVarValue()); // an IC variable might have an initialized value as well
                String var = curObj.getContextVarName();
                String desc = curObj.getContextVarDesc();
                boolean isVisible = curObj.isVisible();

                //An env variable without a value yet picks it up from the environment
                if (curObj.isEnv() && val.equals("")) {
                    OLogger.println("Trying to get value for \"" + var + "\" from the environment...");
                    val = OUIReplacer.getEnv(curObj.getContextVarName());
                    curObj.setContextVarValue(val.toCharArray());
                }

                //If neither prepop from env happen nor a default value is populated already
                if (curObj.isPrompt() && val.equals("")) {
                    String valueFromUserProps = (String)userProps.getProperty(var);
                    if (valueFromUserProps != null && valueFromUserProps.trim().length() > 0) {
                        
                        curObj.setContextVarValue(valueFromUserProps.trim().toCharArray());
                        
                    } else {
                        if (OPatchEnv.isSilent()) {
                            // The admin and node manager credential variables are not listed
                            // individually. A missing one has already been reported through its
                            // config or key file name above.
                            if(!"AdminUser".equals(var) && !"AdminPassword".equals(var) && 
                               !"NodeManagerUsername".equals(var) && !"NodeManagerPassword".equals(var) ){
                                if (sb == null) {
                                    sb = new StringBuffer(var);
                                } else {
                                    sb.append(", ").append(var);
                                }
                            }
                        } else {
                            try {
                                // The default offered at the prompt is looked up by variable name.
                                // It is null when defaultVals is null or has no entry for the
                                // name.
                                char[] secureStr = SecurePrompter.readResponse(desc,(defaultVals!=null?
                                                                               (String)defaultVals.get(var):null), isVisible);
                                // Now set the value
                                curObj.setContextVarValue(secureStr);
                            } catch (RuntimeException e) {
                                throw e;
                            }
                            
                        }
                    }

                }

                char[] secureVal = curObj.getContextVarValue();

                // Checked after every source has been tried. A required variable left empty throws
                // at once, naming only that variable, before the collected silent-mode list is
                // reported.
                if (curObj.isRequired() &&
                    (secureVal == null || secureVal.length == 0)) {
                    throw new RuntimeException("\nYou cannot have a null (or) empty value for this variable \"" +
                                               var + "\"");
                }
            }

            // Thrown only after all variables are processed, so every missing value in silent mode
            // appears in a single error.
            if ( sb != null ) {
				throw new RuntimeException (OLogger.getString("OUI-67715", new Object[]{sb.toString()}));
			}

        } catch (RuntimeException e) {
            throw e;
        }
    }
    
    /**
     * The new version must be equal or greater than the old version. 
     */
    private static boolean compareVersion(String s1, String s2) throws Exception {
        if(s1==null || s1.trim().length()==0) {
            throw new Exception("Current OPatch version is invalid.");
        }
        
        if(s2==null || s2.trim().length()==0) {
            return true;
        }
        
        String[] va1 = s1.split("\\.");
        String[] va2 = s2.split("\\.");
        int i=0;
        int min = va1.length < va2.length ? va1.length : va2.length;
        int x,y;
        while( i < min ) {
            x = Integer.parseInt(va1[i]);
            y = Integer.parseInt(va2[i]);
            if( x > y ) {
                return true;
            } else if( x < y ) {
                return false;
            }
            i++;
        }
        // When all shared parts are equal, the string with at least as many parts wins.
        return va1.length >= va2.length;
    }
    
    public static void checkMinOPatchVersions(PatchObject[] patchObjects) throws RuntimeException {
        // Checks the patches against the caller's OPatch version.
        checkMinOPatchVersions(patchObjects, OPatchEnv.getCallerVersion());
    }
}
