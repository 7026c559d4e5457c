/*
 * Adds three required strings to J2EEApplication, a fusion_apps_j2ee_app value and ADFconfig and
 * ADFconnection values, each written as its own element in the order propOrder gives.
 */
package model.fafmw;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(
    name="FusionJ2EEApp",
    propOrder={"fusion_apps_j2ee_app", "ADFconfig", "ADFconnection" }
)
public class FusionJ2EEApp extends J2EEApplication {
	String fusion_apps_j2ee_app;
    String	ADFconfig;    
    String	ADFconnection;
	
	@XmlElement(required = true)
	public String getFusion_apps_j2ee_app() {
		return fusion_apps_j2ee_app;
	}
	public void setFusion_apps_j2ee_app(String fusion_apps_j2ee_app) {
		this.fusion_apps_j2ee_app = fusion_apps_j2ee_app;
	}
	@XmlElement(required = true)
	public String getADFconfig() {
		return ADFconfig;
	}
	// The parameter is spelled aDFconfig so the field can be assigned without this;
	// setADFconnection follows the same pattern.
	public void setADFconfig(String aDFconfig) {
		ADFconfig = aDFconfig;
	}
	@XmlElement(required = true)
	public String getADFconnection() {
		return ADFconnection;
	}
	public void setADFconnection(String aDFconnection) {
		ADFconnection = aDFconnection;
	}
	
	

}
