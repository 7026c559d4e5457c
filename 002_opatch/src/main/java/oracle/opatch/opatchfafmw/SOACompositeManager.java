/*
 * Drives one SOA server, fixed by the host, port and credentials given to the constructor, through
 * four channels. Read-only checks build a JNDI Locator over t3 to /soa-infra and filter composites
 * by DN or name. Lifecycle changes re-run CompositeManager.initConnection and look up the
 * composite lifecycle MBean on each call. Export, import, deploy and undeploy send HTTP requests
 * through store and deployer clients built on the base URL, and EDN pausing goes through the
 * WebLogic runtime MBean server over JMX. Plan extraction, plan attachment and merges work only on
 * local files.
 */
package oracle.opatch.opatchfafmw;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.StringTokenizer;

import javax.management.Attribute;
import javax.management.MBeanServerConnection;
import javax.management.ObjectInstance;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;

import oracle.fabric.deploy.jaxb2.UpdateType;
import oracle.fabric.management.deployedcomposites.CompositeManager;
import oracle.fabric.management.deployedcomposites.mbean.Status;
import oracle.integration.platform.blocks.deploy.merge.MergeManager;
import oracle.integration.platform.blocks.deploy.merge.MergeManagerUtil;
import oracle.integration.platform.blocks.deploy.servlet.CompositeDeployerClient;
import oracle.integration.platform.blocks.deploy.servlet.CompositeStoreClient;
import oracle.opatch.opatchfafmw.rb.RB;
import oracle.soa.deployplan.DeployManager;
import oracle.soa.management.facade.Composite;
import oracle.soa.management.facade.Locator;
import oracle.soa.management.facade.LocatorFactory;
import oracle.soa.management.facade.Mode;
import oracle.soa.management.facade.State;
import oracle.soa.management.util.CompositeFilter;

/**
 * This class wraps the APIs required to operate on SOA and BPM composites
 * Composites include SOA and BPM artifacts that may need to be deployed as part
 * of a patch.
 */
public final class SOACompositeManager {

  /**
   * Host name shared by the t3 JNDI URL, the CompositeManager connection, the JMX connector and
   * the HTTP base URL.
   */
  private final String host;

  /**
   * Port used with host in each of those endpoints; CompositeManager takes it as a string, built
   * with "" + port.
   */
  private final int port;

  /**
   * Credentials go out as HTTP basic auth from the store and deployer clients and are passed to
   * CompositeManager and JMX; the JNDI Locator properties built in the query methods carry none.
   */
  private final String username;

  private final String password;

  private URL url;

  public String getSOAHost() {
    return host;
  }

  public int getSOAPort() {
    return port;
  }

  /**
   * Constructor, avoids the need to pass host, port etc for each method call
   * @param host
   * @param port
   * @param username
   * @param password
   */
  SOACompositeManager(String host, int port, String username, String password) {
    this.host = host;
    this.port = port;
    this.username = username;
    this.password = password;
    final String urlString = "http://" + host + ":" + port;
    try {
      this.url = new URL(urlString);
      // OPatchSOAStep.init is reached only after the URL parses; any exception from either call is
      // logged as a malformed URL and swallowed, so the object is still created.
      OPatchSOAStep.init(host, port, username, urlString);
    } catch (Exception e) {
      Logger.error(RB.Entry.MALFORMED_URL, urlString);
    }
  }

  /**
   * isSOAPlatformReady
   * 
   * @return true if the SOA platform is up and ready
   * @throws Exception
   */
  boolean isSOAPlatformReady() throws Exception {
    // The connection is set up first; a null lifecycle MBean or a null status both give false
    // rather than an exception, while exceptions from the calls themselves propagate.
    CompositeManager.initConnection(host, "" + port, username, password);
    ObjectName on = CompositeManager.getCompositeLifeCycleMBean();
    if (on == null) {
      Logger.logi("Unable to get valid Composite LifecycleMbean. It may be caused by soa-infra being down.");
      return false;
    }

    Status statusObj = CompositeManager.getSOAPlatformStatus(on);
    if (statusObj != null) {
      return statusObj.isReady();
    } else {
      Logger.logi("Unable to retrieve Status from SOA CompositeManager");
      return false;
    }
  }

