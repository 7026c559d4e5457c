/*
 * Runs cluster-related prerequisite checks for one Oracle home and reports each outcome as a
 * PrereqResult with status PASSED, FAILED or NOT_EXECUTED plus detail messages or exceptions. Each
 * public check opens a read-only inventory session through PrereqAPI, resolves the home's info,
 * classifies the setup with Rac.getInstance and releases the session in a finally block. A NO_RAC
 * classification carrying the NODE_LIST_DETECTED_PATCH_LOCAL diag code is reported as NOT_EXECUTED
 * with a list of likely causes in all four checks. The remaining checks look for a CRS home, probe
 * remote node liveness through ClusterCmd, run a remote command on each node, or copy and then
 * remove a test file on the nodes through RacSrvm. The private helper writes that test file and a
 * listing file into the patch storage directory before the copy step.
 */
package oracle.opatch.opatchprereq;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchSession;
import oracle.opatch.OUIInventorySession;
import oracle.opatch.OUIOracleHomeInfo;
import oracle.opatch.ROSessionException;
import oracle.opatch.RWSessionException;
import oracle.opatch.Rac;
import oracle.opatch.RacSrvm;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.PrereqResult.ExecuteStatus;
import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.NoSuchNodeException;
import oracle.ops.mgmt.cluster.RemoteFileOperationException;

/**
 * This class provides APIs for the Rac Related Checks
 */
public class RacPrereqAPI
{
/**
   * Prevent Outside Instantiation of a RacPrereqAPI type
   */
  private RacPrereqAPI()
  {
  }


