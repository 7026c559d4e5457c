package oracle.opatch.opatchfafmw;

import oracle.opatch.opatchsdk.OPatchFAStep;

/**
 * A step of a SOA composite deployment. Besides the common record it keeps the files and the
 * composite the step worked on, and prints them with the SOA server it talked to.
 */
public class OPatchSOAStep extends OPatchStepAdapter
{
    // The SOA server of the current deployment, set once its manager is created.
    private static String soaHost = "";
    /**
     * Static, so the values are shared by every step. init changes what all steps print from then
     * on, including steps made before it. The port is -1 until init.
     */
    private static int soaPort = -1;
    private static String soaUser = "";
    private static String soaURL = "";

    /**
     * Each detail starts as "" and is printed only once a setter has given it a non-empty value.
     */
    private String updateType = "";
    private String sarFile = "";
    private String revision = "";
    private String compositeName = "";
    private String configPlan = "";
    private String jarFile = "";
    private String logFile = "";
    private String resultJarFile = "";
    private String r1SarFile = "";
    private String r2SarFile = "";
    private String r1modJarFile = "";

    public OPatchSOAStep(OPatchFAStep step)
    {
        super(step);
    }

    /**
     * Host, user and URL are normalized; the port is kept as given.
     */
    static void init(String host, int port, String user, String url)
    {
        soaHost = Util.norm(host);
        soaPort = port;
        soaUser = Util.norm(user);
        soaURL = Util.norm(url);
    }

    public void setUpdateType(String s)
    {
        updateType = Util.norm(s);
    }

    public void setSarFile(String s)
    {
        sarFile = Util.norm(s);
    }

    public void setRevision(String s)
    {
        revision = Util.norm(s);
    }

    public void setCompositeName(String s)
    {
        compositeName = Util.norm(s);
    }

    public void setConfigPlan(String s)
    {
        configPlan = Util.norm(s);
    }

    public void setJarFile(String s)
    {
        jarFile = Util.norm(s);
    }

    public void setLogFile(String s)
    {
        logFile = Util.norm(s);
    }

    public void setResultJarfile(String s)
    {
        resultJarFile = Util.norm(s);
    }

    public void setR1SarFile(String s)
    {
        r1SarFile = Util.norm(s);
    }

    public void setR2SarFile(String s)
    {
        r2SarFile = Util.norm(s);
    }

    public void setR1modJarFile(String s)
    {
        r1modJarFile = Util.norm(s);
    }

    /**
     * The common record followed by the details that were set, e.g.
     * "[... ] Composite [Foo] Revision [1.0] SAR [/tmp/x.jar] Server [t3 host:8001 user weblogic]".
     */
    public String toString()
    {
        StringBuffer buff = new StringBuffer(super.toString());
        detail(buff, "Composite", compositeName);
        detail(buff, "Revision", revision);
        detail(buff, "UpdateType", updateType);
        detail(buff, "SAR", sarFile);
        detail(buff, "ConfigPlan", configPlan);
        detail(buff, "Jar", jarFile);
        detail(buff, "Log", logFile);
        detail(buff, "Result", resultJarFile);
        detail(buff, "R1 SAR", r1SarFile);
        detail(buff, "R2 SAR", r2SarFile);
        detail(buff, "R1 Customizations", r1modJarFile);
        // The server part appears only after init has set a non-empty host.
        if (!"".equals(soaHost))
        {
            buff.append(" Server [" + soaURL + " host " + soaHost + " port " + soaPort
                + " user " + soaUser + "]");
        }
        return buff.toString();
    }

    /**
     * Empty values are skipped, so only the details that were set appear.
     */
    private static void detail(StringBuffer buff, String label, String value)
    {
        if (!"".equals(value)) buff.append(" " + label + " [" + value + "]");
    }
}
