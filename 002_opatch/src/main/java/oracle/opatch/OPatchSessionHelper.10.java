package oracle.opatch;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchutil.OUSession;

public class OPatchSessionHelper {

    public static void createSessionProperties(String oracleHomePath,
                                               String session,
                                               String sessionID,
                                               String []patchID,
                                               String []triggeredPatchID)
                                         throws RuntimeException
    {
        StringBuffer buff = new StringBuffer("OPatchSessionHelper::createSessionProperties()");
        OLogger.debug(buff);
        String propertiesPath = OPatchEnv.getSessionProperties(oracleHomePath);
        StringBuffer combinedpatchID = new StringBuffer();
        StringBuffer combinedTriggeredPatchID = new StringBuffer();
        // At least one patch ID is required, while triggeredPatchID may be null or empty. For
        // example, {"101","202"} with no triggered IDs gives "PatchID=101,202" and an empty
        // "TriggeredPatchID=" line.
        if(patchID == null || patchID.length == 0)
            throw new RuntimeException("PatchID not specified");
        combinedpatchID.append(patchID[0]);
        for(int i = 1; i < patchID.length; i++)
        {
            combinedpatchID.append(",");
            combinedpatchID.append(patchID[i]);
        }
        if(triggeredPatchID != null && triggeredPatchID.length > 0) {
            combinedTriggeredPatchID.append(triggeredPatchID[0]);
            for(int i = 1; i < triggeredPatchID.length; i++)
            {
                combinedTriggeredPatchID.append(",");
                combinedTriggeredPatchID.append(triggeredPatchID[i]);
            }
        }
        StringBuffer fileContents = new StringBuffer("SessionName=");
        fileContents.append(session);

        fileContents.append("\nSessionID=");
        fileContents.append(sessionID);

        fileContents.append("\nPatchID=");
        fileContents.append(combinedpatchID);
        fileContents.append("\nTriggeredPatchID=");
        fileContents.append(combinedTriggeredPatchID);

        buff = new StringBuffer("Writing the session properties file with the following :\n");
        buff.append(fileContents);
        OLogger.debug(buff);

        // delete() reports failure only through its return value, which is ignored, so the second
        // exists() check is what stops a stale file from being left with its old contents.
        File f = new File(propertiesPath);
        if (f.exists()) {
            f.delete();
        }
        if (f.exists()) {
            buff = new StringBuffer("Unable to delete the existing file \"");
            buff.append(propertiesPath);
            buff.append("\"");
            OLogger.debug(buff);
            throw new RuntimeException(buff.toString());
        }
        try {
            // The file is removed and created again rather than overwritten in place.
            SystemCall.createNewFile(propertiesPath);
            FileOutputStream fop = new FileOutputStream(f);
            PrintStream ps = new PrintStream(fop);
            // println writes one trailing line separator after the last property.
            ps.println(fileContents);
            ps.close();
            fop.close();
        }
        catch(FileNotFoundException e) {
            RuntimeException re = new RuntimeException(e);
            throw re;
        }
        catch(IOException ioe) {
            RuntimeException re = new RuntimeException(ioe);
            throw re;
        }
    }

    public static void loadExternalLibFile(String libFilePath) {
        // The addURL lookup runs before the existence check, so a reflection failure throws even
        // when the jar is absent.
        Method addURL = initAddMethod();
        // The cast requires the system class loader to be a URLClassLoader, as it is up to Java 8.
        // Otherwise it throws ClassCastException.
        URLClassLoader loader = (URLClassLoader) ClassLoader.getSystemClassLoader();
        File externalLibFile = new File(libFilePath);
        // A missing jar is skipped silently, and only a failed load raises an error.
        if (externalLibFile.exists()) {
            try {
                addURL.invoke(loader, externalLibFile.toURI().toURL());
            }
            catch(Exception e) {
                StringBuffer exceptionBuff = new StringBuffer("OPatch failed to load the jar file \"" +
                    externalLibFile +
                    "\". Please refer log file for more details");
                OLogger.printStackTrace(e);
                OLogger.log(OLogger.INFO, exceptionBuff.toString());
                RuntimeException re = new RuntimeException(exceptionBuff.toString());
                // The new exception carries the cause's stack trace but not the cause itself, and
                // the full trace goes only to the log.
                re.setStackTrace(e.getStackTrace());
                throw re;
            }
        }

    }

