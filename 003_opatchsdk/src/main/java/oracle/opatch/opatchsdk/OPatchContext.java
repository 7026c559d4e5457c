package oracle.opatch.opatchsdk;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Locale;

import oracle.opatch.GenericInventory;
import oracle.opatch.InstalledComponent;
import oracle.opatch.OPatchACL;
import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchSDK;
import oracle.opatch.OPatchSession;
import oracle.opatch.OneOffEntry;
import oracle.opatch.PatchingModel;
import oracle.opatch.opatchext.BitVector;
import oracle.opatch.opatchext.OHComponent;
import oracle.opatch.opatchext.Patch;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.PQSession;
import oracle.sysman.oii.oiii.OiiiVersion;

/**
 * This class hides all the complexities of OPatchSDK
 * from the users.
 */
public class OPatchContext
{
    private OPatchPatch[] prereqPatches     = new OPatchPatch[0];
    private String[] rollbackPatchIDs       = new String[0];
    private static OPatchContext oc= null;
    private boolean logFinest = false;

    private String preArguments = "";
    private String postArguments = "";
    private String initArguments = "";
    private boolean noDelay = false;
    private boolean noRetry = false;
    private String beaHomePath = "";

    private OPatchContext()
    {
    }


    /**
     * Invoke this method to get a brand new OPatchContext object to perform
     * all the operations on an Oracle Home. If you decide to operate on more
     * than one Oracle home, then you have to invoke
     * {@link #destroyContextReference()} on this OPatchContext object and then
     * create a new OPatchContext object using this method.
     * @param oracleHomePath The Oracle Home Path.
     * @param invPtrLocation The location for the Central Inventory pointer file.
     * @return OPatchContext object. This object will act as a context object to perform
     *         all the OPatchSDK operations.
     * @throws OPatchException This exception is thrown when any call within this api fails.
     */
    public static synchronized OPatchContext getInstance(String oracleHomePath,
                                                         String invPtrLocation)
        throws OPatchException
    {
        // Only one context exists per JVM. A second call with the same home returns the existing
        // object, and a different home is refused until destroyContextReference() is called.
        if(oc!=null)
        {
            String oh = oc.getOracleHome();
            // The string comparison is exact, so the same home written with a trailing slash or in
            // another case counts as a different home.
            if(!oracleHomePath.equals(oh))
            {
                throw new OPatchException("Already set Oracle Home" +
                                          "do not match. If you want to have context\n" +
                                          "object on different Oracle Home,\n" +
                                          "Please call OPatchContext::destroyContextReference() to destroy the existing" +
                                          "context and then use this method to get new context.");
            }
            else
            {
               return oc;
            }
        }
        else
        {
           try
           {
             oc = new OPatchContext(oracleHomePath,invPtrLocation);
           }
           catch(OPatchException e)
           {
               // When the constructor fails, the static SDK state it may have half set up is
               // unloaded so that the next getInstance call starts clean.
               oc = null;
               OPatchSDK.unLoadStaticReferences();
               throw e;
           }
        }
        return oc;
    }

    /**
     * Returns the model of the given Oracle Home.
     * @return the Oracle Home model, or null if the model is not known.
     * @throws OPatchException
     */
    public OracleHomeModel getPatchingModel()
        throws OPatchException
    {
        String oracleHomePath = getOracleHome();
        OracleHomeModel model = (OracleHomeModel) null;
        try
        {
            // Only code 1 (ONEOFF) and code 2 (SNOWBALL) are recognised. Any other code gives
            // null.
            int modelCode = PatchingModel.returnModelCode(oracleHomePath);
            switch(modelCode)
            {
            case PatchingModel.ONEOFF_MODEL_CODE:
                model = OracleHomeModel.ONEOFF;
                break;
            case PatchingModel.SNOWBALL_MODEL_CODE:
                model = OracleHomeModel.SNOWBALL;
                break;
            default:
                model = (OracleHomeModel) null;
                break;
            }
        }
        catch (Throwable e)
        {
            // The message and stack trace of the cause are copied, but the cause itself is not
            // chained.
            OPatchException oe = new OPatchException(e.getMessage());
            oe.setStackTrace(e.getStackTrace());
            throw oe;
        }
        finally
        {
            try
            {
                // The home is unlocked on every path. An exception thrown while unlocking replaces
                // the method's result or its earlier exception.
                OPatchUtils.unlockHome(oracleHomePath);
            }
            catch (Throwable t)
            {
                OPatchException oe = new OPatchException(t.getMessage());
                oe.setStackTrace(t.getStackTrace());
                throw oe;
            }
        }
        return model;
    }

