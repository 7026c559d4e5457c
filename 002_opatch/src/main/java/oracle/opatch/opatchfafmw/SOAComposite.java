package oracle.opatch.opatchfafmw;

/**
 * A SOA composite an operation works on: the composite jar to deploy (path), its name and
 * revision, and the default revisions the domain had before and after a deploy or an undeploy.
 * A composite given only by name and revision (path "") is the target of a lifecycle operation.
 */
public final class SOAComposite
{
    /**
     * Name, path and revision are fixed at construction, so only the default revisions change
     * later.
     */
    private final String name;
    private final String path;
    private final String revision;
    private final boolean designChanges;
    private final boolean resourceBundle;

    /**
     * Each default revision starts as "" and stays so until the deploy or undeploy step that reads
     * it sets it. UndeploySOAComposite sets the two undeploy values.
     */
    private String defaultRevisionBeforeDeploy = "";
    private String defaultRevisionAfterDeploy = "";
    private String defaultRevisionBeforeUndeploy = "";
    private String defaultRevisionAfterUndeploy = "";

    SOAComposite(String name, String path, String revision, boolean designChanges,
        boolean resourceBundle)
    {
        // Util.norm is applied to all three values, matching the setters below.
        this.name = Util.norm(name);
        this.path = Util.norm(path);
        this.revision = Util.norm(revision);
        this.designChanges = designChanges;
        this.resourceBundle = resourceBundle;
    }

    public String getName()
    {
        return name;
    }

    public String getPath()
    {
        return path;
    }

    public String getRevision()
    {
        return revision;
    }

    boolean hasDesignChanges()
    {
        return designChanges;
    }

    boolean isResourceBundle()
    {
        return resourceBundle;
    }

    public String getDefaultRevisionBeforeDeploy()
    {
        return defaultRevisionBeforeDeploy;
    }

    void setDefaultRevisionBeforeDeploy(String revision)
    {
        defaultRevisionBeforeDeploy = Util.norm(revision);
    }

    public String getDefaultRevisionAfterDeploy()
    {
        return defaultRevisionAfterDeploy;
    }

    void setDefaultRevisionAfterDeploy(String revision)
    {
        defaultRevisionAfterDeploy = Util.norm(revision);
    }

    public String getDefaultRevisionBeforeUndeploy()
    {
        return defaultRevisionBeforeUndeploy;
    }

    void setDefaultRevisionBeforeUndeploy(String revision)
    {
        defaultRevisionBeforeUndeploy = Util.norm(revision);
    }

    public String getDefaultRevisionAfterUndeploy()
    {
        return defaultRevisionAfterUndeploy;
    }

    void setDefaultRevisionAfterUndeploy(String revision)
    {
        defaultRevisionAfterUndeploy = Util.norm(revision);
    }

    public String toString()
    {
        // Leaves out the flags and the default revisions.
        return "[SOA Composite] Name [" + name + "] Revision [" + revision + "] Path [" + path + "]";
    }
}
