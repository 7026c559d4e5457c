/*
 * Gathers what depends on the OPatch version: the command names it accepts, thin calls into the
 * installer inventory for one-off entries, and the reader for a patch's automation file. The
 * inventory helpers find a home by its index, then create or look up one-off entries and set their
 * languages, unique ID, description and superseded patch IDs. The two automation loaders parse XML
 * from a file or a stream and pass the DOM to one walker. That walker builds a ParserObject from
 * the root's direct child elements, and any read or parse failure is rethrown as a
 * RuntimeException.
 */
package oracle.opatch;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Vector;

import oracle.opatch.fmwpatchverbs.CommandActionEl;
import oracle.opatch.fmwpatchverbs.DeployActionEl;
import oracle.opatch.fmwpatchverbs.InterviewEl;
import oracle.opatch.fmwpatchverbs.LifecycleActionEl;
import oracle.opatch.fmwpatchverbs.ParserObject;
import oracle.opatch.fmwpatchverbs.StringConstants;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiInstallOneoffInvEntry;
import oracle.sysman.oii.oiii.OiiiOneoffException;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * What differs between OPatch versions: the commands this version offers, and the calls into the
 * installer inventory and the automation metadata that depend on the version.
 */
public class OPatchVersionSpecific
{
    /**
     * The first arguments accepted as a main command.
     */
    public static final String[] AVAILABLE_MAIN_CMDS = {
        "apply",
        "rollback",
        "lsinventory",
        "lsinv",
        "lspatches",
        "query",
        "version",
        "util",
        "prereq",
        "napply",
        "nrollback"
    };

    /**
     * Public methods of OUSession that must not be run as a util command: helpers, the handlers
     * of the util options, and the methods every object has.
     */
    public static final String[] DISABLED_UTILS = {
        "checkMethod",
        "isReadOnly",
        "defaultOption",
        "defaultArgument",
        "isPatchBaseDirProvided",
        "setPatchBaseDirProvided",
        "isPatchBaseFileProvided",
        "findCompositePatchLocations",
        "isComposite",
        "checkComposite",
        "findCompositeAndErrorOut",
        "xmlinput",
        "cmd",
        "cmd_end",
        "ps",
        "fp",
        "dp",
        "fr",
        "dr",
        "mp",
        "phbasedir",
        "phbasefile",
        "wait",
        "notify",
        "notifyAll",
        "getClass",
        "hashCode",
        "equals",
        "toString"
    };

    /**
     * A new entry for the home of the given index, with the languages and unique ID set.
     */
    public static OiiiInstallOneoffInvEntry createOneoffInvEntry(OiiiInstallInventory oiInv,
            String patchID, Vector bugsToFix, boolean isRollBackable, Vector langs,
            String uniquePatchID, int oracleHomeIndex) throws OiiiOneoffException
    {
        // Finds the home name for the given index. The loop does not stop at a match, so if
        // several homes shared an index, the last one would win.
        String oracleHomeName = null;
        Vector homes = oiInv.getHomes();
        for (int i = 0; i < homes.size(); i++)
        {
            OiiiOracleHomeInfo home = (OiiiOracleHomeInfo)homes.get(i);
            if (home.getIndex() == oracleHomeIndex)
            {
                oracleHomeName = home.getName();
            }
        }
        // A null name means no home in the inventory has this index. The inventory's create call
        // needs a home name, so the method fails here instead of passing null on.
        if (oracleHomeName == null)
        {
            throw new OiiiOneoffException("No Oracle Home with index " + oracleHomeIndex + " in the inventory");
        }
        // The create call takes neither languages nor the unique ID, so both are set on the
        // returned entry afterwards.
        OiiiInstallOneoffInvEntry entry =
            oiInv.createOneoffInvEntry(patchID, bugsToFix, isRollBackable, oracleHomeName);
        entry.setLangs(langs);
        entry.setUniqID(uniquePatchID);
        return entry;
    }

