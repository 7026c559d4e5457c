/*
 * Holds the end-point targets of one config instance and, at construction, sorts them into
 * per-type lists for SOA composites, resource bundles, WebLogic domains, Node Managers, LDAP and
 * BI targets. getEndPointInstances returns the list given to the constructor.
 */
package oracle.opatch.opatchsdk;

import java.util.ArrayList;
import java.util.List;

import model.common.AbstractBaseTarget;
import model.fafmw.BI;
import model.fafmw.LDAP;
import model.fafmw.NodeManager;
import model.fafmw.SOAComposite;
import model.fafmw.SOAResourceBundle;
import model.fafmw.WLDomain;

/*
 * This class represents a single config instance, holding its end point
 * targets grouped by type
 */
public class OPatchFAConfigInstance {
	private List allInstances = new ArrayList();
	private List soaComposites = new ArrayList();
	private List resourceBundles = new ArrayList();
	private List domains = new ArrayList();
	private List nodeManagers = new ArrayList();
	private List LDAPs = new ArrayList();
	private List BIs = new ArrayList();

	public OPatchFAConfigInstance(List<AbstractBaseTarget> allInstances) {
		// A null list leaves every list empty, and getEndPointInstances then returns the initial
		// empty list.
		if (allInstances == null)
			return;
		// Stores the caller's list itself, not a copy.
		this.allInstances = allInstances;
		AbstractBaseTarget[] arrInstances = new AbstractBaseTarget[this.allInstances
				.size()];
		allInstances.toArray(arrInstances);
		// The type tests are independent, so a target matching several types is added to each
		// matching list.
		for (int i = 0; i < arrInstances.length; i++) {
			if (arrInstances[i] instanceof SOAComposite) {
				soaComposites.add((SOAComposite) arrInstances[i]);
			}
			// Widening to Object first lets the instanceof test and the cast compile regardless of
			// how the declared types relate.
			if ((Object) arrInstances[i] instanceof SOAResourceBundle) {
				resourceBundles.add((SOAResourceBundle) (Object) arrInstances[i]);
			}
			if (arrInstances[i] instanceof WLDomain) {
				domains.add((WLDomain) arrInstances[i]);
			}
			if (arrInstances[i] instanceof NodeManager) {
				nodeManagers.add((NodeManager) arrInstances[i]);
			}
			if ((Object) arrInstances[i] instanceof LDAP) {
				LDAPs.add((LDAP) (Object) arrInstances[i]);
			}
			if (arrInstances[i] instanceof BI) {
				BIs.add((BI) arrInstances[i]);
			}
		}
	}

	public List<AbstractBaseTarget> getEndPointInstances() {
		return allInstances;
	}

	protected OPatchFAConfigInstance() {
		// No Op
	}

	public String toString() {
		return "";
	}
}
