package oracle.opatch.opatchfafmw;

// UNWRITTEN: Middleware: SOA composites
// Prerequisite PREREQ_SOA_SERVER_AVAILABLE: a SOA server is found and its platform is ready.
final class CheckSOAServer implements Operation
{
    CheckSOAServer()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public void run(FMWContext context)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
