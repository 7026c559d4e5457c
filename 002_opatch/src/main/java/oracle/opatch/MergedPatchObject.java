/*
 * Folds several patch objects into one virtual patch for a named session. Each merge call adds one
 * patch's executables, platforms, components and actions to lists kept free of duplicates, and
 * records that patch's rolling, shutdown and SQL-migrate flags. The overridden getters then report
 * the combined view: shutdown if any patch needs it, rolling only if all are, SQL migrate if any
 * is. backupForRestore saves inventory files and restorable actions under the cooked ID, and
 * restoreOH later copies them back and replays plugin restores in two passes. The lists of merged
 * session and triggered patch objects are static, so every instance shares them.
 */
package oracle.opatch;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;

import oracle.opatch.opatchactions.sqlprocAction;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchutil.OPatchUtilHelper;

/**
 * One instance stands for one session. merge must be called for each patch before any getter,
 * backup, restore or make method gives a useful answer.
 */
public class MergedPatchObject extends PatchObject
{
    /**
     * Key for the backup, restore and storage locations. It is either the session name, a path
     * separator and a formatted timestamp, or a value the caller passes in. getCookedPatchID and
     * getPatchID both return it.
     */
    private final String cookedPatchID;

    // a list of PatchObjects for "this" session
    private static ArrayList sessionPatchObjects =
        new ArrayList();
    // a list of PatchObjects for the triggered session
    private static ArrayList triggeredPatchObjects =
        new ArrayList();


    /**
     * Overwritten on every merge with the current patch's inventory flag, so it reflects only the
     * last merged patch. backupForRestore passes it to haveComponents.
     */
    private boolean        isMiniPatchset           = false;
    /**
     * These three lists run in parallel. Each successful merge appends one Boolean to each, in
     * merge order, and isRolling, isShutdown and isSqlMigrate fold them into a single answer.
     */
    ArrayList              isRollingList            = new ArrayList();
    ArrayList              isShutdownList           = new ArrayList();
    ArrayList              isSqlMigrateList         = new ArrayList();
    /**
     * Holds merged patch IDs in merge order. merge decides whether a call is the first merge by
     * checking whether this list is empty.
     */
    ArrayList              patchIDs                 = new ArrayList();
    /**
     * Platforms are appended with no duplicate check, so a platform named by two patches appears
     * twice.
     */
    ArrayList              addedPlatformList        = new ArrayList();

    /**
     * Flat action lists, one per kind. After the first merge, mergePatchActions appends an action
     * only when no equal action, by equals, is already in the list for its kind.
     */
    ArrayList              addedCopyActions         = new ArrayList();
    ArrayList              addedJarActions          = new ArrayList();
    ArrayList              addedArchiveActions      = new ArrayList();
    ArrayList              addedMakeActions         = new ArrayList();
    /**
     * Components are matched by exact name and version. When a later patch brings a matching
     * component, the stored entry is replaced by a merged copy.
     */
    ArrayList              addedComponents          = new ArrayList();
    /**
     * Holds every action that is not a copy, jar, archive or make action.
     */
    ArrayList              addedPluginActions       = new ArrayList();

    /**
     * A TreeSet keeps executable names unique and iterates them in natural String order, so
     * getExecutables returns them sorted.
     */
    TreeSet                addedExecutables         = new TreeSet();

    /**
     * Besides naming the session, this value selects the restore mode in restoreOH. Only the apply
     * and rollback session names are accepted there.
     */
    public final String sessionName;

    /**
     * Builds the cooked ID from the session name and the current formatted timestamp. Session
     * "apply" gives "apply", then the separator, then the timestamp, so instances created at
     * different times get distinct backup locations.
     */
    public MergedPatchObject(String sName)
    {
        sessionName = sName;

        String invokeTime = OLogger.getFormatTimeStamp();
        cookedPatchID     = sessionName + File.separator + invokeTime;
    }

    /**
     * Uses the cooked ID the caller passes in, so the backup and restore locations derived from it
     * match those of the instance that created the ID.
     */
    public MergedPatchObject(String sName, String cookedID)
    {
        sessionName   = sName;
        cookedPatchID = cookedID;
    }

    /**
     * Copies the platform list into an array of the same size. A slot stays null when its entry is
     * not a Platform, and duplicates from different patches are kept.
     */
    public Platform [] getPlatforms()
    {
        int size = addedPlatformList.size();
        Platform [] ps = new Platform[size];
        for (int i=0; i<size; i++)
        {
            Object obj = addedPlatformList.get(i);
            if (obj instanceof Platform)
            {
                Platform p = (Platform)obj;
                ps[i] = p;
            }
        }

        return ps;
    }

    /**
     * Returns the merged IDs in merge order. A non-String entry becomes an empty string, so the
     * array holds no nulls.
     */
    public String [] getPatchIDs()
    {
        int size = patchIDs.size();
        String [] ret = new String[size];
        for (int i=0; i<size; i++)
        {
            Object obj = patchIDs.get(i);
            if (obj instanceof String)
                ret[i] = (String)obj;
            else
                ret[i] = "";
        }

        return ret;
    }

    public String getCookedPatchID()
    {
        return cookedPatchID;
    }

    /**
     * Returns the cooked ID instead of any single merged patch's ID, so callers that key on
     * getPatchID reach the session-level backup location.
     */
    public String getPatchID()
    {
        return cookedPatchID;
    }

    /**
     * Order matters here. firstMerge is read before patchIDs grows, so only the very first call
     * copies components without checks and later calls remove duplicates. The flags are appended
     * after the try block, so an exception during merging leaves the flag lists unchanged for this
     * patch.
     */
    public void merge(String oracleHomePath,
                      PatchObject p,
                      boolean session)
        throws RuntimeException
    {
        try
        {
            // True only while no patch has been merged. It must be computed before p's ID is added
            // a few lines below, or the first merge would take the duplicate-checking path.
            boolean firstMerge = (patchIDs.size() == 0)?true:false;

            // merge patch inventory
            isMiniPatchset = p.getPatchInventory().isMiniPatchSet();
            // Executables and platforms are folded in before components, so a failure here stops
            // the merge before any component or action is added.
            mergePatchInventory(oracleHomePath, p);

            // merge components and actions.  If a component is already merged,
            // actions will be merged here.
            mergePatchComponent(p, firstMerge);

            // update common patchIDs
            patchIDs.add(p.getPatchID());

            // The session flag picks the static list that records p. restoreOH replays session
            // patches in both apply and rollback mode, but replays triggered patches only when the
            // mode is apply.
            if (session)
            {
                // update sessionPatchObjectList
                sessionPatchObjects.add(p);
            }
            else
            {
                // update triggeredPatchObjectList
                triggeredPatchObjects.add(p);
            }
        }
        catch (RuntimeException e)
        {
            // to outer caller to handle the failure
            throw e;
        }

        // Each flag is boxed so the raw list can hold it. After merging a rolling patch and then a
        // non-rolling one, isRollingList is [true, false].
        boolean isRolling = p.isRolling();
        Boolean isR = isRolling;
        isRollingList.add(isR);

        boolean isShutdown = p.isShutdown();
        Boolean isS = isShutdown;
        isShutdownList.add(isS);

        boolean isSqlMigrate = p.isSqlMigrate();
        Boolean isM = isSqlMigrate;
        isSqlMigrateList.add(isM);
    }

    // protected member functions
    protected void mergePatchInventory(String oracleHomePath,
                                       PatchObject p)
        throws RuntimeException
    {
        // merge executables
        String [] executables = p.getExecutables(oracleHomePath);
        // Null names are skipped, and a name already in the set is not added again.
        for (int i=0; i<executables.length; i++)
        {
            String exe = executables[i];
            if (exe == null)
                continue;
            if (! addedExecutables.contains(exe))
                addedExecutables.add(exe);
        }

        // merge platforms
        Platform [] platforms = p.getPlatforms();
        // Each platform is appended as it comes, in the patch's own order.
        for (int i=0; i<platforms.length; i++)
        {
            Platform eachPlat = platforms[i];
            addedPlatformList.add(eachPlat);
        }
    }

