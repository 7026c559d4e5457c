/*
 * Answers platform, environment, file-permission, ownership and root-access queries through one of
 * two paths, chosen per call by OPatchEnv.isStandAloneHome. In the normal path the installer's
 * Oiix library answers. In a standalone home the class falls back to JVM system properties, to
 * shell commands (ls -l, chmod) run through SystemCall, and to environment values held in
 * OPatchEnv. runEnvScript fills those values: it writes a script, runs it, escapes its output,
 * loads that into Properties with setKeyValue, and stores the result with OPatchEnv.setEnvInfo.
 * getEnv later reads them back. Permissions travel as int mode bits, and 493 (octal 755) is the
 * default whenever a value can't be worked out.
 */
package oracle.opatch;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.opatch.opatchlogger.OLogger;
import oracle.sysman.ccr.collector.install.ConfigResponse;
import oracle.sysman.oii.oiix.OiixEnvironmentOps;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixPlatform;

public class OUIReplacer
{
    /**
     * Platform lookups that defer to OiixPlatform, except in a standalone home, where they return
     * empty or JVM-derived values.
     */
    public static class Platform
    {
        public static final int LINUX = 46;
        public static final int AIX = 610;
        public static final int SEQUENT = 198;
        public static final int LINUX_PPC = 227;
        /**
         * Zero is also what getCurrentPlatform returns when the OPatch.SA_HOME system property is
         * true.
         */
        public static final int UNKNOWN = 0;

        public static String getCurrentPlatformDirectoryName()
        {
            // A standalone home has no platform subdirectory, so callers get an empty string
            // rather than null.
            if (OPatchEnv.isStandAloneHome() == true)
            {
                return "";
            }
            else
            {
                return OiixPlatform.getCurrentPlatformDirectoryName();
            }
        }

        public static int getCurrentPlatform()
        {
            int id = 0;

            // Unlike its sibling methods, this one tests the OPatch.SA_HOME system property
            // directly instead of asking OPatchEnv.
            if (Boolean.getBoolean("OPatch.SA_HOME") == false)
            {
                id = OiixPlatform.getCurrentPlatform();
            }
            return id;
        }

        public static Vector getCurrentPlatformVector()
        {
            // An empty Vector, not null, so callers that iterate over it simply see no platforms.
            if (OPatchEnv.isStandAloneHome() == true)
            {
                return new Vector();
            }
            else
            {
                return OiixPlatform.getCurrentPlatformVector();
            }
        }

        public static String getCurrentPlatformOSName()
        {
            if (OPatchEnv.isStandAloneHome() == true)
            {
                // Reports the JVM's own OS name, which may differ in form from the name
                // OiixPlatform would give.
                return System.getProperty("os.name");
            }
            else
            {
                return OiixPlatform.getCurrentPlatformOSName();
            }
        }

    }

