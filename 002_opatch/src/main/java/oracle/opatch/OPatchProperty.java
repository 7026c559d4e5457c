package oracle.opatch;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import oracle.opatch.opatchlogger.OLogger;

/**
 * Locates external tools. A command is looked up first in the directory list given under its own
 * key in the merged property files, then in the OPatch.PATH system property; a miss in both ends
 * in NoSuchMethodException.
 */
public class OPatchProperty {

    /**
     * Used as the bundled resource name, as the file name looked for in the launch directory, and
     * as an argument of the not-found messages.
     */
    final static protected String OPATCH_RESOURCE_FILE = "properties";


    final static private String SEPARATOR = ":";

    final static protected String USER_DIR_KEY = "user.dir";

    final static protected String PATH = "OPatch.PATH";

    final static protected String PATH_SEPARATOR_KEY = "path.separator";

    /**
     * These fields are static, so every constructor call refreshes them for all instances; static
     * getUserProperty reads systemProp and skips the launch directory lookup while it is still
     * null.
     */
    static private Properties systemProp = null;
    static private String _pathSeparator = null;
    static private String _path=null;

    /**
     * Snapshots the path separator and OPatch.PATH; later changes to those system properties are
     * only seen after a new instance is made.
     */
    public OPatchProperty(){
        systemProp = System.getProperties();
        _pathSeparator = systemProp.getProperty(PATH_SEPARATOR_KEY);

        _path = systemProp.getProperty(PATH);
    }

    /*
     ** Return the properties resource bundled with this class.
     */
    protected Properties getBundledProperty()
    {
        //Get the bundled property (OPatch specific)
        InputStream is =  this.getClass().getResourceAsStream(OPATCH_RESOURCE_FILE);
        // The resource name is relative, so it resolves within this class's package. A missing
        // resource gives an empty set; a read error returns the same object, keeping any entries
        // already loaded.
        Properties prop = new Properties();
        if (is != null) {
            try {
                prop.load(is);
            } catch (IOException e) {
                //non-fatal case.
                return prop;
            }
        }

        return prop;
    }
    /*
     ** Return the properties from the user given property file, or from the
     ** properties file in the launch directory when none is given.
     */
    protected static Properties getUserProperty()
    {
        // With no property file given, a "properties" file in user.dir is used if present and
        // readable, e.g. user.dir /u01/app gives /u01/app/properties on Unix; otherwise the result
        // is empty. A named file that is missing or unreadable throws RuntimeException instead.
        Properties userProp = new Properties();

        //If users give us a File, then use it.
        if (OPatchEnv.getPropertyFile().equals("")) {
            // Caller does not give us an explicit Property File,...that's fine.
            String launchLoc = (systemProp == null) ? null :
                systemProp.getProperty(USER_DIR_KEY);

            if (launchLoc == null) {
                //non issue, because opatch can work without this key.
                return userProp;
            }
            StringBuffer buff = new StringBuffer(launchLoc);
            buff.append(File.separator);
            buff.append(OPATCH_RESOURCE_FILE);
            File file = new File(buff.toString());

            if ( file.exists() && file.canRead() ) {
                try {
                    FileInputStream fis = new FileInputStream(file);
                    userProp.load(fis);

                } catch (IOException e) {
                    //non-fatal case.
                    return userProp;
                }
            }

        }
        else {
            //check if this file exists.
            File file = new File(OPatchEnv.getPropertyFile());
            // Only an explicitly named file is mandatory; the launch-directory file above may be
            // absent.
            if (!file.exists() || !file.canRead()) {
                RuntimeException re = new RuntimeException("User given property file does not exist.");
                throw re;
            }
            try {
                FileInputStream fis = new FileInputStream(file);
                userProp.load(fis);
            } catch (IOException e) {
                //non-fatal case.
                return userProp;
            }            
        }
        return userProp;
    }

