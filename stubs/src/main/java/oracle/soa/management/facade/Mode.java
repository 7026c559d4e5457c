// Stand-in for the SOA server's management facade (not available): the mode of a deployed composite revision.
package oracle.soa.management.facade;

public enum Mode
{
    active,
    retired
}