  /**
   * Checks for CRS Home if RAC environment. Otherwise return PrereqResult
   * PASSED. Specify the Oracle Home path for which the prereq is to run
   * @param oracleHomePath FullPath of the OracleHome
   * @return PrereqResult
   */
  public static PrereqResult checkForCRSHomeIfRAC(String oracleHomePath)
  {
    // The result is filled in along each branch, so the session and runtime failures caught below
    // come back to the caller as a status with details, not as thrown exceptions.
    PrereqResult resObj = new PrereqResult();
    StringBuffer buff= new StringBuffer("RacPrereqAPI::checkForCRSHomeIfRAC()");
    OLogger.debug(buff);
    try
    {
      buff = new StringBuffer("Setting up an OUI Session.");
      OLogger.debug(buff);
      // The read-only session opened here is released by the finally block at the end of the
      // method, which runs on every return path including the early returns inside the try.
      OUIInventorySession inventorySession =
        PrereqAPI.getROInvSession(oracleHomePath);
      OUIOracleHomeInfo oracleHomeInfo =
        PrereqAPI.getOracleHomeInfo(oracleHomePath,
                                    inventorySession);
      // This instance is used only to build the textual description of the home that is written to
      // the log.
      Rac rac = new Rac();

      Rac.RacType racType = null;
      // Classification errors are caught here on their own so that a failing cluster detection is
      // reported as NOT_EXECUTED with the exception attached; the early return still passes
      // through the outer finally.
      try
      {
        racType = Rac.getInstance(oracleHomeInfo);
      } catch (RuntimeException e)
      {
        resObj.setResult(ExecuteStatus.NOT_EXECUTED);
        resObj.addDetail(e);
        buff = new StringBuffer("Exception occured");
        buff.append(e.getMessage());
        OLogger.printlnOnLog(buff.toString());
        return resObj;
      }

      buff = new StringBuffer(racType.getDetail());
      OLogger.debug(buff);
      String toString;
      toString = rac.toString(oracleHomeInfo);
      buff = new StringBuffer(toString);
      OLogger.printlnOnLog((buff.toString()));

      // Any classification other than NO_RAC requires a CRS home among the inventory's registered
      // homes.
      if (racType != Rac.RacType.NO_RAC)
      {
        // The raw Vector holds OUIOracleHomeInfo objects, hence the cast inside the loop; the
        // first home whose isCRSHome is true sets PASSED and ends the scan.
        Vector oracleHomes =
          PrereqAPI.getAllOracleHomes(oracleHomePath, inventorySession);
        boolean crsIsPresent = false;
        for (int ohIter = 0; ohIter < oracleHomes.size(); ohIter++)
        {
          OUIOracleHomeInfo ohObj =
            (OUIOracleHomeInfo)(oracleHomes.get(ohIter));
          if (ohObj.isCRSHome())
          {
            crsIsPresent = true;
            buff = new StringBuffer("CRS Home: ");
            buff.append(ohObj.getName());
            OLogger.printlnOnLog((buff.toString()));
            buff = new StringBuffer("\nFound a CRS Home : ");
            buff.append(ohObj.getName());
            OLogger.verbose(OPatchSession.PREREQ, buff);
            resObj.setResult(ExecuteStatus.PASSED);
            break;
          }
        }

        // When no registered home is a CRS home, the check fails with a hint to name the local
        // node explicitly through -local_node.
        if (!crsIsPresent)
        {
          buff = new StringBuffer(
                            "\nNo CRS Home is registered with the " +
                            "given Central Inventory");
          buff.append("\n Use -local_node <nodename> while invoking " +
                      "OPatch to specify which node to be taken" +
                      " as Local node.");
          OLogger.printlnOnLog(buff.toString());
          OLogger.verbose(OPatchSession.PREREQ, buff);
          resObj.addDetail(buff.toString());
          resObj.setResult(ExecuteStatus.FAILED);
        }
      }
      else
        if (racType == Rac.RacType.NO_RAC &&
            racType.getRacDiagCode() == Rac.RacDiagCode.
            NODE_LIST_DETECTED_PATCH_LOCAL)
      {
        buff = new StringBuffer("\nOPatch found issues in detecting " +
                                "the local node" + " and remote_nodes. ");
        buff.append("This could be because of one or more of " +
                    "the following:\n");
        buff.append(
          "   a) Problems with the clusterware detection.\n");
        buff.append(
          "   b) Problems getting the local node name.\n");
        buff.append(
          "   c) Problems getting the remote node names.\n");
        buff.append(
          "   d) Values passed to -local_node or -remote_nodes " +
          "options are not valid.\n");
        buff.append("Please check the setup and run " +
                    "'opatch lsinventory' to get the node names.\n");
        resObj.setResult(ExecuteStatus.NOT_EXECUTED);
        resObj.addDetail(buff.toString());
        return resObj;
      }
      else
      {
        // A plain NO_RAC home has nothing to check; the message goes to the console through
        // println, not only to the log.
        buff = new StringBuffer("Not a RAC setup.");
        OLogger.println(buff.toString());
        resObj.setResult(ExecuteStatus.PASSED);
        return resObj;
      }
    } catch (ROSessionException e)
      {
        // Failures while opening the session or reading home info mean the check could not run, so
        // they give NOT_EXECUTED rather than FAILED.
        resObj.setResult(ExecuteStatus.NOT_EXECUTED);
        resObj.addDetail(e);
        buff = new StringBuffer("ROSessionException occured");
        buff.append(e.getMessage());
        OLogger.printlnOnLog(buff.toString());
        return resObj;
      }
      catch (RWSessionException e)
      {
        resObj.setResult(ExecuteStatus.NOT_EXECUTED);
        resObj.addDetail(e);
        buff = new StringBuffer("RWSessionException occured");
        buff.append(e.getMessage());
        OLogger.printlnOnLog(buff.toString());
        return resObj;
      }
      catch (RuntimeException e)
      {
        resObj.setResult(ExecuteStatus.NOT_EXECUTED);
        resObj.addDetail(e);
        buff = new StringBuffer("Exception occured");
        buff.append(e.getMessage());
        OLogger.printlnOnLog(buff.toString());
        return resObj;
      }
      finally
      {
        // Runs on every exit path, so the session is released exactly once per call, whether the
        // method returns early or falls through.
        PrereqAPI.releaseInvSession();
      }
      // Reached only after the cluster branch, which has already set PASSED or FAILED.
      return resObj;
    }


