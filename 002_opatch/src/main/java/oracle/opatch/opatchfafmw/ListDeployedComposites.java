package oracle.opatch.opatchfafmw;

// UNWRITTEN: Middleware: SOA composites
// Prints the composites deployed on the SOA server.
final class ListDeployedComposites implements Operation
{
    ListDeployedComposites()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public void run(FMWContext context)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
