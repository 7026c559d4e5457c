/*
 * Callers may call setLogPath, then pair each client with its lifecycle action through addClient,
 * then call run. run starts one thread per pair, joins them in the order added, and writes each
 * client's executed steps after its thread ends.
 */
package oracle.opatch.opatchfafmw;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import oracle.opatch.StringResource;
import oracle.opatch.fmwclient.FMWClient;
import oracle.opatch.opatchsdk.OPatchJEELifecycleAction;

// Starts or stops the servers of several clients side by side and waits for all of them. Each
// client runs in its own thread; the steps it took go to its own log file
// <oracle home>/cfgtoollogs/opatch/<time stamp>/Parallel_<Start|Stop>_Server_<server>.log.
public final class MultiClient
{
    /**
     * Parallel lists: entry i of clients goes with entry i of actions, which addClient keeps by
     * adding to both.
     */
    private final List<FMWClient> clients = new ArrayList<FMWClient>();
    private final List<OPatchJEELifecycleAction> actions = new ArrayList<OPatchJEELifecycleAction>();
    private String logDir = null;
    private String timeStamp = "";

    public MultiClient()
    {
    }

    public void setLogPath(String oracleHome, String timeStamp)
    {
        // A blank Oracle home leaves logDir null, so run sets no log file and each client keeps
        // whatever log file it already had.
        this.logDir = Util.norm(oracleHome).equals("") ? null
            : oracleHome + File.separator + StringResource.CENTRAL_LOG_DIR;
        this.timeStamp = Util.norm(timeStamp);
    }

    public void addClient(FMWClient client, OPatchJEELifecycleAction action)
    {
        clients.add(client);
        actions.add(action);
    }

    /**
     * true starts the servers, false stops them.
     */
    public void run(final boolean start)
    {
        Thread[] threads = new Thread[clients.size()];
        for (int i = 0; i < threads.length; i++)
        {
            final FMWClient client = clients.get(i);
            final String server = actions.get(i).getTargetName();
            if (logDir != null)
            {
                // Set before the thread starts; e.g. start=true and target "ms1" gives
                // <logDir>/<timeStamp>/Parallel_Start_Server_ms1.log.
                client.setLogFile(logDir + File.separator + timeStamp + File.separator
                    + "Parallel_" + (start ? "Start" : "Stop") + "_Server_" + server + ".log");
            }
            threads[i] = new Thread(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        if (start) client.startNServer();
                        else client.stopNServer();
                    }
                    catch (Throwable t)
                    {
                        // Failures are only logged with the server name; they end that thread
                        // alone and run still returns normally.
                        Logger.loge("[" + server + "] " + t.getMessage());
                    }
                }
            }, "MultiClient-" + server);
            threads[i].start();
        }
        for (int i = 0; i < threads.length; i++)
        {
            try
            {
                // Joining in the order added means a slow early client delays writing the logs of
                // later ones, but each log is written only once its steps are complete.
                threads[i].join();
            }
            catch (InterruptedException e)
            {
                // Restores the interrupt flag and stops waiting; threads not yet joined keep
                // running and their logs are not written.
                Thread.currentThread().interrupt();
                throw new RuntimeException("Interrupted while waiting for the servers.");
            }
            writeLog(clients.get(i));
        }
    }

    private static void writeLog(FMWClient client)
    {
        if (Util.norm(client.getLogFile()).equals("")) return;
        try
        {
            File f = new File(client.getLogFile());
            f.getParentFile().mkdirs();
            // FileOutputStream without append, so an existing log of the same name is replaced.
            Writer w = new OutputStreamWriter(new FileOutputStream(f), "UTF-8");
            try
            {
                w.write(OPatchStepAdapter.getStepString(client.getAllExecutedSteps()) + "\n");
            }
            finally
            {
                w.close();
            }
        }
        catch (Exception e)
        {
            // Only logged, so one failed write does not keep the remaining clients' logs from
            // being written.
            Logger.loge(e);
        }
    }
}
