// Stand-in for the SOA server's management facade (not available): looks up the composites deployed on the SOA server.
package oracle.soa.management.facade;

import java.util.List;

import oracle.soa.management.util.CompositeFilter;

public interface Locator
{
    List<Composite> getComposites(CompositeFilter filter) throws Exception;
}