    //User property overrides.
    protected static Properties mergeProperties(Properties pp, Properties p)
    {
        // The first argument wins: all its keys are copied, then keys of the second are added only
        // if the first lacks them. E.g. pp {ar=/a} and p {ar=/b, make=/c} give {ar=/a, make=/c}.
        // When one side is null the other is returned as is, not copied.
        Properties mProp = new Properties();
        if (pp == null && p == null) {
            //nothing, return empty
            return mProp;
        }
        if (pp == null) {
            return p;
        }
        if (p == null) {
            return pp;
        }
        //Both objects have values inside.
        Set keySet1 = pp.keySet();
        Set keySet2 = p.keySet();
        Iterator iter = keySet1.iterator();
        while (iter.hasNext()) {
            String key1 = (String) iter.next();
            String value1 = pp.getProperty(key1);
            mProp.setProperty(key1, value1);
        }
        //Possible overriding
        Set mergedKey = keySet1;
        iter = keySet2.iterator();
        while (iter.hasNext()) {
            String key2 = (String) iter.next();
            if (!mergedKey.contains(key2)) {
                String value2 = p.getProperty(key2);
                mProp.setProperty(key2, value2);
            }
        }
        return mProp;
    }

    /**
     * Turns "%ORACLE_HOME%<sep>rest" into the oracle home plus the platform-dependent rest; any
     * text before the token is dropped. E.g. "%ORACLE_HOME%/bin" gives index 13, the remainder
     * "bin", then "<home>/bin". A null path throws NullPointerException, which the caller absorbs.
     */
    private String replaceLiteralOHWithPath(String path)
    {
        int beginIndex = 0;

        // Find oracle home string in the path.
        beginIndex = path.indexOf("%ORACLE_HOME%");
        if ( beginIndex == -1) {
            // Nothing to be done; ORACLE_HOME string not present
            return path;
        }

        beginIndex += "%ORACLE_HOME%".length();

        try {
            // Skip the separator following the oracle home string.
            path = path.substring(beginIndex + 1);

            path = PatchObjectUtil.getPlatformDependentPath(path);

            String oracleHomePath = OPatchEnv.getOracleHome();

            // If a step after the substring fails, the stripped remainder is what gets returned.
            path = oracleHomePath + File.separator + path;
        } catch (Exception e) {
            //Always be smooth and fallback.
        }

        return path;
    }

    /**
     * Get the command(path) described in the merged property files.
     * @param command - name of the command.
     */
    protected String getCommandInPropertyFiles(String command)
    {
        // Both property sources are read from disk on every call.
        StringBuffer buff = new StringBuffer();
        StringBuffer tmp;

        tmp = new StringBuffer("getCommandInPropertyFiles():  looking up command \"");
        tmp.append(command);
        tmp.append("\" in property file \"");
        tmp.append(OPATCH_RESOURCE_FILE);
        tmp.append("\"");
        OLogger.debug(tmp);

        Properties bundledProp = getBundledProperty();
        Properties userProp = getUserProperty();
        // User entries override bundled ones for the same key.
        Properties opatchProp = mergeProperties(userProp, bundledProp);

        Properties prop = System.getProperties();

        boolean found = false;
        String foundPath = null;

        // The key is the command name as passed, e.g. "linux_ar"; only the file searched for is
        // renamed below. Null when no file defines the key.
        String pathForCommand = opatchProp.getProperty(command);

        // Replace a leading %ORACLE_HOME% in the property value with the
        // actual oracle home.
        try
        {
            pathForCommand = replaceLiteralOHWithPath(pathForCommand);
        }
        catch (Exception e)
        {
            //Always be smooth and fallback.
        }


        tmp = new StringBuffer("Path in merged property files: ");
        tmp.append(pathForCommand);
        OLogger.debug(tmp);

        // Platform-specific keys share one executable name, so a "linux_ar" entry is searched for
        // a file named "ar".
        if (command.equals("linux_ar")
                ||	command.equals("unix_ar")
        )
        {
            command = "ar";
        }

        if (command.equals("linux_make")
                ||	command.equals("unix_make")
        )
        {
            command = "make";
        }

        //PTLPATCH
        if ( command.equals("ptlpatch"))
        {
            // The script name differs per platform, so the lookup name gets .cmd on Windows and
            // .csh elsewhere.
            tmp = new StringBuffer(command);
            if ( OPatchEnv.isWindows() )
            {
                tmp.append(".cmd");
            }
            else
            {
                tmp.append(".csh");
            }
            command = tmp.toString();

            tmp = new StringBuffer("Appending command with extension before look up...");
            tmp.append(command);
            OLogger.debug(tmp);
        }

        // SQLPLUS
        if (command.equals("sqlplus"))
        {
            // Windows executables are matched by full file name, so ".exe" is added before the
            // existence check.
            if (OPatchEnv.isWindows())
            {
                // Need to check for sqlplus.exe
                boolean isExeIndex = command.endsWith(".exe");
                if (!isExeIndex)
                {
                    // append the extension ".exe"
                    buff = new StringBuffer(command);
                    buff.append(".exe");
                    command = buff.toString();
                }
            }
        }
        // MKPATCH
        if (command.equals("mkpatch"))
        {
            if (OPatchEnv.isWindows())
            {
                // Need to check for mkpatch.exe
                boolean isExeIndex = command.endsWith(".exe");
                if (!isExeIndex)
                {
                    // append the extension ".exe"
                    buff = new StringBuffer(command);
                    buff.append(".exe");
                    command = buff.toString();
                }
            }
        }

        // ORACLE
        if (command.equals("oracle"))
        {
            if (OPatchEnv.isWindows())
            {
                // Need to check for oracle.exe
                boolean isExeIndex = command.endsWith(".exe");
                if (!isExeIndex)
                {
                    // append the extension ".exe"
                    buff = new StringBuffer(command);
                    buff.append(".exe");
                    command = buff.toString();
                }
            }
        }

        // Look for the command in the <path> value specified within the
        // property file.
        if (pathForCommand != null && _pathSeparator != null) {
            foundPath = searchCommand(command, pathForCommand, _pathSeparator);
        }

        return foundPath;
    }

