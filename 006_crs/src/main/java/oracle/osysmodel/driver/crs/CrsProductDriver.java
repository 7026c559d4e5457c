/*
 * Builds a SystemInstance model of an Oracle cluster by querying the cluster management API and
 * running commands from the Oracle home named by the ORACLE_HOME system property. buildConfigGraph
 * starts a fresh graph in the inherited ti field. It can first reject the machine using an Exadata
 * marker file and the crsctl active version. It then runs a fixed sequence of steps, each adding
 * model objects to ti's entity list and linking them to hosts, Oracle homes and the inherited
 * crsCluster object. Every step reports API failures as a typed ProductDriverException.
 * validateOPatchVersions runs last because it scans every OracleHome already placed in ti.
 */
package oracle.osysmodel.driver.crs;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import model.BaseClass;
import model.SystemInstance;
import model.common.AbstractBaseTarget;
import model.common.Host;
import model.common.OracleHome;
import model.db_crs.ASMCluster;
import model.db_crs.ASMInstance;
import model.db_crs.OracleListener;
import model.db_crs.RACDBInstance;
import model.db_crs.RACDatabase;
import model.db_crs.SIDatabase;

import oracle.cluster.asm.ASM;
import oracle.cluster.asm.ASMFactory;
import oracle.cluster.common.Cluster;
import oracle.cluster.common.ClusterException;
import oracle.cluster.common.CommonFactory;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.crs.CRSException;
import oracle.cluster.crs.NoVersionAvailableException;
import oracle.cluster.database.Database;
import oracle.cluster.database.DatabaseException;
import oracle.cluster.database.DatabaseInstance;
import oracle.cluster.database.InstanceException;
import oracle.cluster.nodeapps.Listener;
import oracle.cluster.nodeapps.ListenerException;
import oracle.cluster.server.Node;
import oracle.cluster.util.NotExistsException;
import oracle.ops.mgmt.nodeapps.NodeException;
import oracle.osysmodel.driver.crs.productdriver.OUIDriver;
import oracle.osysmodel.driver.crs.productdriver.ProductDriverException;

public class CrsProductDriver extends AbstractCrsProductDriver {
  
  Logger logger = Logger.getLogger(CrsProductDriver.class.getName());

  /**
   * When true, buildConfigGraph refuses any machine where isExadata finds no marker file.
   */
  private boolean requireExadata = true;
  /**
   * When false, the crsctl version check is skipped and the cluster's version is left null.
   */
  private boolean requireClusterVerCheck = true;
  private String min_version = "11.2.0.1.5";
  
  /**
   * Keeps all defaults: both checks on and OPatch minimum 11.2.0.1.5.
   */
  public CrsProductDriver() {
    super();
  }  
  public CrsProductDriver(boolean requireExadata, boolean requireClusterVerCheck) {
      super();
      this.requireClusterVerCheck = requireClusterVerCheck;
      this.requireExadata = requireExadata;
  }
  public CrsProductDriver(boolean requireExadata, boolean requireClusterVerCheck, String min_version) {
      super();
      this.requireClusterVerCheck = requireClusterVerCheck;
      this.requireExadata = requireExadata;
      this.min_version = min_version;
  }
  
