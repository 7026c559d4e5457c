/*
 * Formats OPatch inventory reports and emits them line by line through OLogger.println: installed
 * and inactive patches, bugs fixed per patch, translation-to-base patch relationships, installed
 * components and Oracle homes. Every method is static and works only on the arrays passed in plus
 * lookups on OPatchEnv, OPatchSessionHelper and the entries themselves. Most patch printers sort
 * the caller's array in place before printing. printPatchAndChecksum reuses printInstalledPatches
 * while a FileHandler is attached, so that listing runs while patch_info.log is attached, and then
 * writes the size and checksum of the home's bin/oracle to a second file. The patch listings end
 * with a portal repository summary that getPortalInventoryStr gets by running an external script.
 */
package oracle.opatch;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.opatch.opatchactions.portalAction;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.ConflictHandler;

/**
 * Only static members are used; the private constructor exists so printPatchAndChecksum can create
 * an instance to pass as the first argument of every OPatchACL.invokeOLogger call.
 */
public class LsInventoryPrinter {
  private LsInventoryPrinter() {
  }

  /**
   * Writes two files under paths resolved for ohPath: a non-detailed patch listing into
   * patch_info.log and the binary size plus checksum into checksum_info.log. Each file gets its
   * own FileHandler, attached only while its content is logged and then set to OFF, closed and
   * removed, so the second phase must not start before the first handler is detached. A null array
   * throws NullPointerException, while a refused path lookup, a failed file creation or a failed
   * first handler simply returns with nothing written.
   */
  protected static void printPatchAndChecksum(String ohPath,
      OneOffEntry[] oneOffs) throws NullPointerException {
    StringBuffer buff = null;
    String oracle = "oracle";
    String bin = "bin";
    String filePath = null;
    String checksumFilePath = null;
    FileHandler patchInfoFH = null;
    FileHandler checksumFH = null;
    // The message is logged at debug level before the exception carrying the same text is thrown.
    if (oneOffs == null) {
      buff = new StringBuffer("Array of OneOffEntry is null");
      OLogger.debug(buff);
      throw new NullPointerException(buff.toString());
    }
    LsInventoryPrinter ptrObj = new LsInventoryPrinter();
    try {
      String fileNameStr = "patch_info.log";
      // The helper is named as a string and called with the home path and a bare file name; its
      // result's toString is the full output path, and both lookups must succeed before any file
      // is touched.
      filePath = OPatchACL.invokeOLogger(ptrObj,
          "getOutputFileNameForLsInvAllNodes",
            new Object[] {ohPath, fileNameStr}).toString();
      fileNameStr = "checksum_info.log";
      checksumFilePath = OPatchACL.invokeOLogger(ptrObj,
          "getOutputFileNameForLsInvAllNodes",
            new Object[] {ohPath, fileNameStr}).toString();
    } catch (IllegalAccessException e) {
        return;
    }
    File patchOutputFile = new File(filePath);
    File checksumOutputFile = new File(checksumFilePath);

    boolean isCreated = true;
    boolean isCreatedChecksum = true;

    // Deleting first makes createNewFile start from an empty file; createNewFile returns false and
    // creates nothing when the file already exists.
    patchOutputFile.delete();
    checksumOutputFile.delete();

    try {
      isCreated = patchOutputFile.createNewFile();
      isCreatedChecksum = checksumOutputFile.createNewFile();
    } catch (IOException e) {
      return;
    }

    try {
      // The handler writes to the same path just created, formats records with
      // LsInventoryFileFormatter and accepts INFO and above, so the INFO-level lines produced by
      // the listing below can reach it.
      patchInfoFH = new FileHandler(filePath);
      patchInfoFH.setFormatter(new LsInventoryFileFormatter());
      patchInfoFH.setLevel(Level.INFO);
      OPatchACL.invokeOLogger(ptrObj, "addHandler", new Object[] {patchInfoFH});
    } catch (Exception e) {
        // Any failure while building or attaching the handler removes it again, patchInfoFH may
        // still be null here if the constructor threw, and deletes the partial patch file.
        try {
          OPatchACL.invokeOLogger(ptrObj, "rmHandler",
              new Object[] {patchInfoFH});
        } catch (IllegalAccessException ii) {
          OLogger.printStackTrace(ii);
        }
        patchOutputFile.delete();
        return;
    }

    // Uses detail false and "ORACLE_HOME" as the home argument for file lookups, while ohPath is
    // used for composite lookups; the output is emitted while the patch handler is attached.
    printInstalledPatches("ORACLE_HOME", oneOffs,
        false, ohPath);

    try {
      // Setting the level to OFF before close stops any further record from reaching the handler
      // between closing and removal.
      patchInfoFH.setLevel(Level.OFF);
      patchInfoFH.close();
      OPatchACL.invokeOLogger(ptrObj, "rmHandler", new Object[] {patchInfoFH});

      // Builds ohPath plus separator, "bin", separator, "oracle"; for example "/u01/home" gives
      // "/u01/home/bin/oracle" on a Unix-style separator.
      StringBuffer binOracle = new StringBuffer(ohPath);
      binOracle.append(File.separator);
      binOracle.append(bin);
      binOracle.append(File.separator);
      binOracle.append(oracle);
      File oracleFile = new File(binOracle.toString());
      try {
        // Only an IOException from this second handler is handled here: it is removed, the
        // checksum file deleted and the method returns, leaving patch_info.log in place.
        checksumFH = new FileHandler(checksumFilePath);
        checksumFH.setFormatter(new LsInventoryFileFormatter());
        checksumFH.setLevel(Level.INFO);
        OPatchACL.invokeOLogger(ptrObj, "addHandler",
            new Object[] {checksumFH});
      } catch (IOException e) {
          OPatchACL.invokeOLogger(ptrObj, "rmHandler",
              new Object[] {checksumFH});
          checksumOutputFile.delete();
          return;
      }
      // When the binary is absent only an informational line is logged; otherwise the log file
      // level is switched to OFF through setLogFileLevel and the binary length in bytes is logged
      // at INFO level.
      if (!oracleFile.exists()) {
        OLogger.justlog(OLogger.INFO, "No binary information present here : " +
            binOracle.toString());
      } else {
        OPatchACL.invokeOLogger(ptrObj, "setLogFileLevel",
            new Object[] {Level.OFF.intValue()});
        OLogger.justlog(Level.INFO.intValue(), String.valueOf(oracleFile.length()));
      }
      // "-1" is what gets logged whenever the binary does not exist or computing the checksum
      // throws IOException.
      String checkSum = "-1";
      try {
        if (oracleFile.exists()) {
          checkSum = LsInventorySession.getCheckSum(oracleFile);
        }
      } catch (IOException e) {
        checksumOutputFile.delete();
      }

      OLogger.justlog(Level.INFO.intValue(), checkSum);
      // The log file level goes back to INFO before the checksum handler is switched off and
      // detached.
      OPatchACL.invokeOLogger(ptrObj, "setLogFileLevel",
          new Object[] {Level.INFO.intValue()});
      checksumFH.setLevel(Level.OFF);
      checksumFH.close();
      OPatchACL.invokeOLogger(ptrObj, "rmHandler",
          new Object[] {checksumFH});
    } catch (IllegalAccessException e) {
        OLogger.printStackTrace(e);
    }
  }

