package oracle.opatch;

/**
 * A bug fixed by a patch: its number and its description.
 */
public class Bug implements Comparable {

    private String bugID;
    private String desc;

    public Bug(String bugID, String desc) {
        this.bugID = bugID;
        this.desc = desc;
    }

    public String getBugID() {
        return bugID;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Orders by bug number (numerically when both are numbers), reversed when lsinventory
     * -bugs_fixed asks for desc.
     */
    public int compareTo(Object o) {
        String other = ((Bug) o).getBugID();
        int ret;
        try {
            // Numeric comparison puts "9" before "10". When either id is not a number, string
            // order applies and "10" comes first.
            ret = Long.compare(Long.parseLong(bugID), Long.parseLong(other));
        } catch (NumberFormatException e) {
            ret = bugID.compareTo(other);
        }
        // The order setting is read on every comparison, so it must not change while a sort is
        // running.
        return OPatchEnv.getLsinv_bug_order().equalsIgnoreCase("desc") ? -ret : ret;
    }

    public String toString() {
        StringBuffer buff = new StringBuffer("[Bug: id= ");
        buff.append(bugID);
        buff.append(", description= ");
        buff.append(desc);
        buff.append(" ]");
        return buff.toString();
    }
}
