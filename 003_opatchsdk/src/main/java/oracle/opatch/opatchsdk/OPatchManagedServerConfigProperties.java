package oracle.opatch.opatchsdk;

/**
 * Configuration attributes of a managed server that OPatchFATarget can read and set: the
 * attribute's name on the server configuration MBean and the class of its value (a class with a
 * constructor taking one String, used to convert the given value).
 */
public enum OPatchManagedServerConfigProperties
{
    LISTEN_ADDRESS("ListenAddress", "java.lang.String"),
    /**
     * The value is converted through its class's one-String constructor, so "7001" becomes Integer
     * 7001 and a non-number fails with NumberFormatException.
     */
    LISTEN_PORT("ListenPort", "java.lang.Integer"),
    NOTES("Notes", "java.lang.String");

    private final String attributeName;
    private final String objectType;

    /**
     * A new constant needs a value class with a constructor taking one String.
     */
    private OPatchManagedServerConfigProperties(String attributeName, String objectType)
    {
        this.attributeName = attributeName;
        this.objectType = objectType;
    }

    public String getAttributeName()
    {
        return attributeName;
    }

    public String getObjectType()
    {
        return objectType;
    }
}
