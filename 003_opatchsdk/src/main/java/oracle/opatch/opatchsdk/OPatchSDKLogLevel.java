package oracle.opatch.opatchsdk;

/**
 * The detail of the SDK's log file. Each name is a java.util.logging level name, which is what
 * OPatchContext.setSDKLogLevel passes on.
 */
public enum OPatchSDKLogLevel
{
    /**
     * Each name must stay equal to a java.util.logging level name, because that name is what gets
     * passed on. Listed from most to least severe.
     */
    SEVERE, WARNING, INFO, CONFIG, FINE, FINER, FINEST
}
