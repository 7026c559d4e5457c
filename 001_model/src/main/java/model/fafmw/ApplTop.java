/*
 * OracleHome subtype that reports a fixed target type ID and references one or more
 * FusionProductFamily objects by ID.
 */
package model.fafmw;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.OracleHome;

@XmlType(
    name="ApplTop",
    propOrder={
    	"targetTypeId", "endProductFamily"
    }
)
public class ApplTop extends OracleHome {
	// Static, so every ApplTop shares one value. There is no setter here, so getTargetTypeId
	// returns the same string for all instances.
	protected static String targetTypeId = "ApplTop";
	@Override
	@XmlElement(required = false, defaultValue="ApplTop")
	public String getTargetTypeId() {
		return targetTypeId;
	}
	
    private List<FusionProductFamily> endProductFamily = null;
    @XmlElement(required = true)
    @XmlIDREF
    public List<FusionProductFamily> getEndProductFamily() {
        return this.endProductFamily;
    }

    public void setEndProductFamily(List<FusionProductFamily> endProductFamily) {
        this.endProductFamily = endProductFamily;
    }

}
