package oracle.opatch.opatchfafmw;

import oracle.opatch.fmwclient.FMWClient;
import oracle.opatch.opatchsdk.OPatchJEELifecycleAction;

// UNWRITTEN: Middleware: the operation framework, the application-server stand-in, and starting and stopping servers
// Starts or stops the servers of several clients side by side and waits for all of them.
public final class MultiClient
{
    public MultiClient()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public void setLogPath(String oracleHome, String timeStamp)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public void addClient(FMWClient client, OPatchJEELifecycleAction action)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /**
     * true starts the servers, false stops them.
     */
    public void run(boolean start)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
