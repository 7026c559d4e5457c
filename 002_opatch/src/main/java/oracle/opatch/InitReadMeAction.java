package oracle.opatch;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import oracle.opatch.opatchlogger.OLogger;

/**
 * InitReadMeAction shows the contents of the init readme file
 * (custom/init.txt of the patch).
 */
public class InitReadMeAction extends PatchAction
implements Cloneable
{
   /**
    * the full path of the file that stores the init readme
    */
   File readMeFile = null;

   /**
    * the contents of the readme file
    */
   StringBuffer fileContent = new StringBuffer();

   /**
    * Default constructor.
    */
   public InitReadMeAction()
   {
   }

   protected void makeNoOp()
   {
      noOp = true;
   }

   public Object clone()
      throws CloneNotSupportedException
   {
       return super.clone();
   }

   /**
    * Constructor. A missing or unreadable file makes the action a no-op.
    *
    * @param readMeFileLoc: The location of the readme file
    */
   public InitReadMeAction(String readMeFileLoc)
   {
      super(-1);
      try
      {
         readMeFile = new File(readMeFileLoc);
         if (!readMeFile.exists())
            noOp = true;
         else
         {
            noOp = false;
            try
            {
               InputStream in = new FileInputStream(readMeFile);
               byte []buf = new byte[1024];
               int len;
               while ((len = in.read(buf))  > 0)
               {
                  for (int i=0; i<len; i++)
                     fileContent.append((char)buf[i]);
               }
               in.close();
            }
            catch (Exception e)
            {
               OLogger.error("OUI-67011", new Object[]{readMeFile.toString()});
               throw e;
            }
         }
      }
      catch (Exception e)
      {
         OLogger.debug(new StringBuffer("InitReadMeAction::InitReadMeAction(): " +
                            "IOException, set to no-op"));
         noOp = true;
      }
   }

   /**
    * Cat the content of the readme file to the screen.
    */
   protected void catFile()
   {
      if (noOp)
      {
         OLogger.debug(new StringBuffer("InitReadMeAction::catFile() is a no-op"));
         return;
      }
      if(OPatchEnv.isReport()) // report mode
      {
          OLogger.println("Report: skip printing out Init Readme.");
          return;
      }
      StringBuffer tmpB = new StringBuffer("Contents of init script readme file: ");
      tmpB.append(readMeFile.toString());
      OLogger.debug(tmpB);
      OLogger.info("OUI-67103",new Object[]{fileContent.toString()});
   }

   /**
    * Display the contents of the readme file.
    */
   public void process()
   {
      catFile();
   }

   public String toString()
   {
      StringBuffer buff = new StringBuffer();
      buff.append("readMeFile = ");
      buff.append(readMeFile);
      buff.append("\nnoOp = ");
      buff.append(noOp);
      buff.append("\nfileContent = ");
      buff.append(fileContent);
      return buff.toString();
   }

   public String getChildPath()
   {
      return "";
   }

   public String getParentFilePath(String oracleHomePath)
   {
      return readMeFile.getAbsolutePath();
   }

   /**
    * The init readme is not a file added by the patch.
    */
   public boolean isNewFile(String oracleHomePath, String cookedPatchID,
                           boolean beforeApply)
   {
       return false;
   }

   public String getActionName()
   {
      return StringResource.INITREADMEACTION_NAME;
   }

   public String getActionDesc()
   {
      return StringResource.INITREADMEACTION_DESC;
   }
}
