package oracle.opatch;

/**
 * A name with a value, e.g. a sub-patch id with its description.
 */
public class NameValuePair {

    private String attributeName;
    private String attributeValue;

    /**
     * Both values are kept as given, null included; the pair cannot be changed afterwards.
     */
    public NameValuePair(String attributeName, String attributeValue) {
        this.attributeName = attributeName;
        this.attributeValue = attributeValue;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public String getAttributeValue() {
        return attributeValue;
    }
}
