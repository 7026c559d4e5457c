/*
 * Tracks, for one WebLogic domain, what a patch run did to its configuration: managed servers
 * started or stopped, SOA composites deployed or removed along with their revision history, SOA
 * resource bundles deployed, and the SOA servers (host and port) those operations used. The
 * protected add and remove methods are the write path. Each looks up an existing entry by name, or
 * by host and port, and either updates it in place or appends a new wrapper. As long as only these
 * methods fill a list, it holds at most one entry per key. The public getters hand out the live
 * lists, domains compare equal by admin server URL and port, and toString renders the domain
 * followed by each non-empty list.
 */
package oracle.opatch.opatchsdk;

import java.util.ArrayList;

import model.fafmw.SOAComposite;
import model.fafmw.SOAResourceBundle;
import model.fafmw.WLAdminServer;
import model.fafmw.WLDomain;
import model.fafmw.WLServer;

public class OPatchConfigWLDomain {
    /**
     * The domain model this record wraps; its admin server supplies the identity used by equals,
     * hashCode and toString.
     */
    private WLDomain domainInfo;
    /**
     * Composite wrappers, looked up by composite name in the add and remove methods.
     */
    private ArrayList<SOACompositeWrapper> compositeWrappers =
        new ArrayList<SOACompositeWrapper>();

    /**
     * Resource bundle wrappers, one per jar name as checked in addSOAResourceBundle.
     */
    private ArrayList<SOAResourceBundleWrapper> SOARbWrappers =
        new ArrayList<SOAResourceBundleWrapper>();

    /**
     * Managed server wrappers, one per server name.
     */
    private ArrayList<OPatchConfigWLServer> servers =
        new ArrayList<OPatchConfigWLServer>();

    /**
     * SOA servers used by composite operations, kept distinct by host and port through
     * OPatchConfigSOAServer.equals.
     */
    private ArrayList<OPatchConfigSOAServer> soa =
            new ArrayList<OPatchConfigSOAServer>();

        /**
         * The caller's WLDomain is stored as given; the four lists start empty.
         */
        protected OPatchConfigWLDomain(WLDomain domain) {
        this.domainInfo = domain;
    }

    public WLDomain getWLDomain() {
        return domainInfo;
    }

    /**
     * Registers a managed server without touching its started or stopped flags. If a wrapper with
     * the same name already exists the call does nothing, so a second call for "ms1" keeps the
     * first wrapper and its flags.
     */
    protected void addManagedServer(WLServer server) {

        if (servers == null)
            servers = new ArrayList<OPatchConfigWLServer>();

        // Linear scan over the live list, matching on server name only.
        ArrayList serverWrappers = getManagedServerWrappers();
        for (int i = 0; i < serverWrappers.size(); i++) {
            OPatchConfigWLServer serverWrap =
                (OPatchConfigWLServer)serverWrappers.get(i);

            String serverName = serverWrap.getWLServer().getName();
            if (serverName.equals(server.getName()))
                return;
        }

        OPatchConfigWLServer newServer = new OPatchConfigWLServer(server);
        servers.add(newServer);
    }

    /**
     * Registers or updates a managed server together with the outcome of a start or stop. On
     * failure both flags are cleared. Otherwise exactly one flag is set: isStart true gives
     * started=true and stopped=false, and isStart false gives the reverse. An existing wrapper
     * with the same name is updated in place rather than duplicated.
     */
    protected void addManagedServer(WLServer server,
                                    boolean isStart,
                                    boolean failure) {

        if (servers == null)
            servers = new ArrayList<OPatchConfigWLServer>();

        ArrayList serverWrappers = getManagedServerWrappers();
        for (int i = 0; i < serverWrappers.size(); i++) {
            OPatchConfigWLServer serverWrap =
                (OPatchConfigWLServer)serverWrappers.get(i);

            String serverName = serverWrap.getWLServer().getName();
            if (serverName.equals(server.getName())) {
                // Failure takes precedence over isStart, so a failed start and a failed stop leave
                // the same state: neither started nor stopped.
                if (failure) {
                    serverWrap.setStarted(false);
                    serverWrap.setStopped(false);
                } else {
                    serverWrap.setStarted(isStart);
                    serverWrap.setStopped(!isStart);
                }
                return;
            }
        }

        // No wrapper had this name, so the new one gets the same flag rule before it is appended.
        OPatchConfigWLServer newServer = new OPatchConfigWLServer(server);
        if (failure) {
            newServer.setStarted(false);
            newServer.setStopped(false);
        } else {
            newServer.setStarted(isStart);
            newServer.setStopped(!isStart);
        }
        servers.add(newServer);
    }

