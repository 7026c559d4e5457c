/*
 * J2EE application that adds only a type id, held in a static field that all instances share and
 * that matches the element's default value.
 */
package model.oms;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import model.fafmw.J2EEApplication;

/**
 * <p>java class for EMPlatform complex type.
 * 
 * 
 */
@XmlType(name = "EMPlatform", propOrder = {
	"targetTypeId"
	})
public class EMPlatform extends J2EEApplication {

	@Override
	@XmlElement(required = true, defaultValue = "OMS_PBS")
	public String getTargetTypeId() {
		return targetTypeId;
	}
	
	static String targetTypeId = "OMS_PBS";

}