    /**
       This method runs a shell script/batch file
       and sets the relevant environment
       within the Properties Object.

       @param filePath  : the File Path of the 
       Script or Batch File.
    */
    protected static void runEnvScript(String filePath)
    {
        // The script is written to filePath, run, and its standard output is parsed as key=value
        // lines into the shared environment Properties.
        File f = null;
        FileWriter fWriter = null;
        PrintWriter pWriter = null;
        StringBuffer buff = new StringBuffer("OUIReplacer::runEnvScript() called");
        OLogger.debug(buff);

        try
        {
            // createNewFile returns false when the file already exists, and that case goes on. The
            // FileWriter below truncates and overwrites the file anyway.
            f = new File(filePath);
            f.createNewFile();
        }
        catch (IOException e)
        {
            buff = new StringBuffer("cannot create file : " + filePath);
            OLogger.printlnOnLog(OLogger.INFO, buff.toString());
            OLogger.printStackTrace(e);
            return;
        }
        try
        {
            // Failure here returns before anything runs, so OPatchEnv keeps whatever environment
            // info it held before.
            fWriter = new FileWriter(f);
            pWriter = new PrintWriter(fWriter);
        }
        catch (IOException e)
        {
            buff = new StringBuffer("cannot write script to file : " + filePath);
            OLogger.printlnOnLog(OLogger.INFO, buff.toString());
            OLogger.printStackTrace(e);
            return;
        }

        pWriter.println(StringResource.getEnvScriptString());
        // Flushing through the PrintWriter is what pushes the script text into fWriter. Closing
        // fWriter alone, as the next step does, relies on this flush having happened first.
        pWriter.flush();
        try
        {    //Close File
            fWriter.close();
        }
        catch (IOException e)
        {
            buff = new StringBuffer("cannot close the file : " + filePath);
            OLogger.printlnOnLog(OLogger.INFO, buff.toString());
            OLogger.printStackTrace(e);
        }

        SystemCall.ExecReturn ret = null;

        // On Unix the script is handed to sh, so it needs no execute bit. On Windows, cmd /C gets
        // the path in quotes so a path with spaces stays one argument.
        if (!(OPatchEnv.isWindows()))
        {
            ret = SystemCall.runtimeExec("sh " + filePath);
        }
        else
        {
            ret = SystemCall.runtimeExec("cmd /C \"" + filePath + "\"");
        }

        // A failed run only logs the error text, and the stored environment info is left
        // unchanged.
        if (ret.isOK() == false)
        {
            buff = new StringBuffer("Failure in script execution,  Message reported :");
            buff.append("\n");
            buff.append(ret.getErrorMessage());
            OLogger.printlnOnLog(OLogger.INFO, buff.toString());
            return;
        }

        String checkStr = ret.getNormalMessage();

        if (checkStr != null)
        {

            // The output must be escaped before loading, or Properties.load would treat ':' and
            // whitespace as separators and backslashes as escapes.
            String envStr = makeStringCompatible(checkStr);

            // setKeyValue returns null if loading fails, and that null is passed on to setEnvInfo
            // as is.
            Properties p = setKeyValue(envStr);
            OPatchEnv.setEnvInfo(p);
        }
    }

    /**

       This method formats the input String to make it
       compatable with scanning the String as a
       buffered Stream to a Properties Object.

       The conversion involved here is for the 
       following characters to prefix them with
       escape sequence : ':' , '\' , ' ' , '\t'

       @param input  : the String which needs
       to be modified

       @return String : the modified String
    */
    private static String makeStringCompatible(String input)
    {
        // Builds a copy of input in which each ':', '\', space and tab is preceded by a backslash,
        // so Properties.load reads them literally. For example, PATH=/a b:/c becomes PATH=/a\
        // b\:/c, which loads as key PATH with value /a b:/c.
        char strArray[] = new char[input.length()];
        LinkedList charList = new LinkedList();
        Character c = null;

        input.getChars(0, input.length(), strArray, 0);

        for (int count = 0; count < input.length(); count++)
        {

            if ((strArray[count] == ':') || (strArray[count] == '\\') || (strArray[count] == ' ')
                    || (strArray[count] == '\t'))
            {
                c = new Character('\\');
                charList.add(c);
            }
            c = new Character(strArray[count]);
            charList.add(c);
        }

        StringBuffer newString = new StringBuffer();

        for (int i = 0; i < charList.size(); i++)
        {
            c = (Character) charList.get(i);
            newString.append(c.toString());
        }

        return newString.toString();
    }

    /**
       This method extracts the Key-Value information for
       a supplied input String and returns a Properties
       Object containing these values.

       @param input : the String containing the Key-Value information

       @return Properties : the Properties Object containing 
       the information.
    */
    private static Properties setKeyValue(String input)
    {
        StringBuffer buff = null;
        Properties p = new Properties();
        InputStream inStream = null;
        buff = new StringBuffer("OUIReplacer::setKeyValue() called");
        OLogger.debug(buff);

        try
        {
            // getBytes uses the platform default charset, while Properties.load(InputStream)
            // decodes the bytes as ISO 8859-1.
            inStream = new ByteArrayInputStream(input.getBytes());
            p.load(inStream);
            return p;
        }
        catch (IOException e)
        {
            buff = new StringBuffer("cannot load key-value pairs from the given input string");
            OLogger.debug(buff);
            buff.append("\n");
            buff.append("STRING is : ");
            buff.append(input);
            OLogger.printlnOnLog(OLogger.INFO, buff.toString());
            // Callers receive null, not an empty Properties object, when loading fails.
            return null;
        }
    }

