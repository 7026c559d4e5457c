/*
 * Reads an automation XML stream into an Automation binding through one shared helper and one JAXB
 * context built from ObjectFactory, both created lazily on first use. readAutomation unmarshals,
 * unwraps a JAXBElement root, checks that the result is an Automation, and with validation on also
 * requires its three mandatory attributes.
 */
package oracle.opatch.system.automation;

import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidationEvent;
import javax.xml.bind.ValidationEventHandler;

import oracle.opatch.system.automation.jaxb.Automation;
import oracle.opatch.system.automation.jaxb.ObjectFactory;

/**
 * Reads automation XML documents into their bindings.
 */
public class AutomationHelper {

    /**
     * Created on the first getInstance call; the synchronized method keeps concurrent first
     * callers from building two helpers.
     */
    private static AutomationHelper instance = null;

    /**
     * Built once by getContext and reused for every read; each read still creates its own
     * Unmarshaller.
     */
    private JAXBContext context = null;

    public static synchronized AutomationHelper getInstance() {
        if (instance == null) {
            instance = new AutomationHelper();
        }
        return instance;
    }

    private synchronized JAXBContext getContext() throws JAXBException {
        if (context == null) {
            context = JAXBContext.newInstance(ObjectFactory.class);
        }
        return context;
    }

    /**
     * Reads one automation document from the stream. With validate set, any problem the reader
     * reports (an unknown element or attribute value, for instance) stops the read, and the
     * required attributes deployment-type, operation and strategy must be present.
     */
    public Automation readAutomation(InputStream stream, boolean validate) throws AutomationXMLValidationException {
        Object result;
        try {
            Unmarshaller unmarshaller = getContext().createUnmarshaller();
            if (validate) {
                // Returning false for every event makes unmarshal stop at the first reported
                // problem and throw; without validation, the unmarshaller's default event handling
                // applies.
                unmarshaller.setEventHandler(new ValidationEventHandler() {
                    public boolean handleEvent(ValidationEvent event) {
                        return false;
                    }
                });
            }
            result = unmarshaller.unmarshal(stream);
        } catch (JAXBException e) {
            // A JAXBException can carry a null message and keep the detail in its linked
            // exception, so that message is used instead.
            String message = e.getMessage();
            if (message == null && e.getLinkedException() != null) {
                message = e.getLinkedException().getMessage();
            }
            throw new AutomationXMLValidationException(message, e);
        }
        // A root returned wrapped in a JAXBElement is unwrapped so the type check sees the
        // Automation itself.
        if (result instanceof JAXBElement) {
            result = ((JAXBElement) result).getValue();
        }
        if (!(result instanceof Automation)) {
            throw new AutomationXMLValidationException("The document is not an automation.");
        }
        Automation automation = (Automation) result;
        // A missing required attribute leaves its field null, so these checks enforce what the
        // schema marks as required.
        if (validate) {
            if (automation.getDeploymentType() == null) {
                throw new AutomationXMLValidationException("Missing or invalid attribute deployment-type.");
            }
            if (automation.getOperation() == null) {
                throw new AutomationXMLValidationException("Missing or invalid attribute operation.");
            }
            if (automation.getStrategy() == null) {
                throw new AutomationXMLValidationException("Missing or invalid attribute strategy.");
            }
        }
        return automation;
    }
}
