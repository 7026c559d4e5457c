package oracle.opatch;

/**
 * A platform a patch supports: its description and its ARU platform id
 * ("0" or "2000" stand for generic).
 */
public class Platform {

    /**
     * Both values are kept exactly as given; nothing here checks or normalizes the id.
     */
    private String desc;
    private String id;

    public Platform(String desc, String id) {
        this.desc = desc;
        this.id = id;
    }

    public String getID() {
        return id;
    }

    public String getDesc() {
        return desc;
    }
}