    /**
     * Returns "" rather than null in every standalone failure case. In the non-standalone path,
     * the result is whatever OiixEnvironmentOps returns.
     */
    public static String getEnv(String varName)
    {
        if (OPatchEnv.isStandAloneHome() == true)
        {
            Pattern pathPattern = null;
            String value = null;

            if ((varName == null) || (varName.equals("")))
            {
                return "";
            }

            // These Properties exist only if something has stored them, for example runEnvScript.
            // Without them every lookup below returns "".
            Properties p = OPatchEnv.getEnvInfo();
            StringBuffer buff = null;

            if (p == null)
            {
                buff = new StringBuffer();
                buff.append("Retrieved properties information for environment variables is null");
                buff.append("\n");
                buff.append("Hence, return value for the key : " + varName + " is \"\"");
                OLogger.printlnOnLog(OLogger.INFO, buff.toString());
                return "";
            }

            // The first lookup is exact and case-sensitive. An empty value is treated the same as
            // a missing one.
            value = p.getProperty(varName);

            if ((value == null) || (value.equals("")))
            {

                if ((OPatchEnv.isWindows()) && (varName.equals("PATH")))
                {
                    // Windows environment keys are case-insensitive, so look for any casing of PATH
                    pathPattern = Pattern.compile("[p|P][a|A][t|T][h|H]");
                    // Keys are scanned in Properties enumeration order, and the first key that
                    // matches the whole pattern wins. For example, a stored key Path satisfies a
                    // request for PATH.
                    Enumeration enumInfo = p.propertyNames();
                    boolean matchOccurred = false;
                    Matcher patMatch = null;
                    String key = "";

                    while ((enumInfo.hasMoreElements()) == true)
                    {
                        key = (String) enumInfo.nextElement();

                        patMatch = pathPattern.matcher(key);
                        matchOccurred = patMatch.matches();

                        if (matchOccurred == true)
                        {
                            break;
                        }
                    }

                    if (matchOccurred == true)
                    {
                        // The value of the matching key is returned even if it is itself empty.
                        value = p.getProperty(key);
                        return value;
                    }
                }

                // Every name other than PATH, and PATH when no key matched, gets no
                // case-insensitive retry and falls through to "".
                buff = new StringBuffer("Value for key : " + varName + " is null or empty");

                OLogger.printlnOnLog(OLogger.INFO, buff.toString());

                return "";

            }
            else
            {
                return value;
            }
        }
        else
        {
            return OiixEnvironmentOps.getEnv(varName);
        }
    }

    public static void setEnv(String varName, String varValue)
    {
        // In a standalone home this does nothing, so environment changes made through it are
        // silently dropped.
        if (OPatchEnv.isStandAloneHome() == false)
        {
            OiixEnvironmentOps.setEnv(varName, varValue);
        }
    }

    /**
     * Method for appending to existing environ var value. The param <b>append</b>
     * should be true, if we want to append to the existing environ var.
     *
     * @param varName name of environ var.
     * @param varValue value to be appended to environ var.
     * @param append boolean value which should be true for append.
     */
    public static void setEnv(String varName, String varValue, boolean append)
    {
        if (OPatchEnv.isStandAloneHome() == false)
        {
            if (append)
            {
                // path.separator is ':' on Unix and ';' on Windows.
                String separator = System.getProperty("path.separator");
                String existingValue = getEnv(varName);
                StringBuffer newValue = new StringBuffer();
                // The separator is appended even when there is no existing value. For example,
                // existing /a with value /b gives /a:/b, but an empty existing value gives :/b.
                if (existingValue != null && !existingValue.trim().equals(""))
                {
                    newValue.append(existingValue);
                }
                newValue.append(separator);
                newValue.append(varValue);
                varValue = newValue.toString();
            }
            // The combined value replaces the variable through the two-argument setEnv. Because
            // this whole method sits inside a non-standalone check, getEnv above always reads from
            // OiixEnvironmentOps here.
            setEnv(varName, varValue);
        }
    }

    /**
       This method validates the input string to see if it can be
       represented as file permission.

       @param input : the String containing the permission
       as a String type.

       @return boolean : if the input String represents a valid
       file permission return true else return false.
    */
    private static boolean checkStrForPermission(String input)
    {
        // Accepts a string only if every character is one of r, w, x, -, s, t, S, T or d. For
        // example, drwxr-xr-x passes, but a symlink's lrwxrwxrwx fails on its leading 'l'. An
        // empty string passes because the loop never runs.
        char strArray[] = new char[input.length()];
        Character c = null;

        input.getChars(0, input.length(), strArray, 0);

        for (int count = 0; count < input.length(); count++)
        {

            if (!((strArray[count] == 'r') || (strArray[count] == 'w') || (strArray[count] == 'x')
                    || (strArray[count] == '-') || (strArray[count] == 's') || (strArray[count] == 't')
                    || (strArray[count] == 'S') || (strArray[count] == 'T') || (strArray[count] == 'd')))
            {
                return false;
            }
        }
        return true;
    }

