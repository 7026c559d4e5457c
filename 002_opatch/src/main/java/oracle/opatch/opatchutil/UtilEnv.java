/*
 * Holds the option values of one util command in static fields, so every caller in the process
 * reads the same values and a value stays until it is set again. Each option has a setter, a
 * getter that returns the raw value, and an is-check that says whether a usable value was given.
 * Callers such as the remove commands use the is-check to pick a branch and the getter to read the
 * value.
 */
package oracle.opatch.opatchutil;

/**
 * The option values of one util command: the XML input file, the command to run, the
 * timestamped patch ID (-ps) and the files naming what to propagate to or remove on the nodes
 * (-fp, -dp, -fr, -dr). An option not given is null.
 */
public class UtilEnv {

    /**
     * All fields start as null and are static: a value set for one command is still there for a
     * later command in the same JVM unless a setter overwrites it.
     */
    private static String xml = null;
    private static String command = null;
    private static String timeStampedPatchID = null;
    private static String filesToPropagate = null;
    private static String directoriesToPropagate = null;
    private static String filesToRemove = null;
    private static String directoriesToRemove = null;

    /**
     * A value counts as given only when it is neither null nor empty, so after a setter is passed
     * "" the is-check is false while the getter still returns "".
     */
    private static boolean isSet(String value) {
        return (value != null) && !value.equals("");
    }

    public static void setXML(String value) {
        xml = value;
    }

    public static String getXML() {
        return xml;
    }

    public static boolean isXML() {
        return isSet(xml);
    }

    public static void setCommand(String value) {
        command = value;
    }

    public static String getCommand() {
        return command;
    }

    public static boolean isCommand() {
        return isSet(command);
    }

    public static void setTimeStampedPatchID(String value) {
        timeStampedPatchID = value;
    }

    public static String getTimeStampedPatchID() {
        return timeStampedPatchID;
    }

    public static boolean isTimeStampedPatchID() {
        return isSet(timeStampedPatchID);
    }

    public static void setFilesToPropagate(String value) {
        filesToPropagate = value;
    }

    public static String getFilesToPropagate() {
        return filesToPropagate;
    }

    public static boolean isFilesToPropagate() {
        return isSet(filesToPropagate);
    }

    public static void setDirectoriesToPropagate(String value) {
        directoriesToPropagate = value;
    }

    public static String getDirectoriesToPropagate() {
        return directoriesToPropagate;
    }

    public static boolean isDirectoriesToPropagate() {
        return isSet(directoriesToPropagate);
    }

    public static void setFilesToRemove(String value) {
        filesToRemove = value;
    }

    public static String getFilesToRemove() {
        return filesToRemove;
    }

    public static boolean isFilesToRemove() {
        return isSet(filesToRemove);
    }

    public static void setDirectoriesToRemove(String value) {
        directoriesToRemove = value;
    }

    public static String getDirectoriesToRemove() {
        return directoriesToRemove;
    }

    public static boolean isDirectoriesToRemove() {
        return isSet(directoriesToRemove);
    }
}
