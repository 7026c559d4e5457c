/*
 * Maps a HAS daemon for JAXB. It holds node and cluster names and ID references to the ACFS file
 * systems, ASM instances, listeners and database instances it manages, the CRSCluster it belongs
 * to, and its network interfaces. The cluster link is the reverse of CRSCluster's HAS list, and
 * each side is set independently. Both alias and targetTypeId are static, so every HAS object
 * shares them.
 */
package model.db_crs;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.AssociationType;
import model.TrueValue;
import model.common.BaseSWComponent;

@XmlType(name = "HAS", propOrder =
{ "alias", "targetTypeId", "nodeName", "clusterName", "ACFS", "instanceASM", "listeners", "cluster", "interfaces", "DBInstance" })
public class HAS extends BaseSWComponent
{
	// Static, so one alias is shared by all HAS objects; the XML default repeats the initial
	// value.
	static String	alias = "CRSDeamon";

	@XmlElement(required = true, defaultValue = "CRSDeamon")
	public String getAlias()
	{
		return alias;
	}

	// Writes the static field through the class name, so calling it on any instance, including
	// during unmarshalling, changes the alias that every HAS object returns.
	public void setAlias(String alias)
	{
		HAS.alias = alias;
	}

	// RestartInstance declares the same has id, so the two types report identical target type ids.
	protected static String				targetTypeId	= "has"			;

	@Override
	@XmlElement(required = false, defaultValue = "has")
	public String getTargetTypeId()
	{
		return targetTypeId;
	}

	protected String		nodeName;

	@XmlElement(required = false)
	@TrueValue(TrueValue.EnumType.TRUE)
	public String getNodeName()
	{
		return nodeName;
	}

	public void setNodeName(String nodeName)
	{
		this.nodeName = nodeName;
	}

	protected String	clusterName;

	@XmlElement(required = false)
	public String getClusterName()
	{
		return clusterName;
	}

	public void setClusterName(String clusterName)
	{
		this.clusterName = clusterName;
	}

	// ACFS is both the field name and the element type; where a value is expected in this class,
	// the bare name ACFS means the list field.
	@AssociationType(AssociationType.EnumType.MANAGED_BY)
	private List<ACFS>	ACFS			= null;

	@XmlElement
	@XmlIDREF
	public List<ACFS> getACFS()
	{
		return ACFS;
	}

	public void setACFS(List<ACFS> aCFS)
	{
		ACFS = aCFS;
	}

	@AssociationType(AssociationType.EnumType.MANAGES)
	private List<ASMInstance>	instanceASM		= null;

	@XmlElement
	@XmlIDREF
	public List<ASMInstance> getInstanceASM()
	{
		return instanceASM;
	}

	public void setInstanceASM(List<ASMInstance> instanceASM)
	{
		this.instanceASM = instanceASM;
	}

	@AssociationType(AssociationType.EnumType.MANAGES)
	private List<OracleListener>	listeners		= null;

	@XmlElement
	@XmlIDREF
	public List<OracleListener> getListeners()
	{
		return listeners;
	}

	public void setListeners(List<OracleListener> listeners)
	{
		this.listeners = listeners;
	}

	@AssociationType(AssociationType.EnumType.MEMBER_OF)
	private CRSCluster				cluster			= null;

	// Marked required, yet the setter accepts null; a null cluster is left out of the XML.
	@XmlElement(required = true)
	@XmlIDREF
	public CRSCluster getCluster()
	{
		return cluster;
	}

	public void setCluster(CRSCluster cluster)
	{
		this.cluster = cluster;
	}

	private List<HASNETIF>	interfaces		= null;

	@XmlElement(required = true)
	@XmlIDREF
	public List<HASNETIF> getInterfaces()
	{
		return interfaces;
	}

	public void setInterfaces(List<HASNETIF> interfaces)
	{
		this.interfaces = interfaces;
	}

	// The field is named like the DBInstance type; in expressions the bare name means this field,
	// while List<DBInstance> still names the type.
	private List<DBInstance> DBInstance			= null;
	
	@XmlElement
	@XmlIDREF
	public List<DBInstance> getDBInstance()
	{
		return DBInstance;
	}

	public void setDBInstance(List<DBInstance> dbi)
	{
		this.DBInstance = dbi;
	}

	void start() {
	}

	void stop() {
	}
}
