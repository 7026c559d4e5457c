/*
 * Parses an actions XML file with SAX and returns its components, each holding typed actions.
 * parseActionsContent creates a fresh ActionsHandler for each call. The handler tracks element
 * depth to check the root, create one PatchComponent per child of the root, and pass each
 * grandchild to createAction. createAction picks the action type from the element name and appends
 * the action to the matching list of the current component; any other name goes to
 * createPluginAction, which loads a class by reflection. Exceptions raised inside the handler
 * travel wrapped in a SAXException and are unwrapped before they reach the caller.
 */
package oracle.opatch;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import oracle.opatch.opatchlogger.OLogger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a patch's etc/config/actions.xml into its components (one for each child of
 * oneoff_actions) with their copy, jar, archive, make and plugin actions.
 * <pre>
 * &lt;oneoff_actions&gt;
 *   &lt;oracle.rdbms version="11.2.0.1.0" opt_req="R"&gt;
 *     &lt;copy name="x.so" path="%ORACLE_HOME%/lib" file_name="lib/x.so"/&gt;
 *   &lt;/oracle.rdbms&gt;
 * &lt;/oneoff_actions&gt;
 * </pre>
 * Every action gets the next line number (1, 2, ...) in the order of the file, and the
 * text of its element as its raw entry. Any other action element is a plugin action,
 * made by reflection from oracle.opatch.opatchactions.&lt;element&gt;Action, looked up
 * through the patch's jlib/oext.jar loader when the patch has one.
 */
public class ActionsFileParser {

    /**
     * The element name and "Action" are appended to this prefix, so an element named foo loads
     * oracle.opatch.opatchactions.fooAction.
     */
    private static final String PLUGIN_PACKAGE = "oracle.opatch.opatchactions.";

    /**
     * Each constructor sets one of actionsFile and actionsStream and leaves the other null;
     * parseActionsContent uses the stream when it is not null.
     */
    private File actionsFile = null;
    private InputStream actionsStream = null;
    /**
     * May be null; Class.forName then uses the class loader of this class.
     */
    private JarClassLoader oextLoader;
    /**
     * Passed only to plugin actions, as an extra name/value pair; null is passed as "".
     */
    private String patchFilesLocation;

    /**
     * The file is opened again on every parse and closed when that parse ends.
     */
    public ActionsFileParser(File actionsFile, JarClassLoader oextLoader, String patchFilesLocation) {
        this.actionsFile = actionsFile;
        this.oextLoader = oextLoader;
        this.patchFilesLocation = patchFilesLocation;
    }

    /**
     * The stream is read but never closed here, so the caller keeps ownership of it.
     */
    public ActionsFileParser(InputStream actionsStream, JarClassLoader oextLoader,
                             String patchFilesLocation) {
        this.actionsStream = actionsStream;
        this.oextLoader = oextLoader;
        this.patchFilesLocation = patchFilesLocation;
    }

    /**
     * @return the PatchComponent objects in the order of actions.xml
     */
    public LinkedList parseActionsContent() throws Exception {
        ActionsHandler handler = new ActionsHandler();
        SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
        InputStream in = actionsStream;
        try {
            if (in == null) {
                in = new FileInputStream(actionsFile);
            }
            parser.parse(in, handler);
        } catch (SAXException e) {
            // an exception of an action constructor comes wrapped in the SAXException
            if (e.getException() != null) {
                throw e.getException();
            }
            // Errors raised by the parser itself, such as malformed XML, carry no wrapped
            // exception and are rethrown unchanged.
            throw e;
        } finally {
            // the caller's stream is left open; a file opened here is closed
            if (in != null && in != actionsStream) {
                in.close();
            }
        }
        // The list is empty when the root element has no children.
        return handler.components;
    }

