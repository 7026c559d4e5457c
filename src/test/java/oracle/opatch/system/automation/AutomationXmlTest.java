/*
 * Reads two automation XML resources, one for apply and one for rollback, into the JAXB bindings
 * through AutomationHelper with validation on. It checks that the operation, strategy, phases and
 * each action kind come back with their values. Two further tests alter a resource's text, adding
 * an unknown element or dropping the required operation attribute, and expect an
 * AutomationXMLValidationException whose message names the offending part.
 */
package oracle.opatch.system.automation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.xml.bind.JAXBElement;

import oracle.opatch.system.automation.jaxb.ActionType;
import oracle.opatch.system.automation.jaxb.ApplySqlAction;
import oracle.opatch.system.automation.jaxb.Automation;
import oracle.opatch.system.automation.jaxb.CommandAction;
import oracle.opatch.system.automation.jaxb.J2EELifecycleAction;
import oracle.opatch.system.automation.jaxb.LifecycleAction;
import oracle.opatch.system.automation.jaxb.ManualAction;
import oracle.opatch.system.automation.jaxb.OpatchAction;
import oracle.opatch.system.automation.jaxb.Operation;
import oracle.opatch.system.automation.jaxb.PhaseType;
import oracle.opatch.system.automation.jaxb.SqlCommand;
import oracle.opatch.system.automation.jaxb.SqlCommandType;
import oracle.opatch.system.automation.jaxb.Strategy;

import org.junit.jupiter.api.Test;

/**
 * Reading automation XML documents into the bindings, with validation on.
 */
public class AutomationXmlTest {

    /**
     * The stream is closed in finally whether readAutomation returns or throws, so the
     * validation-failure tests do not leave it open. Every read passes true for the second
     * argument.
     */
    private static Automation read(InputStream in) throws Exception {
        try {
            return AutomationHelper.getInstance().readAutomation(in, true);
        } finally {
            in.close();
        }
    }

    /**
     * getResourceAsStream resolves the name relative to this class's package and returns null for
     * a missing resource, so a misnamed file fails here with a NullPointerException.
     */
    private static String text(String resource) throws Exception {
        InputStream in = AutomationXmlTest.class.getResourceAsStream(resource);
        try {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    private static InputStream stream(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * phase and index are zero-based. Each action is wrapped in a JAXBElement whose value is the
     * typed action, so callers cast it to the subclass they expect.
     */
    private static ActionType action(Automation auto, int phase, int index) {
        List<JAXBElement<? extends ActionType>> actions = auto.getPatchingPhase().get(phase).getAction();
        return actions.get(index).getValue();
    }

    @Test
    public void applyAndRollbackAreReadWithEveryActionKind() throws Exception {
        Automation apply = read(AutomationXmlTest.class.getResourceAsStream("apply-automation.xml"));
        assertEquals(Operation.APPLY, apply.getOperation());
        assertEquals(Strategy.MANUAL, apply.getStrategy());
        assertEquals(PhaseType.PREREQUISITE, apply.getPatchingPhase().get(0).getPhaseType());
        // The prerequisite phase's first action is an OPatch check whose first parameter names the
        // conflict check and whose stripe targets rac homes.
        OpatchAction prereq = (OpatchAction) action(apply, 0, 0);
        assertEquals("CheckConflictAgainstOHWithDetail", prereq.getParameter().get(0).getValue());
        assertEquals("rac", prereq.getStripe().getHomeType());
        assertEquals("Check for conflicts", prereq.getReadme().getText());
        // The second phase (index 1) holds a command action run as root, then at index 1 an
        // apply-SQL action whose first SQL command is a script in the Oracle home with ORA-00600
        // as its fatal error.
        CommandAction script = (CommandAction) action(apply, 1, 0);
        assertEquals("prepatch.sh", script.getCommand().get(0).getSource().getValue());
        assertEquals("root", script.getRunAs());
        SqlCommand sql = ((ApplySqlAction) action(apply, 1, 1)).getSqlCommand().get(0);
        assertEquals(SqlCommandType.SCRIPT_IN_ORACLE_HOME, sql.getType());
        assertEquals("ORA-00600", sql.getErrorHandling().getFatalError().getValue());
        // The "welcome" message resolves from the automation document itself, with null as the
        // second constructor argument.
        assertEquals("Apply the bundle", new AutomationMessageHelper(apply, null).getMessage("welcome"));

        Automation rollback = read(AutomationXmlTest.class.getResourceAsStream("rollback-automation.xml"));
        assertEquals(Operation.ROLLBACK, rollback.getOperation());
        assertEquals(Strategy.DCLI, rollback.getStrategy());
        // The rollback phase holds, in order, a lifecycle action depending on crs, an OPatch
        // rollback, a J2EE lifecycle action and a manual action. The last two are checked only by
        // their type.
        assertEquals("crs", ((LifecycleAction) action(rollback, 0, 0)).getDependency().get(0).getName());
        assertEquals("OPatchRollback", ((OpatchAction) action(rollback, 0, 1)).getType());
        assertTrue(action(rollback, 0, 2) instanceof J2EELifecycleAction);
        assertTrue(action(rollback, 0, 3) instanceof ManualAction);
    }

    @Test
    public void unknownElementIsAValidationError() throws Exception {
        // <bogus/> is inserted right after the stripe element; the schema has no such element, and
        // the message must name it.
        String doc = text("apply-automation.xml").replace("<stripe home-type=\"rac\"/>", "<stripe home-type=\"rac\"/><bogus/>");
        AutomationXMLValidationException e = assertThrows(AutomationXMLValidationException.class, () -> read(stream(doc)));
        assertTrue(e.getMessage().contains("bogus"), e.getMessage());
    }

    @Test
    public void missingRequiredAttributeIsAValidationError() throws Exception {
        // Removing the attribute together with its leading space keeps the document well-formed,
        // so the failure comes from validation and not from parsing.
        String doc = text("rollback-automation.xml").replace(" operation=\"rollback\"", "");
        AutomationXMLValidationException e = assertThrows(AutomationXMLValidationException.class, () -> read(stream(doc)));
        assertTrue(e.getMessage().contains("operation"), e.getMessage());
    }
}
