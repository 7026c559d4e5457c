package oracle.opatch.opatchfafmw;

// UNWRITTEN: Middleware: SOA composites
// Prerequisite PREREQ_COMPOSITE_LIFECYCLE: the composite name and revision are given and deployed.
final class CheckCompositeLifecycle implements Operation
{
    CheckCompositeLifecycle()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public void run(FMWContext context)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