  /**
   * Returns an empty string unless the portal connect string, schema and password from OPatchEnv
   * are all non-empty; otherwise it runs the portal tool and turns its output into text appended
   * after the patch listings. On failure it returns an explanatory message rather than throwing,
   * so callers can always append the result.
   */
  private static String getPortalInventoryStr(boolean detail) {
    String inst = OPatchEnv.getPtlConnect();
    String sch = OPatchEnv.getPtlSchema();
    String pass = OPatchEnv.getPtlPassword();
    if (sch == null || sch.equals("")) {
      return "";
    }
    if (inst == null || inst.equals("")) {
      return "";
    }
    if (pass == null || pass.equals("")) {
      return "";
    }
    StringBuffer buff = new StringBuffer("");
    StringBuffer runCmd = new StringBuffer();
    SystemCall.ExecReturn ret = null;
    String ptlPatchLoc = "";
    try {
      // Any exception while locating the tool produces a user message and skips running anything.
      ptlPatchLoc = OPatchSessionHelper.getPtlToolLocation();
      runCmd.append(ptlPatchLoc);
    } catch (Exception e) {
      OLogger.printStackTrace(e);
      buff = new StringBuffer("\n'ptlpatch.csh' file could not be accessed to get portal repository");
      buff.append("\ninventory details. Please refer log file.");
      return buff.toString();
    }
    // The command is "<tool> -show|-showlog -s <schema> -p <password> -c <connect>"; for example
    // detail false, schema S, password P, connect C gives "<tool> -show -s S -p P -c C".
    runCmd.append(" ");
    if (detail) {
      runCmd.append("-showlog");
    } else {
      runCmd.append("-show");
    }
    runCmd.append(" -s ");
    runCmd.append(sch);
    runCmd.append(" -p ");
    runCmd.append(pass);
    runCmd.append(" -c ");
    runCmd.append(inst);
    // The run directory is derived from the tool location and is used on both platforms.
    String runDir = portalAction.getRunDirectory(ptlPatchLoc);
    String[] cmd = new String[1];
    // On non-Windows the command is prefixed with the csh path from portalAction; on Windows it is
    // wrapped as cmd /C "<command>" so the whole line is handed to the Windows shell.
    if (!OPatchEnv.isWindows()) {
      String shellPath = portalAction.getCshLocation(ptlPatchLoc);
      cmd[0] = shellPath + " " + runCmd.toString();
      ret = SystemCall.runtimeExec(cmd, runDir);
    } else {
      cmd[0] = "cmd /C \"" + runCmd.toString() + "\"";
      ret = SystemCall.runtimeExec(cmd, runDir);
    }
    // A failed run logs both standard output and error text to the log file and returns a fixed
    // message.
    if (!ret.isOK()) {
      buff = new StringBuffer("\nNot able to connect to Portal Repository. Please refer log file.");
      OLogger.printlnOnLog(OLogger.INFO, ret.getNormalMessage());
      OLogger.printlnOnLog(OLogger.INFO, ret.getErrorMessage());
      return buff.toString();
    }
    // The raw tool output always goes to the log file before parsing, whatever is shown on screen.
    String patchInfo = ret.getNormalMessage();
    OLogger.printlnOnLog(OLogger.INFO, patchInfo);
    // In detail mode the output is used from the second occurrence of "BugNum" onward; with fewer
    // than two occurrences an error message is returned instead.
    if (detail) {
      int index = patchInfo.indexOf("BugNum");
      if (index == -1) {
        buff = new StringBuffer("\nNot able to show Portal Repository details. Please refer log file.");
        return buff.toString();
      }
      int nextIndex = patchInfo.indexOf("BugNum", index + 1);
      if (nextIndex == -1) {
        buff = new StringBuffer("\nNot able to show Portal Repository details. Please refer log file.");
        return buff.toString();
      }
      // The kept tail is placed after the OUI-67278 message and four spaces.
      String myInvDetail = patchInfo.substring(nextIndex);
      buff = new StringBuffer(OLogger.getString("OUI-67278"));
      buff.append("    ");
      buff.append(myInvDetail);
      return buff.toString();
    }

    boolean isPatch = false;
    // In summary mode each output line is trimmed and kept only when it consists entirely of
    // digits, since matches() needs the whole string to match; for example "  12345 " is listed as
    // "12345", while "12345 fixed" is skipped.
    String[] parts = patchInfo.split("\n");
    Pattern p = java.util.regex.Pattern.compile("[0-9]+");
    Matcher m = null;
    buff = new StringBuffer(OLogger.getString("OUI-67276"));
    for (int i = 0; parts != null && i < parts.length; i++) {
      String x = parts[i].trim();
      m = p.matcher(x);
      if (m.matches()) {
        buff.append("\n");
        buff.append("   ");
        buff.append(x);
        isPatch = true;
      }
    }
    // With no digit-only line the result is the OUI-67277 message alone, replacing the OUI-67276
    // header built above.
    if (!isPatch) {
      buff = new StringBuffer(OLogger.getString("OUI-67277"));
    }
    return buff.toString();
  }

  /**
   * Merges installed and inactive patches, sorts them, asks OPatchSessionHelper for
   * base/translation relationships and prints one table row per relationship. Both arrays are read
   * for their lengths, and the exception is thrown only when both are null.
   */
  protected static void printTranslationPatches(String ohPath,
      OneOffEntry[] instOneoffs, OneOffEntry[] inactiveOneoffs)
      throws NullPointerException {
    StringBuffer buff = null;
    buff = new StringBuffer("Call printTranslationPatches()");
    OLogger.debug(buff);
    if (instOneoffs == null && inactiveOneoffs == null) {
      buff = new StringBuffer("Array of OneOffEntry is null");
      OLogger.debug(buff);
      throw new NullPointerException(buff.toString());
    }
    // Installed entries come first, then inactive ones at offset instOneoffs.length; for example 3
    // and 2 entries give a 5-slot array with the inactive ones in slots 3 and 4.
    OneOffEntry[] oneoffs = new OneOffEntry[instOneoffs.length +
        inactiveOneoffs.length];
    for (int i = 0; i < instOneoffs.length; i++) {
      oneoffs[i] = instOneoffs[i];
    }
    for (int i = 0; i < inactiveOneoffs.length; i++) {
      oneoffs[instOneoffs.length + i] = inactiveOneoffs[i];
    }
    if (oneoffs == null) {
      buff = new StringBuffer("Array of OneOffEntry is null");
      OLogger.debug(buff);
      throw new NullPointerException(buff.toString());
    }
    // Sorting relies on OneOffEntry's natural ordering and happens before the relationship lookup.
    java.util.Arrays.sort(oneoffs);
    if (oneoffs.length == 0) {
      String noOneOff = OLogger.getString("OUI-67095");
      OLogger.println(noOneOff);
      return;
    }

    BaseTransReln[] btr = OPatchSessionHelper.getBaseTransRelationship(ohPath,
        oneoffs);
    // A null or empty relationship array prints the OUI-67642 message instead of a table.
    if (btr != null && btr.length != 0) {
      OLogger.println(OLogger.getString("OUI-67643"));
      // Each column's width plus its gap equals the header word plus its gap, so padding a value
      // to col + gap puts the next value under the next header; for example "Translation Patch" is
      // 17 characters plus a 5-space gap, 22 in all.
      int col1 = 17;
      int col2 = 23;
      int col3 = 8;
      int col4 = 12;
      int col5 = 10;
      int gapSize1 = 5;
      String gap1 = OPatchEnv.getSpaceString(gapSize1);
      int gapSize2 = 3;
      String gap2 = OPatchEnv.getSpaceString(gapSize2);
      int gapSize3 = 5;
      String gap3 = OPatchEnv.getSpaceString(gapSize3);
      int gapSize4 = 18;
      String gap4 = OPatchEnv.getSpaceString(gapSize4);
      buff = new StringBuffer("Translation Patch" + gap1 +
          "Unique Patch Identifier" + gap2 + "Language" + gap3 +
          "Installed at" + gap4 + "Base Patch");
      buff.append("\n-----------------" + gap1 + "-----------------------" +
          gap2 + "--------" + gap3 + "------------" + gap4 + "----------\n");
      OLogger.println(buff.toString());

      for (int i = 0; i < btr.length; i++) {
        buff = new StringBuffer();
        int transLength = 0;
        int repLength = 0;
        int baseLength = 0;
        int lang = 0;
        int interGap = 0;
        String transPatch = btr[i].getTransPatch();
        String basePatch = btr[i].getBasePatch();
        String language = btr[i].getLanguage();
        String upi = btr[i].getUPI();
        Date installedTime = btr[i].getInstalledTime();
        buff.append(transPatch);
        // A 7-character translation patch ID gets 17 + 5 - 7 = 15 spaces; a value wider than its
        // column gets no padding, and the rest of that row shifts right.
        interGap = col1 + gapSize1 - transPatch.length();
        if (interGap > 0) {
          buff.append(OPatchEnv.getSpaceString(interGap));
        }
        // A missing unique patch identifier is shown as "n/a" so the column is never blank.
        if (upi == null || upi.equals("")) {
          upi = "n/a";
        }
        buff.append(upi);
        interGap = col2 + gapSize2 - upi.length();
        if (interGap > 0) {
          buff.append(OPatchEnv.getSpaceString(interGap));
        }
        buff.append(language);

        interGap = col3 + gapSize3 - language.length();
        if (interGap > 0) {
          buff.append(OPatchEnv.getSpaceString(interGap));
        }

        // The Date is printed with its default toString; a 28-character string gets 12 + 18 - 28 =
        // 2 spaces before the base patch.
        buff.append(installedTime);
        interGap = col4 + gapSize4 - installedTime.toString().length();
        if (interGap > 0) {
          buff.append(OPatchEnv.getSpaceString(interGap));
        }

        buff.append(basePatch);
        OLogger.println(buff.toString());
      }
    } else {
      String noTransPatch = OLogger.getString("OUI-67642");
      OLogger.println(noTransPatch);
      return;
    }

  }

