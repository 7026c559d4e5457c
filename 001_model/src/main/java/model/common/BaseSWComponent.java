/*
 * Abstract base for software components that sit on a Host and are installed in an OracleHome.
 * JAXB writes the fields in propOrder order. The string settings are optional elements. The two
 * associations are written as XML ID references, so the Host and OracleHome they point to must be
 * marshalled in the same document for the links to resolve on reading.
 */
package model.common;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.AssociationType;

@XmlType(name = "BaseSWComponent", propOrder = { "oracleHome", "oracleConfigHome", "availability", "host", "runs_from" })
public abstract class BaseSWComponent extends AbstractBaseTarget {

	protected String oracleHome;

	@XmlElement(required = false)
	public String getOracleHome() {
		return oracleHome;
	}

	public void setOracleHome(String oracleHome) {
		this.oracleHome = oracleHome;
	}

	protected String oracleConfigHome;

	@XmlElement(required = false)
	public String getOracleConfigHome() {
		return oracleConfigHome;
	}

	public void setOracleConfigHome(String oracleConfigHome) {
		this.oracleConfigHome = oracleConfigHome;
	}

	// Starts as "1", the same as the schema default, so a new component reads "1" even if it is
	// never set.
	protected String availability = "1";

	@XmlElement(required = false, defaultValue = "1")
	public String getAvailability() {
		return availability;
	}

	public void setAvailability(String availability) {
		this.availability = availability;
	}

	//	Associations 
	@AssociationType(value = AssociationType.EnumType.HOSTED_BY)
	private Host host = null;

	/**
	 * @return the host
	 */
	@XmlElement(required = true)
	@XmlIDREF
	public Host getHost() {
		return host;
	}

	/**
	 * @param host
	 *            the host to set
	 */
	public void setHost(Host host) {
		this.host = host;
	}

	// Setting this does not add the component to the OracleHome's installedSWComponents list; each
	// side is set on its own.
	@AssociationType(value = AssociationType.EnumType.INSTALLED_AT)
	private OracleHome runs_from = null;

	/**
	 * @return the runs_from
	 */
	@XmlElement(required = true)
	@XmlIDREF
	public OracleHome getRuns_from() {
		return runs_from;
	}

	/**
	 * @param runs_from
	 *            the runs_from to set
	 */
	public void setRuns_from(OracleHome runs_from) {
		this.runs_from = runs_from;
	}


}
