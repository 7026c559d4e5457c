/*
 * Host target whose getters drive JAXB marshalling in propOrder order. Address, OS and naming
 * values are simple text elements, while the software components and Oracle homes on the host are
 * written as ID references. Only ip carries the custom @EqualsAttribute marker, and the class
 * carries @EqualsIncludesName.
 */
package model.common;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.AssociationType;
import model.EqualsAttribute;
import model.EqualsIncludesName;
import model.TrueValue;

/**
 * Entries must match the bean property names exactly: getOS gives "OS" and getSWComponents gives
 * "SWComponents", because names that start with two capitals keep their case.
 */
@XmlType(name = "Host", propOrder = { "ip", "patchLevel", "OS", "targetTypeId", "nodeName", "dbmMember", "domainName", "simpleName",
		"SWComponents", "oracleHomes" })
@EqualsIncludesName
public class Host extends AbstractBaseTarget {

	protected String ip;

	@XmlElement(required = true)
	@EqualsAttribute
	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	protected String patchLevel;

	@XmlElement(required = true)
	public String getPatchLevel() {
		return patchLevel;
	}

	public void setPatchLevel(String patchLevel) {
		this.patchLevel = patchLevel;
	}

	protected String OS;

	@XmlElement(required = true)
	public String getOS() {
		return OS;
	}

	public void setOS(String os) {
		OS = os;
	}

	// Static, so every Host returns the same value. This class has no setter, so the value changes
	// only if the field is reassigned from this package or a subclass, and that changes it for all
	// hosts at once.
	static protected String targetTypeId = "host";

	@Override
	@XmlElement(required = false, defaultValue = "host")
	public String getTargetTypeId() {
		return targetTypeId;
	}

	String nodeName;

	@TrueValue(TrueValue.EnumType.EM)
	@XmlElement(required = false)
	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	// A Boolean rather than boolean, so an unset value stays null and its element is left out.
	protected Boolean dbmMember;

	@XmlElement(required = false)
	public Boolean getDbmMember() {
		return dbmMember;
	}

	public void setDbmMember(Boolean dbmMember) {
		this.dbmMember = dbmMember;
	}

	String domainName;

	@XmlElement(required = false)
	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	String simpleName;

	@XmlElement(required = false)
	public String getSimpleName() {
		return simpleName;
	}

	public void setSimpleName(String simpleName) {
		this.simpleName = simpleName;
	}

	//	Associations

	@AssociationType(value = AssociationType.EnumType.HOST_FOR)
	private List<BaseSWComponent> SWComponents = null;

	/**
	 * @return the SWComponents
	 */
	@XmlElement(required = true)
	@XmlIDREF
	public List<BaseSWComponent> getSWComponents() {
		return SWComponents;
	}

	/**
	 * @param list
	 *            the SWComponents to set
	 */
	public void setSWComponents(List<BaseSWComponent> list) {
		// Stores the caller's list itself, so later changes to that list show up here; it does not
		// set each component's host.
		SWComponents = list;
	}

	@AssociationType(value = AssociationType.EnumType.HOST_FOR)
	private List<OracleHome> oracleHomes = null;

	/**
	 * @return the oracleHomes
	 */
	@XmlElement
	@XmlIDREF
	public List<OracleHome> getOracleHomes() {
		return oracleHomes;
	}

	/**
	 * @param oracleHomes
	 *            the oracleHomes to set
	 */
	public void setOracleHomes(List<OracleHome> oracleHomes) {
		this.oracleHomes = oracleHomes;
	}

}