    /**
     * Tries each directory in order and returns the first "dir/command" that exists; existence
     * alone counts, so a directory of that name also matches. Returns null when none exists. E.g.
     * "/usr/bin:/bin" with "ar" checks /usr/bin/ar, then /bin/ar.
     */
    public String searchCommand(String command, String pathForCommand, 
            String pathSeparator)
    {
        StringBuffer buff;
        StringBuffer tmp;
        String foundPath = null;

        // StringTokenizer treats each character of pathSeparator as a delimiter and skips empty
        // entries, so "a::b" yields only a and b.
        StringTokenizer st = new StringTokenizer(pathForCommand, 
                pathSeparator);
        while (st.hasMoreTokens()) {
            String eachPath = st.nextToken();
            buff = new StringBuffer(eachPath);
            buff.append(File.separator);
            buff.append(command);
            tmp = new StringBuffer("  check on \"");
            tmp.append(buff.toString());
            tmp.append("\"");
            OLogger.debug(tmp);

            File file = new File(buff.toString());

            if ( file.exists() ) {
                foundPath = buff.toString();
                tmp = new StringBuffer("  found \"");
                tmp.append(foundPath);
                tmp.append("\"");
                OLogger.debug(tmp);
                break;
            }
        }
        return foundPath;
    }
    /**
     * Get command from the PATH
     * @param command - name of the command.
     */
    public String getCommandInPath(String command) {
        // Searches the OPatch.PATH value captured at construction. No ".exe" is added here, so
        // callers pass the full name, e.g. "jar.exe".
        StringBuffer tmp = new StringBuffer("getCommandInPath(): check for command \"");
        tmp.append(command);
        tmp.append("\"");
        OLogger.debug(tmp);
        String foundPath = null;
        boolean found = false;
        Properties systemProp = System.getProperties();
        Properties prop = new Properties();
        tmp = new StringBuffer("  Looking up command in path \"");
        tmp.append(_path);
        tmp.append("\"");
        OLogger.debug(tmp);

        String pathSeparator = (systemProp!= null) ?  systemProp.getProperty(PATH_SEPARATOR_KEY) : null;

        // Same extension rule as the property-file lookup, so both searches look for the same
        // script file.
        if ( command.equals("ptlpatch"))
        {
            tmp = new StringBuffer(command);
            if ( OPatchEnv.isWindows() )
            {
                tmp.append(".cmd");
            }
            else
            {
                tmp.append(".csh");
            }
            command = tmp.toString();
            tmp = new StringBuffer("Appending command with extension before look up...");
            tmp.append(command);
            OLogger.debug(tmp);
        }

        // Null when OPatch.PATH or the separator was unset at construction.
        if (_path != null && _pathSeparator != null) {
            foundPath = searchCommand(command, _path, _pathSeparator);
        }
        return foundPath;
    }

