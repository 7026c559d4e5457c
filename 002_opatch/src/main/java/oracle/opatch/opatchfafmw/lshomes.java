package oracle.opatch.opatchfafmw;

// UNWRITTEN: Middleware homes: lsdomains, lshomes, checkApplicable, checkInstalledOneOffs; automated apply, rollback, deploy and undeploy
// util lshomes: prints the Oracle homes a domain uses.
public class lshomes
{
    public static void lshomes(String oracleHome, String[] homePaths, String domain,
        String domainDir, String userMwHome)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
