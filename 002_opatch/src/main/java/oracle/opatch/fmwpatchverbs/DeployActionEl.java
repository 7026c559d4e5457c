/*
 * Holds one deploy action: a file name and path, plus a SOA composite name and revision, with four
 * flags marking it as a SOA composite, LDIF, BIP or SOA resource bundle deploy. The flags are
 * independent, so one object may carry several, and toString prints one segment for each flag that
 * is set. clone gives a copy with copied strings.
 */
package oracle.opatch.fmwpatchverbs;

/**
 * DeployActionEl represents the internal representation of a 
 * deploy action element in the automation.xml file
 *
 */
public class DeployActionEl extends AutomationElement implements Cloneable
{
	/**
	 * These fields are package-private, so other classes in this package can read and set them
	 * directly without going through the setters.
	 */
	boolean isSOACompDeploy   = false;
	boolean isLDIFDeploy      = false;
	boolean isBIPDeploy       = false;
	boolean isSOAResourceBundleDeploy = false;
	boolean designChanges     = false;

	/**
	 * They start as empty strings, so toString and clone work on an object whose setters were
	 * never called.
	 */
	String fileName           = "";
	String filePath           = "";
	String compositeName      = "";
	String revision           = "";

	public DeployActionEl() 
	{
	}

	public void setSOACompDeployFlag(boolean flag)
	{
		isSOACompDeploy = flag;
	}
	
	public void setLDIFDeployFlag(boolean flag)
	{
		isLDIFDeploy = flag;
	}

	public void setBIPDeployFlag(boolean flag)
	{
		isBIPDeploy = flag;
	}

	public void setSOARbDeployFlag(boolean flag)
	{
		isSOAResourceBundleDeploy = flag;
	}
	
	public boolean isSOARbDeploy()
	{
		return isSOAResourceBundleDeploy;
	}
	
	public boolean isSOACompDeploy()
	{
		return isSOACompDeploy;
	}

	public boolean getSOADeployDesignChanges()
	{
		return false;
	}

	public boolean isLDIFDeploy()
	{
		return isLDIFDeploy;
	}

	public boolean isBIPDeploy()
	{
		return isBIPDeploy;
	}

	public void setFileName(String name)
	{
		fileName = name;
	}

	public void setFilePath(String path)
	{
		filePath = path;
	}

	public void setRevision(String revision)
	{
		// A null revision is stored as "", so getSOADeployRevision never returns null.
		if(revision == null)
			revision = "";
		
		this.revision = revision;
	}


	public void setCompositeName(String compName)
	{
		// As with the revision, a null name is stored as "", so the composite name is never null.
		if(compName == null)
			compName = "";
		this.compositeName = compName;
	}


	public String getDeployFileName()
	{
		return fileName;
	}

	public String getDeployPath()
	{
		return filePath;
	}

	public String getSOADeployCompositeName()
	{
		return compositeName;
	}

	public String getSOADeployRevision()
	{
		return revision;
	}

	public String toString()
	{
		StringBuffer buff = new StringBuffer("");		

		// Each of the four checks runs on its own: with LDIF and BIP both set the result is "[LDIF
		// Deploy: ...][BIP Deploy: ...]", and with no flag set it is "".
		if(this.isLDIFDeploy())
		{
			buff.append("[LDIF Deploy: fileName = " + this.fileName + 
					", filePath = " + this.filePath + "]");
		}

		if(this.isBIPDeploy())
		{
			buff.append("[BIP Deploy: fileName = " + this.fileName + 
						", filePath = " + this.filePath + "]");
		}

		if(this.isSOACompDeploy())
		{
			buff.append("[SOA Composite Deploy: fileName = " + this.fileName + "");
			buff.append(", filePath = " + this.filePath + ", compositeName = " + this.compositeName + "");
			buff.append(", revision = " + this.revision + "]");
		}
		
		if(this.isSOARbDeploy())
		{
			buff.append("[SOA Resource Bundle: fileName = " + this.fileName + "");
			buff.append(", filePath = " + this.filePath + "]");
		}

		return buff.toString();
	}

	public Object clone()
	{
		DeployActionEl cloneDl = (DeployActionEl) super.clone();
		
		cloneDl.isSOACompDeploy   = this.isSOACompDeploy;
		cloneDl.isLDIFDeploy      = this.isLDIFDeploy;
		cloneDl.isBIPDeploy       = this.isBIPDeploy;
		cloneDl.isSOAResourceBundleDeploy = this.isSOAResourceBundleDeploy;
		cloneDl.designChanges     = this.designChanges;

		// new String makes separate copies of the text; the boolean flags are already copied by
		// super.clone.
		cloneDl.fileName      = new String(this.fileName);
		cloneDl.filePath      = new String(this.filePath);
		cloneDl.compositeName = new String(this.compositeName);
		cloneDl.revision      = new String(this.revision);

		return  cloneDl;
	}
}