    /**
     * True whenever some location was found; the path itself is discarded.
     */
    public boolean hasCommand(String cmdToCheck) {
        try {
            String cmd = getCommand(cmdToCheck);
            return true;
        } catch(NoSuchMethodException e) {
            return false;
        }
    }

    /**
     * Property files take precedence over OPatch.PATH. The not-found message gets the command, the
     * property file name and the searched path.
     */
    public String getCommand(String command) throws NoSuchMethodException
    {
        String commandInProperties = getCommandInPropertyFiles(command);

        if ( commandInProperties != null) {
            return commandInProperties;
        }
        else {
            String commandInPath = getCommandInPath(command);
            if ( commandInPath != null) {
                return commandInPath;
            }
            else {
                String msg =
                    OLogger.getString("OUI-67143", new Object[]{
                            command, OPATCH_RESOURCE_FILE, _path});
                throw new NoSuchMethodException(msg);
            }
        }
    }
    public String getLiteralFuserCommand(){
        return "fuser";
    }

    /**
     * Matches the file name getJarCommand searches for in OPatch.PATH.
     */
    public String getLiteralJarCommand() {
        if ( OPatchEnv.isWindows()) {
            return "jar.exe";
        }
        else {
            return "jar";
        }
    }

    public String getLiteralArchiveCommand() {
        return "ar";
    }

    public String getLiteralMakeCommand() {
        return "make";
    }

    public String getLiteralMkPatchCommand() {
        return "mkpatch";
    }

    public String getLiteralSqlplusCommand(){
        return "sqlplus";
    }
    public String getLiteralPtlpatchCommand(){
        return "ptlpatch";
    }
    /**
     * Windows is refused before any lookup is made.
     */
    public String getFuserCommand() throws NoSuchMethodException {
        /*
         *  Check 1: Fuser command is not available on Windows.
         *  Check 2: Check property file for command.
         *  Check 3: Check environment variable <PATH> for command.
         *  Otherwise throw.
         */
        String cmd = "";

        // Check 1: Fuser command is not available on Windows.
        if ( OPatchEnv.isWindows()) {
            String msg =
                OLogger.getString("OUI-67143", new Object[]{
                        "fuser", OPATCH_RESOURCE_FILE, _path});
            throw new NoSuchMethodException(msg);
        }
        else {
            // Check 2: Check property file for command.
            cmd = getCommandInPropertyFiles("fuser");

            // An empty result counts as not found, the same as null.
            if ( !(cmd == null || cmd.equals(""))) {
                return cmd;
            }
            else {
                // Check 3: Check environment variable <PATH> for command.
                cmd = getCommandInPath("fuser");
                if ( cmd !=  null) {
                    return cmd;
                }
                else {
                    String msg =
                        OLogger.getString("OUI-67143", new Object[]{
                                "fuser", OPATCH_RESOURCE_FILE, _path});
                    throw new NoSuchMethodException(msg);
                }
            }
        }
    }

    /**
     * Returns "" rather than throwing when Rules reports no mkpatch is needed; there is no
     * OPatch.PATH fallback, and message OUI-67270 names only the command and property file.
     */
    public String getMkPatchCommand() throws NoSuchMethodException 
    {
        /*
         *  Check 1: mkpatch command is not valid if nothing to add in patch;
         *           return empty string then.
         *  Check 2: Check property file for command, otherwise throw.
         */
        String cmd = "";

        // Check 1: mkpatch command is not valid if nothing to add in patch.
        if (Rules.isMkPatchRequired() == true)
        {
            // Check 2: Check property file for command.
            cmd = getCommandInPropertyFiles("mkpatch");
            if ( !(cmd == null || cmd.equals("")))
            {
                return cmd;
            }
            else
            {
                // Need a user friendly message enabling user to specify location of mkpatch
                String msg =
                    OLogger.getString("OUI-67270", new Object[]{
                            "mkpatch", OPATCH_RESOURCE_FILE});

                throw new NoSuchMethodException(msg);
            }
        }
        else
        {
            return "";
        }
    }