    /**
     * This method returns the patches to roll back from an Oracle Home to successfully apply
     * the patches passed in the parameter.
     * @param patchesToBeApplied
     * @return the installed patches that have to be rolled back
     * @throws OPatchException
     */
    public OPatchPatch[] getDeltaPatchesToRollBack(OPatchPatch[] patchesToBeApplied)
        throws OPatchException
    {
        // Only the snowball model is refused here; a ONEOFF home or an unknown model (null) goes
        // on to the conflict check.
        OracleHomeModel model = getPatchingModel();
        if (model == OracleHomeModel.SNOWBALL)
        {
            throw new OPatchException("This API is not supported for \'snowball\' model Oracle Home " + "\"" + getOracleHome() + "\"");
        }

        OPatchPatch[] patchesInOH = getInstalledActivePatches();

        // empty array then return 0 length array.
        if(patchesToBeApplied == null || patchesToBeApplied.length == 0)
        {
            return new OPatchPatch[0];
        }

        // Each OPatchPatch is turned into the Patch form that OPatchSDK.conflictCheck works on.
        Patch[] pa = OPatchUtils.getExtPatch(patchesToBeApplied);

        OPatchInstalledComponent[] insComp = getInstalledProducts();
        OHComponent[] ohComp = new OHComponent[insComp.length];

        for (int i = 0; i < ohComp.length; i++)
        {
            // Every installed product is passed as a component of the home, with the third
            // argument set to true for all of them.
            ohComp[i] = new OHComponent(insComp[i].getName(), insComp[i].getVersion(), true);
        }

        Patch[] installed = OPatchUtils.getExtPatch(getInstalledActivePatches());

        // result[i][j] holds the conflict bits between patch i to be applied and installed patch
        // j. patchesInOH[j] is assumed to be the same patch as installed[j], so both listings must
        // come back in the same order.
        BitVector[][] result = OPatchSDK.conflictCheck(pa, installed, ohComp);
        ArrayList patchList = new ArrayList();

        for (int i = 0; i < pa.length; i++)
        {
            for (int j = 0; j < installed.length; j++)
            {
                // bit 2: same or superset, bit 1: conflict, bit 0: overlay
                BitSet bs = result[i][j].getBitVector();
                boolean isSuperSet  = bs.get(2);
                boolean isConflict  = bs.get(1);
                boolean isOverLay   = bs.get(0);
                // An installed patch must be rolled back when the new patch is the same or a
                // superset of it, or when the two conflict and the new one is not an overlay on
                // top of it.
                if(isSuperSet || (isConflict && !isOverLay))
                {
                    // One installed patch can match several patches being applied, so it is added
                    // only once.
                    if (!patchList.contains(patchesInOH[j]))
                    {
                        patchList.add(patchesInOH[j]);
                    }
                }
            }
        }
        OPatchPatch[] finalList = new OPatchPatch[patchList.size()];
        patchList.toArray(finalList);
        return finalList;
    }

    /**
     * This methods cleans up all the internal references
     * made to static classes and destroys the current context.
     */
    public static synchronized void destroyContextReference()
        throws OPatchException
    {
        // Static SDK references are unloaded before the singleton is cleared, and the target flag
        // is reset so that OPatchTarget initializes again for the next context.
        OPatchSDK.unLoadStaticReferences();
        oc = null;
        OPatchTarget.isTargetInitialized = false;

    }

