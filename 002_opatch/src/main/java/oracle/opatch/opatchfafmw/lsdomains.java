package oracle.opatch.opatchfafmw;

// UNWRITTEN: Middleware homes: lsdomains, lshomes, checkApplicable, checkInstalledOneOffs; automated apply, rollback, deploy and undeploy
// util lsdomains: prints the domains configured from a middleware home.
public class lsdomains
{
    public static void lsdomains(String userOracleHome, String mwHome)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
