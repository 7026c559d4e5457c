/*
 * Maps a restart instance for JAXB as a software component. It holds a required ID reference to
 * one ASM instance and a list of single-instance databases, also written as IDs.
 */
package model.db_crs;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.BaseSWComponent;

@XmlType(name = "RestartInstance", propOrder =
{ "targetTypeId", "ASMinstance", "dbSI" })
public class RestartInstance
		extends
		BaseSWComponent
{

	// Same has id as HAS, so the target type id alone does not tell these two classes apart.
	protected static String	targetTypeId	= "has"			;

	@Override
	@XmlElement(required = false, defaultValue = "has")
	public String getTargetTypeId()
	{
		return targetTypeId;
	}

	private ASMInstance			ASMinstance	= null;

	// Required in the schema and marshalled as the ASMInstance's ID, which must resolve within the
	// same document.
	@XmlElement(required = true)
	@XmlIDREF
	public ASMInstance getASMinstance()
	{
		return ASMinstance;
	}

	public void setASMinstance(ASMInstance aSMinstance)
	{
		ASMinstance = aSMinstance;
	}

	private List<SIDatabase>	dbSI		= null;

	@XmlElement
	@XmlIDREF
	public List<SIDatabase> getDbSI()
	{
		return dbSI;
	}

	public void setDbSI(List<SIDatabase> dbSI)
	{
		this.dbSI = dbSI;
	}

}
