package oracle.opatch;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import oracle.opatch.opatchext.Component;
import oracle.opatch.opatchlogger.OLogger;

/**
 *  This is the abstract class for all the classes that represent a
 *  patch action. The concrete sub classes extend this.
 */
public abstract  class PatchAction implements Comparable
{

    static final int SIZE=  2048;
    static byte[] BUFF = new byte[SIZE];

    protected PatchComponent owningComp = null;
    /**
     * Actions start as no-op. makeNoOp does nothing at this level, so subclasses decide when an
     * action does real work.
     */
    protected boolean noOp=true;

    protected int lineNumber = 0;

    private String rawActionEntry = "n/a";
    
    protected void makeNoOp(){
    }

    public boolean isNoOp(){
      return noOp;
    }

  private boolean delayActionExecution = false;
    // Whether the action has applied / rolled back successfully
    protected boolean appliedOK = true;
    protected boolean rollbackOK = true;
    Component component;

    // backup number for rollback
    protected int getBackupForRollbackFileNumber(
        String oracleHomePath, String cookedPatchID
        )
             throws RuntimeException {
      return 0;
    }
    
    /*************************************
     * @return the rawActionEntry
     *************************************/
    protected String getRawActionEntry()
    {
        return rawActionEntry;
    }
    protected String getReversedRawActionEntry()
    {
        return XMLConverter.getXMLString(rawActionEntry);
    }

    /*************************************
     * @param rawActionEntry the rawActionEntry to set
     *************************************/
    protected void setRawActionEntry(
        String rawActionEntry
        )
    {
        this.rawActionEntry = rawActionEntry;
    }

    // Path of the child file touched by this action.
    public abstract String getChildPath();
    // Path of the parent file touched by this action.
    public abstract String getParentFilePath(String oracleHomePath);

    public ArrayList getFilesTouched(
        String oracleHomePath
        )
    {

        // The pair is ordered as child path first and parent file path second. Callers get either
        // one such pair or an empty list.
        String[] pair = new String[2];
        pair[0] = getChildPath();
        pair[1] = getParentFilePath(oracleHomePath);

        if ( (pair[0] != "") && (pair[1] != ""))
        {

            ArrayList list = new ArrayList();
            list.add(pair);

            return list;
        }
        else
        {
            // For actions that do not modify a single file
            return new ArrayList();
        }

    }
    
    /**
     * The default reports no extra space needed; subclasses that write files override it.
     */
    public long getSpaceNeeded(String patchLocation) {
        return 0L;
    }

    public PatchAction()
    {
       	noOp=true;
    }

    public PatchAction( PatchComponent pc,
                        int lineNumber
        )
    {
        owningComp = pc;
        this.lineNumber = lineNumber;
    }

    public PatchAction(
        int lineNumber
        )
    {
        this.lineNumber = lineNumber;
    }

    abstract public String getActionName();
    abstract public String getActionDesc();
    abstract public boolean isNewFile(
        String oracleHomePath,
        String childPath,
        boolean onlyIfNew
        );

    public String getOwningComponentDesc()
    {
        if( owningComp != null)
        {
            String name = owningComp.getName();
            String ver = owningComp.getVersion();

            StringBuffer buff = new StringBuffer(name);
            buff.append(", ");
            buff.append(ver);

            return buff.toString();
        }
        else
            return "No Owning Component";
    }

    public int getLineNumber()
    {
        return lineNumber;
    }

    /*
     * return true if the ActionExectution is delayed
     */
    public boolean isExecutionDelayed(){
      return delayActionExecution;
    }
  public void setDelayExecution(boolean in){
      delayActionExecution = in;
  }
    /*
     * return true if all the actions associated with this patch have
     * applied successfully.
     */
    public boolean isAppliedOK(){
      return appliedOK;
    }
    public void setApplyFailed(){
      appliedOK = false;
    }
    /*
     * return true if all the actions associated with this patch have
     * successfully rolled back.
     */
    public boolean isRollbackOK(){
      return rollbackOK;
    }
    public void setRollbackFailed(){
      rollbackOK = false;
    }

