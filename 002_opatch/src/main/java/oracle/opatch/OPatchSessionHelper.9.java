package oracle.opatch;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.ConflictHandler;
import oracle.opatch.opatchprereq.PrereqSet;

public class OPatchSessionHelper
{
  /**
   * Returns true if any of the patches in 'patches' is a mini patchset.
   */
  public static boolean hasMiniPatchset(PrereqSet patches)
  {
    for (int i = 0; i < patches.size(); i++)
    {
      OneOffEntry oneoff = patches.getElement(i);
      if (oneoff.isMiniPatchSet())
        return true;
    }
    return false;
  }

  /**
   * True if at least one patch is not a mini patchset; an empty set gives false.
   */
  public static boolean hasNormalOneoffs(PrereqSet patches)
  {
    for (int i = 0; i < patches.size(); i++)
    {
      OneOffEntry oneoff = patches.getElement(i);
      if (!oneoff.isMiniPatchSet())
        return true;
    }
    return false;
  }

  /**
   * True if at least one patch is an online patch; an empty set gives false.
   */
  public static boolean hasHotPatch(PrereqSet patches)
  {
    for (int i = 0; i < patches.size(); i++)
    {
      OneOffEntry oneoff = patches.getElement(i);
      if (oneoff.isOnlinePatch())
        return true;
    }
    return false;
  }

  /**
   * True if at least one patch is not an online patch; an empty set gives false.
   */
  public static boolean hasNonHotPatch(PrereqSet patches)
  {
    for (int i = 0; i < patches.size(); i++)
    {
      OneOffEntry oneoff = patches.getElement(i);
      if (!oneoff.isOnlinePatch())
        return true;
    }
    return false;
  }

  /**
   * Each matching ID is preceded by a space, so a non-empty result starts with a space, e.g. " 101
   * 102". With no match the result is "".
   */
  public static String getMiniPatchSetIDs(PrereqSet patches)
  {
    StringBuffer str = new StringBuffer();
    for (int i = 0; i < patches.size(); i++)
    {
      OneOffEntry oneoff = patches.getElement(i);
      if (oneoff.isMiniPatchSet())
      {
        str.append(" ");
        str.append(patches.getElement(i).getID());
      }
    }
    return str.toString();
  }

  public static String getNonMiniPatchSetIDs(PrereqSet patches)
  {
    StringBuffer str = new StringBuffer();
    for (int i = 0; i < patches.size(); i++)
    {
      OneOffEntry oneoff = patches.getElement(i);
      if (!oneoff.isMiniPatchSet())
      {
        str.append(" ");
        str.append(patches.getElement(i).getID());
      }
    }
    return str.toString();
  }

  public static String getHotPatchIDs(PrereqSet patches)
  {
    StringBuffer str = new StringBuffer();
    for (int i = 0; i < patches.size(); i++)
    {
      OneOffEntry oneoff = patches.getElement(i);
      if (oneoff.isOnlinePatch())
      {
        str.append(" ");
        str.append(patches.getElement(i).getID());
      }
    }
    return str.toString();
  }

  /**
   * Lists every ID, each preceded by a space; an empty set gives "".
   */
  public static String getPatchIDs(PrereqSet patches)
  {
    StringBuffer str = new StringBuffer();
    for (int i = 0; i < patches.size(); i++)
    {
      str.append(" ");
      str.append(patches.getElement(i).getID());
    }
    return str.toString();
  }

  public static String getNonHotPatchIDs(PrereqSet patches)
  {
    StringBuffer str = new StringBuffer();
    for (int i = 0; i < patches.size(); i++)
    {
      OneOffEntry oneoff = patches.getElement(i);
      if (!oneoff.isOnlinePatch())
      {
        str.append(" ");
        str.append(patches.getElement(i).getID());
      }
    }
    return str.toString();
  }

