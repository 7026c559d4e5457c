/*
 * Builds the cluster part of a configuration graph: one CRSCluster, a Host per cluster node, Grid
 * Infrastructure homes per node and one HAS daemon per node, adding each new object to the
 * inherited entity list ti. Local inventory homes and the local node name are read once and cached
 * in localInfo, and makeHome finds homes there by path. The steps depend on order: crsCluster must
 * be set before makeNodes, and makeNodes must fill hosts before getLocalInfo resolves the local
 * Host. makeCrsHomes must fill gihomes before makeCrsDaemons reads it. The clone helpers derive
 * new "_N"-suffixed names and paths and remember them per original.
 */
package oracle.osysmodel.driver.crs;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import model.common.Host;
import model.common.OUIComponent;
import model.common.OracleHome;
import model.db_crs.CRSCluster;
import model.db_crs.HAS;

import oracle.ops.mgmt.cluster.Cluster;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.osysmodel.driver.crs.productdriver.LocalInfo;
import oracle.osysmodel.driver.crs.productdriver.OUIDriver;
import oracle.osysmodel.driver.crs.productdriver.ProductDriverException;

public abstract class AbstractCrsProductDriver extends AbstractProductDriver {
	private Logger logger =  Logger.getLogger( AbstractCrsProductDriver.class.getName());
	/**
	 * Holds the inventory homes from OUIDriver, the local node name from the Cluster API, and the
	 * matching Host object.
	 */
	protected static class CrsLocalInfo extends LocalInfo
	{
		Host localHost;
		String localNodeName;
		@Override
		public Host getLocalHost()
		{
			return localHost;
		}
		@Override
		public String getLocalHostName()
		{
			return localNodeName;
		}
		List<OracleHome> homes = null;
		public List<OracleHome> getOracleHomes()
		{
			return homes;
		}
		@SuppressWarnings("unused")
		public void setOracleHomes(List<OracleHome> newHomes)
		{
			homes = newHomes;
		}
		/**
		 * Exact string comparison: "/u01/grid/" does not match a home stored as "/u01/grid".
		 * Returns null when no home matches.
		 */
		OracleHome getHome(String path)
		{
			for (OracleHome home: homes)
				if (home.getPath().equals(path))
					return home;
			return null;
		}
	}
	/**
	 * Stays null until getLocalInfo runs; getAnyLocalDBHome reads localInfo.homes directly, so
	 * getLocalInfo must have been called first.
	 */
	protected CrsLocalInfo localInfo = null;
	public LocalInfo getLocalInfo()
	{
		// Only the first call queries OUIDriver and the Cluster API; later calls return the cached
		// object.
		if (localInfo == null) {
		localInfo = new CrsLocalInfo();
		localInfo.homes = OUIDriver.getLocalInfo();
		for (OracleHome home: localInfo.homes) {
			logger.config("Found local home at "+home.getPath());
		}
		try {
			localInfo.localNodeName = Cluster.getLocalNode();
		} catch (Exception e) {
			throw new ProductDriverException(e,ProductDriverException.Type.ProductApiException);
		}
		// Needs hosts filled by makeNodes; otherwise findHostByName throws InvalidConfiguration.
		localInfo.localHost = findHostByName(localInfo.localNodeName);
		}
		return localInfo;
	}
	protected OracleHome getAnyLocalDBHome()
	{
		// Returns the first home, in inventory order, whose path differs from crsHome; while
		// crsHome is still null, the first home is returned.
		for (OracleHome home: localInfo.homes) {
			if (!home.getPath().equals(crsHome)) {
				return home;
			}
		}
		throw new ProductDriverException("No database homes on local node.", ProductDriverException.Type.InvalidConfiguration);
	}
	/**
	 * Maps each original path to its clone path, so repeated calls for the same home give the same
	 * path; homePaths holds the local home paths plus every path generated so far.
	 */
	Map<String,String> clonePathMap = new HashMap<String,String>();
	Set<String> homePaths = null;
	protected  String subCloneHomeDir(String orig) 
	{
		// Convert <something>_<number> into <something>_<number+1>
		// initialize a list of known homes
		getLocalInfo();
		if (homePaths == null){
			homePaths = new HashSet<String>();
			for (OracleHome home: localInfo.homes) {
				homePaths.add(home.getPath());
			}
		}
		// check if we've already done this one.
		if (clonePathMap.containsKey(orig)) {
			return clonePathMap.get(orig);
		}
		// Lazy group 1 takes everything except an optional trailing "_digits". "/u01/db_3" gives
		// "/u01/db" and "3"; "/u01/db" gives group 2 null.
		Pattern pattern = Pattern.compile("(.*?)(?:_(\\d+))?");
		Matcher matcher = pattern.matcher(orig);
		if (!matcher.matches()) {
			throw new RuntimeException("subCloneHomePath pattern doesn't match");
		}
		String path = matcher.group(1);
		String num = matcher.group(2);
		int count = 1;
		if ((num != null) && (num.length() != 0))
		{
			// A digit run beyond int range throws NumberFormatException.
			count = Integer.parseInt(num);
		}
		String result;
		// Counts up from the parsed number until the result is unused: "/u01/db_3" becomes
		// "/u01/db_4", or "/u01/db_5" if _4 already exists; "/u01/db" becomes "/u01/db_2".
		do {
			count++;
			result = path + "_" + String.valueOf(count);
		} while (homePaths.contains(result));
		// Reserving the result keeps a later, different original from receiving the same path.
		homePaths.add(result);
		clonePathMap.put(orig, result);
		return result;
	}
	/**
	 * Same scheme as the path maps, but seeded from home names, so "OraDB_1" becomes "OraDB_2"
	 * unless that name is taken.
	 */
	Map<String,String> cloneNameMap = new HashMap<String,String>();
	Set<String> homeNames = null;
	protected  String subCloneHomeName(String orig) 
	{
		// Convert <something>_<number> into <something>_<number+1>
		// initialize a list of known homes
		getLocalInfo();
		if (homeNames == null){
			homeNames = new HashSet<String>();
			for (OracleHome home: localInfo.homes) {
				homeNames.add(home.getHomeName());
			}
		}
		// check if we've already done this one.
		if (cloneNameMap.containsKey(orig)) {
			return cloneNameMap.get(orig);
		}
		Pattern pattern = Pattern.compile("(.*?)(?:_(\\d+))?");
		Matcher matcher = pattern.matcher(orig);
		if (!matcher.matches()) {
			throw new RuntimeException("subCloneHomeName pattern doesn't match");
		}
		String path = matcher.group(1);
		String num = matcher.group(2);
		int count = 1;
		if ((num != null) && (num.length() != 0))
		{
			count = Integer.parseInt(num);
		}
		String result;
		do {
			count = count +1;
			result = path + "_" + String.valueOf(count);
		} while (homeNames.contains(result));
		homeNames.add(result);
		cloneNameMap.put(orig,result);
		return result;
	}
	/**
	 * Keyed by OracleHome, so lookups rely on its equals and hashCode; the same clone is returned
	 * for each later request.
	 */
	Map<OracleHome,OracleHome> cloneMap = new HashMap<OracleHome,OracleHome>();
	public OracleHome getHomeClone(OracleHome home)
	{
		if (cloneMap.containsKey(home))
		{
			return cloneMap.get(home);
		}
		logger.finest("Creating clone of "+home.getPath());
		// The copy gets a new id, keeping it separate from the original.
		OracleHome clone = copyHome(home);
		
		// getAbsolutePath resolves a relative result against the process working directory.
		File cloneDir = new File(subCloneHomeDir(home.getPath()));

		clone.setName(subCloneHomeName(home.getHomeName()));
		clone.setDescription("Clone of "+ home.getHomeName()); 
		clone.setHomeName(clone.getName());
		clone.setDisplayName(clone.getName());
		clone.setPath(cloneDir.getAbsolutePath());
		// Links the clone to its source. Hosts, patches and OUI lists remain those passed through
		// by copyHome.
		clone.setOriginalOracleHome(home);
		cloneMap.put(home, clone);
		return clone;
	}
	/**
	 * gihomes maps each node to its Grid Infrastructure home; homes collects every home object
	 * created; hosts lists node Hosts in Cluster.getNodes order.
	 */
	protected CRSCluster crsCluster =null;
	protected Map<Host,OracleHome> gihomes = new HashMap<Host,OracleHome>();
	protected List<OracleHome> homes = new ArrayList<OracleHome>();
	protected ArrayList<Host> hosts = new ArrayList<Host>();
	/**
	 * Starts the cluster with empty database and HAS lists so later steps can append, and
	 * registers it in ti; the caller must assign the result to crsCluster.
	 */
	protected CRSCluster makeClusterObj(String cluster_name)
	{
		CRSCluster cluster = new CRSCluster();
		cluster.setName(cluster_name);
		cluster.setClusterName(cluster_name);
		defaultValues(cluster);
		cluster.setDbRAC(new ArrayList<>());
		cluster.setDbSI(new ArrayList<>());
		cluster.setHAS(new ArrayList<>());
		ti.getEntities().add(cluster);
		return cluster;
	}
	/**
	 * Matches the full node name as stored by makeNodes; throws InvalidConfiguration when none
	 * matches.
	 */
	protected Host findHostByName(String hname)
	{
		for (Host h : hosts)
		{
			if (h.getName().equals(hname))
				return h;
		}
		throw new ProductDriverException("Unknown host name in config:"+hname, 
				ProductDriverException.Type.InvalidConfiguration);
	}
	private String[] node_names = null;
	/**
	 * Caches the node list, so after one successful call the Cluster API is not queried again.
	 */
	protected String[] fetchNodeNames()
	{
		if (node_names != null) return node_names;
		try {
			node_names = Cluster.getNodes();
		} catch (Exception e) {
			throw new ProductDriverException(e,ProductDriverException.Type.ProductApiException);
		}
		return node_names;
	}
	protected void makeNodes()
	{
		logger.entering(getClass().getName(),"makeNodes");
		crsCluster.setNodes(new ArrayList<>());
		for (String node_name : fetchNodeNames())
		{
			Host node = new Host();
			node.setName(node_name);
			defaultValues(node);
			node.setNodeName(node_name);
			// Splits at the first dot: "node1.example.com" gives host name "node1" and domain
			// "example.com"; a name with no dot keeps itself as host name and a null domain.
			if (node.getNodeName().indexOf(".")!= -1)
			{
			    node.setDomainName(node.getNodeName().substring(node.getNodeName().indexOf(".")+1));
			    node.setHostName(node.getNodeName().substring(0,node.getNodeName().indexOf(".")));
			}
			else
			{
			    node.setHostName(node_name);
			    node.setDomainName(null);
			}
			crsCluster.getNodes().add(node);
			hosts.add(node);
			ti.getEntities().add(node);
		}
	    logger.exiting(getClass().getName(),"makeNodes");
	}
	/**
	 * Static lazily filled maps shared by all driver instances.
	 */
	private static Map<String,String> topLevelComponentsMap = null;
	private static Map<String,String> descriptionMap = null;
	public static Map<String,String> getTopLevelComponentsMap()
	{
		if (topLevelComponentsMap == null) {
			topLevelComponentsMap = new HashMap<String,String>();
			topLevelComponentsMap.put("oracle.crs", "crs");
			topLevelComponentsMap.put("oracle.server", "rac");
		}
		return topLevelComponentsMap;
	}
	/**
	 * The first top-level OUI component whose name is a key decides: "oracle.crs" gives "crs",
	 * "oracle.server" gives "rac"; with no match the home counts as "rac".
	 */
	protected String getHomeType(OracleHome home) {
		Map<String,String> topLevelComponentsMap = getTopLevelComponentsMap();
		for (OUIComponent comp: (List<OUIComponent>) (List) home.getTopLevelOUI()) {
			if (topLevelComponentsMap.containsKey(comp.getName())) {
				return topLevelComponentsMap.get(comp.getName());
			}
		}
		// If I can't do it better, it's a database home
		return "rac";
	}
	