  /**
   * Prints one row per bug fixed, grouped by patch in sorted patch order, with each patch's bugs
   * also sorted. Rows hold bug ID, patch ID, applied date and a description wrapped at 50
   * characters, with continuation lines indented under the description column.
   */
  protected static void printBugsFixedByPatches(String ohPath,
      OneOffEntry[] oneoffs) throws NullPointerException {
    StringBuffer buff = null;
    buff = new StringBuffer("Call printBugsFixedByPatches()");
    OLogger.debug(buff);
    if (oneoffs == null) {
      buff = new StringBuffer("Array of OneOffEntry is null");
      OLogger.debug(buff);
      throw new NullPointerException(buff.toString());
    }

    // The caller's array is sorted in place, and each entry's Bug array is sorted in place below.
    java.util.Arrays.sort(oneoffs);
    if (oneoffs.length == 0) {
      String noOneOff = OLogger.getString("OUI-67095");
      OLogger.println(noOneOff);
      return;
    }

    OLogger.println(OLogger.getString("OUI-67606"));
    // As in the translation table, width plus gap matches each header; for example "Bug" is 3
    // characters plus 8 spaces, so a 7-digit bug ID gets 3 + 8 - 7 = 4 spaces.
    int gapSize1 = 8;
    String gap1 = OPatchEnv.getSpaceString(gapSize1);
    int gapSize2 = 2;
    String gap2 = OPatchEnv.getSpaceString(gapSize2);
    int gapSize3 = 19;
    String gap3 = OPatchEnv.getSpaceString(gapSize3);
    int col1 = 3;
    int col2 = 8;
    int col3 = 12;
    int col4 = 11;
    int maxDescSize = 50;
    buff = new StringBuffer("Bug" + gap1 + "Fixed by" + gap2 + "Installed at" +
        gap3 + "Description");
    // The second header line lines up the word "Patch" under "Fixed by", giving the two-line
    // heading "Fixed by / Patch".
    buff.append("\n" + OPatchEnv.getSpaceString(3) + gap1 + " Patch " + " " +
        gap2 +
        OPatchEnv.getSpaceString(12) + gap3 + OPatchEnv.getSpaceString(11));
    buff.append("\n---" + gap1 + "--------" + gap2 + "------------" + gap3 +
        "-----------\n");
    OLogger.println(buff.toString());

    for (int i = 0; i < oneoffs.length; i++) {
      int bugLength = 0;
      int patchLength = 0;
      int timeLength = 0;
      int descLength = 0;
      int interGap = 0;
      buff = new StringBuffer();
      OneOffEntry entry = oneoffs[i];
      String patchID = entry.getID();
      Date installedDate = entry.getAppliedDate();
      Bug[] b = entry.getBugsFixed();
      java.util.Arrays.sort(b);
      for (int j = 0; j < b.length; j++) {
        buff = new StringBuffer();
        String bugNo = b[j].getBugID();
        String desc = b[j].getDesc();
        buff.append(bugNo);
        bugLength = bugNo.length();
        interGap = col1 + gapSize1 - bugLength;
        if (interGap > 0) {
          buff.append(OPatchEnv.getSpaceString(interGap));
        }
        buff.append(patchID);
        patchLength = patchID.length();
        interGap = col2 + gapSize2 - patchLength;
        if (interGap > 0) {
          buff.append(OPatchEnv.getSpaceString(interGap));
        }
        buff.append(installedDate);
        timeLength = (installedDate.toString()).length();
        interGap = col3 + gapSize3 - timeLength;
        if (interGap > 0) {
          buff.append(OPatchEnv.getSpaceString(interGap));
        }
        // The width of the three padded columns is captured before the description so each wrapped
        // continuation line can be indented by exactly that many spaces.
        int buffLength = (buff.toString()).length();
        int startIndex = 0;
        int endIndex = 0;
        String spaceStr = " ";
        // collapse runs of whitespace in the description
        desc = desc.replaceAll("\\s+", " ");
        // Each pass starts at index 0 of the remaining text: it takes up to 50 characters and,
        // when the checks below pass, cuts just after the last space in that chunk; otherwise it
        // cuts at exactly 50. For example, a 60-character description whose last space in the
        // first 50 is at index 44 prints 45 characters, a newline and the indent, then the
        // remaining 15 characters.
        while (desc.length() > maxDescSize) {
          if (desc.length() > startIndex + maxDescSize) {
            endIndex = startIndex + maxDescSize;
          } else {
            endIndex = desc.length();
          }
          String sub = desc.substring(startIndex, endIndex);
          String sub1 = "";
          String sub2 = "";
          int spaceIndex1 = -1;
          int spaceIndex2 = -1;
          spaceIndex1 = sub.lastIndexOf(spaceStr);
          if (spaceIndex1 != -1) {
            // The cut at a space is used only when another space still follows later in the whole
            // description; with no later space the chunk is cut hard at 50 characters.
            spaceIndex2 = desc.indexOf(spaceStr, spaceIndex1 + 1);
          }
          if (spaceIndex1 != -1 && spaceIndex2 != -1 &&
              spaceIndex2 != endIndex - 1 && spaceIndex1 != endIndex + 1) {
            sub1 = sub.substring(startIndex, spaceIndex1 + 1);
            sub2 = sub.substring(spaceIndex1, endIndex);
            sub = sub1;
          }
          buff.append(sub + "\n");
          buff.append(OPatchEnv.getSpaceString(buffLength));
          // The printed chunk is removed from the front, and startIndex returns to 0 for the next
          // pass.
          startIndex += sub.length();
          desc = desc.substring(startIndex);
          startIndex = 0;
        }
        buff.append(desc);
        // printing the bug & description
        OLogger.println(buff.toString());
      }
    }
  }

