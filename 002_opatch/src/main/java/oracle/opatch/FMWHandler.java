/*
 * Drives Fusion Middleware patch work (apply, rollback, deploy, undeploy, and the start, stop and
 * composite lifecycle commands) through FMWClient objects that FMWClientFactory builds for the
 * current Oracle home. For apply and rollback, run builds clients from the patch location and runs
 * each client's prereq. It then runs the Oracle home APPLY or ROLLBACK session, and on success
 * runs configuration, rebuilding the clients for the install phase first when applying outside
 * report mode. deploy and undeploy skip the session but first check the inventory, then run the
 * same prereq and configure loops. Failures are logged and surface as RuntimeException.
 */
package oracle.opatch;

import oracle.opatch.fmwclient.FMWClient;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.PrereqAPI;

/**
 * This class is used to apply/rollback Fusion Middleware patches.
 *
 */
public class FMWHandler {
    /**
     * Created when the class is initialized, so the constructor's library load happens once, the
     * first time any static method here is used; run registers this instance with OPatchACL.
     */
    private static FMWHandler FMWHANDLER = new FMWHandler();
    
    private FMWHandler() {
        OPatchSessionHelper.loadFMWRelatedLibFile();
    }
    
    /**
     * Apply FMW patch <br>
     */
    public static void apply() {
        run(true);
    }
        
    /*
     * FMW patch rollback <br>
     */
    public static void rollback() {
        run(false);
    }
    
    /*
     * Apply or roll back FMW patch, then run the configuration steps
     */
    private static void run(boolean apply) {
        try {
            // A refused registration is only logged, and the operation goes on.
            OPatchACL.setLocal(FMWHANDLER, true);
        } catch (IllegalAccessException e){
            OLogger.printStackTrace(e);
        }
        
        // For apply the location is the patch directory; for rollback it is the filemap location
        // of the installed patch id, or null when no id was given; dryRun is true here.
        FMWClient[] allClients =
            getAllClients(getPatch(apply), apply, true);
        
        if (allClients == null || allClients.length == 0) {
          String msg = OLogger.getString("OUI-67727"); 
          throw new RuntimeException( msg );
        }
            
        info("[FMW] Running prereq for FMW ...");
        allPrereqs(allClients, apply);
               
        info("[FMW] Running Oracle Home Operation ...");
        
        // run OPatchSession
        String name = apply ? OPatchSession.APPLY.getSessionName() :
                        OPatchSession.ROLLBACK.getSessionName();
        String oh = OPatchEnv.getOracleHome();
        String id = OPatchEnv.getRollbackPatchid();
        String loc = OPatchEnv.getPatchloc();
        
        StringBuffer sb = new StringBuffer("[FMW] Running [");
        sb.append((apply ? "APPLY" : "ROLLBACK")).append("]\n");
        sb.append("OracleHome [").append(oh).append("]\n");
        sb.append("Patch ID   [").append(id).append("]\n");
        sb.append("Patch Loc  [").append(loc).append("]\n");             
        info(sb.toString());

        try {
            // Don't use fuser on Windows
            if (OPatchEnv.isWindows()) {
                // System.setProperty is JVM-wide, so the flag stays set for the rest of the
                // process, not just this session.
                System.setProperty("OPatch.NO_FUSER", "true");
            }
            if (apply) {
                OPatchSession.APPLY.process(loc, oh);
            } else {
                OPatchSession.ROLLBACK.process(loc, id, oh);
            }
        } catch (ExitOPatchException e) {
            // An ExitOPatchException leaves the Oracle home as is, unlike the Error branch below,
            // which attempts a restore.
            OLogger.error("OUI-67005", new Object[]{ name, e.getMessage() });
            OLogger.info("OUI-67035");
            throw new RuntimeException();
        } catch (Error e) {
            OLogger.error("OUI-67073", new Object[]{ name, e.getMessage() });
            OLogger.info("OUI-67036");

            // perform OH restore
            String cookedPatchID = OPatchEnv.getCookedPatchID();            
            // A failing restore is only logged; the caller still gets a RuntimeException with no
            // cause attached.
            try {
              OPatchSessionHelper.restoreProductXML(oh, cookedPatchID);            
              if (apply) {
                ApplySession.restoreOH(oh , cookedPatchID, name, true );
              } else {
                RollbackSession.restoreOH(oh , cookedPatchID, name, true );          
              }
            } catch (Throwable t) {
              OLogger.error("OUI-67115", new Object[]{ oh });
            }
            throw new RuntimeException();
        }
        
        /* session success*/         
        try {
          // In report mode, and for rollback, configuration reuses the clients from the prereq
          // phase; only a real apply rebuilds them from the installed patch's filemap.
          if( !OPatchEnv.isReport() ) {
            if ( apply ) {
                // get files to patch for install
                PatchObject pOriginal = new PatchObject(loc);        

                String filemapLocation = 
                    OPatchEnv.getPatchFilemapInfoLoc(oh, pOriginal.getPatchID());

                // The five-argument overload carries matching lifecycle clients over from the
                // prereq phase, so their state is kept for configuration.
                allClients = getAllClients(filemapLocation, false, apply, false, allClients);
                
            }
          }

          // The state is set before configuration, so a failure in allConfigure happens in the
          // Deployment state.
          OPatchStateManagerFactory.getInstance().setCurrentState(
              "Deployment");
          
          allConfigure(allClients, apply);
        } 
        catch( NoClassDefFoundError e ) {
          OLogger.printStackTrace(e);
          String msg = OLogger.getString( "OUI-67719", new Object[]{ e.getMessage() } ); 
          throw new RuntimeException( msg );  
        }
        catch( Throwable t ) {
          OLogger.printStackTrace( t ); 
          RuntimeException e = new RuntimeException( t );          
          throw e;
        }
        
        info("[FMW] Done.");
    }
    /**
     * FMW patch prereq steps <br>
     * @param apply if true, apply, else, rollback
     */
    private static void allPrereqs(FMWClient[] allClients, boolean apply) {
        if (allClients == null || allClients.length == 0) {
           return; 
        }
        
        // The first failing prereq stops the loop, so later clients are not checked; each client
        // is marked DeploymentPreCheck just before its own prereq.
        for (int i = 0; i < allClients.length; i++) {
            if (allClients[i].bipOperation()) {
                OLogger.println("[FMW] Skip prereq for BIP artifact as it is not supported in command line mode.");
                continue;
            }
            OPatchStateManagerFactory.getInstance().setCurrentState(
                "DeploymentPreCheck");
            prereq(allClients[i], apply);
        }
    }
    
