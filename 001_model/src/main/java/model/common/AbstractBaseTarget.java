package model.common;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import model.BaseClass;

/**
 * AbstractBaseTarget holds the properties every target of the model carries. Subclasses may
 * override a getter/setter pair to keep the value in their own field.
 * The name is kept in BaseClass.name, which name() and toString() read.
 */
@XmlType(name = "AbstractBaseTarget", propOrder = { "id", "name", "displayName", "description", "type", "version", "versionCategory",
		"platform", "hostName", "owner" })
public abstract class AbstractBaseTarget extends BaseClass {

	public AbstractBaseTarget() {
		super();
	}

	// The id given by setId; until then the random id of BaseClass is reported.
	protected String id;

	// Overrides the BaseClass id only once setId has been given a non-null value.
	@Override
	@XmlElement(required = false)
	public String getId() {
		if (id != null)
			return id;
		return super.getId();
	}

	public void setId(String id) {
		// Passing null makes getId report the BaseClass id again.
		this.id = id;
	}

	@XmlElement(required = false)
	public String getName() {
		// There is no field of its own here. The value lives in the inherited name field, so a
		// subclass that overrides this pair must keep that field in step.
		return name;
	}

	// Whatever is stored here is also what name() and toString() report.
	public void setName(String name) {
		this.name = name;
	}

	protected String displayName;

	@XmlElement(required = false)
	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	protected String description;

	@XmlElement(required = false)
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	protected String type;

	@XmlElement(required = false)
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	protected String version;

	@XmlElement(required = false)
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	protected String versionCategory;

	@XmlElement(required = false)
	public String getVersionCategory() {
		return versionCategory;
	}

	public void setVersionCategory(String versionCategory) {
		this.versionCategory = versionCategory;
	}

	protected String platform;

	@XmlElement(required = false)
	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	protected String hostName;

	@XmlElement(required = false)
	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	protected String owner;

	@XmlElement(required = false)
	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

}