    protected OPatchContext(String oracleHomePath, String invPtrLocation)
        throws OPatchException
    {
        // This blocks building a second context while one is still held in the static field.
        if(oc!=null)
        {
            throw new OPatchException("Already OPatchContext instance is initialized." +
                                      " Please invoke OPatchContext::removeContextReference()"+
                                      " to destroy the earlier reference.");
        }
        if(oracleHomePath == null)
        {
            throw new OPatchException("OPatchSDK was not able to instantiate OPatchContext object." +
                                      " Argument oracleHomePath is null. Please provide valid arguments.");
        }
        // A home made only of whitespace is refused the same way as an empty one.
        if(oracleHomePath.trim().length() == 0)
        {
            throw new OPatchException("Cannot instantiate OPatchContext. Argument oracleHomePath"+
                                      " is an empty string. " + "Please Provide valid arguments.");
        }

        try
        {
            // The home and silent mode are stored through OPatchACL with this context as the
            // caller. An IllegalAccessException is treated as impossible, so it becomes an
            // AssertionError.
            OPatchACL.setOracleHome(this, oracleHomePath);
            OPatchACL.setSilent(this, true);
        }
        catch(IllegalAccessException e)
        {
            throw new AssertionError();
        }
        

        // The property is read back from OPatchEnv, so it holds the value that OPatchACL actually
        // stored.
        System.setProperty("OPatch.ORACLE_HOME", this.getOracleHome());

        // The inventory pointer location is only overridden when one is given.
        if(invPtrLocation!=null && invPtrLocation.trim().length() > 0)
        {
            OPatchSDK.setOraInstLoc(invPtrLocation);
        }

        GenericInventory inventory = null;
        try
        {
            // The inventory is loaded once only to prove that it can be reached. The lock is
            // released right away in the finally block.
            inventory  = getInventory();
        }
        catch (Throwable e)
        {
            OPatchException oe = new OPatchException(e.getMessage());
            oe.setStackTrace(e.getStackTrace());
            throw oe;
        }
        finally
        {
            // An exception thrown while releasing here replaces any exception thrown while
            // loading.
            releaseInventory(inventory);
        }

    }

    private GenericInventory getInventory()
    {
        GenericInventory inventory = null;
        try
        {
            // A failure to create the inventory handle is printed and then rethrown unchecked.
            // Callers wrap it into OPatchException.
            inventory = GenericInventory.createInstance(getOracleHome(), "", OPatchSession.LSINVENTORY);
        }
        catch(Throwable e)
        {
            e.printStackTrace();
            throw new RuntimeException("Cannot access inventory of the Oracle Home..", e);
        }
        // load() is outside the try, so its failures reach the caller without being wrapped here.
        inventory.load();
        return inventory;
    }

    private void releaseInventory(GenericInventory inventory)
    {
        if(inventory!=null)
        {
            try
            {
                // Every public reader opens the inventory and releases it in finally, so no lock
                // is kept between calls.
                inventory.release(getOracleHome());
            }
            catch(Throwable e)
            {
                throw new RuntimeException("Cannot release lock on the inventory of the Oracle Home..", e);
            }
        }
    }

    /**
     * Method to set the location where you can find the specific copy of OUI binary.
     *
     * @param ouiLocation the OUI location
     */
    public void setCustomOUILocation(String ouiLocation)
    {
        // The property must be set before the home is set again, so that the new OUI location is
        // picked up when the settings are reinitialized.
        System.setProperty("OPatch.OUI_LOCATION", ouiLocation);
        // re-set the Oracle Home so that the OUI settings are reinitialized
        try
        {
            // This goes through the static singleton and not through this.
            OPatchACL.setOracleHome(oc, this.getOracleHome());
        }
        catch(IllegalAccessException e)
        {
            // should never be thrown.
            throw new AssertionError();
        }
    }

    /**
     * Returns the active patches that are installed in the Oracle Home.
     *
     * @return an array of active patches
     */
    public OPatchPatch[] getInstalledActivePatches()
        throws OPatchException
    {
        GenericInventory inventory = null;
        try
        {
            inventory = getInventory();
            OneOffEntry[] oneOffs = inventory.getInstalledPatches();
            OPatchPatch[] installedPatches = new OPatchPatch[oneOffs.length];
            String oracleHomePath = getOracleHome();
            for(int i=0;i<oneOffs.length;i++)
            {
                installedPatches[i] = new OPatchPatch(oneOffs[i]);
                // Each patch is tagged with the home it was read from.
                installedPatches[i].setOracleHome(oracleHomePath);
            }
            return installedPatches;
        }
        catch(Exception e)
        {
            OPatchException oe = new OPatchException(e.getMessage());
            oe.setStackTrace(e.getStackTrace());
            throw oe;
        }
        finally
        {
            releaseInventory(inventory);
        }
    }

    /**
     * A convenience method that takes a patch id as a string and checks if this patch is applied on
     * the Oracle Home. If so, it returns an OPatchPatch object representation of this patch,
     * null otherwise.
     * @param patchID the patch id
     * @throws OPatchException
     */
    public OPatchPatch getInstalledActivePatch(String patchID)
        throws OPatchException
    {
        if(patchID==null)
        {
            throw new OPatchException("Please provide a valid patchID.");
        }
        OPatchPatch[] patches = getInstalledActivePatches();
        String inputPatchID = patchID;
        for(int i=0;i<patches.length;i++)
        {
            // The patch id match is exact and case sensitive.
            if(inputPatchID.equals(patches[i].getPatchId()))
            {
                Locale langLocale = patches[i].getPatchLanguage();
                // Language patches that share the id are skipped, so only the plain patch is
                // returned.
                if(langLocale == null)
                {
                    return patches[i];
                }
            }
        }
        return (OPatchPatch) null;
    }

