/*
 * Read-only wrapper around an InstalledComponent that passes each call for version, identifiers,
 * description, languages and text straight to the wrapped object.
 */
package oracle.opatch.opatchsdk;

import java.util.Vector;

import oracle.opatch.InstalledComponent;

public class OPatchInstalledComponent {
	
	private InstalledComponent ic = null;
	
	/**
	 * Leaves ic null, so instances are meant to come from the protected constructor.
	 */
	private OPatchInstalledComponent()
	{
	}
	
	protected OPatchInstalledComponent(InstalledComponent ic)
	{
		this.ic = ic;
	}
	
	public String getVersion()
	{
		return this.ic.getVersion();
	}
	
	/**
	 * Returns the component's ID, while getExternalName returns its name.
	 */
	public String getName()
	{
		return this.ic.getID();
	}
	
	public String getExternalName()
	{
		return this.ic.getName();
	}
	
	public String getComponentDescription()
	{
		return this.ic.getDesc();
	}
	
	public Vector getInstalledLanguages()
	{
		return this.ic.getLanguages();
	}
	
	public String toString()
	{
		return this.ic.toString();
	}
	
	

}
