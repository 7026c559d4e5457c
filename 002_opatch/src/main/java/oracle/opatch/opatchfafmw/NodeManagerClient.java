package oracle.opatch.opatchfafmw;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Properties;

import weblogic.management.configuration.NodeManagerMBean;

// Talks to the node manager of one server's machine. Each request is one line on a new
// connection to the node manager's listen address and port:
// <command> TAB <domain> TAB <server> TAB <user> TAB <password>, with the command STAT, START or
// KILL; the answer is one line, OK TAB <server state> or ERR TAB <message>.
final class NodeManagerClient
{
    // The last failure talking to the node manager, or null.
    Exception excep;

    private final String address;
    private final int port;
    private final String domainName;
    private final String nmUser;
    private final String nmPassword;
    private final String serverName;
    /**
     * Once set, every request fails without connecting; nothing sets it back.
     */
    private boolean done = false;

    NodeManagerClient(NodeManagerMBean nm, String domainName, String domainHome, String nmUser,
        String nmPassword, String serverName, Properties startProperties)
    {
        this.address = Util.norm(nm.getListenAddress());
        this.port = nm.getListenPort();
        this.domainName = domainName;
        this.nmUser = nmUser;
        this.nmPassword = nmPassword;
        this.serverName = serverName;
        if (Logger.debug)
        {
            Logger.debug("Node Manager of server [" + serverName + "] at [" + address + ":" + port
                + "], domain [" + domainName + "] home [" + domainHome + "] start properties ["
                + startProperties + "]");
        }
    }

    /**
     * The server's state as the node manager knows it; null when it cannot be reached.
     */
    String getState()
    {
        return request("STAT");
    }

    /**
     * Asks the node manager to start the server; the state it reports, or null on failure.
     */
    String start()
    {
        return request("START");
    }

    /**
     * Asks the node manager to kill the server; the state it reports, or null on failure.
     */
    String kill()
    {
        return request("KILL");
    }

    /**
     * After this every request returns null, and excep holds an IllegalStateException.
     */
    void done()
    {
        done = true;
    }

    private String request(String command)
    {
        if (done)
        {
            excep = new IllegalStateException("The Node Manager client of server [" + serverName
                + "] is closed.");
            return null;
        }
        // Each request uses a new socket, which the finally block closes on every path.
        Socket s = new Socket();
        try
        {
            // An empty listen address connects to localhost. Connecting waits at most 30 s, and
            // each read waits at most 120 s.
            s.connect(new InetSocketAddress("".equals(address) ? "localhost" : address, port), 30000);
            s.setSoTimeout(120000);
            Writer w = new OutputStreamWriter(s.getOutputStream(), "UTF-8");
            w.write(command + "\t" + domainName + "\t" + serverName + "\t" + Util.norm(nmUser)
                + "\t" + Util.norm(nmPassword) + "\n");
            w.flush();
            String answer = new BufferedReader(new InputStreamReader(s.getInputStream(),
                "UTF-8")).readLine();
            // readLine gives null when the node manager closes the connection without sending a
            // line.
            if (answer == null)
            {
                throw new Exception("No answer from the Node Manager at " + address + ":" + port);
            }
            // A limit of 2 keeps any later tabs inside the state or message. "OK\tRUNNING" gives
            // state "RUNNING", and "ERR\tbad user" fails with "bad user". A line with no tab, even
            // "OK", fails with the whole line as message.
            String[] parts = answer.split("\t", 2);
            if (!"OK".equals(parts[0]) || parts.length < 2)
            {
                throw new Exception((parts.length < 2) ? answer : parts[1]);
            }
            // Cleared on success, so excep only ever describes the latest request.
            excep = null;
            return parts[1];
        }
        catch (Exception e)
        {
            Logger.loge("Node Manager request " + command + " for server [" + serverName
                + "] failed: " + e.getMessage());
            excep = e;
            return null;
        }
        finally
        {
            // A failure to close is only logged and does not change the result.
            try
            {
                s.close();
            }
            catch (Exception e)
            {
                Logger.loge(e);
            }
        }
    }
}
