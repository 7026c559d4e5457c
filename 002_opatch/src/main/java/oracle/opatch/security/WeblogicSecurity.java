package oracle.opatch.security;

// UNWRITTEN: Middleware: the operation framework, the application-server stand-in, and starting and stopping servers
// Reads the user name and password kept in an application-server credential file pair.
public final class WeblogicSecurity
{
    private WeblogicSecurity()
    {
    }

    /**
     * Returns { user, password }.
     */
    public static String[] getCredentials(String configFile, String keyFile) throws Exception
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
