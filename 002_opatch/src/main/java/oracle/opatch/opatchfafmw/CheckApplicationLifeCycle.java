package oracle.opatch.opatchfafmw;

// UNWRITTEN: Middleware: the operation framework, the application-server stand-in, and starting and stopping servers
// Prerequisite PREREQ_LIFE_CYCLE for applications: checks the applications are deployed.
final class CheckApplicationLifeCycle implements Operation
{
    CheckApplicationLifeCycle()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public void run(FMWContext context)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
