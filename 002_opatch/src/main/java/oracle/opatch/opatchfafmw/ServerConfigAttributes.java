/*
 * Chooses its work from the context's server attribute: when it is marked to set, the value,
 * object type and previous-edit flag go to the domain; otherwise the domain's value is written
 * back into the same attribute object as its output.
 */
package oracle.opatch.opatchfafmw;

// Reads or sets the server configuration attribute of the context.
final class ServerConfigAttributes implements Operation
{
    ServerConfigAttributes()
    {
    }

    public void run(FMWContext context)
    {
        FMWContext.ServerAttribute a = context.getContextBuilder().getServerAttribute();
        Domain d = context.getDomain();
        try
        {
            if (a.isSet())
            {
                d.setServerConfigAttribute(a.getServer(), a.getAttribute(), a.getValue(),
                    a.getObjType(), a.isErrorOnPrevEdit());
            }
            else
            {
                a.setOutputAttrValue(d.getServerConfigAttribute(a.getServer(), a.getAttribute()));
            }
        }
        catch (Exception e)
        {
            Logger.loge(e);
            // Callers get an unchecked exception with the same message and stack trace as the
            // failure.
            RuntimeException re = new RuntimeException(e.getMessage());
            re.setStackTrace(e.getStackTrace());
            throw re;
        }
    }
}