    public static OneOffEntry[] getCompleteDependentRollbackList (OneOffEntry[] oneOffs, OneOffEntry[] installedOneOffs)
    {
        StringBuffer buff =
            new StringBuffer("OPatchSessionHelper::getCompleteDependentRollbackList()");

        OLogger.debug(buff);

        ArrayList finalList = new ArrayList();
        ArrayList intermediateList = new ArrayList();

        for(int i = 0; i < oneOffs.length; i++)
        {
            intermediateList.add(oneOffs[i]);
        }

        // Worklist pass: a patch moves to finalList only after all its dependents are there, so
        // finalList holds dependents before the patches they depend on. The loop restarts from the
        // front until every entry has been moved out of intermediateList.
        for(int ilIter = 0; ilIter < intermediateList.size(); ilIter ++)
        {
            OneOffEntry entry = (OneOffEntry) intermediateList.get(ilIter);
            OneOffEntry[] dependents = getDependentOneOffs (entry,
                                         installedOneOffs);
            // An entry whose only dependent has its own ID counts as having no others. It is added
            // to finalList but stays in intermediateList.
            if ((dependents.length == 1) &&
                (entry.getID().equals (dependents[0].getID())))
            {
                finalList.add(entry);
            }
            else
            {
                int presentInFinal = 0;

                for (int dIter = 0; dIter < dependents.length; dIter++)
                {
                    // A dependent still waiting in intermediateList is moved to the end, so it is
                    // visited again later in the pass.
                    if (intermediateList.contains(dependents[dIter]))
                    {
                        int index = intermediateList.indexOf(dependents[dIter]);
                        intermediateList.remove(index);
                        intermediateList.add(dependents[dIter]);
                    }
                    else
                    {
                        if (!finalList.contains(dependents[dIter]))
                        {
                            finalList.add(dependents[dIter]);
                            presentInFinal++;
                        }
                        else
                        {
                            presentInFinal++;
                        }
                    }
                }

                // True also when dependents is empty (0 == 0), so a patch with no dependents goes
                // straight to finalList.
                if (presentInFinal == dependents.length)
                {
                    int size = intermediateList.size();
                    // Removing shifts the next entry into ilIter, so ilIter must step back for the
                    // loop's increment to land on it.
                    intermediateList.remove(ilIter);

                    // When, in a list of 1 item, the above is executed with the remove
                    // then intermediateList becomes 0 and .size() returns 0. So the
                    // ilIter has to be decremented by 1 only for lists of more than 1
                    // item. Else this coud cause unexpected behaviour

                    if ((size != 1) && ((size-1) == ilIter))
                    {
                        ilIter --;
                    }
                    ilIter --;
                    finalList.add(entry);
                }

                // On reaching the last entry, restart from index 0 so entries whose dependents
                // have since been moved are checked again.
                if (ilIter + 1 == intermediateList.size())
                {
                    ilIter = -1;
                }
            }
        }
        // In this mode an empty result is reported as an error rather than returned as an empty
        // array.
        if (OPatchEnv.isInvmod() && finalList.size() == 0)
        {
            RuntimeException re = new RuntimeException( "Unable to determine the patch dependents." );
            throw re;
        }

        OneOffEntry[] returnOneOffs = new OneOffEntry[finalList.size()];
        finalList.toArray(returnOneOffs);

        return returnOneOffs;
    }

