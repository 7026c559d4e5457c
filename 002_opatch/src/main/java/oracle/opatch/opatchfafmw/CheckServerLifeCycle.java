package oracle.opatch.opatchfafmw;

// UNWRITTEN: Middleware: the operation framework, the application-server stand-in, and starting and stopping servers
// Prerequisite PREREQ_LIFE_CYCLE for servers: checks each server's state through its node manager.
final class CheckServerLifeCycle implements Operation
{
    CheckServerLifeCycle()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public void run(FMWContext context)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
