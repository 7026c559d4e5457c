/*
 * Checks two ways the SDK reads a patch's automation metadata. The first test copies parts of
 * stubs/demo into the temporary directory and opens an OPatchContext on mw_home/soa_home with an
 * OPatchFATarget on oracle_common. It compares the artifact list taken from patch 4001 before
 * apply with the list taken from the installed patch after apply. The second test passes an inline
 * automation XML to OPatchVersionSpecific and checks the kind and attributes of each element that
 * comes back. The finally block destroys the context so that later tests can open another home.
 */
package oracle.opatch.opatchsdk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import oracle.opatch.OPatchVersionSpecific;
import oracle.opatch.fmwpatchverbs.AutomationElement;
import oracle.opatch.fmwpatchverbs.CommandActionEl;
import oracle.opatch.fmwpatchverbs.DeployActionEl;
import oracle.opatch.fmwpatchverbs.InterviewEl;
import oracle.opatch.fmwpatchverbs.LifecycleActionEl;
import oracle.opatch.fmwpatchverbs.ParserObject;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The artifacts the SDK reads from a patch's automation.xml: the lists before and after the
 * middleware patch 4001 is applied to soa_home of a copy of the demo middleware home, and the
 * elements the automation file gives.
 */
public class MiddlewareArtifactListTest {

    @TempDir
    Path tmp;

    @Test
    void listsTheArtifactsOfThePatchBeforeAndAfterItIsApplied() throws Exception {
        Path demo = Paths.get("stubs", "demo");
        // Files.walk yields a directory before its contents. Directories are only created, and
        // each file is copied to the same relative path under tmp.
        for (String part : new String[] {"oraInst.loc", "oraInventory", "mw_home", "patches/4001"}) {
            try (Stream<Path> files = Files.walk(demo.resolve(part))) {
                for (Path p : (Iterable<Path>) files::iterator) {
                    Path to = tmp.resolve(demo.relativize(p).toString());
                    Files.createDirectories(to.getParent());
                    if (!Files.isDirectory(p)) {
                        Files.copy(p, to);
                    }
                }
            }
        }
        Path soaHome = tmp.resolve("mw_home/soa_home");
        OPatchContext ctx = OPatchContext.getInstance(soaHome.toString(), tmp.resolve("oraInst.loc").toString());
        try {
            OPatchFATarget target = new OPatchFATarget(ctx, tmp.resolve("mw_home/oracle_common").toString());
            OPatchPatch patch = new OPatchPatch(tmp.resolve("patches/4001").toString());

            OPatchFAAutomationAction[] pre = target.getPrePatchArtifactsList(patch);
            assertEquals(1, pre.length);
            OPatchBIPDeployAction bip = (OPatchBIPDeployAction) pre[0];
            assertEquals("demo_report.xdo", bip.getDeployFileName());
            // The full deploy path resolves to bip/reports under soa_home, the home the context
            // was opened on.
            assertEquals(soaHome.resolve("bip/reports/demo_report.xdo").toString(), bip.getCompleteDeployFilePath());

            target.apply(patch);
            // Exactly one installed patch is expected after apply, so the post-patch list is read
            // from that installed entry and not from the patch directory object.
            OPatchPatch[] installed = ctx.getInstalledActivePatches();
            assertEquals(1, installed.length);
            OPatchFAAutomationAction[] post = target.getPostPatchArtifactsList(installed[0]);
            assertEquals(1, post.length);
            assertEquals("demo_report.xdo", ((OPatchBIPDeployAction) post[0]).getDeployFileName());
        } finally {
            // Destroys the shared context even when an assertion fails, so the next getInstance
            // does not get this home.
            OPatchContext.destroyContextReference();
        }
    }

    @Test
    void theAutomationFileGivesEachKindOfElement() throws Exception {
        String xml = "<automation>"
            + "<Interview key=\"BIHome\" question=\"The BI home?\" default=\"/bi\" mask=\"false\" required=\"true\"/>"
            + "<LifecycleAction type=\"Stop\"><dependency name=\"app1\"/><dependency name=\"app2\"/></LifecycleAction>"
            + "<DeployActions>"
            + "<deploy-artifact class=\"SOAComposite\" file-name=\"sca_c.jar\" destination-path=\"%ORACLE_HOME%/soa\" name=\"c\" revision=\"2.0\"/>"
            + "<deploy-artifact class=\"IDM\" file-name=\"users.ldif\" destination-path=\"%ORACLE_HOME%/ldap\"/>"
            + "</DeployActions>"
            + "<CommandAction run-as=\"root\" script=\"%ORACLE_HOME%/bin/fix.sh\"><parameter>-a</parameter></CommandAction>"
            + "</automation>";
        ParserObject po = OPatchVersionSpecific.loadAutomationFileStream(
            new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));

        // The indexes below depend on the parser's order, which differs from the XML order. The
        // lifecycle action comes first, then the two deploy artifacts, then the interview and the
        // command, although the interview is first in the XML.
        AutomationElement[] all = po.getListOfElements();
        assertEquals(5, all.length);
        LifecycleActionEl lc = (LifecycleActionEl) all[0];
        assertEquals("Stop", lc.getLifeCycleActionType());
        // The dependencies keep their XML order, app1 then app2.
        assertEquals("[app1, app2]", lc.getDependencyList().toString());
        DeployActionEl soa = (DeployActionEl) all[1];
        assertTrue(soa.isSOACompDeploy() && !soa.isLDIFDeploy());
        assertEquals("c", soa.getSOADeployCompositeName());
        assertEquals("2.0", soa.getSOADeployRevision());
        assertEquals("%ORACLE_HOME%/soa", soa.getDeployPath());
        DeployActionEl ldif = (DeployActionEl) all[2];
        // The IDM artifact with an .ldif file counts only as an LDIF deploy.
        assertTrue(ldif.isLDIFDeploy() && !ldif.isSOACompDeploy() && !ldif.isBIPDeploy());
        InterviewEl iv = (InterviewEl) all[3];
        assertEquals("BIHome", iv.getKeyValue());
        assertTrue(iv.getRequiredValue());
        assertFalse(iv.getMaskValue());
        CommandActionEl cmd = (CommandActionEl) all[4];
        assertTrue(cmd.isRunAsRoot());
        // The parameter list joined with spaces gives back the single parameter -a.
        assertEquals("-a", String.join(" ", cmd.getListOfParameters()));
    }
}