    private static OneOffEntry[] getDependentOneOffs (OneOffEntry oneOff,
                                                      OneOffEntry[] installedOneOffs)
    {
        ArrayList dependents = new ArrayList();

        // An installed patch counts as a dependent if it names oneOff as a prerequisite patch,
        // names it as an overlay base, requires a bug that oneOff fixes, or stands in a
        // bug-superset relation to it. The contains checks keep each installed patch in the list
        // at most once.
        for (int i = 0; i < installedOneOffs.length; i++)
        {
            String[] prereqOneOffIDs = installedOneOffs[i].getPrereqPatchIDs();
            String[] overLayOneOffIDs = installedOneOffs[i].getOverLayPatchIDs();
            String[] installedBugs = installedOneOffs[i].getPrereqBugIDs();

            for (int j = 0; j < prereqOneOffIDs.length; j++)
            {
                if (prereqOneOffIDs[j].equals(oneOff.getID()))
                {
                    if (!dependents.contains(installedOneOffs[i]))
                    {
                        dependents.add(installedOneOffs[i]);
                    }
                }
            }

            for (int k = 0; k < overLayOneOffIDs.length; k++)
            {
                if (overLayOneOffIDs[k].equals(oneOff.getID()))
                {
                    if (!dependents.contains(installedOneOffs[i]))
                    {
                        dependents.add(installedOneOffs[i]);
                    }
                }
            }

            String[] rollbackBugList = oneOff.getBugIDsFixed();

            for (int l = 0; l < rollbackBugList.length; l++)
            {
                for (int m = 0; m < installedBugs.length; m++)
                {
                    if (rollbackBugList[l].equals(installedBugs[m]))
                    {
                        if (!dependents.contains(installedOneOffs[i]))
                        {
                            dependents.add(installedOneOffs[i]);
                        }
                    }
                }
            }

            String[] bugsInstalled = installedOneOffs[i].getBugIDsFixed();
            String[] bugsThatSuperset = new String[1];
            OneOffEntry[] toPatch =
                new OneOffEntry[] { oneOff };

            ConflictHandler conflictHandler = new ConflictHandler(true,
              true,
              true,
              true);

            try
            {
                // Only the boolean result matters; the array filled by isBugSuperset is never
                // read.
                if(!isIdentical(oneOff, installedOneOffs[i]) &&
                   conflictHandler.isBugSuperset(toPatch, bugsInstalled, bugsThatSuperset))
                   /* since we are trying to find patches with
                      super sets, creat a new array then pass it
                      to isBugSubset and ignore the results
                   */
                {
                    // Requiring isBugSubset to fail leaves out the case where the superset and
                    // subset relations both hold.
                    if(!conflictHandler.isBugSubset(toPatch, bugsInstalled, new String[1]))
                    {
                        if (!dependents.contains(installedOneOffs[i]))
                        {
                            dependents.add(installedOneOffs[i]);
                        }
                    }
                }
            }
            catch (Exception e)
            {
                // Checked exceptions are turned into a RuntimeException that carries only the
                // message.
                OLogger.printStackTrace(e);
                //should not reach here; rethrown as a runtime exception.
                throw new RuntimeException(e.getMessage());
            }
        }
        OneOffEntry[] returnOneOffs = new OneOffEntry[dependents.size()];
        dependents.toArray(returnOneOffs);

        return returnOneOffs;
    }

    /**
     * @return true if those patches are identical
     */
    protected static boolean isIdentical(OneOffEntry o1, OneOffEntry o2) {

        if (o1.equals(o2)) {
            return true;
        } else {
            return false;
        }
    }

    public static OneOffEntry[] sortForRollbackSnowballs(OneOffEntry[] oneoffs)
    {
       StringBuffer buff =
           new StringBuffer("OPatchSessionHelper::sortForRollbackSnowballs()");
       OLogger.debug(buff);

       // Null, empty and single-entry arrays are returned as given.
       if (oneoffs == null || oneoffs.length == 0 || oneoffs.length == 1)
       {
           buff.append(" oneoffs is null or 0 or 1, so no sorting.");
           OLogger.debug(buff);
           return oneoffs;
       }

       // Relies on OneOffEntry's natural ordering. The caller's array is sorted in place and the
       // same reference is returned.
       Arrays.sort(oneoffs);

       return oneoffs;
    }

