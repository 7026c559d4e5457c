package oracle.opatch.opatchfafmw;

// UNWRITTEN: Middleware: BI publisher artifacts and LDIF deployment
// Loads the LDIF files of the context into the LDAP server.
final class DeployLDIF implements Operation
{
    DeployLDIF()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public void run(FMWContext context)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