  /**
   * isDeployed
   * 
   * @param compositeDN
   * @return true if the composite is deployed
   * @throws Exception
   */
  boolean isDeployed(String compositeDN) throws Exception {
    // Builds a fresh JNDI Locator per call from only the initial context factory and the t3
    // provider URL; the result is true when at least one composite matches the DN filter.
    String t3url = "t3://" + host + ":" + port + "/soa-infra";
    CompositeFilter filter = new CompositeFilter();
    filter.setCompositeDN(compositeDN);
    Hashtable props = new Hashtable(3);
    props.put("java.naming.factory.initial", "weblogic.jndi.WLInitialContextFactory");
    props.put("java.naming.provider.url", t3url);
    Locator locator = LocatorFactory.createLocator(props);
    List<Composite> list = locator.getComposites(filter);
    if (list.size() > 0)
      return true;
    return false;
  }

  /**
   * isBaseCompositeDeployed
   * 
   * @param compName
   * @return true if a msm (base) composite is deployed
   * @throws Exception
   */
  boolean isBaseCompositeDeployed(String compName) throws Exception {
    String t3url = "t3://" + host + ":" + port + "/soa-infra";
    CompositeFilter filter = new CompositeFilter();
    // Same query as isDeployed, but the filter is set on the composite name instead of the DN.
    filter.setCompositeName(compName);
    Hashtable props = new Hashtable(3);
    props.put("java.naming.factory.initial", "weblogic.jndi.WLInitialContextFactory");
    props.put("java.naming.provider.url", t3url);
    Locator locator = LocatorFactory.createLocator(props);
    List<Composite> list = locator.getComposites(filter);
    if (list.size() > 0)
      return true;
    return false;
  }

  /**
   * isRetired
   * 
   * @param compositeDN
   * @return true if any matching composite is in mode retired
   * @throws Exception
   */
  boolean isRetired(String compositeDN) throws Exception {
    String t3url = "t3://" + host + ":" + port + "/soa-infra";
    CompositeFilter filter = new CompositeFilter();
    filter.setCompositeDN(compositeDN);
    Hashtable props = new Hashtable(3);
    props.put("java.naming.factory.initial", "weblogic.jndi.WLInitialContextFactory");
    props.put("java.naming.provider.url", t3url);
    Locator locator = LocatorFactory.createLocator(props);
    List<Composite> list = locator.getComposites(filter);
    // Scans the matches and returns true at the first one whose mode string equals Mode.retired;
    // an empty list gives false.
    ListIterator it = list.listIterator();
    while(it.hasNext()) {
      Composite comp = (Composite)it.next();
      String mode = comp.getMode();
      if(Mode.retired.toString().equals(mode)) {
        return true;
      }
    }
    return false;
  }

  /**
   * isActive
   * 
   * @param compositeDN
   * @return true if the composite is an active state
   * @throws Exception
   */
  boolean isActive(String compositeDN) throws Exception {
    String t3url = "t3://" + host + ":" + port + "/soa-infra";
    CompositeFilter filter = new CompositeFilter();
    filter.setCompositeDN(compositeDN);
    Hashtable props = new Hashtable(3);
    props.put("java.naming.factory.initial", "weblogic.jndi.WLInitialContextFactory");
    props.put("java.naming.provider.url", t3url);
    Locator locator = LocatorFactory.createLocator(props);
    List<Composite> list = locator.getComposites(filter);
    // Decides on the first composite whose mode is active (true) or retired (false); entries with
    // any other mode are skipped, so list order settles mixed results, and a list with no deciding
    // entry gives false.
    ListIterator it = list.listIterator();
    while(it.hasNext()) {
      Composite comp = (Composite)it.next();
      String mode = comp.getMode();
      if(Mode.active.toString().equals(mode)) {
        return true;
      }
      if (Mode.retired.toString().equals(mode)) {
        return false;
      }
    }
    return false;
  }

  /**
   * Same lookup as isActive but on state: the first composite whose state is on gives true, the
   * first whose state is off gives false, and a list with neither gives false.
   */
  boolean isStarted(String compositeDN) throws Exception {
    String t3url = "t3://" + host + ":" + port + "/soa-infra";
    CompositeFilter filter = new CompositeFilter();
    filter.setCompositeDN(compositeDN);
    Hashtable props = new Hashtable(3);
    props.put("java.naming.factory.initial", "weblogic.jndi.WLInitialContextFactory");
    props.put("java.naming.provider.url", t3url);
    Locator locator = LocatorFactory.createLocator(props);
    List<Composite> list = locator.getComposites(filter);
    ListIterator it = list.listIterator();
    while(it.hasNext()) {
      Composite comp = (Composite)it.next();
      String state = comp.getState();
      if(State.on.toString().equals(state)) {
        return true;
      }
      if (State.off.toString().equals(state)) {
        return false;
      }
    }
    return false;
  }

