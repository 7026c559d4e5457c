/*
 * Maps one ASM instance for JAXB as a software component that points, by ID, to the Exadata cells
 * it uses and to its owning ASMCluster. The back reference and ASMCluster's instance list are set
 * separately, and setting one does not update the other.
 */
package model.db_crs;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.AssociationType;
import model.common.BaseSWComponent;
import model.exadata.ExadataCell;

@XmlType(name = "ASMInstance", propOrder =
{ "targetTypeId",
	"exadataCells",
	"ASMcluster"

})
public class ASMInstance
		extends
		BaseSWComponent
{
	protected static String	targetTypeId	= "osm_instance";

	@Override
	@XmlElement(required = false, defaultValue = "osm_instance")
	public String getTargetTypeId()
	{
		return targetTypeId;
	}

	private List<ExadataCell>	exadataCells	= null;

	@XmlElement
	@XmlIDREF
	public List<ExadataCell> getExadataCells()
	{
		return exadataCells;
	}

	public void setExadataCells(List<ExadataCell> exadataCells)
	{
		this.exadataCells = exadataCells;
	}

	@AssociationType(AssociationType.EnumType.CLUSTER_MEMBER)
	private ASMCluster	ASMcluster	= null;

	// Tagged as a cluster member and marshalled as the cluster's ID; while it is null, JAXB leaves
	// the element out.
	@XmlElement
	@XmlIDREF
	public ASMCluster getASMcluster()
	{
		return ASMcluster;
	}

	public void setASMcluster(ASMCluster aSMcluster)
	{
		ASMcluster = aSMcluster;
	}

	public void start() {
		
	}

	public void stop() {
		
	}

}
