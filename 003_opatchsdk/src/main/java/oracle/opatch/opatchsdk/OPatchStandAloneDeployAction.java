/*
 * Describes a deploy file found under the home through a relative path and a file name, and builds
 * the environment map for working on it. getCompleteDeployFilePath joins home, relative path and
 * name with the platform separator. constructMap makes sure a work directory under the patch
 * storage area exists. clone copies both path fields onto the copy.
 */
package oracle.opatch.opatchsdk;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import oracle.opatch.OPatchEnv;

public class OPatchStandAloneDeployAction extends OPatchFAAutomationAction
{
  private String relativeDeployFilePath = "";
  private String deployFileName = "";
  /**
   * Name of the subdirectory placed under the patch storage directory to hold temporary work
   * files.
   */
  private String tempStorage = "StandAloneDeploy";
  /**
   * Leaves both path fields empty; instances are made through the two-argument constructor.
   */
  private OPatchStandAloneDeployAction()
  {
  }

  protected OPatchStandAloneDeployAction(String deployName,String relativePath)
  {
    this.deployFileName = deployName;
    this.relativeDeployFilePath = relativePath;
  }

  protected void setRelativeDeployFilePath(String relativePath)
  {
    this.relativeDeployFilePath = relativePath;
  }

  public String getRelativeDeployFilePath()
  {
    return this.relativeDeployFilePath;
  }

  protected void setDeployFileName(String fileName)
  {
    this.deployFileName = fileName;
  }

  public String getDeployFileName()
  {
    return this.deployFileName;
  }

  /**
   * Home "/u01/oh", relative path "soa" and name "x.jar" give "/u01/oh/soa/x.jar" on Unix; an
   * empty relative path gives "/u01/oh//x.jar".
   */
  public String getCompleteDeployFilePath() {
        StringBuffer buff = new StringBuffer();
        buff.append(this.getOracleHome());
        buff.append(File.separator);
        buff.append(this.getRelativeDeployFilePath());
        buff.append(File.separator);
        buff.append(this.getDeployFileName());
        return buff.toString();
  }

  @Override
  protected Map constructMap()
  {
    Map env = new HashMap();
    String tempLoc = OPatchEnv.getPatchStorageDirectoryPath(this.getOracleHome())
                        + File.separator + tempStorage;
    if(tempLoc != null && !tempLoc.equals("")){
      File f = new File (tempLoc);
      // The directory is created only if it is missing; the result of mkdirs is not checked, so
      // the path goes into the map even if creation fails.
      if(f.exists() != true){
        f.mkdirs();
      }
    }
      env.put(OPatchSDKStringConstants.TEMP_WORK_LOCATION,tempLoc);
      env.put("OPatch.ORACLE_HOME", this.getOracleHome());
      env.put("OPatch.RELATIVE_DEPLOY_PATH", this.getOracleHome());
      return env;
  }

  @Override
  public Object clone() {
    OPatchStandAloneDeployAction dAction = (OPatchStandAloneDeployAction) super.
        clone();
    // Both path fields are set on the copy from this instance's values.
    dAction.setDeployFileName(this.getDeployFileName());
    dAction.setRelativeDeployFilePath(this.getRelativeDeployFilePath());
    return (Object) dAction;
  }
}