  /**
   * execute a command
   * 
   * @param command
   * @param updateType
   * @param compositeDN
   * @param file
   * @return true if the execution succeeded
   * @throws Exception
   */
  private boolean execute(String command, UpdateType updateType, String compositeDN, String file) throws Exception {
    // Shared by the export and import methods: builds a CompositeStoreClient on the base URL,
    // sends one command, and returns true only on HTTP 200, logging the client's error message as
    // a warning otherwise.
    CompositeStoreClient client = new CompositeStoreClient(url);
    client.setBasicAuth(username, password);
    client.setCommand(command);
    if (updateType != null) {
      client.setUpdateType(updateType);
    } else {
      // A null updateType is never passed to the client; it is replaced by ALL only so the debug
      // log below can print a name.
      updateType = UpdateType.ALL;
    }
    client.setCompositeDN(compositeDN);
    client.setJarFile(file);

    if (Logger.debug) {
      StringBuilder sb = new StringBuilder("Executing Command\n");
      sb.append("Command    [").append(command).append("]\n");
      sb.append("UpdateType [").append(updateType.name()).append("]\n");
      sb.append("CompositeDN[").append(compositeDN).append("]\n");
      sb.append("File       [").append(file).append("]\n");
      sb.append("URL        [").append(url.toString()).append("]\n");
      Logger.debug(sb.toString());
    }

    int code = client.sendRequest();

    if (Logger.debug) {
      Logger.debug("Response Code [" + code + "]");
    }

    if (code != HttpURLConnection.HTTP_OK) {
      if (client.getErrorMsg() != null)
        Logger.logw(client.getErrorMsg());
      return false;
    } else {
      return true;
    }
  }

  /**
   * exportComposite
   * 
   * @param updateType
   * @param compositeDN
   * @param file
   * @throws Exception
   */
  void exportComposite(UpdateType updateType, String compositeDN, final String file) throws Exception {

    // A failed export throws after the warning, so the caller's flow stops here.
    if (execute("export_composite", updateType, compositeDN, file)) {
      Logger.logi("[SOA COMPOSITE] [exportComposite] [SUCCESS] UpdateType [" + updateType + "] SOA Composite [" + compositeDN + "]");
    } else {
      Logger.logw("[SOA COMPOSITE] [exportComposite] [COULD NOT EXPORT COMPOSITE] UpdateType [" + updateType + "] SOA Composite ["
          + compositeDN + "]");
      RuntimeException re = new RuntimeException("Could not Export Composite");
      throw re;
    }
  }

  /**
   * exportUpdates
   * 
   * @param updateType
   * @param compositeDN
   * @param file
   * @throws Exception
   */
  void exportUpdates(UpdateType updateType, String compositeDN, final String file) throws Exception {

    // Unlike exportComposite, a failed export of updates is only logged as a warning and the
    // method returns normally.
    if (execute("export_updates", updateType, compositeDN, file)) {
      Logger.logi("[SOA COMPOSITE] [exportUpdates] [SUCCESS] UpdateType [" + updateType + "] SOA Composite [" + compositeDN + "]");
    } else {
      Logger.logw("[SOA COMPOSITE] [exportUpdates] [COULD NOT EXPORT UPDATES] UpdateType [" + updateType + "] SOA Composite ["
          + compositeDN + "]");
    }
  }

  /**
   * importUpdates
   * 
   * @param updateType
   * @param compositeDN
   * @param file
   * @throws Exception
   */
  void importUpdates(UpdateType updateType, String compositeDN, final String file) throws Exception {

    // A failed import throws a RuntimeException after the warning, as exportComposite does.
    if (execute("import_updates", updateType, compositeDN, file)) {
      Logger.logi("[SOA COMPOSITE] [importUpdates] [SUCCESS] SOA Composite [" + compositeDN + "]");
    } else {
      Logger.logw("[SOA COMPOSITE] [importUpdates] [COULD NOT IMPORT UPDATES] SOA Composite [" + compositeDN + "]");
      RuntimeException re = new RuntimeException("Could not Import Updates");
      throw re;
    }
  }

