package oracle.opatch;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * Starts the command line as a user would and checks the version command.
 */
public class OPatchVersionTest {

    static String[] run(String... args) throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        String[] cmd = new String[args.length + 4];
        cmd[0] = java;
        cmd[1] = "-cp";
        cmd[2] = System.getProperty("java.class.path");
        cmd[3] = "oracle.opatch.OPatch";
        System.arraycopy(args, 0, cmd, 4, args.length);
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new String[] { String.valueOf(p.waitFor()), out };
    }

    @Test
    public void versionPrintsTheShippedVersion() throws Exception {
        String[] r = run("version");
        assertEquals("OPatch Version: 11.2.0.1.5", r[1].trim());
        assertEquals("0", r[0]);
    }
}