    /**
     * This method returns a patch, that is already applied on the OracleHome,
     * that has the same patch id and the language given in this method.
     * If the language is not given or is "en", the non-language patch is looked up instead.
     * If there are two such patches, the first one is returned.
     * If you want to get multiple patches use {@link #getInstalledActivePatches(String, String)}.
     * @param patchID the patch id
     * @param language the language code of the patch
     * @return OPatchPatch
     * @throws OPatchException This exception is thrown if the patch id is null.
     */
    public OPatchPatch getInstalledActivePatch(String patchID, String language)
        throws OPatchException
    {
        if(patchID==null)
        {
            throw new OPatchException("Please provide a valid patchID.");
        }
        // A null, empty or "en" language means the plain patch is wanted.
        if(language!=null && !language.equals("") && !language.equals("en"))
        {
            OPatchPatch[] trPatches = getInstalledActivePatches(patchID, language);
            if(trPatches.length==0)
            {
               return (OPatchPatch) null;
            }
            else
            {
                // The order comes from OPatchPatch's natural ordering, and the smallest element is
                // returned.
                java.util.Arrays.sort(trPatches);
                return trPatches[0];
            }
        }
        else
        {
            return getInstalledActivePatch(patchID);
        }
    }

    /**
     * This method returns all the patches that are already applied to the Oracle Home that has
     * same patch id and to the language given in this method.
     * Please note that this will return an array of OPatchPatch objects only for language
     * patches applied on the Oracle Home.
     *
     * @param patchID the patch id
     * @param language a non empty language code other than "en"
     * @return contains array of OPatchPatch for the language related information
     * @throws OPatchException
    */
    public OPatchPatch[] getInstalledActivePatches(String patchID, String language)
        throws OPatchException
    {
        if(patchID==null)
        {
            throw new OPatchException("Please provide a valid patchID.");
        }
        // A language is required here, and "en" is refused because plain patches are found through
        // getInstalledActivePatch.
        if(language==null || (language!=null && language.equals("")))
        {
            throw new OPatchException("Please provide a valid language code for the patch.");
        }
        if(language.equals("en"))
        {
            throw new OPatchException("A language patch does not support 'en' language code.");
        }
        OPatchPatch[] patches = getInstalledActivePatches();
        ArrayList langPatches = new ArrayList();
        String inputPatchID = patchID;
        for(int i=0;i<patches.length;i++)
        {
            Locale langLocale = patches[i].getPatchLanguage();
            // Patches without a language are never part of the result.
            if(langLocale!=null)
            {
                // Language codes are compared exactly, so "fr" does not match "FR".
                String lang = OPatchPatchLanguage.getLanguageCode(langLocale);
                if(!language.equals(""))
                {
                    if(inputPatchID.equals(patches[i].getPatchId()) && language.equals(lang))
                    {
                        langPatches.add(patches[i]);
                    }
                }
                else
                {
                    if(inputPatchID.equals(patches[i].getPatchId()))
                    {
                        langPatches.add(patches[i]);
                    }
                }
            }
        }
        if(langPatches.size()==0)
        {
            return new OPatchPatch[0];
        }
        else
        {
            OPatchPatch[] langPatchArr = new OPatchPatch[langPatches.size()];
            langPatches.toArray(langPatchArr);
            return langPatchArr;
        }
    }

    /**
     * Returns the inactive patches.
     * @return an array of inactive patches
     * @throws OPatchException
    */
    public OPatchPatch[] getInstalledInactivePatches()
        throws OPatchException
    {
        GenericInventory inventory = null;
        try
        {
            inventory = getInventory();
            OneOffEntry[] oneOffs = inventory.getInactivePatches();
            OPatchPatch[] installedPatches = new OPatchPatch[oneOffs.length];
            String oracleHomePath = getOracleHome();
            for(int i=0;i<oneOffs.length;i++)
            {
                installedPatches[i] = new OPatchPatch(oneOffs[i]);
                installedPatches[i].setOracleHome(oracleHomePath);
            }
            return installedPatches;
        }
        catch(Exception e)
        {
            OPatchException oe = new OPatchException(e.getMessage());
            oe.setStackTrace(e.getStackTrace());
            throw oe;
        }
        finally
        {
            releaseInventory(inventory);
        }
    }

