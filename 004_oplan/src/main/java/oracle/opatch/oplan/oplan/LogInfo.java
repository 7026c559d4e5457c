package oracle.opatch.oplan.oplan;

import java.io.File;
import java.io.IOException;

/**
 * The files a planner run writes into its log directory: the log itself, the configuration XML,
 * the copies of the selected automation files and the instructions.
 */
// UNWRITTEN: Planner command line (OPlan): help, version, saving and comparing configurations
public class LogInfo
{
    public LogInfo(File logDir)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public File getLogDir()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public File getLogFile()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public File getConfigXml()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public File getAutomationXmlDir()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public void printLogSummary() throws IOException
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