    /**
     * For each action in list, searches the list for its kind for an equal action and appends the
     * action, with a log line, only when none is found. A null list throws NullPointerException.
     * An element that is not one of the four named kinds is cast to PatchAction, so any other
     * object throws ClassCastException.
     */
    protected void mergePatchActions(LinkedList list)
        throws RuntimeException
    {
        StringBuffer buff =
            new StringBuffer("MergedPatchObject::mergePatchActions()");

        for (int i=0; i<list.size(); i++)
        {
            Object pa = list.get(i);

            boolean found = false;
            // If addedCopyActions holds A and B and list brings B and C, B matches and is skipped,
            // and only C is appended.
            if (pa instanceof CopyAction)
            {
                CopyAction ca   = null;
                CopyAction itCa = (CopyAction)pa;

                // The search ends at the first match because !found is part of the loop condition.
                for (int j=0;
                     j<addedCopyActions.size() && !found;
                     j++)
                {
                    ca = (CopyAction)addedCopyActions.get(j);
                    found = ca.equals(itCa);
                }

                if (!found)
                {
                    buff = new StringBuffer("  add CopyAction for ");
                    buff.append(itCa.getCopyName());
                    OLogger.printlnOnLog(buff.toString());
                    addedCopyActions.add(itCa);
                }
            }
            else if (pa instanceof JarAction)
            {
                JarAction ja   = null;
                JarAction itJa = (JarAction)pa;
                for (int j=0;
                     j<addedJarActions.size() && !found;
                     j++)
                {
                    ja = (JarAction)addedJarActions.get(j);
                    found = ja.equals(itJa);
                }

                if (!found)
                {
                    buff = new StringBuffer("  add JarAction for ");
                    buff.append(itJa.getJarName());
                    OLogger.printlnOnLog(buff.toString());
                    addedJarActions.add(itJa);
                }
            }
            else if (pa instanceof ArchiveAction)
            {
                ArchiveAction aa   = null;
                ArchiveAction itAa = (ArchiveAction)pa;
                for (int j=0;
                     j<addedArchiveActions.size() && !found;
                     j++)
                {
                    aa = (ArchiveAction)addedArchiveActions.get(j);
                    found = aa.equals(itAa);
                }

                if (!found)
                {
                    buff = new StringBuffer("  add ArchiveAction for ");
                    buff.append(itAa.getArchiveName());
                    OLogger.printlnOnLog(buff.toString());
                    addedArchiveActions.add(itAa);
                }
            }
            else if (pa instanceof MakeAction)
            {
                MakeAction ma   = null;
                MakeAction itMa = (MakeAction)pa;
                for (int j=0;
                     j<addedMakeActions.size() && !found;
                     j++)
                {
                    ma = (MakeAction)addedMakeActions.get(j);
                    found = ma.equals(itMa);
                }

                if (!found)
                {
                    buff = new StringBuffer("  add MakeAction for ");
                    buff.append(itMa.getMakeTarget());
                    OLogger.printlnOnLog(buff.toString());
                    addedMakeActions.add(itMa);
                }
            }
            else
            {
                // Catch-all branch: anything not copy, jar, archive or make is handled as a plugin
                // action.
                PatchAction ppa = (PatchAction)pa;
                PatchAction myPa = null;
                for (int j=0;
                     j<addedPluginActions.size() && !found;
                     j++)
                {
                    myPa = (PatchAction)addedPluginActions.get(j);
                    found = myPa.equals(ppa);
                }

                if (!found)
                {
                    buff = new StringBuffer("  add PluginAction for ");
                    buff.append(ppa.getActionName());
                    OLogger.printlnOnLog(buff.toString());
                    addedPluginActions.add(ppa);
                }
            }
        }

        buff = new StringBuffer("MergedPatchObject::mergePatchActions() done.");
        OLogger.debug(buff);
    }

    /**
     * Builds a new component with myPc's name and version. It is required when either input is, so
     * optional plus required gives required. Each action list is myPc's entries followed by
     * itPc's, with no duplicate removal. Every list getter must return non-null, because the
     * LinkedList copy constructor throws on null.
     */
    private PatchComponent mergeComponents(PatchComponent myPc,
                                           PatchComponent itPc)
    {
        // merge two into one
        boolean reqd = myPc.isRequired() || itPc.isRequired();

        PatchComponent mergedPC =
            new PatchComponent(myPc.getName(), myPc.getVersion(), reqd);

        // add copy actions
        mergedPC.copyList = new LinkedList(myPc.getCopyList());
        mergedPC.copyList.addAll(itPc.getCopyList());

        // add archive actions
        mergedPC.archiveList = new LinkedList(myPc.getArchiveList());
        mergedPC.archiveList.addAll(itPc.getArchiveList());

        // add jar actions
        mergedPC.jarList = new LinkedList(myPc.getJarList());
        mergedPC.jarList.addAll(itPc.getJarList());

        // add make actions (if any)
        mergedPC.makeList = new LinkedList(myPc.getMakeList());
        mergedPC.makeList.addAll(itPc.getMakeList());

        // add plugin actions (if any)
        mergedPC.pluginList = new LinkedList(myPc.getPluginList());
        mergedPC.pluginList.addAll(itPc.getPluginList());

        return mergedPC;
    }

