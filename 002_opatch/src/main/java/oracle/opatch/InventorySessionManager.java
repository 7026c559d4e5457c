package oracle.opatch;

/**
 * Base of the inventory session managers.
 */
public class InventorySessionManager {

    /**
     * Ends the shared installer inventory session, if there is one.
     */
    public static void endInventorySession() {
        // Does nothing when no installer session is open.
        OUISessionManager.endSession();
    }
}
