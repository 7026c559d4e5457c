/*
 * Maps a RAC database target for JAXB. It holds role flags, the database name and the Oracle home
 * path, and ID references to the ASM cluster it stores on, its RACDBInstance members and its DB
 * system interface. CRSCluster's dbRAC list, DB's RAC reference and each instance's dbRAC also
 * point here, and none of these links is kept in step automatically.
 */
package model.db_crs;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.AssociationType;
import model.common.AbstractBaseTarget;

@XmlType(name = "RACDatabase", propOrder =
{ "primary", "targetTypeId", "standby", "databaseName", "oracleHome", "clusterASM", "dbInstances","DBsystemInterface" })
public class RACDatabase extends AbstractBaseTarget
{
	// Primitive boolean, so it is false until set and is always written, which also satisfies
	// required=true.
	protected boolean	primary;

	@XmlElement(required = true)
	public boolean getPrimary()
	{
		return primary;
	}

	public void setPrimary(boolean primary)
	{
		this.primary = primary;
	}

	protected static String	targetTypeId	= "rac_database";

	@Override
	@XmlElement(required = false, defaultValue = "rac_database")
	public String getTargetTypeId()
	{
		return targetTypeId;
	}

	// Independent of primary; nothing here stops both flags being true, or both false.
	protected boolean	standby;

	@XmlElement(required = false)
	public boolean getStandby()
	{
		return standby;
	}

	public void setStandby(boolean standby)
	{
		this.standby = standby;
	}

	protected String	databaseName;

	@XmlElement(required = true)
	public String getDatabaseName()
	{
		return databaseName;
	}

	public void setDatabaseName(String databaseName)
	{
		this.databaseName = databaseName;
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

	@AssociationType(AssociationType.EnumType.STORES_ON)
	private ASMCluster			clusterASM		= null;

	@XmlElement
	@XmlIDREF
	public ASMCluster getClusterASM()
	{
		return clusterASM;
	}

	public void setClusterASM(ASMCluster clusterASM)
	{
		this.clusterASM = clusterASM;
	}

	// Each RACDBInstance points back through its own dbRAC reference; both sides have to be set by
	// hand.
	@AssociationType(AssociationType.EnumType.CONTAINS)
	private List<RACDBInstance>		dbInstances		= null;

	@XmlElement
	@XmlIDREF
	public List<RACDBInstance> getDbInstances()
	{
		return dbInstances;
	}

	public void setDbInstances(List<RACDBInstance> dbInstances)
	{
		this.dbInstances = dbInstances;
	}

	private DB					DBsystemInterface	= null;

	@XmlElement(required = true)
	@XmlIDREF
	public DB getDBsystemInterface() {
		return DBsystemInterface;
 }

	public void setDBsystemInterface(DB dBsystemInterface) {
		this.DBsystemInterface = dBsystemInterface;
	}

	public void stop()
	{
	}

	public void start()
	{
	}
	
	// Always returns null, so callers get no URL from this type.
	public String getLoginURL(){
		return null;
	}

}