    /**
     * Takes one of two paths. On the first merge it copies everything in without checks. On later
     * merges it matches components by name and version and sends every incoming action through
     * mergePatchActions, so the flat action lists never gain an equal action twice.
     */
    protected void mergePatchComponent(PatchObject p,
                                       boolean firstMerge)
        throws RuntimeException
    {
        StringBuffer buff =
            new StringBuffer("MergedPatchObject::mergePatchComponent()");
        OLogger.debug(buff);

        PatchComponent [] pcs = p.getPatchComponents();
        // First merge: every component and every action of the expected type is appended with no
        // duplicate check. Null lists and elements of the wrong type are skipped silently.
        if (firstMerge)
        {
            // Very first merge, just add all components/actions to merged
            // object
            buff = new StringBuffer("  first merge: just add components/actions.");
            OLogger.debug(buff);
            for (int i=0; i<pcs.length; i++)
            {
                PatchComponent pc = pcs[i];
                buff = new StringBuffer("Add component ");
                buff.append(pc.getName());
                buff.append(", ");
                buff.append(pc.getVersion());
                OLogger.log(OLogger.FINE, buff.toString());
                addedComponents.add(pc);

                // add all actions that belong to pc
                // copy action
                LinkedList list = pc.getCopyList();
                if (list != null)
                {
                    for (int j=0; j<list.size(); j++)
                    {
                        Object obj = list.get(j);
                        if (obj instanceof CopyAction)
                        {
                            CopyAction ca = (CopyAction)obj;

                            buff = new StringBuffer("  add CopyAction for ");
                            buff.append(ca.getCopyName());
                            OLogger.log(OLogger.FINE, buff.toString());
                            addedCopyActions.add(ca);
                        }
                    }
                }

                // jar action
                list = pc.getJarList();
                if (list != null)
                {
                    for (int j=0; j<list.size(); j++)
                    {
                        Object obj = list.get(j);
                        if (obj instanceof JarAction)
                        {
                            JarAction ja = (JarAction)obj;

                            buff = new StringBuffer("  add JarAction for ");
                            buff.append(ja.getJarName());
                            OLogger.log(OLogger.FINE, buff.toString());
                            addedJarActions.add(ja);
                        }
                    }
                }

                // archive action
                list = pc.getArchiveList();
                if (list != null)
                {
                    for (int j=0; j<list.size(); j++)
                    {
                        Object obj = list.get(j);
                        if (obj instanceof ArchiveAction)
                        {
                            ArchiveAction aa = (ArchiveAction)obj;

                            buff = new StringBuffer("  add ArchiveAction for ");
                            buff.append(aa.getArchiveName());
                            OLogger.log(OLogger.FINE, buff.toString());
                            addedArchiveActions.add(aa);
                        }
                    }
                }

                // make action
                list = pc.getMakeList();
                if (list != null)
                {
                    for (int j=0; j<list.size(); j++)
                    {
                        Object obj = list.get(j);
                        if (obj instanceof MakeAction)
                        {
                            MakeAction ma = (MakeAction)obj;

                            buff = new StringBuffer("  add MakeAction for ");
                            buff.append(ma.getMakeTarget());
                            OLogger.log(OLogger.FINE, buff.toString());
                            addedMakeActions.add(ma);
                        }
                    }
                }

                // plugin action
                list = pc.getPluginList();
                if (list != null)
                {
                    for (int j=0; j<list.size(); j++)
                    {
                        Object obj = list.get(j);
                        if (obj instanceof PatchAction)
                        {
                            PatchAction pa = (PatchAction)obj;

                            buff = new StringBuffer(" add PluginAction for ");
                            buff.append(pa.getActionName());

                            OLogger.log(OLogger.FINE, buff.toString());
                            addedPluginActions.add(pa);
                        }
                    }
                }
            }

            // Returning here keeps the duplicate-checking path below from running for the same
            // patch and processing its actions a second time.
            return;
        }

        // Not very first merge, need to check if the new component(s)
        // have already been added
        PatchComponent myPc = null;
        PatchComponent itPc = null;
        // Later merges. Each incoming component is looked up among the stored ones, and the stored
        // entry is either kept, replaced by a merged copy, or joined by the new component.
        for (int i=0; i<pcs.length; i++)
        {
            itPc = pcs[i];
            boolean found   = false;
            boolean upgrade = false;

            // The search stops at the first component with the same name and version, so myPc then
            // holds that match. Stored entries that are not PatchComponent are skipped.
            for (int j=0; j<addedComponents.size() && !found; j++)
            {
                 Object o = addedComponents.get(j);
                 if (o instanceof PatchComponent)
                 {
                     myPc = (PatchComponent)o;

                     String myPcName    = myPc.getName();
                     String myPcVersion = myPc.getVersion();
                     String itPcName    = itPc.getName();
                     String itPcVersion = itPc.getVersion();

                     // The strings are compared exactly, so versions "1.0" and "1.0.0" count as
                     // different components. A null stored name or version throws
                     // NullPointerException.
                     if (myPcName.equals(itPcName) &&
                         myPcVersion.equals(itPcVersion))
                     {
                         found = true;
                         // upgrade only decides whether a log line is written. The merged
                         // component's required flag comes from the OR in mergeComponents.
                         if (!myPc.isRequired() && itPc.isRequired())
                             upgrade = true;
                     }
                 }

            }
            // No match was found, so the incoming component is stored as it is.
            if (!found)
            {
                 buff = new StringBuffer("MergedPatchObject: component not found, just add it.");
                 OLogger.debug(buff);

                 // a new component
                 buff = new StringBuffer("Add component ");
                 buff.append(itPc.getName());
                 buff.append(", ");
                 buff.append(itPc.getVersion());
                 OLogger.log(OLogger.FINE, buff.toString());

                 addedComponents.add(itPc);
            }
            else // component already there,
                 // need to merge actions
            {
                 // merge the actions of both components
                 // as if they are "one component"

                 if (myPc != null && found)
                 {
                     buff =
                         new StringBuffer("MergedPatchObject: component found as Optional. ");
                     buff.append("Merge all non-dup. actions.");
                     OLogger.debug(buff);

                     if (upgrade)
                     {
                         buff = new StringBuffer("Upgrade component ");
                         buff.append(myPc.getName());
                         buff.append(", ");
                         buff.append(myPc.getVersion());
                         buff.append(" from 'Optional' to 'Required'.");
                         OLogger.log(OLogger.FINE, buff.toString());
                     }

                     // replace the old component with the merged one
                     addedComponents.remove(myPc);
                     // The match is removed and the merged copy appended, so the merged component
                     // moves to the end of addedComponents and component order changes.
                     PatchComponent mergedPC = mergeComponents(myPc, itPc);
                     addedComponents.add(mergedPC);
                }
            }

            // Actions from every incoming component, whether new or matched, go through the
            // duplicate-checking merge. The flat lists stay unique even though a merged
            // component's own lists may hold the same action twice.
            LinkedList cList = itPc.getCopyList();
            LinkedList jList = itPc.getJarList();
            LinkedList aList = itPc.getArchiveList();
            LinkedList mList = itPc.getMakeList();
            LinkedList pList = itPc.getPluginList();

            // Each list must be non-null, because mergePatchActions calls size on it.
            mergePatchActions(cList);
            mergePatchActions(jList);
            mergePatchActions(aList);
            mergePatchActions(mList);
            mergePatchActions(pList);
        }

        buff = new StringBuffer("MergedPatchObject::mergePatchComponent() done.");
        OLogger.debug(buff);
    }


    // ========================================================================
    // OVERWRITTEN METHODS
    // ========================================================================
    public boolean isShutdown()
    {
        // Returns true as soon as any merged patch needs a shutdown. With no merges, or only false
        // entries, it returns false.
        StringBuffer buff =
            new StringBuffer("MergedPatchObject::isShutdown()");
        OLogger.debug(buff);

        boolean shutdown = false;
        for (int i=0; i<isShutdownList.size(); i++)
        {
            Object obj = isShutdownList.get(i);
            if (obj instanceof Boolean)
            {
                Boolean b = (Boolean)obj;
                if (b.booleanValue() ==  true)
                {
                    shutdown = true;
                    break;
                }
            }
        }

        buff = new StringBuffer(" return ");
        buff.append(shutdown);
        OLogger.debug(buff);

        return shutdown;
    }

    /**
     * A merged object has no shutdown message of its own, so promptForShutdown receives an empty
     * string.
     */
    public String getShutdownMsg()
    {
        return "";
    }


    /**
     * Returns true only when every merged patch is rolling, and an empty list also yields true.
     * For [true, false, true] the loop returns false at the second entry.
     */
    public boolean isRolling()
    {
        StringBuffer buff =
            new StringBuffer("MergedPatchObject::isRolling()");
        OLogger.debug(buff);

        boolean rolling = true;
        for (int i=0; i<isRollingList.size(); i++)
        {
            Object obj = isRollingList.get(i);
            if (obj instanceof Boolean)
            {
                Boolean b = (Boolean)obj;
                if (b.booleanValue() ==  false)
                {
                    buff = new StringBuffer(" return false");
                    OLogger.debug(buff);

                    return false;
                }
            }
        }

        // if it gets here, return true;
        buff = new StringBuffer(" return ");
        buff.append(rolling);

        return rolling;
    }

    /**
     * Returns true when any merged patch needs SQL migration, and false when the list is empty.
     */
    public boolean isSqlMigrate()
    {
        StringBuffer buff =
            new StringBuffer("MergedPatchObject::isSqlMigrate()");
        OLogger.debug(buff);

        boolean sqlMigrate = false;
        for (int i=0; i<isSqlMigrateList.size(); i++)
        {
            Object obj = isSqlMigrateList.get(i);
            if (obj instanceof Boolean)
            {
                Boolean b = (Boolean)obj;
                if (b.booleanValue() ==  true)
                {
                    buff = new StringBuffer(" return true");
                    OLogger.debug(buff);

                    return true;
                }
            }
        }

        buff = new StringBuffer(" return ");
        buff.append(sqlMigrate);

        return sqlMigrate;
    }

