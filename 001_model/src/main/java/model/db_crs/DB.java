/*
 * Maps a database system interface for JAXB. It holds connection strings (host, port, SID, service
 * name) and ID references to the machine it runs on, its single-instance database, its RAC
 * database, and a primary and a secondary DB of the same type. Because DBs can point to one
 * another, those links are written only as IDs, so loops do not make the marshaller recurse.
 */
package model.db_crs;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.AssociationType;
import model.common.SystemInterface;
import model.exadata.OracleDBMachine;

@XmlType(name = "DB", propOrder =
{ "targetTypeId",
		"host",
		"port",
		"SID",
		"serviceName",
		"DBMachine",
		"SI",
		"primary",
		"secondary",
		"RAC"
})
public class DB
		extends
		SystemInterface
{
	// Package-private and static, with no setter; unlike the other target types in this package,
	// its getter marks the element as required.
	static String		targetTypeId	= "oracle_dbsys"	;

	@Override
	@XmlElement(required = true, defaultValue = "oracle_dbsys")
	public String getTargetTypeId()
	{
		return targetTypeId;
	}

	// All four are package-private strings; port is a String because it must match the signatures
	// of the SystemInterface accessors overridden below.
	String				host;
	String				port;
	String				SID;
	String				serviceName;

	@XmlElement(required = false)
	public String getHost()
	{
		return host;
	}

	public void setHost(String host)
	{
		this.host = host;
	}

	@Override
	@XmlElement(required = false)
	public String getPort()
	{
		return port;
	}

	@Override
	public void setPort(String port)
	{
		this.port = port;
	}

	@XmlElement(required = false)
	public String getSID()
	{
		return SID;
	}

	public void setSID(String SID)
	{
		this.SID = SID;
	}

	@XmlElement(required = false)
	public String getServiceName()
	{
		return serviceName;
	}

	public void setServiceName(String serviceName)
	{
		this.serviceName = serviceName;
	}

	private OracleDBMachine	DBMachine		= null;

	@XmlElement
	@XmlIDREF
	public OracleDBMachine getDBMachine()
	{
		return DBMachine;
	}

	public void setDBMachine(OracleDBMachine dBMachine)
	{
		DBMachine = dBMachine;
	}

	private SIDatabase		SI				= null;

	@XmlElement
	@XmlIDREF
	public SIDatabase getSI()
	{
		return SI;
	}

	public void setSI(SIDatabase sI)
	{
		SI = sI;
	}

	// Points to another DB, and may even point to this one; with @XmlIDREF such loops are written
	// as IDs instead of nested copies.
	private DB				primary			= null;

	@XmlElement
	@XmlIDREF
	public DB getPrimary()
	{
		return primary;
	}

	public void setPrimary(DB primary)
	{
		this.primary = primary;
	}

	private DB				secondary		= null;

	@XmlElement
	@XmlIDREF
	public DB getSecondary()
	{
		return secondary;
	}

	public void setSecondary(DB secondary)
	{
		this.secondary = secondary;
	}

	// Tagged CONTAINS; RACDatabase's DBsystemInterface is the reverse link and is set separately.
	@AssociationType(AssociationType.EnumType.CONTAINS)
	private RACDatabase	RAC			= null;

	@XmlElement
	@XmlIDREF
	public RACDatabase getRAC()
	{
		return RAC;
	}

	public void setRAC(RACDatabase rAC)
	{
		RAC = rAC;
	}

}