    /**
     * Returns the inventory as a string.
     * @return a string containing the inventory's details
     */
    public String getInventoryAsString()
    {
        // The four sections are joined in a fixed order. Any section whose read fails adds an
        // empty string and does not stop the others.
        StringBuffer buff = new StringBuffer();
        buff.append(getTopLevelInstalledProductsAsString());
        buff.append(getInstalledProductsAsString());
        buff.append(getInstalledActivePatchesAsString());
        buff.append(getInstalledInactivePatchesAsString());
        return buff.toString();
    }

    /**
     * Returns the installed components of an Oracle Home
     * @return the installed components
     */
    public OPatchInstalledComponent[] getInstalledProducts()
        throws OPatchException
    {
        GenericInventory inventory = null;
        try
        {
            inventory = getInventory();
            InstalledComponent[] ic = inventory.getInstalledComponents();
            OPatchInstalledComponent[] oic = new OPatchInstalledComponent[ic.length];
            for(int i=0;i<ic.length;i++)
            {
                oic[i] = new OPatchInstalledComponent(ic[i]);
            }
            return oic;
        }
        catch(Exception e)
        {
            OPatchException oe = new OPatchException(e.getMessage());
            oe.setStackTrace(e.getStackTrace());
            throw oe;
        }
        finally
        {
            releaseInventory(inventory);
        }
    }


    /**
     * Returns the top-level Oracle Home (installed) components.
     *
     * @return list of top-level installed components
     */
    public OPatchInstalledComponent[] getTopLevelInstalledProducts()
        throws OPatchException
    {
        GenericInventory inventory = null;
        try
        {
            inventory = getInventory();
            InstalledComponent[] ic = inventory.getTopLevelInstalledComponents();
            OPatchInstalledComponent[] oic = new OPatchInstalledComponent[ic.length];
            for(int i=0;i<ic.length;i++)
            {
                oic[i] = new OPatchInstalledComponent(ic[i]);
            }
            return oic;
        }
        catch(Exception e)
        {
            OPatchException oe = new OPatchException(e.getMessage());
            oe.setStackTrace(e.getStackTrace());
            throw oe;
        }
        finally
        {
            releaseInventory(inventory);
        }
    }

    /**
     * Returns the top-level installed components as a string.
     *
     * @return a string containing the top-level installed products.
     */
    public String getTopLevelInstalledProductsAsString()
    {
        StringBuffer buff = new StringBuffer();
        OPatchInstalledComponent[] comps = new OPatchInstalledComponent[0];
        try
        {
            comps = getTopLevelInstalledProducts();
        }
        catch(OPatchException e)
        {
            e.printStackTrace();
            return "";
        }
        int count = comps.length;
        if(count!=0)
        {
            buff.append("\n");
            // The localized header is expected to contain "{0}", which is replaced by the count;
            // 12 products give "12".
            buff.append(OLogger.getString("OUI-67097"));
            int start = buff.indexOf("{0}");
            int end = start+"{0}".length();
            buff.replace(start, end, count+"");
            for(int i=0;i<count;i++)
            {
                // The label is renamed on a copy, so the component's own text stays the same.
                StringBuffer sb = new StringBuffer(comps[i].toString());
                // The component text is expected to contain the label "InstalledComponent", which
                // is renamed for display.
                int s1 = sb.indexOf("InstalledComponent");
                int s2 = s1+"InstalledComponent".length();
                sb.replace(s1, s2, "Top-level Product");
                buff.append(sb);
                buff.append("\n");
            }
        }
        return buff.toString();
    }

