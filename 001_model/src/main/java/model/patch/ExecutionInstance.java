package model.patch;

import java.util.Date;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;

/**
 * All three properties are optional elements, so unmarshalling leaves any that are absent as null.
 */
@XmlType(name = "ExecutionInstance", propOrder = {
	"schedule",
	"status",
	"URL"	
	
})
public class ExecutionInstance extends AbstractBaseTarget{

	/**A date-time at which the patches in this instance are scheduled to be executed*/
	protected Date schedule;
	/**The status of this execution instance*/
	protected String status;
	/**the URL associated with this execution instance*/
	protected String URL;
	
	// Marshalled through the JAXB default mapping for Date.
	@XmlElement(required=false)
	public Date getSchedule() {
		return schedule;
	}
	public void setSchedule(Date schedule) {
		this.schedule = schedule;
	}
	
	@XmlElement(required=false)
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	// The property name "URL" in propOrder must keep matching this getter's name, or the type
	// definition will not bind.
	@XmlElement(required=false)
	public String getURL() {
		return URL;
	}
	// Assigns the field directly; the field name shadows nothing here, so no this. qualifier is
	// needed.
	public void setURL(String uRL) {
		URL = uRL;
	}
	
	
}
