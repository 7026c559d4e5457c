package oracle.opatch.oplan.oplan;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The files a planner run writes into its log directory: the log itself, the configuration XML,
 * the copies of the selected automation files and the instructions. Each name carries the
 * run's SessionID, so runs do not overwrite each other.
 */
public class LogInfo
{
    File logDir;
    String sessionID;
    List<File> instructionFiles = new ArrayList<File>();

    public LogInfo(File logDir)
    {
        this.logDir = logDir;
        // The SessionID is read once here, so every file name of this run shares it even if the
        // environment changes later.
        this.sessionID = OPlan.getInstance().getOPlanEnv().getSessionID();
    }

    public File getLogDir()
    {
        return logDir;
    }

    public File getLogFile()
    {
        // With SessionID 42 this is oplan_42.log, and the other files are configuration_42.xml and
        // automation_42.
        return new File(logDir, "oplan_" + sessionID + ".log");
    }

    public File getConfigXml()
    {
        return new File(logDir, "configuration_" + sessionID + ".xml");
    }

    public File getAutomationXmlDir()
    {
        File dir = new File(logDir, "automation_" + sessionID);
        // Made on every call. mkdirs also creates a missing log directory, and an existing
        // directory is left as it is.
        dir.mkdirs();
        return dir;
    }

    /**
     * Records an instruction file written for this run, so the summary lists it.
     */
    public void addInstructionFile(File file)
    {
        instructionFiles.add(file);
    }

    public void printLogSummary() throws IOException
    {
        System.out.println();
        for (File f : instructionFiles)
        {
            System.out.println("Instructions: " + f.getCanonicalPath());
        }
        // These are only computed names, so they are printed whether or not the files were
        // written.
        System.out.println("Configuration: " + getConfigXml().getCanonicalPath());
        System.out.println("Log file: " + getLogFile().getCanonicalPath());
        System.out.println();
    }
}
