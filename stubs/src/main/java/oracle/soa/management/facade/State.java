// Stand-in for the SOA server's management facade (not available): whether a deployed composite revision is started.
package oracle.soa.management.facade;

public enum State
{
    on,
    off
}
