/**
 * Sets the default XML namespace for this package's JAXB-bound types and makes their elements
 * namespace-qualified.
 */
@XmlSchema(namespace = "http://oracle.com/schema/opatch/Automation", elementFormDefault = XmlNsForm.QUALIFIED)
package oracle.opatch.oplan.exec.api;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