  /**
   * Creates one OracleListener for each node a listener currently runs on. A listener running on
   * two nodes yields two model objects with the same name, and a listener running nowhere yields
   * none. Each object is linked both ways with the home that node reports for it, then added to
   * ti.
   */
  public void makeListeners(Cluster cluster) {
    logger.entering(getClass().getName(), "makeListeners");
    try {
      List<Listener> lstList = cluster.fetchListeners();
      for (Listener lst: lstList) {
        // Resource names look like "ora.LISTENER.lsnr", which becomes "LISTENER". A name without
        // both markers is kept whole.
        String oracleName = stripPrefixSuffix(lst.getName(), "ora.", ".lsnr");
        logger.fine("Found Listener:"+oracleName);
        List<Node> nodes= lst.crsResource().fetchRunningNodes();
        for (Node n:nodes) {
          OracleListener lsnr = new OracleListener();
          lsnr.setName(oracleName);
          defaultValues(lsnr);
          String nodeName = n.getName();
          lsnr.setHost(findHostByName(nodeName));
          String operatingHome = lst.getOracleHome(n);
          logger.fine("Running on "+nodeName+" from "+operatingHome);
          OracleHome runningHome = findHome(nodeName, operatingHome);
          runningHome.getInstalledSWComponents().add(lsnr);
          lsnr.setRuns_from(runningHome);
          ti.getEntities().add(lsnr);

        }//next node
      }
    } catch (NodeException e) {
      throw new ProductDriverException(e, ProductDriverException.Type.ProductApiException);
    } catch (CRSException e) {
      throw new ProductDriverException(e, ProductDriverException.Type.ProductApiException);
    } catch (NotExistsException e) {
      throw new ProductDriverException(e, ProductDriverException.Type.ProductApiException);
    } catch (ClusterException e) {
      throw new ProductDriverException(e, ProductDriverException.Type.ProductApiException);   
    } catch (ListenerException e) {
      throw new ProductDriverException(e, ProductDriverException.Type.ProductApiException);         
    }
    logger.exiting(getClass().getName(), "makeListeners");
  }
  
  /**
   * Strips the prefix and suffix only when both are present. For example, "ora.orcl.db" with
   * "ora." and ".db" gives "orcl", while "ora.orcl" comes back unchanged.
   */
  String stripPrefixSuffix(String str, String prefix, String suffix) {
    if (str.startsWith(prefix) && str.endsWith(suffix)) {
      return str.substring(prefix.length(), str.length()-suffix.length());
    } else {
      return str;
    }
  }
  /**
   * Models a non-cluster database as a single-instance database on its one node. It links the
   * database both ways with the home that node reports, creating the home entry when needed. It
   * then registers the database in ti and in the cluster's single-instance list.
   */
  public SIDatabase makeSIDatabase(Database db) {
    SIDatabase siDatabase;    
    try {
      siDatabase = new SIDatabase();
      siDatabase.setName(stripPrefixSuffix(db.getName(), "ora.", ".db"));
      defaultValues(siDatabase);
      siDatabase.setDatabaseName(db.getDBName());
      siDatabase.setVersion(db.version().toString());
      
      List<Node> nodeList = db.nodes();
      // A non-cluster database must report exactly one node. Zero or several nodes is treated as a
      // configuration error rather than as data to pick from.
      if (nodeList.size() != 1) {
        throw new ProductDriverException("Non-cluster database "+siDatabase.getName()+" has "+String.valueOf(nodeList.size())+" nodes", ProductDriverException.Type.InvalidConfiguration);
      }
      Node n = nodeList.get(0);

      String nodeName = n.getName();
      siDatabase.setHost(findHostByName(nodeName));
      OracleHome oh = findOrMakeHome(nodeName, db.getOracleHome(n));
      oh.getInstalledSWComponents().add(siDatabase);
      siDatabase.setRuns_from(oh);
      
      ti.getEntities().add(siDatabase);
      crsCluster.getDbSI().add(siDatabase);
    } catch (NodeException e) {
      throw new ProductDriverException(e, ProductDriverException.Type.ProductApiException);
    } catch (DatabaseException e) {
      throw new ProductDriverException(e, ProductDriverException.Type.ProductApiException);
    } catch (NotExistsException e) {
      throw new ProductDriverException(e, ProductDriverException.Type.ProductApiException);
    } catch (SoftwareModuleException e) {
      throw new ProductDriverException(e, ProductDriverException.Type.ProductApiException);
    } catch (NoVersionAvailableException e) {
      // A missing version is reported as uncollectable information, not as an API failure, so
      // callers can tell the two apart.
      throw new ProductDriverException(e, ProductDriverException.Type.UnableToCollectKnownInformation);
    }
    return siDatabase;
  }
  