  /**
     * Checks whether the remote nodes are alive. Otherwise
     * return PrereqResult PASSED. Specify the Oracle Home path for which
     * the prereq is to run
     * @param oracleHomePath FullPath of the OracleHome
     * @return PrereqResult
     */
    public static PrereqResult checkRACNodeList(String oracleHomePath)
    {
      PrereqResult resObj = new PrereqResult();
      StringBuffer buff= new StringBuffer("RacPrereqAPI::checkRACNodeList()");
      OLogger.debug(buff);
      try
      {
        buff = new StringBuffer("Setting up an OUI Session.");
        OLogger.debug(buff);
        OUIInventorySession inventorySession =
          PrereqAPI.getROInvSession(oracleHomePath);
        OUIOracleHomeInfo oracleHomeInfo =
          PrereqAPI.getOracleHomeInfo(oracleHomePath,
                                      inventorySession);
        Rac rac = new Rac();

        Rac.RacType racType = null;
        try
        {
          // As in the CRS check, classification errors become NOT_EXECUTED, and the return still
          // passes through the finally below.
          racType = Rac.getInstance(oracleHomeInfo);
        } catch (RuntimeException e)
        {
          resObj.setResult(ExecuteStatus.NOT_EXECUTED);
          resObj.addDetail(e);
          buff = new StringBuffer("Exception occured");
          buff.append(e.getMessage());
          OLogger.printlnOnLog(buff.toString());
          return resObj;
        }

        buff = new StringBuffer(racType.getDetail());
        OLogger.debug(buff);
        String toString;

        toString = rac.toString(oracleHomeInfo);
        buff = new StringBuffer(toString);
        OLogger.printlnOnLog((buff.toString()));

        // Broken node detection is reported as NOT_EXECUTED with likely causes, before any
        // liveness probe is attempted.
        if (racType == Rac.RacType.NO_RAC &&
            racType.getRacDiagCode() == Rac.RacDiagCode
            .NODE_LIST_DETECTED_PATCH_LOCAL)
        {
          buff = new StringBuffer("\nOPatch found issues in detecting " +
                                  "the local node" +
                                  " and remote_nodes. ");
          buff.append("This could be because of one or more of the" +
                      " following:\n");
          buff.append(
            "   a) Problems with the clusterware detection.\n");
          buff.append(
            "   b) Problems getting the local node name.\n");
          buff.append(
            "   c) Problems getting the remote node names.\n");
          buff.append(
            "   d) Values passed to -local_node or -remote_nodes " +
            "options are not valid.\n");
          buff.append(
            "Please check the setup and run 'opatch lsinventory' " +
            "to get the node names.\n");
          resObj.setResult(ExecuteStatus.NOT_EXECUTED);
          resObj.addDetail(buff.toString());
          return resObj;
        }
        else if (racType == Rac.RacType.MULTIPLE_NODE)
          {
            // The local node is only logged; only the remote node array is probed.
            String localNode = racType.getLocalNode();
            String[] nodes = racType.getRemoteNodes();
            buff = new StringBuffer("\nLocal Node : " + localNode);
            // A null array is tolerated here: the remote node header and names are logged only
            // when it is non-null, with each name followed by three spaces.
            if (nodes != null)
            {
              buff.append("\nRemote Nodes : ");

              for (int i = 0; i < nodes.length; i++)
              {
                buff.append(nodes[i]);
                buff.append("   ");
              }
            }
            OLogger.verbose(OPatchSession.PREREQ, buff);

            // Null or zero-length remote node lists leave nothing to probe, so the check passes at
            // once.
            if (nodes == null || nodes.length <= 0)
            {
              buff = new StringBuffer(
                               "\nThere is no remote node.");
              OLogger.verbose(OPatchSession.PREREQ, buff);
              resObj.setResult(ExecuteStatus.PASSED);
              return resObj;
            }
            // Filled only on the RemoteFileOperationException path, where per-node statuses are
            // available.
            ArrayList aliveNodes = new ArrayList();
            // Passed unchanged as the timeout argument of areNodesAlive.
            int timeout =100;
            try {
                ClusterCmd cmd = new ClusterCmd();
                // Only exceptions from this call drive the outcome: a normal return leaves the
                // result unset here, which leads to the all-alive report and then PASSED after the
                // finally.
                cmd.areNodesAlive(nodes,timeout, null);
            } catch (ClusterException cexc)
            {
                // A ClusterException means the probe itself could not run, so the check is
                // NOT_EXECUTED rather than FAILED.
                resObj.setResult(ExecuteStatus.NOT_EXECUTED);
                resObj.addDetail(cexc);
                buff = new StringBuffer("Exception occured");
                buff.append(cexc.getMessage());
                OLogger.printlnOnLog(buff.toString());
                return resObj;
            } catch (RemoteFileOperationException rfoe) {
               // The check is marked FAILED first, then each node's status is read: 0 adds it to
               // aliveNodes, 1 or 2 add a "Not Alive" detail, any other code adds nothing, and an
               // unknown node adds a "Node does not exist" detail. Example: nodes {n1, n2, n3}
               // with statuses 0, 1, 0 give the detail "Not Alive : n2" and aliveNodes [n1, n3].
               resObj.setResult(ExecuteStatus.FAILED);
               for (int i=0; i<nodes.length;i++)
               {
                    try {
                       int status = rfoe.getStatus(nodes[i]);
                       switch (status) {
                           case 0 : // node is alive
                                    aliveNodes.add(nodes[i]);
                                    break;
                           case 1 :
                                    resObj.addDetail("Not Alive : "+nodes[i]);
                                    break;
                           case 2 :
                                    resObj.addDetail("Not Alive : "+nodes[i]);
                                    break;
                       }
                   } catch (NoSuchNodeException  nsne) {
                         resObj.addDetail("Node does not exist : "+nodes[i]);
                   }
               }
            }
            // Only a RemoteFileOperationException sets FAILED in this branch; the node names are
            // then limited to those reported with status 0.
            if (resObj.getResult() == ExecuteStatus.FAILED )
               /* some remote nodes are down - raise failure - but print node's that are up */
            {
                buff = new StringBuffer("Alive Remote Nodes are: ");
                // A comma goes between names but not after the last; [n1, n3] becomes "Alive
                // Remote Nodes are: n1,n3", and an empty list leaves the text ending after the
                // colon.
                for (int nodeIter =0; nodeIter < aliveNodes.size(); nodeIter++ )
                {
                       buff.append(aliveNodes.get(nodeIter));
                       if ((nodeIter+1) != aliveNodes.size())
                       {
                          buff.append(",");
                       }
                }
                OLogger.printlnOnLog((buff.toString()));
                resObj.addDetail((buff.toString()));
            } else {
              /* all nodes are alive - report that */
                buff = new StringBuffer("Alive Remote Nodes are: ");
                // Reached when the probe returned normally, so every remote node is listed, joined
                // by commas the same way.
                for (int nodeIter =0; nodeIter < nodes.length; nodeIter++ )
                {
                       buff.append(nodes[nodeIter]);
                       if ((nodeIter+1) != nodes.length)
                       {
                          buff.append(",");
                       }
                }
                OLogger.printlnOnLog((buff.toString()));
                resObj.addDetail((buff.toString()));
            }
          }
          else if (racType == Rac.RacType.NO_RAC)
          {
              // Cluster types other than MULTIPLE_NODE and NO_RAC match neither branch and are
              // settled by the status check after the finally.
              OLogger.println("Not a RAC setup.");
              resObj.setResult(ExecuteStatus.PASSED);
              return resObj;
          }
      } catch (ROSessionException e)
      {
        resObj.setResult(ExecuteStatus.NOT_EXECUTED);
        resObj.addDetail(e);
        buff = new StringBuffer("ROSessionException occured");
        buff.append(e.getMessage());
        OLogger.printlnOnLog(buff.toString());
        return resObj;
      } catch (RWSessionException e)
        {
          resObj.setResult(ExecuteStatus.NOT_EXECUTED);
          resObj.addDetail(e);
          buff = new StringBuffer("RWSessionException occured");
          buff.append(e.getMessage());
          OLogger.printlnOnLog(buff.toString());
          return resObj;
        } catch (RuntimeException e)
        {
          resObj.setResult(ExecuteStatus.NOT_EXECUTED);
          resObj.addDetail(e);
          buff = new StringBuffer("Exception occured");
          buff.append(e.getMessage());
          OLogger.printlnOnLog(buff.toString());
          return resObj;
        } finally
        {
          // Releases the session on every exit, including the early returns in the probe and
          // status branches.
          PrereqAPI.releaseInvSession();
        }
        // Any result not marked FAILED becomes PASSED; this covers the all-alive branch and
        // unmatched cluster types.
        if (resObj.getResult() != ExecuteStatus.FAILED)
        {
          buff = new StringBuffer("\nAll nodes are alive and reachable");
          OLogger.verbose(OPatchSession.PREREQ, buff);
          resObj.setResult(ExecuteStatus.PASSED);
        }
      return resObj;
    }