    /**
       This method derives the file permission in integer
       type for a String.

       @param input : the String containing the permission.

       @return int : the integer value
     */
    private static int getPermValue(String input)
    {
        // perm builds one rwx digit at a time, and sPerm collects the special-bit digit that is
        // placed in front of the three rwx digits before parsing as octal.
        int perm = 0;
        int sPerm = 0;
        StringBuffer strPerm = new StringBuffer("");
        StringBuffer startPerm = new StringBuffer("");

        int localCount = 0;
        int groupCount = 0;
        char strArray[] = new char[input.length()];
        Character c = null;

        input.getChars(0, input.length(), strArray, 0);

        for (int count = 0; count < input.length(); count++)
        {

            // Index 0 is the file-type character, so counting starts at index 1. Each run of three
            // characters is one group: owner, then group, then other.
            if (count != 0)
            {

                // groupCount advances at the first character of each group, so it is 1, 2 or 3
                // while that group is read.
                if (localCount == 0)
                {
                    groupCount++;
                }
                localCount++;

                if (strArray[count] == 'r')
                {
                    perm = perm + 4;
                }

                if (strArray[count] == 'w')
                {
                    perm = perm + 2;
                }

                if (strArray[count] == 'x')
                {
                    perm = perm + 1;
                }

                if ((strArray[count] == 's') || (strArray[count] == 't') || (strArray[count] == 'S')
                        || (strArray[count] == 'T'))
                {
                    // 's', 'S', 't' and 'T' set the special digit: setuid (4) in group 1,
                    // setgid (2) in group 2 and sticky (1) in group 3. Lowercase 's' and 't' also
                    // add execute (1) to the rwx digit of their group.
                    if ((strArray[count] == 's') || (strArray[count] == 't'))
                    {
                        perm = perm + 1;
                    }
                    switch (groupCount)
                    {
                    case 1:
                        sPerm = sPerm + 4;
                        break;
                    case 2:
                        sPerm = sPerm + 2;
                        break;
                    case 3:
                        sPerm = sPerm + 1;
                        break;
                    default:
                        //do nothing
                    }
                }

                // A digit is emitted only after three characters. Trailing characters that don't
                // fill a group are dropped, but the caller always passes ten characters, so three
                // full groups.
                if (localCount == 3)
                {
                    strPerm.append((new Integer(perm)).toString());
                    localCount = 0;
                    perm = 0;
                }
            }
        }

        // Worked example: -rwsr-xr-x gives owner r4+w2+s1=7 with sPerm 4, group 5 and other 5.
        // That yields the string 4755, which parses as octal 2541. Likewise drwxr-xr-x gives 0755,
        // which is 493.
        startPerm.append((new Integer(sPerm)).toString());
        startPerm.append(strPerm);

        try
        {
            perm = Integer.parseInt(startPerm.toString(), 8);
            return perm;
        }
        catch (NumberFormatException e)
        {
            OLogger.printlnOnLog(OLogger.INFO, "Permission derived from OUIReplacer::getPermValue() is : "
                    + startPerm);
            OLogger.printStackTrace(e);
            OLogger.printlnOnLog(OLogger.INFO, "Returning file permission as 755");
            // 493 is octal 755.
            return 493;
        }
    }

    /**
       To give the permission of a file
    */
    public static int getPermission(String fileName)
    {
        if (OPatchEnv.isStandAloneHome() == true)
        {
            // 493 (octal 755) is returned if ls fails or no token looks like a mode string.
            int retPerm = 493;
            SystemCall.ExecReturn ret = null;
            StringBuffer buff = null;

            ret = SystemCall.runtimeExec("ls -l " + fileName);

            if (ret.isOK() == false)
            {
                buff = new StringBuffer("Failure in script execution,  Message reported :");
                buff.append("\n");
                buff.append(ret.getErrorMessage());
                OLogger.printlnOnLog(OLogger.INFO, buff.toString());
                buff = new StringBuffer("FileName is : " + fileName);
                OLogger.printlnOnLog(OLogger.INFO, buff.toString());
                OLogger.printlnOnLog(OLogger.INFO, "Returning file permission as " + retPerm);
                return retPerm;
            }

            // Output is split on spaces only, so tabs and newlines stay inside tokens. The first
            // ten-character token that passes checkStrForPermission is taken as the mode, which
            // for a single file's ls -l line is its leading column.
            StringTokenizer strTok = new StringTokenizer(ret.getNormalMessage(), " ");
            String curStr = "";
            boolean isOK = false;

            while (strTok.hasMoreTokens() == true)
            {
                curStr = strTok.nextToken();

                if (curStr.length() == 10 && curStr != null && !curStr.equals(""))
                {
                    isOK = checkStrForPermission(curStr);

                    if (isOK)
                    {
                        retPerm = getPermValue(curStr);
                        break;
                    }
                }
            }

            return retPerm;
        }
        else
        {
            return OiixFileOps.getPermission(fileName);
        }
    }

