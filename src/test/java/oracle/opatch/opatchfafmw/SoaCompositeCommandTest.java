/*
 * Runs the util verbs that list, stop and start SOA composites through ProgramRun against the
 * DomainStandIn. Each result is checked in two places: in the command output and in the
 * composite's properties file under appserver/soa-store. The util helper adds the same home and
 * silent property-file options to every call. The state helper reads the on/off value of one
 * revision straight from that file, so the assertions do not depend only on what the command
 * prints.
 */
package oracle.opatch.opatchfafmw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import oracle.opatch.ProgramRun;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * "opatch util listComposites|stopComposite|startComposite" on the demo homes, answered with
 * -silent -property_file, against the SOA server of the application-server stand-in, which holds
 * revision 1.0 of the composite DemoOrders.
 */
public class SoaCompositeCommandTest {

    @TempDir
    Path tmp;

    private ProgramRun util(String... args) throws Exception {
        List<String> all = new ArrayList<String>();
        all.add("util");
        all.addAll(Arrays.asList(args));
        all.addAll(Arrays.asList("-oh", tmp.resolve("oui_home").toString(),
            "-invPtrLoc", tmp.resolve("oraInst.loc").toString(), "-mw_home", tmp.resolve("mw_home").toString(),
            "-silent", "-property_file", tmp.resolve("appserver/fmw.properties").toString()));
        return ProgramRun.run(null, new String[0], "oracle.opatch.OPatch", all.toArray(new String[0]));
    }

    /**
     * Reloads composite.properties on every call, so it sees the latest write, and returns the key
     * "<revision>.state"; for revision "1.0" it reads "1.0.state". It returns null when the
     * revision has no entry.
     */
    private String state(String revision) throws Exception {
        Properties p = new Properties();
        try (InputStream in = Files.newInputStream(tmp.resolve("appserver/soa-store/default/DemoOrders/composite.properties"))) {
            p.load(in);
        }
        return p.getProperty(revision + ".state");
    }

    @Test
    void listsStopsAndStartsAComposite() throws Exception {
        try (DomainStandIn d = DomainStandIn.start(tmp)) {
            d.copyDemo(tmp);
            ProgramRun r = util("listComposites");
            assertEquals(0, r.exitCode, r.output);
            // The listing gives the partition, mode, state and default flag of the one deployed
            // revision, 1.0.
            assertTrue(r.output.contains("DemoOrders[1.0] partition=default, mode=active, state=on, isDefault=true"), r.output);

            r = util("stopComposite", "-name", "DemoOrders", "-revision", "1.0");
            assertEquals(0, r.exitCode, r.output);
            assertTrue(r.output.contains("OPatch command 'stopComposite' done."), r.output);
            // The file, not only the output, must show the revision turned off.
            assertEquals("off", state("1.0"));

            r = util("startComposite", "-name", "DemoOrders", "-revision", "1.0");
            assertEquals(0, r.exitCode, r.output);
            assertEquals("on", state("1.0"));
        }
    }

    @Test
    void aCompositeThatIsNotDeployedIsReported() throws Exception {
        try (DomainStandIn d = DomainStandIn.start(tmp)) {
            d.copyDemo(tmp);
            // Revision 9.9 was never deployed, so the run must fail before it changes anything;
            // the last check shows revision 1.0 is still on.
            ProgramRun r = util("stopComposite", "-name", "DemoOrders", "-revision", "9.9");
            assertNotEquals(0, r.exitCode, r.output);
            assertTrue(r.output.contains("The composite \"DemoOrders\" with revision \"9.9\" is not deployed."
                + " Current Operation cannot be performed."), r.output);
            assertEquals("on", state("1.0"));
        }
    }
}
