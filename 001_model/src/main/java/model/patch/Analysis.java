/*
 * Records the outcome of one prerequisite check: its name, type, status and error message as
 * optional strings, plus ID references to the target it concerns and to the Remedy entries
 * proposed for it. Because Analysis is itself an AbstractBaseTarget, other objects can reference
 * it by ID, as Plan does through its analysis list.
 */
package model.patch;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;

/**
 *Analysis referencing a target object directly
 * 
 *
 */
@XmlType(name = "Analysis", propOrder = {
	"prereqName",
	"preReqType",
	"status",
	"errorMessage",
	"baseTarget",
	"remedy"
})
public class Analysis extends AbstractBaseTarget{
	
	protected String prereqName;
	protected String preReqType;
	// Free-form text, with no set of allowed values enforced here.
	protected String status;
	protected String errorMessage;
	
	

	@XmlElement(required=false)
	public String getPrereqName() {
		return prereqName;
	}

	public void setPrereqName(String prereqName) {
		this.prereqName = prereqName;
	}

	@XmlElement(required=false)
	public String getPreReqType() {
		return preReqType;
	}
	public void setPreReqType(String preReqType) {
		this.preReqType = preReqType;
	}

	@XmlElement(required=false)
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}

	@XmlElement(required=false)
	public String getErrorMessage() {
		return errorMessage;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * The target that this analysis belongs to
	 */
	private AbstractBaseTarget baseTarget = null;
	
	@XmlElement
	@XmlIDREF
	public AbstractBaseTarget getBaseTarget() {
		return baseTarget;
	}
	
	public void setBaseTarget(AbstractBaseTarget baseTarget) {
		this.baseTarget = baseTarget;
	}
	
	/**
	 * The list of Remediations that are listed as the remedy for this Analysis
	 */
	private List<Remedy> remedy = null;

	// Null until set. The setter keeps the caller's list, and each Remedy in it is written as its
	// ID.
	@XmlElement
	@XmlIDREF
	public List<Remedy> getRemedy() {
		return remedy;
	}
	
	public void setRemedy(List<Remedy> remedy) {
		this.remedy = remedy;
	}
	
}
