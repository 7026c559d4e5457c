/*
 * Describes one remedy: an optional message, a three-state isTaken flag and an ID reference to the
 * PlannedPatch it would apply. Analysis objects list Remedy entries by ID.
 */
package model.patch;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;

@XmlType(name = "Remedy", propOrder = {
	"message",
	"isTaken",
	"patch"
})

/**
 * Remedy
 * 
 *
 */
public class Remedy extends AbstractBaseTarget{
	protected String message;
	// Boxed Boolean, so besides true and false it can be null, and the element is then left out of
	// the XML.
	protected Boolean isTaken;
	
	@XmlElement(required=false)
	public String getMessage() {
		return message;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	@XmlElement(required=false)
	public Boolean getIsTaken() {
		return isTaken;
	}
	
	public void setIsTaken(Boolean isTaken) {
		this.isTaken = isTaken;
	}
	
	/**
	 * One of the patches that will be applied as a remedy
	 */
	private PlannedPatch patch = null;
	
	@XmlElement
	@XmlIDREF
	public PlannedPatch getPatch() {
		return patch;
	}
	
	public void setPatch(PlannedPatch patch) {
		this.patch = patch;
	}

	
	
}