  /**
   * extractPlan using DeployManager
   * 
   * @param sar
   * @param configPlan
   * @throws Exception
   */
  void extractPlan(final String sar, final String configPlan) throws Exception {

    // DeployManager runs locally on the given SAR and plan paths, with verbose output switched on
    // before the call.
    DeployManager dm = new DeployManager();
    dm.setVerbose(true);

    if (Logger.debug) {
      StringBuilder sb = new StringBuilder("Executing Command\n");
      sb.append("Command    [").append("Extract Plan").append("]\n");
      sb.append("SAR        [").append(sar).append("]\n");
      sb.append("ConfigPlan [").append(configPlan).append("]\n");
      Logger.debug(sb.toString());
    }

    dm.extractPlan(sar, configPlan);
  }

  /**
   * attachPlan using Deploymanager
   * @param sar
   * @param configPlan
   * @param overwrite
   * @throws Exception
   */
  void attachPlan(final String sar, final String configPlan, boolean overwrite) throws Exception {

    DeployManager dm = new DeployManager();
    dm.setVerbose(true);

    if (Logger.debug) {
      StringBuilder sb = new StringBuilder("Executing Command\n");
      sb.append("Command    [").append("Attach Plan").append("]\n");
      sb.append("SAR        [").append(sar).append("]\n");
      sb.append("ConfigPlan [").append(configPlan).append("]\n");
      Logger.debug(sb.toString());
    }

    // The overwrite flag is passed through to DeployManager unchanged.
    dm.attachPlan(sar, configPlan, overwrite);
  }

  /**
   * getDefaultRevision
   * 
   * @param name
   * @return the default revision of the composite
   * @throws Exception
   */
  String getDefaultRevision(String name) throws Exception {
    try {
      // Here the DN is partition plus name with no revision, e.g. name Order gives default/Order,
      // because the revision is what is being looked up.
      final String compositeDN = "default/" + name;
      CompositeManager.initConnection(host, "" + port, username, password);
      ObjectName on = CompositeManager.getCompositeLifeCycleMBean();

      // A missing lifecycle MBean becomes an exception naming host and port; each lifecycle method
      // below uses the same guard.
      if (on == null) {
        throw new Exception(
            "OPatch cannot find Composite lifecycle mbean. Please check if the soa-infra is ready to accept and service requests. The host is \""
                + host + "\" and port is \"" + port + "\".");
      }
      return CompositeManager.getDefaultCompositeRevision(on, compositeDN);
    } catch (Exception t) {
      // Exceptions are rethrown unchanged, without logging, unlike listDeployedComposites.
      throw t;
    }
  }

  /**
   * listDeployedComposites
   * 
   * @return list of deployed composites, one per line
   * @throws Exception
   */
  String listDeployedComposites() throws Exception {
    try {
      CompositeManager.initConnection(host, "" + port, username, password);
      ObjectName on = CompositeManager.getCompositeLifeCycleMBean();

      if (on == null) {
        throw new Exception(
            "OPatch cannot find Composite lifecycle mbean. Please check if the soa-infra is ready to accept and service requests. The host is \""
                + host + "\" and port is \"" + port + "\".");
      }
      // Returns the whole listing from CompositeManager; the catch logs any exception before
      // rethrowing it.
      return CompositeManager.listDeployedComposites(on);
    } catch (Exception e) {
      Logger.loge(e);
      throw e;
    }
  }

  String listDeployedComposites(String name) throws ParseException, Exception {

    String str = listDeployedComposites();
    StringBuffer sb = new StringBuffer();
    StringTokenizer st = new StringTokenizer(str, "\n");
    // Keeps a line only if it contains the name preceded by a space and followed by '['; for name
    // Order, a line containing " Order[1.0]" is kept while one containing " MyOrder[1.0]" is not.
    final String calculatedName = " " + name + "[";
    while (st.hasMoreTokens()) {
      final String token = st.nextToken();
      int index = token.indexOf(calculatedName);
      if (index == -1)
        continue;
      sb.append(token);
      sb.append("\n");
    }
    // Each kept line ends with a newline, and no match gives an empty string.
    return sb.toString();
  }

  /**
   * StopComposite
   * 
   * @param name
   * @param revision
   * @throws Throwable
   */
  void stopComposite(String name, String revision) throws Throwable {
    // The full DN joins partition, name and revision as default/<name>!<revision>; e.g. Order and
    // 1.0 give default/Order!1.0.
    final String compositeDN = "default/" + name + '!' + revision;
    CompositeManager.initConnection(host, "" + port, username, password);
    ObjectName on = CompositeManager.getCompositeLifeCycleMBean();

    if (on == null) {
      throw new Exception(
          "OPatch cannot find Composite lifecycle mbean. Please check if the soa-infra is ready to accept and service requests. The host is \""
              + host + "\" and port is \"" + port + "\".");
    }
    CompositeManager.stopComposite(on, compositeDN);
  }