  /**
   * Prints the active patch count and one block per displayed patch, then the rolled-back online
   * instance info and the portal summary. For a composite patch only its active constituent is
   * printed; every other constituent is folded into it, adding its sub-patch line, bugs, files and
   * inventory location and removing its ID from the overlay and prerequisite lists. oracleHomePath
   * is used for file maps, and OHPath for composite lookups.
   */
  protected static void printInstalledPatches(String oracleHomePath,
      OneOffEntry[] oneoffs, boolean detail, String OHPath)
      throws NullPointerException {
    StringBuffer buff = null;
    if (oneoffs == null) {
      buff = new StringBuffer("Array of OneOffEntry is null");
      OLogger.debug(buff);
      throw new NullPointerException(buff.toString());
    }
    // The caller's array is sorted in place, so later passes and the printed blocks follow the
    // entries' natural order.
    java.util.Arrays.sort(oneoffs);
    // Even with no patches the rolled-back instance info, given an empty ID list, and the portal
    // summary are printed, with a newline between them only when both are non-empty.
    if (oneoffs.length == 0) {
      String noOneOff = OLogger.getString("OUI-67095");
      OLogger.println(noOneOff);
      buff = new StringBuffer("");
      ArrayList noIDs = new ArrayList();
      String notInstalledOnlineInfo = OPatchSessionHelper.
          getInstancesPatchedForRolledBackPatches(OPatchEnv.getOracleHome(),
          noIDs);
      buff.append(notInstalledOnlineInfo);
      String noInvPortalInformation = getPortalInventoryStr(detail);
      if (buff != null && !(buff.toString()).equals("") &&
          noInvPortalInformation != null &&
          !noInvPortalInformation.equals("")) {
        buff.append("\n");
      }
      buff.append(noInvPortalInformation);
      OLogger.println(buff.toString());
      return;
    }

    /*
     * The number of patches displayed is the number of oneoffs
     * in the inventory minus the composite constituents that are
     * not the active constituent.
     */
    int actualLength = oneoffs.length;
    // The count uses each entry's own getActiveConstituent, while the loops below ask
    // CompositePatchObject with OHPath. For example, 5 entries of which 3 belong to one composite
    // with one active constituent give 5 - 2 = 3.
    for (int i = 0; i < oneoffs.length; i++) {
      OneOffEntry currentEntry = oneoffs[i];
      if (currentEntry.getIsComposite()) {
        if (!currentEntry.getActiveConstituent().
            equals(currentEntry.getID())) {
          // If the active constituent is not the current oneoff,
          // the composite should not be printed in the inventory
          // as it is simply a superset.
          actualLength--;
        }
      }
    }

    Integer len = new Integer(actualLength);
    String noOneOff = OLogger.getString("OUI-67099", new Object[] {len});
    OLogger.println(noOneOff);
    String tmp = "";
    // Groups are detected by the date part, the text before the first space of the default
    // DateFormat output. tmp is seeded with that part of Date(-1), so the first patch whose date
    // part differs opens a "-------" group header.
    if (OPatchEnv.isGroupByDate()) {
      Date now = new Date( -1);
      tmp = DateFormat.getInstance().format(now);
      StringTokenizer st = new StringTokenizer(tmp, " ");
      tmp = (String) st.nextElement();
    }

    /*
     * traversing oneoff entries of composite patches to collect
     * composite sub patch list
     * into a seperate List<NameValuePair> structure
     * Composite sub patches = number of constituent patches-1
     * compositeBugStorage is for storing bug IDs (keyed to composite patches)
     * compositeFileStorage is for storing file names
     * subPatchMap is for storing an ArrayList of subpatches
     * (keyed to the parent composite patch)
     */

    Map compositeBugStorage = new HashMap();
    Map compositeFileStorage = new HashMap();
    Map subPatchMap = new HashMap();
    // Three maps keyed by the active constituent's ID collect, for each non-active constituent, a
    // NameValuePair of its ID and description, its bug ID array and its files-touched array. They
    // are always created together, so checking all three for null decides whether this composite
    // has been seen yet.
    for (int i = 0; i < oneoffs.length; i++) {
      if (oneoffs[i].getIsComposite()) {
        String activeConstituent = CompositePatchObject.getActiveConstituent(OHPath,
            oneoffs[i].getID());
        if (!oneoffs[i].getID().equals(activeConstituent)) {
          // If the active constituent is not the current oneoff,
          // the composite should not be printed in the inventory
          // as it is simply a superset.
          // Add to the ArrayList for the composite patch
          ArrayList subPatches = (ArrayList) subPatchMap.get(
              activeConstituent);
          ArrayList bugs = (ArrayList) compositeBugStorage.get(
              activeConstituent);
          ArrayList files = (ArrayList) compositeFileStorage.get(
              activeConstituent);
          if (subPatches == null && bugs == null && files == null) {
            subPatchMap.put(activeConstituent, subPatches = new ArrayList());
            compositeBugStorage.put(activeConstituent, bugs = new ArrayList());
            compositeFileStorage.put(activeConstituent,
                                     files = new ArrayList());
          }
          subPatches.add(new NameValuePair(oneoffs[i].getID(),
                                           oneoffs[i].getPatchDesc()));
          subPatchMap.put(activeConstituent, subPatches);
          bugs.add(oneoffs[i].getBugIDsFixed());
          compositeBugStorage.put(activeConstituent, bugs);
          files.add(oneoffs[i].getFilesTouched(OHPath));
          compositeFileStorage.put(activeConstituent, files);
        }
      }
    }

    ArrayList installedIDs = new ArrayList();

    // The active-constituent test runs for every entry; an entry is printed when it is not
    // composite or when its ID equals the active constituent.
    for (int i = 0; i < oneoffs.length; i++) {
      boolean isCompositeActive = oneoffs[i].getID().equals(
          CompositePatchObject.getActiveConstituent(OHPath,
          oneoffs[i].getID()));

      if (!oneoffs[i].getIsComposite() || isCompositeActive) {
        OneOffEntry entry = oneoffs[i];
        String id = entry.getPatchID();
        String pse = entry.getPSENumber();
        Date appliedDate = entry.getAppliedDate();
        String[] bugsFixed = entry.getBugIDsFixed();
        String[] prereqPatches = entry.getPrereqPatchIDs();
        String[] overlayPatches = entry.getOverLayPatchIDs();
        String creationDate = entry.getCreationDate();
        entry.isTranslatable();
        String patchDescription = entry.getPatchDesc();

        /*
         * Collecting the bugs of the sub patches for the composite patches
         */
        if (oneoffs[i].getIsComposite()) {
          ArrayList arrayBugList = (ArrayList) compositeBugStorage.get(
              oneoffs[i].getID());

          if (arrayBugList != null) {
            HashSet realBugList = new HashSet();
            for (int j = 0; j < arrayBugList.size(); j++) {
              String[] arrayBugs = (String[]) arrayBugList.get(j);
              for (int k = 0; k < arrayBugs.length; k++) {
                realBugList.add(arrayBugs[k]);
              }
            }
            String[] constituentBugs = new String[realBugList.size()];
            realBugList.toArray(constituentBugs);

            /* To add any other bugs fixed by the active constituent
               as the bug list should include all bugs fixed by all patches
             */

            String[] oldBugsFixed = bugsFixed;
            for (int j = 0; j < oldBugsFixed.length; j++) {
              realBugList.add(oldBugsFixed[j]);
            }
            bugsFixed = new String[realBugList.size()];
            realBugList.toArray(bugsFixed);
          }
        }

        // The IDs of printed patches are passed to getInstancesPatchedForRolledBackPatches after
        // the loop.
        installedIDs.add(id);

        if (OPatchEnv.isGroupByDate()) {
          String pString = DateFormat.getInstance().format(appliedDate);
          StringTokenizer st = new StringTokenizer(pString, " ");
          pString = (String) st.nextElement();
          if (!tmp.equals(pString)) {
            tmp = pString;
            StringBuffer group = new StringBuffer(
                "-------\n");
            group.append("Applied on ");
            group.append(tmp).append(":\n");
            OLogger.println(group.toString());
          }
        }

        // The heading is the type prefix plus the ID, padded with spaces to 20 characters; for
        // example "Patch  " plus "1234567" is 14 characters, so 6 spaces follow, and a longer
        // prefix plus ID gets none.
        buff = new StringBuffer();
        if (entry.isMiniPatchSet()) {
          buff.append("Patch Set Update  ");
        }
        else if (entry.isOnlinePatch()) {
          buff.append("Patch (online) ");
        }
        else {
          buff.append("Patch  ");
        }
        buff.append(id);
        buff.append("");
        int patchIDLen = 20 - buff.length();
        char[] patches = new char[0];
        if (patchIDLen > 0) {
          patches = new char[patchIDLen];
        }
        for (int j = 0; j < patches.length; j++) {
          patches[j] = ' ';
        }
        buff.append(patches);
        buff.append(": applied on ");
        buff.append(appliedDate);
        buff.append("\n");

        if (pse != null && !pse.equals("")) {
          buff.append("Unique Patch ID:");
          buff.append("  " + pse);
          buff.append("\n");
        }

        if (patchDescription != null && !patchDescription.equals("")) {
          buff.append("Patch description:  ");
          buff.append("\"" + patchDescription + "\"");
          buff.append("\n");
        }

        buff.append("   Created on ");
        buff.append(creationDate);
        buff.append("\n");

        // Each folded constituent is listed as a "Sub-patch" line with its quoted description when
        // it has one.
        if (oneoffs[i].getIsComposite()) {
          if (isCompositeActive) {
            ArrayList listOfSubPatches = (ArrayList) subPatchMap.get(oneoffs[i].
                getID());
            if (listOfSubPatches != null && listOfSubPatches.size() > 0) {
              String subPatchDesc = "";
              for (int z = 0; z < listOfSubPatches.size(); z++) {
                NameValuePair currentSubPatch = (NameValuePair)
                    listOfSubPatches.get(z);
                buff.append("Sub-patch  " + currentSubPatch.getAttributeName() +
                            ";");
                subPatchDesc = currentSubPatch.getAttributeValue();
                if (subPatchDesc != null && !subPatchDesc.equals("")) {
                  buff.append(" \"" + subPatchDesc + "\"");
                }
                buff.append("\n");
              }
            }
          }
        }

        // Bugs are joined with ", " on indented lines. Before adding a bug, the current line
        // length plus 3 plus the length of the following bug is tested against 80; above that, the
        // current line is flushed and this bug starts a new line. For example, a 70-character line
        // with an 8-character next bug gives 81 and wraps.
        buff.append("   Bugs fixed:");
        StringBuffer bugEntry = null;
        for (int j = 0; j < bugsFixed.length; j++) {
          String bug = bugsFixed[j];
          int len1 = (bugEntry != null) ? (bugEntry.length() + 2 + 1) : 0;
          // 1 is for blank in between
          String nextBug = j + 1 < bugsFixed.length ? bugsFixed[j + 1] : null;
          if (nextBug != null) {
            len1 += nextBug.length();
          }
          if (len1 > 80) {
            buff.append(bugEntry.toString());
            bugEntry = new StringBuffer("\n     ");
            bugEntry.append(bug);
          }
          else if (bugEntry == null) {
            bugEntry = new StringBuffer();
            bugEntry.append("\n     ");
            bugEntry.append(bug);
          }
          else {
            bugEntry.append(", ");
            bugEntry.append(bug);
          }
        }
        if (bugEntry != null) {
          buff.append(bugEntry.toString());
        }

        if (entry.couldBeTranslation()) {
          buff.append("\n   Language = " + entry.getPatchLanguage());
        }

        /*
         * To drop the subpatches of a composite patch from the overlay
         * patches array
         *  and
         * prereq patches array
         */
        if (oneoffs[i].getIsComposite() && isCompositeActive) {
          ArrayList listOfSubPatches = (ArrayList) subPatchMap.get(oneoffs[i].
              getID());
          if (listOfSubPatches == null) {
            listOfSubPatches = new ArrayList();
          }
          ArrayList newOverlayPatches = new ArrayList();
          for (int x = 0; x < overlayPatches.length; x++) {
            boolean subPatchExists = false;
            for (int y = 0; y < listOfSubPatches.size(); y++) {
              String currentSubPatch = ( (NameValuePair)
                                         listOfSubPatches.get(y)).
                  getAttributeName();
              if (overlayPatches[x].equals(currentSubPatch)) {
                subPatchExists = true;
              }
            }
            if (!subPatchExists) {
              newOverlayPatches.add(overlayPatches[x]);
            }
          }
          overlayPatches = new String[newOverlayPatches.size()];
          newOverlayPatches.toArray(overlayPatches);

          ArrayList newPrereqPatches = new ArrayList();
          for (int x = 0; x < prereqPatches.length; x++) {
            boolean subPatchExists = false;
            for (int y = 0; y < listOfSubPatches.size(); y++) {
              String currentSubPatch = ( (NameValuePair)
                                         listOfSubPatches.get(y)).
                  getAttributeName();
              if (prereqPatches[x].equals(currentSubPatch)) {
                subPatchExists = true;
              }
            }
            if (!subPatchExists) {
              newPrereqPatches.add(prereqPatches[x]);
            }
          }
          prereqPatches = new String[newPrereqPatches.size()];
          newPrereqPatches.toArray(prereqPatches);
        }

        // The overlay and prerequisite lists use the same 80-column wrapping as the bug list, and
        // their headings appear only when a list is non-empty.
        if (overlayPatches != null && overlayPatches.length != 0) {
          buff.append("\n   This patch overlays patches:");
        }
        StringBuffer overlayEntry = null;
        for (int j = 0; j < overlayPatches.length; j++) {
          String overlay = overlayPatches[j];
          int len1 = (overlayEntry != null) ? (overlayEntry.length() + 2 + 1) : 0;
          // 1 is for blank in between
          String nextOverlay = j + 1 < overlayPatches.length ?
              overlayPatches[j + 1] : null;
          if (nextOverlay != null) {
            len1 += nextOverlay.length();
          }
          if (len1 > 80) {
            buff.append(overlayEntry.toString());
            overlayEntry = new StringBuffer("\n     ");
            overlayEntry.append(overlay);
          }
          else if (overlayEntry == null) {
            overlayEntry = new StringBuffer();
            overlayEntry.append("\n     ");
            overlayEntry.append(overlay);
          }
          else {
            overlayEntry.append(", ");
            overlayEntry.append(overlay);
          }
        }
        if (overlayEntry != null) {
          buff.append(overlayEntry.toString());
        }

        if (prereqPatches != null && prereqPatches.length != 0) {
          buff.append("\n   This patch needs patches:");
        }
        StringBuffer prereqEntry = null;
        for (int j = 0; j < prereqPatches.length; j++) {
          String prereq = prereqPatches[j];
          int len1 = (prereqEntry != null) ? (prereqEntry.length() + 2 + 1) : 0;
          // 1 is for blank in between
          String nextPrereq = j + 1 < prereqPatches.length ? prereqPatches[j +
              1] : null;
          if (nextPrereq != null) {
            len1 += nextPrereq.length();
          }
          if (len1 > 80) {
            buff.append(prereqEntry.toString());
            prereqEntry = new StringBuffer("\n     ");
            prereqEntry.append(prereq);
          }
          else if (prereqEntry == null) {
            prereqEntry = new StringBuffer();
            prereqEntry.append("\n     ");
            prereqEntry.append(prereq);
          }
          else {
            prereqEntry.append(", ");
            prereqEntry.append(prereq);
          }
        }
        if (prereqEntry != null) {
          buff.append(prereqEntry.toString());
          buff.append("\n   as prerequisites");
        }

        // The components updated, with their from and to versions, are listed only for patch set
        // updates in detail mode.
        if (entry.isMiniPatchSet() && detail) {
          UpdateComponent[] uc = entry.getUpdateComps();
          if (uc != null && uc.length != 0) {
            buff.append("\n");
            buff.append("   Components updated:");
            for (int k = 0; k < uc.length; k++) {
              String compName = uc[k].getCompName();
              String fromVersion = uc[k].getFromVersion();
              String toVersion = uc[k].getToVersion();
              buff.append("\n");
              buff.append("     ");
              buff.append("\"" + compName + "\" from \"" + fromVersion +
                          "\" to \"" + toVersion + "\"");
            }
          }
        }

        if (entry.isTranslatable()) {
          buff.append("\n   Patch is translatable.");
        }

        // print file information

        String[][] filesTouched = entry.getFilesTouched(oracleHomePath);
        if (oneoffs[i].getIsComposite()) {
          ArrayList arrayFileList = (ArrayList) compositeFileStorage.get(
              oneoffs[i].getID());

          if (arrayFileList != null) {
            TreeMap realFileMap = new TreeMap();
            for (int j = 0; j < arrayFileList.size(); j++) {
              String[][] arrayFiles = (String[][]) arrayFileList.get(j);
              for (int k = 0; k < arrayFiles.length; k++) {

                if (arrayFiles[k].length == 2) {
                  String key = arrayFiles[k][0] + arrayFiles[k][1];

                  if (!realFileMap.containsKey(key)) {
                    realFileMap.put(key, arrayFiles[k]);
                  }
                }
              }
            }

            String[][] oldFilesTouched = filesTouched;
            new ArrayList(Arrays.asList(filesTouched));

            // The new array holds the active patch's own pairs first, copied element by element,
            // then the map's values.
            filesTouched = new String[realFileMap.size() + oldFilesTouched.length][2];

            int index = 0;
            for (index = 0; index < oldFilesTouched.length; index++) {
              for (int y = 0; y < 2; y++) {
                filesTouched[index][y] = oldFilesTouched[index][y];
              }
            }

            Collection fileCollection = realFileMap.values();
            Iterator fileIterator = fileCollection.iterator();
            index = oldFilesTouched.length;
            while (fileIterator.hasNext()) {
              filesTouched[index] = (String[]) fileIterator.next();
              index++;
            }
          }
        }

        // A patch with no file pairs prints a warning whether or not detail is on; file details
        // themselves appear only in detail mode.
        int fEntryLen = filesTouched != null ? filesTouched.length : 0;

        if (fEntryLen == 0) {
          buff.append("\n * Warning: no filemap entries available.");
        } else {
          if (detail) {
            buff.append("\n   Files Touched:");
            // get sourcefile->dest file mapping and version

            PatchAction[] pa = entry.getPatchActions();
            // For each (source, destination) pair, every CopyAction with the same source file and
            // parent path is checked, and the highest version by isGreaterDecimal is kept along
            // with its diagnostic string. A pair with no match prints with no version.
            for (int iFileEntry = 0; iFileEntry < fEntryLen; iFileEntry++) {
              String[] eachPath = filesTouched[iFileEntry];
              int fPathLen = eachPath != null ? eachPath.length : 0;
              if (fPathLen == 2) {
                String K1 = eachPath[0];
                String K2 = eachPath[1];
                String oldVer = "";
                String newVer = "";
                String diagStr = "";
                // loop through patchactions for copy actions

                for (int j = 0; j < pa.length; j++) {
                  if (pa[j] instanceof CopyAction) {
                    CopyAction ca = (CopyAction) pa[j];
                    String P1 = ca.getSourceFile();
                    String P2 = ca.getParentFilePath(oracleHomePath);
                    // if source and destination match the filemap entry
                    if (K1.equals(P1) && K2.equals(P2)) {
                      newVer = ca.getFileVersion();
                      int retVal = OPatchSessionHelper.
                          isGreaterDecimal(newVer, oldVer);
                      // compare with the current best
                      if (retVal == 1) {
                        oldVer = newVer;
                        diagStr = ca.getFileDiagStr();

                      }
                    }
                  }
                } // this loop ensures file version is the version in this patch

                // print k1 kversion -> k2
                buff.append("\n     ");
                buff.append(K1);
                if (!oldVer.equals("")) {
                  buff.append(", version \"" + oldVer + "\"");
                }
                buff.append(" --> ");
                buff.append(K2);
                if (!diagStr.equals("")) {
                  buff.append("\n     " +
                              "DiagnosticString = \"" + diagStr + "\"");
                }

              } // if
            } // for loop

            // The executed SQL scripts and procedures are looked up against OPatchEnv's Oracle
            // home rather than oracleHomePath.
            String[] sqlPath = entry.getExecutedSql(OPatchEnv.getOracleHome());
            if (sqlPath != null && sqlPath.length != 0) {
              buff.append("\n   Sql scripts Executed:");
              for (int j = 0; j < sqlPath.length; j++) {
                buff.append("\n     ");
                buff.append(sqlPath[j]);
              }
            }

            /*
             * print sql procedures
             */

            String procList = entry.getProceduresTouched(OPatchEnv.
                getOracleHome());
            if (procList != null && !procList.equals("")) {
              buff.append("\n   Sql Procedures Touched:");
              buff.append("\n     ");
              buff.append(procList);
            }

            // For online patches the patched instances are fetched for this patch ID and printed
            // on one line.
            if (entry.isOnlinePatch()) {
              String sidList = OPatchSessionHelper.getInstancesPatched(OPatchEnv.
                  getOracleHome(), entry.getID(), true, "");
              buff.append("\n   Instances Patched:");
              buff.append("\n     ");
              buff.append(sidList);
            }
          }
        }

        /*
         * location of patch in local inventory
         */
        if (detail) {
          try {
            String oracleHome = OPatchEnv.getOracleHome();

            String patchLocation = OPatchEnv.getPatchFilemapInfoLoc(oracleHome,
                entry.getID());

            if (entry.isMiniPatchSet()) {
              buff.append("\n   Patch Set Update Location in Inventory:");
            }
            else {
              buff.append("\n   Patch Location in Inventory:");
            }

            buff.append("\n     ");
            buff.append(patchLocation);

            if (entry.getIsComposite()) {
              if (isCompositeActive) {
                ArrayList subPatches = (ArrayList) subPatchMap.get(entry.getID());
                if (subPatches != null) {
                  for (int x = 0; x < subPatches.size(); x++) {
                    NameValuePair currentSubPatch = (NameValuePair) subPatches.
                        get(x);
                    buff.append("\n     ");
                    buff.append(OPatchEnv.getPatchFilemapInfoLoc(oracleHome,
                        currentSubPatch.getAttributeName()));
                  }
                }
              }
            }

            // The storage path uses the cooked ID from a fresh OPatchSDK lookup of this entry in
            // the home, not the entry object itself.
            String patchStorageLocation = OPatchEnv.
                getPatchStorageDirectoryPath(
                    oracleHome,
                    OPatchSDK.getOneOffEntry(oracleHome,
                    entry.getID()).getCookedPatchID());

            if (entry.isMiniPatchSet()) {
              buff.append("\n   Patch Set Update Location in Storage area:");
            }
            else {
              buff.append("\n   Patch Location in Storage area:");
            }

            buff.append("\n     ");
            buff.append(patchStorageLocation);

          }
          catch (Exception e) {
            RuntimeException re = new RuntimeException(e.getMessage());
            re.setStackTrace(e.getStackTrace());
            throw re;
          }
        }
        buff.append("\n");

        OLogger.println(buff.toString());

      }
    } // end finding composite & oneoffs
    // After all blocks come the rolled-back instance info for IDs not in installedIDs and then the
    // portal summary, with no separator between them.
    buff = new StringBuffer();
    String notInstalledOnlineInfo = OPatchSessionHelper.
        getInstancesPatchedForRolledBackPatches(
        OPatchEnv.getOracleHome(), installedIDs);
    buff.append(notInstalledOnlineInfo);
    String portalInformation = getPortalInventoryStr(detail);
    buff.append(portalInformation);

    OLogger.println(buff.toString());
  }

