package oracle.opatch;

/**
 * A bug fixed by a patch: its number and its description.
 */
public class Bug {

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

    public String toString() {
        StringBuffer buff = new StringBuffer("[Bug: id= ");
        buff.append(bugID);
        buff.append(", description= ");
        buff.append(desc);
        buff.append(" ]");
        return buff.toString();
    }
}