    /**
     * Returns the installed components as a string.
     *
     * @return a string containing the installed products.
     */
    public String getInstalledProductsAsString()
    {
        StringBuffer buff = new StringBuffer();
        OPatchInstalledComponent[] comps = new OPatchInstalledComponent[0];
        try
        {
            comps = getInstalledProducts();
        }
        catch(OPatchException e)
        {
            e.printStackTrace();
            return "";
        }
        int count = comps.length;
        if(count!=0)
        {
            buff.append("\n");
            buff.append(OLogger.getString("OUI-67130"));
            int start = buff.indexOf("{0}");
            int end = start+"{0}".length();
            buff.replace(start, end, count+"");
            for(int i=0;i<count;i++)
            {
                StringBuffer sb = new StringBuffer(comps[i].toString());
                int s1 = sb.indexOf("InstalledComponent");
                int s2 = s1+"InstalledComponent".length();
                sb.replace(s1, s2, "Product");
                buff.append(sb);
                buff.append("\n");
            }
        }
        return buff.toString();
    }
    /**
     * Returns the active patches in the Oracle Home.
     * @return a string containing the active patches in the Oracle Home.
     */
    public String getInstalledActivePatchesAsString()
    {
        OPatchPatch[] patches = new OPatchPatch[0];
        try
        {
            patches = getInstalledActivePatches();
        }
        catch(OPatchException e)
        {
            e.printStackTrace();
            return "";
        }
        StringBuffer buff = new StringBuffer();
        // With no patches this gives "Installed Patches(0):" followed by "No patches found."; with
        // 3 patches the header reads "Installed Patches(3):".
        buff.append("\n\nInstalled Patches(");
        if(patches == null || patches.length == 0)
        {
            buff.append("0):\n");
            buff.append("No patches found.");
        }
        else
        {
            buff.append(patches.length + "):");
            for (int i = 0; i < patches.length; i++)
            {
                buff.append("\nPatch: ");
                buff.append(patches[i].toString());
                buff.append("\n ");
            }
        }
        return buff.toString();
    }


    /**
     * Returns the OPatch version.
     * @return OPatch version. For example, OPatch 10.1.0.4.0 will be returned as 10.1.0.4.0
     *         An API is exposed in the OiiiVersion class to retrieve
     *         MAJOR VERSION, MINOR, REVISION, PATCHSET,OVERLAY ATTRIBUTES.
     *         Please refer the Javadocs of OiiiVersion.
     * @throws OPatchException
     */
       public OiiiVersion  getOPatchVersion()
    throws OPatchException
    {
            try
            {
                    // The version text must be something OiiiVersion can parse, for example
                    // "10.1.0.4.0". A parse failure is reported as OPatchException.
                    String version = OPatchACL.getOPatchVersion(this);
                    OiiiVersion ov = new OiiiVersion(version);
                    return  ov;
            }
            catch (Exception e)
            {
                OPatchException oe = new OPatchException(e.getMessage());
                oe.setStackTrace(e.getStackTrace());
                throw oe;
            }
    }

    /**
     * Returns the OPatch release date
     * @return OPatch release date, or null if it cannot be retrieved
     */
    public String getOPatchReleaseDate(){
        try
        {
            return OPatchACL.getOPatchReleaseDate(this);
        }
        catch(Exception e)
        {
            // Any failure is hidden, and the caller only sees null.
            return null;
        }
    }

    /**
     * Returns the inactive patches in the Oracle Home.
     *
     * @return a string containing the in-active patches of the Oracle Home.
     */
    public String getInstalledInactivePatchesAsString()
    {
        OPatchPatch[] patches = new OPatchPatch[0];
        try
        {
            patches = getInstalledInactivePatches();
        }
        catch(OPatchException e)
        {
            e.printStackTrace();
            return "";
        }
        StringBuffer buff = new StringBuffer();
        buff.append("\n\nInactive Patches(");
        if(patches == null || patches.length == 0)
        {
            buff.append("0):\n");
            buff.append("No patches found.");
        }
        else
        {
            buff.append(patches.length + "):");
            for (int i = 0; i < patches.length; i++)
            {
                buff.append("\nPatch: ");
                buff.append(patches[i].toString());
                buff.append("\n ");
            }
        }
        return buff.toString();
    }

    /**
     * Returns the Inventory pointer location.
     *
     * @return a string containing the Inventory pointer location.
     */
    public String getInvPtrLocation()
    {
        // The value is read from the process-wide OPatchEnv, not from a field of this object.
        return OPatchEnv.getInvPtrLoc();
    }

    /**
     * Returns the Oracle Home.
     *
     * @return a string containing the Oracle Home.
     */
    public String getOracleHome()
    {
        return OPatchEnv.getOracleHome();
    }

    public void setFMWDomainName(String domain)
    {
    	OPatchEnv.setFMWDomainName(domain);
    }

    /**
     * Set the Middleware home directory.
     * 
     * @param middlewareHome The middleware home directory
     */
    public void setMiddlewareHome(String middlewareHome)
    {
        // The middleware, common components and WebLogic homes are kept only as JVM system
        // properties, so they are shared by every context in the process.
        System.setProperty("OPatch.MW_HOME", middlewareHome);
    }

