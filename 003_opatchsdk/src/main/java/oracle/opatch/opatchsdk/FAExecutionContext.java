package oracle.opatch.opatchsdk;

import java.util.ArrayList;

/**
 * Part of OPatch Java API.
 *
 * This class stores all the executed artifacts of specific patch instance
 * This data structure servers one patch.
 *
 **/
public class FAExecutionContext
{
    /**
     * Stays null when the no-argument constructor is used and setOPatchPatch is never called;
     * toString then prints "(n/a)" for the patch id.
     */
    private OPatchPatch patch = null;

    // keeps an array of executed artifacts for a specific patch instance.
    // a patch instance is one execution of patch application
    private OPatchExecutedArtifact artifact[] = new OPatchExecutedArtifact[0];

    /**
     * default constructor
     */
    protected FAExecutionContext()
    {
    }

    protected FAExecutionContext(
        OPatchPatch patch)
    {
        this.patch = patch;
    }

    protected void setOPatchPatch(
        OPatchPatch patch)
    {
        this.patch = patch;
    }

    /**
     * Return the patch instance for this Execution context
     *
     * @return OPatchPatch Instance of this execution context
     */
    public OPatchPatch getPatch()
    {
        return patch;
    } // End of getPatch

    public String toString()
    {
        StringBuffer buff = new StringBuffer("\n");

        if (this.patch == null)
        {
            buff.append("[Patch ID: (n/a)\n");
        }
        else
        {
            buff.append("[Patch ID: " + this.patch.getPatchLanguageId() + ",\n");
        }

        if (this.artifact == null || this.artifact.length == 0)
        {
            buff.append("No Executed Artifacts]");
        }
        else
        {
            OPatchExecutedArtifact[] artifacts = getExecutedArtifactsList();
            buff.append("Executed Artifacts: \n");

            for (int i = 0; i < artifacts.length; i++)
            {
                buff.append(artifacts[i].toString());
                // The dashed separator goes only between entries, so the last artifact is followed
                // directly by the closing bracket.
                if (i != artifacts.length -1)
                {
                    buff.append("\n");
                    buff.append("------------------------------------------------------------------------------------------------------");
                    buff.append("\n");
                }
            }

            buff.append("]");
        }
        return buff.toString();
    } // End of toString

    /**
     * Return list of executed Artifacts
     *
     * @return OPatchExecutedArtifact[] An array of opatch executed artifacts of this patch
     */
    public OPatchExecutedArtifact[] getExecutedArtifactsList()
    {
        // Returns the internal array itself, so a caller writing into it changes this context's
        // history.
        return this.artifact;
    } // End of getExecutedArtifactsList()

    /**
     *
     * Find the last executed artifact that matched the opatch action
     *
     * @param faAction  The OPatchFAAutomationAction
     * @return Last Executed artifact matching the passing action
     */
    public OPatchExecutedArtifact getLastExecutedArtifact(
        OPatchFAAutomationAction faAction)
    {
        OPatchExecutedArtifact[] ex = getExecutedArtifactsList();

        if (ex == null || ex.length == 0)
        {
            return (OPatchExecutedArtifact)null;
        }

        // Walks from the end so the most recent execution wins. With three artifacts sharing one
        // action, index 2 is returned.
        for (int i = ex.length - 1; i >= 0; i--)
        {
            OPatchFAAutomationAction exAction = ex[i].getArtifactAction();

            // Compares by identity, so only the same action object matches, not an equal one.
            if (exAction == faAction)
            {
                return ex[i];
            }
        }

        return (OPatchExecutedArtifact)null;
    } // End of getLastExecutedArtifact

    /**
     * Add the executed Artifact to the execution context in order of
     * execution
     * @param ae  OPatchExecutedArtifact
     */
    protected void addArtifact
    (OPatchExecutedArtifact ae)
    {
        // Every add copies all earlier entries into a new array, keeping execution order. A null
        // argument adds nothing but the array is still replaced by a fresh copy.
        ArrayList artifactArrList = new ArrayList();

        for (int i = 0; i < artifact.length; i++)
        {
            artifactArrList.add(artifact[i]);
        }
        if ( ae != null)
        {
            artifactArrList.add(ae);
        }
        artifact = new OPatchExecutedArtifact[artifactArrList.size()];
        artifactArrList.toArray(artifact);
    } // End of addArtifact
} // End of Class
