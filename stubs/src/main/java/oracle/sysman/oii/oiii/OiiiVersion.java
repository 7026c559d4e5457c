// Stand-in for the installer's inventory library (not available): a dotted version number.
package oracle.sysman.oii.oiii;

import java.math.BigInteger;

/**
 * A version such as "11.2.0.3.0". The text is kept exactly as given; comparisons go part by part
 * over the dot-separated numbers, a missing part counting as 0, so "10.2" equals "10.2.0".
 * A part that is not a number is compared as text.
 */
public class OiiiVersion
{
    private String verString;

    public OiiiVersion(String version)
    {
        this.verString = version;
    }

    public String getVerString()
    {
        return verString;
    }

    public boolean laterThan(OiiiVersion other)
    {
        return compare(this.verString, other.verString) > 0;
    }

    public boolean equals(Object obj)
    {
        if (!(obj instanceof OiiiVersion))
        {
            return false;
        }
        return compare(this.verString, ((OiiiVersion)obj).verString) == 0;
    }

    public int hashCode()
    {
        String[] parts = split(verString);
        int n = parts.length;
        while (n > 0 && parts[n - 1].matches("0+"))
        {
            n--;
        }
        int h = 0;
        for (int i = 0; i < n; i++)
        {
            Object key = parts[i].matches("\\d+") ? (Object)new BigInteger(parts[i]) : parts[i];
            h = 31 * h + key.hashCode();
        }
        return h;
    }

    public String toString()
    {
        return verString;
    }

    /**
     * Sets the last part of a dotted version to 0, so that versions differing only there compare
     * as one unit: "10.2.0.4.3" gives "10.2.0.4.0". Text without a dot is returned unchanged.
     */
    public static String maskLastVersionDigit(String version)
    {
        if (version == null)
        {
            return null;
        }
        int idx = version.lastIndexOf('.');
        if (idx < 0)
        {
            return version;
        }
        return version.substring(0, idx + 1) + "0";
    }

    private static String[] split(String s)
    {
        if (s == null || s.trim().length() == 0)
        {
            return new String[0];
        }
        return s.trim().split("\\.");
    }

    private static int compare(String a, String b)
    {
        String[] pa = split(a);
        String[] pb = split(b);
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++)
        {
            String x = (i < pa.length) ? pa[i] : "0";
            String y = (i < pb.length) ? pb[i] : "0";
            int c;
            if (x.matches("\\d+") && y.matches("\\d+"))
            {
                c = new BigInteger(x).compareTo(new BigInteger(y));
            }
            else
            {
                c = x.compareTo(y);
            }
            if (c != 0)
            {
                return c;
            }
        }
        return 0;
    }
}
