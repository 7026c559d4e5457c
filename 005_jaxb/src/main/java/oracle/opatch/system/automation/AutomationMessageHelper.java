package oracle.opatch.system.automation;

import java.net.URL;

import oracle.opatch.system.automation.jaxb.Automation;
import oracle.opatch.system.automation.jaxb.UserMessage;

/**
 * Gives the user messages of one automation, read from the given location.
 */
public class AutomationMessageHelper {

    private final Automation automation;
    private final URL automationURL;

    public AutomationMessageHelper(Automation automation, URL automationURL) {
        this.automation = automation;
        this.automationURL = automationURL;
    }

    /**
     * Returns the text of the user message with this name, or null when the automation has none.
     */
    public String getMessage(String name) {
        // With no automation, every name gives null.
        if (automation == null) {
            return null;
        }
        // The first message with a matching name wins. name must not be null, since equals is
        // called on it.
        for (UserMessage m : automation.getUserMessage()) {
            if (name.equals(m.getName())) {
                return m.getValue();
            }
        }
        return null;
    }
}
