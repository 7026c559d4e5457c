/*
 * Calls OPatchSDK.conflictCheck with one set-1 patch and several set-2 patches, then compares the
 * bits of each returned BitVector with expected positions. The helpers build each patch with a
 * single oracle.rdbms 11.2.0.1.0 component that holds the named files. The second test builds its
 * components explicitly because it needs more than one. The assertions read result[i][j] as set-1
 * patch i against set-2 patch j.
 */
package oracle.opatch;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.BitSet;

import oracle.opatch.opatchext.BitVector;
import oracle.opatch.opatchext.Component;
import oracle.opatch.opatchext.FileInfo;
import oracle.opatch.opatchext.OHComponent;
import oracle.opatch.opatchext.Patch;

import org.junit.jupiter.api.Test;

/**
 * OPatchSDK.conflictCheck on patches described with the opatchext types.
 */
public class SdkConflictCheckTest {

    /**
     * Gives the patch one oracle.rdbms 11.2.0.1.0 component with one FileInfo per path; the third
     * Patch argument is passed as null.
     */
    private static Patch patch(String id, String[] bugs, String... files) {
        FileInfo[] infos = new FileInfo[files.length];
        for (int i = 0; i < files.length; i++) {
            infos[i] = new FileInfo(files[i]);
        }
        return new Patch(id, bugs, null, new Component[] {new Component("oracle.rdbms", "11.2.0.1.0", infos)});
    }

    /**
     * Turns bit indexes into a BitSet so each expected result reads as a list of positions;
     * bits(4, 9) sets only positions 4 and 9.
     */
    private static BitSet bits(int... set) {
        BitSet b = new BitSet();
        for (int i : set) {
            b.set(i);
        }
        return b;
    }

    @Test
    void givesTheBitsOfASharedFileABugSupersetAndNoConflict() {
        Patch patch = patch("101", new String[] {"1", "2"}, "lib/libserver.a/kpo.o", "bin/oracle");
        Patch sharesAFile = patch("102", new String[] {"3"}, "lib/libserver.a/kpo.o");
        Patch fixesFewerBugs = patch("103", new String[] {"1"}, "lib/other.o");
        Patch unrelated = patch("104", new String[] {"4"}, "lib/other.o");
        // The home holds oracle.rdbms 11.2.0.1.0, the only component that patch() puts in a patch,
        // which is why every result here carries bits 4 and 9.
        OHComponent[] home = {new OHComponent("oracle.rdbms", "11.2.0.1.0", true)};

        BitVector[][] result = OPatchSDK.conflictCheck(new Patch[] {patch},
                                                       new Patch[] {sharesAFile, fixesFewerBugs, unrelated}, home);

        // 1 and 6: conflict both ways; 4 and 9: both patches apply to the home
        assertEquals(bits(1, 4, 6, 9), result[0][0].getBitVector());
        // 2: the first is a bug superset of the second, 8: the second a bug subset of the first
        assertEquals(bits(2, 4, 8, 9), result[0][1].getBitVector());
        // Patch 104 shares no bug and no file with 101, so only the two applies-to-home bits
        // remain.
        assertEquals(bits(4, 9), result[0][2].getBitVector());
    }

    @Test
    void comparesEverySet2PatchWithAllComponentsTheSet1PatchSharesWithIt() {
        Component rdbms = new Component("oracle.rdbms", "11.2.0.1.0", new FileInfo[] {new FileInfo("bin/oracle")});
        Component network = new Component("oracle.network", "11.2.0.1.0", new FileInfo[] {new FileInfo("lib/libnet.a")});
        Patch patch = new Patch("101", new String[] {"1"}, null, new Component[] {rdbms, network});
        Patch otherNetworkFile = new Patch("102", new String[] {"2"}, null, new Component[] {
            new Component("oracle.network", "11.2.0.1.0", new FileInfo[] {new FileInfo("lib/libnet2.a")})});
        Patch sharesARdbmsFile = patch("103", new String[] {"3"}, "bin/oracle");
        // oracle.network is listed with false, unlike oracle.rdbms; 102 carries only that
        // component, and its expected result below keeps bit 9 but loses bit 4.
        OHComponent[] home = {new OHComponent("oracle.rdbms", "11.2.0.1.0", true),
                              new OHComponent("oracle.network", "11.2.0.1.0", false)};

        BitVector[][] result = OPatchSDK.conflictCheck(new Patch[] {patch},
                                                       new Patch[] {otherNetworkFile, sharesARdbmsFile}, home);

        // 102 lacks the required home component, and only 103 shares a file with 101
        assertEquals(bits(9), result[0][0].getBitVector());
        // 103 shares bin/oracle with the rdbms component of 101, so it gets the same 1, 4, 6, 9
        // pattern as the shared-file case of the first test.
        assertEquals(bits(1, 4, 6, 9), result[0][1].getBitVector());
    }
}