  /**
   * Prints inactive patches in the same block layout as printInstalledPatches, but with no
   * composite folding. It adds "Represented as" for possible translations and, in detail mode, the
   * first active patch whose bugs cover this patch's bugs. active is read only in detail mode,
   * where it must be non-null.
   */
  protected static void printInactivePatches(String oracleHomePath,
      OneOffEntry[] oneoffs, OneOffEntry[] active,
      boolean detail) throws NullPointerException {
    StringBuffer buff = null;
    if (oneoffs == null) {
      buff = new StringBuffer("Array of OneOffEntry is null");
      OLogger.debug(buff);
      throw new NullPointerException(buff.toString());
    }
    java.util.Arrays.sort(oneoffs);
    if (oneoffs.length == 0) {
      String noOneOff = OLogger.getString("OUI-67635");
      OLogger.println(noOneOff);
      return;
    }
    // The count is the full array length because every inactive entry is printed.
    Integer len = new Integer(oneoffs.length);
    String noOneOff = OLogger.getString("OUI-67636", new Object[] {len});
    OLogger.println(noOneOff);
    String tmp = "";
    if (OPatchEnv.isGroupByDate()) {
      Date now = new Date( -1);
      tmp = DateFormat.getInstance().format(now);
      StringTokenizer st = new StringTokenizer(tmp, " ");
      tmp = (String) st.nextElement();
    }

    // Only in detail mode are these inactive IDs passed to the rolled-back instance lookup after
    // the loop.
    ArrayList installedIDs = new ArrayList();

    for (int i = 0; i < oneoffs.length; i++) {
      OneOffEntry entry = oneoffs[i];
      String id = entry.getPatchID();
      String pse = entry.getPSENumber();
      Date appliedDate = entry.getAppliedDate();
      String[] bugsFixed = entry.getBugIDsFixed();
      String[] prereqPatches = entry.getPrereqPatchIDs();
      String[] overlayPatches = entry.getOverLayPatchIDs();
      String creationDate = entry.getCreationDate();
      entry.isTranslatable();
      String patchDescription = entry.getPatchDesc();

      installedIDs.add(id);

      if (OPatchEnv.isGroupByDate()) {
        String pString = DateFormat.getInstance().format(appliedDate);
        StringTokenizer st = new StringTokenizer(pString, " ");
        pString = (String) st.nextElement();
        if (!tmp.equals(pString)) {
          tmp = pString;
          StringBuffer group = new StringBuffer(
              "-------\n");
          group.append("Applied on ");
          group.append(tmp).append(":\n");
          OLogger.println(group.toString());
        }
      }

      buff = new StringBuffer();
      if (entry.isMiniPatchSet()) {
        buff.append("Patch Set Update  ");
      }
      else if (entry.isOnlinePatch()) {
        buff.append("Patch (online) ");
      }
      else {

        buff.append("Patch  ");
      }

      buff.append(id);
      buff.append("");
      int patchIDLen = 20 - buff.length();
      char[] patches = new char[0];
      if (patchIDLen > 0) {
        patches = new char[patchIDLen];
      }
      for (int j = 0; j < patches.length; j++) {
        patches[j] = ' ';
      }
      buff.append(patches);
      buff.append(": applied on ");
      buff.append(appliedDate);
      buff.append("\n");

      if (pse != null && !pse.equals("")) {
        buff.append("Unique Patch ID:");
        buff.append("  " + pse);
        buff.append("\n");
      }

      if (patchDescription != null && !patchDescription.equals("")) {
        buff.append("Patch description:  ");
        buff.append("\"" + patchDescription + "\"");
        buff.append("\n");
      }

      buff.append("   Created on ");

      buff.append(creationDate);
      buff.append("\n");

      buff.append("   Bugs fixed:");
      StringBuffer bugEntry = null;
      for (int j = 0; j < bugsFixed.length; j++) {
        String bug = bugsFixed[j];
        int len1 = (bugEntry != null) ? (bugEntry.length() + 2 + 1) : 0;
        // 1 is for blank in between
        String nextBug = j + 1 < bugsFixed.length ? bugsFixed[j + 1] : null;
        if (nextBug != null) {
          len1 += nextBug.length();
        }
        if (len1 > 80) {
          buff.append(bugEntry.toString());
          bugEntry = new StringBuffer("\n     ");
          bugEntry.append(bug);
        }
        else if (bugEntry == null) {
          bugEntry = new StringBuffer();
          bugEntry.append("\n     ");
          bugEntry.append(bug);
        }
        else {
          bugEntry.append(", ");
          bugEntry.append(bug);
        }
      }
      if (bugEntry != null) {
        buff.append(bugEntry.toString());
      }

      // Possible translation patches show their internal entry ID, which can differ from the patch
      // ID in the heading.
      if (entry.couldBeTranslation()) {
        buff.append("\n   Represented as \"" + entry.getID() + "\"");
      }

      if (overlayPatches != null && overlayPatches.length != 0) {
        buff.append("\n   This patch overlays patches:");
      }
      StringBuffer overlayEntry = null;
      for (int j = 0; j < overlayPatches.length; j++) {
        String overlay = overlayPatches[j];
        int len1 = (overlayEntry != null) ? (overlayEntry.length() + 2 + 1) : 0;
        // 1 is for blank in between
        String nextOverlay = j + 1 < overlayPatches.length ?
            overlayPatches[j + 1] : null;
        if (nextOverlay != null) {
          len1 += nextOverlay.length();
        }
        if (len1 > 80) {
          buff.append(overlayEntry.toString());
          overlayEntry = new StringBuffer("\n     ");
          overlayEntry.append(overlay);
        }
        else if (overlayEntry == null) {
          overlayEntry = new StringBuffer();
          overlayEntry.append("\n     ");
          overlayEntry.append(overlay);
        }
        else {
          overlayEntry.append(", ");
          overlayEntry.append(overlay);
        }
      }
      if (overlayEntry != null) {
        buff.append(overlayEntry.toString());
      }

      if (prereqPatches != null && prereqPatches.length != 0) {
        buff.append("\n   This patch needs patches:");
      }
      StringBuffer prereqEntry = null;
      for (int j = 0; j < prereqPatches.length; j++) {
        String prereq = prereqPatches[j];
        int len1 = (prereqEntry != null) ? (prereqEntry.length() + 2 + 1) : 0;
        // 1 is for blank in between
        String nextPrereq = j + 1 < prereqPatches.length ? prereqPatches[j +
            1] : null;
        if (nextPrereq != null) {
          len1 += nextPrereq.length();
        }
        if (len1 > 80) {
          buff.append(prereqEntry.toString());
          prereqEntry = new StringBuffer("\n     ");
          prereqEntry.append(prereq);
        }
        else if (prereqEntry == null) {
          prereqEntry = new StringBuffer();
          prereqEntry.append("\n     ");
          prereqEntry.append(prereq);
        }
        else {
          prereqEntry.append(", ");
          prereqEntry.append(prereq);
        }
      }
      if (prereqEntry != null) {
        buff.append(prereqEntry.toString());
        buff.append("\n   as prerequisites");
      }

      if (entry.isMiniPatchSet() && detail) {
        UpdateComponent[] uc = entry.getUpdateComps();
        if (uc != null && uc.length != 0) {
          buff.append("\n");
          buff.append("   Components updated:");
          for (int k = 0; k < uc.length; k++) {
            String compName = uc[k].getCompName();
            String fromVersion = uc[k].getFromVersion();
            String toVersion = uc[k].getToVersion();
            buff.append("\n");
            buff.append("     ");
            buff.append("\"" + compName + "\" from \"" + fromVersion +
                        "\" to \"" + toVersion + "\"");
          }
        }
      }

      if (entry.isTranslatable()) {
        buff.append("\n   Patch is translatable.");
      }

      // report the first active patch whose bugs cover this patch's bugs
      if (detail) {
        try {
          // Each active patch other than this entry is tested on its own through
          // ConflictHandler.isBugSubset with a one-element array; the first active patch that
          // covers this entry's bugs is reported and the search stops. bugsInSuperset is a
          // one-slot array passed to the call and not read afterwards.
          for (int j = 0; j < active.length; j++) {
            if (!entry.equals(active[j])) {
              String[] bugsInEntry = entry.getBugIDsFixed();
              String[] bugsInSuperset = new String[1];
              OneOffEntry[] insPatch = new OneOffEntry[] {active[j]};
              ConflictHandler conflictHandler = new ConflictHandler(true, true,
                  true, true);
              if (conflictHandler.isBugSubset(insPatch, bugsInEntry,
                  bugsInSuperset)) {
                String supersetPatch = active[j].getPatchID();
                buff.append("\n   This patch is superseded by the active patch ");
                buff.append("\"" + supersetPatch + "\"");
                buff.append("\n");
                break;
              }
            }
          }
        }
        catch (Exception e) {
          RuntimeException re = new RuntimeException(e.getMessage());
          re.setStackTrace(e.getStackTrace());
          throw re;
        }
      }

      // print file information

      String[][] filesTouched = entry.getFilesTouched(oracleHomePath);
      int fEntryLen = filesTouched != null ? filesTouched.length : 0;

      if (fEntryLen == 0) {
        buff.append("\n * Warning: no filemap entries available.");
      }
      else {
        if (detail) {
          buff.append("\n   Files Touched:");
          // get sourcefile->dest file mapping and version

          PatchAction[] pa = entry.getPatchActions();
          for (int iFileEntry = 0; iFileEntry < fEntryLen; iFileEntry++) {
            String[] eachPath = filesTouched[iFileEntry];
            int fPathLen = eachPath != null ? eachPath.length : 0;
            if (fPathLen == 2) {
              String K1 = eachPath[0];
              String K2 = eachPath[1];
              String oldVer = "";
              String newVer = "";
              String diagStr = "";
              // loop through patchactions for copy actions

              for (int j = 0; j < pa.length; j++) {
                if (pa[j] instanceof CopyAction) {
                  CopyAction ca = (CopyAction) pa[j];
                  String P1 = ca.getSourceFile();
                  String P2 = ca.getParentFilePath(oracleHomePath);
                  // if source and destination match the filemap entry
                  if (K1.equals(P1) && K2.equals(P2)) {
                    newVer = ca.getFileVersion();
                    int retVal = OPatchSessionHelper.isGreaterDecimal(newVer,
                        oldVer);
                    // compare with the current best
                    if (retVal == 1) {
                      oldVer = newVer;
                      diagStr = ca.getFileDiagStr();
                    }
                  }
                }
              } // this loop ensures file version is the version in this patch

              // print k1 kversion -> k2
              buff.append("\n     ");
              buff.append(K1);
              if (!oldVer.equals("")) {
                buff.append(", version \"" + oldVer + "\"");
              }
              buff.append(" --> ");
              buff.append(K2);
              if (!diagStr.equals("")) {
                buff.append("\n     " +
                            "DiagnosticString = \"" + diagStr + "\"");
              }

            } // if
          } // for loop

          String[] sqlPath = entry.getExecutedSql(OPatchEnv.getOracleHome());
          if (sqlPath != null && sqlPath.length != 0) {
            buff.append("\n   Sql scripts Executed:");
            for (int j = 0; j < sqlPath.length; j++) {
              buff.append("\n     ");
              buff.append(sqlPath[j]);
            }
          }
          /*
           * print procedures
           */
          String procList = entry.getProceduresTouched(OPatchEnv.
              getOracleHome());
          if (procList != null && !procList.equals("")) {
            buff.append("\n   Sql Procedures Touched:");
            buff.append("\n     ");
            buff.append(procList);
          }
          if (entry.isOnlinePatch()) {
            String sidList = OPatchSessionHelper.getInstancesPatched(OPatchEnv.
                getOracleHome(), entry.getID(), true, "");
            buff.append("\n   Instances Patched:");
            buff.append("\n     ");
            buff.append(sidList);
          }
        }
      }
      /*
       * location of patch in local inventory
       */
      if (detail) {
        try {
          String oracleHome = OPatchEnv.getOracleHome();

          String patchLocation = OPatchEnv.getPatchFilemapInfoLoc(oracleHome,
              entry.getID());

          if (entry.isMiniPatchSet()) {
            buff.append("\n   Patch Set Update Location in Inventory:");
          }
          else {
            buff.append("\n   Patch Location in Inventory:");
          }

          buff.append("\n     ");
          buff.append(patchLocation);

          // Unlike the installed listing, the storage path uses this entry's own cooked ID
          // directly.
          String patchStorageLocation = OPatchEnv.
              getPatchStorageDirectoryPath(
                  oracleHome,
                  entry.getCookedPatchID());

          if (entry.isMiniPatchSet()) {
            buff.append("\n   Patch Set Update Location in Storage area:");
          }
          else {
            buff.append("\n   Patch Location in Storage area:");
          }

          buff.append("\n     ");
          buff.append(patchStorageLocation);

        }
        catch (Exception e) {
          RuntimeException re = new RuntimeException(e.getMessage());
          re.setStackTrace(e.getStackTrace());
          throw re;
        }
      }
      buff.append("\n");

      OLogger.println(buff.toString());

    } // end of OneOffEntries

    // The rolled-back instance info appears only in detail mode, and the portal summary in both
    // modes.
    buff = new StringBuffer();

    // These need to be printed only in detailed mode
    if (detail) {
      String notInstalledOnlineInfo = OPatchSessionHelper.
          getInstancesPatchedForRolledBackPatches(OPatchEnv.getOracleHome(),
                                                  installedIDs);
      buff.append(notInstalledOnlineInfo);
    }

    String portalInformation = getPortalInventoryStr(detail);
    buff.append(portalInformation);

    OLogger.println(buff.toString());

  }