    /**
     * @return the element as it is written in the file, e.g. {@code <copy name="a"/>}
     */
    private static String elementText(String qName, Attributes attrs, boolean empty) {
        // Rebuilds the start tag from the parsed attributes, not from the raw text of the file.
        StringBuffer buff = new StringBuffer("<");
        buff.append(qName);
        for (int i = 0; i < attrs.getLength(); i++) {
            String value = attrs.getValue(i);
            // & is replaced first so that the &lt; and &quot; added next are not escaped a second
            // time; a<b becomes a&lt;b, while > and ' are left as they are.
            value = value.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll("\"", "&quot;");
            buff.append(" ").append(attrs.getQName(i)).append("=\"").append(value).append("\"");
        }
        // Actions use the self-closing form; a component gets an open tag, and the handler
        // supplies its closing tag separately.
        buff.append(empty ? "/>" : ">");
        return buff.toString();
    }

    /**
     * Each branch both builds the action and appends it to the component's list for its kind, so
     * each list keeps file order within its kind, while the line numbers keep the order across
     * kinds.
     */
    private PatchAction createAction(PatchComponent pc, String qName, Attributes attrs, int line)
            throws Exception {
        PatchAction action;
        if (qName.equals(StringResource.COPY_ELEMENT)) {
            // A missing file version or diagnostic string becomes ""; the last argument is true
            // only for a non-empty file version.
            String fileVersion = attrs.getValue(StringResource.COPY_FILE_VERSION);
            String diagStr = attrs.getValue(StringResource.COPY_DIAGNOSTIC_STRING);
            action = new CopyAction(pc,
                                    attrs.getValue(StringResource.COPY_NAME_ATTR),
                                    attrs.getValue(StringResource.COPY_PATH_ATTR),
                                    attrs.getValue(StringResource.COPY_FILENAME_ATTR),
                                    line,
                                    "true".equalsIgnoreCase(attrs.getValue(StringResource.COPY_UPDATE_TIMESTAMP)),
                                    (fileVersion == null) ? "" : fileVersion,
                                    (diagStr == null) ? "" : diagStr,
                                    "true".equalsIgnoreCase(attrs.getValue(StringResource.COPY_RETAIN_PERMISSION)),
                                    fileVersion != null && !fileVersion.equals(""));
            pc.copyList.add(action);
        } else if (qName.equals(StringResource.JAR_ELEMENT)) {
            action = new JarAction(pc,
                                   attrs.getValue(StringResource.JAR_NAME_ATTR),
                                   attrs.getValue(StringResource.JAR_PATH_ATTR),
                                   attrs.getValue(StringResource.JAR_CLASSNAME_ATTR),
                                   line);
            pc.jarList.add(action);
        } else if (qName.equals(StringResource.ARCHIVE_ELEMENT)) {
            action = new ArchiveAction(pc,
                                       attrs.getValue(StringResource.ARCHIVE_NAME_ATTR),
                                       attrs.getValue(StringResource.ARCHIVE_PATH_ATTR),
                                       attrs.getValue(StringResource.ARCHIVE_OBJECTNAME_ATTR),
                                       line);
            pc.archiveList.add(action);
        } else if (qName.equals(StringResource.MAKE_ELEMENT)) {
            action = new MakeAction(pc,
                                    attrs.getValue(StringResource.MAKE_CHANGE_DIR_ATTR),
                                    attrs.getValue(StringResource.MAKE_FILE_ATTR),
                                    attrs.getValue(StringResource.MAKE_TARGET_ATTR),
                                    line);
            pc.makeList.add(action);
        } else {
            action = createPluginAction(pc, qName, attrs, line);
            pc.pluginList.add(action);
        }
        return action;
    }

