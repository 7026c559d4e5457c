package oracle.opatch.opatchfafmw;

// UNWRITTEN: Middleware: BI publisher artifacts and LDIF deployment
// Deploys the BI publisher artifacts of the context into the BI home.
final class DeployBIP implements Operation
{
    DeployBIP()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public void run(FMWContext context)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
