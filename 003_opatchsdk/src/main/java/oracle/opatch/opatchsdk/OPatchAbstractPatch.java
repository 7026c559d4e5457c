package oracle.opatch.opatchsdk;

import java.util.Date;
import java.util.Locale;
import java.util.Properties;

/**
 * Part of OPatch Java API.
 *
 * This contract tells everything about patch.
 *
 **/
public abstract class OPatchAbstractPatch
{
    /**
     * Return the type of the patch e.g. whether it is composite or interim patch
     * @return OPatchPatchType The type of patch
     **/
    public abstract OPatchPatchType getPatchType();

    /**
     * Check if this patch is rollbackable or not
     * @return boolean
     **/
    public abstract boolean isRollbackable();

    /**
     * Actions to be performed for this patch
     * @return OPatchAction Array of actions needed to be performed for this patch
     * @throws OPatchException
     **/
    public abstract OPatchAction[] getActions() throws OPatchException;

    /**
     * Optional Actions which can be performed for this patch
     * @return OPatchAction Array of optional actions
     * @throws OPatchException
     **/
    public abstract OPatchAction[] getOptionalActions() throws OPatchException;

    /**
     * Return the message to be used if instances are running during patch application
     * @return String The message, if the instances are running
     **/
    public abstract String getInstanceShutdownMessage();

    /**
     * Get the executables affected by this patch
     * @return String Array of executables affected
     **/
    public abstract String[] getExecutablesAffected();

    /**
     * Return the creation date/time of patch
     * @return Date
     * @throws OPatchException
     **/
    public abstract Date getCreationTime() throws OPatchException;

    /**
     * Return the applied date/time of patch
     * @return Date
     * @throws OPatchException
     **/
    public abstract Date getAppliedDate() throws OPatchException;

    /**
     * The string represenatation of Patch meta data
     * @return String The meta data about the patch
     **/
    public String toString()
    {
        // Any OPatchException from the getters below abandons the whole dump. The trace is printed
        // and an empty string is returned, never partial text.
        try
        {
            StringBuffer sb = new StringBuffer();
            sb.append("\n getPatchId               = " + getPatchId());
            sb.append("\n getUniquePatchIdentifier = " + getUniquePatchIdentifier());
            sb.append("\n getPatchDescription      = " + getPatchDescription());
            // A creation-time failure is not caught here, so unlike the applied date it discards
            // the entire string.
            sb.append("\n getCreationTime          = " + getCreationTime());

            // A missing applied date is tolerated: that line is left out and the rest of the dump
            // continues.
            try
            {
                sb.append("\n getAppliedTime           = " + getAppliedDate());
            }
            catch (OPatchException e)
            {
                // the applied date may not be present.
            }
            // A null language skips the line. The getter is called twice, so both calls must
            // return the same value.
            if (getPatchLanguage() != null)
            {
                sb.append("\n getPatchLanguage         = " + getPatchLanguage().toString());
            }
            sb.append("\n getPatchLocation         = " + getPatchLocation());
            // A null type is reported as INVALID rather than failing, and the model is handled the
            // same way below.
            if (getPatchType() != null)
            {
                sb.append("\n getPatchType             = " + getPatchType().toString());
            }
            else
            {
                sb.append("\n Patch Type is INVALID.");
            }
            sb.append("\n getProductFamily         = " + getProductFamily());

            if (getPatchModel() != null)
            {
                sb.append("\n getPatchModel            = " + getPatchModel().toString());
            }
            else
            {
                sb.append("\n Patch Model is INVALID.");
            }
            sb.append("\n getActions()             = ");
            // The getter is called again for every iteration and every element, so it must return
            // a stable, non-null array. A null array raises NullPointerException, which escapes
            // because only OPatchException is caught. Each element is followed by a newline and
            // padding that aligns it with the value column.
            for (int i=0; i<getActions().length; i++)
            {
                sb.append(getActions()[i] + "\n                            ");
            }
            sb.append("\n getBugs()                = ");
            // Same pattern as the actions: the array must be non-null and is fetched on each pass.
            for (int i=0; i<getBugs().length; i++)
            {
                sb.append(getBugs()[i] + "\n                            ");
            }
            sb.append("\n getPrereqBugIDs()        = ");
            for (int i=0; i<getPrereqBugIDs().length; i++)
            {
                sb.append(getPrereqBugIDs()[i] + "\n                            ");
            }
            sb.append("\n getComponentsAffected()  = ");
            for (int i=0; i<getComponentsAffected().length; i++)
            {
                sb.append(getComponentsAffected()[i] + "\n                            ");
            }
            sb.append("\n getExecutablesAffected() = ");
            for (int i=0; i<getExecutablesAffected().length; i++)
            {
                sb.append(getExecutablesAffected()[i] + "\n                            ");
            }
            sb.append("\n getOptionalComponents()  = ");
            for (int i=0; i<getOptionalComponents().length; i++)
            {
                sb.append(getOptionalComponents()[i] + "\n                            ");
            }
            sb.append("\n getPlatforms()           = ");
            for (int i=0; i<getPlatforms().length; i++)
            {
                sb.append(getPlatforms()[i] + "\n                            ");
            }
            sb.append("\n getRequiredComponents()  = ");
            for (int i=0; i<getRequiredComponents().length; i++)
            {
                sb.append(getRequiredComponents()[i] + "\n                            ");
            }
            sb.append("\n getWlsPrereqOneOffs()    = ");
            for (int i=0; i<getWlsPrereqPatchIDs().length; i++)
            {
                sb.append(getWlsPrereqPatchIDs()[i] + "\n                            ");
            }
            sb.append("\n getPrereqOneOffs()       = ");
            for (int i=0; i<getPrereqPatchIDs().length; i++)
            {
                sb.append(getPrereqPatchIDs()[i] + "\n                            ");
            }
            sb.append("\n getOverLayOneOffs()      = ");
            for (int i=0; i<getOverLayPatchIDs().length; i++)
            {
                sb.append(getOverLayPatchIDs()[i] + "\n                            ");
            }

            // These flags and the shutdown message cannot throw, so once this point is reached the
            // full text is returned.
            sb.append("\n isAutoPatch              = " + isAutoPatch());
            sb.append("\n isInstanceShutdownPatch  = " + isInstanceShutdownPatch());
            sb.append("\n getInstanceShutdownMsg   = " + getInstanceShutdownMessage());
            sb.append("\n isOnlinePatch            = " + isOnlinePatch());
            sb.append("\n isPatchSet               = " + isPatchSetUpdate());
            sb.append("\n isRollbackable           = " + isRollbackable());
            sb.append("\n isRollingPatch           = " + isRollingPatch());
            sb.append("\n isTranslatable           = " + isTranslatable());
            sb.append("\n");
            return sb.toString();
        }
        catch (OPatchException e)
        {
            e.printStackTrace();
        }
        // Reached only after an OPatchException; callers cannot tell an empty string from a failed
        // dump.
        return "";
    }

