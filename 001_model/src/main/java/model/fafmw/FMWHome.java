/*
 * OracleHome subtype with three optional location and version strings and references to an
 * ApplTop, a required WLSHome, SOA resource bundles, SOA composites and required clustered apps.
 * Each reference is written as the target's XML ID, so the referenced objects must be serialized
 * elsewhere in the same document for reading to resolve them.
 */
package model.fafmw;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.OracleHome;

@XmlType(
    name="FMWHome",
    propOrder={
    	"dirLoc", "versionOrPatch", "workDirLoc", "appltop", "WLSHome", "SOAResourceBundle", "SOAComposite", "clusteredApp"
    }
)
public class FMWHome extends OracleHome {
	// Package-private fields that JAXB reaches through the annotated getters; all three are
	// optional elements.
	String	dirLoc;
	String	versionOrPatch;
	String	workDirLoc;

	@XmlElement(required = false)
	public String getDirLoc() {
		return dirLoc;
	}

	public void setDirLoc(String dirLoc) {
		this.dirLoc = dirLoc;
	}

	@XmlElement(required = false)
	public String getVersionOrPatch() {
		return versionOrPatch;
	}

	public void setVersionOrPatch(String versionOrPatch) {
		this.versionOrPatch = versionOrPatch;
	}

	@XmlElement(required = false)
	public String getWorkDirLoc() {
		return workDirLoc;
	}

	public void setWorkDirLoc(String workDirLoc) {
		this.workDirLoc = workDirLoc;
	}

	// Optional single reference; leaving it null omits the element.
	private ApplTop appltop = null;

	@XmlElement
	@XmlIDREF
	public ApplTop getAppltop() {
		return this.appltop;
	}

	public void setAppltop(ApplTop appltop) {
		this.appltop = appltop;
	}

	// Required in the schema along with clusteredApp; the other three references are optional.
	private WLSHome WLSHome = null;
	@XmlElement(required = true)
	@XmlIDREF
	public WLSHome getWLSHome() {
		return this.WLSHome;
	}

	public void setWLSHome(WLSHome home) {
		this.WLSHome = home;
	}

	// Field and type share the name SOAResourceBundle. Each entry is written as an ID, and an
	// empty list writes nothing.
	private List<SOAResourceBundle> SOAResourceBundle = null;
	@XmlElement
	@XmlIDREF
	public List<SOAResourceBundle> getSOAResourceBundle() {
		return this.SOAResourceBundle;
	}

	public void setSOAResourceBundle(List<SOAResourceBundle> SOAResourceBundle) {
		this.SOAResourceBundle = SOAResourceBundle;
	}

	private List<SOAComposite> SOAComposite = null;
	@XmlElement
	@XmlIDREF
	public List<SOAComposite> getSOAComposite() {
		return this.SOAComposite;
	}

	public void setSOAComposite(List<SOAComposite> SOAComposite) {
		this.SOAComposite = SOAComposite;
	}

	// A list of ClusteredApp references. Because FusionClusterApp extends ClusteredApp, entries
	// may also be of that subclass.
	private List<ClusteredApp> clusteredApp = null;
	@XmlElement(required = true)
	@XmlIDREF
	public List<ClusteredApp> getClusteredApp() {
		return this.clusteredApp;
	}

	public void setClusteredApp(List<ClusteredApp> clusteredApp) {
		this.clusteredApp = clusteredApp;
	}


	public void applyPrerequisiteFixup() {
		
	}
	
	public void cleanupFMWHome() {
		
	}
	
	public void copy() {
		
	}
	
    public void install() {
		
	}
    
	public void paste() {
		
	}
	
	public void runPrerequisite() {
		
	}
	
	public void uninstall() {
		
	}
}
