package oracle.opatch;

/**
 * The inventory session that Locker hands out for a home: an installer inventory session
 * for an installer home, or a standalone session for a standalone home. The other one is
 * null.
 */
public class InventorySession {

    private OUIInventorySession ouiInventorySession;
    private SAInventorySession saInventorySession;

    /**
     * By the class comment one of the two is null. Which one is set tells an installer home from a
     * standalone home.
     */
    public InventorySession(OUIInventorySession ouiInventorySession,
                            SAInventorySession saInventorySession) {
        this.ouiInventorySession = ouiInventorySession;
        this.saInventorySession = saInventorySession;
    }

    public OUIInventorySession getOUIInventorySession() {
        return ouiInventorySession;
    }

    public SAInventorySession getSAInventorySession() {
        return saInventorySession;
    }
}
