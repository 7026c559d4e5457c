/*
 * Builds a middleware home "mw" that holds an Oracle home "oh1" but has no registry.dat, plus a
 * directory "outside" that is not inside it. It then drives the FMW option checks with bit masks
 * and with the two utility entry points. The settings are kept in OPatchEnv, so every test first
 * sets up the WebLogic home, the middleware home and the Oracle home it relies on.
 */
package oracle.opatch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import oracle.opatch.opatchutil.OPatchFmwPointer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The bit mask of OPatchFmwPointer.checkFmwUserOptionsError (1 the application-server home, 2
 * the middleware home and its registry.dat, 4 the Oracle home directly inside the middleware
 * home), and the masks the middleware utilities pass.
 */
public class FmwUserOptionsMaskTest {

    @TempDir
    Path tmp;

    private Path mw;

    @BeforeEach
    void homes() throws Exception {
        mw = Files.createDirectories(tmp.resolve("mw"));
        Files.createDirectories(mw.resolve("oh1"));
        Files.createDirectories(tmp.resolve("outside"));
        // An empty WebLogic home makes the bit-1 check fail. Without registry.dat, mw fails bit 2,
        // and an Oracle home outside mw fails bit 4.
        OPatchEnv.setWlsHome("");
        OPatchEnv.setCmdMiddlewareHome(mw.toString());
        OPatchEnv.setCmdOracleHome(tmp.resolve("outside").toString());
    }

    @Test
    void failedChecksAreCollectedInMaskOrderAndOtherBitsCheckNothing() {
        // Mask 7 is 1|2|4, so all three checks run. They all fail, and a single exception reports
        // all three.
        RuntimeException e = assertThrows(RuntimeException.class, () -> OPatchFmwPointer.checkFmwUserOptionsError(7));
        String m = e.getMessage();
        int wl = m.indexOf("WebLogic Home is not set");
        int mwh = m.indexOf("Fusion Middleware Home '" + mw + "' does not exist or is not valid");
        int oh = m.indexOf("Inconsistent setting for Middleware '" + mw + "' and Oracle Home '" + tmp.resolve("outside") + "'");
        assertTrue(wl >= 0 && wl < mwh && mwh < oh, m);

        assertFalse(OPatchFmwPointer.isFmwUserOptionsError(0));
        // Bit 8 selects no check. Mask 4 alone still reports an error because "outside" does not
        // lie inside mw.
        assertFalse(OPatchFmwPointer.isFmwUserOptionsError(8));
        assertTrue(OPatchFmwPointer.isFmwUserOptionsError(4));
    }

    @Test
    void checksPassForAConsistentMiddlewareHome() throws Exception {
        // Supplying the WebLogic directory, registry.dat and an Oracle home inside mw meets all
        // three conditions. The test passes if no exception is thrown.
        Files.createDirectories(mw.resolve("wlserver"));
        Files.createFile(mw.resolve("registry.dat"));
        OPatchEnv.setWlsHome(mw.resolve("wlserver").toString());
        OPatchEnv.setCmdOracleHome(mw.resolve("oh1").toString());

        OPatchFmwPointer.checkFmwUserOptionsError(7);
    }

    @Test
    void checkApplicableAndCheckInstalledOneOffsCheckTheHomesGiven() {
        RuntimeException e = assertThrows(RuntimeException.class,
            () -> OPatchFmwPointer.checkApplicable(tmp.resolve("outside").toString()));
        assertTrue(e.getMessage().contains("does not exist or is not valid"), e.getMessage());
        assertTrue(e.getMessage().contains("Inconsistent setting"), e.getMessage());

        e = assertThrows(RuntimeException.class,
            () -> OPatchFmwPointer.checkInstalledOneOffs(tmp.resolve("outside").toString()));
        assertTrue(e.getMessage().contains("Inconsistent setting"), e.getMessage());
        // checkInstalledOneOffs reports no WebLogic error even though the WebLogic home is still
        // empty, so the mask it passes leaves out bit 1.
        assertEquals(-1, e.getMessage().indexOf("WebLogic Home"), e.getMessage());
    }
}
