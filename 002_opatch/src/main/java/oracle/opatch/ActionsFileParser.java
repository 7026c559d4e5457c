package oracle.opatch;

import java.io.File;
import java.io.InputStream;
import java.util.LinkedList;

// UNWRITTEN: Patch model and patch loading; the query command
/**
 * Reads a patch's etc/config/actions.xml into its components (one for each child of
 * oneoff_actions) with their copy, jar, archive, make and plugin actions.
 */
public class ActionsFileParser {

    public ActionsFileParser(File actionsFile, JarClassLoader oextLoader, String patchFilesLocation) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public ActionsFileParser(InputStream actionsStream, JarClassLoader oextLoader,
                             String patchFilesLocation) {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /**
     * @return the PatchComponent objects in the order of actions.xml
     */
    public LinkedList parseActionsContent() throws Exception {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
