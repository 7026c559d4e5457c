package oracle.opatch.opatchutil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchSession;
import oracle.opatch.Rac;
import oracle.opatch.RacFileCreator;
import oracle.opatch.StringResource;
import oracle.opatch.opatchlogger.OLogger;

/**
 * util runlocalmake, runremotemake and runanycommand: run the make commands of a patch storage area, or a given command, locally or on the nodes.
 */
public class MakeSession {

    /**
     * Runs again, on this node, the make commands recorded in make.txt of the patch storage area
     * given with -ps.
     */
    protected static void runLocalMake(String oracleHomePath) throws RuntimeException {
        String timeStampedPatchID;
        try {
            // The timestamped patch ID comes from the patch storage area given with -ps and
            // selects which make file is used.
            timeStampedPatchID = OUSessionHelper.readTimeStampedPatchID(oracleHomePath);
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage());
        }

        String makeFile = OPatchEnv.getManualMakeFile(oracleHomePath, timeStampedPatchID);
        // A missing make file is not an error; nothing is run.
        if (!new File(makeFile).exists()) {
            OLogger.println("There is no make file \"" + makeFile + "\", so there is nothing to run.");
            return;
        }
        OLogger.println("Running the make commands of \"" + makeFile + "\"");
        OPatchSession.restoreMake(oracleHomePath, timeStampedPatchID);
    }

    /**
     * Runs the make commands of the RAC area of the patch storage given with -ps on each node
     * given with -remote_nodes.
     */
    protected static void runRemoteMake(String oracleHomePath) throws RuntimeException {
        String[] nodes = OUSessionHelper.readNodes();
        String mpFile;
        try {
            mpFile = RacFileCreator.getMPFinalName(OUSessionHelper.readRacLocation(oracleHomePath));
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage());
        }
        // No make list in the RAC area is not an error; no node is contacted.
        if (mpFile == null) {
            OLogger.println("There are no make commands to run on the remote nodes.");
            return;
        }

        ArrayList commands = new ArrayList();
        try {
            BufferedReader br = new BufferedReader(new FileReader(mpFile));
            String line;
            while ((line = br.readLine()) != null) {
                // Blank lines are dropped. String.replace changes every occurrence of the home
                // literal on the line to this home's path.
                if (!line.trim().equals("")) {
                    commands.add(line.replace(StringResource.getLiteralOracleHome(), oracleHomePath));
                }
            }
            br.close();
        } catch (IOException e) {
            throw new RuntimeException("Cannot read \"" + mpFile + "\": " + e.getMessage());
        }

        // All commands run on one node before the next node starts.
        for (int i = 0; i < nodes.length; i++) {
            for (int j = 0; j < commands.size(); j++) {
                String cmd = (String) commands.get(j);
                OLogger.println("Running \"" + cmd + "\" on node \"" + nodes[i] + "\"");
                Rac.srvmRunRemoteCommand(nodes[i], cmd);
            }
        }
    }

    /**
     * Runs the command given with -cmd ... -cmd_end on each node given with -remote_nodes.
     */
    protected static void runAnyCommand(String oracleHomePath) throws RuntimeException {
        if (!UtilEnv.isCommand()) {
            throw new RuntimeException("-cmd option should be used to specify the command to run.");
        }
        // The command is sent exactly as given: unlike runRemoteMake, no home literal is replaced.
        String cmd = UtilEnv.getCommand();
        String[] nodes = OUSessionHelper.readNodes();

        for (int i = 0; i < nodes.length; i++) {
            OLogger.println("Running \"" + cmd + "\" on node \"" + nodes[i] + "\"");
            Rac.srvmRunRemoteCommand(nodes[i], cmd);
        }
    }
}
