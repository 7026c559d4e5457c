package oracle.opatch.opatchfafmw;

// UNWRITTEN: Middleware: SOA composites
// Prerequisite PREREQ_SOA_COMPOSITE_UNDEPLOY: the composite revision is deployed.
final class CheckSOACompositeUndeploy implements Operation
{
    CheckSOACompositeUndeploy()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public void run(FMWContext context)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