    public String getPtlpatchCommand() throws NoSuchMethodException {
        /*
         *  Check 1: Check property file for command.
         *  Check 2: Check environment variable <PATH> for command.
         *  Otherwise throw.
         */
        String cmd = "";

        // Check 1: Check property file for command.
        cmd = getCommandInPropertyFiles("ptlpatch");

        if ( !(cmd == null || cmd.equals(""))) {
            return cmd;
        }
        else {
            // Check 2: Check environment variable <PATH> for command.
            cmd = getCommandInPath("ptlpatch");
            if ( cmd !=  null) {
                return cmd;
            }
            else {
                // The message names the extended script file name, the one actually searched for.
                StringBuffer buff = 
                    new StringBuffer("ptlpatch");

                if ( OPatchEnv.isWindows() ) {
                    buff.append(".cmd");
                }
                else {
                    buff.append(".csh");
                }
                String msg =
                    OLogger.getString("OUI-67143", new Object[]{
                            buff.toString(), OPATCH_RESOURCE_FILE, _path});
                throw new NoSuchMethodException(msg);
            }
        }
    }


    /**
     * Only the property files are consulted; sqlplus is never searched for in OPatch.PATH.
     */
    public String getSqlplusCommand() throws NoSuchMethodException {
        /*
         *  Check 1: Check property file for command.
         *  Otherwise throw.
         */
        String cmd = "";

        // Check 1: Check property file for command.
        StringBuffer buff = new StringBuffer("sqlplus");
        cmd = getCommandInPropertyFiles(buff.toString());
        if ( !(cmd == null || cmd.equals(""))) {
            return cmd;
        }
        else {
            // Need a user friendly message enabling user to specify
            // location of sqlplus.
            String msg =
                OLogger.getString("OUI-67270", new Object[]{
                        "sqlplus", OPATCH_RESOURCE_FILE});

            throw new NoSuchMethodException(msg);
        }
    }

    public String getOracleBinary() throws NoSuchMethodException {
        /*
         *  Check 1: Check property file for command.
         *  Check 2: Check environment variable <PATH> for command.
         *  Otherwise throw.
         */
        String cmd = "";

        // Check 1: Check property file for command.
        cmd = getCommandInPropertyFiles("oracle");
        if ( !(cmd == null || cmd.equals(""))) {
            return cmd;
        }
        else {
            // Check 2: Check environment variable <PATH> for command.
            cmd = getCommandInPath("oracle");
            if ( cmd !=  null) {
                return cmd;
            }
            else {
                String msg =
                    OLogger.getString("OUI-67143", new Object[]{
                            "oracle", OPATCH_RESOURCE_FILE, _path});
                throw new NoSuchMethodException(msg);
            }
        }
    }

