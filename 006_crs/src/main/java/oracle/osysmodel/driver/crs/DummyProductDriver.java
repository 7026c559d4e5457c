/*
 * Supplies a configuration graph read from a file instead of querying a live cluster.
 * buildConfigGraph only returns the parsed instance and does not store it. A caller must therefore
 * hand a graph to setConfigInstance before getLocalInfo, which derives homes and the local host
 * from that graph.
 */
package oracle.osysmodel.driver.crs;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import model.BaseClass;
import model.SystemInstance;
import model.common.Host;
import model.common.OracleHome;

import oracle.osysmodel.driver.crs.productdriver.LocalInfo;
import oracle.osysmodel.driver.crs.productdriver.ProductDriverException;

public class DummyProductDriver extends AbstractCrsProductDriver {
  File dummyConfigFile;
  /**
   * Orders hosts by plain string comparison of host names, so "node10" sorts before "node2".
   */
  public static class HostComparator implements Comparator<Host> {
      public int compare(Host host, Host otherHost) {
        return host.getHostName().compareTo(otherHost.getHostName());
      }
  }
  
  /**
   * The no-argument constructor leaves the config file unset, so buildConfigGraph has no file to
   * read.
   */
  public DummyProductDriver(File dummyConfigFile) {
    super();
    this.dummyConfigFile = dummyConfigFile;
  }
  public DummyProductDriver() {
    super();
  }  
  @Override
  public LocalInfo getLocalInfo() {
    // Computed once and cached, so later changes to ti are not reflected.
    if (localInfo != null) {
      return localInfo;
    }
    localInfo = new CrsLocalInfo();
    localInfo.homes = new ArrayList<OracleHome>();
    for (BaseClass bc:ti.getEntities()) {
      if (bc instanceof OracleHome) {
        OracleHome h = (OracleHome)bc;
        localInfo.homes.add(h);
      }
    }
    ArrayList<Host> hosts = new ArrayList<Host>();
    for (BaseClass bc:ti.getEntities()) {
      if (bc instanceof Host) {
        hosts.add((Host) bc);
      }
    }
    
    // The alphabetically first host becomes the local host, for example "alpha" from
    // {"beta","alpha"}. ti must contain at least one Host for this lookup to succeed.
    Collections.sort(hosts, new HostComparator());
    Host h = hosts.get(0);
    localInfo.localNodeName = h.getHostName();
    localInfo.localHost = h;

    return localInfo;
  }
  
  @Override
  public SystemInstance buildConfigGraph() {
    try {
      return SystemInstance.readFile(dummyConfigFile);
    } catch (FileNotFoundException e) {
      throw new ProductDriverException(e.getMessage(), e);
    }
  }
  public void setConfigInstance(SystemInstance ti) {
    this.ti = ti;
  }
}