    /**
     * The home path is ignored here, because each patch's executables were already resolved with
     * the home path when it was merged.
     */
    public String [] getExecutables(String oracleHomePath)
    {
        return getExecutables();
    }

    /**
     * Fills the array in TreeSet iteration order, which is sorted. A non-String entry becomes an
     * empty string.
     */
    public String [] getExecutables()
    {
        int    size          = addedExecutables.size();
        String [] executables = new String[size];

        Iterator iter = addedExecutables.iterator();
        int i = 0;
        while (iter.hasNext())
        {
            Object obj = iter.next();
            if (obj instanceof String)
                executables[i] = (String)obj;
            else
                executables[i] = "";
            i++;
        }

        return executables;
    }

    /**
     * Returns a snapshot array of the current components. A slot stays null when its entry is not
     * a PatchComponent.
     */
    private PatchComponent [] getAllPatchComponents()
    {
        PatchComponent [] tmp = new PatchComponent[addedComponents.size()];
        for (int i=0; i<tmp.length; i++)
        {
            Object obj = addedComponents.get(i);
            if (obj instanceof PatchComponent)
            {
                PatchComponent a = (PatchComponent)obj;
                tmp[i] = a;
            }
        }

        return tmp;
    }

    /**
     * Returns the flat copy actions in their insertion order; the jar, archive, make and plugin
     * getters below work the same way for their kinds.
     */
    public CopyAction [] getAllCopyActions()
    {
        CopyAction [] tmp = new CopyAction[addedCopyActions.size()];
        for (int i=0; i<tmp.length; i++)
        {
            Object obj = addedCopyActions.get(i);
            if (obj instanceof CopyAction)
            {
                CopyAction a = (CopyAction)obj;
                tmp[i] = a;
            }
        }

        return tmp;
    }

    public JarAction [] getAllJarActions()
    {
        JarAction [] tmp = new JarAction[addedJarActions.size()];
        for (int i=0; i<tmp.length; i++)
        {
            Object obj = addedJarActions.get(i);
            if (obj instanceof JarAction)
            {
                JarAction a = (JarAction)obj;
                tmp[i] = a;
            }
        }

        return tmp;
    }

    public ArchiveAction [] getAllArchiveActions()
    {
        ArchiveAction [] tmp = new ArchiveAction[addedArchiveActions.size()];
        for (int i=0; i<tmp.length; i++)
        {
            Object obj = addedArchiveActions.get(i);
            if (obj instanceof ArchiveAction)
            {
                ArchiveAction a = (ArchiveAction)obj;
                tmp[i] = a;
            }
        }

        return tmp;
    }

    public MakeAction [] getAllMakeActions()
    {
        MakeAction [] tmp = new MakeAction[addedMakeActions.size()];
        for (int i=0; i<tmp.length; i++)
        {
            Object obj = addedMakeActions.get(i);
            if (obj instanceof MakeAction)
            {
                MakeAction a = (MakeAction)obj;
                tmp[i] = a;
            }
        }

        return tmp;
    }

    // Returns only the *plugin* actions, not copy, jar, archive or make actions
    public PatchAction [] getAllThePluginActions()
    {
        // The array is sized from the plugin list alone, so copy, jar, archive and make actions
        // never appear in it.
        PatchAction [] tmp = new PatchAction[addedPluginActions.size()];
        for (int i=0; i<tmp.length; i++)
        {
            Object obj = addedPluginActions.get(i);
            if (obj instanceof PatchAction)
            {
                PatchAction a = (PatchAction)obj;
                tmp[i] = a;
            }
        }

        return tmp;
    }

    // This is all PatchAction
    public PatchAction [] getAllActions()
        throws NullPointerException
    {
        StringBuffer buff =
            new StringBuffer("MergedPatchObject::getAllActions()");
        OLogger.debug(buff);
        // The size counts every entry in all five lists. Copy actions fill the first slots, then
        // jar, archive, make and plugin. With 2 copy, 1 jar, 0 archive, 1 make and 3 plugin
        // actions, the 7 slots hold plugins at indexes 4 to 6. An entry that is not a PatchAction
        // is skipped, and its trailing slot stays null.
        int size = addedCopyActions.size()   +
                   addedJarActions.size()    +
                   addedArchiveActions.size()+
                   addedMakeActions.size()   +
                   addedPluginActions.size();

        buff = new StringBuffer(" returns ");
        buff.append(size);
        buff.append(" actions.");
        OLogger.debug(buff);

        PatchAction [] pas = new PatchAction[size];

        size = addedCopyActions.size();
        int index = 0;
        for (int i=0; i<size; i++)
        {
            Object obj = addedCopyActions.get(i);
            if (obj instanceof PatchAction)
            {
                PatchAction pa = (PatchAction)obj;
                pas[index++] = pa;
            }
        }

        size = addedJarActions.size();
        for (int i=0; i<size; i++)
        {
            Object obj = addedJarActions.get(i);
            if (obj instanceof PatchAction)
            {
                PatchAction pa = (PatchAction)obj;
                pas[index++] = pa;
            }
        }

        size = addedArchiveActions.size();
        for (int i=0; i<size; i++)
        {
            Object obj = addedArchiveActions.get(i);
            if (obj instanceof PatchAction)
            {
                PatchAction pa = (PatchAction)obj;
                pas[index++] = pa;
            }
        }

        size = addedMakeActions.size();
        for (int i=0; i<size; i++)
        {
            Object obj = addedMakeActions.get(i);
            if (obj instanceof PatchAction)
            {
                PatchAction pa = (PatchAction)obj;
                pas[index++] = pa;
            }
        }

        size = addedPluginActions.size();
        for (int i=0; i<size; i++)
        {
            Object obj = addedPluginActions.get(i);
            if (obj instanceof PatchAction)
            {
                PatchAction pa = (PatchAction)obj;
                pas[index++] = pa;
            }
        }

        return pas;
    }

    /**
     * Two passes: first collects components whose required flag is false, then copies them into an
     * array of the exact size.
     */
    public PatchComponent [] getOptionalPatchComponents()
    {
        PatchComponent [] allPCs = getAllPatchComponents();

        ArrayList list = new ArrayList();
        for (int i=0; i<allPCs.length; i++)
        {
            PatchComponent pc = allPCs[i];
            if (! pc.isRequired() )
                list.add(pc);
        }

        PatchComponent [] optList = new PatchComponent[list.size()];
        for (int i=0; i<list.size(); i++)
        {
            PatchComponent pc = (PatchComponent)list.get(i);
            optList[i] = pc;
        }

        return optList;
    }