    /**
     * Records the removal of one composite revision. The SOA server at host and port is recorded
     * first, even when the composite is unknown. If a wrapper with this name exists and the
     * operation succeeded, the history entry whose current revision equals revToDelete is dropped
     * and the active and previous IDs are replaced; on failure both IDs are blanked. An unknown
     * name leaves the composite list unchanged.
     */
    protected void removeSOACompositeRevision(String compositeName,
                                              String prevRevision,
                                              String curRevision,
                                              String revToDelete,
                                              boolean failure,
                                              String host,
                                              int port) {

        // A new server object is built only so that contains can compare host and port; it is
        // appended only when no equal server is already listed.
        OPatchConfigSOAServer ss = new OPatchConfigSOAServer(host, port);
        if (!soa.contains(ss)) {
            soa.add(ss);
        }
        // inName is the receiver of equals, so compositeName must be non-null.
        String inName = compositeName;
        ArrayList composites = getSOACompositeWrappers();
        for (int i = 0; i < composites.size(); i++) {
            SOACompositeWrapper wrapper =
                (SOACompositeWrapper)composites.get(i);

            String soaCompName = wrapper.getCompositeName();
            if (inName.equals(soaCompName)) {
                if (!failure) {
                    // Example: with history [(r1,r2),(r2,r3)] and revToDelete "r3", the entry
                    // (r2,r3) is removed, then active becomes curRevision and previous becomes
                    // prevRevision.
                    wrapper.removeRevision(revToDelete);
                    wrapper.setActiveRevisionID(curRevision);
                    wrapper.setPreviousRevisionID(prevRevision);
                } else {
                    wrapper.setActiveRevisionID("");
                    wrapper.setPreviousRevisionID("");
                }
                return;
            }
        }
    }

    /**
     * Adds a composite by name only, with no revision IDs, no history and no SOA server. An
     * existing name makes the call a no-op.
     */
    protected void addSOAComposite(String compositeName) {

        String inName = compositeName;

        if (compositeWrappers == null)
            compositeWrappers = new ArrayList<SOACompositeWrapper>();

        ArrayList composites = getSOACompositeWrappers();
        for (int i = 0; i < composites.size(); i++) {
            SOACompositeWrapper wrapper =
                (SOACompositeWrapper)composites.get(i);

            String soaCompName = wrapper.getCompositeName();
            if (inName.equals(soaCompName)) {
                return;
            }
        }

        SOACompositeWrapper compositeWrapper =
            new SOACompositeWrapper(compositeName);
        compositeWrappers.add(compositeWrapper);
    }

    /**
     * Records the deployment of a composite revision and the SOA server used. For an existing
     * name, success sets active to curRevision and previous to prevRevision, and appends
     * (prevRevision, curRevision) to the history. Failure blanks the active ID, still stores
     * prevRevision, and adds no history. A new name gets both IDs and one history entry whatever
     * failure says.
     */
    protected void addSOAComposite(String compositeName,
                                   String prevRevision,
                                   String curRevision,
                                   boolean failure,
                                   String host,
                                   int port) {
        OPatchConfigSOAServer ss = new OPatchConfigSOAServer(host, port);
        if (!soa.contains(ss)) {
            soa.add(ss);
        }

        String inName = compositeName;

        if (compositeWrappers == null)
            compositeWrappers = new ArrayList<SOACompositeWrapper>();

        ArrayList composites = getSOACompositeWrappers();
        for (int i = 0; i < composites.size(); i++) {
            SOACompositeWrapper wrapper =
                (SOACompositeWrapper)composites.get(i);

            String soaCompName = wrapper.getCompositeName();
            if (inName.equals(soaCompName)) {
                if (!failure) {
                    wrapper.setActiveRevisionID(curRevision);
                    wrapper.setPreviousRevisionID(prevRevision);
                } else {
                    wrapper.setActiveRevisionID("");
                    wrapper.setPreviousRevisionID(prevRevision);
                }
                // History grows only when a known composite deploys successfully; for example,
                // deploying r2 over r1 and then r3 over r2 yields [(r1,r2),(r2,r3)].
                if (!failure)
                    wrapper.addRevisionHistory(prevRevision, curRevision);
                return;
            }
        }

        // Creating the wrapper does not consult failure: previous, active and one history entry
        // all come from the arguments.
        SOACompositeWrapper compositeWrapper =
            new SOACompositeWrapper(compositeName);
        compositeWrapper.setPreviousRevisionID(prevRevision);
        compositeWrapper.setActiveRevisionID(curRevision);
        compositeWrapper.addRevisionHistory(prevRevision, curRevision);
        compositeWrappers.add(compositeWrapper);
    }

