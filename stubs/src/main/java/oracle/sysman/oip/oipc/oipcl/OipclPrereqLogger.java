// Stand-in for the installer's prerequisite rules engine (not available): the log of the prerequisite checks; the
// text goes to the java.util.logging logger named after this package, at level FINE.
package oracle.sysman.oip.oipc.oipcl;

import java.util.logging.Level;
import java.util.logging.Logger;

public class OipclPrereqLogger
{
    private static final Logger LOGGER = Logger.getLogger("oracle.sysman.oip.oipc.oipcl");

    public static void logText(String text)
    {
        LOGGER.log(Level.FINE, text);
    }
}
