/*
 * Loads a patch's pre-install readme into memory when the action is built and writes it to the log
 * when the action is processed. The path constructor sets the no-op flag: a missing file or any
 * read failure makes the action a no-op, and otherwise the whole file is held in fileContent.
 * process() hands off to catFile(), which does nothing for a no-op, prints only a header line in
 * report mode, and otherwise logs the stored text. The file is never read again after
 * construction.
 */
package oracle.opatch;

import java.io.File;

import oracle.opatch.opatchlogger.OLogger;

/**
 *
 *  This class will check the existence of the pre readme file.
 *  If it exists, then this class will create a message to dump it.
 *
 */
public class PreReadMeAction extends PatchAction implements Cloneable
{
    /**
     * Readme path given to the path constructor; it stays null when the no-argument constructor is
     * used, and getParentFilePath returns its absolute path.
     */
    File readMeFile        = null;
    StringBuffer fileContent = new StringBuffer();

    public PreReadMeAction()
    {
        super();
    }
    protected void makeNoOp()
    {
        noOp = true;
    }

    public Object clone()
    throws CloneNotSupportedException
    {
        return(super.clone());
    }


    /**
     * return false, since the pre readme is not a file added by the patch
     */
    public boolean isNewFile(String oracleHomePath,String cookedPatchID, boolean beforeApply)
    {
        return false;
    }

    public PreReadMeAction(
        String readMeFileLoc)
    {
        super(-1);
        // Any exception below reaches the outer handler, which forces the action to no-op, and
        // that includes the one the read block rethrows.
        try
        {
            readMeFile = new File(readMeFileLoc);
            if (!readMeFile.exists())
            {
                //
                // Set to NOOP
                noOp     = true;
            }
            else
            {
                //
                // Cat the file
                noOp = false;

                try
                {
                    java.io.InputStream   in    = new java.io.FileInputStream(readMeFile);
                    byte              [] buf    = new byte[1024];
                    int               len       = 0;

                    // read returns -1 at end of file, which ends the loop; a 2500-byte readme
                    // arrives as chunks of 1024, 1024 and 452 bytes, and each byte is appended as
                    // one char.
                    while ((len = in.read(buf)) > 0)
                    {

                        for(int i=0; i < len; i++)
                        {
                            fileContent.append((char)buf[i]);
                        }
                    }

                    in.close();
                }
                catch(Exception e)
                {

                    OLogger.error("OUI-67011",new Object[]{readMeFile.toString()});
                    // Rethrown after logging so that the outer handler also sets noOp; any content
                    // appended before the failure stays in fileContent.
                    throw e;
                }
            }
        }
        catch (Exception e)
        {
        	OLogger.debug(new StringBuffer("PreReadMeAction::PreReadMeAction(): IOException, set to no-op"));
            noOp = true;
        }
    }

    protected void catFile()
    {
    	if (noOp)
        {
        	OLogger.debug(new StringBuffer("PreReadMeAction::catFile() is a no-op"));
            return;
        }
        //
        // don't print the content if it is report
        if(OPatchEnv.isReport())
        {
            //
            // just print the header message
            OLogger.println("Report: skip printing out Pre-Install Readme." );
            return;
        }

        StringBuffer tmpB = new StringBuffer("Contents of pre script readme file: ");
            tmpB.append(this.readMeFile.toString());
        OLogger.debug(tmpB);
        OLogger.info("OUI-67103",new Object[]{this.fileContent.toString()});

    }
    public void process()
    {
        catFile();
    }

    public java.lang.String toString ()
    {
        java.lang.StringBuffer buff = new java.lang.StringBuffer();
        buff.append("readMeFile = ");
        buff.append(readMeFile);
        buff.append("\nnoOp = ");
        buff.append(noOp);
        buff.append("\nfileContent = ");
        buff.append(fileContent);

        return(buff.toString());
    }

    public String getChildPath()
    {
        return "";
    }

    public String getParentFilePath(String oracleHomePath)
    {
        // oracleHomePath is ignored; the result is always the readme's own absolute path.
        return readMeFile.getAbsolutePath();
    }

    public String getActionName()
    {
        return "PreReadMeAction";
    }

    public String getActionDesc()
    {
        return "Display the pre readme.";
    }

    public static void main(String[] args)
    {
        try
        {
            OPatchACL.invokeOLogger(new PreReadMeAction(), "setDebug", new Object[]
                                    {new Boolean(true)});
        } catch (IllegalAccessException iae)
        {
            // ignored
        }


        String fileLoc  = "C:\\projects\\opatch\\patches\\300100\\custom\\"
            + "pre.txt";


        // Builds the action from a fixed path, runs it and prints its fields, so a missing file
        // shows noOp = true with empty content.
        PreReadMeAction preReadMeAction = new PreReadMeAction(fileLoc);
        preReadMeAction.process();
        System.out.println(preReadMeAction.toString());
    }
}