    /**
     * Records a resource bundle jar once per name. Its deployed flag is the negation of failure
     * and is set only when the jar is first seen, so a later call for the same jar keeps the first
     * flag.
     */
    protected void addSOAResourceBundle(String rbJar,
                                        boolean failure,
                                        String host,
                                        int port) {

        if (SOARbWrappers == null)
            SOARbWrappers = new ArrayList<SOAResourceBundleWrapper>();

        ArrayList soarb = getSOARbWrappers();
        for (int i = 0; i < soarb.size(); i++) {
            SOAResourceBundleWrapper wrapper =
                (SOAResourceBundleWrapper)soarb.get(i);

            String jarName = wrapper.getName();
            if (jarName.equals(rbJar)) {
                return;
            }
        }

        // The bundle model is built here and held by the wrapper; only its name is set.
        SOAResourceBundle soaRBObject = new SOAResourceBundle();
        soaRBObject.setName(rbJar);

        SOAResourceBundleWrapper soaRbWrapper =
            new SOAResourceBundleWrapper(soaRBObject);

        if (!failure)
            soaRbWrapper.setDeployed(true);
        else
            soaRbWrapper.setDeployed(false);
        SOARbWrappers.add(soaRbWrapper);
    }

    /**
     * These getters return the live lists, so changes made by callers show up in this record and
     * in toString.
     */
    public ArrayList<SOACompositeWrapper> getSOACompositeWrappers() {
        return compositeWrappers;
    }

    public ArrayList<OPatchConfigSOAServer> getSOAServers() {
        return soa;
    }

    public ArrayList<SOAResourceBundleWrapper> getSOARbWrappers() {
        return SOARbWrappers;
    }

    public ArrayList<OPatchConfigWLServer> getManagedServerWrappers() {
        return servers;
    }

    /**
     * Uses the admin server port, which equals requires to match, so equal domains hash alike. The
     * domain and its admin server must be non-null here.
     */
    public int hashCode() {
        return getWLDomain().getWLAdminServer().getPort();
    }

    /**
     * Two domains are equal when they wrap the same WLDomain reference (including both null), or
     * when both admin servers exist with equal URLs and equal ports. Otherwise a null domain or
     * admin server on either side gives false.
     */
    public boolean equals(Object o) {
        OPatchConfigWLDomain inDomain = (OPatchConfigWLDomain)o;

        WLDomain domain1 = inDomain.getWLDomain();
        WLDomain domain2 = getWLDomain();
        if (domain1 == domain2)
            return true;

        if (domain1 == null || domain2 == null)
            return false;

        WLAdminServer adminServer1 = domain1.getWLAdminServer();
        WLAdminServer adminServer2 = domain2.getWLAdminServer();
        if (adminServer1 == null || adminServer2 == null)
            return false;

        String adminURL1 = adminServer1.getURL();
        String adminURL2 = adminServer2.getURL();

        int port1 = adminServer1.getPort();
        int port2 = adminServer2.getPort();

        // The passed domain's admin URL is the receiver of equals, so it must be non-null.
        if (adminURL1.equals(adminURL2) && port1 == port2)
            return true;

        return false;
    }

    /**
     * A (previous, current) revision pair recorded for one deployment. The class is inner, so each
     * instance belongs to an enclosing domain record.
     */
    public class SOACompositeRevisionHistory {
        private String prevRevision = "";
        private String curRevision = "";

        protected SOACompositeRevisionHistory(String prevRevision,
                                              String curRevision) {
            this.prevRevision = prevRevision;
            this.curRevision = curRevision;
        }

        public String getPreviousRevision() {
            return prevRevision;
        }

