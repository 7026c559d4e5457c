package oracle.opatch.opatchfafmw;

// UNWRITTEN: Middleware: SOA composites
// Finds whether the composite revision is active and started.
final class CompositeStatus implements Operation
{
    CompositeStatus()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public void run(FMWContext context)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