    public String getMiddlewareHome()
    {
        return System.getProperty("OPatch.MW_HOME");
    }

    public void setCommonComponentsHome(String commonHome)
    {
        System.setProperty("OPatch.COMMON_COMPONENTS_HOME", commonHome);
    }
    
    public String getCommonComponentsHome()
    {
        return System.getProperty("OPatch.COMMON_COMPONENTS_HOME");
    }
    
    /**
     * Set WebLogic home directory.
     * 
     * @param webLogicHome The WebLogic home directory containing the WebLogic server product
     */
    public void setWebLogicHome(String webLogicHome)
    {
        System.setProperty("OPatch.WL_HOME", webLogicHome);
    }
    
    public String getWebLogicHome()
    {
        return System.getProperty("OPatch.WL_HOME");
    }
    
    /**
     * Sets the beaHome path.
     * @param beaHomePath
     */
    public void setBeaHomePath(String beaHomePath)
    {
        // The bea home is kept only in this object, unlike the homes stored as system properties.
        this.beaHomePath = beaHomePath;
    }

    public String getBeaHomePath()
    {
        return beaHomePath;
    }
    
    /**
     * Returns the prereq patches if there are any.
     * @return OPatchPatch[]
     */
    protected OPatchPatch[] getPrereqPatches()
    {
        return this.prereqPatches;
    }

    /**
     * Sets the prereq patches and patch home pointer location.
     * @param patches
     * @param filePath - path to the phbasefile
     */
    protected void setPrereqPatches(OPatchPatch[] patches, String filePath)
    {
        this.prereqPatches = patches;
        // The file must pass the checks in setPatchHomePointerLocation, or an
        // IllegalArgumentException is raised.
        setPatchHomePointerLocation(filePath);
    }

    /**
     * Sets the patches to be tested for prereq checks.
     * @param patches - An array of OPatchPatch.
     * @param isApply - If isApply = true, then it writes all the patch locations to a tempfile.
     *                 If isApply = false, then collects the patch ids as the patches to roll back.
     */
    public void setPrereqPatchesToTest(OPatchPatch[] patches, boolean isApply)
        throws OPatchException
    {
        try
        {
            // The worksheet file is rewritten from the start on every call.
            String filePath = OPatchTarget.getWorkSheet(this.getOracleHome());
            File wsObj = new File(filePath);
            FileWriter fw = new FileWriter(wsObj);
            PrintWriter pw = new PrintWriter(fw);
            ArrayList patchIDList = new ArrayList();
            for(int i=0;i<patches.length;i++)
            {
                if(isApply)
                {
                    String patchLocation = patches[i].getPatchLocation();
                    // In apply mode the file gets one patch location per line, in array order.
                    pw.println(patchLocation);
                }
                else
                {
                    // The language-qualified id is collected here, not the plain patch id.
                    String patchID = patches[i].getPatchLanguageId();
                    patchIDList.add(patchID);
                }
            }
            if(isApply)
            {
                pw.flush();
                pw.close();
                fw.close();
                setPrereqPatches(patches, filePath);
            }
            else
            {
                String[] patchIDs = new String[patchIDList.size()];
                patchIDList.toArray(patchIDs);
                // In rollback mode the ids are also handed to OPatchACL as patch ids supplied by
                // the user.
                setPrereqPatches(patchIDs);
                setPrereqPatches(patches);
                //filePath should be ignored.
            }
        }
        catch(Exception e)
        {
            // Only the stack trace of the cause is kept; its message is replaced by this fixed
            // text.
            String msg = "Not able to set prereq OPatchPatch patches for prereq tests.";
            OPatchException oe = new OPatchException(msg);
            oe.setStackTrace(e.getStackTrace());
            throw oe;
        }
    }

