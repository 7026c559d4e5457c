// Stand-in for the SOA server's management facade (not available): selects deployed composites by full name or by composite name.
package oracle.soa.management.util;

public class CompositeFilter
{
    private String compositeDN;
    private String compositeName;

    public CompositeFilter()
    {
    }

    public String getCompositeDN()
    {
        return compositeDN;
    }

    public void setCompositeDN(String compositeDN)
    {
        this.compositeDN = compositeDN;
    }

    public String getCompositeName()
    {
        return compositeName;
    }

    public void setCompositeName(String compositeName)
    {
        this.compositeName = compositeName;
    }
}
