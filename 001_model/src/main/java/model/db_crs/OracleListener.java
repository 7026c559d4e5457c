/*
 * Maps a database listener for JAXB. It stores its port and machine as text and holds references
 * to the one DBInstance whose connections it manages and to other listeners it connects through,
 * all written as IDs.
 */
package model.db_crs;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.AssociationType;
import model.common.BaseSWComponent;

@XmlType(name = "OracleListener", propOrder =
{ "targetTypeId",
	"port",
	"machine",
"dbInstances", 
"talksWith" })
public class OracleListener 
	extends BaseSWComponent {

	protected static String	targetTypeId	= "oracle_listener"	;

	@Override
	@XmlElement(required = false, defaultValue = "oracle_listener")
	public String getTargetTypeId()
	{
		return targetTypeId;
	}
	
	protected String port;
	
	@XmlElement(required = false)
	public String getPort(){
		return port;
	}
	public void setPort(String port){
		this.port = port;
	}

	
	protected String machine;
	
	@XmlElement(required = false)
	public String getMachine(){
		return machine;
	}
	public void setMachine(String machine){
		this.machine = machine;
	}

	// Despite the plural name it holds a single DBInstance, so the dbInstances element carries one
	// ID.
	@AssociationType(AssociationType.EnumType.MANAGES_CONNECTIONS)
	private DBInstance dbInstances = null;

	@XmlElement
	@XmlIDREF	
	public DBInstance getDbInstances() {
		return dbInstances;
	}

	public void setDbInstances(DBInstance dbInstances) {
		this.dbInstances = dbInstances;
	}

	// Points to listeners of the same type, possibly this one; writing them as ID references keeps
	// such cycles from recursing on marshal.
	@AssociationType(AssociationType.EnumType.CONNECTS_THROUGH)
	private List<OracleListener> talksWith = null;
	
	@XmlElement
	@XmlIDREF	
	public List<OracleListener> getTalksWith() {
		return talksWith;
	}

	public void setTalksWith(List<OracleListener> talksWith) {
		this.talksWith = talksWith;
	}

}