  /**
   * Models a cluster database together with all of its configured instances, then registers it in
   * ti and in the cluster's RAC list. The instances reach ti before the database itself.
   */
  public RACDatabase makeRACDatabase(Database db) {
    RACDatabase rac;    
    try {
      rac = new RACDatabase();
      rac.setName(stripPrefixSuffix(db.getName(), "ora.", ".db"));
      defaultValues(rac);
      rac.setDatabaseName(db.getDBName());
      rac.setVersion(db.version().toString());
      // The list must exist before makeDBInstances runs, because that method appends to it.
      rac.setDbInstances(new ArrayList<RACDBInstance>());
      makeDBInstances(db, rac);
      ti.getEntities().add(rac);
      crsCluster.getDbRAC().add(rac);
    } catch (DatabaseException e) {
      throw new ProductDriverException(e, ProductDriverException.Type.ProductApiException);
    } catch (NoVersionAvailableException e) {
      throw new ProductDriverException(e, ProductDriverException.Type.UnableToCollectKnownInformation);
    } catch (SoftwareModuleException e) {
      throw new ProductDriverException(e, ProductDriverException.Type.ProductApiException);
    }
    return rac;
  }
  /**
   * Dispatches each database on isClusterDatabase to the RAC or single-instance builder. A
   * NotExistsException that reaches this level is downgraded to a warning, and the graph is built
   * without databases. Such exceptions come only from fetching or classifying the databases,
   * because the builders wrap their own.
   */
  public void makeDBs(Cluster cluster) {
    try {
      List<Database> dbs = cluster.fetchDatabases();
      for (Database db : dbs) {
        if (db.isClusterDatabase()) {
          makeRACDatabase(db); 
        } else {
          makeSIDatabase(db);
        }
      }// end next db
    } catch (NotExistsException e) {
      logger.log(Level.WARNING, "Unable to detect any databases in this cluster", e);
      System.out.println("Warning: Unable to detect any databases in this cluster.");
    } catch (ClusterException e) {
      throw new ProductDriverException(e, ProductDriverException.Type.ProductApiException);
    } catch (DatabaseException e) {
      throw new ProductDriverException(e, ProductDriverException.Type.ProductApiException);
    }
    
  }
  
  /**
   * Adds one RACDBInstance per configured instance, whether or not it is running. The instance's
   * name and instance name both use the user-assigned name. Its host comes from the instance's
   * node, and its home is the database's home on that node. An empty instance list only prints a
   * warning, leaving the database with no instances.
   */
  public void makeDBInstances(Database db, RACDatabase rac) {
    try {
      List<DatabaseInstance> dbInstances = db.configuredInstances();
      if (dbInstances.size() == 0) {
        System.out.println("Warning: There are no RAC Database Instances running for "+db);
      }
      logger.log(Level.INFO, "There are "+dbInstances.size()+" RAC database insatnces running "
          +"for database: "+db);
      for (DatabaseInstance dbi:dbInstances) {
        RACDBInstance racdbi = new RACDBInstance();
        racdbi.setName(dbi.getUserAssignedName());
        racdbi.setInstanceName(dbi.getUserAssignedName());
        defaultValues(racdbi);
        racdbi.setDbRAC(rac);
        Node n = dbi.node();
        String nodeName = n.getName();
        racdbi.setHost(findHostByName(nodeName));
        String installedFrom = db.getOracleHome(n);
        OracleHome oh = findOrMakeHome(nodeName, installedFrom);
        oh.getInstalledSWComponents().add(racdbi);
        racdbi.setRuns_from(oh);
        logger.fine("Found DB Instance "+racdbi.getInstanceName()+" running on "+nodeName+" from "+installedFrom);
        rac.getDbInstances().add(racdbi);
        ti.getEntities().add(racdbi);
      }
    } catch (NotExistsException e) {
      throw new ProductDriverException(e, ProductDriverException.Type.ProductApiException);
    } catch (DatabaseException e) {
      throw new ProductDriverException(e, ProductDriverException.Type.ProductApiException);
    } catch (InstanceException e) {
      throw new ProductDriverException(e, ProductDriverException.Type.ProductApiException);
    } catch (NodeException e) {
      throw new ProductDriverException(e, ProductDriverException.Type.ProductApiException);
    }
  }
  