    /**
     * Return the model of patch
     * @return OPatchPatchModel Model of patch
     **/
    public abstract OPatchPatchModel getPatchModel();

    /**
     * Return the required components for the patch
     * @return OPatchComponent array of components required for the patch
     **/
    public abstract OPatchComponent[] getRequiredComponents();

    /**
     * Check if the patch is translatable or not
     * @return boolean
     **/
    public abstract boolean isTranslatable();

    /**
     * Check if patch is auto patchable or not
     * @return boolean
     **/
    public abstract boolean isAutoPatch();

    /**
     * Array of prereqs BugIds needed for this patch
     * @return String Array of prereq bug ids for this patch
     **/
    public abstract String[] getPrereqBugIDs();

    /**
     * Return the patch id
     * @return String id of patch
     **/
    public abstract String getPatchId();

    /**
     * Return the language id for the patch
     * @return String language id
     **/
    public abstract String getPatchLanguageId();

    /**
     * List of some required actions for this patch
     * @return OPatchAction Array of actions
     * @throws OPatchException
     **/
    public abstract OPatchAction[] getRequiredActions() throws OPatchException;

    /**
     * Return the description of the patch
     * @return String Description of the patch
     **/
    public abstract String getPatchDescription();

    /**
     * Return the location of the patch, where it is unpacked
     * @return String location
     **/
    public abstract String getPatchLocation();

    /**
     * Check if the patch is patchset update or not
     * @return boolean
     **/
    public abstract boolean isPatchSetUpdate();

    /**
     * Array of patch id's that over lays this patch
     * @return String Array of Overlay patch Ids
     **/
    public abstract String[] getOverLayPatchIDs();

    /**
     * Array of bugs that has been fixed in this patch
     * @return OPatchBug Array of bugs that has been fixed
     **/
    public abstract OPatchBug[] getBugs();

    /**
     * Check if the patch is online patchable or not
     * @return boolean
     **/
    public abstract boolean isOnlinePatch();

    /**
     * Unique id for this patch
     * @return String Unique id for this patch
     **/
    public abstract String getUniquePatchIdentifier();

    /**
     * Return the product family for the patch
     * @return String the product family for the patch
     **/
    public abstract String getProductFamily();

    /**
     * Check if the patch is rolling patch or not
     * @return boolean
     **/
    public abstract boolean isRollingPatch();

    /**
     * Optional components list for this patch
     * @return OPatchComponent Array of optional components for the patch
     **/
    public abstract OPatchComponent[] getOptionalComponents();

    /**
     * List of components affected by this patch
     * @return OPatchComponent Array of components affected by this patch
     **/
    public abstract OPatchComponent[] getComponentsAffected();

    /**
     * Required interview data that is required for this patch
     * @return Properties
     * @throws OPatchException
     **/
    public abstract Properties getPatchInterviewList() throws OPatchException;

    /**
     * Mandatory interview keys that has to be passed to perform opatch installation
     * @return String Array of mandotary interview keys
     * @throws OPatchException
     **/
    public abstract String[] getMandatoryInterviewKeys() throws OPatchException;

    /**
     * All the interview keys that can be set by the caller
     * @return String Array of interview keys
     * @throws OPatchException
     **/
    public abstract String[] getAllInterviewKeys() throws OPatchException;

    /**
     * Patch language
     * @return Locale
     **/
    public abstract Locale getPatchLanguage();

    /**
     * Check if instances of the oracle home needs to be shutdown during patch application
     * @return boolean
     **/
    public abstract boolean isInstanceShutdownPatch();

    /**
     * Required OPatchWLSPrereqPatch object array for this patch
     * @return OPatchWLSPrereqPatch Array of WLS prereq patch objects for this patch
     **/
    public abstract OPatchWLSPrereqPatch[] getWlsPrereqPatchIDs();

    /**
     * Array of prereqs Patch Ids needed for this patch
     * @return String Array of prereq patch ids for this patch
     **/
    public abstract String[] getPrereqPatchIDs();

    /**
     * Get the platforms supported by this patch
     * @return OPatchPlatform Array of platform supported by this patch
     **/
    public abstract OPatchPlatform[] getPlatforms();
}
