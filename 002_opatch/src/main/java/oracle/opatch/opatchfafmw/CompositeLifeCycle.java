package oracle.opatch.opatchfafmw;

// UNWRITTEN: Middleware: SOA composites
// Starts (true) or stops (false) the composite revision.
final class CompositeLifeCycle implements Operation
{
    CompositeLifeCycle(boolean start)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public void run(FMWContext context)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
