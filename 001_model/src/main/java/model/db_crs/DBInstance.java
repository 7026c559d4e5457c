/*
 * Maps one database instance for JAXB as a software component. It holds optional string details
 * (oratab file, SID, database and instance names, service name, port, machine, ADR base and home,
 * data vault) and an ID reference to the HAS that manages it. SIDatabase and RACDBInstance extend
 * it and inherit all of these properties; JAXB writes a subclass's own elements after the ones
 * listed here. Every property is null until set.
 */
package model.db_crs;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.TrueValue;
import model.common.BaseSWComponent;

@XmlType(name = "DBInstance", propOrder =
{
		"oraTabFile",
		"targetTypeId",
		"SID",
		"databaseName",
		"instanceName",
		"serviceName",
		"port",
		"machineName",
		"adrBase",
		"adrHome",
		"dataVault",
		"CRS"

})
public class DBInstance
		extends
		BaseSWComponent
{
	// Listed first in propOrder, so it is written before targetTypeId.
	protected String oraTabFile;
	
	// JAXB creates instances through this no-arg constructor when unmarshalling.
	public DBInstance() {
		super();
	}

	@XmlElement(required = false)
	public String getOraTabFile()	{
		return oraTabFile;
	}

	public void setOraTabFile(String oraTabFile){
		this.oraTabFile = oraTabFile;
	}

	// SIDatabase and RACDBInstance do not redeclare it, so they also report oracle_database.
	protected static String	targetTypeId	= "oracle_database"	;

	@Override
	@XmlElement(required = false, defaultValue = "oracle_database")
	public String getTargetTypeId()
	{
		return targetTypeId;
	}

	protected String			SID;

	@XmlElement(required = false)
	public String getSID()
	{
		return SID;
	}

	public void setSID(String SID)
	{
		this.SID = SID;
	}

	protected String			databaseName;

	@XmlElement(required = false)
	public String getDatabaseName()
	{
		return databaseName;
	}

	public void setDatabaseName(String databaseName)
	{
		this.databaseName = databaseName;
	}

	String						instanceName;

	@XmlElement(required = false)
	@TrueValue(TrueValue.EnumType.TRUE)
	public String getInstanceName()
	{
		return instanceName;
	}

	public void setInstanceName(String instanceName)
	{
		this.instanceName = instanceName;
	}

	String						serviceName;

	@XmlElement(required = false)
	public String getServiceName()
	{
		return serviceName;
	}

	public void setServiceName(String serviceName)
	{
		this.serviceName = serviceName;
	}

	// Stored as text, so nothing here checks that the value is numeric or in range.
	String						port;

	@XmlElement(required = false)
	public String getPort()
	{
		return port;
	}

	public void setPort(String port)
	{
		this.port = port;
	}

	String						machineName;

	@XmlElement(required = false)
	public String getMachineName()
	{
		return machineName;
	}

	public void setMachineName(String machineName)
	{
		this.machineName = machineName;
	}

	String						adrBase;

	@XmlElement(required = false)
	public String getAdrBase()
	{
		return adrBase;
	}

	public void setAdrBase(String adrBase)
	{
		this.adrBase = adrBase;
	}

	String						adrHome;

	@XmlElement(required = false)
	public String getAdrHome()
	{
		return adrHome;
	}

	public void setAdrHome(String adrHome)
	{
		this.adrHome = adrHome;
	}

	String						dataVault;

	@XmlElement(required = false)
	public String getDataVault()
	{
		return dataVault;
	}

	public void setDataVault(String dataVault)
	{
		this.dataVault = dataVault;
	}

	// Named CRS but typed HAS; it is marshalled as that HAS's ID, so the HAS must be in the same
	// document.
	private HAS				CRS				= null;

	@XmlElement
	@XmlIDREF
	public HAS getCRS()
	{
		return CRS;
	}

	public void setCRS(HAS cRS)
	{
		CRS = cRS;
	}



}
