package oracle.opatch.system.automation.jaxb;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Action that stops or starts the targets it acts on; the type names the step.
 * 
 * <p>Java class for lifecycle-action complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="lifecycle-action">
 *   &lt;complexContent>
 *     &lt;extension base="{http://oracle.com/schema/opatch/Automation}action-type">
 *       &lt;sequence>
 *         &lt;element name="dependency" maxOccurs="unbounded" minOccurs="0">
 *           &lt;complexType>
 *             &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *           &lt;/complexType>
 *         &lt;/element>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "lifecycle-action", propOrder = {
    "dependency"
})
@XmlSeeAlso({
    // This tells JAXB about the subclass, so an xsi:type of J2EE-lifecycle-action reads as
    // J2EELifecycleAction and not as this class.
    J2EELifecycleAction.class
})
public class LifecycleAction
    extends ActionType
{

    // There is no @XmlElement, so each dependency element maps by the field name. The list keeps
    // document order.
    protected List<LifecycleAction.Dependency> dependency;

    /**
     * Gets the value of the dependency property.
     * The live list is returned, so changes to it change this object.
     */
    public List<LifecycleAction.Dependency> getDependency() {
        // Created on first access. It is empty when there are no dependencies, never null.
        if (dependency == null) {
            dependency = new ArrayList<LifecycleAction.Dependency>();
        }
        return this.dependency;
    }


    /**
     * <p>Java class for anonymous complex type: the name of a target this one depends on.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Dependency {

        /**
         * The schema requires name, but a dependency without one still reads, with name left null.
         */
        @XmlAttribute(name = "name", required = true)
        protected String name;

        public String getName() {
            return name;
        }

        public void setName(final String value) {
            this.name = value;
        }

    }

}
