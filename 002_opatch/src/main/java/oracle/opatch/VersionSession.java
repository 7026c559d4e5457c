/*
 * Reports the OPatch version installed in selected Oracle homes and checks each against a required
 * minimum version. process picks the homes (every inventory home, a given list, or the home passed
 * in) and derives the minimum from a passed-in value and from the patch or bundle at the patch
 * location. It then reads each home's version from its opatch.jar and files the home into one of
 * four maps: passing, missing home, missing OPatch, or too old. The print methods sort these maps
 * with QuickSort and isGreaterDecimal and print aligned tables. process must set the static
 * version_v2c before the print methods read it.
 */
package oracle.opatch;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import oracle.opatch.opatchlogger.OLogger;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class VersionSession extends OPatchSession implements Help
{
  /**
   * Becomes true once a minimum was passed in or derived from a patch; it decides whether a
   * missing minimum is an error and whether the final success message is printed.
   */
  private static boolean minVerSet = false;
  /**
   * Required minimum version, compared with isGreaterDecimal; "0.0.0.0.0" is used as the floor
   * when nothing was passed in.
   */
  private static  String version_v2c = "";

  protected VersionSession(String parent, boolean rdonly)
  {
    super(parent, rdonly);
  }

  /**
   * Forces the inherited readOnly flag to true on every call, whatever the constructor was given.
   */
  public boolean isReadOnly()
  {
    readOnly = true;
    return true;
  }

  /**
   * RuntimeExceptions pass through unchanged; any other Throwable is logged with the home being
   * checked and rethrown as a RuntimeException that keeps its message and stack trace.
   */
  protected void process(String oracleHomePath) throws RuntimeException
  {
    RuntimeException re = null;
    String tmpOracleHome = oracleHomePath;
    try
    {
      OPatchStateManagerFactory.getInstance().setCurrentState("OPatch version check");
      boolean optAll = OPatchEnv.isVersionAll();
      boolean optOhs = false;
      String[] filterOhStrs = OPatchEnv.getVersionOhs();

      // Without the all option or an explicit list, the home passed in becomes the only filter; if
      // that is null too, optOhs stays false and nothing is checked.
      if (optAll == false && (filterOhStrs == null || filterOhStrs.length == 0))
      {
        if(oracleHomePath != null){
          filterOhStrs = new String[]{oracleHomePath};
        }
      }

      if (filterOhStrs != null && filterOhStrs.length != 0)
      {
        optOhs = true;
      }

      if (optAll || optOhs)
      {
        version_v2c = OPatchEnv.getVersionV2c();
        // An empty passed-in minimum starts at the floor so that patches can raise it, while
        // minVerSet stays false.
        if(!version_v2c.equals("")){
         minVerSet = true;
        } else{
         version_v2c = "0.0.0.0.0";
        }

        //Find minimum version of OPatch in the patches
        String patchloc= OPatchEnv.getPatchloc();
        // An empty patch location skips the derivation, and a path that does not exist leaves
        // version_v2c and minVerSet untouched.
        if(!patchloc.equals("")){
          boolean isGIPatch = false;
          try
          {
            File patchTopLoc = new File(patchloc);
            if(patchTopLoc.exists()){
              File[] files = patchTopLoc.listFiles();
              for(int i = 0; i < files.length; i++){
                // A bundle.xml at the top marks a bundle: each entity's first attribute names a
                // sub-patch directory, and the highest minimum wins; for example, sub-patch
                // minimums 11.2.0.3.0 and 11.2.0.1.0 over the floor give 11.2.0.3.0. Only the
                // first bundle.xml found is read.
                if(files[i].getName().equals("bundle.xml")){
                  Document document = PatchObjectUtil.parseXMLFile(files[i]);
                  NodeList entityList = document.getElementsByTagName("entity");
                  for(int j = 0; j < entityList.getLength(); j++){
                    Node entity = entityList.item(j);
                    String bundleLoc = patchTopLoc + File.separator + entity.getAttributes().
                                                                 item(0).getNodeValue();
                    PatchObject po = new PatchObject(bundleLoc);
                    String poMinReqVer = po.getPatchInventory().getMinOPatchVersion();
                    if(poMinReqVer != null && !poMinReqVer.equals("") &&
                              isGreaterDecimal(poMinReqVer, version_v2c) != -1)
                    {
                      version_v2c = poMinReqVer;
                    }
                  }
                  isGIPatch =true;
                  break;
                }
 
              }
              // A single patch: its minimum replaces version_v2c, but a value passed in is only
              // raised, never lowered. A missing minimum falls back to the floor.
              if(!isGIPatch){
                PatchObject po = new PatchObject(patchloc);
                String poMinReqVer = po.getPatchInventory().getMinOPatchVersion();
                if(poMinReqVer == null || poMinReqVer.equals("")){
                  poMinReqVer = "0.0.0.0.0";
                }
                if(!minVerSet || isGreaterDecimal(poMinReqVer, version_v2c) != -1){
                  version_v2c = poMinReqVer;
                }
              }
              // Fails with error code 31 when no minimum was passed in and neither the patch nor
              // any bundle sub-patch declares one.
              if(!minVerSet && version_v2c.equals("0.0.0.0.0")){
               OPatchStateManagerFactory.getInstance().setErrorCode(31);
               throw new PrereqFailedException(OLogger.getString("OUI-67734"));
              }
              minVerSet = true;
            }
          }catch(PrereqFailedException e){
            throw e;
          }catch(Exception e){
            throw new RuntimeException(
                       OLogger.getString("OUI-67100", new Object[]{"OPatch",
                            patchloc}), e);
          }
        }
        Map goodVersionMap = new HashMap();
        Map ohDoNotExistMap = new HashMap();
        Map badVersionMap = new HashMap();
        Map opatchDoNotExistMap = new HashMap();
        // filterOhList stays null only when the all option is set without a list, and then every
        // inventory home is checked.
        ArrayList filterOhList = null;
        if (filterOhStrs != null)
        {
          filterOhList = new ArrayList();
          for (int i = 0; i < filterOhStrs.length; i++)
           filterOhList.add(filterOhStrs[i]);
        }
        try
        {
          GenericInventory inventory =
              GenericInventory.createInstance(oracleHomePath, "",
                                       this);
          OPatchSDK.OracleHome[] oracleHomes = inventory.getOracleHomes();

          int ohLength = 0;
          
          int index = 0;
          
          // It's used to avoid filterOhList is not in inventory.
          int ohSize = oracleHomes.length;
          if (filterOhList != null)
            ohSize += filterOhList.size();
          // Holds the inventory locations followed by the filter entries; a home in both lists is
          // visited twice, but the map key keeps a single row.
          String[] preOracleHomes = new String[ohSize];
          for (index = 0; index < oracleHomes.length; index++)
          {
            preOracleHomes[index] = oracleHomes[index].getLocation();
          }
          for (; index < ohSize; index++)
          {
            preOracleHomes[index] =
                (String)filterOhList.get(index - oracleHomes.length);
          }

          for (int i = 0; i < ohSize; i++)
          {
            String loc = preOracleHomes[i];
            // ohLength ends as the longest checked location and sets the width of the location
            // column; tmpOracleHome names the home in the error log if a later step throws.
            if (filterOhList == null || filterOhList.contains(loc))
            {
              if (ohLength < loc.length())
                ohLength = loc.length();
              tmpOracleHome = loc;
              File OHFile = new File(loc);
              if (!OHFile.exists())
              {
                ohDoNotExistMap.put(loc, "n/a");
              }
              else
              {
                String opatchVersion = retrieveSpecOPatchVersion(loc);
                // "n/a" means opatch.jar is absent, empty, or has no version line.
                if (opatchVersion.equals("n/a"))
                {
                  opatchDoNotExistMap.put(loc, opatchVersion);
                }
                else
                {
                  // A version equal to the minimum counts as good, since only -1 marks it too old.
                  if (isGreaterDecimal(opatchVersion, version_v2c) != -1)
                  {
                    goodVersionMap.put(loc, opatchVersion);
                  }
                  else
                  {
                    badVersionMap.put(loc, opatchVersion);
                  }
                }
              }
            }
          }
                
          // The warnings go to the log first, then the passing table and the failing table are
          // printed, and only then does a too-old home fail the run.
          printWarnMsgForVersionNotFound(ohDoNotExistMap,
                                         opatchDoNotExistMap,badVersionMap);
          sortAndPrintOPatchVersion(goodVersionMap, ohLength);

          printBadVersionOH(ohDoNotExistMap, opatchDoNotExistMap,
                            badVersionMap, ohLength);
          // Any too-old home sets error code 31; the message depends on whether a minimum was
          // passed in rather than derived.
          if(badVersionMap.size() != 0){
            OPatchStateManagerFactory.getInstance().setErrorCode(31);
            if(OPatchEnv.getVersionV2c().equals("")){ 
              throw new PrereqFailedException(OLogger.getString("OUI-67731"));
            }else{
              throw new PrereqFailedException(OLogger.getString("OUI-67733"));
            }
          }
          if(minVerSet){
            OLogger.printlnres("OUI-67732");
          }
        }
        catch (RuntimeException e)
        {
          throw e;
        }
        catch (Throwable t)
        {
          throw t;
        }
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (Throwable t)
    {
      OLogger.error("OUI-67720", new Object[]{tmpOracleHome,
                                              "VersionSession::process()"});
      re = new RuntimeException(t.getMessage());
        re.setStackTrace(t.getStackTrace());
      throw re;
    }
  }

  /**
   * Builds a single log warning with a header and one line per location for each non-empty map;
   * locations follow the maps' key order, unsorted.
   */
  private void printWarnMsgForVersionNotFound(Map ohDoNotExistMap,
                                              Map opatchDoNotExistMap,
                                              Map badVersionMap)
  {
    StringBuffer buff = new StringBuffer("");
    if (ohDoNotExistMap.size() != 0){
      Object[] locArray1 = new Object[ohDoNotExistMap.size()];
      locArray1 = ohDoNotExistMap.keySet().toArray();
      buff.append(OLogger.getString("OUI-67723"));
      for (int i = 0; i < ohDoNotExistMap.size(); i++){
        buff.append((String)locArray1[i]);
        buff.append("\n");
      }
    }

    if (opatchDoNotExistMap.size() != 0){
      Object[] locArray2 = new Object[opatchDoNotExistMap.size()];
      locArray2 = opatchDoNotExistMap.keySet().toArray();
      buff.append(OLogger.getString("OUI-67724"));
      
      for (int i = 0; i < opatchDoNotExistMap.size(); i++){
        buff.append((String)locArray2[i]);
        buff.append("\n");
      }
    }

    if(badVersionMap.size() != 0){
      Object[] locArray3 = new Object[badVersionMap.size()];
      locArray3 = badVersionMap.keySet().toArray();
      buff.append(OLogger.getString("OUI-67730", new Object[]{version_v2c}));
      for (int i = 0; i < badVersionMap.size(); i++){
        buff.append((String)locArray3[i]);
        buff.append("\n");
      }
    }
    OLogger.printlnOnLog(OLogger.WARNING,buff.toString());
  }

  public boolean helpPresent()
  { return true; }

  /**
   * Reads version_help.txt from the resources beside this class; if the resource is missing or
   * reading fails, message OUI-67108 naming the file is printed instead.
   */
  public void displayHelp()
  {
    StringBuffer helpM = new StringBuffer("\n");
    String helpFile = "version_help.txt";
    try
    {
      InputStream is = getClass().getResourceAsStream(helpFile);
      BufferedReader br = new BufferedReader(new InputStreamReader(is));
      String thisLine;
      while ((thisLine = br.readLine()) != null)
      {
        helpM.append( thisLine );
        helpM.append("\n");
      }
      OLogger.println(helpM.toString());
    }
    catch (Exception e)
    {
      String msg
        = OLogger.getString("OUI-67108", new Object[]{helpFile});
      OLogger.println(msg);
    }
  }

  /**
   * Opens <home>/OPatch/jlib/opatch.jar, reads its entry oracle/opatch/version.txt, and takes the
   * second colon-separated token of the first OPATCH_VERSION line, trimmed; "OPATCH_VERSION:
   * 12.2.0.1.5" gives "12.2.0.1.5". It returns "n/a" when the jar is absent, empty or lacks that
   * line, and rethrows any read failure as a RuntimeException after logging it.
   */
  private static String retrieveSpecOPatchVersion(String oracleHome)
  {
    RuntimeException re = null;
    String opatchVersion = "n/a";
    JarFile opatchJarFile = null;
    JarEntry opatchJarEntry = null;
    BufferedReader br = null;
    String opatchJarFilePath = oracleHome + File.separator + "OPatch" +
                               File.separator + "jlib" + File.separator +
                               "opatch.jar";
    try
    {
      File tmpFile = new File(opatchJarFilePath);
      if (tmpFile.exists())
      {
        opatchJarFile = new JarFile(opatchJarFilePath);
        if (opatchJarFile.size() != 0)
        {
          String versionFilePath = "oracle/opatch/version.txt";
          opatchJarEntry = opatchJarFile.getJarEntry(versionFilePath);
          br = new BufferedReader(
               new InputStreamReader(
               opatchJarFile.getInputStream(opatchJarEntry)));
          String entry = null;
          while ((entry = br.readLine()) != null)
          {
              if (entry.startsWith("OPATCH_VERSION"))
              {
                StringTokenizer st = new StringTokenizer(entry, ":");
                if (st.hasMoreTokens())
                {
                  st.nextToken();
                  if (st.hasMoreTokens())
                  {
                    opatchVersion = st.nextToken();
                    opatchVersion = opatchVersion.trim();
                    return opatchVersion;
                  }
                }
              }
            
          }
          return opatchVersion;
        }
      } 
      return opatchVersion;
    }
    catch (Throwable t)
    {
      OLogger.error("OUI-67720", new Object[]{oracleHome,
                                              "VersionSession::retrieveSpecOPatchVersion()"});
      re = new RuntimeException(t.getMessage());
        re.setStackTrace(t.getStackTrace());
      throw re;
    }
  }
  
  
  /**
   * Prints the too-old homes sorted by version under a header naming the required minimum, then
   * lists missing homes and homes without OPatch with "n/a".
   */
  private static void printBadVersionOH(Map ohDoNotExistMap,
                                        Map opatchDoNotExistMap,
                                        Map badVersionMap,
                                        int ohLength)
  {
    StringBuffer buff = new StringBuffer("");
    try
    {
      if (ohDoNotExistMap.size() != 0 ||
          opatchDoNotExistMap.size() != 0 ||
          badVersionMap.size() != 0)
      {
        Object[] locArray1 = new Object[ohDoNotExistMap.size()];
        Object[] locArray2 = new Object[opatchDoNotExistMap.size()];
        Object[] locArray3 = new Object[badVersionMap.size()];
        Object[] versionArray3 = new Object[badVersionMap.size()];
        locArray1 = ohDoNotExistMap.keySet().toArray();
        locArray2 = opatchDoNotExistMap.keySet().toArray();
        locArray3 = badVersionMap.keySet().toArray();
        versionArray3 = badVersionMap.values().toArray();

        if(badVersionMap.size() != 0){
          // right is exclusive, so the whole array is sorted by passing the size.
          QuickSort(versionArray3, locArray3, 0, badVersionMap.size());
        }

        int i;
        int col1 = ohLength;
        int col2 = 7;
        int gap1 = col2 - 2;
        // The version column starts at ohLength + 5; with ohLength 20 the header pads "Location"
        // with 17 spaces, and a 12-character location gets 13, so both versions start at column
        // 25.
        int headerGap = col1 + gap1 - "Location".length();
        if(badVersionMap.size() != 0){
           buff.append(OLogger.getString("OUI-67730", new Object[]{version_v2c}));
           buff.append("Location" + OPatchEnv.getSpaceString(headerGap) +
                   "Version" + "\n");
        }
        for (i = 0; i < badVersionMap.size();i++)
        {
          buff.append((String)locArray3[i]);
          int tmpGap1 = col1 + gap1 - ((String)locArray3[i]).length();
          buff.append(OPatchEnv.getSpaceString(tmpGap1));
          buff.append((String)versionArray3[i]);
          buff.append("\n");
        }

        if(ohDoNotExistMap.size() != 0 || opatchDoNotExistMap.size() != 0){
          buff.append(OLogger.getString("OUI-67722"));
          buff.append("Location" + OPatchEnv.getSpaceString(headerGap) +
                       "Version" + "\n");
        }
        for (i = 0; i < ohDoNotExistMap.size(); i++){
          buff.append((String)locArray1[i]);
          int tmpGap1 = col1 + gap1 - ((String)locArray1[i]).length();
          buff.append(OPatchEnv.getSpaceString(tmpGap1));
          buff.append("n/a");
          buff.append("\n");
        }
        for (i = 0; i < opatchDoNotExistMap.size(); i++)
        {
          buff.append((String)locArray2[i]);
          int tmpGap1 = col1 + gap1 - ((String)locArray2[i]).length();
          buff.append(OPatchEnv.getSpaceString(tmpGap1));
          buff.append("n/a");
          buff.append("\n");
        }
        
        OLogger.println(buff.toString());
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
  }

  /**
   * Prints nothing, not even the header, when no home passed; otherwise it prints the passing
   * homes sorted by version in the same column layout as printBadVersionOH.
   */
  private static void sortAndPrintOPatchVersion(Map goodVersionMap, int ohLength)
  {
    StringBuffer buff = new StringBuffer(OLogger.getString("OUI-67721"));
    int mapSize = goodVersionMap.size();
    if(mapSize == 0){
      return;
    }
    try
    {
      Object[] locArray = new Object[mapSize];
      Object[] verArray = new Object[mapSize];
      locArray = goodVersionMap.keySet().toArray();
      verArray = goodVersionMap.values().toArray();
      
      QuickSort(verArray, locArray, 0, mapSize);

      int i;
      int col1 = ohLength;
      int col2 = 7;
      int gap1 = col2 - 2;
      int headerGap = col1 + gap1 - "Location".length();
      buff.append("Location" + OPatchEnv.getSpaceString(headerGap) +
                     "Version" + "\n");
      for (i = 0; i < mapSize; i++)
      {
        buff.append((String)locArray[i]);
        int tmpGap1 = col1 + gap1 - ((String)locArray[i]).length();
        buff.append(OPatchEnv.getSpaceString(tmpGap1));
        buff.append((String)verArray[i]);
        buff.append("\n");
      }
      OLogger.println(buff.toString());
    }
    catch (RuntimeException e)
    {
      throw e;
    }  
  }

  /**
   * Sorts the versions in pData between left (inclusive) and right (exclusive), repeating every
   * swap on sData so that each location stays paired with its version. The first element is the
   * pivot, so left must index an element. Tracing versions 1, 3, 2 gives 3, 2, 1, with the larger
   * versions first.
   */
  public static void QuickSort(Object[] pData, Object[] sData, int left,
                               int right)
  {
    int i=left; int j=right;
    String middle = (String)pData[left];
    String secMiddle = (String)sData[left];

    while (true) {
      // i skips entries greater than the pivot and j skips entries smaller than it; the two
      // entries where they stop are then swapped.
      for (i++; i < right -1; i++) {
        if (isGreaterDecimal(((String)pData[i]), middle) != 1) break;
      }

      for (; --j > left;) {
        if (isGreaterDecimal(((String)pData[j]), middle) != -1) break;
      }

      // Once the scans cross, the pivot goes to j, and the two sides on either side of it are
      // sorted recursively.
      if (i >= j) {
        pData[left] = pData[j];
        pData[j] = middle;
        sData[left] = sData[j];
        sData[j] = secMiddle;

        if (left < j) {
          QuickSort(pData, sData, left, j);
        }

        if (right > i) {
          QuickSort(pData, sData, i, right);
        }

        return;
      }

      String temp = (String)pData[i];
      pData[i] = pData[j];
      pData[j] = temp;

      temp = (String)sData[i];
      sData[i] = sData[j];
      sData[j] = temp;
    }
  }
  
  /*return 1 is firstDecimal > secondDecimal,
           -1 is if firstDecimal < secondDecimal,
           0 is if firstDecimal = secondDecimal
   */
  public static int isGreaterDecimal(String firstDecimal, String secondDecimal)
  {
    // Null is treated as empty, which ranks below any non-empty value; values equal after trimming
    // return 0 before any parsing.
    if (firstDecimal == null)
    {
      firstDecimal = "";
    }
    if (secondDecimal == null)
    {
      secondDecimal = "";
    }
    if (firstDecimal.trim().equals(secondDecimal.trim()))
    {
      return 0;
    }
    if (firstDecimal.trim().equals(""))
    {
      return -1;
    }
    if (secondDecimal.trim().equals(""))
    {
      return 1;
    }

    String firstNo = firstDecimal;
    String secondNo = secondDecimal;
    String[] firstNoParts = firstNo.split("\\.");
    String[] secondNoParts = secondNo.split("\\.");
    int length =
      firstNoParts.length<secondNoParts.length?firstNoParts.length:secondNoParts.length;

    for (int j = 0; j < length; j++)
    {
      int firstIntLength = firstNoParts[j].length();
      int secondIntLength = secondNoParts[j].length();

      String zeroStr =
        getExtraZeroes(Math.abs(firstIntLength - secondIntLength));
      if (firstIntLength > secondIntLength)
      {
        secondNoParts[j] = zeroStr + secondNoParts[j];
      }
      else if (firstIntLength < secondIntLength)
      {
        firstNoParts[j] = zeroStr + firstNoParts[j];
      }
    
      for(int i=0; i<firstNoParts[j].length(); i++) {
        char x = firstNoParts[j].charAt(i);
        char y = secondNoParts[j].charAt(i);
        // Subtracting 48 ('0') turns digits into values; other characters compare by their code in
        // the same way.
        int xInt=x-48;
        int yInt=y-48;
        if(xInt>yInt)
        {
          return 1;
        }
        if(xInt<yInt)
        {
          return -1;
        }
  
      }
    }   
    
    // If all shared fields match, the value with more fields is greater, so "11.2.0" against
    // "11.2" returns 1.
    if(firstNoParts.length<secondNoParts.length)
    {
      return -1;
    }
    if(firstNoParts.length>secondNoParts.length)
    {
      return 1;
    }
    return 0;
  }

  /**
   * Returns a string of length zeros; zero or a negative length gives an empty string.
   */
  private static String getExtraZeroes(int length)
  {
    String zeroStr = "";
    for (int i = 0; i < length; i++)
    {
      zeroStr = zeroStr + "0";
    }
    return zeroStr;
  }
}