    public static void cleanup(String oracleHomePath) {
        // Cleanup runs only if at least one of these rules allows it to continue. Failures are
        // logged and never propagated.
        if (Rules.SystemWrite_continue() || Rules.OUIRead_continue()) {
            try {
                boolean isSilent = OPatchEnv.isSilent();
                // Silent mode and disabled console output keep the session cleanup off the
                // console.
                OPatchEnv.setSilent(true);
                OPatchACL.invokeOLogger(new OPatchSessionHelper(), "disableConsoleOutput", null);
                OUSession.cleanup(oracleHomePath);
                OPatchEnv.setSilent(isSilent);
            } catch(ExitOPatchException eoe) {
                OLogger.printStackTrace(eoe);
            } catch(RuntimeException re) {
                OLogger.printStackTrace(re);
            } catch (IllegalAccessException iae) {
                OLogger.printStackTrace(iae);
            } finally {
                try {
                    // Console output is re-enabled in finally, so it comes back whichever branch
                    // ran.
                    OPatchACL.invokeOLogger(new OPatchSessionHelper(), "enableConsoleOutput", null);
                } catch (IllegalAccessException iae) {
                    OLogger.printStackTrace(iae);
                }
            }
        }
    }

    /**
     Obtains java.net.URLClassLoader.addURL through reflection
     and makes it accessible.
     * @return Method
     */
    private static Method initAddMethod() {
        try {
            // addURL is protected on URLClassLoader, so it is reached reflectively and opened with
            // setAccessible.
            Method add = URLClassLoader.class.getDeclaredMethod(
                    "addURL", new Class[]{URL.class});
            add.setAccessible(true);
            return add;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void loadFMWRelatedLibFile()
    {
        Properties prop = System.getProperties();
        boolean isWindows = OPatchEnv.isWindows();
        if(prop != null)
        {
            String oh = prop.getProperty("OPatch.ORACLE_HOME");
            String fmwComponentHome = prop.getProperty("OPatch.FMW_COMPONENT_HOME");
            String commonComponentsHome = prop.getProperty("OPatch.COMMON_COMPONENTS_HOME");
            String weblogicClasspath = prop.getProperty("OPatch.WEBLOGIC_CLASSPATH");
            String opatchClasspath = prop.getProperty("OPatch.OPATCH_CLASSPATH");
            String classpath = prop.getProperty("java.class.path");

            StringTokenizer st1 = null;
            if(null != weblogicClasspath) {
                if(isWindows) {
                    classpath = classpath + ";" + weblogicClasspath;
                    st1 = new StringTokenizer(weblogicClasspath, ";");
                }
                else {
                    classpath = classpath + ":" + weblogicClasspath;
                    st1 = new StringTokenizer(weblogicClasspath, ":");
                }
                // Setting java.class.path only records the path. The jars become loadable through
                // the addURL calls at the end.
                prop.setProperty("java.class.path", classpath);
            }

            StringTokenizer st2 = null;
            if(null != opatchClasspath) {
                if(isWindows) {
                    classpath = classpath + ";" + opatchClasspath;
                    st2 = new StringTokenizer(opatchClasspath, ";");
                } else {
                    classpath = classpath + ":" + opatchClasspath;
                    st2 = new StringTokenizer(opatchClasspath, ":");
                }
            }

            // Load order is the three fixed jars first, then the WebLogic classpath entries, then
            // the OPatch classpath entries.
            ArrayList fmwRelatedLibFileList = new ArrayList();

            StringBuffer libFile = new StringBuffer("");
            libFile.append(fmwComponentHome);
            libFile.append(File.separator);
            libFile.append("soa");
            libFile.append(File.separator);
            libFile.append("modules");
            libFile.append(File.separator);
            libFile.append("oracle.soa.fabric_11.1.1");
            libFile.append(File.separator);
            libFile.append("oracle.soa.wlstman.jar");
            fmwRelatedLibFileList.add(libFile.toString());
            // The path separator is ';' on Windows and ':' elsewhere, matching the tokenizers
            // above.
            if(isWindows)
                classpath = classpath + ";" + libFile.toString();
            else
                classpath = classpath + ":" + libFile.toString();

            libFile = new StringBuffer("");
            libFile.append(commonComponentsHome);
            libFile.append(File.separator);
            libFile.append("modules");
            libFile.append(File.separator);
            libFile.append("oracle.ldap_11.1.1");
            libFile.append(File.separator);
            libFile.append("ldifloadtool.jar");
            fmwRelatedLibFileList.add(libFile.toString());
            if(isWindows)
                classpath = classpath + ";" + libFile.toString();
            else
                classpath = classpath + ":" + libFile.toString();

            libFile = new StringBuffer("");
            libFile.append(oh);
            libFile.append(File.separator);
            libFile.append("biapps");
            libFile.append(File.separator);
            libFile.append("patch");
            libFile.append(File.separator);
            libFile.append("biappspatch.jar");
            fmwRelatedLibFileList.add(libFile.toString());
            if(isWindows)
                classpath = classpath + ";" + libFile.toString();
            else
                classpath = classpath + ":" + libFile.toString();
            // This single write also covers the OPatch classpath, which was appended after the
            // earlier setProperty.
            prop.setProperty("java.class.path", classpath);

            while(st1 != null && st1.hasMoreTokens()) {
                fmwRelatedLibFileList.add(st1.nextToken());
            }

            while(st2 != null && st2.hasMoreTokens()) {
                fmwRelatedLibFileList.add(st2.nextToken());
            }

            for(int i=0; i < fmwRelatedLibFileList.size(); i++) {
                loadExternalLibFile((String)fmwRelatedLibFileList.get(i));
            }
        }
    }

    public static void loadRACRelatedLibFile()
    {
        Properties prop = System.getProperties();
        boolean isWindows = OPatchEnv.isWindows();
        if(prop != null)
        {
            String oui = prop.getProperty("OPatch.OUI_LOCATION");
            String oh = prop.getProperty("OPatch.ORACLE_HOME");
            String classpath = prop.getProperty("java.class.path");

            StringBuffer srvm_lib_location = new StringBuffer("");
            // A non-empty OUI location takes precedence, and an empty string counts as unset. The
            // fallback is <ORACLE_HOME>/oui, giving <ORACLE_HOME>/oui/jlib/srvm.jar.
            if(oui != null && !oui.equals(""))
            {
                srvm_lib_location.append(oui);
            }
            else
            {
                srvm_lib_location.append(oh);
                srvm_lib_location.append(File.separator);
                srvm_lib_location.append("oui");
            }
            srvm_lib_location.append(File.separator);
            srvm_lib_location.append("jlib");
            srvm_lib_location.append(File.separator);
            srvm_lib_location.append("srvm.jar");
            if(isWindows)
                classpath = classpath + ";" + srvm_lib_location.toString();
            else
                classpath = classpath + ":" + srvm_lib_location.toString();
            prop.setProperty("java.class.path", classpath);
            loadExternalLibFile(srvm_lib_location.toString());
        }
    }

    public static boolean CanWrite(String oracleHomePath, File dst)
    {
        GenericInventory genericInventory = null;
        try
        {
            genericInventory = PrereqSession.getGenericInventory(oracleHomePath);
        }
        catch(Throwable t)
        {
            // Only the message reaches the log, and the caller gets a generic RuntimeException
            // without the cause.
            OLogger.printlnOnLog("Throwable occured: " + t.getMessage());
            throw new RuntimeException("Error in Load GenericInventory.");
        }

        int platformID;

        try
        {
            platformID = PatchObjectUtil.getARU_ID(oracleHomePath,genericInventory);
        }
        catch(Throwable t)
        {
            // If the ARU ID cannot be read, it becomes 0, which takes the plain dst.canWrite()
            // path below.
            platformID = 0;
        }

        // platforms that need the HP-specific write check
        if(platformID == 59
                || platformID == 2
                || platformID == 278
                || platformID == 197
                )
        {
            // The destination counts as writable if either the HP-specific check or File.canWrite
            // says so.
            boolean canWrite = OUIReplacer.canWriteForHpPlatform(dst.getAbsolutePath());
            if(!canWrite)
                canWrite = dst.canWrite();
            return canWrite;
        }
        return dst.canWrite();
    }

    /**
     * Immutable holder of the per-home state passed between patching steps.
     */
    public static class LocalInfo
    {
        /**
         * Instances built with this constructor have every field null.
         */
        private LocalInfo(){}

        private GenericInventory genericInventory;
        private PatchObject patchObject;
        private Boolean needRollback;
        private Rac.RacType racType;
        private RacProcessor.MinDowntimeNodeSelection selects;

        public LocalInfo(GenericInventory oh,
                          PatchObject po,
                          boolean nRb,
                          Rac.RacType rt,
                          RacProcessor.MinDowntimeNodeSelection sel)
        {
            genericInventory = oh;
            patchObject = po;
            // The value is autoboxed, so getNeedRollbac never returns null for objects built with
            // this constructor.
            needRollback = nRb;
            racType = rt;
            selects = sel;
        }

        protected GenericInventory getGenericInventory()
        {
            return genericInventory;
        }

        protected PatchObject getPatchObject()
        {
            return patchObject;
        }

        protected Boolean getNeedRollbac()
        {
            return needRollback;
        }

        protected Rac.RacType getRacType()
        {
            return racType;
        }

        protected RacProcessor.MinDowntimeNodeSelection getSelection()
        {
            return selects;
        }
    }
}