    public static String getFileOwnerInfo(String fileName)
    {
        String retFileUserInfo = "";
        SystemCall.ExecReturn ret = null;
        StringBuffer buff = null;

        // Runs ls -l whether or not the home is standalone, so it needs a Unix-like shell even in
        // the normal path.
        ret = SystemCall.runtimeExec("ls -l " + fileName);

        if (ret.isOK() == false)
        {
            buff = new StringBuffer("Failure in script execution,  Message reported :");
            buff.append("\n");
            buff.append(ret.getErrorMessage());
            OLogger.printlnOnLog(OLogger.INFO, buff.toString());
            buff = new StringBuffer("FileName is : " + fileName);
            OLogger.printlnOnLog(OLogger.INFO, buff.toString());
            return retFileUserInfo;
        }

        StringTokenizer strTok = new StringTokenizer(ret.getNormalMessage(), " ");
        String curStr = "";
        int i = 0;

        // Takes the third space-separated token, index 2, which in an ls -l line is the owner
        // column. For example, -rw-r--r-- 1 alice dba ... yields alice. Output with fewer than
        // three tokens leaves "".
        while (strTok.hasMoreTokens() == true)
        {
            curStr = strTok.nextToken();

            if (i == 2)
            {
                if (curStr != null)
                {
                    retFileUserInfo = curStr;
                }
            }
            i++;
        }

        return retFileUserInfo;
    }

