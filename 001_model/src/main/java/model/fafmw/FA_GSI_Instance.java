/*
 * Binds an FA_GSI_Instance target to its parts: two raw lists, fusion_apps_instance and features,
 * plus required references to a BI, a DB, ApplTop homes, an LDAP and an IDM. The two lists are
 * written inline inside wrapper elements. Every other property is an ID reference to an object
 * serialized elsewhere in the same document.
 */
package model.fafmw;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;
import model.db_crs.DB;

@XmlType(
    name="FA_GSI_Instance",
    propOrder={"fusion_apps_instance", "features", "BI", "dataBase", "install_home_for", "LDAP", "IDM"}
)
public class FA_GSI_Instance extends AbstractBaseTarget {
	
	// A raw, untyped list with no XmlIDREF, so its entries are marshalled as element content
	// rather than as ID references.
	List fusion_apps_instance;
	
	List features;

	// The wrapper adds one enclosing element, so n entries appear as n children under a single
	// fusion_apps_instances element, and a null list writes no wrapper.
	@XmlElementWrapper(name = "fusion_apps_instances")
	public List getFusion_apps_instance() {
		return fusion_apps_instance;
	}
	public void setFusion_apps_instance(List fusion_apps_instance) {
		this.fusion_apps_instance = fusion_apps_instance;
	}
	// The wrapper element name is featuress, spelled exactly as given, and readers of the XML must
	// match it.
	@XmlElementWrapper(name = "featuress")
	public List getFeatures() {
		return features;
	}
	public void setFeatures(List features) {
		this.features = features;
	}
	
	private BI BI = null;
    @XmlElement(required = true)
    @XmlIDREF
    public BI getBI() {
        return this.BI;
    }

    public void setBI(BI bi) {
        this.BI = bi;
    }
    // DB comes from model.db_crs and, like the other references here, is written as its XML ID.
    private DB dataBase = null;
    @XmlElement(required = true)
    @XmlIDREF
    public DB getDataBase() {
        return this.dataBase;
    }

    public void setDataBase(DB dataBase) {
        this.dataBase = dataBase;
    }

    private List<ApplTop> install_home_for = null;
    @XmlElement(required = true)
    @XmlIDREF
    public List<ApplTop> getInstall_home_for() {
        return this.install_home_for;
    }

    public void setInstall_home_for(List<ApplTop> install_home_for) {
        this.install_home_for = install_home_for;
    }

    private LDAP LDAP = null;
    @XmlElement(required = true)
    @XmlIDREF
    public LDAP getLDAP() {
        return this.LDAP;
    }

    public void setLDAP(LDAP ldap) {
        this.LDAP = ldap;
    }

    private IDM IDM = null;
    @XmlElement(required = true)
    @XmlIDREF
    public IDM getIDM() {
        return this.IDM;
    }

    public void setIDM(IDM idm) {
        this.IDM = idm;
    }


}
