// Stand-in for the SOA server's management facade (not available): connects a locator to the SOA server named in the JNDI properties.
package oracle.soa.management.facade;

import java.util.Hashtable;

// UNWRITTEN: Middleware: SOA composites
public class LocatorFactory
{
    public static Locator createLocator(Hashtable jndiProps) throws Exception
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