    // @params	oracleHomePath, value of oracle_home.
    public String getJarCommand(String oracleHomePath) throws NoSuchMethodException {
        /*
         *  Check 1: Use the -jdk argument value if present.
         *  Check 2: Check <ORACLE_HOME>\jdk\bin directory for
         *           command.
         *  Check 3: Check environment variable <PATH> for command.
         *  Otherwise throw.
         */
        StringBuffer buff = new StringBuffer();
        String cmd = "";

        File file = null;

        // Check 1: Use the -jdk argument if present.
        boolean jdkOptionUsed = OPatchEnv.isJdkOptionSpecified();

        if (jdkOptionUsed) {
            String jdkLoc = OPatchEnv.getJdkLoc();
            buff = new StringBuffer(jdkLoc);
            if ( OPatchEnv.isWindows()) {
                buff.append(StringResource.JDK_BIN_JAR_CMD_WINDOWS);
            }
            else {
                buff.append(StringResource.JDK_BIN_JAR_CMD_UNIX);
            }

            cmd = buff.toString();

            file = new File(cmd);
            if ( file.exists()) {
                return cmd;
            }
        }

        // Check 2: Check <ORACLE_HOME>\jdk\bin directory for
        //			command.
        buff = new StringBuffer(oracleHomePath);
        buff.append(File.separator);
        if ( OPatchEnv.isWindows()) {
            buff.append(StringResource.JDK_JAR_CMD_WINDOWS);				
        }
        else {
            buff.append(StringResource.JDK_JAR_CMD_UNIX);
        }

        cmd = buff.toString();

        file = new File(cmd);
        if ( file.exists()) {
            return cmd;
        }
        else {
            // Check 3: Check environment variable <PATH> for command.
            String literalCmd;
            if ( OPatchEnv.isWindows()) {
                literalCmd = "jar.exe";
            }
            else {
                literalCmd = "jar";
            }

            cmd = getCommandInPath(literalCmd);
            if ( cmd !=  null) {
                return cmd;
            }
            else {
                String msg =
                    OLogger.getString("OUI-67143", new Object[]{
                            literalCmd, OPATCH_RESOURCE_FILE, _path});
                throw new NoSuchMethodException(msg);
            }
        }
    }

    /**
     * Tries the "ar" key, then "linux_ar" on Linux or "unix_ar" on other non-Windows systems, then
     * OPatch.PATH.
     */
    public String getArchiveCommand() throws NoSuchMethodException {
        /*
         *  Check 1: archive command is not available on Windows.
         *  Check 2: Check property file for command.
         *  Check 3: Check environment variable <PATH> for command.
         *  Otherwise throw.
         */
        String cmd = "";

        // Check 1: archive command is not available on Windows.
        if ( OPatchEnv.isWindows()) {
            String msg =
                OLogger.getString("OUI-67143", new Object[]{"ar", OPATCH_RESOURCE_FILE, _path});
            throw new NoSuchMethodException(msg);
        }
        else {
            // Check 2: Check property file for command.
            cmd = getCommandInPropertyFiles("ar");

            if ( !(cmd == null || cmd.equals(""))) {
                return cmd;
            }
            else {
                // Each fallback key is still searched for a file named "ar".
                if ( OPatchEnv.isLinux()) {
                    cmd = getCommandInPropertyFiles("linux_ar");
                    if ( !(cmd == null || cmd.equals(""))) {
                        return cmd;
                    }
                }
                else if ( !OPatchEnv.isWindows()) {
                    cmd = getCommandInPropertyFiles("unix_ar");
                    if ( !(cmd == null || cmd.equals(""))) {
                        return cmd;
                    }
                }

                // Check 3: Check environment variable <PATH> for command.
                cmd = getCommandInPath("ar");
                if ( cmd !=  null) {
                    return cmd;
                }
                else {
                    String msg =
                        OLogger.getString("OUI-67143", new Object[]{"ar", OPATCH_RESOURCE_FILE, _path});
                    throw new NoSuchMethodException(msg);
                }
            }
        }
    }

    /**
     * Same order as getArchiveCommand, using "make", "linux_make" and "unix_make".
     */
    public String getMakeCommand() throws NoSuchMethodException {
        /*
         *  Check 1: make command is not available on Windows.
         *  Check 2: Check property file for command.
         *  Check 3: Check environment variable <PATH> for command.
         *  Otherwise throw.
         */
        String cmd = "";

        // Check 1: make command is not available on Windows.
        if ( OPatchEnv.isWindows()) {
            String msg =OLogger.getString("OUI-67143", new Object[]{"make", OPATCH_RESOURCE_FILE, _path});
            throw new NoSuchMethodException(msg);
        }
        else {
            // Check 2: Check property file for command.
            cmd = getCommandInPropertyFiles("make");

            if ( !(cmd == null || cmd.equals(""))) {
                return cmd;
            }
            else {
                if ( OPatchEnv.isLinux()) {
                    cmd = getCommandInPropertyFiles("linux_make");
                    if ( !(cmd == null || cmd.equals(""))) {
                        return cmd;
                    }
                }
                else if ( !OPatchEnv.isWindows()) {
                    cmd = getCommandInPropertyFiles("unix_make");
                    if ( !(cmd == null || cmd.equals(""))) {
                        return cmd;
                    }
                }

                // Check 3: Check environment variable <PATH> for command.
                cmd = getCommandInPath("make");
                if ( cmd !=  null) {
                    return cmd;
                }
                else {
                    String msg =OLogger.getString("OUI-67143", new Object[]{"make", OPATCH_RESOURCE_FILE, _path});
                    throw new NoSuchMethodException(msg);
                }
            }
        }
    }