  /**
     * Make sure remote invocation of a command is allowed on remote nodes. This
     * is done by attempting to execute "date" command. Otherwise
     * return PrereqResult PASSED. Specify the Oracle Home path for which
     * the prereq is to run
     * @param oracleHomePath FullPath of the OracleHome
     * @return PrereqResult
     */
    public static PrereqResult checkRemoteCommandInvocable(
      String oracleHomePath)
    {
      PrereqResult resObj = new PrereqResult();
      StringBuffer buff= new StringBuffer("RacPrereqAPI::checkRemoteCommandInvocable()");
      OLogger.debug(buff);
      try
      {
        // Unlike the first two checks, this check logs the session step at verbose level under the
        // PREREQ category instead of debug.
        buff = new StringBuffer("\nSetting up an OUI Session.");
        OLogger.verbose(OPatchSession.PREREQ, buff);
        OUIInventorySession inventorySession =
          PrereqAPI.getROInvSession(oracleHomePath);
        OUIOracleHomeInfo oracleHomeInfo =
          PrereqAPI.getOracleHomeInfo(oracleHomePath,
                                      inventorySession);
        Rac rac = new Rac();

        Rac.RacType racType = null;
        try
        {
          // Classification errors give NOT_EXECUTED, as in the other checks.
          racType = Rac.getInstance(oracleHomeInfo);
        } catch (RuntimeException e)
        {
          resObj.setResult(ExecuteStatus.NOT_EXECUTED);
          resObj.addDetail(e);
          buff = new StringBuffer("Exception occured");
          buff.append(e.getMessage());
          OLogger.printlnOnLog(buff.toString());
          return resObj;
        }

        buff = new StringBuffer(racType.getDetail());
        OLogger.debug(buff);
        String toString;

        toString = rac.toString(oracleHomeInfo);
        buff = new StringBuffer(toString);
        OLogger.printlnOnLog((buff.toString()));

        // Broken node detection stops the check before any remote command runs.
        if (racType == Rac.RacType.NO_RAC &&
            racType.getRacDiagCode() ==
            Rac.RacDiagCode.NODE_LIST_DETECTED_PATCH_LOCAL)
        {
          buff = new StringBuffer("\nOPatch found issues in " +
                                  "detecting the local node" +
                                  " and remote_nodes. ");
          buff.append("This could be because of one or more of " +
                      "the following:\n");
          buff.append(
            "   a) Problems with the clusterware detection.\n");
          buff.append(
            "   b) Problems getting the local node name.\n");
          buff.append(
            "   c) Problems getting the remote node names.\n");
          buff.append(
            "   d) Values passed to -local_node " +
            "or -remote_nodes options are not valid.\n");
          buff.append(
            "Please check the setup and run 'opatch lsinventory'" +
            " to get the node names.\n");
          resObj.setResult(ExecuteStatus.NOT_EXECUTED);
          resObj.addDetail(buff.toString());
          return resObj;
        }
        else if (racType == Rac.RacType.MULTIPLE_NODE)
          {
            String localNode = racType.getLocalNode();
            String[] nodes = racType.getRemoteNodes();
            buff = new StringBuffer("\nLocal Node : " + localNode);
            if (nodes != null)
            {
              buff.append("\nRemote Nodes : ");

              for (int i = 0; i < nodes.length; i++)
              {
                buff.append(nodes[i]);
                buff.append("   ");
              }
            }
            OLogger.verbose(OPatchSession.PREREQ, buff);

            // Null or zero-length remote node lists leave nothing to run the command on, so the
            // check passes.
            if (nodes == null || nodes.length <= 0)
            {
              buff = new StringBuffer(
                               "\nThere is no remote Node.");
              OLogger.verbose(OPatchSession.PREREQ, buff);
              resObj.setResult(ExecuteStatus.PASSED);
              return resObj;
            }
            else
            {
              String remoteCmd = "date";
              // Each node is tried in order; a RuntimeException from one node marks the check
              // FAILED and records its message, but the loop continues. The details then hold one
              // message per failing node, e.g. two of three nodes failing give two messages.
              for (int nodeIter = 0; nodeIter < nodes.length;
                      nodeIter++)
              {
                try
                {
                  Rac.srvmRunRemoteCommand(nodes[nodeIter],
                    remoteCmd);

                } catch (RuntimeException e)
                {
                  resObj.setResult(ExecuteStatus.FAILED);
                  resObj.addDetail(e.getMessage());
                  buff = new StringBuffer("Exception occured");
                  buff.append(e.getMessage());
                  OLogger.printlnOnLog(buff.toString());
                }
              }
            }
          }
          else if (racType == Rac.RacType.NO_RAC)
          {
            // Other cluster types match no branch and end at the status check after the finally.
            OLogger.println("Not a RAC setup.");
            resObj.setResult(ExecuteStatus.PASSED);
            return resObj;
          }
      } catch (ROSessionException e)
      {
        resObj.setResult(ExecuteStatus.NOT_EXECUTED);
        resObj.addDetail(e);
        buff = new StringBuffer("ROSessionException occured");
        buff.append(e.getMessage());
        OLogger.printlnOnLog(buff.toString());
        return resObj;
      } catch (RWSessionException e)
        {
          resObj.setResult(ExecuteStatus.NOT_EXECUTED);
          resObj.addDetail(e);
          buff = new StringBuffer("RWSessionException occured");
          buff.append(e.getMessage());
          OLogger.printlnOnLog(buff.toString());
          return resObj;
        } catch (RuntimeException e)
        {
          resObj.setResult(ExecuteStatus.NOT_EXECUTED);
          resObj.addDetail(e);
          buff = new StringBuffer("Exception occured");
          buff.append(e.getMessage());
          OLogger.printlnOnLog(buff.toString());
          return resObj;
        } finally
        {
          // Releases the session on every exit, including the early returns above.
          PrereqAPI.releaseInvSession();
        }
        // PASSED with a success message only when no node raised an exception, or when the cluster
        // type matched no branch.
        if (resObj.getResult() != ExecuteStatus.FAILED)
        {
          buff = new StringBuffer("\n\"date\" " +
                                  "command was executed successfully" +
                                  " on all the remote nodes.");
          OLogger.verbose(OPatchSession.PREREQ, buff);
          resObj.setResult(ExecuteStatus.PASSED);
        }
      return resObj;
    }

