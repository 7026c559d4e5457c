package oracle.opatch;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import oracle.opatch.opatchlogger.OLogger;

/**
 * PostReadMeAction shows the contents of the post-install readme file.
 */
public class PostReadMeAction extends PatchAction
implements Cloneable
{
   //******************************************************
   //********** Variables *********************************
   //******************************************************

   /**
    * the full path of the file that stores the post-install readme
    */
   File readMeFile = null;

   /**
    * the contents of the readme file
    */
   StringBuffer fileContent = new StringBuffer();


   //******************************************************
   //********** Constructors ******************************
   //******************************************************

   /**
    * Default constructor.
    */
   public PostReadMeAction()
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
    * Constructor.
    *
    * @param readMeFileLoc: The location of the readme file
    */
   public PostReadMeAction(String readMeFileLoc)
   {
      super(-1);
      try
      {
         readMeFile = new File(readMeFileLoc);
         // A missing readme makes the action a no-op rather than an error. catFile then only
         // writes a debug line.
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
               // Reads until read returns -1. Each byte is appended as one char, with no charset
               // decoding.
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
               // Rethrown so that the outer catch marks the action a no-op.
               throw e;
            }
         }
      }
      catch (Exception e)
      {
         OLogger.debug(new StringBuffer("PostReadMeAction::PostReadMeAction(): " +
                            "IOException, set to no-op"));
         // Any failure while opening or reading leaves the action a no-op, so process() prints
         // nothing.
         noOp = true;
      }
   }

   //******************************************************
   //********** Public Methods  ***************************
   //******************************************************
   /**
    * That will cat the content of the readme file to the
    * screen.
    *
    */
   protected void catFile()
   {
      if (noOp)
      {
         OLogger.debug(new StringBuffer("PostReadMeAction::catFile() is a no-op"));
         return;
      }
      // Checked after noOp, so report mode only mentions readmes that were actually loaded.
      if(OPatchEnv.isReport()) // report mode
      {
          OLogger.println("Report: skip printing out Post-Install Readme.");
          return;
      }
      StringBuffer tmpB = new StringBuffer("Contents of post script readme file: ");
      tmpB.append(readMeFile.toString());
      OLogger.debug(tmpB);
      // Prints the text that was buffered in the constructor. The file is not read again here.
      OLogger.info("OUI-67103",new Object[]{fileContent.toString()});
   }

   /**
    * Display the contents of the readme file.
    */
   public void process()
   {
      catFile();
      return;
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

   /**
    * Get the child file path
    * @return an empty path
    */
   public String getChildPath()
   {
      return "";
   }

   /**
    * Get the absolute path of parent file.
    * @param oracleHomePath Oracle home path
    * @return the absolute path of the readme file
    */
   public String getParentFilePath(String oracleHomePath)
   {
      // Needs the one-argument constructor, because readMeFile is null after the default one.
      return readMeFile.getAbsolutePath();
   }

   /**
    * Postreadme is not a file.
    * @param oracleHomePath Oracle home path
    * @param cookedPatchID Cooked patch id
    * @param beforeApply If it is used in the Before Apply
    * @return always false
    */

  public boolean isNewFile(String oracleHomePath, String cookedPatchID,
                          boolean beforeApply)
  {
      return false;
  }

   public String getActionName()
   {
      return "PostReadMeAction";
   }

   public String getActionDesc()
   {
      return "Display the post readme.";
   }

   /**
    * Temporary method to test the lib.
    */
   public static void main(String[] args)
   {
      try{ OPatchACL.invokeOLogger(new PostReadMeAction(), "setDebug", new Object[]{ new Boolean(true) }); }catch(IllegalAccessException e){}
      String fileLoc = "C:\\projects\\opatch\\patches\\300100\\custom\\post.txt";
      PostReadMeAction postReadMeAction = new PostReadMeAction(fileLoc);
      postReadMeAction.process();
      System.out.println(postReadMeAction.toString());
   }
}