  /**
   * StartComposite
   * 
   * @param name
   * @param revision
   * @throws Throwable
   */
  void startComposite(String name, String revision) throws Throwable {
    // Builds the DN the same way as stopComposite.
    final String compositeDN = "default/" + name + '!' + revision;
    CompositeManager.initConnection(host, "" + port, username, password);
    ObjectName on = CompositeManager.getCompositeLifeCycleMBean();

    if (on == null) {
      throw new Exception(
          "OPatch cannot find Composite lifecycle mbean. Please check if the soa-infra is ready to accept and service requests. The host is \""
              + host + "\" and port is \"" + port + "\".");
    }
    CompositeManager.startComposite(on, compositeDN);
  }

  /**
   * retireComposite
   * 
   * @param compositeDN
   * @throws Exception
   */
  void retireComposite(String compositeDN) throws Exception {
    // Expects a complete DN from the caller, unlike stopComposite and startComposite, which build
    // it.
    CompositeManager.initConnection(host, "" + port, username, password);
    ObjectName on = CompositeManager.getCompositeLifeCycleMBean();

    if (on == null) {
      throw new Exception(
          "OPatch cannot find Composite lifecycle mbean. Please check if the soa-infra is ready to accept and service requests. The host is \""
              + host + "\" and port is \"" + port + "\".");
    }
    CompositeManager.retireComposite(on, compositeDN);
  }

  /**
   * activateComposite
   * 
   * @param compositeDN
   */
  void activateComposite(String compositeDN) {
    // Errors, including a missing lifecycle MBean, are logged and swallowed here; the method
    // declares no checked exception.
    try {
      CompositeManager.initConnection(host, "" + port, username, password);
      ObjectName on = CompositeManager.getCompositeLifeCycleMBean();

      if (on == null) {
        throw new Exception(
            "OPatch cannot find Composite lifecycle mbean. Please check if the soa-infra is ready to accept and service requests. The host is \""
                + host + "\" and port is \"" + port + "\".");
      }
      CompositeManager.activateComposite(on, compositeDN);
    } catch (Exception e) {
      Logger.loge(e);
    }
  }

  /**
   * assignDefaultComposite
   * 
   * @param compositeDN
   * @throws Exception
   */
  void assignDefaultComposite(String compositeDN) throws Exception {
    // Takes a full DN and throws on a missing MBean, as retireComposite does.
    CompositeManager.initConnection(host, "" + port, username, password);
    ObjectName on = CompositeManager.getCompositeLifeCycleMBean();

    if (on == null) {
      throw new Exception(
          "OPatch cannot find Composite lifecycle mbean. Please check if the soa-infra is ready to accept and service requests. The host is \""
              + host + "\" and port is \"" + port + "\".");
    }
    CompositeManager.assignDefaultComposite(on, compositeDN);
  }

  /**
   * isJdevCustomizationRequired
   * 
   * @param composite
   * @param path
   * @return true if customization might be required
   */
  boolean isJdevCustomizationRequired(String composite, String path) {
    File compositeJar = new File(composite);
    File pathJar = new File(path);
    // Both paths are wrapped as File objects and the decision is left to MergeManagerUtil.
    return MergeManagerUtil.isJdevCustomizationRequired(compositeJar, pathJar);
  }

  /**
   * mergeUpdates
   * 
   * @param result
   * @param composite
   * @param path
   * @param customization
   * @param log
   */
  void mergeUpdates(String result, String composite, String path, String customization, String log) {

    File resultJar = new File(result);
    File compositeJar = new File(composite);
    File pathJar = new File(path);
    File customizationJar = new File(customization);
    File logFile = new File(log);

    // All five arguments are paths; they become File objects passed to MergeManager in the order
    // composite, path, customization, result.
    MergeManager mm = new MergeManager(compositeJar, pathJar, customizationJar, resultJar);
    // Logging to logFile is set with level 1 and the true flag before merging, and clean runs once
    // merge returns.
    mm.setLogging(logFile, 1, true);
    mm.merge();
    mm.clean();
  }

  /**
   * enable EDN events
   * @throws Exception
   */
	void enableEDNEvents() throws Exception {
		// Writes Paused as 0; disableEDNEvents writes 1 through the same method.
		setEDNAttribute(0);
	}

