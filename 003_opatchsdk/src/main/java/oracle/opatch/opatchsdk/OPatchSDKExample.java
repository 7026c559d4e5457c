package oracle.opatch.opatchsdk;

/**
 * A short example of the SDK on one Oracle Home: open a context, list the patches, load a patch,
 * run the apply prerequisites, apply the patch, then roll it back.
 * <p>
 * Usage: OPatchSDKExample &lt;Oracle Home&gt; &lt;patch directory&gt; [&lt;oraInst.loc&gt;]
 */
public class OPatchSDKExample
{
    private OPatchSDKExample()
    {
    }

    public static void main(String[] args) throws Throwable
    {
        if (args.length < 2)
        {
            System.out.println("Usage: OPatchSDKExample <Oracle Home> <patch directory> [<oraInst.loc>]");
            System.exit(1);
        }

        // Without a third argument the inventory location is passed as null.
        OPatchContext context = OPatchContext.getInstance(args[0], args.length > 2 ? args[2] : null);
        boolean passed = true;
        try
        {
            context.setNoDelay(true);
            context.setNoRetry(true);
            printPatches("Installed patches", context.getInstalledActivePatches());

            OPatchPatch patch = new OPatchPatch(args[1]);
            System.out.println("Loaded patch " + patch.getPatchId() + ": " + patch.getPatchDescription());

            OPatchTarget target = new OPatchTarget(context);
            // Only this one patch is tested by the prerequisites run below.
            context.setPrereqPatchesToTest(new OPatchPatch[] { patch }, true);
            try
            {
                // stops at the first prerequisite that fails
                target.runAllApplyPrereqs(true);
            }
            catch (FailedPrereqException e)
            {
                System.out.println(e.getMessage() + " See " + target.getLastSessionLogFile());
                passed = false;
                // The finally block still runs after this return: it destroys the context, then
                // exits with status 1.
                return;
            }
            System.out.println("Apply prerequisites passed.");

            // An exception from apply or rollback propagates out of main after the finally block.
            // passed stays true there, so that block does not call exit.
            target.apply(patch);
            printPatches("After apply", context.getInstalledActivePatches());

            // Rolling back the same patch returns the home to the set printed first.
            target.rollback(patch);
            printPatches("After rollback", context.getInstalledActivePatches());
        }
        finally
        {
            // Runs on every path, so the context reference is released even when a step throws.
            OPatchContext.destroyContextReference();
            if (!passed)
            {
                System.exit(1);
            }
        }
    }

    private static void printPatches(String title, OPatchPatch[] patches)
    {
        // The array must not be null; an empty one prints "title (0):".
        StringBuffer buff = new StringBuffer(title + " (" + patches.length + "):");
        for (int i = 0; i < patches.length; i++)
        {
            buff.append(" " + patches[i].getPatchId());
        }
        System.out.println(buff.toString());
    }
}