    /**
     * Restore order: check the session mode, copy the backed-up files and inventory back, replay
     * non-delayed plugin restores, relink on non-Windows, replay delayed plugin restores, then
     * shut down the databases. Any Throwable along the way, including the unsupported-session
     * exception, is logged as an error and turned into false.
     */
    public boolean restoreOH(String oracleHomePath)
    {
        // MergedPatchObject is a virtual patch object, which combines
        // different patches.  It has its own session name to represent the
        // patch commands that are done with it.  When restoring, the plugin
        // actions of the patch objects in the session are restored.

        try
        {
            StringBuffer buff = new StringBuffer("\nRestoring \"");
            buff.append(oracleHomePath);
            buff.append("\" to the state prior to running ");
            buff.append(sessionName);
            buff.append("...");
            OLogger.println(buff.toString());

            boolean apply    = false;
            boolean rollback = false;

            // Apply mode covers "apply" and the environment's napply session name; rollback mode
            // covers "rollback" and the nrollback name. Any other name throws, and the catch below
            // converts that into a false return.
            if (sessionName.equals("apply") ||
                sessionName.equals(OPatchEnv.getNApplySessionName()))
                apply = true;
            else if (sessionName.equals("rollback") ||
                     sessionName.equals(OPatchEnv.getNRollbackSessionName()))
                rollback = true;
            else
            {
                buff = new StringBuffer("Restore is supported for apply and rollback sessions only.");
                buff.append("\nGiven session is \"" + sessionName + "\" an unsupported session.");
                OLogger.debug(buff);
                throw new RuntimeException(buff.toString());
            }

            // Files and inventory must be restored before actions are replayed. If that step
            // reports failure, no plugin action is touched.
            if (! restoreSystemAndInventory(oracleHomePath, cookedPatchID))
                return false;

            // Both lists are the shared static ones, so they hold every patch merged by any
            // instance in this process.
            ArrayList pObjs  = getSessionPatchObjects();
            ArrayList tPObjs = getTriggeredPatchObjects();

            // first pass: actions that are not delayed
            boolean delayed = false;
            // restore all PatchAction objects
            if (pObjs == null || pObjs.size() == 0)
            {
                // this should never happen, unless someone messes up
                RuntimeException re =
                    new RuntimeException("There are no patch objects to restore.");
                throw re;
            }

            // First pass: each session patch's plugin actions are restored with delayed false,
            // using the apply and rollback flags set above.
            for (int i=0; i<pObjs.size(); i++)
                OPatchSession.restorePluginActions(oracleHomePath,
                                                   cookedPatchID,
                                                   (PatchObject)pObjs.get(i),
                                                   apply,
                                                   rollback,
                                                   delayed);

            // restore Combo patches as well
            if (tPObjs != null &&
                tPObjs.size() != 0 &&
                apply)
            {
                // Triggered patches are replayed with both apply and rollback set to true, and
                // only when the session mode is apply.
                for (int i=0; i<tPObjs.size(); i++)
                    OPatchSession.restorePluginActions(oracleHomePath,
                                                       cookedPatchID,
                                                       (PatchObject)tPObjs.get(i),
                                                       true,
                                                       true,
                                                       delayed);
            }


            // On non-Windows platforms, a relink runs between the two passes unless no-link mode
            // is set. When no-link is set, only an info message is logged.
            if (! OPatchEnv.isWindows())
            {
                // info to user with no_link
                OLogger.info("OUI-67111");
                if (OPatchEnv.isNolink())
                {
                    OLogger.info("OUI-67217");
                }
                else
                {
                    OPatchSession.restoreMake(oracleHomePath, cookedPatchID);
                }

            }

            // delayed is true
            delayed = true;
            // restore all PatchAction objects
            if (pObjs == null || pObjs.size() == 0)
            {
                // this should never happen, unless someone messes up
                RuntimeException re =
                    new RuntimeException("There are no patch objects to restore.");
                throw re;
            }

            // Second pass: the same patches are replayed with delayed true, so actions marked as
            // delayed run after the relink.
            for (int i=0; i<pObjs.size(); i++)
                OPatchSession.restorePluginActions(oracleHomePath,
                                                   cookedPatchID,
                                                   (PatchObject)pObjs.get(i),
                                                   apply,
                                                   rollback,
                                                   delayed);

            // restore Combo patches as well
            if (tPObjs != null &&
                tPObjs.size() != 0 &&
                apply)
            {
                for (int i=0; i<tPObjs.size(); i++)
                    OPatchSession.restorePluginActions(oracleHomePath,
                                                       cookedPatchID,
                                                       (PatchObject)tPObjs.get(i),
                                                       true,
                                                       true,
                                                       delayed);
            }

            // Databases under the home are shut down only after both passes have finished without
            // an exception.
            SQLUtilities.shutdownAllDB(oracleHomePath);

            OLogger.info("OUI-67037");
            return true;
        }
        catch (Throwable t)
        {
            // Every failure is reported through this one error message with the home path, and
            // callers see only the boolean result.
            OLogger.error("OUI-67115",
                          new Object [] {oracleHomePath});
            return false;
        }
    }

    /**
     * Runs only when OUI or system writes are allowed, and returns true without doing anything
     * otherwise. The backup tree under the cooked ID is copied recursively back over the home. A
     * true result from copyRecurse is handled as a failure here. The interim inventory file is
     * then restored from its record copy.
     */
    public boolean restoreSystemAndInventory(String oracleHomePath,
                                             String cookedPatchID)
    {
        String backupLoc = OPatchUtilHelper.getBackupLoc(oracleHomePath,
                                                         cookedPatchID);

        OLogger.log(OLogger.FINE, "\nRestoring files...");

        if (Rules.OUIWrite_continue() || Rules.SystemWrite_continue())
        {
            if (SystemCall.copyRecurse(new File(backupLoc),
                                       new File(oracleHomePath),
                                       true,
                                       false)
                )
            {
                OLogger.info("OUI-67214");
                return false;
            }

            String rInterim =
                OPatchEnv.getRecordInventoryFileLoc(oracleHomePath);
            File interimInv = new File(rInterim);

            String sInterim =
                OPatchEnv.getInterimInventoryFileLoc(oracleHomePath);
            File restoreInv = new File(sInterim);

            // restore the interim inventory from its record copy
            if (interimInv.exists())
            {
                try
                {
                    SystemCall.copyFile(interimInv, restoreInv);
                }
                catch (RuntimeException e)
                {
                    OLogger.info("OUI-67214");
                    OLogger.printStackTrace(e);

                    return false;
                }
            }
            else
                OLogger.log(OLogger.INFO,
                            "Unable to get \"" + rInterim + "\" for restore.");
        }

        return true;
    }

    /**
     * Returns the shared static list itself, so changes made by the caller are seen by every
     * instance.
     */
    public ArrayList getSessionPatchObjects()
    {
        return sessionPatchObjects;
    }

    public static ArrayList getTriggeredPatchObjects()
    {
        return triggeredPatchObjects;
    }

    /**
     * Replaces the shared list with a copy of pObjs, so later changes to pObjs are not seen here.
     * A null argument throws NullPointerException from the ArrayList constructor.
     */
    public static void setTriggeredPatchObjects(List pObjs)
    {
        triggeredPatchObjects = new ArrayList(pObjs);
    }

    /**
     * Mirrors getOptionalPatchComponents, but keeps the components whose required flag is true.
     */
    public PatchComponent [] getRequiredPatchComponents()
    {
        PatchComponent [] allPCs = getAllPatchComponents();

        ArrayList list = new ArrayList();
        for (int i=0; i<allPCs.length; i++)
        {
            PatchComponent pc = allPCs[i];
            if (pc.isRequired())
                list.add(pc);
        }

        PatchComponent [] reqList = new PatchComponent[list.size()];
        for (int i=0; i<list.size(); i++)
        {
            PatchComponent pc = (PatchComponent)list.get(i);
            reqList[i] = pc;
        }

        return reqList;
    }