    /**
     * Only a RuntimeException closes the client before being rethrown; other throwables pass
     * through without a close.
     */
    private static void prereq(FMWClient client, boolean apply) {
        try {
            client.prereq(apply);
        } catch (RuntimeException e) {
            client.close();
            throw e;
        }
    }
    
    private static void allConfigure(FMWClient[] allClients, boolean apply) {
        if (allClients == null || allClients.length == 0) {
            return;
        } 
        boolean isError = false;
        String errorMsg = "\n";
        try {
            // Every client is attempted even after a failure; with two failures whose messages are
            // "a" and "b", the error text becomes "\na\nb\n".
            for (int i = 0; i < allClients.length; i++) {
                try {
                    configure(allClients[i], apply, false);
                } catch(Throwable t) {
                    isError = true;
                    t.printStackTrace();
                    errorMsg += (t.getMessage() + "\n");
                }
            }
        } finally {
            // Clients are configured with close=false; this finally closes only the first client,
            // then throws the collected errors.
            allClients[0].close();
            // after all steps are finished, throw the runtimeexception
            if (isError) {
                RuntimeException re = new RuntimeException(errorMsg);
                throw re;
            }
        }
    }  
    /**
     * FMW patch configuration <br>
     * @param apply  if true, apply, else, rollback
     * @param close if true, close the client
     */
    private static void configure(FMWClient client, boolean apply, boolean close) {
        // A BIP client is skipped here just as in allPrereqs; the finally honours close even when
        // configure throws.
        try {
            info("[FMW] Running configuration steps ...");
            if (client.bipOperation()) {
                OLogger.println("[FMW] BIP Operation is not supported in command line mode. Skip BIP artifact.");
            } else {
                client.configure(apply);
            }
        }
        finally {
            if (close) {
                client.close();
            }
        }
    }
    
