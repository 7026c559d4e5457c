// Stand-in for the support-registration collector's install library (not available): writes the
// response file that the collector's setup reads.
package oracle.sysman.ccr.collector.install;

// UNWRITTEN: apply and rollback of a patch on a home
public class ConfigResponse
{
    public static void createResponseFile(String responseFileLocation, String topLevelDir)
        throws Exception
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