	void disableEDNEvents() throws Exception {
		setEDNAttribute(1);
	}

	void setEDNAttribute(int paused) throws Exception {
		JMXConnector connector = null;
		try {
			// Connects over t3 to the WebLogic runtime MBean server; the finally block closes the
			// connector on both success and failure.
			connector = JMXConnection.getConnector("t3", host, port, username, password,
					"weblogic.management.mbeanservers.runtime");
			MBeanServerConnection mbs = JMXConnection.getConnection(connector);
			// Queries with a wildcard pattern; the concrete ObjectName replaces the pattern only
			// when exactly one EDNConfig bean is found, and the zero and many cases are logged as
			// errors.
			ObjectName EDNMBeanName = new ObjectName("*:type=EDNConfig,*");
			Set<ObjectInstance> beans = mbs.queryMBeans(EDNMBeanName, null);
			if (beans.size() == 0) {
				Logger.loge("Cannot find EDNConfig mbean on this server");
			} else if (beans.size() > 1) {
				Logger.loge("Found multiple EDNConfig mbeans");
			} else {
				ObjectInstance bean = beans.iterator().next();
				EDNMBeanName = bean.getObjectName();
			}

			// The int argument is autoboxed, so Paused is set as an Integer value.
			Attribute attr = new Attribute("Paused", paused);

			mbs.setAttribute(EDNMBeanName, attr);
		}  finally {
			JMXConnection.closeConnector(connector);
		}
	}

  /**
   * deployComposite
   * 
   * @param file
   * @param plan
   * @return true if deploy succeeded
   * @throws Exception
   */
  boolean deployComposite(String file, String plan) throws Exception {

    CompositeDeployerClient client = new CompositeDeployerClient(url);
    client.setBasicAuth(username, password);
    // Deploys into the default partition with overwrite and force-default both off; a deployment
    // plan is attached only when plan is non-null.
    client.setOverwrite(false);
    client.setForceDefault(false);
    client.setCommand("deploy");
    client.setPartition("default");
    if (plan != null)
      client.setDeployPlan(plan);
    // Chosen by suffix: a file name ending in .ear is sent as an EAR, anything else, such as
    // order.jar, as a SAR.
    if (file.endsWith(".ear")) {
      client.setEar(file);
    } else {
      client.setSar(file);
    }

    if (Logger.debug) {
      StringBuilder sb = new StringBuilder("Deploying SOA Composite\n");
      sb.append("Composite[").append(file).append("]\n");
      sb.append("Plan     [").append(plan).append("]\n");
      Logger.debug(sb.toString());
    }

    int code = -1;

    code = client.sendRequest();

    if (Logger.debug) {
      Logger.debug("Response Code [" + code + "]");
    }

    // A response code of -1 is raised as SOATimeoutException with the client's error message; any
    // other non-200 code is logged and thrown as a plain Exception.
    if (code == -1) {
      throw new SOATimeoutException(code, client.getErrorMsg());
    }

    if (code != HttpURLConnection.HTTP_OK) {
      Logger.loge("Error in deploying composite. Code [" + code + "]\n" + client.getErrorMsg());
      throw new Exception(client.getErrorMsg());
    }

    // Returns true whenever it returns at all; failure is signalled only by exceptions.
    return true;
  }

  /**
   * undeployComposite
   * 
   * @param compositeDN
   * @return true if undeploy succeeded
   * @throws Exception
   */
  boolean undeployComposite(String compositeDN) throws Exception {
    // Undeploys the exact DN given; any non-200 code, including -1, is logged and thrown as a
    // plain Exception carrying the client's message.
    CompositeDeployerClient client = new CompositeDeployerClient(url);
    client.setBasicAuth(username, password);
    client.setCommand("undeploy");
    client.setCompositeDN(compositeDN);

    if (Logger.debug) {
      StringBuilder sb = new StringBuilder("Undeploying SOA Composite");
      sb.append("CompositeDN[").append(compositeDN).append("]\n");
      Logger.debug(sb.toString());
    }

    int code = -1;

    code = client.sendRequest();

    if (Logger.debug) {
      Logger.debug("Response Code [" + code + "]");
    }

    if (code != HttpURLConnection.HTTP_OK) {
      Logger.loge("Error in undeploying composite. Code [" + code + "]\n" + client.getErrorMsg());
      throw new Exception(client.getErrorMsg());
    }

    return true;
  }
}