    public static PatchObject[] sortForApplySnowballs(PatchObject[] pObjs)
    {
       StringBuffer buff =
           new StringBuffer("OPatchSessionHelper::sortForApplySnowballs()");

       if (pObjs == null || pObjs.length == 0 || pObjs.length == 1)
       {
           buff.append(" pObjs is null or 0 or 1, so no sorting.");
           OLogger.debug(buff);
           return pObjs;
       }

       ArrayList pList = new ArrayList();

       buff.append(" Given list - ");
       for(int pIter = 0; pIter < pObjs.length; pIter++)
       {
           pList.add(pObjs[pIter]);
           buff.append("  ").append(pObjs[pIter].getPatchID());
       }
       OLogger.debug(buff);

       ArrayList newList = new ArrayList();
       ArrayList transList = new ArrayList();
       ArrayList langList = new ArrayList();
       ArrayList otherList = new ArrayList();
       ArrayList singletonTransList = new ArrayList();
       ArrayList singletonOtherList = new ArrayList();
       ArrayList singletonLangList = new ArrayList();

       PatchObject po = null;

       for(int i = 0; i < pList.size(); i++)
       {
           po = (PatchObject) pList.get(i);

           // Branch order matters: a translatable patch is bucketed as translatable even if
           // mayBeTranslation is also true.
           if(po.isSnowballPatch() && po.getPatchInventory().isTranslatable())
           {
               transList.add(po);
           }
           else if(po.isSnowballPatch() && !po.getPatchInventory().mayBeTranslation())
           {
               otherList.add(po);
           }
           else if(po.isSnowballPatch() && po.getPatchInventory().mayBeTranslation())
           {
               langList.add(po);
           }
           else if(!po.isSnowballPatch() && po.getPatchInventory().isTranslatable())
           {
               singletonTransList.add(po);
           }
           else if(!po.isSnowballPatch() && !po.getPatchInventory().mayBeTranslation())
           {
               singletonOtherList.add(po);
           }
           else
           {
               singletonLangList.add(po);
           }
       }

       // Final order is snowball translatable, snowball other, snowball language, then the same
       // three groups for non-snowball patches. Input order is kept within each group.
       newList.addAll(transList);
       newList.addAll(otherList);
       newList.addAll(langList);
       newList.addAll(singletonTransList);
       newList.addAll(singletonOtherList);
       newList.addAll(singletonLangList);

       // A new array is returned. The input array is left as given.
       PatchObject[] sortList = new PatchObject[newList.size()];
       buff = new StringBuffer ("Sorted list (after snowball order) is : ");
       for (int i = 0; i < newList.size(); i++)
       {
           sortList[i] = (PatchObject) newList.get(i);
           buff.append(" ").append(sortList[i].getPatchID());
       }
       OLogger.debug(buff);

       return sortList;
    }