    /**
     * Runs three gated phases. It backs up the inventory files when OUI writes are allowed,
     * creates the restore file when OUI or system writes are allowed, and backs up restorable
     * actions when system writes are allowed. All of them use locations derived from
     * cookedPatchID, which restoreOH later reads from.
     */
    public void backupForRestore(String oracleHomePath,
                                 GenericInventory genericInventory)
        throws RuntimeException
    {
        StringBuffer buff =
            new StringBuffer("MergedPatchObject::backupForRestore() on ");
        buff.append(oracleHomePath);
        buff.append(" for ");
        buff.append(sessionName);
        OLogger.debug(buff);

        if (Rules.OUIWrite_continue())
        {
            String backupLoc =
                OPatchUtilHelper.getBackupLoc(oracleHomePath, cookedPatchID);

            String oneOffsSrc = GenericInventory.getOneoffsLocation(oracleHomePath);
            String oneOffsDst = GenericInventory.getOneoffsLocation(backupLoc);

            String contentsXMLSrc =
                GenericInventory.getCompsXMLLocation(oracleHomePath);
            String contentsXMLDst =
                GenericInventory.getCompsXMLLocation(backupLoc);

            buff = new StringBuffer("Back up patch inventory from \"");
            buff.append(oneOffsSrc);
            buff.append("\" to \"");
            buff.append(oneOffsDst);
            buff.append("\".");
            OLogger.log(OLogger.FINE, buff.toString());

            // back up the patch inventory
            File srcFile = new File(oneOffsSrc);
            File dstFile = new File(oneOffsDst);

            // The one-off inventory directory is copied recursively, and its backup directory is
            // created first when absent. On a RuntimeException the user is asked whether to
            // continue, with no as the default. Declining rethrows the exception and stops the
            // backup.
            if (srcFile.exists())
            {
                try
                {
                    // create associated backup location
                    if (! dstFile.exists())
                    {
                         buff = new StringBuffer("Creating directory \"");
                         buff.append(dstFile.toString());
                         buff.append("\"");
                         OLogger.log(OLogger.FINE, buff.toString());
                         dstFile.mkdirs();
                    }

                    boolean debug = true;
                    SystemCall.backupRecurse(srcFile, dstFile, debug);
                }
                catch (RuntimeException e)
                {
                    // report the error and let the user decide whether
                    // to go on
                    OLogger.error("OUI-67083",
                                  new Object [] {sessionName, oneOffsSrc});
                    buff = new StringBuffer(OLogger.getString("OUI-67083",
                                                                 new Object [] {
                                                                     sessionName,
                                                                     oneOffsSrc}));
                    boolean ignoreBackupError =
                        OPatchEnv.proceedWithOperationDefaultNo(buff);
                    if (! ignoreBackupError)
                        throw e;
                }
            }

            // backup contents.xml
            srcFile = new File(contentsXMLSrc);
            dstFile = new File(contentsXMLDst);

            buff = new StringBuffer("Back up Oracle Home Inventory from \"");
            buff.append(contentsXMLSrc);
            buff.append("\" to \"");
            buff.append(contentsXMLDst);
            buff.append("\".");
            OLogger.log(OLogger.FINE, buff.toString());

            // The home's component XML file gets the same treatment as the directory above: it is
            // backed up only if it exists, and the user is asked to continue if the backup fails.
            if (srcFile.exists())
            {
                try
                {
                    SystemCall.backupFile(srcFile, dstFile);
                }
                catch (RuntimeException e)
                {
                    // report the error and let the user decide whether
                    // to go on
                    OLogger.error("OUI-67083",
                                  new Object [] {sessionName, contentsXMLSrc});
                    buff = new StringBuffer(OLogger.getString("OUI-67083",
                                                                 new Object [] {
                                                                     sessionName,
                                                                     contentsXMLSrc}));
                    boolean ignoreBackupError =
                        OPatchEnv.proceedWithOperationDefaultNo(buff);
                    if (! ignoreBackupError)
                        throw e;
                }
            }

            // back up products.xml
            try
            {
                // The products XML backup has no prompt, so any RuntimeException from it aborts
                // backupForRestore.
                OPatchSessionHelper.backupProductXMLForRestore(oracleHomePath,
                                                               cookedPatchID,
                                                               sessionName);
            }
            catch (RuntimeException e)
            {
                throw e;
            }
        }

        if (Rules.OUIWrite_continue() || Rules.SystemWrite_continue())
        {
            // create the restore file we use later on
            String restoreLoc =
                OPatchUtilHelper.getRestoreLoc(oracleHomePath, cookedPatchID);
            buff = new StringBuffer("Create restore file \"");
            buff.append(restoreLoc);
            buff.append("\".");
            OLogger.log(OLogger.FINE, buff.toString());

            // The restore file location must already exist. If it does not, the method throws
            // before createRestoreFile is called.
            File fRestore = new File(restoreLoc);
            if (! fRestore.exists())
            {
                buff =
                    new StringBuffer("Not able to create restore file for ");
                buff.append(sessionName);
                buff.append(".  File not exist: \"");
                buff.append(restoreLoc);
                buff.append("\".");

                RuntimeException re =
                    new RuntimeException(buff.toString());
                throw re;
            }

            try
            {
                OPatchEnv.createRestoreFile(oracleHomePath, cookedPatchID);
            }
            catch (IOException e)
            {
                // The IOException is rewrapped as a RuntimeException with the same message and
                // stack trace, so the method's throws clause stays unchecked.
                RuntimeException re =
                    new RuntimeException(e.getMessage());
                re.setStackTrace(e.getStackTrace());
                throw re;
            }
        }

        // prepare backup all commands that return Restorable
        PatchAction [] pas = getPatchActions();
        // pas is used only for its length, which decides whether to log a note that backup may
        // take a while.
        int nActions = pas.length;
        if (Rules.shouldWarnAboutBackupForRestoreDelay(nActions))
            OLogger.onlyLogInfo("OUI-67117",
                                new Object [] {sessionName});

        if (Rules.SystemWrite_continue())
        {
            // prepare components to backup
            ArrayList compsToBackup = new ArrayList();

            // optional components
            PatchComponent [] optPCs = getOptionalPatchComponents();
            PatchComponent [] presentOptComponents = null;

            // When the inventory can be read, haveComponents classifies the optional components.
            // Entries marked missing or higher-version are logged and skipped, and the rest are
            // backed up. When the inventory can't be read, every optional component is backed up.
            if (Rules.OUIRead_continue())
                presentOptComponents = genericInventory.haveComponents(optPCs, isMiniPatchset);
            else
                // inventory cannot be read, take all optional components
                // for backup
                presentOptComponents = optPCs;

            for (int i=0; i<presentOptComponents.length; i++)
            {
                Object obj = presentOptComponents[i];
                if (obj instanceof PatchComponentMissing)
                {
                    PatchComponentMissing missingPc = (PatchComponentMissing)obj;

                    buff = new StringBuffer("Optional comps. not in OH, no backup: ");
                    buff.append(missingPc.getName());
                    buff.append(", ");
                    buff.append(missingPc.getVersion());
                    OLogger.debug(buff);
                }
                else if (obj instanceof PatchComponentHigherVersionFound)
                {
                    PatchComponentHigherVersionFound missingPc =
                        (PatchComponentHigherVersionFound)obj;

                    buff =
                        new StringBuffer("Optional comps. with higer version in OH, no backup: ");
                    buff.append(missingPc.getName());
                    buff.append(", ");
                    buff.append(missingPc.getVersion());
                    OLogger.debug(buff);
                }
                else if (obj instanceof PatchComponent)
                {
                    PatchComponent pc = (PatchComponent)obj;
                    buff = new StringBuffer("BackupForRestore() for ");
                    buff.append(pc.getName());
                    buff.append(", ");
                    buff.append(pc.getVersion());
                    OLogger.debug(buff);

                    compsToBackup.add(pc);
                }
            }

            // required components
            PatchComponent [] pcs = getRequiredPatchComponents();

            // Required components are always backed up, after the optional ones that passed the
            // check.
            for (int i=0; i<pcs.length; i++)
            {
                PatchComponent pc = pcs[i];

                compsToBackup.add(pc);
            }

            // prepare actions
            ArrayList copyActionToBackup   = new ArrayList();
            ArrayList jarActionToBackup    = new ArrayList();
            ArrayList arActionToBackup     = new ArrayList();
            ArrayList makeActionToBackup   = new ArrayList();
            ArrayList pluginActionToBackup = new ArrayList();

            // prepare actions for backup
            for (int i=0; i<compsToBackup.size(); i++)
            {
                // Each element is cast to the type its list implies, so a wrong element throws
                // ClassCastException and a null list throws NullPointerException.
                PatchComponent pc = (PatchComponent)compsToBackup.get(i);
                LinkedList cList  = pc.getCopyList();
                LinkedList jList  = pc.getJarList();
                LinkedList aList  = pc.getArchiveList();
                LinkedList mList  = pc.getMakeList();
                LinkedList pList  = pc.getPluginList();

                CopyAction    ca;
                JarAction     ja;
                ArchiveAction aa;
                MakeAction    ma;
                PatchAction   pa;
                for (int j=0; j<cList.size(); j++)
                {
                    ca = (CopyAction)cList.get(j);
                    copyActionToBackup.add(ca);
                }
                for (int j=0; j<jList.size(); j++)
                {
                    ja = (JarAction)jList.get(j);
                    jarActionToBackup.add(ja);
                }
                for (int j=0; j<aList.size(); j++)
                {
                    aa = (ArchiveAction)aList.get(j);
                    arActionToBackup.add(aa);
                }
                for (int j=0; j<mList.size(); j++)
                {
                    ma = (MakeAction)mList.get(j);
                    makeActionToBackup.add(ma);
                }
                for (int j=0; j<pList.size(); j++)
                {
                    pa = (PatchAction)pList.get(j);
                    // SQL procedure actions are left out of the plugin backup for a merged object.
                    if (pa instanceof sqlprocAction) {
                      buff = new StringBuffer("Skipping sql proc action backup for Merged Patch Object");
                        buff.append("\n");
                        OLogger.debug(buff);
                    } else {
                       pluginActionToBackup.add(pa);
                    }
                }
            }

            // Extra Actions for Merged Patch Object to make
            // sure they don't get double backedup and break the meta-data
            // due to duplication
            ArrayList backupActions = new ArrayList();
            // This local shadows the field, but getCookedPatchID returns the same value.
            String cookedPatchID = getCookedPatchID();

            // backup copy actions
            buff = new StringBuffer("Back-up Copy Actions");
            OLogger.debug(buff);

            // Copy, jar and archive actions share backupActions and are deduplicated by parent
            // file path across all three kinds. If a copy action and a jar action from two patches
            // have the same parent path, only the copy action, processed first, is backed up.
            for (int i=0; i<copyActionToBackup.size(); i++)
            {
                CopyAction ca = (CopyAction)copyActionToBackup.get(i);

                PatchAction pa = ca;

                // backups are tracked by parent file path
                String parentFilePath = pa.getParentFilePath(oracleHomePath);

                // need to check if this action is already backed up under
                // another patch id.
                if(backupActions.contains(parentFilePath))
                {
                    OLogger.debug(new StringBuffer("Action " + pa.toString() + " already backed up. Ignoring backup-restore for this action..."));
                    continue;
                }

                // The path is recorded before the Restorable check, so even an action that is not
                // restorable claims its path and blocks later actions with the same path.
                backupActions.add(parentFilePath);
                if (ca instanceof Restorable)
                {
                    Restorable ra = (Restorable)ca;
                    buff = new StringBuffer(ra.getBackupForRestoreDesc(oracleHomePath, cookedPatchID));
                    OLogger.debug(buff);
                    // A backup is taken only when the action says it is restorable for this home
                    // and cooked ID. An exception is rethrown and skips all remaining backups.
                    if (ra.restorable(oracleHomePath, cookedPatchID))
                    {
                        try
                        {
                            ra.backupForRestore(oracleHomePath, cookedPatchID);
                        }
                        catch (RuntimeException e)
                        {
                            throw e;
                        }
                    }
                }
            }

             // backup jar actions
            buff = new StringBuffer("Back-up Jar Actions");
            OLogger.debug(buff);

            // Jar actions follow the same path-based rule, so a path already taken by a copy
            // action is skipped.
            for (int i=0; i<jarActionToBackup.size(); i++)
            {
                JarAction ja = (JarAction)jarActionToBackup.get(i);

                PatchAction pa = ja;

                // backups are tracked by parent file path
                String parentFilePath = pa.getParentFilePath(oracleHomePath);

                // need to check if this action is already backed up under
                // another patch id.
                if(backupActions.contains(parentFilePath))
                {
                    OLogger.debug(new StringBuffer("Action " + pa.toString() + " already backed up. Ignoring backup-restore for this action..."));
                    continue;
                }

                backupActions.add(parentFilePath);
                if (ja instanceof Restorable)
                {
                    Restorable ra = (Restorable)ja;
                    buff = new StringBuffer(ra.getBackupForRestoreDesc(oracleHomePath, cookedPatchID));
                    OLogger.debug(buff);

                    if (ra.restorable(oracleHomePath, cookedPatchID))
                    {
                        try
                        {
                            ra.backupForRestore(oracleHomePath, cookedPatchID);
                        }
                        catch (RuntimeException e)
                        {
                            throw e;
                        }
                    }
                }
            }

            // backup archive actions
            buff = new StringBuffer("Back-up Archive Actions");
            OLogger.debug(buff);

            // Archive actions are checked against paths recorded by both copy and jar actions.
            for (int i=0; i<arActionToBackup.size(); i++)
            {
                ArchiveAction aa = (ArchiveAction)arActionToBackup.get(i);

                PatchAction pa = aa;

                // backups are tracked by parent file path
                String parentFilePath = pa.getParentFilePath(oracleHomePath);

                // need to check if this action is already backed up under
                // another patch id.
                if(backupActions.contains(parentFilePath))
                {
                    OLogger.debug(new StringBuffer("Action " + pa.toString() + " already backed up. Ignoring backup-restore for this action..."));
                    continue;
                }

                backupActions.add(parentFilePath);
                if (aa instanceof Restorable)
                {
                    Restorable ra = (Restorable)aa;
                    buff = new StringBuffer(ra.getBackupForRestoreDesc(oracleHomePath, cookedPatchID));
                    OLogger.debug(buff);

                    if (ra.restorable(oracleHomePath, cookedPatchID))
                    {
                        try
                        {
                            ra.backupForRestore(oracleHomePath, cookedPatchID);
                        }
                        catch (RuntimeException e)
                        {
                            throw e;
                        }
                    }
                }
            }

            // Plugin actions are not checked against backupActions, so each restorable one is
            // backed up even if another shares its path.
            for (int i=0; i<pluginActionToBackup.size(); i++)
            {
                PatchAction pa = (PatchAction)pluginActionToBackup.get(i);

                pa.getParentFilePath(oracleHomePath);
                // backup the action if it can be restored
                if (pa instanceof Restorable)
                {
                    Restorable ra = (Restorable)pa;

                    buff = new StringBuffer(ra.getBackupForRestoreDesc(oracleHomePath, cookedPatchID));
                    OLogger.debug(buff);

                    if (ra.restorable(oracleHomePath, cookedPatchID))
                    {
                        try
                        {
                            ra.backupForRestore(oracleHomePath, cookedPatchID);
                        }
                        catch (RuntimeException e)
                        {
                            throw e;
                        }
                    }
                }
            }
        }
    }

