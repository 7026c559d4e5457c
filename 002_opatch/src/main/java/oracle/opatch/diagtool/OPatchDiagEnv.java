package oracle.opatch.diagtool;

/**
 * Settings of one opatchdiag run: the home, the help flag, the copy list given to the copy
 * command and the exit code.
 */
public class OPatchDiagEnv {

    /**
     * Static, so one value is shared by the whole process. It is empty until set.
     */
    private static String oracleHomePath = "";

    private static boolean help = false;

    /**
     * Path of the file that the copy command reads. It is empty until set.
     */
    private static String copyList = "";

    /**
     * Stays 0 unless a command sets another code.
     */
    private static int exitCode = 0;

    public static void setOracleHomePath(String path) {
        oracleHomePath = path;
    }

    public static String getOracleHomePath() {
        return oracleHomePath;
    }

    public static void setHelp(boolean value) {
        help = value;
    }

    public static boolean isHelp() {
        return help;
    }

    public static void setCopyList(String list) {
        copyList = list;
    }

    public static String getCopyList() {
        return copyList;
    }

    public static void setExitCode(int code) {
        exitCode = code;
    }

    public static int getExitCode() {
        return exitCode;
    }
}
