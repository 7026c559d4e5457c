package oracle.opatch;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Starts the command line as a user would and checks the version command.
 */
public class OPatchVersionTest {

    @Test
    public void versionPrintsTheShippedVersion() throws Exception {
        ProgramRun r = ProgramRun.opatch("version");
        // The whole output, once trimmed, must be exactly this one line.
        assertEquals("OPatch Version: 11.2.0.1.5", r.output.trim());
        assertEquals(0, r.exitCode);
    }
}
