/*
 * Keeps an ordered, duplicate-free collection of OneOffEntry objects, where duplicates are judged
 * by the entries' equals, and offers set operations over it. Entries can be matched either as
 * objects or by the string from getID. The single-entry add, retain and delete methods change this
 * set in place. add(PrereqSet) and delete(PrereqSet) instead build and return a new set and leave
 * this one unchanged.
 */
package oracle.opatch.opatchprereq;

import java.util.ArrayList;
import java.util.Vector;

import oracle.opatch.OneOffEntry;

public class PrereqSet {

    private Vector elements;

    public PrereqSet() {
        elements = new Vector();
    }

    public PrereqSet(Vector input) {
        // The given Vector is stored without copying, so later changes through either reference
        // show in both, and any duplicates it holds are kept.
        elements = input;
    }

    public PrereqSet(OneOffEntry[] oneOffs) {
        int i = 0;
        elements = new Vector();
        for (i = 0; i < oneOffs.length; i++) {
            // Skipping entries already present makes an array such as {A, A, B} become {A, B},
            // keeping first-seen order.
            if (!elements.contains(oneOffs[i])) elements.add(oneOffs[i]);
        }
    }

    // add an element
    public void add(OneOffEntry ele) {
        if (!elements.contains(ele)) elements.add(ele);
    }

    // get an particular element
    public OneOffEntry getElement(int i) {
        return (OneOffEntry)elements.elementAt(i);
    }

    // intersect these two sets.
    public void retain(PrereqSet pSet) {
        Vector inElements = pSet.elements;
        // Only this set shrinks, to the entries also in pSet; pSet itself is not modified.
        elements.retainAll(inElements);
    }

    // true when the two sets have at least one element in common
    public boolean isIntersect(PrereqSet pSet) {
        Vector inElements = (Vector)pSet.elements.clone();
        Vector myElements = (Vector)elements.clone();
        // retainAll works on clones so neither set is altered. It returns true only if something
        // was dropped, e.g. other {A,C} against this {A,B} leaves {A} and returns true.
        boolean isChanged = inElements.retainAll(myElements);
        // A change that leaves nothing, such as {C} against {A,B}, means no common entry.
        if (inElements.size() == 0) isChanged = false;
        inElements = (Vector)pSet.elements.clone();
        myElements = (Vector)elements.clone();
        // Covers the case retainAll misses, where nothing is dropped: other {A} against this {A,B}
        // is a subset, so it counts when both are non-empty.
        boolean isSame = (inElements.containsAll(myElements) || myElements.containsAll(inElements)) && (inElements.size() != 0) && (myElements.size() != 0);
        return isChanged || isSame;
    }

    // return all elements
    public OneOffEntry[] getAllElements() {
        OneOffEntry[] oneOffs = new OneOffEntry[elements.size()];
        for (int i = 0; i < elements.size(); i++) {
            oneOffs[i] = (OneOffEntry) elements.elementAt(i);
        }
        return oneOffs;
    }

    // check whether the set contains a particular element
    public boolean contains(OneOffEntry ele) {
        return elements.contains(ele);
    }

    // check whether this set contains all the elements in the given set
    public boolean contains(PrereqSet pSet) {
        Vector incomingEle = pSet.elements;
        return elements.containsAll(incomingEle);
    }

    public boolean contains(String patchID) {
        for (int i = 0; i < elements.size(); i++) {
            OneOffEntry o = (OneOffEntry)elements.get(i);
            // patchID must not be null, since equals is called on it.
            if (patchID.equals(o.getID()))
                return true;
        }
        return false;
    }

    // delete a particular element in the set
    public void delete(int i) {
        elements.remove(i);
    }

    public void delete(String patchID) {
        for (int i = 0; i < elements.size(); i++) {
            OneOffEntry o = (OneOffEntry)elements.get(i);
            if (patchID.equals(o.getID())) {
                // Returning right after the removal deletes only the first entry with this ID.
                elements.remove(i);
                return;
            }
        }
    }

    public void delete(String[] patchIDs) {
        for (int i = 0; i < patchIDs.length; i++) {
            delete(patchIDs[i]);
        }
    }

    public void delete(OneOffEntry oneOff) {
         if (elements.contains(oneOff))
             elements.remove(oneOff);
    }

    public PrereqSet delete(PrereqSet set) {
        // Works on a copy, so this set keeps its entries and the difference is returned.
        PrereqSet tmpSet = new PrereqSet(this.getAllElements());
        for (int i = 0; i < set.size(); i++) {
            if (tmpSet.contains(set.getElement(i)))
                tmpSet.delete(set.getElement(i));
        }
        return tmpSet;
    }

    public PrereqSet add(PrereqSet set) {
        // Returns the union as a new set; entries already present are not added twice.
        PrereqSet tmpSet = new PrereqSet(this.getAllElements());
        for (int i = 0; i < set.size(); i++) {
            if (!tmpSet.contains(set.getElement(i)))
                tmpSet.add(set.getElement(i));
        }
        return tmpSet;
    }

    public int size() {
        return elements.size();
    }

    public boolean isIn(String[] patchIDs) {
        // An empty set returns false even though it has no entries missing from patchIDs.
        if (elements.size() == 0)
            return false;
        for (int i = 0; i < elements.size(); i++) {
            boolean present = false;
            for (int j = 0; j < patchIDs.length; j++) {
                 OneOffEntry o = (OneOffEntry)elements.get(i);
                 if (patchIDs[j].equals(o.getID())) {
                     present = true;
                 }
            }
            // Fails as soon as one entry's ID is absent from patchIDs, so true means every ID is
            // listed.
            if (!present) return false;
        }
        return true;
    }

    public OneOffEntry[] intersectOneOffs(String[] patchIDs) {
      if (elements.size() == 0)
        return new OneOffEntry[0];
      PrereqSet newElem = new PrereqSet();
      for (int i = 0; i < elements.size(); i++) {
        for (int j = 0; j < patchIDs.length; j++) {
          OneOffEntry o = (OneOffEntry)elements.get(i);
          if (patchIDs[j].equals(o.getID())) {
            // add ignores repeats, so an ID listed twice in patchIDs still yields the entry once.
            newElem.add(o);
          }
        }
      }
      return newElem.getAllElements();
    }


    public String[] intersect(String[] patchIDs) {
       ArrayList aList = new ArrayList();
       for (int i = 0; i < patchIDs.length; i++) {
           // Follows patchIDs order and keeps its repeats, returning only the IDs some entry here
           // carries.
           if (contains(patchIDs[i]))
               aList.add(patchIDs[i]);
       }
       String[] str = new String[aList.size()];
       aList.toArray(str);
       return str;
    }

    public String toString() {
        StringBuffer buff = new StringBuffer("[ ");
        for (int i = 0; i < elements.size(); i++) {
            OneOffEntry o = (OneOffEntry)elements.get(i);
            buff.append(o.getID() + " ");
        }
             // For entries A and B this gives "[ A B  ]" and a newline.
             buff.append(" ]\n");
        return buff.toString();
    }

}