    public static PatchObject[] sortOnOverlay(PatchObject[] pObjs,
        boolean forApply)
    {
       boolean isOverlay      = false;
       StringBuffer buff = new StringBuffer(
           "OPatchSessionHelper::sortOnOverlay()");

       ArrayList pList = new ArrayList();

       if(pObjs == null || pObjs.length == 0 || pObjs.length== 1)
       {
           buff.append(" pObjs is null or 0 or 1, so no sorting.");
           OLogger.debug(buff);
           return pObjs;
       }

       buff.append(" Given list - ");
       for(int pIter = 0; pIter < pObjs.length; pIter++)
       {
           pList.add(pObjs[pIter]);
           buff.append("  ").append(pObjs[pIter].getPatchID());
       }
       OLogger.debug(buff);

       int moveTo  = -1;

       // Moves each patch to just after a later patch it overlays, so overlaid patches come first.
       // Example: [A, B] with A overlaying B: i=0, j=1 gives moveTo=1. Removing A gives [B], and
       // inserting at 1 gives [B, A].
       for(int i = 0; i < pList.size(); i++)
       {
           moveTo  = -1;
           for(int j = 0; j < pList.size(); j++)
           {
               PatchObject p = (PatchObject) pList.get(i);
               PatchObject q = (PatchObject) pList.get(j);

               if(!p.equals(q) && p.isOverlay(q.getPatchID()))
               {
                   isOverlay  = true;
                   // Every match overwrites moveTo, so the last overlay match in scan order
                   // decides. A base already in front resets any earlier forward target.
                   if(i >  j)
                   {
                       moveTo = -1;
                   }
                   else
                   {
                       moveTo = j;
                   }
                   // Two patches that overlay each other cannot be ordered, so the sort stops with
                   // an exception.
                   if(q.isOverlay(p.getPatchID()))
                   {
                       // Circular overlay - but how do we not get a loop
                       // with it?  Return to the user an error.
                       buff = new StringBuffer(
                           "Circular overlay between patch ");
                       buff.append(p.getPatchID());
                       buff.append(" and patch ");
                       buff.append (q.getPatchID());
                       RuntimeException re = new RuntimeException(
                           buff.toString());
                       throw re;
                   }
               }
           }

           if(moveTo != -1)
           {
               PatchObject p = (PatchObject) pList.remove(i);
               pList.add(moveTo, p);
               // re-examine the entry now at index i
               i--;
           }
       }

       if (isOverlay)
       {
           PatchObject[] sortList = new PatchObject[pList.size()];
           buff = new StringBuffer ("Final sorted list is : ");
           // Apply order keeps overlays after their bases. Rollback order is reversed so overlays
           // come off first.
           if (forApply)
           {
               for (int i = 0; i < pList.size(); i++)
               {
                   sortList[i] = (PatchObject) pList.get(i);
                   buff.append(" ").append(sortList[i].getPatchID());
               }
           }
           else
           {
               for (int i = pList.size() - 1, j = 0; i >= 0; i--, j++)
               {
                   sortList[j] = (PatchObject) pList.get(i);
                   buff.append(" ").append(sortList[j].getPatchID());
               }
           }
           OLogger.debug(buff);

           return sortList;
       }
       else
       {
           // With no overlay found, the caller's own array is returned unchanged.
           return pObjs;
       }
    }

    public static OneOffEntry[] sortOnOverlay(OneOffEntry[] pObjs)
    {
       boolean isOverlay      = false;
       StringBuffer buff = new StringBuffer(
           "OPatchSessionHelper::sortOnOverlay()");

       ArrayList pList = new ArrayList();

       if(pObjs == null || pObjs.length == 0 || pObjs.length== 1)
       {
           buff.append(" pObjs is null or 0 or 1, so no sorting.");
           OLogger.debug(buff);
           return pObjs;
       }

       buff.append(" Given list - ");
       for(int pIter = 0; pIter < pObjs.length; pIter++)
       {
           pList.add(pObjs[pIter]);
           buff.append("  ").append(pObjs[pIter].getID());
       }
       OLogger.debug(buff);

       int moveTo  = -1;

       // Same ordering as the PatchObject version, but always in apply order, with overlays after
       // their bases.
       for(int i = 0; i < pList.size(); i++)
       {
           moveTo  = -1;
           for(int j = 0; j < pList.size(); j++)
           {
               OneOffEntry p = (OneOffEntry) pList.get(i);
               OneOffEntry q = (OneOffEntry) pList.get(j);
               if(!p.equals(q) && p.isOverlay(q.getID()))
               {
                   isOverlay  = true;
                   if(i >  j)
                   {
                       moveTo = -1;
                   }
                   else
                   {
                       moveTo = j;
                   }
                   if(q.isOverlay(p.getID()))
                   {
                       // Circular overlay - but how do we not get a loop
                       // with it?  Return to the user an error.
                       buff = new StringBuffer(
                           "Circular overlay between patch ");
                       buff.append(p.getID());
                       buff.append(" and patch ");
                       buff.append(q.getID());
                       RuntimeException re = new RuntimeException(
                             buff.toString() );
                       throw re;
                   }
               }
           }

           if(moveTo != -1)
           {
               OneOffEntry p = (OneOffEntry) pList.remove(i);
               pList.add(moveTo, p);
               // re-examine the entry now at index i
               i--;
           }
       }

       if (isOverlay)
       {
           OneOffEntry[] sortList = new OneOffEntry[pList.size()];
           buff = new StringBuffer ("Final sorted list is : ");
           for (int i = 0; i < pList.size(); i++)
           {
               sortList[i] = (OneOffEntry) pList.get(i);
               buff.append(" ").append(sortList[i].getID());
           }
           OLogger.debug(buff);
           return sortList;
       }
       else
       {
           // With no overlay found, the caller's own array is returned unchanged.
           return pObjs;
       }
    }

