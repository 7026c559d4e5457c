/*
 * Adapts a JarAction to the OPatchAction interface by forwarding the name, description,
 * multi-level flag and text to it.
 */
package oracle.opatch.opatchsdk;

import java.io.File;

import oracle.opatch.JarAction;

public class OPatchJarAction extends OPatchAction {
    
    private JarAction ja = null ;
    
    private OPatchJarAction()
    {
        
    }
    
    protected OPatchJarAction(JarAction ja)
    {
        this.ja = ja;
    }

    public String getActionName()
    {
        return ja.getActionName();
    }
    public String getActionDescription()
    {
        return ja.getActionDesc();
    }
    /**
     * Prefixes the class name with the platform separator, so a class name C gives "/C" on
     * Unix-like systems.
     */
    public String getRelativeChildPath()
    {
        return File.separator + ja.getClassName();
    }
    /**
     * Asks the JarAction for its parent path with an empty base string.
     */
    public String getRelativeParentFilePath()
    {
        return ja.getParentFilePath("");
    }

    public boolean isMultiLevel()
    {
        return ja.isMultiLevel();
    }

    public String toString()
      {
          return ja.toString();
      }
    
}
