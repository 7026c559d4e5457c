/*
 * J2EE application for the console, written with its type id and a required ID reference to an
 * EMPlatform. The OMS also references both the console and the platform, and each of these links
 * is set on its own.
 */
package model.oms;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.fafmw.J2EEApplication;

/**
 * <p>java class for EMConsole complex type.
 * 
 * 
 */
@XmlType(name = "EMConsole", propOrder = {
	"targetTypeId", 
	"EMPlatform"
	})
public class EMConsole extends J2EEApplication {
	
	@Override
	@XmlElement(required = true, defaultValue = "OMS_CONSOLE")
	public String getTargetTypeId() {
		return targetTypeId;
	}

	static String targetTypeId = "OMS_CONSOLE";
	
	private EMPlatform EMPlatform = null;

	@XmlElement(required = true)
	@XmlIDREF
	public EMPlatform getEMPlatform() {
		return EMPlatform;
	}

	public void setEMPlatform(EMPlatform platform) {
		EMPlatform = platform;
	}
	
}