    public static String[] getDBHomes(String crsHome)
    {

        StringBuffer buff = new StringBuffer("OPatchSessionHelper::getDBHomes() call");
        OLogger.debug(buff);

        ArrayList dbHomes = new ArrayList();
        String srvctlCmd = crsHome + File.separator + "bin" + File.separator + "srvctl";
        File srvctl = new File(srvctlCmd);

        // The CRS home must contain bin/srvctl; otherwise a RuntimeException is thrown before any
        // command runs.
        if (!srvctl.exists())
        {
            buff = new StringBuffer("Command 'srvctl' does not exist in CRS home. Please provide valid CRS home.");
            OLogger.debug(buff);
            throw new RuntimeException(buff.toString());
        }

        String getinstancesCmd = srvctlCmd + " config";

        SystemCall.ExecReturn rs = SystemCall.runtimeExec(getinstancesCmd);

        if (rs.isOK())
        {
            // srvctl config is expected to print one database name per line. Blank lines are
            // skipped.
            String[] instances = rs.getNormalMessage().split("\n");

            for (int i=0;i<instances.length;i++)
            {
                if (instances[i] != null && !instances[i].equals(""))
                {
                    String getdbhomesCmd = getinstancesCmd + " database -d " + instances[i];
                    SystemCall.ExecReturn dbhomesRs = SystemCall.runtimeExec(getdbhomesCmd);
                    if (dbhomesRs.isOK())
                    {
                        String[] sentences = dbhomesRs.getNormalMessage().split("\n");
                        for (int j=0;j<sentences.length;j++)
                        {
                            if (sentences[j].startsWith("Oracle home:"))
                            {
                                // Index 13 skips the 12 characters of "Oracle home:" plus the
                                // following space.
                                dbHomes.add(sentences[j].substring(13));
                            }
                        }

                        // dbHomes accumulates across databases, so this fallback runs only while
                        // no home has been found for any database so far.
                        if(dbHomes.size() == 0)
                        {
                            //Handle the case when output does not have "oracle home" string in it.
                            for(int j = 0; j < sentences.length; j++)
                            {
                                // Each set is made per line, so it holds at most one value and
                                // removes no duplicates across lines.
                                TreeSet set = new TreeSet();
                                String[] parts = sentences[j].split("\\s+");
                                // Only lines with exactly three whitespace-separated tokens are
                                // used; the third token is taken as the home.
                                if(parts.length == 3 && parts[2] != null &&
                                       !parts[2].trim().equals(""))
                                {
                                    set.add(parts[2]);
                                }
                                if(set.size() != 0)
                                {
                                    dbHomes.addAll(set);
                                }
                            }
                        }

                    }
                    else
                    {
                        // If the per-database query fails, the verbose listing is used instead,
                        // taking the second token of every output line as a home.
                        getdbhomesCmd = getinstancesCmd + " database -v";
                        dbhomesRs = SystemCall.runtimeExec(getdbhomesCmd);
                        if (dbhomesRs.isOK())
                        {
                            String[] outputs = dbhomesRs.getNormalMessage().split("\n");
                            for (int j=0;j<outputs.length;j++)
                            {
                                dbHomes.add(outputs[j].split("\\s+")[1]);
                            }
                        }
                    }
                }
            }
        }

        // If the first srvctl call fails, the result is an empty array. Homes shared by several
        // databases may appear more than once.
        String[] allDBHomes = new String[dbHomes.size()];
        dbHomes.toArray(allDBHomes);

        return allDBHomes;
    }


}