  /**
   * Lists components as name and right-aligned version, then the OUI-67098 total unless OPatchEnv
   * reports a standalone home. A null array raises NullPointerException inside
   * printInstalledComponents before the count is read, and the catch rethrows it unchanged.
   */
  protected static void printInstalledComponents_ProdName_Version(
      InstalledComponent[] comps, String header) throws NullPointerException {
    try {
      printInstalledComponents(header, comps, 1);
      Integer len = new Integer(comps.length);
      if(!OPatchEnv.isStandAloneHome()) {
        String total = OLogger.getString("OUI-67098", new Object[] {len});
        OLogger.println(total);
      }
    }
    catch (NullPointerException e) {
      throw e;
    }
  }

  /**
   * Lists components matched by regexp as "id (name)" and version, under a header carrying the
   * match count and the pattern. A null array fails on comps.length before
   * printInstalledComponents logs anything.
   */
  protected static void printMatchedInstalledComponents_ProdID_Version_Name(
      String regexp, InstalledComponent[] comps) throws NullPointerException {
    try {
      Integer len = new Integer(comps.length);
      String header = OLogger.getString("OUI-67096", new Object[] {len,
          regexp});
      printInstalledComponents(header, comps, 3);
    }
    catch (NullPointerException e) {
      throw e;
    }
  }

