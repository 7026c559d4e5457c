/*
 * Exercises the system model in three ways. It runs the model.util.ModelUtilities main class as a
 * separate program and checks both report banners. It builds a two-node cluster graph, writes it
 * to a snapshot file, reads it back and writes it again. It also checks the outbound association
 * map of an OracleHome. The round trip relies on the file keeping entity order and object
 * identity, so references between read entities must resolve to the same read instance and not to
 * separate copies.
 */
package model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import model.common.Host;
import model.common.OUIComponent;
import model.common.OracleHome;
import model.db_crs.CRSCluster;
import model.db_crs.RACDBInstance;
import model.db_crs.RACDatabase;

import oracle.opatch.ProgramRun;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The system model as a library: its sample program, the snapshot file and the association map.
 */
public class SystemModelTest {

    /**
     * JUnit gives each test a fresh temporary directory, so the snapshot files of one test never
     * meet those of another.
     */
    @TempDir
    Path dir;

    @Test
    public void modelUtilitiesPrintsItsReports() throws Exception {
        // No working directory and no extra JVM options are passed. The exit code is asserted
        // first, with the output as the failure message, so a crash shows what the program
        // printed.
        ProgramRun r = ProgramRun.run(null, new String[0], "model.util.ModelUtilities");
        assertEquals(0, r.exitCode, r.output);
        assertTrue(r.output.contains("**************   DB-CRS SysInstance ***************"), r.output);
        assertTrue(r.output.contains("**************   FA-FMW SysInstance ***************"), r.output);
    }

    @Test
    public void twoNodeClusterIsWrittenAndReadBackEqual() throws Exception {
        // Entities go in a fixed order: cluster, database, then host, home and instance for each
        // node. The read-back check compares ids index by index, so the file must keep this order.
        List<BaseClass> entities = new ArrayList<BaseClass>();
        CRSCluster cluster = new CRSCluster();
        cluster.setName("democluster");
        cluster.setVersion("11.2.0.3.0");
        RACDatabase db = new RACDatabase();
        db.setName("orcl");
        // Only the database gets an explicit id, and the read-back check finds it again by that
        // id.
        db.setId("ID_orcl");
        entities.add(cluster);
        entities.add(db);
        List<Host> hosts = new ArrayList<Host>();
        List<RACDBInstance> instances = new ArrayList<RACDBInstance>();
        // Each node adds its own host, home and instance, so with two nodes the list ends with 2 +
        // 2 * 3 = 8 entities.
        for (String node : new String[] {"node1", "node2"}) {
            Host host = new Host();
            host.setName(node);
            host.setHostName(node);
            OracleHome home = new OracleHome();
            home.setPath("/u01/db");
            home.setOwner("oracle");
            home.setHosts(new ArrayList<Host>(Arrays.asList(host)));
            RACDBInstance instance = new RACDBInstance();
            instance.setName("orcl_" + node);
            instance.setHost(host);
            instance.setRuns_from(home);
            instance.setDbRAC(db);
            hosts.add(host);
            instances.add(instance);
            entities.addAll(Arrays.asList(host, home, instance));
        }
        // Cross references are set after the loop, once every host and instance exists, so the
        // cluster and database point at the same objects the entity list holds.
        cluster.setNodes(hosts);
        cluster.setDbRAC(new ArrayList<RACDatabase>(Arrays.asList(db)));
        db.setDbInstances(instances);

        File first = dir.resolve("first.xml").toFile();
        new SystemInstance(entities).writeFile(first);
        SystemInstance read = SystemInstance.readFile(first);

        // Same count first, then ids position by position, so a dropped, duplicated or reordered
        // entity fails here.
        assertEquals(entities.size(), read.getEntities().size());
        for (int i = 0; i < entities.size(); i++) {
            assertEquals(entities.get(i).getId(), read.getEntities().get(i).getId());
        }
        assertEquals("ID_orcl", read.getTargetsOfType(RACDatabase.class).get(0).getId());
        RACDatabase readDb = read.getTargetsOfType(RACDatabase.class).get(0);
        CRSCluster readCluster = read.getTargetsOfType(CRSCluster.class).get(0);
        // assertSame rather than assertEquals. Reading must rebuild each reference to the one read
        // instance, so the cluster's database, the second instance's database and the cluster's
        // second node must each be identical objects.
        assertSame(readDb, readCluster.getDbRAC().get(0));
        assertSame(readDb, readDb.getDbInstances().get(1).getDbRAC());
        assertSame(readCluster.getNodes().get(1), readDb.getDbInstances().get(1).getHost());
        // written again, the instance read back gives the same file
        File second = dir.resolve("second.xml").toFile();
        read.writeFile(second);
        // Comparing the whole text means a field lost or reordered by the read shows up even when
        // every id matches.
        assertEquals(Files.readString(first.toPath()), Files.readString(second.toPath()));
    }

    @Test
    public void outboundAssociationsAreKeyedByTypeAndTargetId() {
        Host host = new Host();
        host.setId("h1");
        OUIComponent comp = new OUIComponent();
        comp.setId("c1");
        OracleHome original = new OracleHome();
        original.setId("o1");
        OracleHome home = new OracleHome();
        // Ids are set only on the targets, because each map key joins the association type and the
        // target's id, e.g. HOSTED_BY with h1 gives HOSTED_BY-h1.
        home.setHosts(new ArrayList<Host>(Arrays.asList(host)));
        home.setTopLevelOUI(new ArrayList<OUIComponent>(Arrays.asList(comp)));
        home.setOriginalOracleHome(original);

        // annotated fields give their type, the others DEPENDS_ON; attributes are no associations
        assertEquals(new HashSet<String>(Arrays.asList("HOSTED_BY-h1", "DEPENDS_ON-c1", "DEPENDS_ON-o1")),
                     home.getOutboundAssociations().keySet());
        // The map values are the target objects themselves, so looking up a key returns the very
        // component that was set.
        assertSame(comp, home.getOutboundAssociations().get("DEPENDS_ON-c1"));
    }
}