    /**
       Checks whether the current user can write the given file,
       based on its permission, owner and group
    */
    public static boolean canWriteForHpPlatform(String fileName)
    {
        // Picks exactly one permission class and tests its write bit. The owner class applies if
        // the current user owns the file, otherwise the group class if both users' active groups
        // match, and otherwise the other class.
        int filePerm = 493;

        String fileGroupName = "";
        String curGroupName = "";
        String fileUserName = "";
        String curUserName = "";
        int temp = -1;
        SystemCall.ExecReturn ret = null;

        filePerm = getPermission(fileName);
        fileUserName = getFileOwnerInfo(fileName);

        try
        {
            if (!fileUserName.equals(""))
            {
                // The group compared here comes from asking Oiix for the active group of the
                // file's owner, not from the ls group column.
                fileGroupName = OiixEnvironmentOps.ssgetCurrentActiveUserGroupux(fileUserName);
            }
            curUserName = OiixEnvironmentOps.ssgetUidNameux();
            if (!curUserName.equals(""))
            {
                curGroupName = OiixEnvironmentOps.ssgetCurrentActiveUserGroupux(curUserName);
            }
        }
        catch (Exception e)
        {
            // Any failure from the Oiix user lookups becomes a RuntimeException, and the original
            // exception's message is not carried over.
            throw new RuntimeException("Error in get the current active user info.");
        }

        if (!fileUserName.equals("") && !curUserName.equals("") && fileUserName.equals(curUserName))
        {
            // Dividing by 64 and taking the remainder mod 8 isolates the owner digit. Each digit
            // is 0 to 7, and the write bit (2) is set exactly for 2, 3, 6 and 7, which the test
            // covers with >=6. For example, 0644 (420) gives 420/64=6, so the file is writable.
            temp = filePerm / 64;
            temp = temp % 8;
            // An owner without the write bit gets false here. The code doesn't go on to check the
            // group or other bits.
            if (temp == 2 || temp == 3 || temp >= 6)
            {
                return true;
            }
        }
        else
        {
            if (!fileGroupName.equals("") && !curGroupName.equals("") && fileGroupName.equals(curGroupName))
            {
                // The group digit is the middle one: 0644 gives 420/8=52, and 52%8=4, so the write
                // bit is not set.
                temp = filePerm / 8;
                temp = temp % 8;

                if (temp == 2 || temp == 3 || temp >= 6)
                {
                    return true;
                }
            }
            else
            {
                // The other digit is the lowest one: 0666 (438) gives 438%8=6, so the file is
                // writable.
                temp = filePerm % 8;

                if (temp == 2 || temp == 3 || temp >= 6)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
       This method changes the permission for the File 'fileName'
       based on the input 'perm'.if not, change the permission
       to 755 by default.

       @param fileName the name of the File
       to change permission
       @param perm the permission value of type int
    */
    public static void changePermission(String fileName, int perm)
    {
        if (OPatchEnv.isStandAloneHome() == true)
        {
            SystemCall.ExecReturn ret = null;
            OLogger.debug(new StringBuffer("ChangePermission::Input perm as string is " + perm));
            String octalPerm = "";

            try
            {
                // toOctalString turns the int mode into chmod's octal text. For example, 493
                // becomes 755 and 2541 becomes 4755.
                octalPerm = Integer.toOctalString(perm);
                OLogger.debug(new StringBuffer("Converted perm in OCTAL string is : " + octalPerm));
            }
            catch (Exception e)
            {
                OLogger.printStackTrace(e);
                octalPerm = "755";
                OLogger.debug(new StringBuffer("Exception occurred --> defaults to perm : " + octalPerm));
            }
            String cmd = "chmod " + octalPerm + " " + fileName;
            OLogger.debug(new StringBuffer("Cmd to run is ---> " + cmd));
            ret = SystemCall.runtimeExec(cmd);

            // A failed chmod is only logged. Callers get no exception and no return value to tell
            // them it failed.
            if (ret.isOK() == false)
            {
                StringBuffer buff = new StringBuffer("Failure in script execution,  Message reported :");
                buff.append("\n");
                buff.append(ret.getErrorMessage());
                OLogger.printlnOnLog(OLogger.INFO, buff.toString());
                buff = new StringBuffer("FileName is : " + fileName);
                OLogger.printlnOnLog(OLogger.INFO, buff.toString());
                buff = new StringBuffer("Permission input is : " + perm);
                OLogger.printlnOnLog(OLogger.INFO, buff.toString());
            }
        }
        else
        {
            OiixFileOps.changePermission(fileName, perm);
        }
    }

    /**
       This method creates the Response file for an
       Opatch Session.

       @param responseFileLocation : the Response File Location
       @param topLevelDir : the top Level Location {if one is supplied}
       if one is not supplied top Level Dir = Oracle Home.
    */
    public static void createResponseFile(String responseFileLocation, String topLevelDir) throws Exception
    {
        StringBuffer buff = new StringBuffer("OUIReplacer::createResponseFile()");
        OLogger.debug(buff);

        try
        {
            // ConfigResponse writes the file itself, and this method only adjusts how failures
            // surface.
            ConfigResponse.createResponseFile(responseFileLocation, topLevelDir);
            return;
        }
        catch (Exception e)
        {
            // Exceptions pass through unchanged, while other Throwables such as Errors are logged
            // and re-thrown as a plain Exception carrying only the message.
            throw e;
        }
        catch (Throwable t)
        {
            OLogger.printStackTrace(t);
            throw new Exception(t.getMessage());
        }
    }

    /**
       This method determines dynamically (or otherwise)
       whether the user has root access

       @param oracleHomePath : the Oracle Home Path

       @return boolean : return true if user has root acces
       return false otherwise.

    */
    public static boolean isRootAccess(String oracleHomePath)
    {

        // Windows is always reported as having no root access, before either home type is
        // considered.
        if (OPatchEnv.isWindows())
        {
            return false;
        }

        if (OPatchEnv.isStandAloneHome())
        {
            // In a standalone home the check is only whether the user.name system property equals
            // root.
            String userName = System.getProperty("user.name");

            if (userName.equals("root"))
            {
                return true;
            }
            else
            {
                return false;
            }
        }

        try
        {
            // Otherwise a numeric user id of 0 counts as root, and any failure of the lookup
            // becomes a RuntimeException with the same message.
            int rootCheck = OiixEnvironmentOps.ssgetUidux();

            if (rootCheck != 0)
            {
                return false;
            }
            else
            {
                return true;
            }
        }
        catch (Exception e)
        {
            throw new RuntimeException(e.getMessage());
        }
    }
}