    /**
     * Lists merged IDs, the raw entries of copy, jar, archive and make actions, and the
     * executables under the "Fuser list" label. Plugin actions are not included. Every item is
     * followed by ", " and every section label also starts with ", ", so IDs 1 and 2 give "1, 2, ,
     * CopyAction: ".
     */
    public String toString()
    {
        String []            patchIDs = getPatchIDs();
        CopyAction    [] cas = getAllCopyActions();
        JarAction     [] jas = getAllJarActions();
        ArchiveAction [] aas = getAllArchiveActions();
        MakeAction    [] mas = getAllMakeActions();
        // Any home string works here, because getExecutables ignores its argument.
        String           oracleHomePath  = StringResource.getLiteralOracleHome();
        String []        exes    = getExecutables(oracleHomePath);

        StringBuffer buff = new StringBuffer("[MergedPatchObject: IDs: ");
        for (int i=0; i<patchIDs.length; i++)
        {
            String id = patchIDs[i];
            buff.append(id);
            buff.append(", ");
        }

        buff.append(", CopyAction: ");
        for (int i=0; i<cas.length; i++)
        {
            CopyAction ca = cas[i];
            String entry  = ca.getRawActionEntry();
            buff.append(entry);
            buff.append(", ");
        }

        buff.append(", JarAction: ");
        for (int i=0; i<jas.length; i++)
        {
            JarAction ja = jas[i];
            String entry = ja.getRawActionEntry();
            buff.append(entry);
            buff.append(", ");
        }

        buff.append(", ArchiveAction: ");
        for (int i=0; i<aas.length; i++)
        {
            ArchiveAction aa = aas[i];
            String entry = aa.getRawActionEntry();
            buff.append(entry);
            buff.append(", ");
        }

        buff.append(", MakeAction: ");
        for (int i=0; i<mas.length; i++)
        {
            MakeAction ma = mas[i];
            String entry = ma.getRawActionEntry();
            buff.append(entry);
            buff.append(", ");
        }

        buff.append(", Fuser list: ");
        for (int i=0; i<exes.length; i++)
        {
            String exe = exes[i];
            buff.append(exe);
            buff.append(", ");
        }

        return buff.toString();
    }

