package oracle.opatch.opatchfafmw;

// UNWRITTEN: Middleware: the operation framework, the application-server stand-in, and starting and stopping servers
// Prerequisite PREREQ_ADMIN_SERVER_AVAILABLE: connects to the admin server and checks its state.
final class CheckAdminServer implements Operation
{
    CheckAdminServer()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public void run(FMWContext context)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
