package oracle.opatch.opatchfafmw;

/**
 * A BI publisher artifact of a patch: its name, its file in the patch, its path relative to the
 * Oracle home, and the BI home it goes to.
 */
final class BIP
{
    private final String name;
    private final String path;
    private final String relativePath;
    private final String biHome;

    BIP(String name, String path, String relativePath, String biHome)
    {
        // All four values pass through Util.norm, so the getters return the normalized form.
        this.name = Util.norm(name);
        this.path = Util.norm(path);
        this.relativePath = Util.norm(relativePath);
        this.biHome = Util.norm(biHome);
    }

    String getName()
    {
        return name;
    }

    String getPath()
    {
        return path;
    }

    String getRelativePath()
    {
        return relativePath;
    }

    String getBIHome()
    {
        return biHome;
    }

    public String toString()
    {
        return "[BIP] Name [" + name + "] Path [" + path + "] Relative Path [" + relativePath
            + "] BI Home [" + biHome + "]";
    }
}
