/*
 * Turns arrays of inventory patch entries into text for lspatches and prints it through OLogger.
 * Each method builds its whole output in one buffer and prints it with a single println. Both use
 * join, which turns an ID array into a comma-separated string and gives an empty string for a null
 * or empty array.
 */
package oracle.opatch;

import java.util.Date;

import oracle.opatch.opatchlogger.OLogger;

/**
 * Prints the output of the lspatches command.
 */
public class LsPatchesPrinter {

    /**
     * One line a patch: "<id>;<description>", with ";<bug>,<bug>..." appended when showBugs
     * is set.
     */
    public static void printBasicInfoForPatches(String oracleHomePath, OneOffEntry[] oneOffs,
                                                boolean showBugs) {
        // With no patches, only the OUI-67095 message from OLogger's resources is printed.
        if (oneOffs == null || oneOffs.length == 0) {
            OLogger.println(OLogger.getString("OUI-67095"));
            return;
        }
        StringBuffer buff = new StringBuffer();
        for (int i = 0; i < oneOffs.length; i++) {
            OneOffEntry entry = oneOffs[i];
            buff.append(entry.getID());
            buff.append(";");
            // A null description leaves the field empty, so the line keeps its separators; for
            // example, ID 12345 with no description and bugs {"1","2"} gives "12345;;1,2".
            buff.append(entry.getPatchDesc() == null ? "" : entry.getPatchDesc());
            if (showBugs) {
                buff.append(";");
                buff.append(join(entry.getBugIDsFixed()));
            }
            buff.append("\n");
        }
        OLogger.println(buff.toString());
    }

    /**
     * The metadata of each patch: ID, description, dates, bugs and components; with required
     * set, also the patches it needs (prerequisite and co-requisite patches).
     */
    public static void printMetadataForPatches(String oracleHomePath, OneOffEntry[] oneOffs,
                                               boolean required) {
        StringBuffer buff = new StringBuffer();
        // Unlike printBasicInfoForPatches, this method prints no message for an empty array; the
        // buffer then stays empty.
        for (int i = 0; i < oneOffs.length; i++) {
            OneOffEntry entry = oneOffs[i];
            buff.append("Patch ID:          ").append(entry.getID()).append("\n");
            String desc = entry.getPatchDesc();
            // The description line is skipped for both null and empty descriptions.
            if (desc != null && !desc.equals("")) {
                buff.append("Patch description: ").append(desc).append("\n");
            }
            // A null creation date is appended by StringBuffer as the text "null".
            buff.append("Created on:        ").append(entry.getCreationDate()).append("\n");
            Date appliedDate = entry.getAppliedDate();
            if (appliedDate != null) {
                buff.append("Applied on:        ").append(appliedDate).append("\n");
            }
            buff.append("Bugs fixed:        ").append(join(entry.getBugIDsFixed())).append("\n");
            PatchComponent[] comps = entry.getAllComponents();
            buff.append("Components:\n");
            for (int j = 0; j < comps.length; j++) {
                buff.append("   ").append(comps[j].getName());
                buff.append(" ").append(comps[j].getVersion());
                // Each component is marked as required or optional by its own flag.
                buff.append(comps[j].isRequired() ? " (required)" : " (optional)");
                buff.append("\n");
            }
            if (required) {
                buff.append("Prerequisite patches: ").append(join(entry.getPrereqPatchIDs())).append("\n");
                buff.append("Co-requisite patches: ").append(join(entry.getCoreqPatchIDs())).append("\n");
            }
            // A blank line separates one patch from the next.
            buff.append("\n");
        }
        OLogger.println(buff.toString());
    }

    /**
     * For example, {"A","B","C"} gives "A,B,C"; a null element is appended as "null".
     */
    private static String join(String[] values) {
        StringBuffer buff = new StringBuffer();
        for (int i = 0; values != null && i < values.length; i++) {
            if (i > 0)
                buff.append(",");
            buff.append(values[i]);
        }
        return buff.toString();
    }
}
