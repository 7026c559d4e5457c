/*
 * Builds small SystemInstance graphs from hosts and Oracle homes and checks two things: what
 * ConfigDiff reports when a source instance is compared with a destination, and which properties
 * Validator flags when an instance is checked against the patching filter. The static helpers
 * host, home and si assemble the entities, and diff creates the comparison and runs it before any
 * result is read. Each test builds fresh objects, so no state passes between tests.
 */
package oracle.osysmodel.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import model.SystemInstance;
import model.common.Host;
import model.common.OracleHome;
import oracle.opatch.oplan.SIValidationFilterForPatching;
import oracle.osysmodel.utils.configdiff.ConfigDiff;
import oracle.osysmodel.utils.validator.Validator;

/**
 * The rules that decide whether two configurations are the same, and whether one is complete
 * enough for patching.
 */
public class ConfigCompareRulesTest {

    /**
     * Sets name and hostName to the same value, so changing the name argument changes both at
     * once.
     */
    static Host host(String name, String ip, String os) {
        Host h = new Host();
        h.setName(name);
        h.setHostName(name);
        h.setIp(ip);
        h.setOS(os);
        return h;
    }

    static OracleHome home(String path) {
        OracleHome oh = new OracleHome();
        // Every home made here gets the name "gi", so two such homes differ only in path unless a
        // test sets more.
        oh.setName("gi");
        oh.setPath(path);
        return oh;
    }

    static SystemInstance si(Object... entities) {
        SystemInstance si = new SystemInstance();
        for (Object e : entities) {
            // Each argument is cast to model.BaseClass, so passing any other kind of object fails
            // here with a ClassCastException.
            si.getEntities().add((model.BaseClass) e);
        }
        return si;
    }

    static ConfigDiff diff(SystemInstance a, SystemInstance b) throws Exception {
        ConfigDiff d = ConfigDiff.getInstance(a, b, null);
        // The comparison runs here, so every test reads isDifferent and the result lists only
        // after the diff is done.
        d.diff();
        return d;
    }

    @Test
    public void hostsMatchOnTheirEqualsAttributeAndName() throws Exception {
        // Only ip and (EqualsIncludesName) the name count for a Host; the OS does not.
        assertFalse(diff(si(host("n1", "10.0.0.1", "linux")), si(host("n1", "10.0.0.1", "solaris"))).isDifferent());
        assertTrue(diff(si(host("n1", "10.0.0.1", "linux")), si(host("n2", "10.0.0.1", "linux"))).isDifferent());
        assertTrue(diff(si(host("n1", "10.0.0.1", "linux")), si(host("n1", "10.0.0.2", "linux"))).isDifferent());
    }

    @Test
    public void otherEntitiesMatchOnAllAttributesButTheId() throws Exception {
        OracleHome a = home("/u01/gi");
        OracleHome b = home("/u01/gi");
        // The ids differ, yet the assertion below expects no difference, so the id is left out of
        // the match.
        a.setId("ID_1");
        b.setId("ID_2");
        assertFalse(diff(si(a), si(b)).isDifferent());

        ConfigDiff d = diff(si(home("/u01/gi")), si(home("/u01/gi2")));
        assertTrue(d.isDifferent());
        // With only the path changed, the source home is reported unmatched on one side and the
        // destination home, path "/u01/gi2", on the other.
        assertEquals(1, d.getSourceEntitiesNotFoundInDestination().size());
        assertEquals("/u01/gi2", ((OracleHome) d.getDestinationEntitiesNotFoundInSource().get(0)).getPath());
    }

    @Test
    public void entitiesAreMatchedOneToOne() throws Exception {
        // Two identical homes against one: only one pair enters the equals map and the spare
        // source home stays unmatched, so a destination entity is not matched twice.
        ConfigDiff d = diff(si(home("/u01/gi"), home("/u01/gi")), si(home("/u01/gi")));
        assertTrue(d.isDifferent());
        assertEquals(1, d.getEqualsMap().size());
        assertEquals(1, d.getSourceEntitiesNotFoundInDestination().size());
    }

    @Test
    public void validatorReportsThePropertiesThatAreNullOrEmpty() throws Exception {
        OracleHome oh = home("/u01/gi");
        oh.setHomeName("gi");
        oh.setHomeType("crs");
        // An empty string is expected to fail just as a null would, as the getOwner assertion
        // shows.
        oh.setOwner("");                                // empty
        oh.setHosts(new ArrayList<>());                 // empty list; central inventory left null
        // This host has a null ip and OS, yet the failed map is expected to hold one entry only,
        // so under the patching filter it raises no failure.
        Host complete = host("n1", null, null);

        Validator v = new Validator(si(oh, complete));
        assertFalse(v.validate(SIValidationFilterForPatching.getObjectsToValidate()));
        assertEquals(1, v.getFailedResultMap().size());
        List<String> failed = new ArrayList<>();
        // Failures are grouped by entity; each one is read through getName, which gives the name
        // of the getter that failed.
        v.getFailedResultMap().get(oh).forEach(m -> failed.add(m.getName()));
        assertTrue(failed.contains("getOwner"), failed.toString());
        assertTrue(failed.contains("getHosts"), failed.toString());
        assertTrue(failed.contains("getCentralInvPtr"), failed.toString());
        // The path was set, so getPath is expected to pass.
        assertFalse(failed.contains("getPath"), failed.toString());
    }
}
