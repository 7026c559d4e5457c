/*
 * Reads the planner's arguments through parseCommandLine, which must run before any getter. It
 * sets the option or the action from the first word, sorts the other words into plan properties
 * and action arguments, and checks how many arguments the command takes. The file getters then
 * read the action arguments by position and rely on that check. The help and version printers
 * write to standard output, and setFilePermissions walks a directory tree on its own, apart from
 * the parse.
 */
package oracle.opatch.oplan.oplan;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The planner's command line: one option (help, version) or one action with its arguments, plus
 * plan properties given as Name=Value.
 */
public class CommandLineParsing
{
    public static enum CommandLineOptions { HELP, VERSION }

    public static enum CommandLineAction { SAVE_CONFIG, CONFIGDIFF, ALL_OPERATIONS, APPLY, ROLLBACK }

    String[] args;
    /**
     * Before a parse both are null; after a parse that returns, exactly one of option and action
     * is set.
     */
    CommandLineOptions option = null;
    CommandLineAction action = null;
    List<String> actionArgs = new ArrayList<String>();
    /**
     * Filled by the parse; a name given twice keeps the later value, as Properties.put replaces
     * it.
     */
    Properties planProps = new Properties();

    public CommandLineParsing(String[] args)
    {
        this.args = args;
    }

    /**
     * The first argument is the command word; a later argument of the form Name=Value is a plan
     * property, any other is an argument of the action.
     */
    public void parseCommandLine()
    {
        // An empty line is rejected before args[0] is read.
        if (args.length == 0)
            throw new IllegalArgumentException("no command given");

        String word = args[0];
        if (word.equals("help"))
            option = CommandLineOptions.HELP;
        else if (word.equals("version"))
            option = CommandLineOptions.VERSION;
        else if (word.equals("saveConfig"))
            action = CommandLineAction.SAVE_CONFIG;
        else if (word.equals("configurationCompare"))
            action = CommandLineAction.CONFIGDIFF;
        else if (word.equals("allOperations"))
            action = CommandLineAction.ALL_OPERATIONS;
        else if (word.equals("apply"))
            action = CommandLineAction.APPLY;
        else if (word.equals("rollback"))
            action = CommandLineAction.ROLLBACK;
        else
            throw new IllegalArgumentException("unknown command \"" + word + "\"");

        for (int i = 1; i < args.length; i++)
        {
            int eq = args[i].indexOf('=');
            // eq > 0 keeps words starting with '=' as arguments, and the name must start with a
            // letter or underscore, then letters, digits, underscores or dots. Only the first '='
            // splits, so LogFileDirectory=/a=b gives LogFileDirectory the value /a=b, and Name=
            // gives an empty value; a path such as /tmp/x=1 stays an argument because its name
            // part starts with '/'.
            if (eq > 0 && args[i].substring(0, eq).matches("[A-Za-z_][\\w.]*"))
                planProps.put(args[i].substring(0, eq), args[i].substring(eq + 1));
            else
                actionArgs.add(args[i]);
        }

        // Options take no argument, configurationCompare takes one or two, and every other action
        // takes exactly one; so version x fails as too many, and apply with no directory fails as
        // needing a file.
        int min = 1;
        int max = 1;
        if (option != null)
            min = max = 0;
        else if (action == CommandLineAction.CONFIGDIFF)
            max = 2;
        if (actionArgs.size() < min)
            throw new IllegalArgumentException(word + " needs a file argument");
        if (actionArgs.size() > max)
            throw new IllegalArgumentException("too many arguments for " + word + ": " + actionArgs);
    }

    public void printHelp()
    {
        System.out.println();
        System.out.println("Usage: oplan <command> [<argument>...] [<Name>=<Value>...]");
        System.out.println();
        System.out.println("Commands:");
        System.out.println("  help                                        Print this help.");
        System.out.println("  version                                     Print the version of OPlan.");
        System.out.println("  apply <bundle dir>                          Write the instructions to apply the patch bundle.");
        System.out.println("  rollback <bundle dir>                       Write the instructions to roll back the patch bundle.");
        System.out.println("  allOperations <bundle dir>                  Write both the apply and the rollback instructions.");
        System.out.println("  saveConfig <file.xml>                       Discover the system and save its configuration to a file.");
        System.out.println("  configurationCompare <first.xml> [<second.xml>]");
        System.out.println("                                              Compare two saved configurations, or one with the live system.");
        System.out.println();
        System.out.println("<Name>=<Value> sets a plan property, for example ConfigurationSnapshot=<file.xml>");
        System.out.println("to read the system from a saved configuration, LogFileDirectory=<dir>, or");
        System.out.println("RequireExadata=false to discover a cluster that does not run on Exadata.");
        System.out.println("ORACLE_HOME must be set in the environment; logs are written under $ORACLE_HOME/cfgtoollogs/oplan.");
        System.out.println();
    }

    public static void printVersionInfo()
    {
        System.out.println("OPlan Version: " + OPlan.getVersionInfo());
    }

    public CommandLineOptions getCommandLineOptions()
    {
        return option;
    }

    public CommandLineAction getCommandLineAction()
    {
        return action;
    }

    public Properties getPlanProps()
    {
        return planProps;
    }

    /**
     * Index 0 exists only after a parse that set an action; otherwise the list is empty and get
     * throws IndexOutOfBoundsException.
     */
    public String getSaveConfigurationXML()
    {
        return actionArgs.get(0);
    }

    public String getConfigCompareFirstXML()
    {
        return actionArgs.get(0);
    }

    /**
     * Null when only one file was given: the first is then compared with the live system.
     */
    public String getConfigCompareSecondXML()
    {
        return actionArgs.size() > 1 ? actionArgs.get(1) : null;
    }

    public String getBundlePatchLocation()
    {
        return actionArgs.get(0);
    }

    /**
     * Gives the files of the log directory the owner and group of the directory, so the owner of
     * the home can read and remove what a run by another user wrote.
     */
    public void setFilePermissions(File dir)
    {
        File[] files = dir.listFiles();
        // listFiles gives null when dir is not a directory or cannot be read, which ends this
        // branch quietly.
        if (files == null)
            return;
        for (File f : files)
        {
            // A subdirectory is handled before its own entries, so the recursion hands it down as
            // their directory.
            IOUtils.copyOwnerGroup(dir, f);
            if (f.isDirectory())
                setFilePermissions(f);
        }
    }
}
