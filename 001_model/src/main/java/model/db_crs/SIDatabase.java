/*
 * Maps a single-instance database as a DBInstance extended with primary and standby flags and ID
 * references to its ASM cluster and its DB system interface. It adds no target type id of its own,
 * so it reports DBInstance's oracle_database.
 */
package model.db_crs;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.AssociationType;

@XmlType(name = "SIDatabase", propOrder =
{ "primary", "standby", "clusterASM", "DBsystemInterface" })
public class SIDatabase extends DBInstance
{
	// Optional in the XML, but as a primitive boolean it is always written and defaults to false.
	protected boolean	primary;

	@XmlElement(required = false)
	public boolean getPrimary()
	{
		return primary;
	}

	public void setPrimary(boolean primary)
	{
		this.primary = primary;
	}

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

	// The reverse of DB's SI reference; setting one does not set the other.
	private DB					DBsystemInterface	= null;

	@XmlElement(required = true)
	@XmlIDREF
	public DB getDBsystemInterface() {
		return DBsystemInterface;
 }

	public void setDBsystemInterface(DB dBsystemInterface) {
		this.DBsystemInterface = dBsystemInterface;
	}

	public SIDatabase() {
		super();
	}

	public void stop()
	{
	}

	public void start()
	{
	}
	
	// Always returns null.
	public String getLoginURL(){
		return null;
	}
}
