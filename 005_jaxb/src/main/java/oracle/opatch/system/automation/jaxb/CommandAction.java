package oracle.opatch.system.automation.jaxb;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Action that runs shell commands.
 * 
 * <p>Java class for command-action complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="command-action">
 *   &lt;complexContent>
 *     &lt;extension base="{http://oracle.com/schema/opatch/Automation}action-type">
 *       &lt;sequence>
 *         &lt;element ref="{http://oracle.com/schema/opatch/Automation}command" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "command-action", propOrder = {
    "command"
})
public class CommandAction
    extends ActionType
{

    // Each command element becomes one Command. There can be zero or more, in document order.
    @XmlElement(name = "command")
    protected List<Command> command;

    /**
     * Gets the value of the command property.
     * The live list is returned, so changes to it change this object.
     */
    public List<Command> getCommand() {
        // Created on first access, so the getter never returns null. There is no setter; callers
        // fill the list through this getter.
        if (command == null) {
            command = new ArrayList<Command>();
        }
        return this.command;
    }

}
