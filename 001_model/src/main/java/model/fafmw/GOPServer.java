/*
 * Component type that holds one required reference to an IAS_Farm, written as that farm's XML ID.
 */
package model.fafmw;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.BaseSWComponent;

/**
 * A single string is accepted here for the propOrder array.
 */
@XmlType(
    name="GOPServer",
    propOrder="IAS_Farm"
)
public class GOPServer extends BaseSWComponent {
    private IAS_Farm IAS_Farm = null;
    @XmlElement(required = true)
    @XmlIDREF
    public IAS_Farm getIAS_Farm() {
        return this.IAS_Farm;
    }

    public void setIAS_Farm(IAS_Farm farm) {
        this.IAS_Farm = farm;
    }

}
