package oracle.opatch.opatchsdk;

/**
 * Part of OPatch Java API.
 *
 * This contract deals with method to get the action details.
 *
 **/
public abstract class OPatchAction
{
    /**
     * Holds -1 until setLineNumber is called, so getLineNumber returns -1 for an action whose
     * position was never recorded.
     */
    private int lineNumber = -1;
    private String oracleHomePath = null;
    /**
     * Codes returned by getActionType. The value -1 covers both unknown subclasses and a null
     * argument.
     */
    public static final int INVALID_OPATCH_ACTION = -1;
    public static final int COPY_ACTION = 1;
    public static final int JAR_ACTION = 2;
    public static final int ARCHIVE_ACTION = 3;
    public static final int MAKE_ACTION = 4;
    public static final int ONLINE_ACTION = 5;
    public static final int ONEWAY_COPY_ACTION = 6;

    protected void setLineNumber(
        int lineNumber)
    {
        this.lineNumber = lineNumber;
    }

    /**
     * Get the oracle home affected by the action
     * @return String OracleHome
     */
    public String getOracleHome()
    {
        return (oracleHomePath);
    }

    protected void setOracleHome(
        String oracleHomePath)
    {
        this.oracleHomePath = oracleHomePath;
    }

    /**
     * Get the action type
     * @param pa OPatchAction to get type
     * @return Action type
     */
    public static int getActionType(
        OPatchAction pa)
    {
        // The checks run in this order. If one of these types extends another, the earlier check
        // wins, so a subclass must be tested before its parent.
        if (pa instanceof OPatchCopyAction)
        {
            return COPY_ACTION;
        }
        else if (pa instanceof OPatchJarAction)
        {
            return JAR_ACTION;
        }
        else if (pa instanceof OPatchArchiveAction)
        {
            return ARCHIVE_ACTION;
        }
        else if (pa instanceof OPatchMakeAction)
        {
            return MAKE_ACTION;
        }
        else if (pa instanceof OPatchOnlineAction)
        {
            return ONLINE_ACTION;
        }
        else if (pa instanceof OPatchOnewayCopyAction)
        {
            return ONEWAY_COPY_ACTION;
        }
        else
        {
            // Also reached for null, because instanceof is false for a null reference.
            return INVALID_OPATCH_ACTION;
        }
    } // End of getActionType()

    /**
     * Return the action name
     * @return String Name of the action
     **/
    public abstract String getActionName();
    /**
     * Return the action description
     * @return String Description of the action
     **/
    public abstract String getActionDescription();
    /**
     * Return relative child path
     * @return String The relative child path
     **/
    public abstract String getRelativeChildPath();
    /**
     * Return the relative path parent of the file
     * @return String Relative parent path of file to be applied
     **/
    public abstract String getRelativeParentFilePath();

    /**
     * Line number in the xml from where this action is read
     * @return int Line number from the xml file
     **/
    public  int getLineNumber()
    {
        return this.lineNumber;
    }
} // End of Class