    /**
     * Reports whether the patch at loc has a one-off entry for its patch ID in the Oracle home
     * inventory. A PatchObject that cannot be built gives OUI-67100; a lookup failure is wrapped
     * with a [FMW] message, both keeping the cause.
     */
    protected static boolean applied(String loc) {
        boolean applied = false;
        PatchObject po = null;
        try {
            po = new PatchObject(loc);
        }
        catch( Exception e ) {
          throw new RuntimeException(OLogger.getString( "OUI-67100",
              new Object[]{ "OPatch", loc } ), e);
        }
        try {
        String ohPath = OPatchEnv.getOracleHome();
        if (PrereqAPI.getInstalledOneOff(ohPath, po.getPatchID()) != null)
        {
            applied = true;
        }
        } catch(Throwable t) {
            throw new RuntimeException("[FMW] Error in getting installed one-offs " + t.getMessage(), t);
        }
        return applied;
    }
    
    /**
     * Deploy an already applied FMW patch <br>
     */
    public static void deploy()
    {
        // getPatch(false) resolves the -id patch to its filemap location under the Oracle home;
        // with no id it is null, which norm turns into "".
        String loc = norm( getPatch(false) );
        if ("".equals(loc)) {
            throw new RuntimeException("[FMW] For 'deploy', Please use '-id' option to provide the number of already applied patch");
        }

        if (!applied(loc)) {
            throw new RuntimeException("[FMW] Patch is not applied. Please apply the patch first.");
        }
        
        info("[FMW] [Configure] Patch Location [" + loc + "]");
        // Clients are built for apply with dryRun false, and no Oracle home session runs before
        // configuration.
        FMWClient[] allClients = getAllClients(loc, true, false);
        if (allClients == null || allClients.length == 0) {
          String msg = OLogger.getString("OUI-67727"); 
          throw new RuntimeException( msg );
        }
        
        boolean isError = false;
        String errorMsg = "\n"; 
        
        allPrereqs(allClients, true);
        allConfigure(allClients, true);
    }
    
    /**
     * Undeploy an FMW patch that is no longer in the inventory <br>
     */
    public static void undeploy() {
        // getPatch(true) is the -ph patch location; undeploy requires the patch to be absent from
        // the inventory, the reverse of deploy.
        String loc = norm(getPatch(true));
        if ("".equals(loc)) {
            throw new RuntimeException("[FMW] For 'undeploy', Please use '-ph' option to provide the location of the patch");
        }
        if (applied(loc)) {
            throw new RuntimeException("[FMW] Patch is still in inventory. Please rollback the patch first.");
        }
        info("[FMW] [Configure] Patch Location [" + loc + "]");

        // Clients are built for rollback (apply false) with dryRun false.
        FMWClient[] allClients = getAllClients(loc, false, true);
        if (allClients == null || allClients.length == 0) {
          String msg = OLogger.getString("OUI-67727"); 
          throw new RuntimeException( msg );
        }
        
        boolean isError = false;
        String errorMsg = "\n"; 
        
        allPrereqs(allClients, false);
        
        allConfigure(allClients, false);
    }

    /**
     * Returns null when rollback has no patch id, and for apply whatever OPatchEnv holds, which
     * may also be null.
     */
    private static String getPatch(boolean apply) {
        String loc = null;
        if (apply) {
            loc = OPatchEnv.getPatchloc();
        } else {
            String pid = norm(OPatchEnv.getRollbackPatchid());
            if (!"".equals(pid)) {
                loc = OPatchEnv.getPatchFilemapInfoLoc( OPatchEnv.getOracleHome(), pid );
            }
        }
        return loc;
    }
    
