// Stand-in for the SOA server's management facade (not available): one deployed composite revision.
package oracle.soa.management.facade;

public interface Composite
{
    String getMode();

    String getState();
}
