// Stand-in for the SOA server's management API (not available): composite life-cycle calls made over the JDK's JMX to the SOA server.
package oracle.fabric.management.deployedcomposites;

import javax.management.ObjectName;

import oracle.fabric.management.deployedcomposites.mbean.Status;

// UNWRITTEN: Middleware: SOA composites
public class CompositeManager
{
    public static void initConnection(String host, String port, String username,
        String password) throws Exception
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static ObjectName getCompositeLifeCycleMBean() throws Exception
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static Status getSOAPlatformStatus(ObjectName lifeCycleMBean) throws Exception
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static String getDefaultCompositeRevision(ObjectName lifeCycleMBean,
        String compositeDN) throws Exception
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static String listDeployedComposites(ObjectName lifeCycleMBean) throws Exception
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void startComposite(ObjectName lifeCycleMBean, String compositeDN)
        throws Exception
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void stopComposite(ObjectName lifeCycleMBean, String compositeDN)
        throws Exception
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void retireComposite(ObjectName lifeCycleMBean, String compositeDN)
        throws Exception
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void activateComposite(ObjectName lifeCycleMBean, String compositeDN)
        throws Exception
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public static void assignDefaultComposite(ObjectName lifeCycleMBean, String compositeDN)
        throws Exception
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
