package oracle.opatch.opatchfafmw;

// UNWRITTEN: Middleware: SOA composites
// Deploys the resource bundle jar of the context to the SOA server.
final class DeploySOAResourceBundle implements Operation
{
    DeploySOAResourceBundle()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public void run(FMWContext context)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