        public String getCurrentRevision() {
            return curRevision;
        }

        protected void setPreviousRevision(String prevRevision) {
            this.prevRevision = prevRevision;
        }

        protected void setCurrentRevision(String curRevision) {
            this.curRevision = curRevision;
        }
    }

    /**
     * Wraps a SOAComposite model built from the name. The active revision lives in that model,
     * while the previous revision and the history live in the wrapper.
     */
    public class SOACompositeWrapper {

        private SOAComposite composite = null;
        private ArrayList<SOACompositeRevisionHistory> revisionHistory =
            new ArrayList<SOACompositeRevisionHistory>();

        private String previousRevisionID = "";

        protected SOACompositeWrapper(String compositeName) {
            this.composite = new SOAComposite();
            this.composite.setName(compositeName);
        }

        private SOACompositeWrapper() {

        }

        public ArrayList<SOACompositeRevisionHistory> getRevisionHistory() {
            return revisionHistory;
        }

        /**
         * Removes only the first entry whose current revision matches. Returning right after the
         * removal means the index loop never continues over the shifted list.
         */
        protected void removeRevision(String rev) {
            for (int i = 0; i < revisionHistory.size(); i++) {
                SOACompositeRevisionHistory rh = revisionHistory.get(i);
                if (rh.getCurrentRevision().equals(rev)) {
                    revisionHistory.remove(i);
                    return;
                }
            }
        }

        protected void addRevisionHistory(String prev, String cur) {
            SOACompositeRevisionHistory rh =
                new SOACompositeRevisionHistory(prev, cur);
            revisionHistory.add(rh);
        }

        protected void setPreviousRevisionID(String previousRevisionID) {
            this.previousRevisionID = previousRevisionID;
        }

        public String getCompositeName() {
            return composite.getName();
        }

        public String getPreviousRevisionID() {
            return previousRevisionID;
        }

        /**
         * A null revision in the model is reported as "", so callers get the same empty string
         * before any revision is set as after a failed operation blanks it.
         */
        public String getActiveRevisionID() {
            String revID = composite.getRevisionId();
            if (revID == null)
                revID = "";
            return revID;
        }

        protected void setActiveRevisionID(String revision) {
            composite.setRevisionId(revision);
        }

        /**
         * Reads the model's revision directly, so an unset revision prints as null rather than "".
         */
        public String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("\n[SOA Composite: compositeName = \"");
            sb.append(composite.getName());
            sb.append("\", Previous Revision = \"");
            sb.append(previousRevisionID);
            sb.append("\", Current Revision = \"");
            sb.append(composite.getRevisionId());
            sb.append("\"");
            sb.append("]");
            return sb.toString();
        }

