/*
 * Maps an ASM cluster target for JAXB. It carries a fixed target type id and two reference lists:
 * the ASM instances it contains and the ACFS file systems stored on it. Both lists start null
 * rather than empty, and each entry is written only as its ID.
 */
package model.db_crs;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.AssociationType;
import model.common.AbstractBaseTarget;

@XmlType(name = "ASMCluster", propOrder =
{ "targetTypeId", "ASMinstances", "ACFSs"

})
public class ASMCluster
		extends
		AbstractBaseTarget
{
	// Static, so one value serves every ASMCluster; there is no setter, and the overriding getter
	// below returns this value.
	protected static String				targetTypeId	= "osm_cluster"
																;

	@Override
	@XmlElement(required = false, defaultValue = "osm_cluster")
	public String getTargetTypeId() {
		return targetTypeId;
	}

	@AssociationType(AssociationType.EnumType.CONTAINS)
	private List<ASMInstance>			ASMinstances	= null;

	// With @XmlIDREF each listed instance is written as its ID only, so that instance must also
	// appear elsewhere in the same document to resolve on unmarshal.
	@XmlElement(required = true)
	@XmlIDREF
	public List<ASMInstance> getASMinstances()
	{
		return ASMinstances;
	}

	public void setASMinstances(List<ASMInstance> aSMinstances)
	{
		ASMinstances = aSMinstances;
	}

	@AssociationType(AssociationType.EnumType.STORES_ON)
	private List<ACFS>		ACFSs	= null;

	@XmlElement(required = true)
	@XmlIDREF
	public List<ACFS> getACFSs()
	{
		return ACFSs;
	}

	public void setACFSs(List<ACFS> aCFSs)
	{
		ACFSs = aCFSs;
	}

	public void stop() {
		
	}

	public void start() {
		
	}

}
