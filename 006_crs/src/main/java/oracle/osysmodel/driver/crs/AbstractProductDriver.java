/*
 * Base for product drivers that hold the graph ti: constructConfigGraph calls the subclass
 * buildConfigGraph once and caches the result, and the helpers copy homes and fill default target
 * fields.
 */
package oracle.osysmodel.driver.crs;

import java.util.ArrayList;
import java.util.UUID;

import model.SystemInstance;
import model.common.AbstractBaseTarget;
import model.common.OracleHome;

import oracle.osysmodel.driver.crs.productdriver.ProductDriver;
import oracle.osysmodel.driver.crs.productdriver.ProductDriverException;

public abstract class AbstractProductDriver implements ProductDriver {
	protected SystemInstance ti = null;
	/*
	 * Simple cloning routine for handling non-referenced fields. The clone should 
	 * really be customized for hierarchical targets.
	 */
	public OracleHome copyHome (OracleHome base) {
		// Most fields are passed by reference, so the copy shares hosts, patches and OUI lists
		// with base; only installed components get a new list, so adding to the copy leaves base
		// unchanged.
		OracleHome copy = new OracleHome();
		copy.setDescription(base.getDescription());
		copy.setDisplayName(base.getDisplayName());
		copy.setName(base.getName());
		copy.setHomeName(base.getHomeName());
		copy.setPath(base.getPath());
		copy.setOriginalOracleHome(base.getOriginalOracleHome());
		copy.setARUId(base.getARUId());
		copy.setCentralInvPtr(base.getCentralInvPtr());
		copy.setHomeGuid(base.getHomeGuid());
		copy.setHomeType(base.getHomeType());
		copy.setHosts(base.getHosts());
		copy.setInstalledSWComponents(new ArrayList<>(base.getInstalledSWComponents()));
		copy.setOCM(base.getOCM());
		copy.setOwner(base.getOwner());
		copy.setPatches(base.getPatches());
		copy.setOracleBaseLocation(base.getOracleBaseLocation());
		copy.setPlatform(base.getPlatform());
		copy.setTopComponents(base.getTopComponents());
		copy.setTopLevelOUI(base.getTopLevelOUI());
		copy.setType(base.getType());
		copy.setVersion(base.getVersion());
		copy.setVersionOPatch(base.getVersionOPatch());
		// Unlike defaultValues, this id carries no "ID_" prefix.
		copy.setId(UUID.randomUUID().toString());
		return copy;
	}
	
	/**
	 * Call after setName, since the display name is taken from it. The type is the runtime class
	 * name, so a HAS gets description "A model.db_crs.HAS"; callers may overwrite these
	 * afterwards.
	 */
	protected void defaultValues(AbstractBaseTarget target) {
		target.setDisplayName(target.getName());
		target.setId("ID_"+ UUID.randomUUID().toString());
		target.setPlatform("linux");
		target.setType(target.getClass().getName()); // Default, may be overridden if more appropriate
		target.setDescription("A "+target.getType());
		
	}
	public abstract SystemInstance buildConfigGraph();
	
	public SystemInstance constructConfigGraph()
			throws ProductDriverException {
		// ti is assigned only after buildConfigGraph returns, so builders that add to ti need it
		// set before they run.
		if (ti != null)
			return ti;
		ti = buildConfigGraph();
		return ti;
	}
}
