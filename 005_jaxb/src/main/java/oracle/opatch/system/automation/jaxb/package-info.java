/**
 * Makes the Automation namespace this package's default and requires locally declared elements,
 * such as rcu-reference, to be namespace-qualified.
 */
@XmlSchema(namespace = "http://oracle.com/schema/opatch/Automation", elementFormDefault = XmlNsForm.QUALIFIED)
package oracle.opatch.system.automation.jaxb;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