    /**
    * Make sure a remote file copy and remove is allowed on remote nodes. This
    * is done by creating a dummy file and copy it to remote nodes. It is then
    * removed from remote nodes. Otherwise
    * return PrereqResult PASSED. Specify the Oracle Home path for which
    * the prereq is to run
    * @param oracleHomePath FullPath of the OracleHome
    * @return PrereqResult
    */
       public static PrereqResult checkRemoteCopyAndRemove(
         String oracleHomePath)
       {
         PrereqResult resObj = new PrereqResult();
         StringBuffer buff= new StringBuffer("RacPrereqAPI::checkRemoteCopyAndRemove()");
         OLogger.debug(buff);
         // racType is declared outside the try so it stays usable after the session is closed.
         Rac rac = new Rac();
         Rac.RacType racType = null;
         // Here the session is used only to classify the home: the try ends after logging, and its
         // finally releases the session before any remote file work begins.
         try
         {
           buff = new StringBuffer("\nSetting up an OUI Session.");
           OLogger.verbose(OPatchSession.PREREQ, buff);
           OUIInventorySession inventorySession =
             PrereqAPI.getROInvSession(oracleHomePath);
           OUIOracleHomeInfo oracleHomeInfo =
             PrereqAPI.getOracleHomeInfo(oracleHomePath,
                                         inventorySession);


           try
           {
             // Classification errors give NOT_EXECUTED with the exception attached.
             racType = Rac.getInstance(oracleHomeInfo);
           } catch (RuntimeException e)
           {
             resObj.setResult(ExecuteStatus.NOT_EXECUTED);
             resObj.addDetail(e);
             buff = new StringBuffer("Exception occured");
             buff.append(e.getMessage());
             OLogger.printlnOnLog(buff.toString());
             return resObj;
           }

           buff = new StringBuffer(racType.getDetail());
           OLogger.debug(buff);
           String toString;

           toString = rac.toString(oracleHomeInfo);
           buff = new StringBuffer(toString);
           OLogger.printlnOnLog((buff.toString()));
         } catch (ROSessionException e)
         {
           resObj.setResult(ExecuteStatus.NOT_EXECUTED);
           resObj.addDetail(e);
           buff = new StringBuffer("ROSessionException occured");
           buff.append(e.getMessage());
           OLogger.printlnOnLog(buff.toString());
           return resObj;
         }
         catch (RWSessionException e)
         {
          resObj.setResult(ExecuteStatus.NOT_EXECUTED);
          resObj.addDetail(e);
          buff = new StringBuffer("RWSessionException occured");
          buff.append(e.getMessage());
          OLogger.printlnOnLog(buff.toString());
          return resObj;
         }
         catch (RuntimeException e)
         {
          resObj.setResult(ExecuteStatus.NOT_EXECUTED);
          resObj.addDetail(e);
          buff = new StringBuffer("Exception occured");
          buff.append(e.getMessage());
          OLogger.printlnOnLog(buff.toString());
          return resObj;
         } finally
         {
          // Runs before the classification below is examined, so the remote copy and remove steps
          // run with no inventory session held.
          PrereqAPI.releaseInvSession();
         }
         // Broken node detection stops the check before any local or remote files are created.
         if (racType == Rac.RacType.NO_RAC &&
          racType.getRacDiagCode() ==
          Rac.RacDiagCode.NODE_LIST_DETECTED_PATCH_LOCAL)
         {
		  buff = new StringBuffer("\nOPatch found issues in " +
				  "detecting the local node" +
				  " and remote_nodes. ");
		  buff.append("This could be because of one or more of " +
				  "the following:\n");
		  buff.append(
			  "   a) Problems with the clusterware detection.\n");
		  buff.append(
			  "   b) Problems getting the local node name.\n");
		  buff.append(
			  "   c) Problems getting the remote node names.\n");
		  buff.append(
			  "   d) Values passed to -local_node " +
				  "or -remote_nodes options are not valid.\n");
		  buff.append(
			  "Please check the setup and run 'opatch lsinventory'" +
				  " to get the node names.\n");
		  resObj.setResult(ExecuteStatus.NOT_EXECUTED);
		  resObj.addDetail(buff.toString());
		  return resObj;
         }
         else if (racType == Rac.RacType.MULTIPLE_NODE)
         {
          // The remote node array is passed unchanged to both RacSrvm calls below.
          String[] nodes = racType.getRemoteNodes();

          //This gives the .patch_storage directory path
          String ohPatchStorage = OPatchEnv.getPatchStorageDirectoryPath(
              oracleHomePath);
          // The patch storage directory is created, parents included, when missing; failure to
          // create it marks the check FAILED.
          File f = new File(ohPatchStorage);
          if (!f.exists())
          {
            if (!f.mkdirs())
            {
              resObj.setResult(ExecuteStatus.FAILED);
              buff = new StringBuffer("Unable to create");
              buff.append(ohPatchStorage);
              OLogger.printlnOnLog(buff.toString());
              resObj.addDetail(buff.toString());
              return resObj;
            }
          }
          // Three fixed names in patch storage: the listing file that names the files to send, and
          // the files passed as the last argument to the propagation and removal calls.
          String listingFile = ohPatchStorage + File.separator +
            "prereq_files_propogation_list.txt";
          String finalCopyFile = ohPatchStorage + File.separator +
            "prereq_copy_instantiated.txt";
          String finalRemoveFile = ohPatchStorage + File.separator +
            "prereq_remove_instantiated.txt";
          try
          {
            // The helper returning false, meaning a file could not be created, marks the check
            // FAILED; an IOException while writing marks it NOT_EXECUTED.
            if (!createAndPopulateListingFile(oracleHomePath,
                                              ohPatchStorage, listingFile))
            {
              buff = new StringBuffer(
                "Files were not created to do remote copy/remove.");
              OLogger.printlnOnLog( buff.toString());
              resObj.setResult(ExecuteStatus.FAILED);
              resObj.addDetail(buff.toString());
              return resObj;
            }
          } catch (IOException e)
          {
            resObj.setResult(ExecuteStatus.NOT_EXECUTED);
            resObj.addDetail(e);
            buff = new StringBuffer("Creation of listing and actual files failed");
            buff.append("Exception occured: ");
            buff.append(e.getMessage());
            OLogger.printlnOnLog(buff.toString());
            return resObj;
          }
          try
          {
            // Propagation must succeed before removal is attempted; a RuntimeException marks
            // FAILED and returns, so removal never runs after a failed copy.
            RacSrvm.propagateListedFilesToNodes(oracleHomePath,
              nodes,
              listingFile,
              finalCopyFile);
          } catch (RuntimeException e)
          {
            resObj.setResult(ExecuteStatus.FAILED);
            resObj.addDetail(e);
            buff = new StringBuffer("File propogation failed.");
            buff.append("Exception occured: ");
            buff.append(e.getMessage());
            OLogger.printlnOnLog(buff.toString());
            return resObj;
          }
          buff = new StringBuffer("\nFile has been propogated successfully");
          OLogger.verbose(OPatchSession.PREREQ, buff);

          try
          {
            // Removal reads the same listing file, so it targets the files that were just
            // propagated to the same nodes.
            RacSrvm.removeListedFilesOnNodes(
              oracleHomePath,
              nodes, listingFile,
              finalRemoveFile);
          } catch (RuntimeException e)
          {
            resObj.setResult(ExecuteStatus.FAILED);
            resObj.addDetail(e);
            buff = new StringBuffer("Remote file delete failed.");
            buff.append("Exception occured: ");
            buff.append(e.getMessage());
            OLogger.printlnOnLog(buff.toString());
            return resObj;
          }
          buff = new StringBuffer("\nFile has been removed successfully on"
                          + " remote nodes.");
          OLogger.verbose(OPatchSession.PREREQ, buff);
         }
         else if (racType == Rac.RacType.NO_RAC)
         {
          // Plain NO_RAC homes pass without touching any files.
          OLogger.println("Not a RAC setup.");
          resObj.setResult(ExecuteStatus.PASSED);
          return resObj;
         }
         // Reached after a successful copy and remove on the remote nodes, or for a cluster type
         // matched by no branch above.
         resObj.setResult(ExecuteStatus.PASSED);
         OLogger.debug(new StringBuffer(
           "Prereq checkRemoteCopyAndRemove Passed."));
         return resObj;
       }

