/*
 * Abstract base for the inventory of either an Oracle home or a standalone home. createInstance
 * picks the concrete class from OPatchEnv.isStandAloneHome(), and the static path helpers read the
 * same flag. Each helper places inventory data under "inventory" or "sainventory" in the given
 * base directory.
 */
package oracle.opatch;

import java.io.File;

/**
 *  Base class for OH and SAH inventories
 */
public abstract class GenericInventory
{
  /**
   * Each call delegates to the chosen class's getInstance; it does not cache the result itself.
   */
  public static GenericInventory createInstance(String oracleHomePath,
    String patchID, OPatchSession newSession)

    throws NullPointerException,
           SecurityException,
           Throwable
  {
    if ( OPatchEnv.isStandAloneHome() )
    {
      return SAHomeInventory.getInstance( oracleHomePath, patchID, newSession );
    }
    else
    {
      return OracleHomeInventory.getInstance( oracleHomePath, patchID, newSession );
    }
  }

  /**
   * inventory operations implemented by the concrete inventories
   */

  public abstract String getOracleHomePath();

  public abstract InstalledComponent[] getInstalledComponents ()
      throws RuntimeException;

  public abstract InstalledComponent[] getTopLevelInstalledComponents() throws RuntimeException;
  public abstract OneOffEntry [] getInstalledPatches() throws RuntimeException;
  public abstract OneOffEntry [] getInactivePatches() throws RuntimeException;
  public abstract PatchComponent[] haveComponents (PatchComponent []
                                          requestedComps, boolean isFixlibSupported)
      throws RuntimeException;
  public abstract void haveComponents (UpdateComponent[] requestedUpdateComps)
  throws RuntimeException;

  public abstract void release(String jarName ) throws Throwable;

  @Override
  public abstract String toString();

  public abstract Object[] canRollBackPatchsetUpdate( String psu );

  public  abstract void savePatch( PatchObject patch ) throws Throwable;

  public abstract void removePatchFromDiskAndSaveInventoryToDisk(
    String botherLibName, PatchObject patch )
      throws Throwable;

  public abstract void registerPatch( PatchObject patch )
    throws NullPointerException, IllegalAccessException, Exception;

  public abstract void removePatchFromInventoryInMemory(PatchObject patch )
    throws NullPointerException, IllegalAccessException, Exception;

  public abstract void reload() throws RuntimeException;

  public abstract void load() throws NullPointerException;

  /**
   * inventory path helpers
   */

  protected static String  getCompsXMLLocation( String   baseDir )
  {
    // A null base gives "" rather than null, so callers can append to the result; on Unix with
    // base "/oh" in a regular home the result is "/oh/inventory/ContentsXML/comps.xml".
    if( baseDir == null ) return "";

    String contentsXML = getContentsXMLLocation(baseDir);

    StringBuffer buff = new StringBuffer(contentsXML);
    buff.append(File.separator);
    buff.append("comps.xml");

    return buff.toString();
  }

  protected static String  getContentsXMLLocation( String   baseDir )
  {
    if( baseDir == null ) return "";

    StringBuffer buff = new StringBuffer(baseDir);
    buff.append( File.separator );

    // The same flag that chooses the concrete inventory in createInstance also chooses the
    // directory name, so paths and instance type stay consistent.
    if( !OPatchEnv.isStandAloneHome() )
      buff.append("inventory");
    else
      buff.append("sainventory");

    buff.append(File.separator);
    buff.append("ContentsXML");

    return buff.toString();
  }

  protected static String  getOneoffsLocation( String baseDir )
  {
    // For base "/oh" in a standalone home on Unix this yields "/oh/sainventory/oneoffs".
    if( baseDir == null ) return "";

    StringBuffer buff = new StringBuffer( baseDir );
    buff.append( File.separator );

    if( !OPatchEnv.isStandAloneHome() )
      buff.append("inventory");
    else
      buff.append("sainventory");

    buff.append( File.separator );
    buff.append( "oneoffs" );

    return buff.toString();
  }

  /**
   * Returns only the inventory directory itself, such as "/oh/inventory", with no trailing
   * separator.
   */
  protected static String  getLocalInventoryLocation( String   oracleHomePath )
  {
    if( oracleHomePath == null ) return "";

    StringBuffer buff = new StringBuffer(oracleHomePath);
    buff.append( File.separator );

    if( !OPatchEnv.isStandAloneHome() )
      buff.append("inventory");
    else
      buff.append("sainventory");

    return buff.toString();
  }  


  /**
   * Package-private, so only classes in oracle.opatch can reach the session and the home list.
   */
  abstract InventorySession getInventorySession();

  abstract OPatchSDK.OracleHome[] getOracleHomes();
}
