package oracle.opatch.opatchfafmw;

// UNWRITTEN: Middleware homes: lsdomains, lshomes, checkApplicable, checkInstalledOneOffs; automated apply, rollback, deploy and undeploy
// util checkInstalledOneOffs: reports for each home which of the patches are installed.
public class checkInstalledOneOffs
{
    public static void checkInstalledOneOffs(String srcHome, String[] oracleHomes,
        String[] patchIDs, String mwHome, boolean isAll)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
