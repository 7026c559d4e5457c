package oracle.opatch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import oracle.opatch.opatchutil.UtilEnv;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The option rules, through CmdLineParser.parse as the command line runs it.
 */
public class CommandLineParserTest {

    @TempDir
    File home;

    /**
     * The temp home is appended last as "-oh", so every parse has a home and the caller's
     * arguments keep their positions.
     */
    private OPatchSession parse(String... args) {
        String[] all = new String[args.length + 2];
        System.arraycopy(args, 0, all, 0, args.length);
        all[args.length] = "-oh";
        all[args.length + 1] = home.getPath();
        return CmdLineParser.parse(all);
    }

    @Test
    public void optionNamesMatchIgnoringCase() {
        // an installer home, where -invPtrLoc is taken; it is registered as "invptrloc"
        OPatchEnv.setStandAloneHome(false);
        OPatchSession s = parse("lsinventory", "-invPtrLoc", "/nowhere/oraInst.loc", "-DETAIL");
        assertFalse(OPatchEnv.isSyntaxError(), OPatchEnv.getSyntaxErrorMsg());
        assertSame(OPatchSession.LSINVENTORY, s);
        assertEquals("/nowhere/oraInst.loc", OPatchEnv.getUserSpecifiedInvPtrLoc());
    }

    @Test
    public void multiTokenOptionTakesEverythingUpToItsEndMarker() {
        // -cmd is a run-time option of the util session, handed to OUSession.cmd
        OPatchSession s = parse("util", "runAnyCommand", "-cmd", "ls", "-l", "-cmd_end");
        assertFalse(OPatchEnv.isSyntaxError(), OPatchEnv.getSyntaxErrorMsg());
        assertSame(OPatchSession.UTIL, s);
        assertEquals("ls -l", UtilEnv.getCommand());
    }

    @Test
    public void badIntegerIsASyntaxError() {
        // parse returns null on a bad option value instead of throwing, and the reason is left in
        // OPatchEnv.
        assertNull(parse("apply", "-delay", "soon"));
        assertTrue(OPatchEnv.isSyntaxError());
        assertTrue(OPatchEnv.getSyntaxErrorMsg().contains("'soon' for option '-delay'"), OPatchEnv.getSyntaxErrorMsg());
    }

    @Test
    public void keyValueArgumentBecomesAProperty() {
        // left as an argument, it would be taken for the patch location and rejected
        OPatchSession s = parse("query", "OPatch.TEST_KEY=a=b");
        assertFalse(OPatchEnv.isArgumentError(), OPatchEnv.getArgumentErrorMsg());
        assertSame(OPatchSession.QUERY, s);
        assertEquals("a=b", OPatchEnv.getOPatchProperties().getProperty("OPatch.TEST_KEY"));
    }
}