    /**
     * Returns true when any session or triggered patch forces all-node mode. There is no early
     * exit, so every patch's forceAllNodeMode is called. The lists are static, so the result
     * covers merges made by any instance.
     */
    public boolean forceAllNodeMode()
    {
        StringBuffer buff =
            new StringBuffer("MergedPatchObject::forceAllNodeMode()");
        OLogger.debug(buff);

        boolean allNodeMode = false;

        for (int i=0; i<sessionPatchObjects.size(); i++)
        {
            PatchObject pObj = (PatchObject)sessionPatchObjects.get(i);
            if (pObj.forceAllNodeMode())
                allNodeMode = true;
         }

        for (int i=0; i<triggeredPatchObjects.size(); i++)
        {
            PatchObject pObj = (PatchObject)triggeredPatchObjects.get(i);
            if (pObj.forceAllNodeMode())
                allNodeMode = true;
        }

        buff = new StringBuffer(" return ");
        buff.append(allNodeMode);
        return allNodeMode;
    }

    /**
     * First appends the make actions included for patchObjects to make.txt in the session storage
     * location for the cooked ID, then runs make for the session. If writing fails with an
     * IOException, a warning is logged and make still runs.
     */
    public void invokeConsolidatedMake(String oracleHomePath,
                                       PatchObject[] patchObjects)
        throws Error
    {
        // typical format: PatchSession: re-link Oracle binaries.
        StringBuffer buff = new StringBuffer(sessionName);
        buff.append(": re-link Oracle binaries.");
        OLogger.debug(buff);

        String fileName    = "make.txt";

        // session storage location shared by the merged patch objects
        String locToPlaceFile=OPatchUtilHelper.getUtilSessionPatchStorageLocation(oracleHomePath,
                                                                                  cookedPatchID);

        // The make actions are gathered from patchObjects passed by the caller, not from this
        // object's merged make list.
        MakeAction [] makes =
             OPatchSessionHelper.getIncludedMakeActions(oracleHomePath, patchObjects);
        try
        {
            buff = new StringBuffer("Write the consolidated make actions in make.txt\n");
            OLogger.debug(buff);
            writeMakeEntry(oracleHomePath, locToPlaceFile, fileName, makes);
        }
        catch (IOException e)
        {
            buff = new StringBuffer("MergedPatchObject cannot create and write make.txt.  ");
            buff.append("The list of make actions for manual step cannot be created.");
            OLogger.warn("OUI-67124", new Object [] {buff.toString()});
        }

        OPatchSession.runMake(sessionName, oracleHomePath, patchObjects);
    }

    /**
     * Delegates straight to the shared helper; no merged state is used.
     */
    public void promptForStartup(String oracleHomePath,
                                 GenericInventory genericInventory)
    {
        OPatchUtilHelper.promptForStartup(oracleHomePath, genericInventory);
    }

    /**
     * Passes the folded flags to the shutdown prompt: rolling only if all patches are, shutdown if
     * any is, plus the empty message.
     */
    public RacProcessor.MinDowntimeNodeSelection promptForShutdown(String oracleHomePath,
                                                    GenericInventory genericInventory)
        throws ExitOPatchException, RuntimeException
    {
        try
        {
            boolean rolling = isRolling();
            boolean shutdown= isShutdown();

            return OPatchUtilHelper.promptForShutdown(oracleHomePath, genericInventory, sessionName,
                                                      rolling,
                                                      shutdown,
                                                      getShutdownMsg());
        }
        catch (ExitOPatchException e)
        {
            throw e;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
    }

    /**
     * Appends one line per make action to an existing make.txt. Nothing is written on Windows or
     * when makes is null. A missing file throws a RuntimeException, which the IOException handler
     * in invokeConsolidatedMake does not catch.
     */
    private void writeMakeEntry(String oracleHomePath,
                                String locToPlaceFile,
                                String fileName,
                                MakeAction [] makes)
        throws IOException
    {
        // Win platform does not need make or a make.txt
        if (OPatchEnv.isWindows())
            return;

        if (makes == null)
        {
            OLogger.debug(new StringBuffer("MergedPatchObject::writeMakeEntry() - makes array is null"));
            return; // no make actions, don't have to write anything to make.txt
        }

        StringBuffer buff =
            new StringBuffer("writeMakeEntry() to \"");
        buff.append(locToPlaceFile);
        buff.append("\" as \"");
        buff.append(fileName);
        OLogger.debug(buff);

        StringBuffer fileLoc = new StringBuffer(locToPlaceFile);
        fileLoc.append(File.separator);
        fileLoc.append(fileName);

        FileWriter fMakeWriter = null;
        // The file is opened in append mode, so entries from earlier calls are kept.
        File fMake = new File(fileLoc.toString());

        try
        {
            if (! fMake.exists())
             {
                 buff = new StringBuffer("The file  \"");
                 buff.append(fileLoc.toString());
                 buff.append("\" didn't exist.  It should have been ");
                 buff.append("created prior to this patching phrase.");

                 RuntimeException re = new RuntimeException(buff.toString());

                 throw re;
             }
            //create a file writer in append mode
            fMakeWriter =
                 new FileWriter(fMake, true);
        }
        catch (IOException e)
        {
             throw e;
        }

        // write one "cd <dir>;<make command>" entry per make action
        for (int i=0; i<makes.length; i++)
        {
            MakeAction ma = makes[i];
            // Null entries in makes are skipped without writing anything.
            if (ma == null)
                continue;
            buff = new StringBuffer("MergedPatchObject::generateMakeFile() in \"");
            buff.append(fileLoc.toString());
            buff.append("\"");
            OLogger.debug(buff);

            String [] makeCmdAndDir =
                ma.getLocalMakeCommandEntryForMakeTxt(oracleHomePath);
            // Index 0 is the make command and index 1 is the directory. Directory /a/lib and
            // command "make -f ins.mk t" give the line "cd /a/lib;make -f ins.mk t".
            String    makeCmd       = makeCmdAndDir[0];
            String    chDir         = makeCmdAndDir[1];

            StringBuffer makeEntry = new StringBuffer("cd");
            makeEntry.append(" ");
            makeEntry.append(chDir);
            makeEntry.append(";");
            makeEntry.append(makeCmd);
            makeEntry.append("\n");

            try
            {
                buff = new StringBuffer(" writing the following entry to make.txt: \"");
                buff.append(makeEntry.toString());
                buff.append("\"");
                OLogger.debug(buff);
                fMakeWriter.write(makeEntry.toString());
                // Each entry is flushed as soon as it is written, so earlier lines reach the file
                // even if a later write fails.
                fMakeWriter.flush();
            }
            catch (IOException e)
            {
                 throw e;
            }
        }

        try
        {
            // Closing the writer ends the append. An IOException here propagates to the caller.
            fMakeWriter.close();
        }
        catch (IOException e)
        {
            throw e;
        }
    }
}
