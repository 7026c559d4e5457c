package oracle.opatch.opatchfafmw;

// UNWRITTEN: Middleware: SOA composites
// Undeploys the composite revision and makes the previous revision the default again.
final class UndeploySOAComposite implements Operation
{
    UndeploySOAComposite()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public void run(FMWContext context)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
