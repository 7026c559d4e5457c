// Stand-in for the SOA server's deployment types (not available): which runtime updates of a composite an export or import covers.
package oracle.fabric.deploy.jaxb2;

public enum UpdateType
{
    NONE,
    ALL
}
