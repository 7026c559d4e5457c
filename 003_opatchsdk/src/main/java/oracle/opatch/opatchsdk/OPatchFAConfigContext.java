/*
 * Collects the WebLogic domains and Node Managers touched by an operation, each held in its
 * OPatchConfig wrapper type. The add methods wrap an incoming model object and keep it only if no
 * equal wrapper is already listed. The array getters hand out snapshots of the two lists, and
 * getWLDomain finds a wrapper by the identity of the domain it holds. The protected getters expose
 * the live lists, and toString renders both lists after a timestamp.
 */
package oracle.opatch.opatchsdk;

import java.util.ArrayList;
import java.util.GregorianCalendar;

import model.fafmw.NodeManager;
import model.fafmw.WLDomain;

/*
 * This class represents all the modified config entities along with the modified set of elements modified on that entity
 */
public class OPatchFAConfigContext {

	/*
	 * Configuration instances for the artifact:
	 * WebLogic domains and Node Managers
	 */
	private ArrayList<OPatchConfigWLDomain> configWLDomain = null;
	private ArrayList<OPatchConfigNodeManager> configNM = null;

	protected OPatchFAConfigContext() {
		this.configWLDomain = new ArrayList<OPatchConfigWLDomain>();
		this.configNM = new ArrayList<OPatchConfigNodeManager>();
	}

	// For domain
	protected void addConfigWLDomain(WLDomain domain) {
		if (this.configWLDomain == null) {
			this.configWLDomain = new ArrayList<OPatchConfigWLDomain>();
		}
		OPatchConfigWLDomain domainWrapper = new OPatchConfigWLDomain(domain);
		// Duplicate detection relies on the wrapper's equals, since ArrayList.contains compares
		// with equals; a second wrapper is then built for the add itself.
		if (!this.configWLDomain.contains(domainWrapper)) {
			this.configWLDomain.add(new OPatchConfigWLDomain(domain));
		}

	}

	// For Node Managers
	protected void addConfigNodeManager(NodeManager nm) {
		if (this.configNM == null) {
			this.configNM = new ArrayList<OPatchConfigNodeManager>();
		}
		OPatchConfigNodeManager nodeWrapper = new OPatchConfigNodeManager(nm);
		if (!this.configNM.contains(nodeWrapper)) {
			this.configNM.add(nodeWrapper);
		}
	}

	public OPatchConfigWLDomain getWLDomain(WLDomain domain) {
		OPatchConfigWLDomain[] setDomains = getWLDomains();
		for (int i = 0; i < setDomains.length; i++) {
			// Matches by reference to the WLDomain object, not by equals, so an equal but distinct
			// domain object gets null.
			if (setDomains[i].getWLDomain() == domain) {
				return setDomains[i];
			}
		}
		return null;
	}

	public OPatchConfigWLDomain[] getWLDomains() {
		OPatchConfigWLDomain[] domainObj = new OPatchConfigWLDomain[0];
		if (this.configWLDomain == null) {
			return domainObj;
		}
		// Copies into a fresh array, so callers cannot change the list through it; a null list
		// yields an empty array instead.
		domainObj = new OPatchConfigWLDomain[this.configWLDomain.size()];
		this.configWLDomain.toArray(domainObj);
		return domainObj;
	}

	public OPatchConfigNodeManager[] getNodeManagers() {
		OPatchConfigNodeManager[] nodeObj = new OPatchConfigNodeManager[0];
		if (this.configNM == null) {
			return nodeObj;
		}
		nodeObj = new OPatchConfigNodeManager[this.configNM.size()];
		this.configNM.toArray(nodeObj);
		return nodeObj;
	}

	/**
	 * Returns the live list, so any change the caller makes shows up in this context and its
	 * toString.
	 */
	protected ArrayList<OPatchConfigWLDomain> getConfigWLDomains() {
		return this.configWLDomain;
	}

	protected ArrayList<OPatchConfigNodeManager> getConfigNodeManagers() {
		return this.configNM;
	}

	public String toString() {
		StringBuffer buff = new StringBuffer("");
		buff.append("\nTime of update: "
				+ new GregorianCalendar().getTime().toString() + "");
		buff.append("\nUpdated Configuration context:");
		// A null or empty list prints a placeholder line instead of the header and entries.
		if ((this.configWLDomain == null) || this.configWLDomain.size() == 0) {
			buff.append("\n[No Weblogic Domains recorded]\n");
		} else {
			buff.append("\nDomain:SOA Composite-SOA Resource Bundle-SOA Servers-Managed Servers association:\n");
			OPatchConfigWLDomain[] domains = getWLDomains();
			for (int i = 0; i < domains.length; i++) {
				buff.append(domains[i].toString() + "\n");
			}
		}
		if ((this.configNM == null) || this.configNM.size() == 0) {
			buff.append("\n[No Node Managers recorded]\n");
		} else {
			buff.append("\nList of Node Managers:\n");
			OPatchConfigNodeManager[] nm = getNodeManagers();
			for (int i = 0; i < nm.length; i++) {
				buff.append(nm[i].toString() + "\n");
			}
		}
		buff.append("\n");
		return buff.toString();
	}
}
