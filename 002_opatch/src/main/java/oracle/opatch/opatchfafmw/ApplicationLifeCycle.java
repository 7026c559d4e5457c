package oracle.opatch.opatchfafmw;

// UNWRITTEN: Middleware: the operation framework, the application-server stand-in, and starting and stopping servers
// Starts (true) or stops (false) the target applications.
final class ApplicationLifeCycle implements Operation
{
    ApplicationLifeCycle(boolean start)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public void run(FMWContext context)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
