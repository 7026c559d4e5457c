package model.patch;

import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;
import model.common.OracleHome;

/**
 * <p>java class for Plan complex type.
 * 
 *
 */
@XmlType(name = "Plan", propOrder = {
	"RFC_number",
	"status",
	"schedule",
	"deployClass",
	"cretedOn",
	"createdBy",
	"lastUpdatedBy",
	"lastUpdated",
	"properties",
	"plannedPatches",
	"instances",
	"option",
	"analysis",
	"home"
})
public class Plan extends AbstractBaseTarget{
	
	/**A string that represents the RFC number*/
	protected String RFC_number;
	/**The status of the plan*/
	protected String status;
	/**The date-time the patches included in this plan should be deployed on.*/
	protected Date schedule;	
	/**The deployment class of the plan*/
	protected String deployClass;
	/**The date and time when the Plan was created*/
	protected Date cretedOn;
	/**The user who created the Plan*/
	protected String createdBy;
	/**The user who last updated the Plan*/
	protected String lastUpdatedBy;
	/**The last updated date-time for the plan*/
	protected String lastUpdated;
	
	// The property name "RFC_number" in propOrder is derived from this getter, so renaming one
	// means renaming the other.
	@XmlElement(required=false)
	public String getRFC_number() {
		return RFC_number;
	}
	public void setRFC_number(String rFC_number) {
		RFC_number = rFC_number;
	}
	
	@XmlElement(required=false)
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	@XmlElement(required=false)
	public Date getSchedule() {
		return schedule;
	}
	public void setSchedule(Date schedule) {
		this.schedule = schedule;
	}
	
	@XmlElement(required=false)
	public String getDeployClass() {
		return deployClass;
	}
	public void setDeployClass(String deployClass) {
		this.deployClass = deployClass;
	}
	
	// The misspelled name "cretedOn" appears in propOrder and in the XML element name; correcting
	// it in only one place breaks binding and existing documents.
	@XmlElement(required=false)
	public Date getCretedOn() {
		return cretedOn;
	}
	public void setCretedOn(Date cretedOn) {
		this.cretedOn = cretedOn;
	}
	
	@XmlElement(required=false)
	public String getCreatedBy() {
		return createdBy;
	}
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	
	@XmlElement(required=false)
	public String getLastUpdatedBy() {
		return lastUpdatedBy;
	}
	public void setLastUpdatedBy(String lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}
	
	// Kept as a String, unlike the Date fields, so no date format is enforced when reading it
	// back.
	@XmlElement(required=false)
	public String getLastUpdated() {
		return lastUpdated;
	}
	public void setLastUpdated(String lastUpdated) {
		this.lastUpdated = lastUpdated;
	}
	
	
	/**
	 * 
	 * A list of the properties of this patch plan.
	 */
	private List<PlanProperty> properties = null;
	
	// Every collection below holds ID references only; the referenced objects must appear in full
	// elsewhere in the same document.
	@XmlElement
	@XmlIDREF
	public List<PlanProperty> getProperties() {
		return properties;
	}
	
	public void setProperties(List<PlanProperty> properties) {
		this.properties = properties;
	}
	
	/**
	 * The list of Planned Patches
	 */
	private List<PlannedPatch> plannedPatches = null;
	
	@XmlElement
	@XmlIDREF
	public List<PlannedPatch> getPlannedPatches() {
		return plannedPatches;
	}
	
	public void setPlannedPatches(List<PlannedPatch> plannedPatches) {
		this.plannedPatches = plannedPatches;
	}
	
	/**
	 * The list of Execution Instances
	 */
	private List<ExecutionInstance> instances = null;
	
	@XmlElement
	@XmlIDREF
	public List<ExecutionInstance> getInstances() {
		return instances;
	}
	
	public void setInstances(List<ExecutionInstance> instances) {
		this.instances = instances;
	}
	
	/**
	 * The list of Plan deployment options
	 */
	private List<PlanDeploymentOption> option = null;
	
	@XmlElement
	@XmlIDREF
	public List<PlanDeploymentOption> getOption() {
		return option;
	}
	
	public void setOption(List<PlanDeploymentOption> option) {
		this.option = option;
	}
	
	/**
	 * The list of Analysis
	 */
	private List<Analysis> analysis = null;
	
	@XmlElement
	@XmlIDREF
	public List<Analysis> getAnalysis() {
		return analysis;
	}
	
	public void setAnalysis(List<Analysis> analysis) {
		this.analysis = analysis;
	}
	
	/**
	 * The list of Homes
	 */
	private List<OracleHome> home = null;
	
	// Holds OracleHome references of any subtype; each must carry an ID.
	@XmlElement
	@XmlIDREF
	public List<OracleHome> getHome() {
		return home;
	}
	
	public void setHome(List<OracleHome> home) {
		this.home = home;
	}

	
}