    /**
     *  PatchAction will be sorted according to their line numbers
     */
    public int compareTo(Object obj) {

        if(obj instanceof PatchAction)
        {
            PatchAction pa = (PatchAction) obj;

            int itsLineNumber = pa.getLineNumber();

            // The order follows lineNumber only. Two actions with the same line number compare as
            // 0, so a sorted set keeps just one of them.
            if( lineNumber == itsLineNumber)
            {
                return 0;
            }
            else if( lineNumber > itsLineNumber)
            {
                return 1;
            }
            else if( lineNumber < itsLineNumber)
            {
                return -1;
            }
            return -1;
        }
        // -1 is chosen because if "obj" is not
        // of type PatchAction, then we want to put
        // it at the beginning of the sorted list
        // so that it is easy to detect
        return -1;
    }

    /**
     * This will return true if the content of the two files are the same.
     */
    public static boolean fileCompare(
        InputStream first,
        InputStream second
        ) throws IOException
    {
        int len = 0;
        MessageDigest md1=null;
        MessageDigest md2=null;
        try {
          // Every Java SE platform must provide SHA-256, so the failure branch below is only a
          // safeguard. It is turned into an unchecked exception.
          md1 = MessageDigest.getInstance("SHA-256");
          md2 = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
          StringBuffer msg = new StringBuffer("PatchAction:fileCompare() failed: ");
          msg.append(e.getMessage());
          RuntimeException re = new RuntimeException(msg.toString());
          re.setStackTrace(e.getStackTrace());
          throw re;
        }

        // Each stream is read to its end but not closed here; closing stays with the caller. A
        // read of 0 bytes simply loops again.
        while( (len=first.read(BUFF)) >=0 ) {
            md1.update(BUFF, 0, len);
        }

        while( (len=second.read(BUFF)) >=0 ) {
            md2.update(BUFF, 0, len);
        }

        byte[] d1 = md1.digest();
        byte[] d2 = md2.digest();

        String checkSum1 = getHex(d1);
        String checkSum2 = getHex(d2);
        StringBuffer buff = new StringBuffer("CheckSum of 2 streams are ");
        buff.append(checkSum1).append(" and ").append(checkSum2);
        buff.append(" and they are ");
        // Equal SHA-256 digests are taken to mean equal content. isEqual compares the two digests
        // byte by byte.
        boolean equal = MessageDigest.isEqual(d1, d2);
        buff.append(equal?"":"not ").append("equal");
        OLogger.debug( buff.toString() );

        return equal;

    } // fileCompare()

    public static String getHex(byte[] raw) {
      final String HEXES = "0123456789ABCDEF";
      if (raw == null) {
        return null;
      }
      // Each byte takes exactly two hex digits, so a 32-byte SHA-256 digest becomes a 64-character
      // string.
      final StringBuilder hex = new StringBuilder(2 * raw.length);
      for (final byte b : raw) {
        // Masking with 0xF0 and 0x0F removes the sign of the byte. For example, byte -1 (0xFF)
        // gives "FF", and 0x0A gives "0A".
        hex.append(HEXES.charAt((b & 0xF0) >> 4)).append(HEXES.charAt((b & 0x0F)));
      }
      return hex.toString();
    }

    /****************************************************************************************************
     * Common routine to print the failure message with
     * i) What action failed
     * ii) What file failed to be modified with the updates
     *
     * @param pa The patch action whose verification failed
     * @param src The path to the src file (before updation)
     * @param dst The path to the new file (after updation)
     ****************************************************************************************************/
    public void printVerificationFailure(
        PatchAction pa,
        String      src,
        String      dst
        )
    {
          // The message names the failed action pa, which may differ from this action. It is
          // logged at FINE only.
          StringBuffer buff = new StringBuffer("     " + pa.getActionName() + " failed: ");
          buff.append("failed to update \"")
          .append(dst)
          .append("\" with updated \"")
          .append(src)
          .append("\"");

          OLogger.log(OLogger.FINE, buff.toString());
      
    } // printVerificationFailure()

}