    /**
     * Answers true without any lookup.
     */
    public boolean hasCopyCommand() {
        return true;
    }

    /**
     * Any failure or empty result counts as absent.
     */
    public boolean hasJarCommand(String oracleHome) {
        try {
            String arCmd = getJarCommand(oracleHome);
            if ( arCmd == null || arCmd.equals(""))
                return false;
            else
                return true;
        } catch(NoSuchMethodException e) {
            return false;
        }
    }

    public boolean hasArchiveCommand() {
        try {
            String arCmd = getArchiveCommand();
            if ( arCmd == null || arCmd.equals(""))
                return false;
            else
                return true;
        } catch(NoSuchMethodException e) {
            return false;
        }
    }

    public boolean hasMakeCommand() {
        try {
            String makeCmd = getMakeCommand();
            if ( makeCmd == null || makeCmd.equals(""))
                return false;
            else
                return true;
        } catch(NoSuchMethodException e) {
            return false;
        }
    }

    public boolean hasFuserCommand() {
        try {
            String fuserCmd = getFuserCommand();
            if ( fuserCmd == null || fuserCmd.equals(""))
                return false;
            else
                return true;
        } catch(NoSuchMethodException e) {
            return false;
        }
    }

    /**
     * Also false when no mkpatch is required, since getMkPatchCommand then returns "".
     */
    public boolean hasMkPatchCommand() {
        try {
            String mkpatchCmd = getMkPatchCommand();
            if ( mkpatchCmd == null || mkpatchCmd.equals(""))
                return false;
            else
                return true;
        } catch(NoSuchMethodException e) {
            return false;
        }
    }

    public boolean hasPtlpatchCommand() {
        try {
            String ptlpatchCmd = getPtlpatchCommand();
            if ( ptlpatchCmd == null || ptlpatchCmd.equals(""))
                return false;
            else
                return true;
        } catch(NoSuchMethodException e) {
            return false;
        }
    }

    public boolean hasSqlplusCommand() {
        try {
            String sqlplusCmd = getSqlplusCommand();
            if ( sqlplusCmd == null || sqlplusCmd.equals(""))
                return false;
            else
                return true;
        } catch(NoSuchMethodException e) { 
            return false;
        }
    }

    protected static String getPath(){
        return _path;
    }

    protected static String getPropertyFileName()
    {
        return OPatchProperty.OPATCH_RESOURCE_FILE;
    }

    /**
     * Prints each entry as key-->value to standard output; keys and values must be Strings.
     */
    static void dumpProperties(Properties prop){
        if (prop!=null) {
            Set keySet = prop.keySet();
            Iterator iter = keySet.iterator();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                String value = prop.getProperty(key);
                System.out.println(key + "-->" + value);
            }
        }
    }

    /**
     * Turns on debug logging and resolves "copy", printing the not-found message if the lookup
     * fails. An IllegalAccessException from enabling debug is ignored.
     */
    public static void main(String[] argv) {
        OPatchProperty op = new OPatchProperty();
        try {
            OPatchACL.invokeOLogger(op, new String("setDebug"),
                    new Object[]{
                        Boolean.valueOf(true)});
        } catch (IllegalAccessException e) {
        }
        String command = "copy";
        String completePath = command;
        try {
            completePath = op.getCommand(command);
        } catch (NoSuchMethodException e) {
            System.out.println(e.getMessage());
        }
    }
}
