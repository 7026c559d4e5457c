/*
 * Holds the data read from a patch's deploy.xml in the nested DeployDS, which is filled one
 * element at a time through its setters and printed as one line by toString. Every string setter
 * passes its value through norm, so each text field ends up as a trimmed string and is never null.
 * The outer class is only a namespace: it has no fields and cannot be instantiated.
 */
package oracle.opatch.opatchfafmw;

/**
 * Data read from a patch's etc/config/deploy.xml.
 */
public class OPatchFmwDS
{
    /**
     * Private, so OPatchFmwDS itself is never created; only DeployDS objects are.
     */
    private OPatchFmwDS()
    {
    }

    /**
     * One deploy entry: a J2EE application ("J2EE-Deploy") or a SOA composite
     * ("SOAComposite-Deploy"), with the values of its name, path, application_name,
     * composite_name, revision, redeploy, restart, activate and design_changes elements.
     */
    public static class DeployDS
    {
        /**
         * Text fields start as "", which toString reads as not set and leaves out.
         */
        private String type = "";
        private String name = "";
        private String path = "";
        private String applicationName = "";
        private String compositeName = "";
        private String revision = "";
        private boolean redeploy = false;
        private boolean restart = false;
        private boolean activate = false;
        private boolean designChanges = false;

        public DeployDS(String type)
        {
            // A null or blank type gives "", and the line then starts with "  :".
            this.type = norm(type);
        }

        public String getApplicationName()
        {
            return applicationName;
        }

        public void setName(String s)
        {
            name = norm(s);
        }

        public void setPath(String s)
        {
            path = norm(s);
        }

        public void setApplicationName(String s)
        {
            applicationName = norm(s);
        }

        public void setCompositeName(String s)
        {
            compositeName = norm(s);
        }

        public void setRevision(String s)
        {
            revision = norm(s);
        }

        public void setRedeploy(boolean b)
        {
            redeploy = b;
        }

        public void setRestart(boolean b)
        {
            restart = b;
        }

        public void setActivate(boolean b)
        {
            activate = b;
        }

        public void setDesignChanges(boolean b)
        {
            designChanges = b;
        }

        /**
         * One line, for example
         * "  J2EE-Deploy: name=\"app\" path=\"files/app.ear\" application_name=\"app\" redeploy=true restart=false".
         */
        public String toString()
        {
            // For example a J2EE-Deploy entry with only name "app" set prints "  J2EE-Deploy:
            // name=\"app\" redeploy=false restart=false".
            StringBuffer buff = new StringBuffer("  " + type + ":");
            append(buff, "name", name);
            append(buff, "path", path);
            append(buff, "application_name", applicationName);
            append(buff, "composite_name", compositeName);
            append(buff, "revision", revision);
            // Redeploy and restart are printed every time, true or false; activate and
            // design_changes appear only when true.
            buff.append(" redeploy=" + redeploy + " restart=" + restart);
            if (activate) buff.append(" activate=true");
            if (designChanges) buff.append(" design_changes=true");
            return buff.toString();
        }

        private static void append(StringBuffer buff, String key, String value)
        {
            // Skips a value that is "", including one that norm reduced to "" from blanks.
            if (!"".equals(value)) buff.append(" " + key + "=\"" + value + "\"");
        }

        private static String norm(String s)
        {
            // Turns null into "" and trims the rest, so " app " becomes "app" and "  " becomes "".
            return (s == null) ? "" : s.trim();
        }
    }
}