	public static Map<String, String> getDescriptionMap() {
		if (descriptionMap == null) {
			descriptionMap = new HashMap<String,String>();
			descriptionMap.put("crs", "Grid Infrastructure Home");
			descriptionMap.put("rac", "Database Home");
		}
		return descriptionMap;
	}
	/**
	 * Adds each home's top-level OUI components to ti, then sets home type and its matching
	 * description ("crs" → "Grid Infrastructure Home").
	 */
	protected void setHomeIds() {
		for (OracleHome home: homes) {
			for (OUIComponent comp: (List<OUIComponent>) (List) home.getTopLevelOUI()) {
				ti.getEntities().add(comp);
			}
			home.setHomeType(getHomeType(home));
			home.setDescription(getDescriptionMap().get(home.getHomeType()));
			logger.fine("Hometype of:"+home.getId()+" set to "+home.getHomeType());

		}
	}
	protected OracleHome makeHome(String home_path, Host node)
	{
		getLocalInfo();
		// The path must equal an inventory path exactly; no match produces the privileges error
		// below.
		OracleHome home = localInfo.getHome(home_path);
		if (home == null)
		{
			StringBuffer sb = new StringBuffer();
			sb.append("Error: Crs Driver could not collect information about the Oracle home: {0} on {1}");
			sb.append("\nOne reason could be that the current user does not have enough privileges to read the product information from this Oracle home.");
			sb.append("\nTo workaround this issue, try running command as a user with read privileges on this Oracle home or as root user.");
			sb.append("\nIf the problem persists, contact Oracle Support with the log information and continue patching the system referring to the patch README.");
			sb.append("\n\n" );
			throw new RuntimeException(MessageFormat.format(sb.toString(), 
				home_path, node.getNodeName()));
		}
		if (home.getOracleBaseLocation()== null) {
			logger.log(Level.SEVERE,"OracleBase is null for OracleHome at "+home_path);
			StringBuffer sb = new StringBuffer();
			sb.append("Error: Crs Driver could not collect the Oracle Base information about the Oracle Home: {0} on {1}");
			sb.append("\n" );
			throw new RuntimeException(MessageFormat.format(sb.toString(), 
					home_path, node.getNodeName()));
		}
		
		// A shared home is one object that gains a host per node; otherwise each node gets its own
		// copy with a fresh one-host list, leaving the inventory object's host list untouched.
		if (isShared(home_path)) {
			home.getHosts().add(node);
			if (!homes.contains(home)) {
				homes.add(home);
				ti.getEntities().add(home);
			}
		} else {
			// if not shared, there needs to be a different home
			// object (though pointing to the same path)
			// for each node
			OracleHome newHome = copyHome(home);
			List hlist = new ArrayList<>();
			hlist.add(node);
			newHome.setHosts(hlist);
			home = newHome;
			homes.add(home);	
			ti.getEntities().add(home);
		}
		return home;
	}
	/**
	 * Normalizes the requested path to absolute form, then needs both a path match and a host
	 * whose name matches.
	 */
	protected OracleHome findHome(String host, String home) {
		home = new File(home).getAbsolutePath();
		for (OracleHome check: homes) {
			if (check.getPath().equals(home)) {
				for (Host h: (List<Host>) (List) check.getHosts()) {
					if (h.getName().equals(host)){
						return check;
					}
				}
			}
		}
		throw new ProductDriverException("No home found at "+home+" on "+host,
				ProductDriverException.Type.InvalidConfiguration);
	}
	