  /**
   * Wraps both failure types from fetching the cluster handle into ProductDriverException, so
   * buildConfigGraph sees a single exception type.
   */
  Cluster getSrvmCluster() {
    Cluster srvmCluster;
    try {
      srvmCluster = CommonFactory.getInstance().getCluster();
    } catch (ClusterException e) {
      throw new ProductDriverException(e, ProductDriverException.Type.ProductApiException);
    } catch (ManageableEntityException e) {
      throw new ProductDriverException(e, ProductDriverException.Type.ProductApiException);
    }
    return srvmCluster;
  }
 
  @Override
  public SystemInstance buildConfigGraph() throws ProductDriverException{
    logger.entering(getClass().getName(), "constructConfigGraph");
    // Each call starts a new graph, so entities from an earlier call are not reused.
    ti = new SystemInstance();
    
    // The Exadata gate runs before any cluster API call, so a rejected machine fails fast.
    if (requireExadata && ! isExadata() ) {
      throw new ProductDriverException("Non-Exadata clusters are not supported by this version of oplan.", 
	  ProductDriverException.Type.ConfigurationNotSupported);      
    }
    Cluster srvmCluster = getSrvmCluster();
    String crsVer = null;
    if (requireClusterVerCheck) {
        crsVer = setAndCheckRequiredCrsVersion();
    }
    // crsVer is still null here when the version check is disabled.
    crsCluster = makeClusterObj(srvmCluster.getName());
    crsCluster.setVersion(crsVer);  
    makeNodes();
    getLocalInfo();    
    makeCrsHomes();
    // makeASM looks up homes in gihomes by host, so it runs after the node, local-info and
    // CRS-home steps.
    makeASM();
    makeDBs(srvmCluster);
    makeListeners(srvmCluster);
    makeCrsDaemons();
    setHomeIds();
    validateOPatchVersions();

    for (BaseClass bc:ti.getEntities()) {
      logger.log(Level.FINE, bc.getLeafClassName()+" object:"+bc.getId());
    }
    logger.exiting(getClass().getName(), "constructConfigGraph");
    return ti;
  }

