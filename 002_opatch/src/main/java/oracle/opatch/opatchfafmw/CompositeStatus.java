/*
 * Asks the SOA composite manager whether the context's revision is both active and started, and
 * stores the answer in the builder's soaCompositeUp flag. A failed query throws a RuntimeException
 * carrying the cause's stack trace and leaves the flag unchanged.
 */
package oracle.opatch.opatchfafmw;

// Finds whether the composite revision is active and started.
final class CompositeStatus implements Operation
{
    CompositeStatus()
    {
    }

    public void run(FMWContext context)
    {
        SOAComposite sc = context.getSOAComposite();
        String compositeDN = "default/" + sc.getName() + "!" + sc.getRevision();
        boolean up;
        try
        {
            SOACompositeManager scm = context.getDomain().getSOACompositeManager();
            // && short-circuits, so isStarted is not asked when isActive returns false.
            up = scm.isActive(compositeDN) && scm.isStarted(compositeDN);
        }
        catch (Throwable t)
        {
            Logger.loge(t);
            RuntimeException re = new RuntimeException("OPatch was not able to find the status of the composite \""
                + compositeDN + "\": " + t.getMessage());
            re.setStackTrace(t.getStackTrace());
            throw re;
        }
        context.getContextBuilder().setSOACompositeUp(up);
        Logger.logi("[SOA COMPOSITE] [" + compositeDN + "] is " + (up ? "up" : "not up"));
    }
}
