package model.patch;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;
import model.common.Patch;

/**
 * The details of a patch instance when added to the patch plan.
 * 
 * 
 */

@XmlType(name = "PlannedPatch", propOrder = {
	"patch",
	"targets"	
	
})
public class PlannedPatch extends AbstractBaseTarget{

	/**The patch for which the details are listed.*/
	private Patch patch = null;

	// Required element, written as an ID reference to a patch defined elsewhere.
	@XmlElement(required = true)
	@XmlIDREF
	public Patch getPatch() {
		return patch;
	}

	public void setPatch(Patch patch) {
		this.patch = patch;
	}
	
	/**
	 * The targets to which this patch will be applied. 
	 */
	private List<AbstractBaseTarget> targets = null; //targets to which this patch will be applied
	
	
	// Targets of any AbstractBaseTarget subtype, each written as an ID reference; a null list
	// writes nothing.
	@XmlElement
	@XmlIDREF
	public List<AbstractBaseTarget> getTargets() {
		return targets;
	}

	public void setTargets(List<AbstractBaseTarget> targets) {
		this.targets = targets;
	}

	
	
}
