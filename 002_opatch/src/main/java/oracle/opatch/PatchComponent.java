package oracle.opatch;

import java.util.Arrays;
import java.util.LinkedList;

/**
 * A component named in the patch's actions.xml (the element name is the component's
 * internal name) with the actions to run on it, split by kind.
 */
public class PatchComponent {

    private String name;
    private String version;
    private String language = "";
    /**
     * The begin and end tags of the component element in actions.xml; null for a
     * component that was not read from an actions file.
     */
    private String[] rawActionEntry = null;

    /**
     * Package-private fields let code in this package fill the action lists directly.
     */
    boolean required;
    boolean excluded = false;

    LinkedList copyList = new LinkedList();
    LinkedList jarList = new LinkedList();
    LinkedList archiveList = new LinkedList();
    LinkedList makeList = new LinkedList();
    LinkedList pluginList = new LinkedList();

    public PatchComponent(String name, String version, boolean required) {
        this.name = name;
        this.version = version;
        this.required = required;
    }

    /**
     * @return the internal name of the component
     */
    public String getID() {
        return name;
    }

    /**
     * @return the internal name of the component, the same as getID()
     */
    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isExcluded() {
        return excluded;
    }

    /**
     * Marks the component as left out of the patch operation (an optional component
     * that the home does not have).
     */
    public void setExcluded() {
        // Once set, excluded cannot be cleared.
        excluded = true;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Returns the live list, not a copy, so callers' changes alter this component.
     */
    public LinkedList getCopyList() {
        return copyList;
    }

    public LinkedList getJarList() {
        return jarList;
    }

    public LinkedList getArchiveList() {
        return archiveList;
    }

    public LinkedList getMakeList() {
        return makeList;
    }

    public LinkedList getPluginList() {
        return pluginList;
    }

    /**
     * @return the number of actions of all kinds
     */
    public int actionsSize() {
        return copyList.size() + jarList.size() + archiveList.size()
               + makeList.size() + pluginList.size();
    }

    /**
     * @return all actions of the component, sorted by their line in actions.xml
     */
    public PatchAction[] getAllActions() {
        // Kinds are joined in the order copy, jar, archive, make, plugin. The sort is stable, so
        // actions that compare equal keep that order.
        LinkedList allActions = new LinkedList();
        allActions.addAll(copyList);
        allActions.addAll(jarList);
        allActions.addAll(archiveList);
        allActions.addAll(makeList);
        allActions.addAll(pluginList);

        PatchAction[] actions = new PatchAction[allActions.size()];
        allActions.toArray(actions);
        // PatchAction must be Comparable, or the sort throws ClassCastException.
        Arrays.sort(actions);
        return actions;
    }

    /**
     * @return {begin tag, end tag} of the component element in actions.xml, or null
     */
    public String[] getRawActionEntry() {
        return rawActionEntry;
    }

    void setRawActionEntry(String beginTag, String endTag) {
        // Each call replaces the earlier pair.
        rawActionEntry = new String[]{beginTag, endTag};
    }

    public String toString() {
        // A required component "comp1" at 1.0 gives "[PatchComponent: comp1, 1.0, required ]".
        StringBuffer buff = new StringBuffer("[PatchComponent: ");
        buff.append(name).append(", ").append(version);
        buff.append(required ? ", required" : ", optional");
        if (excluded) {
            buff.append(", excluded");
        }
        buff.append(" ]");
        return buff.toString();
    }
}