    /** Start the patched Fusion Middleware binaries */
    public static void start() {
        // getClient(null) gives one client for the Oracle home; the no-argument prereq runs before
        // the action, and the client is closed even when either step fails.
        FMWClient client = getClient(null);
        try {
            client.prereq();
            client.start();
        } finally {
            client.close();
        }
    }
    
    /** Stop the patched Fusion Middleware binaries */
    public static void stop() {
        FMWClient client = getClient(null);
        try {
            client.prereq();
            client.stop();
        } finally {
            client.close();
        }
    }
    
    /** Start a composite */
    public static void startComposite() {
        FMWClient client = getClient(null);
        try {
            client.prereq();
            // In report mode nothing is started; the skip line is printed only for a client that
            // reports a lifecycle operation.
            if (!OPatchEnv.isReport()) {
                client.startComposite();
            } else {
                if (client.lifeCycleOperation()) {
                    skip("START COMPOSITE");
                }
            }
        } finally {
            client.close();
        }
    }
    
    /** Stop a composite */
    public static void stopComposite() {
        FMWClient client = getClient(null);
        try {
            client.prereq();
            if (!OPatchEnv.isReport()) {
                client.stopComposite();
            } else {
                if (client.lifeCycleOperation()) {
                    skip("STOP COMPOSITE");
                }
            }
        } finally {
            client.close();
        }
    }
    
    /** List the composites */
    public static void listComposites() {
        // Unlike start and stop composite, listing runs no prereq and always prints the skip line
        // in report mode.
        FMWClient client = getClient(null);
        try {
            if (!OPatchEnv.isReport()) {
                client.listComposites();
            } else {
                skip("LIST COMPOSITES");
            }
        } finally {
            client.close();
        }
    }
    
    // Get a list of clients, passing isInterview parameter to map different 
    // instances of same artifact to different artifact clients in different 
    // phases of FMW lifecycle  
    private static FMWClient[] getAllClients(
        String loc, 
        boolean isInterview, 
        boolean apply,
        boolean dryRun) 
    {
      return FMWClientFactory.getAllClients(
          OPatchEnv.getOracleHome(), 
          loc, 
          isInterview,
          apply,
          dryRun);
    }    
    
    // Get a list of clients
    private static FMWClient[] getAllClients(
        String loc, 
        boolean apply, 
        boolean dryRun) 
    {
      return FMWClientFactory.getAllClients(
          OPatchEnv.getOracleHome(), 
          loc, 
          apply, 
          dryRun);
    }
    // Get a list of clients for Install phase
    private static FMWClient[] getAllClients(
        String loc, 
        boolean isInterview, 
        boolean apply,
        boolean dryRun,
        FMWClient[] originalClients) 
    {
      FMWClient[] clients = FMWClientFactory.getAllClients(
          OPatchEnv.getOracleHome(), 
          loc, 
          isInterview,
          apply,
          dryRun);
      
      // For each new lifecycle client whose action is "start" (any case), an equal original client
      // that operates on the admin server replaces it. That original is reset to skip its
      // pre-steps, so its prereq-phase state is reused rather than a fresh client.
      for (int i = 0 ; i < clients.length ; i++) {
          if (clients[i].lifeCycleOperation()) {
              for (int j = 0 ; j < originalClients.length ; j++){
                  if (clients[i].equals(originalClients[j]) && 
                      clients[i].getActionType().equalsIgnoreCase("start") && 
                      originalClients[j].operationOnAdminServer()) {
                      clients[i] = originalClients[j]; 
                      clients[i].resetAndIgnorePreStepsForLifeCycleOperation();
                  }
              }              
          }
      }
      
      return clients;
    }
    
    // Get one client only (used only by lifecycle commands)
    private static FMWClient getClient(String loc) {
        return FMWClientFactory.getClient(OPatchEnv.getOracleHome(), loc);
    }
    
    private static void info(String s) {
        OLogger.printlnOnLog(s);
    }
    
    private static void skip(String s) {
        OLogger.println("[FMW] [Report] Skipping operation [" + s + "]");
    }
    
    /**
     * Treats null and blank input alike: null gives "", and "  123 " gives "123".
     */
    private static String norm(String s) {
        return (s == null) ? "" : s.trim();
    }
}
