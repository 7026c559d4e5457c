package oracle.opatch;

/**
 * A component that a patchset update moves from one version to another.
 * isIncluded() tells whether the component is installed in the home within the
 * from/to range (set by the home inventory).
 */
public class UpdateComponent {

    /**
     * Versions are kept as the strings given; nothing here parses or compares them.
     */
    private String compName;
    private String fromVersion;
    private String toVersion;
    private boolean required;
    /**
     * False until the inventory check sets it; the constructor never does.
     */
    private boolean included = false;

    public UpdateComponent(String compName, String fromVersion, String toVersion, boolean required) {
        this.compName = compName;
        this.fromVersion = fromVersion;
        this.toVersion = toVersion;
        this.required = required;
    }

    public String getCompName() {
        return compName;
    }

    public String getFromVersion() {
        return fromVersion;
    }

    public String getToVersion() {
        return toVersion;
    }

    public boolean isRequired() {
        return required;
    }

    /**
     * @return "R" for a required component, "O" for an optional one
     */
    public String getReqOptString() {
        // Maps the flag to one of two StringResource constants.
        return required ? StringResource.XML_ACTIONS_COMP_REQUIRED_YES
                        : StringResource.XML_ACTIONS_COMP_REQUIRED_NO;
    }

    public boolean isIncluded() {
        return included;
    }

    public void setIncluded(boolean included) {
        this.included = included;
    }
}
