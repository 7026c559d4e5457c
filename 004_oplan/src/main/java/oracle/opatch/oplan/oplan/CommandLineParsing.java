package oracle.opatch.oplan.oplan;

import java.io.File;
import java.util.Properties;

/**
 * The planner's command line: one option (help, version) or one action with its arguments, plus
 * plan properties.
 */
// UNWRITTEN: Planner command line (OPlan): help, version, saving and comparing configurations
public class CommandLineParsing
{
    public static enum CommandLineOptions { HELP, VERSION }

    public static enum CommandLineAction { SAVE_CONFIG, CONFIGDIFF, ALL_OPERATIONS, APPLY, ROLLBACK }

    public CommandLineParsing(String[] args)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public void parseCommandLine()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public void printHelp()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void printVersionInfo()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public CommandLineOptions getCommandLineOptions()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public CommandLineAction getCommandLineAction()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public Properties getPlanProps()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public String getSaveConfigurationXML()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public String getConfigCompareFirstXML()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public String getConfigCompareSecondXML()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public String getBundlePatchLocation()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public void setFilePermissions(File dir)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
