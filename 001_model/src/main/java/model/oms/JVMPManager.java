package model.oms;

import javax.xml.bind.annotation.XmlType;

import model.fafmw.J2EEApplication;

/**
 * <p>java class for JVMPManager complex type.
 * 
 * 
 */
@XmlType(name = "JVMPManager", propOrder = {
	})
public class JVMPManager extends J2EEApplication {
	
}