    /**
     * creates and populates the Listing file which has names of the
     * files to be propogated and then removed from remote nodes
     * @param oracleHomePath Oracle Home path from where files are to be propogated
     * @param ohPatchStorage path of the .patch_strorage in the Oracle Home
     * @param listingFile name if the lsiting file thats is eventually created and
     * given to the action file and command runner
     * @return boolean true if successfully created and populated the file
     * @throws java.io.IOException
     */
    private static boolean createAndPopulateListingFile(
      String oracleHomePath, String ohPatchStorage, String listingFile)
      throws IOException
    {
      // The test file sits directly in the given patch storage directory; any earlier copy is
      // deleted first, with the delete result ignored, so createNewFile can succeed.
      String actualFileToPropogate = ohPatchStorage + File.separator +
        "prereq_testing.txt";
      File f = new File(actualFileToPropogate);
      if (f.exists())
      {
        f.delete();

      }
      try
      {
        // createNewFile returning false means the file still exists or could not be made, and the
        // helper returns false so the caller reports FAILED.
        boolean newFileCreated = f.createNewFile();
        if (newFileCreated)
        {
          // Writes a short fixed explanatory text and closes the writer.
          BufferedWriter bw = new BufferedWriter(new FileWriter(f));
          StringBuffer buff = new StringBuffer(
            "This is a temporary file, created as \n");
          buff.append("a part of prereq checks, to check file propogation\n");
          buff.append("to remote nodes.\n");
          bw.write(buff.toString(), 0, buff.length());
          bw.close();
        }
        else
        {
          return false;
        }
      } catch (IOException e)
      {
        // The IOException is rethrown unchanged; the caller turns it into NOT_EXECUTED.
        throw e;
      }
      // The listing file is recreated the same way: deleted if present, with the delete result
      // ignored, then created fresh.
      File fl = new File(listingFile);
      if (fl.exists())
      {
        fl.delete();
      }
      try
      {
        boolean newFileCreated = fl.createNewFile();
        if (newFileCreated)
        {
          BufferedWriter bw = new BufferedWriter(new FileWriter(fl));
          // The listing holds a single line, the test file's path rebuilt from the Oracle home and
          // the patch storage name, written with no trailing newline.
          String fileToPropogate = oracleHomePath + File.separator +
            OPatchEnv.getPatchStorageName() + File.separator +
            "prereq_testing.txt";
          bw.write(fileToPropogate, 0, fileToPropogate.length());
          bw.close();
          // true is returned only after both the test file and the listing file have been created
          // and written.
          return true;
        }
        else
        {
          return false;
        }
      } catch (IOException e)
      {
        throw e;
      }
    }

}
