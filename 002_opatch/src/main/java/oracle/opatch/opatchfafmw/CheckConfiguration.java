package oracle.opatch.opatchfafmw;

// UNWRITTEN: Middleware: the operation framework, the application-server stand-in, and starting and stopping servers
// Prerequisite PREREQ_CONFIGURATION: resolves the targets to servers and checks their node manager setup.
final class CheckConfiguration implements Operation
{
    CheckConfiguration()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public void run(FMWContext context)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