    public static void setDescription(String description, OiiiInstallOneoffInvEntry entry)
    {
        entry.setDescription(description);
    }

    /**
     * Records the superseded one-offs (OiiiInstallOneoffInvEntry objects) by their patch IDs.
     */
    public static void setSupersededOneOffsList(Vector subsetPatches, OiiiInstallOneoffInvEntry entry)
    {
        // Keeps only the patch ID strings, in the same order as the input. For example, entries
        // with IDs "111" and "222" give ["111", "222"]. An empty input gives an empty list, and an
        // element of any other type fails the cast.
        Vector ids = new Vector();
        for (int i = 0; i < subsetPatches.size(); i++)
        {
            ids.add(((OiiiInstallOneoffInvEntry)subsetPatches.get(i)).getID().getID());
        }
        entry.setSupersededOneOffsList(ids);
    }

    public static OiiiInstallOneoffInvEntry getOneoffInvEntry(OiiiInstallInventory oiInv,
            String patchID, Vector langs, String uniquePatchID, int oracleHomeIndex)
        throws OiiiOneoffException
    {
        // Lookup goes straight to the inventory by home index, while creation must first turn the
        // index into a home name.
        return oiInv.getOneoffInvEntry(patchID, langs, uniquePatchID, oracleHomeIndex);
    }

    public static Vector getAllOneoffInvEntries(OiiiInstallInventory oiInv,
            OUIOracleHomeInfo oracleHomeInfo)
    {
        // Takes the home index from the wrapper and lists that home's one-offs.
        return oiInv.getAllOneoffInvEntries(oracleHomeInfo.getIndex());
    }

    public static String getAdditionalOracleHomeProperty(String name, OUIOracleHomeInfo homeInfo)
    {
        return homeInfo.getOiiiOracleHomeInfo().getAdditionalOracleHomeProperty(name);
    }

    public static ParserObject loadAutomationFile(File automationFile)
    {
        // a patch without etc/config/automation.xml has no automation
        if (automationFile == null || !automationFile.exists())
            return null;
        // Any exception from parsing or from walking the document is rethrown as a
        // RuntimeException with the file path and the message only. The original exception is not
        // attached as the cause.
        try
        {
            return loadAutomation(PatchObjectUtil.parseXMLFile(automationFile));
        }
        catch (Exception e)
        {
            throw new RuntimeException("Unable to read the automation file \"" + automationFile
                + "\": " + e.getMessage());
        }
    }

    public static ParserObject loadAutomationFileStream(InputStream automationStream)
    {
        // Unlike loadAutomationFile, this never returns null. It either returns a ParserObject,
        // which may be empty, or throws a RuntimeException.
        try
        {
            return loadAutomation(PatchObjectUtil.parseXMLFile(automationStream));
        }
        catch (Exception e)
        {
            throw new RuntimeException("Unable to read the automation stream: " + e.getMessage());
        }
    }