  /**
   * Builds one ASMCluster holding a model ASMInstance for every instance the ASM API lists. Each
   * instance is attached to the home gihomes maps to the host of that instance's node. The cluster
   * is registered in crsCluster and ti, followed by its instances.
   */
  public void makeASM() {
    try {
    ASM asm = ASMFactory.getInstance().getASM();
    // The API returns a raw List, so each element is cast to the API's ASMInstance type where it
    // is read.
    List listASM = asm.allInstances();
    ASMCluster asmCluster = new ASMCluster();
    List<ASMInstance> lstASMInst = new ArrayList<>();
    for(int i=0; i<listASM.size();i++){
      lstASMInst.add(new model.db_crs.ASMInstance());
      lstASMInst.get(i).setName(((oracle.cluster.asm.ASMInstance) listASM.get(i)).getName());
      defaultValues((AbstractBaseTarget) lstASMInst.get(i));
      // The host found from the node name is also the key into gihomes for the home this instance
      // runs from.
      Host h = findHostByName(((oracle.cluster.asm.ASMInstance) listASM.get(i)).node().getName());
      (gihomes.get(h)).getInstalledSWComponents().add(lstASMInst.get(i));
      lstASMInst.get(i).setRuns_from(gihomes.get(h));
    }
    asmCluster.setASMinstances(lstASMInst);
    asmCluster.setName(asm.getName());
    defaultValues(asmCluster);
    crsCluster.setASMCluster(asmCluster);
    ti.getEntities().add(asmCluster);
    for(int i=0; i<lstASMInst.size(); i++){
    	ti.getEntities().add(lstASMInst.get(i));
    }
    } catch  (SoftwareModuleException se) {
        throw new ProductDriverException(se, ProductDriverException.Type.ProductApiException);
    } catch  (NotExistsException ns) {
        throw new ProductDriverException(ns, ProductDriverException.Type.ProductApiException);
    } catch  (NodeException nd) {
        throw new ProductDriverException(nd, ProductDriverException.Type.ProductApiException);
    }
 
  }
  /**
   * Check for obsolete OPatch versions and generate  warnings for known obsolete versions.
   */
  public void validateOPatchVersions() {
    // Keyed by home path, so two OracleHome entities sharing a path produce one entry. HashMap
    // iteration also makes the print order unspecified.
    Map<String,String> out_of_date_opatch = new HashMap<String,String>();
    for (BaseClass bc:ti.getEntities()) {
      if (bc instanceof OracleHome) {
        OracleHome h = (OracleHome)bc;
        // A home without a known OPatch version is logged and skipped, so it is never reported as
        // out of date.
        if (h.getVersionOPatch() == null) {
          logger.log(Level.WARNING, "Couldn't find Opatch version from Oracle Home at "
                     +h.getPath());
          continue;
        }
        // A negative comparison result counts as older than min_version. With the default minimum,
        // a home at 11.2.0.1.4 would be listed.
        if (OUIDriver.compareOPatchVersion(h.getVersionOPatch(), min_version) < 0) {
          out_of_date_opatch.put(h.getPath(), h.getVersionOPatch());
        }
      }
    }//next entitiy
    if (out_of_date_opatch.size() > 0) {
      String message = MessageFormat.format(new StringBuffer("Warning: Found the following Oracle Homes with OPatch older than {0}. "
          + "Please pay close attention to OPatch version check step in the generated Installation Instructions to download "
          + "and install the correct version.").toString(), min_version);
      System.out.println("\n"+message);
     
      for (Map.Entry<String, String> e:out_of_date_opatch.entrySet()) {
        logger.warning("Found out of date opatch version :"+e.getValue()+" in OracleHome "
            + "at "+e.getKey());
        System.out.println(e.getKey());
      }
      System.out.println();
    }
  }
  /**
   * Read and return the CRS version
   * @return version
   * @throws ProductDriverException - ProductDriverException if the CRS version can not be read and determined reliably, or the CRS version is not supported. 
   */
  public String setAndCheckRequiredCrsVersion() {
    BufferedReader r;
    String line;
    String crsVer = null;
    logger.entering(CrsProductDriver.class.getName(), "setAndCheckRequiredCrsVersion");
    try {
      File oracleHome = getTargetHome();
      // The leading separator does not make the path absolute, because the File(parent, child)
      // constructor still resolves it under oracleHome.
      File cmd = new File(oracleHome, File.separator+"bin"+File.separator+"crsctl");
      // Runtime.exec(String) splits this string on whitespace into the program path and its three
      // arguments.
      String custom_command = cmd.getAbsolutePath()+" query crs activeversion";
      Runtime rt = Runtime.getRuntime();
      Process p = rt.exec(custom_command);
      r = new BufferedReader(new InputStreamReader(p.getInputStream()));
      try {
        //Oracle Clusterware active version on the cluster is [11.2.0.3.0]
        line = r.readLine();
        String prefix = "Oracle Clusterware active version on the cluster is ";
        if (line != null && line.startsWith(prefix)) {
          // Takes the text after the prefix and drops the brackets. For example, "...cluster is
          // [11.2.0.3.0]" yields "11.2.0.3.0".
          crsVer = line.substring(prefix.length()).trim().replaceAll("\\[","").replaceAll("\\]", "");
        }   
        if (crsVer == null) {
          throw new ProductDriverException("CRS Version info could not be collected."
              + "bin/crsctl query crs activerversion returned unexpected message"
              + line, 
              ProductDriverException.Type.UnableToCollectKnownInformation);
        }
        
        // Prefix matching means "11.2.0.3.0" and "11.2.0.2.5" pass, while "11.2.0.1.0" is
        // rejected.
        if (!(crsVer.startsWith("11.2.0.2") || crsVer.startsWith("11.2.0.3"))) {
          throw new ProductDriverException("This version of oplan is only compatible with "
                                           +"Exadata 11.2.0.2 and Exadata 11.2.0.3: found version "
                                           +crsVer, 
                                           ProductDriverException.Type.IncompatibleProductVersion);
          
        }
      } finally {
        // Closing in finally releases the reader even when a version check throws.
        r.close();
      }
    } catch (IOException e) {
      throw new ProductDriverException("CRS Version info could not be collected."
                                       + "bin/crsctl query crs activerversion returned unexpected message",
                                       e, 
                                       ProductDriverException.Type.UnableToCollectKnownInformation);
    }
    
    return crsVer;
  }

