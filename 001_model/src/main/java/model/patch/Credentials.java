/*
 * Holds a credential value as an optional string, together with ID references to the target and
 * the Oracle home it applies to. Either reference may be left null, since neither element is
 * marked required.
 */
package model.patch;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;
import model.common.OracleHome;

/**
 * <p>java class for Credentials complex type.
 * 
 * 
 */
@XmlType(name = "Credentials", propOrder = {	
	"value",
	"baseTarget",
	"home"
})
public class Credentials extends AbstractBaseTarget {

	protected String value;
	
	@XmlElement(required=false)
	public String getValue() {
		return value;
	}
	// Stores the argument as is, accepting null or empty values.
	public void setValue(String User) {
		this.value = User;
	}

	/**
	 * The target this credential is created for
	 */
	private AbstractBaseTarget baseTarget = null;
	
	@XmlElement
	@XmlIDREF
	public AbstractBaseTarget getBaseTarget(){
		return baseTarget;
	}
		
	public void setBaseTarget(AbstractBaseTarget baseTarget) {
		this.baseTarget = baseTarget;
	}
		
	/**
	 * The home this credential is created for
	 */
	private OracleHome home = null;
	
	@XmlElement
	@XmlIDREF
	public OracleHome getHome(){
		return home;
	}
		
	public void setHome(OracleHome home) {
		this.home = home;
	}
	
	
}