        /**
         * Two wrappers are equal when both names are non-null and equal. The argument is cast
         * without a type check, so it must be a SOACompositeWrapper.
         */
        public boolean equals(Object o) {
            SOACompositeWrapper in = (SOACompositeWrapper)o;

            String inName = in.getCompositeName();
            String curName = this.getCompositeName();

            if (inName != null && curName != null) {
                if (inName.equals(curName))
                    return true;
            }
            return false;
        }
    }

    /**
     * Pairs a resource bundle model with whether its deployment succeeded.
     */
    public class SOAResourceBundleWrapper {
        private boolean isDeployed = false;
        private SOAResourceBundle soaRb;

        protected SOAResourceBundleWrapper(SOAResourceBundle soaRb) {
            this.soaRb = soaRb;
        }

        public String getName() {
            return soaRb.getName();
        }

        public boolean isDeployed() {
            return isDeployed;
        }

        protected void setDeployed(boolean isDeployed) {
            this.isDeployed = isDeployed;
        }

        public String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("\n[SOA Resource Bundle: jar = \"");
            sb.append(soaRb.getName());
            sb.append("\", Deployed = ");
            sb.append(isDeployed);
            sb.append("]");
            return sb.toString();
        }
    }

    /**
     * Host and port of a SOA server; the default port of -1 is always overwritten by the
     * constructor.
     */
    public class OPatchConfigSOAServer {
        private String host = "";
        private int port = -1;

        protected OPatchConfigSOAServer(String host, int port) {
            this.host = host;
            this.port = port;
        }

        public String getSOAHost() {
            return host;
        }

        public int getSOAPort() {
            return port;
        }

        /**
         * Hashes on port only; equal servers share a port, so this agrees with equals.
         */
        public int hashCode() {
            return port;
        }

        /**
         * Equal when the other object has the same runtime class name, host and port; null gives
         * false. host is the receiver of equals, so it must be non-null.
         */
        public boolean equals(Object o) {
            OPatchConfigSOAServer s1 = this;
            OPatchConfigSOAServer s2 = (OPatchConfigSOAServer)o;
            if (s2 == null)
                return false;
            if (s1.getClass().getName().equals(s2.getClass().getName())) {
                if (s1.host.equals(s2.host) && s1.port == s2.port)
                    return true;
                return false;
            }
            return false;
        }

        public String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("\n[SOA Server: Host = \"");
            sb.append(this.getSOAHost());
            sb.append("\"");
            sb.append(", Port = \"");
            sb.append(this.getSOAPort());
            sb.append("\"");
            sb.append("]");
            return sb.toString();
        }
    }

    /**
     * A managed server plus outcome flags. Both flags false means either no start or stop was
     * recorded or the recorded action failed.
     */
    public class OPatchConfigWLServer {
        private WLServer wlserver = null;
        private boolean isStarted = false;
        private boolean isStopped = false;

        protected OPatchConfigWLServer(WLServer wlserver) {
            this.wlserver = wlserver;
        }

        public WLServer getWLServer() {
            return wlserver;
        }

        protected void setStarted(boolean isStarted) {
            this.isStarted = isStarted;
        }

        protected void setStopped(boolean isStopped) {
            this.isStopped = isStopped;
        }

        public boolean isStarted() {
            return isStarted;
        }

        public boolean isStopped() {
            return isStopped;
        }

        /**
         * The hash is the name's length, so "ms1" gives 3. Equal names give equal lengths, which
         * keeps this consistent with equals; a null name gives 0.
         */
        public int hashCode() {
            String server = this.getWLServer().getName();
            if (server == null)
                return 0;
            return server.length();
        }

        /**
         * Equality is by server name alone; the argument's name is the receiver of equals, so it
         * must be non-null.
         */
        public boolean equals(Object o) {
            OPatchConfigWLServer inServer = (OPatchConfigWLServer)o;

            WLServer server1 = inServer.getWLServer();
            WLServer server2 = this.getWLServer();

            if (server1.getName().equals(server2.getName()))
                return true;
            return false;
        }

        public String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("\n[Managed Server: Name = \"");
            sb.append(wlserver.getName());
            sb.append("\"");
            sb.append(", Started = ");
            sb.append(isStarted);
            sb.append(", Stopped = ");
            sb.append(isStopped);
            sb.append("]");
            return sb.toString();
        }
    }

    /**
     * Prints the domain name, admin URL and port, then one section per non-empty list in this
     * order: composites, bundles, managed servers, SOA servers. An empty list prints no heading,
     * and the admin server must be non-null.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer("");
        sb.append("\n[WLDomain Name = \"");
        sb.append(domainInfo.getName());
        sb.append("\", Admin Server URL = \"");
        sb.append(domainInfo.getWLAdminServer().getURL());
        sb.append("\", Port = \"");
        sb.append(domainInfo.getWLAdminServer().getPort() + "\"");

        if (compositeWrappers != null && compositeWrappers.size() != 0) {
            sb.append("\nSOA Composites:");
            for (SOACompositeWrapper wrapper : compositeWrappers) {
                sb.append(wrapper.toString());
                sb.append(" ");
            }
        }

        if (SOARbWrappers != null && SOARbWrappers.size() != 0) {
            sb.append("\nSOA Resource Bundles:");
            for (SOAResourceBundleWrapper rbWrapper : SOARbWrappers) {
                sb.append(rbWrapper.toString());
                sb.append(" ");
            }
        }

        if (servers != null && servers.size() != 0) {
            sb.append("\nManaged Servers:");
            for (OPatchConfigWLServer server : servers) {
                sb.append(server.toString());
                sb.append(" ");
            }
        }

        if (soa != null && soa.size() != 0) {
            sb.append("\nSOA Servers:");
            for (OPatchConfigSOAServer ss : soa) {
                sb.append(ss.toString());
                sb.append(" ");
            }
        }

        sb.append("]\n");
        return sb.toString();
    }
}