  /**
   * Detects whether this cluster is running on a Sun Oracle Database Machine.
   * @return true if this cloud is running on Exadata hardware.
   * @throws ProductDriverException
   */
  public static boolean isExadata_skgxpinfo() {
    // Alternative Exadata probe. It runs skgxpinfo from the target home and treats a first output
    // line of "rds", in any case, as Exadata. A home without that command means not Exadata rather
    // than an error. An I/O failure is reported with type Unknown.
    BufferedReader r = null;
    String line;
    Logger logger = Logger.getLogger(CrsProductDriver.class.getName());
    logger.entering(CrsProductDriver.class.getName(), "isExadata");
    
    try {
      File oracleHome = getTargetHome();
      File cmd = new File(oracleHome, File.separator+"bin"+File.separator+"skgxpinfo");
      if (!cmd.isFile()) {
        logger.info("Non-Exadata environment: skgxpinfo command does not exists at "+cmd.getPath());
        return false;
      }
      String[] arg1 = { cmd.getPath() };
      Runtime rt = Runtime.getRuntime();
      Process p = rt.exec(arg1);
      r = new BufferedReader(new InputStreamReader(p.getInputStream()));
      line = r.readLine();
      r.close();
      logger.info("skgxpinfo returned: "+line);
      if (line != null && line.equalsIgnoreCase("rds")) {
        logger.info("Found Exadata env");
        logger.exiting(CrsProductDriver.class.getName(), "isExadata");          
        return true;
      }
      logger.info("Found non-Exadata env");
      logger.exiting(CrsProductDriver.class.getName(), "isExadata");
      return false;
    } catch (IOException e) {
      throw new ProductDriverException(e.getMessage(), e,
              ProductDriverException.Type.Unknown);
    }    

  }

  /**
   * Detects whether this cluster is running on a Sun Oracle Database Machine.
   * Looks for file <pre>/opt/oracle.cellos/ORACLE_CELL_OS_IS_SETUP</pre>
   * @return true if this cloud is running on Exadata hardware.
   */
  public static boolean isExadata() {
    // Decides purely on whether the fixed marker path exists. It runs no command and needs no
    // Oracle home, which is why buildConfigGraph can call it before touching the cluster.
    Logger logger = Logger.getLogger(CrsProductDriver.class.getName());
    logger.info("Checking for Exadata. Looking for "
            + "/opt/oracle.cellos/ORACLE_CELL_OS_IS_SETUP file.");
    File f = new File("/opt/oracle.cellos/ORACLE_CELL_OS_IS_SETUP");
    if (f.exists()) {
      logger.info("Found Exadata!");
      return true;
    }
    logger.info("This is not an Exadata environment");
    return false;

  }

  /**
   * Gets the Oracle home where the target product can be found. If an individual
   * product driver needs to get to some executable, it should use the value returned
   * from this function as the base directory to append the file-path.
   *
   * The ORACLE_HOME system property is looked up, and the that file-path is returned.
   *
   * @return File object corresponding to the Oracle Home.
   */
  private static File getTargetHome() {
    // Reads a JVM system property, not an environment variable, so it must be passed to the JVM,
    // for example with -DORACLE_HOME. A relative value is resolved against the current working
    // directory.
    String targetHome = System.getProperty("ORACLE_HOME");
    File oracleHome = new File(targetHome).getAbsoluteFile();
    //insert check for oracleHome / verify Oracle Home exists
    if (!oracleHome.exists()) {
      StringBuffer sb = new StringBuffer();
      sb.append("OracleHome:");
      sb.append(oracleHome.getAbsolutePath());
      sb.append(" doesn't exist.");
      // A missing home is a plain RuntimeException rather than a ProductDriverException, so catch
      // blocks for the driver's own type do not intercept it.
      throw new RuntimeException(sb.toString());
    }
    return oracleHome;
  }
}