	// convenience method
	protected OracleHome findOrMakeHome(String host, String home) {
		// Any ProductDriverException from findHome triggers creation; findHostByName can still
		// throw for an unknown host.
		try {
			return findHome(host, home);
		} catch (ProductDriverException e) {
			return makeHome(home, findHostByName(host));
		}

	}
	/**
	 * Null until makeCrsHomes runs.
	 */
	String crsHome = null;
	protected void makeCrsHomes()
	{
		try {
			Util util = new Util();
			crsHome = util.getCRSHome();
		} catch (UtilException e) {
			throw new ProductDriverException(e);
		}
		logger.log(Level.FINE, "CrsHome="+crsHome);
		// With isShared false, each node gets its own GI home object that points to the same path.
		for (Host node : hosts)
		{
			OracleHome home = makeHome(crsHome, node);
			gihomes.put(node, home);
		}
	}
	/**
	 * Subclasses return true for paths that a single home object should represent across nodes.
	 */
	protected boolean isShared(String path) {
		// Applies to subclasses
		return false;
	}
	/**
	 * Requires a gihomes entry for every host, so makeCrsHomes must run first. Node
	 * "node1.example.com" yields HAS "has_node1.example.com" with node name "node1", installed in
	 * and run from that node's GI home.
	 */
	protected void makeCrsDaemons()
	{
		for (Host node : hosts)
		{
			HAS has = new HAS();
			has.setName("has_"+node.getName());
			has.setNodeName(node.getHostName());
			defaultValues(has);
			has.setHost(node);
			has.setCluster(crsCluster);
			gihomes.get(node).getInstalledSWComponents().add(has);
			has.setRuns_from(gihomes.get(node));
			crsCluster.getHAS().add(has);
			ti.getEntities().add(has);
		}
	}
	
}
