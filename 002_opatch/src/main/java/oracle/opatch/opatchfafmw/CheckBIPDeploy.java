package oracle.opatch.opatchfafmw;

// UNWRITTEN: Middleware: BI publisher artifacts and LDIF deployment
// Prerequisite PREREQ_BIP_DEPLOY: checks the BI publisher artifacts can be deployed.
final class CheckBIPDeploy implements Operation
{
    CheckBIPDeploy()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public void run(FMWContext context)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
