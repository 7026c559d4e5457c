package model.oms;

import javax.xml.bind.annotation.XmlType;

import model.fafmw.J2EEApplication;

/**
 * <p>java class for ADPManager complex type.
 * 
 * 
 */
@XmlType(name = "ADPManager", propOrder = {
	})
public class ADPManager extends J2EEApplication {
}
