/*
 * SystemInterface subtype that holds required root and oracle_instance strings and a required list
 * of BIApplication references.
 */
package model.fafmw;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.EqualsAttribute;
import model.common.SystemInterface;

@XmlType(
    name="BI",
    propOrder={"root", "oracle_instance", "BIApplication"}
)
public class BI extends SystemInterface {
	String root;
	String oracle_instance;

	// Only the root and oracle_instance getters carry EqualsAttribute; the BIApplication list does
	// not.
	@EqualsAttribute
	@XmlElement(required = true)
	public String getRoot() {
		return root;
	}
	public void setRoot(String root) {
		this.root = root;
	}
	@EqualsAttribute
	@XmlElement(required = true)
	public String getOracle_instance() {
		return oracle_instance;
	}
	public void setOracle_instance(String oracle_instance) {
		this.oracle_instance = oracle_instance;
	}
	
	// Field and type share the name BIApplication. Where a type is expected, the simple name still
	// resolves to the type, and each list entry is written as an ID.
	private List<BIApplication> BIApplication = null;
    @XmlElement(required = true)
    @XmlIDREF
    public List<BIApplication> getBIApplication() {
        return this.BIApplication;
    }

    public void setBIApplication(List<BIApplication> BIApplication) {
        this.BIApplication = BIApplication;
    }

}
