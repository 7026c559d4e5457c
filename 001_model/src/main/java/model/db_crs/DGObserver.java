/*
 * Maps a DGObserver component for JAXB that holds ID references to the DB system interfaces it
 * observes; it declares no target type id of its own.
 */
package model.db_crs;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.BaseSWComponent;

@XmlType(name = "DGObserver", propOrder =
{ "observees" })
public class DGObserver
		extends BaseSWComponent
{

	private List<DB>	observees	= null;

	@XmlElement
	@XmlIDREF
	public List<DB> getObservees()
	{
		return observees;
	}

	public void setObservees(List<DB> observees)
	{
		this.observees = observees;
	}

}