    /**
     * Reads automation.xml. Below its root element, in any order:
     * <pre>
     * &lt;LifecycleAction type="Stop|Start|Restart"&gt;&lt;dependency name="app"/&gt;...&lt;/LifecycleAction&gt;
     * &lt;DeployActions&gt;
     *   &lt;deploy-artifact class="SOAComposite|SOAResourceBundle|BI|IDM" file-name="f"
     *                    destination-path="%ORACLE_HOME%/dir" name="composite" revision="1.0"/&gt;...
     * &lt;/DeployActions&gt;
     * &lt;Interview key="k" question="q" default="d" mask="false" required="true"/&gt;
     * &lt;CommandAction run-as="root|user" script="s"&gt;&lt;parameter&gt;p&lt;/parameter&gt;...&lt;/CommandAction&gt;
     * </pre>
     * Each deploy-artifact is one deploy element; the IDM class is LDIF data. Other elements are
     * ignored.
     */
    private static ParserObject loadAutomation(Document doc)
    {
        // Elements are added in document order, so a root with no recognised children yields an
        // empty ParserObject rather than null.
        ParserObject po = new ParserObject();
        NodeList nodes = doc.getDocumentElement().getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++)
        {
            // Only direct children of the root are walked. Text, whitespace and comment nodes
            // between elements are skipped before the cast to Element.
            if (nodes.item(i).getNodeType() != Node.ELEMENT_NODE)
                continue;
            Element e = (Element)nodes.item(i);
            String name = e.getNodeName();
            if (name.equals(StringConstants.LIFECYCLE_ACTION_EL))
            {
                LifecycleActionEl el = new LifecycleActionEl();
                el.setLifeCycleActionType(e.getAttribute("type"));
                // getElementsByTagName searches all descendants, so dependency elements nested at
                // any depth are collected, in document order.
                NodeList deps = e.getElementsByTagName("dependency");
                for (int j = 0; j < deps.getLength(); j++)
                    el.addDependencyList(((Element)deps.item(j)).getAttribute("name"));
                po.addLifeCycleActionElement(el);
            }
            else if (name.equals(StringConstants.DEPLOY_ACTION_EL))
            {
                // Each deploy-artifact becomes its own DeployActionEl. A DeployActions block
                // without any adds nothing.
                NodeList arts = e.getElementsByTagName("deploy-artifact");
                for (int j = 0; j < arts.getLength(); j++)
                {
                    Element a = (Element)arts.item(j);
                    String cls = a.getAttribute("class");
                    DeployActionEl el = new DeployActionEl();
                    // Each flag compares the class with its own constant, so at most one flag is
                    // set; for example, a class equal to BI_CLASS sets only the BIP flag. An
                    // unknown or absent class leaves all four flags false, but the element is
                    // still added.
                    el.setSOACompDeployFlag(cls.equals(StringConstants.SOA_COMPOSITE_CLASS));
                    el.setSOARbDeployFlag(cls.equals(StringConstants.SOA_RB_CLASS));
                    el.setBIPDeployFlag(cls.equals(StringConstants.BI_CLASS));
                    el.setLDIFDeployFlag(cls.equals(StringConstants.IDM_CLASS));
                    // DOM getAttribute returns an empty string for an absent attribute, so these
                    // setters receive "" rather than null.
                    el.setFileName(a.getAttribute("file-name"));
                    el.setFilePath(a.getAttribute("destination-path"));
                    el.setCompositeName(a.getAttribute("name"));
                    el.setRevision(a.getAttribute("revision"));
                    po.addDeployActionElement(el);
                }
            }
            else if (name.equals(StringConstants.INTERVIEW_EL))
            {
                InterviewEl el = new InterviewEl();
                el.setKeyValue(e.getAttribute("key"));
                el.setQuestionValue(e.getAttribute("question"));
                el.setDefaultValue(e.getAttribute("default"));
                // Only the text "true", in any case, gives true. "TRUE" gives true, while "yes" or
                // an absent attribute gives false.
                el.setMaskValue("true".equalsIgnoreCase(e.getAttribute("mask")));
                el.setRequiredValue("true".equalsIgnoreCase(e.getAttribute("required")));
                po.addInterviewElement(el);
            }
            else if (name.equals("CommandAction"))
            {
                // Each parameter's text is trimmed and kept in document order. A CommandAction
                // without parameters yields an empty list.
                ArrayList params = new ArrayList();
                NodeList ps = e.getElementsByTagName("parameter");
                for (int j = 0; j < ps.getLength(); j++)
                    params.add(ps.item(j).getTextContent().trim());
                // run-as and script are passed on as read, or as empty strings when absent.
                po.addCommandActionElement(new CommandActionEl(e.getAttribute("run-as"),
                    e.getAttribute("script"), params));
            }
        }
        return po;
    }
}
