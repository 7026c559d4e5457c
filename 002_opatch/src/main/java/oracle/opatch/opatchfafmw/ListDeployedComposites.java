/*
 * Implements Operation: run asks the context's domain for its SOA composite manager and prints the
 * deployed-composite list with the SOA host and port, or "(none)" when the list is empty or null.
 */
package oracle.opatch.opatchfafmw;

// Prints the composites deployed on the SOA server.
final class ListDeployedComposites implements Operation
{
    ListDeployedComposites()
    {
    }

    public void run(FMWContext context)
    {
        SOACompositeManager scm = context.getDomain().getSOACompositeManager();
        String list;
        try
        {
            list = Util.norm(scm.listDeployedComposites());
        }
        catch (Throwable t)
        {
            // Any failure, even an Error, becomes a RuntimeException with the original message and
            // stack trace but no cause.
            RuntimeException re = new RuntimeException(
                "OPatch was not able to get the list of deployed SOA Composites: " + t.getMessage());
            re.setStackTrace(t.getStackTrace());
            throw re;
        }
        Logger.log("Composites deployed on the SOA server at " + scm.getSOAHost() + ":"
            + scm.getSOAPort() + ":\n" + ("".equals(list) ? "(none)" : list));
    }
}