  /**
   * The header argument is replaced by the OUI-67130 message with the count; components print as
   * ID and version, followed by the OUI-67098 total.
   */
  protected static void printInstalledComponents_CompName_Version(
      InstalledComponent[] comps, String header) throws NullPointerException {
    try {
      Integer len = new Integer(comps.length);
      header = OLogger.getString("OUI-67130", new Object[] {len});
      printInstalledComponents(header, comps, 2);
      String total = OLogger.getString("OUI-67098", new Object[] {len});
      OLogger.println(total);
    }
    catch (NullPointerException e) {
      throw e;
    }
  }

  /**
   * Sorts comps in place and prints the header, then one line per component in the layout chosen
   * by code: 1 is name and version, 2 is ID and version, 3 is "id (name)" and version. Code must
   * be 1, 2 or 3, because any other value leaves buff null when the line is printed.
   */
  private static void printInstalledComponents(String header,
      InstalledComponent[] comps, int code) throws NullPointerException {
    StringBuffer buff = null;
    if (comps == null) {
      buff = new StringBuffer("Array of OneOffEntry is null");
      OLogger.debug(buff);
      throw new NullPointerException(buff.toString());
    }

    java.util.Arrays.sort(comps);
    buff = new StringBuffer(header);
    OLogger.println(header);

    for (int i = 0; i < comps.length; i++) {
      InstalledComponent entry = comps[i];
      String id = entry.getID();
      String name = entry.getName();
      String version = entry.getVersion();
      entry.getDesc();
      buff = null;
      int firstEntryLen = 0;
      // The version is right-aligned to end at column 79 by padding 80 - first - version - 1
      // spaces; for example a 30-character name and 8-character version get 41 spaces. When the
      // two do not fit, no padding is added and the version follows the name directly.
      if (code == 1) {
        buff = new StringBuffer(name);
        firstEntryLen = name.length();
        int versionLen = version.length();
        int patchLen = 80 - firstEntryLen - versionLen - 1;
        if (patchLen > 0) {
          char[] chars = new char[patchLen];
          for (int j = 0; j < patchLen; j++) {
            chars[j] = ' ';
          }
          buff.append(chars);
        }
        buff.append(version);
      }
      else if (code == 2) {
        buff = new StringBuffer(id);
        firstEntryLen = id.length();
        int versionLen = version.length();
        int patchLen = 80 - firstEntryLen - versionLen - 1;
        if (patchLen > 0) {
          char[] chars = new char[patchLen];
          for (int j = 0; j < patchLen; j++) {
            chars[j] = ' ';
          }
          buff.append(chars);
        }
        buff.append(version);
      }
      else if (code == 3) {
        buff = new StringBuffer(id);
        buff.append(" (");
        buff.append(name);
        buff.append(")");

        // When "id (name), version" would exceed 80 characters, that comma-joined form is printed
        // unaligned; otherwise the version is right-aligned as in the other layouts.
        StringBuffer tmp = new StringBuffer(buff.toString());
        tmp.append(", ");
        tmp.append(version);
        int len = tmp.toString().length();
        if (len > 80) {
          buff = tmp;
        }
        else {
          firstEntryLen = buff.toString().length();
          int verLen = version.length();
          int patchLen = 80 - firstEntryLen - verLen - 1;
          if (patchLen > 0) {
            char[] chars = new char[patchLen];
            for (int j = 0; j < patchLen; j++) {
              chars[j] = ' ';
            }
            buff.append(chars);
          }
          buff.append(version);
        }
      }
      OLogger.println(buff.toString());
    }

  }

  /**
   * Each home prints as three spaces, the name, nine spaces and the location, so locations line up
   * only when names have equal length. A null array throws NullPointerException from the loop.
   */
  protected static void printListOfOracleHomes(OPatchSDK.OracleHome[] oracleHomes) {
    StringBuffer buff = new StringBuffer("List of Oracle Homes:\n");
    buff.append("  Name          Location\n");
    for (int i = 0; i < oracleHomes.length; i++) {
      OPatchSDK.OracleHome oracleHome = oracleHomes[i];
      String name = oracleHome.getName();
      String loc = oracleHome.getLocation();
      buff.append("   ");
      buff.append(name);
      buff.append("         ");
      buff.append(loc);
      buff.append("\n");
    }
    OLogger.println(buff.toString());

  }

  /**
   * Only constructs an instance; nothing is printed.
   */
  public static void main(String[] args) {
    new LsInventoryPrinter();
  }

}