    /**
     * Makes oracle.opatch.opatchactions.&lt;element&gt;Action(PatchComponent, ArrayList names,
     * ArrayList values, Integer line) from the attributes of the element, plus the patch
     * files location under the name PATCH_FILES_LOCATION_TAG.
     */
    private PatchAction createPluginAction(PatchComponent pc, String qName, Attributes attrs, int line)
            throws Exception {
        // The element name keeps its case.
        String className = PLUGIN_PACKAGE + qName + "Action";
        Class actionClass;
        try {
            if (oextLoader != null) {
                // The true argument makes the class initialize when it loads.
                actionClass = Class.forName(className, true, oextLoader);
            } else {
                actionClass = Class.forName(className);
            }
        } catch (ClassNotFoundException e) {
            StringBuffer buff = new StringBuffer("Unknown action \"");
            buff.append(qName).append("\" of component \"").append(pc.getName());
            buff.append("\" in the actions file: no class ").append(className);
            // In the handler this is wrapped in a SAXException, then unwrapped by
            // parseActionsContent, so the caller receives this RuntimeException.
            throw new RuntimeException(buff.toString());
        }

        // These are parallel lists: names[i] matches values[i], in the order SAX reports the
        // attributes, and the location pair comes last.
        ArrayList names = new ArrayList();
        ArrayList values = new ArrayList();
        for (int i = 0; i < attrs.getLength(); i++) {
            names.add(attrs.getQName(i));
            values.add(attrs.getValue(i));
        }
        names.add(StringResource.PATCH_FILES_LOCATION_TAG);
        values.add((patchFilesLocation == null) ? "" : patchFilesLocation);

        // The plugin class needs a public constructor with exactly these parameter types;
        // otherwise NoSuchMethodException propagates to the caller in the same way.
        Constructor ctor = actionClass.getConstructor(new Class[]{PatchComponent.class,
                ArrayList.class, ArrayList.class, Integer.class});
        try {
            return (PatchAction) ctor.newInstance(new Object[]{pc, names, values, Integer.valueOf(line)});
        } catch (InvocationTargetException e) {
            // Exceptions thrown by the constructor are rethrown as themselves; an Error stays
            // wrapped in the InvocationTargetException.
            Throwable t = e.getCause();
            if (t instanceof Exception) {
                throw (Exception) t;
            }
            throw e;
        }
    }

    /**
     * Depth 1 is oneoff_actions, depth 2 a component, depth 3 an action.
     */
    private class ActionsHandler extends DefaultHandler {
        LinkedList components = new LinkedList();
        /**
         * Holds the last component started at depth 2; actions at depth 3 attach to it.
         */
        private PatchComponent current = null;
        /**
         * Elements below depth 3 are ignored but still counted, so the matching endElement calls
         * keep the depth aligned.
         */
        private int depth = 0;
        private int lineNumber = 0;

        public void startElement(String uri, String localName, String qName, Attributes attrs)
                throws SAXException {
            depth++;
            try {
                if (depth == 1) {
                    if (!qName.equals(StringResource.XML_ACTIONS)) {
                        throw new RuntimeException("The actions file does not start with <"
                                                   + StringResource.XML_ACTIONS + ">: <" + qName + ">");
                    }
                } else if (depth == 2) {
                    String optReq = attrs.getValue(StringResource.XML_TAG_COMPONENT_OPT_REQ);
                    // A component is required unless opt_req equals the not-required constant
                    // exactly, in the same case; a missing attribute means required.
                    boolean required = !StringResource.XML_ACTIONS_COMP_REQUIRED_NO.equals(optReq);
                    current = new PatchComponent(qName,
                            attrs.getValue(StringResource.XML_TAG_COMPONENT_VERSION), required);
                    current.setRawActionEntry(elementText(qName, attrs, false), "</" + qName + ">");
                    components.add(current);
                } else if (depth == 3) {
                    lineNumber++;
                    PatchAction action = createAction(current, qName, attrs, lineNumber);
                    action.setRawActionEntry(elementText(qName, attrs, true));
                    OLogger.debug(new StringBuffer("ActionsFileParser: line " + lineNumber + " "
                                                   + current.getName() + " " + qName));
                }
            } catch (Exception e) {
                // startElement may only throw SAXException, so checked and unchecked exceptions
                // alike are wrapped here.
                throw new SAXException(e);
            }
        }

        public void endElement(String uri, String localName, String qName) {
            depth--;
        }
    }
}
