package oracle.opatch;

/**
 * InitReadMeAction shows the contents of the init readme file
 * (custom/init.txt of the patch), the way PreReadMeAction shows the pre readme.
 */
public class InitReadMeAction extends PreReadMeAction
{
   /**
    * Default constructor.
    */
   public InitReadMeAction()
   {
   }

   /**
    * Constructor. A missing or unreadable file makes the action a no-op.
    *
    * @param readMeFileLoc: The location of the readme file
    */
   public InitReadMeAction(String readMeFileLoc)
   {
      super(readMeFileLoc);
   }

   /**
    * A name and description of its own, so the init readme is reported apart from the pre readme.
    */
   public String getActionName()
   {
      return StringResource.INITREADMEACTION_NAME;
   }

   public String getActionDesc()
   {
      return StringResource.INITREADMEACTION_DESC;
   }
}
