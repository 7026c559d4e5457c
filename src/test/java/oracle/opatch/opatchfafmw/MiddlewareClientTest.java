/*
 * Exercises FMWClient directly against DomainStandIn running in the test's JVM. failedPrereq
 * builds a client for server ms1 from a URL, users and passwords, calls done and then prereq, and
 * requires prereq to throw. It also requires the thrown message to equal the failed step's
 * message, and the step's code to be the one OPatchFAStepErrorCode gives for that step. Each
 * failure test then checks where the chain stopped: the JMX connection for an admin server that is
 * down or refuses the login, the node manager state check for a wrong node manager password, and
 * the proper-state check for a starting server.
 */
package oracle.opatch.opatchfafmw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import oracle.opatch.FMWClientFactory;
import oracle.opatch.fmwclient.FMWClient;
import oracle.opatch.opatchsdk.OPatchFAStep;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * FMWClient against the application-server stand-in: the servers of a cluster stopped and started
 * through FMWClientFactory.getClients, and the prerequisite chain of a start or stop (admin
 * server, configuration, life cycle), where the first check that fails is kept as the failed
 * prerequisite step and its message is what the client throws.
 */
public class MiddlewareClientTest {

    @TempDir
    Path tmp;

    /**
     * Returns the failed prerequisite step, so the caller can assert which check stopped the
     * chain.
     */
    private static OPatchStepAdapter failedPrereq(String url, String password, String nmPassword) {
        FMWClient c = new FMWClient(new FMWClient.LoggerWrapper());
        c.setTargets(FMWClient.SERVER, new HashSet<String>(Arrays.asList("ms1")));
        c.setDomain(new String[] {url, "weblogic", password, "nmadmin", nmPassword});
        // prereq is called only after the targets, the domain and done have been set.
        c.done();
        try {
            RuntimeException e = assertThrows(RuntimeException.class, c::prereq);
            OPatchStepAdapter step = c.getFailedPrereqStep();
            assertEquals(step.getErrorMessage(), e.getMessage());
            assertEquals(OPatchFAStepErrorCode.getErrorCode(step.getStep()), step.getOPatchStepErrorCode());
            return step;
        } finally {
            // The finally block closes the client even when prereq does not throw and assertThrows
            // fails the test.
            c.close();
        }
    }

    @Test
    void stopsAndStartsTheServersOfACluster() throws Exception {
        try (DomainStandIn d = DomainStandIn.start(tmp)) {
            Map<String, Object> m = new HashMap<String, Object>();
            // Targets the servers of cluster1, named as an entity, rather than single servers. The
            // states below show that this means ms2 and ms3 but not ms1.
            m.put("OPATCH.ENTITY_TYPE", "fmwCluster");
            m.put("OPATCH.ENTITY_NAMES", new String[] {"cluster1"});
            m.put(FMWClientFactory.ADMIN_SERVER_URL, d.url);
            m.put(FMWClientFactory.ADMIN_USER, "weblogic");
            m.put(FMWClientFactory.ADMIN_PASSWORD, "welcome1".toCharArray());
            m.put(FMWClientFactory.NODE_MANAGER_USER, "nmadmin");
            m.put(FMWClientFactory.NODE_MANAGER_PASSWORD, "nmwelcome1".toCharArray());
            // getClients returns an array, and this cluster is expected to produce its client
            // first.
            FMWClient c = FMWClientFactory.getClients(tmp.toString(), null, m, null)[0];
            try {
                c.prereq();
                c.stop();
                // ms1 stays RUNNING because it is not in cluster1.
                assertEquals(Arrays.asList("RUNNING", "SHUTDOWN", "SHUTDOWN"),
                    Arrays.asList(d.state("ms1"), d.state("ms2"), d.state("ms3")));
                c.start();
                assertEquals(Arrays.asList("RUNNING", "RUNNING"), Arrays.asList(d.state("ms2"), d.state("ms3")));
            } finally {
                c.close();
            }
        }
    }

    @Test
    void anAdminServerThatIsDownFailsTheFirstCheck() throws Exception {
        int port;
        // The port was free and the socket is closed again, so nothing listens there and the
        // connection attempt fails.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        OPatchStepAdapter step = failedPrereq("t3://127.0.0.1:" + port, "welcome1", "nmwelcome1");
        assertEquals(OPatchFAStep.SETUP_JMX_CONNECTION, step.getStep());
        assertTrue(step.getErrorMessage().startsWith(
            "OPatch was not able to connect to the Admin Server at \"t3://127.0.0.1:" + port + "\""),
            step.getErrorMessage());
    }

    @Test
    void badCredentialsAreRefusedByTheAdminServerAndByTheNodeManager() throws Exception {
        try (DomainStandIn d = DomainStandIn.start(tmp)) {
            OPatchStepAdapter step = failedPrereq(d.url, "wrong", "nmwelcome1");
            assertEquals(OPatchFAStep.SETUP_JMX_CONNECTION, step.getStep());
            assertTrue(step.getErrorMessage().endsWith("invalid user name or password."), step.getErrorMessage());

            // With the right admin password the JMX step passes, so the chain reaches the node
            // manager check and fails there.
            step = failedPrereq(d.url, "welcome1", "wrong");
            assertEquals(OPatchFAStep.CHECK_SERVER_STATE_FROM_NODE_MANAGER, step.getStep());
            assertTrue(step.getErrorMessage().startsWith(
                "OPatch was not able to get the state of the server \"ms1\" from its Node Manager: "
                + "Access to the domain \"demo_domain\" is denied"), step.getErrorMessage());
            // The refused check leaves ms1 untouched.
            assertEquals("RUNNING", d.state("ms1"));
        }
    }

    @Test
    void aServerThatIsStartingIsNotInAProperState() throws Exception {
        // The override puts ms1 in STARTING, which is neither RUNNING nor SHUTDOWN.
        try (DomainStandIn d = DomainStandIn.start(tmp, "server.ms1.state", "STARTING")) {
            OPatchStepAdapter step = failedPrereq(d.url, "welcome1", "nmwelcome1");
            assertEquals(OPatchFAStep.CHECK_IF_PROPER_STATE_FOR_SERVER, step.getStep());
            assertEquals("The server \"ms1\" is in state \"STARTING\"; it must be RUNNING or SHUTDOWN.",
                step.getErrorMessage());
        }
    }
}
