/*
 * Builds the whole lsinventory XML document in memory from the home's details, its nodes, its
 * components, its patches and the list of homes, then writes it to the stream in one call as UTF-8
 * bytes. Every attribute goes through attr, so a null value becomes an empty attribute and any
 * other value is passed through XMLConverter.getXMLString before it is quoted.
 */
package oracle.opatch;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the lsinventory output as XML (lsinventory -xml):
 * <pre>
 * &lt;inventory&gt;
 *   &lt;oracle_home name location crs&gt;
 *     &lt;nodes local_node&gt;&lt;node name/&gt;...&lt;/nodes&gt;
 *     &lt;components&gt;&lt;component internal_name name version top_level/&gt;...&lt;/components&gt;
 *     &lt;patches&gt;&lt;patch id description created_on applied_on&gt;&lt;bug number description/&gt;...&lt;/patch&gt;...&lt;/patches&gt;
 *   &lt;/oracle_home&gt;
 *   &lt;oracle_homes&gt;&lt;home name location index/&gt;...&lt;/oracle_homes&gt;
 * &lt;/inventory&gt;
 * </pre>
 * The stream is left open for the caller to close.
 */
public class LsInventoryToXML {

    public static void process(FileOutputStream out, String oracleHomeName, String oracleHomePath,
                               boolean isCRS, String localNode, String[] nodeList,
                               InstalledComponent[] comps, OneOffEntry[] oneOffs,
                               OPatchSDK.OracleHome[] oracleHomes) throws IOException {
        // The prolog declares UTF-8, which matches the encoding used for the bytes at the end, so
        // changing one needs the other.
        StringBuffer buff = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        buff.append("<inventory>\n");
        buff.append("  <oracle_home");
        attr(buff, "name", oracleHomeName);
        attr(buff, "location", oracleHomePath);
        attr(buff, "crs", String.valueOf(isCRS));
        buff.append(">\n");

        buff.append("    <nodes");
        attr(buff, "local_node", localNode);
        buff.append(">\n");
        // A null node list gives an empty nodes element instead of failing; the loops over
        // components, patches and bugs below handle null arrays the same way.
        for (int i = 0; nodeList != null && i < nodeList.length; i++) {
            buff.append("      <node");
            attr(buff, "name", nodeList[i]);
            buff.append("/>\n");
        }
        buff.append("    </nodes>\n");

        buff.append("    <components>\n");
        for (int i = 0; comps != null && i < comps.length; i++) {
            buff.append("      <component");
            attr(buff, "internal_name", comps[i].getID());
            attr(buff, "name", comps[i].getName());
            attr(buff, "version", comps[i].getVersion());
            // String.valueOf gives "true" or "false" here, as it does for crs above.
            attr(buff, "top_level", String.valueOf(comps[i].isTopLevel()));
            buff.append("/>\n");
        }
        buff.append("    </components>\n");

        buff.append("    <patches>\n");
        for (int i = 0; oneOffs != null && i < oneOffs.length; i++) {
            OneOffEntry entry = oneOffs[i];
            buff.append("      <patch");
            attr(buff, "id", entry.getID());
            attr(buff, "description", entry.getPatchDesc());
            attr(buff, "created_on", entry.getCreationDate());
            // Without an applied date the applied_on attribute is left out entirely, whereas a
            // null created_on still appears as created_on="".
            if (entry.getAppliedDate() != null)
                attr(buff, "applied_on", entry.getAppliedDate().toString());
            buff.append(">\n");
            Bug[] bugs = entry.getBugsFixed();
            for (int j = 0; bugs != null && j < bugs.length; j++) {
                buff.append("        <bug");
                attr(buff, "number", bugs[j].getBugID());
                attr(buff, "description", bugs[j].getDesc());
                buff.append("/>\n");
            }
            buff.append("      </patch>\n");
        }
        buff.append("    </patches>\n");
        buff.append("  </oracle_home>\n");

        // The oracle_homes element is written only when at least one home is given, while nodes,
        // components and patches always appear, even when empty.
        if (oracleHomes != null && oracleHomes.length > 0) {
            buff.append("  <oracle_homes>\n");
            for (int i = 0; i < oracleHomes.length; i++) {
                buff.append("    <home");
                attr(buff, "name", oracleHomes[i].getName());
                attr(buff, "location", oracleHomes[i].getLocation());
                attr(buff, "index", String.valueOf(oracleHomes[i].getIndex()));
                buff.append("/>\n");
            }
            buff.append("  </oracle_homes>\n");
        }
        buff.append("</inventory>\n");

        // Nothing reaches the stream until the document is complete, so an exception thrown by a
        // getter above leaves the stream unwritten.
        out.write(buff.toString().getBytes("UTF-8"));
    }

    /**
     * Appends one attribute with a leading blank, so it can follow the element name or another
     * attribute; for example, attr(buff, "crs", "true") appends ' crs="true"'.
     */
    private static void attr(StringBuffer buff, String name, String value) {
        buff.append(" ").append(name).append("=\"");
        buff.append(value == null ? "" : XMLConverter.getXMLString(value));
        buff.append("\"");
    }
}
