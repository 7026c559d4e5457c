/*
 * Maps a CRS cluster target for JAXB. It holds plain string attributes (Oracle home path, hardware
 * type, cluster name) and ID references to its GIHome, its node hosts, its ASM cluster, its HAS
 * daemons and the single-instance and RAC databases it hosts. propOrder fixes the XML element
 * sequence and must name every mapped property, so adding a getter/setter pair means adding its
 * name there too, or JAXB rejects the class. Every reference starts null, and no setter updates
 * the matching reference on the other object.
 */
package model.db_crs;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.AssociationType;
import model.common.AbstractBaseTarget;
import model.common.Host;
import model.common.OracleHome;

@XmlType(name = "CRSCluster", propOrder =
{ "targetTypeId", "oracleHome","HWtype", "clusterName", "GIHome", "nodes", "ASMCluster", "HAS", "dbSI", "dbRAC" })
public class CRSCluster
		extends AbstractBaseTarget
{
	// Public and static, so any code can change the id for all CRSCluster objects at once; the
	// defaultValue on the getter only repeats the initial value.
	public static String						targetTypeId	= "cluster"
																	;

	@Override
	@XmlElement(required = false, defaultValue = "cluster")
	public String getTargetTypeId() {
		return targetTypeId;
	}

	protected String	oracleHome;

	@XmlElement(required = false)
	public String getOracleHome()
	{
		return oracleHome;
	}

	public void setOracleHome(String oracleHome)
	{
		this.oracleHome = oracleHome;
	}

	// Starts as GENERIC, so a new object, or one unmarshalled from XML without this element,
	// reports GENERIC until the setter changes it.
	protected String	HWtype = "GENERIC";

	@XmlElement(required = false, defaultValue = "GENERIC")
	public String getHWtype()
	{
		return HWtype;
	}

	public void setHWtype(String type){
		this.HWtype = type;
	}

	// Package-private, unlike the protected fields around it; JAXB still reaches it through the
	// public getter and setter.
	String									clusterName;

	@XmlElement(required = false)
	public String getClusterName()
	{
		return clusterName;
	}

	public void setClusterName(String clusterName)
	{
		this.clusterName = clusterName;
	}

	@AssociationType(AssociationType.EnumType.INSTALLED_AT)
	private OracleHome					GIHome			= null;

	// required=true only shapes the schema; the setter accepts null, and a null GIHome is simply
	// left out when marshalled.
	@XmlElement(required = true)
	@XmlIDREF
	public OracleHome getGIHome()
	{
		return GIHome;
	}

	public void setGIHome(OracleHome GIHome)
	{
		this.GIHome = GIHome;
	}

	@AssociationType(AssociationType.EnumType.CONTAINS)
	private List<Host>					nodes			= null;

	@XmlElement(required = true)
	@XmlIDREF
	public List<Host> getNodes()
	{
		return nodes;
	}

	public void setNodes(List<Host> nodes)
	{
		this.nodes = nodes;
	}

	// The field has the same name as the ASMCluster type; where a value is expected in this class,
	// the bare name means the field.
	@AssociationType(AssociationType.EnumType.MANAGED_BY)
	private ASMCluster					ASMCluster		= null;

	@XmlElement(required = true)
	@XmlIDREF
	public ASMCluster getASMCluster()
	{
		return ASMCluster;
	}

	public void setASMCluster(ASMCluster ASMCluster)
	{
		this.ASMCluster = ASMCluster;
	}

	/*******************************
	 * Hosted Components
	 *******************************/

	@AssociationType(AssociationType.EnumType.CONTAINS)
	private List<HAS>		HAS			= null;

	// The reverse link is each HAS object's cluster reference; the two are set independently.
	@XmlElement
	@XmlIDREF
	public List<HAS> getHAS()
	{
		return HAS;
	}

	public void setHAS(List<HAS> hAS)
	{
		HAS = hAS;
	}

	// Single-instance databases are tagged CLUSTER_CONTAINS, while the RAC list below is tagged
	// MEMBER_OF_CLUSTER.
	@AssociationType(AssociationType.EnumType.CLUSTER_CONTAINS)
	private List<SIDatabase>	dbSI	= null;

	@XmlElement
	@XmlIDREF
	public List<SIDatabase> getDbSI()
	{
		return dbSI;
	}

	public void setDbSI(List<SIDatabase> dbSI)
	{
		this.dbSI = dbSI;
	}

	@AssociationType(AssociationType.EnumType.MEMBER_OF_CLUSTER)
	private List<RACDatabase>	dbRAC	= null;

	@XmlElement
	@XmlIDREF
	public List<RACDatabase> getDbRAC()
	{
		return dbRAC;
	}

	public void setDbRAC(List<RACDatabase> dbRAC)
	{
		this.dbRAC = dbRAC;
	}

	void stop() {
	}

	void start() {
	}

}
