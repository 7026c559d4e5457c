/*
 * Maps one instance of a RAC database: a DBInstance with all its inherited properties, plus a
 * required ID reference back to the owning RACDatabase. That RACDatabase's dbInstances list is the
 * other side of the link and is set separately.
 */
package model.db_crs;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.AssociationType;

@XmlType(name = "RACDBInstance", propOrder =
{ 
		"dbRAC"
		}			)
public class RACDBInstance 
		extends DBInstance
{
	
	
	
	@AssociationType(AssociationType.EnumType.CLUSTER_MEMBER)
	private RACDatabase dbRAC = null;

	@XmlElement(required = true)

	@XmlIDREF
	public RACDatabase getDbRAC() {
		return dbRAC;
	}

	public void setDbRAC(RACDatabase dbRAC) {
		this.dbRAC = dbRAC;
	}


}