    protected void setPrereqPatches(String[] patchIDs)
    {
        this.rollbackPatchIDs = patchIDs;
        try
        {
            // A failure to pass on the ids is printed and ignored, so the local field may still
            // change while the SDK does not.
            OPatchACL.setUserSuppliedPatchIDs(this, rollbackPatchIDs);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    protected void setPrereqPatches(OPatchPatch[] patches)
    {
        this.prereqPatches = patches;
    }

    /**
     * Sets the path to the patch home pointer location.
     *
     * @param filePath path to the phbasefile
     */
    private void setPatchHomePointerLocation(String filePath)
    {
        File f = null;
        try
        {
            // new File(null) throws NullPointerException, which is reported here as a bad
            // argument.
            f = new File(filePath);
        }
        catch(NullPointerException e)
        {
            throw new IllegalArgumentException("Argument filePath is null. ");
        }
        // only an absolute path to a readable file is accepted
        if(f.isAbsolute() && f.isFile() && f.canRead())
        {
            // PQSession.phbasefile is called only after the path has passed all three checks.
            PQSession.phbasefile(filePath);
            return;
        }
        throw new IllegalArgumentException("Invalid argument filePath. Possible causes are: " +
                                           "filePath is not an absolute path, filePath is not "+
                                           "a path to a file, filePath is not readable. ");
    }

    /**
     * will do similar to -nodelay option.
    **/
    public void setNoDelay(boolean in)
    {
        noDelay = in;
        try
        {
            if(in)
            {
                // 0 turns the delay off; false goes back to a delay of 120.
                OPatchACL.setDelay(this, 0);
            }
            else
            {
                OPatchACL.setDelay(this, 120);
            }
        }
        catch(IllegalAccessException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * will do similar to -noretry option
     **/
    public void setNoRetry(boolean in)
    {
        try
        {
            // The flag is recorded before the ACL call, so getOtherArgs uses it even if that call
            // fails.
            noRetry = in;
            if(in)
            {
                // 0 turns retries off; false goes back to 30 retries.
                OPatchACL.setRetry(this, 0);
            }
            else
            {
                OPatchACL.setRetry(this, 30);
            }
        }
        catch(IllegalAccessException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * will do similar to -pre option
     */
    public void setPreArguments(String[] args)
    {
        // Each argument is followed by one space. For example {"a","b"} gives "a b ", and an empty
        // array clears the option.
        preArguments = "";
        for(int i=0;i<args.length;i++)
        {
            preArguments+=args[i];
            preArguments+=" ";
        }
    }

    /**
     * will do similar to -init option
    */
    public void setInitArguments(String[] args)
    {
        initArguments = "";
        for(int i=0;i<args.length;i++)
        {
            initArguments+=args[i];
            initArguments+=" ";
        }
    }

    /**
     * will do similar to -post option
    */
    public void setPostArguments(String[] args)
    {
        postArguments = "";
        for(int i=0;i<args.length;i++)
        {
            postArguments+=args[i];
            postArguments+=" ";
        }
    }

    protected String getOtherArgs()
    {
        // With no delay, no retry and pre {"x"}, the result is "-delay 0 -retry 0 -pre x
        // -opatch_pre_end".
        StringBuffer buff = new StringBuffer("");
        if(noDelay == true)
        {
            buff.append("-");
            buff.append("delay");
            buff.append(" 0 ");
        }
        if(noRetry == true)
        {
            buff.append("-");
            buff.append("retry");
            buff.append(" 0 ");
        }
        // An argument block is emitted only when its text is not empty.
        if(!preArguments.equals(""))
        {
            buff.append("-");
            buff.append("pre");
            buff.append(" ");
            buff.append(preArguments);
            buff.append(" ");
            buff.append("-");
            // The end marker shows where the user's pre arguments stop. The init and post blocks
            // follow the same rule.
            buff.append("opatch_pre_end");
        }
        if(!initArguments.equals(""))
        {
            buff.append("-");
            buff.append("init");
            buff.append(" ");
            buff.append(initArguments);
            buff.append(" ");
            buff.append("-");
            buff.append("opatch_init_end");
        }
        if(!postArguments.equals(""))
        {
            buff.append("-");
            buff.append("post");
            buff.append(" ");
            buff.append(postArguments);
            buff.append(" ");
            buff.append("-");
            buff.append("opatch_post_end");
        }
        return buff.toString();
    }

    /**
     * Returns details about the OPatchContext object as a string.
    */
    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("\nOracle Home            = " + this.getOracleHome());
        sb.append("\nInventory ptr location = " + this.getInvPtrLocation());
        // This reads the inventory several times, so the call is costly and locks the inventory
        // while it runs.
        sb.append("\n" + this.getInventoryAsString());
        return sb.toString();
    }

    /**
     * Sets the SDK log level.
     * @param osll the OPatchSDKLogLevel to be set.
     */
    public void setSDKLogLevel(OPatchSDKLogLevel osll)
    {
        try
        {
            // A null level is ignored, and the current level stays in effect.
            if(osll!=null)
            {
                OPatchACL.setLogFileLevel(this, osll.toString());
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
