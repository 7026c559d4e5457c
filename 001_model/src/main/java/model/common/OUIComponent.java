/*
 * Component record with names, description, version and installed languages, marshalled by JAXB in
 * propOrder order; its home links are written as XML ID references to OracleHome objects.
 */
package model.common;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "OUIComponent", propOrder = { "installedLanguage", "name", "externalName", "description", "version", "oracleHome" })
public class OUIComponent extends AbstractBaseTarget {

	List<String> installedLanguage;

	// Nests the values as
	// <installedLanguages><installedLanguage>…</installedLanguage></installedLanguages>; a null
	// list writes no wrapper.
	@XmlElementWrapper(name = "installedLanguages")
	public List<String> getInstalledLanguage() {
		return installedLanguage;
	}

	public void setInstalledLanguage(List<String> installedLanguage) {
		this.installedLanguage = installedLanguage;
	}

	String name;

	// Overrides the base accessor and keeps the value in this class's own field, so the name,
	// description and version set here are read back through these overrides.
	@Override
	@XmlElement(required = true)
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	String externalName;

	@XmlElement(required = true)
	public String getExternalName() {
		return externalName;
	}

	public void setExternalName(String externalName) {
		this.externalName = externalName;
	}

	String description;

	@Override
	@XmlElement(required = true)
	public String getDescription() {
		return description;
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	String version;

	@Override
	@XmlElement(required = true)
	public String getVersion() {
		return version;
	}

	@Override
	public void setVersion(String version) {
		this.version = version;
	}

	// A list despite the singular name, so one component can point to several homes; the
	// "oracleHome" entry in propOrder must keep this spelling.
	private List<OracleHome> oracleHome = null;

	/**
	 * @return the oracleHome
	 */
	@XmlElement(required = true)
	@XmlIDREF
	public List<OracleHome> getOracleHome() {
		return oracleHome;
	}

	/**
	 * @param oracleHome
	 *            the oracleHome to set
	 */
	public void setOracleHome(List<OracleHome> oracleHome) {
		this.oracleHome = oracleHome;
	}


}
