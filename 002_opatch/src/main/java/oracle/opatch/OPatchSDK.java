package oracle.opatch;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import oracle.opatch.opatchext.BitVector;
import oracle.opatch.opatchext.FileInfo;
import oracle.opatch.opatchext.OHComponent;
import oracle.opatch.opatchext.Patch;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.ConflictHandler;
import oracle.opatch.opatchprereq.ConflictMatrixOutput;
import oracle.opatch.opatchprereq.PQSession;
import oracle.opatch.opatchprereq.PrereqAPI;
import oracle.opatch.opatchprereq.PrereqResult;

/**
 * This class contains various interfaces to allow other tools to
 * interact with patches and Oracle homes.
 */
@SuppressWarnings("unchecked")
public class OPatchSDK
{
    // do not provide default constructor.
    private OPatchSDK() {}

    // session used when loading the inventory
    static LsInventorySession lsSession = OPatchSession.LSINVENTORY;


    /**
     * This is a helper class that encapsulates the home name and its location
     * 
     */

    public static class OracleHome
    {
        String oracleHomeName;
        String oracleHomeLocation;
        int index;

        public OracleHome(String name, String loc, int index)
        {
            this.oracleHomeName = name;
            this.oracleHomeLocation = loc;
            this.index = index;
        }

        String getName(){ return oracleHomeName; }
        public String getLocation(){ return oracleHomeLocation; }
        int getIndex(){return index;};
    }

    /**
     * Result of a conflict check of one installed patch against the
     * patch under study.
     */

    public static class ConflictResult
    {
      String patchID;

      /**
       * Compare results with these constants by identity. An instance made with the public
       * constructor matches none of them, even with the same state, because equals is not
       * overridden.
       */
      public static class ConflictType{

        int state;

        private ConflictType(){}
        public ConflictType(int state)
        {
          this.state = state;
        }

        // no conflict
        public static ConflictType NO_CONFLICT = new ConflictType(0);

        // bug superset
        public static ConflictType BUG_SUPERSET = new ConflictType(1);

        // bug subset
        public static ConflictType BUG_SUBSET = new ConflictType(2);

        // conflict by bugs
        public static ConflictType BUG_CONFLICT = new ConflictType(3);

        // conflict by files
        public static ConflictType FILE_CONFLICT = new ConflictType(4);

        // identical patch
        public static ConflictType IDENTICAL_PATCH = new ConflictType(5);
      }


      ConflictType ct = ConflictType.NO_CONFLICT;
      String [] details = null;


      protected ConflictResult(String patchID, ConflictMatrixOutput.ConflictType ct, String [] details)
      {
        this.patchID = patchID;
        this.details = details;

        // ConflictMatrixOutput's GENERIC_CONFLICT is reported as FILE_CONFLICT. Any type not
        // listed here keeps the NO_CONFLICT default.
        if (ct == ConflictMatrixOutput.ConflictType.NO_CONFLICT)
          this.ct = ConflictType.NO_CONFLICT;
        else if (ct == ConflictMatrixOutput.ConflictType.BUG_SUPERSET)
          this.ct = ConflictType.BUG_SUPERSET;
        else if (ct == ConflictMatrixOutput.ConflictType.BUG_SUBSET)
          this.ct = ConflictType.BUG_SUBSET;
        else if (ct == ConflictMatrixOutput.ConflictType.BUG_CONFLICT)
          this.ct = ConflictType.BUG_CONFLICT;
        else if (ct == ConflictMatrixOutput.ConflictType.GENERIC_CONFLICT)
          this.ct = ConflictType.FILE_CONFLICT;
        else if (ct == ConflictMatrixOutput.ConflictType.IDENTICAL_PATCH)
          this.ct = ConflictType.IDENTICAL_PATCH;
      }

      public ConflictType getConflictType(){
        return ct;
      }

      public String[] getDetails(){
        return details;
      }

      public String getPatchID(){
        return patchID;
      }
    }


    /**
     * Compares every patch of set1 (rows) with every patch of set2 (columns)
     * and returns a matrix of bit vectors with dimensions
     * set1.length x set2.length.
     * 
     * indices of bits
     * 
     * [0]: the set1 patch overlays the set2 patch
     * [1]: conflict reported for the set1 patch (by bugs or files)
     * [2]: bug superset, checked with the bugs of the set1 patch
     * [3]: bug subset, checked with the bugs of the set1 patch
     * [4]: the set2 patch is applicable to the given components
     * [5]: the set2 patch overlays the set1 patch
     * [6]: conflict reported for the set2 patch (by bugs or files)
     * [7]: bug superset, checked with the bugs of the set2 patch
     * [8]: bug subset, checked with the bugs of the set2 patch
     * [9]: the set1 patch is applicable to the given components
     * 
     * @throws RuntimeException if a patch has a null or empty ID or the check fails
     */
    public static BitVector [][]conflictCheck(Patch [] set1, Patch [] set2, OHComponent [] ohcomps) throws RuntimeException
    {
        // Both sets are checked before any entry or matrix is built, so a blank ID in either set
        // fails the whole call up front.
        for( int i = 0; i < set1.length; i++ ){
          String patchID = set1[i].getPatchID();
          if( patchID == null || patchID.equals("") ){
              throw new RuntimeException("Some of the patch(es) in Set 1 have null or empty Patch IDs.");
          }
        }

        for( int i = 0; i < set2.length; i++ ){
          String patchID = set2[i].getPatchID();
          if( patchID == null || patchID.equals("") ){
              throw new RuntimeException("Some of the patch(es) in Set 2 have null or empty Patch IDs.");
          }
        }

        OneOffEntry[] OneOffSet1 = new OneOffEntry[set1.length];
        OneOffEntry[] OneOffSet2 = new OneOffEntry[set2.length];
        BitVector [][] resultMatrix = new BitVector [set1.length][set2.length];

        for( int i = 0; i < set1.length; i++ )
        {
            OneOffEntry oneoff = new OneOffEntry( set1[i] );
            OneOffSet1[i] = oneoff;
        }

        for( int i = 0; i < set2.length; i++ )
        {
            OneOffEntry oneoff = new OneOffEntry( set2[i] );
            OneOffSet2[i] = oneoff;
        }

	for( int i = 0; i < OneOffSet1.length; i++ )
        {
	    OneOffEntry fromPatch = OneOffSet1[i];
            String patchModel1 = fromPatch.getPatchModel();
            int modelCode1 = PatchingModel.getModelCodeRep(patchModel1);

            oracle.opatch.opatchext.Component [] compsPatch1 = set1[i].getPatchComps();
            // This changes the validity flag on the component objects themselves and only ever
            // sets it to false. With a null or empty home list nothing is marked. Only components
            // still valid afterwards enter the comparison lists.
            filterPatchComponents( ohcomps, compsPatch1);
	    Vector compsList1 = new Vector();
            for( int k = 0; k < compsPatch1.length; k++ ){
              if( compsPatch1[k].isValid() ){
                 compsList1.add(compsPatch1[k]);
              }
            }

            for( int j = 0; j < OneOffSet2.length; j++ )
            {
                OneOffEntry toPatch = OneOffSet2[j];
                String patchModel2 = toPatch.getPatchModel();
                int modelCode2 = PatchingModel.getModelCodeRep(patchModel2);

                oracle.opatch.opatchext.Component [] compsPatch2 = set2[j].getPatchComps();
                // The set2 components are fetched and filtered again for every set1 patch. Each
                // row therefore builds its own list, and the retainAll below does not carry over
                // to the next pair.
                filterPatchComponents( ohcomps, compsPatch2);
                Vector compsList2 = new Vector();
                for( int k = 0; k < compsPatch2.length; k++ ){
                    if( compsPatch2[k].isValid() ){
                       compsList2.add( compsPatch2[k]);
                   }
                }


                BitVector bs = new BitVector();
                resultMatrix[i][j] = bs;

                ConflictHandler conflictHandler = new ConflictHandler(true, true, true, true);

                // These are one-element out-arrays that the handler fills in. Both directions
                // share them, so after the second direction they hold its values.
                String [] bugsThatSuperset = new String[1];
                String [] bugsThatConflict = new String[1];
                String [] bugsThatSubset = new String[1];

                // overlay relations in both directions
                if(PrereqAPI.isOverLayOneOffs(fromPatch, toPatch))
                    bs.setBit(0, true);
                if(PrereqAPI.isOverLayOneOffs(toPatch, fromPatch))
                    bs.setBit(5, true);

                try
                {
                    boolean isSuperset = false;
                      boolean isSubset = false;
                      boolean bugConflict = false;

                    String [] bugsToFix = fromPatch.getBugIDsFixed();
                    OneOffEntry [] fromPatchList = new OneOffEntry[1];
                    OneOffEntry [] toPatchList = new OneOffEntry[1];
                    fromPatchList[0] = fromPatch;
                    toPatchList[0] = toPatch;
                    // The else-if chain sets at most one of bits 2, 3 and 1 for this direction.
                    // Superset wins over subset, and subset wins over conflict. The flags collect
                    // over both directions and decide whether files are compared.
                    if (conflictHandler.isBugSuperset(toPatchList, bugsToFix, bugsThatSuperset)){
                          bs.setBit(2, true);
                          isSuperset = true;
                      } else if (conflictHandler.isBugSubset(toPatchList, bugsToFix, bugsThatSubset)){
                          bs.setBit(3, true);
                          isSubset = true;
                      } else if (conflictHandler.isBugConflict(toPatchList, bugsToFix, bugsThatConflict)){
                          // A bug conflict is dropped when both model codes are 2, or when the
                          // set1 patch is model 1 and the set2 patch is model 2. The check for bit
                          // 6 below is the mirror image. For example, with codes 1 and 2, bit 1
                          // stays clear but bit 6 can still be set.
                          if ( (modelCode1 == 2 && modelCode2 == 2) || (modelCode1 == 1 && modelCode2 == 2) ){
                              // not reported for these patching models
                          }else{
                              bs.setBit(1, true);
                              bugConflict = true;
                          }
                    }

                    bugsToFix = new String[0] ;
                    bugsToFix = toPatch.getBugIDsFixed();
                    if( conflictHandler.isBugSuperset(fromPatchList, bugsToFix, bugsThatSuperset) ){
                          bs.setBit(7, true);
                          isSuperset = true;
                      } else if ( conflictHandler.isBugSubset(fromPatchList, bugsToFix, bugsThatSubset)){
                          bs.setBit(8,  true);
                          isSubset = true;
                      } else if ( conflictHandler.isBugConflict(fromPatchList, bugsToFix, bugsThatConflict)){
                          if ( (modelCode2 == 2 && modelCode1 == 2) || (modelCode2 == 1 && modelCode1 == 2)){
                              // not reported for these patching models
                          }else{
                              bs.setBit(6, true);
                              bugConflict = true;
                          }
                    }

                    // The applicability bits are set whatever the bug or file outcome. Both are
                    // true when no home components are given.
                    if( isApplicable(ohcomps, set1[i]) )
                        bs.setBit(9, true);
                    if( isApplicable(ohcomps, set2[j]))
                        bs.setBit(4, true);

                    // files are only compared when no bug relation was found
                    if( isSuperset || isSubset || bugConflict ){
                    }
                    else
                    {
                        String [] filesTouched1 = new String [0];
                        String [] filesTouched2 = new String [0];

                        // with home components given, only compare the components both patches share
                        Vector sharedComps1 = new Vector(compsList1);
                        if( ohcomps != null && ohcomps.length != 0){
                           // Both lists are cut to the components they share, using the
                           // components' equals, so only files of common components are compared.
                           // With no home components given, every valid component of each patch is
                           // compared.
                           sharedComps1.retainAll(compsList2);
                           compsList2.retainAll(sharedComps1);
                        }

                        filesTouched1 = getFilesTouched(sharedComps1);
                        filesTouched2 = getFilesTouched(compsList2);

                         for( int k = 0; k < filesTouched1.length; k++ )
                         {
                            // Paths are split into segments and compared segment by segment by the
                            // handler, not as whole strings.
                            String [] partFile1 = filesTouched1[k].split(Pattern.quote(File.separator));
                            int q = 0;
                            while( q < filesTouched2.length)
                            {
                                 String[] partFile2 = filesTouched2[q].split(Pattern.quote(File.separator));
                                 if(ConflictHandler.compareFilesForConflict(partFile1, partFile2))
                                 {
                                    // conflict for the set2 patch
                                    if (((modelCode2 == 2) && (modelCode1 == 2)) ||
                                        ((modelCode2 == 1) && (modelCode1 == 2)))
                                    {
                                    }
                                    else
                                    {
                                        // The model rule for file conflicts matches the rule for
                                        // bug conflicts. Bit 6 is dropped when both codes are 2,
                                        // or when the set2 patch is model 1 and the set1 patch is
                                        // model 2.
                                        bs.setBit(6, true);
                                    }

                                    // conflict for the set1 patch
                                    if (((modelCode1 == 2) && (modelCode2 == 2)) ||
                                        ((modelCode1 == 1) && (modelCode2 == 2)))
                                    {
                                    }
                                    else
                                    {
                                        bs.setBit(1, true);
                                    }
                                    // The first matching set2 file is enough for this set1 file,
                                    // so the scan moves on to the next one. Both bits can only be
                                    // switched on, so later matches do not change the result.
                                    break;
                                }
                                q++;
                            }
                        }

                    }
                }
                catch (Exception e)
                {
                    // Any failure inside a pair turns into a RuntimeException that carries the
                    // message and the original stack trace but no cause. The partly filled matrix
                    // is not returned.
                    RuntimeException re = new RuntimeException(e.getMessage());
                    re.setStackTrace(e.getStackTrace());
                    throw re;
                }
            }
        }

        return resultMatrix;
    }

   /*
    * Collects the file paths touched by the given components.
    */
   private static String[] getFilesTouched(Vector comps){
         
       Vector filesTouched = new Vector();
       for( int k = 0; k < comps.size(); k++ ){
              oracle.opatch.opatchext.Component c = (oracle.opatch.opatchext.Component)comps.get(k);
              FileInfo[] fi =  c.getFilesTouched();
              for( int q = 0; q < fi.length; q++ ){
                filesTouched.add(fi[q].getFilePath());
              }
         }

        // Paths keep component order and duplicates stay.
        String[] fileRep = new String[filesTouched.size()];
        for( int k = 0; k < filesTouched.size(); k++){
          fileRep[k] = (String)filesTouched.get(k);
        }

        return fileRep;
   }
  
  /*
   * Marks the patch components that are not installed in the home as invalid.
   */
  private static void filterPatchComponents( OHComponent[] ohComps, oracle.opatch.opatchext.Component[] patchComps)
  {

       if( ohComps == null || ohComps.length == 0){
          return;
       }

       for( int i = 0; i < patchComps.length; i++ ){

          String patchCompName = patchComps[i].getName();
          String patchCompVersion = patchComps[i].getVersion();
          boolean isFound = false;

          for( int j = 0; j < ohComps.length; j++ ){

            String ohname = ohComps[j].getName();
            String ohversion = ohComps[j].getVersion();

            // A component is kept only if both its name and its version match a home component.
            if( ohname.equals(patchCompName) && ohversion.equals(patchCompVersion)){
              isFound = true;
              break;
            }
          }

          if( isFound == false){
            patchComps[i].setValidity(false);
          }
       }
  }


  /*
   * Returns false if a required home component (same name and version)
   * is not part of the patch, true otherwise or when no home components
   * are given.
   */
  private static boolean isApplicable(OHComponent[] ohComps, Patch p)
  {
    if( ohComps == null || ohComps.length == 0){
       return true;
    }

    oracle.opatch.opatchext.Component[] patchComps = p.getPatchComps();

    for(int i=0; i<ohComps.length; i++)
    {

      String ohCompName = ohComps[i].getName();
      String ohCompVersion = ohComps[i].getVersion();

      boolean isFound = false;

      for(int j=0; j<patchComps.length; j++)
      {
        String patchCompName = patchComps[j].getName();
        String patchCompVersion = patchComps[j].getVersion();

        if (ohCompName.equals(patchCompName) && ohCompVersion.equals(patchCompVersion))
        {
           isFound = true;
           break;
        }
      }

      // Only required home components count, and a missing optional one is ignored. For example,
      // with A required and B optional in the home, a patch with only A is applicable and a patch
      // with only B is not.
      if( !isFound && ohComps[i].isRequired() ) {
          return false;
      }
    }


    return true;
  }

  /**
   * Unloads the static references used during API exercise, releases the
   * OUI lock of the set home and closes the log file.
   */

  public static void unLoadStaticReferences(){
       // The properties are set to empty rather than removed, which initOPatchSDKApplyRollback
       // treats like unset.
       System.setProperty("OPatch.ORACLE_HOME", "");
       System.setProperty("OPatch.OUI_LOCATION","");

       PrereqSession.genericInventory = null;
       UtilSession.genericInventory = null;

       OPatchEnv.setInvPtrLoc(OPatchEnv.getDefault_OraInst());
       OPatchEnv.setOracleHome("");
       OPatchEnv.setPatchloc("");
       OPatchEnv.setOneOffToRoll(new OneOffEntry[0]);

        PrereqSession.genericInventory = null;
        UtilSession.genericInventory = null;

        // The lock release is best effort, and any Throwable is swallowed so that the logger still
        // gets closed.
        OracleHomeInventory ohInv = OracleHomeInventory.getSetOracleHomeInventory();
        if(ohInv != null)
        {
            String oracleHomePath = ohInv.getOracleHomePath();
            try{
                ohInv.releaseOUILock( oracleHomePath );
            }catch(Throwable t){}
        }

        try{
            OPatchSDK sdk = new OPatchSDK();
            OPatchACL.invokeOLogger(sdk, "closeLogFile", null);
            OPatchACL.invokeOLogger(sdk, "enableConsoleOutput", null);
            OPatchACL.invokeOLogger(sdk, "resetWarningList", null);
        }
        catch(IllegalAccessException e)
        {

        }
  }

    /*
     * Splits the given string on whitespace; null or empty gives an empty array.
     */
    private static String[] tokenizeStringOnWhiteSpaces(String in)
    {
        String[] elements = null;
        if(in != null && !in.equals("")){
            // Runs of whitespace count as one separator and a trailing separator gives no empty
            // element. A leading one would give an empty first element, which cannot happen here
            // because callers start with the command name.
            elements = in.split("\\s+");
        }else{
            elements = new String[0];
        }
        return elements;
    }

    /*
     * Sets the ORACLE_HOME property and, if not set yet, the OUI location
     * below it, and clears the patch location left by the previous operation.
     */
    private static void initOPatchSDKApplyRollback(String oracleHomePath)
    {
       OPatchEnv.setPatchloc("");

       // OPatch.ORACLE_HOME is always overwritten. The OUI location is only filled when unset or
       // empty, so with "/u01/oh" it becomes "/u01/oh/oui". After unLoadStaticReferences clears
       // it, the next call computes it again.
       System.setProperty("OPatch.ORACLE_HOME", oracleHomePath);

       String ouiLoc = System.getProperty("OPatch.OUI_LOCATION");
       if (ouiLoc == null || ouiLoc.equals("")) {
           System.setProperty("OPatch.OUI_LOCATION", oracleHomePath + File.separator + "oui");
       }

    }


    private static void simulateOPatchClass(String [] args) throws Exception
    {

       StringBuffer buff = new StringBuffer();
       System.getProperties();
       boolean noOUI=  false;
       String OH = "";
       String oracleHomePath = System.getProperty("OPatch.ORACLE_HOME");
       StringBuffer option = new StringBuffer("-");
       option.append( "oh" );
       String optionOH = option.toString();
       option = new StringBuffer("-");
       option.append( "no_inventory" );
       String optionNoInv = option.toString();

       if(args != null)
       {
            for(int i=0; i<args.length; i++){

               String arg = args[i];
               if(arg != null){
                      // A later "-oh" overrides an earlier one, and also the OPatch.ORACLE_HOME
                      // property. A trailing "-oh" with no value is ignored.
                      if ( arg.equals(optionOH) && i+1 < args.length ){
                            OH = args[i+1];
                            if(OH != null){
                                 System.setProperty("OPatch.ORACLE_HOME",OH);
                                 oracleHomePath = OH;
                            }

                      }else if( arg.equals(optionNoInv)){
                            noOUI = true;
                      }
               }

           }
       }// args
       if (oracleHomePath == null || oracleHomePath.equals(""))
       {
           buff=new StringBuffer("OPatch cannot obtain the ");
           buff.append("ORACLE_HOME value, ");
           buff.append("exiting.");
           buff.append("\n");
           buff.append("(Please provide ORACLE_HOME ");
           buff.append("by parameter or use -oh ");
           buff.append("option)");
           throw new Exception(buff.toString());
       }else{

           // A standalone home is detected before the path check. It switches off the OUI jlib
           // checks below and changes several other SDK answers.
           PrereqResult result = PrereqAPI.checkStandAloneHome(oracleHomePath);
           if (result.getResult() == PrereqResult.ExecuteStatus.PASSED)
           {
               System.setProperty("OPatch.SA_HOME", "true");
               OPatchEnv.setStandAloneHome(true);
           }

           result = PrereqAPI.isOHPathOK(oracleHomePath);
           if (result.getResult() == PrereqResult.ExecuteStatus.FAILED)
           {
               Vector resDetails =result.getResultDetails();
               buff=new StringBuffer("");
               for(int i=0;i< resDetails.size();i++)
               {buff.append((String)resDetails.get(i));
               buff.append("\n");}
               throw new Exception(buff.toString());
           }

      }
     
      // Check for the OUI jlib directory and the required Java libraries
      if(!OPatchEnv.isStandAloneHome())
      {
            StringBuffer ouiJlib =new StringBuffer( System.getProperty("OPatch.OUI_LOCATION"));
            ouiJlib.append( File.separator );
            ouiJlib.append( "jlib" );
            File testHome = new File( ouiJlib.toString() );
            if( !testHome.exists() )
            {
                throw new Exception("OPatch cannot find directory " + ouiJlib.toString() );
            }
            for( int i = 0 ; i < StringResource.REQUIRED_JLIBS.length ; i++ )
            {
                String testLib = ouiJlib + File.separator + StringResource.REQUIRED_JLIBS[ i ];
                testHome = new File( testLib );
                if( !testHome.exists() )
                {
                    throw new Exception("OPatch cannot find required Java library \"" + testLib + "\"");
                }
            }
      }


      // The environment and SDK mode are set before the root check. When the user is root, the
      // call fails with these settings already changed.
      OPatch.setupEnvironment(oracleHomePath);
      OPatchEnv.setOPatchSDKMode(true);
      OLogger.setOPatchCmdLineMode(false);

      // Do not proceed if tool is running as root

      try {
          if(OUIReplacer.isRootAccess( oracleHomePath )){
                throw new Exception("The user is root. OPatch cannot continue if the user is root.");
          }else{
              return;
          }
      }catch(RuntimeException e){
        // This turns an unchecked failure of the root check into a checked Exception that keeps
        // only the message.
        throw new Exception(e.getMessage());
      }

    }

    /**
     * Runs the OPatch cleanup command.
     * @param oracleHomePath <STRING,PATH> The Oracle Home path
     * @param optionStr <STRING> Options of the cleanup command, separated by whitespace.
     * If it's null or empty string, cleanup is run without options.
     */
    public static void cleanup(String oracleHomePath, String optionStr)
                                               throws Exception,
                                               Throwable,
                                               Error
    {
        initOPatchSDKApplyRollback(oracleHomePath);

        // The command name always comes first. For example, "cleanup -silent  -oh /x " gives
        // {"cleanup", "-silent", "-oh", "/x"}. An empty optionStr gives just {"cleanup"}.
        StringBuffer buff = new StringBuffer("cleanup");
        buff.append(" ");
        if(optionStr != null) buff.append(optionStr);
        buff.append(" ");

        String [] args = tokenizeStringOnWhiteSpaces(buff.toString());
        String logLoc = "";
        OPatchSDK sdk = new OPatchSDK();

        try{
            // Validation runs before the try, so if it fails the finally block does not run. No
            // OUI lock is released and no log file is closed for that call.
            simulateOPatchClass(args);
        }catch(Exception e){
            throw e;
        }

        try{
            OPatchSession session = null;
            OPatchACL.invokeOLogger(sdk, "setTimeString", null);
            OPatchSession.main(args);

        }catch(Error e){
            throw e;

        }catch(Exception e){
            throw e;

        }catch(Throwable t){
            throw t;

        }finally{

           // This finally block runs after OPatchSession.main, whether it returned or threw. The
           // lock is released here, and an exception thrown in this block replaces the one already
           // on its way out.
           logLoc =  OPatchEnv.getLogFileNameAndLocation(oracleHomePath);

           PrereqSession.genericInventory = null;
           UtilSession.genericInventory = null;

           OracleHomeInventory ohInv = OracleHomeInventory.getSetOracleHomeInventory();
           if(ohInv != null)
           {
                ohInv.releaseOUILock( oracleHomePath );
           }


           try{
               OPatchACL.invokeOLogger(sdk, "closeLogFile", null);
               OPatchACL.invokeOLogger(sdk, "enableConsoleOutput", null);
               OPatchACL.invokeOLogger(sdk, "resetWarningList", null);
           }catch(IllegalAccessException e){
               throw e;
           }
        }

    }


    /**
     * Runs the OPatch apply command.
     * Note: No interactive prompts are allowed
     */
    public static void apply(String oracleHomePath, String optionStr)
                                              throws Exception,
                                              Throwable,
                                              Error
    {

        initOPatchSDKApplyRollback(oracleHomePath);
        StringBuffer buff = new StringBuffer("apply");
        buff.append(" ");
        if(optionStr != null) buff.append(optionStr);
        buff.append(" ");

        String[] args = tokenizeStringOnWhiteSpaces(buff.toString());
        String logLoc = "";
        OPatchSDK sdk = new OPatchSDK();

        try{
            simulateOPatchClass(args);
        }catch(Exception e){
            throw e;
        }

        try{

            OPatchSession session = null;
            OPatchACL.invokeOLogger(sdk, "setTimeString", null);

            // record the command in the history file
            OPatchSessionHelper.updateHistoryFile( oracleHomePath, args);

            OPatchSession.main(args);

        }catch(ExitOPatchException e){
            //this exception is ignored, it only halts the session

        }catch(Error e){
            throw e;

        }catch(Exception e){
            throw e;

        }catch(Throwable t){
            throw t;

        }finally{

            logLoc =  OPatchEnv.getLogFileNameAndLocation(oracleHomePath);
            // The unzip area is removed on every exit from the session. Cleanup does not do this.
            OPatchSessionHelper.cleanupPatchUnzipArea();

            PrereqSession.genericInventory = null;
            UtilSession.genericInventory = null;

            OracleHomeInventory ohInv = OracleHomeInventory.getSetOracleHomeInventory();
            if(ohInv != null)
            {
                 ohInv.releaseOUILock( oracleHomePath );
            }

            try{
                OPatchACL.invokeOLogger(sdk, "closeLogFile", null);
                OPatchACL.invokeOLogger(sdk, "enableConsoleOutput", null);
                OPatchACL.invokeOLogger(sdk, "resetWarningList", null);
            }catch(IllegalAccessException e){
                throw e;
            }
        }
    }



    /**
     * Runs the OPatch rollback command.
     * Note: No interactive prompts are allowed
     * 
     */
    public static void rollback(String oracleHomePath, String optionStr)
                                              throws Exception,
                                              Throwable,
                                              Error
    {

        initOPatchSDKApplyRollback(oracleHomePath);
        StringBuffer buff = new StringBuffer("rollback");
        buff.append(" ");
        if(optionStr != null) buff.append(optionStr);
        buff.append(" ");

        String [] args = tokenizeStringOnWhiteSpaces(buff.toString());
        String logLoc = "";
        OPatchSDK sdk = new OPatchSDK();

        try{
            simulateOPatchClass(args);
        }catch(Exception e){
            throw e;
        }

        try{

            OPatchSession session = null;
            OPatchACL.invokeOLogger(sdk, "setTimeString", null);
            OPatchSessionHelper.updateHistoryFile( oracleHomePath, args );
            OPatchSession.main(args);

        }catch(Error e){
            throw e;

        }catch(Exception e){
            throw e;

        }catch(Throwable t){
            throw t;

        }finally{

            logLoc =  OPatchEnv.getLogFileNameAndLocation(oracleHomePath);
            OPatchSessionHelper.cleanupPatchUnzipArea();

            PrereqSession.genericInventory = null;
            UtilSession.genericInventory = null;

            OracleHomeInventory ohInv = OracleHomeInventory.getSetOracleHomeInventory();
            if(ohInv != null)
            {
                 ohInv.releaseOUILock( oracleHomePath );
            }

           try{
              OPatchACL.invokeOLogger(sdk, "closeLogFile", null);
              OPatchACL.invokeOLogger(sdk, "enableConsoleOutput", null);
              OPatchACL.invokeOLogger(sdk, "resetWarningList", null);
           }catch(IllegalAccessException e){
              throw e;
           }
        }

    }

    /**
     * Runs the OPatch napply command.
     * Note: No interactive prompts are allowed
     *
     */
    public static void NApply(String oracleHomePath, String optionStr)
                                              throws Exception,
                                              Throwable,
                                              Error
    {

        initOPatchSDKApplyRollback(oracleHomePath);
        StringBuffer buff = new StringBuffer("napply");
        buff.append(" ");
        if(optionStr != null) buff.append(optionStr);
        buff.append(" ");

        String [] args = tokenizeStringOnWhiteSpaces(buff.toString());
        String logLoc = "";
        OPatchSDK sdk = new OPatchSDK();

        try{
            simulateOPatchClass(args);
        }catch(Exception e){
            throw e;
        }

        try{

            OPatchSession session = null;
            OPatchACL.invokeOLogger(sdk, "setTimeString", null);
            OPatchSessionHelper.updateHistoryFile( oracleHomePath, args);
            OPatchSession.main(args);

        }catch(ExitOPatchException e){
           //this exception is ignored, it only halts the session

        }catch(Error e){
            throw e;

        }catch(Exception e){
            throw e;

        }catch(Throwable t){
            throw t;

        }finally{

            logLoc =  OPatchEnv.getLogFileNameAndLocation(oracleHomePath);
            OPatchSessionHelper.cleanupPatchUnzipArea();

            PrereqSession.genericInventory = null;
            UtilSession.genericInventory = null;

            OracleHomeInventory ohInv = OracleHomeInventory.getSetOracleHomeInventory();
            if(ohInv != null)
            {
                 ohInv.releaseOUILock( oracleHomePath );
            }

           try{
              OPatchACL.invokeOLogger(sdk, "closeLogFile", null);
              OPatchACL.invokeOLogger(sdk, "enableConsoleOutput", null);
              OPatchACL.invokeOLogger(sdk, "resetWarningList", null);
           }catch(IllegalAccessException e){
              throw e;
           }
        }

    }

    /**
     * Runs the OPatch nrollback command.
     * Note: No interactive prompts are allowed
     *
     */
    public static void NRollback(String oracleHomePath, String optionStr)
                                              throws Exception,
                                              Throwable,
                                              Error
    {

        initOPatchSDKApplyRollback(oracleHomePath);
        StringBuffer buff = new StringBuffer("nrollback");
        buff.append(" ");
        if(optionStr != null) buff.append(optionStr);
        buff.append(" ");

        String [] args = tokenizeStringOnWhiteSpaces(buff.toString());
        String logLoc = "";
        OPatchSDK sdk = new OPatchSDK();

        try{
            simulateOPatchClass(args);
        }catch(Exception e){
            throw e;
        }

        try{

            OPatchSession session = null;
            OPatchACL.invokeOLogger(sdk, "setTimeString", null);
            OPatchSessionHelper.updateHistoryFile( oracleHomePath, args );
            OPatchSession.main(args);

        }catch(Error e){
            throw e;

        }catch(Exception e){
            throw e;

        }catch(Throwable t){
            throw t;

        }finally{

            logLoc =  OPatchEnv.getLogFileNameAndLocation(oracleHomePath);
            OPatchSessionHelper.cleanupPatchUnzipArea();

            PrereqSession.genericInventory = null;
            UtilSession.genericInventory = null;

            OracleHomeInventory ohInv = OracleHomeInventory.getSetOracleHomeInventory();
            if(ohInv != null)
            {
                 ohInv.releaseOUILock( oracleHomePath );
            }

           try{
              OPatchACL.invokeOLogger(sdk, "closeLogFile", null);
              OPatchACL.invokeOLogger(sdk, "enableConsoleOutput", null);
              OPatchACL.invokeOLogger(sdk, "resetWarningList", null);
           }catch(IllegalAccessException e){
              throw e;
           }
        }

    }

    /**
     * Returns the log file of the current OPatch session.
     */
    public static String getCurrentOPatchSessionLogFile(String oracleHomePath)
    {
        return OPatchEnv.getLogFileNameAndLocation(oracleHomePath);
    }

    /**
     * 
     * @param workDir <STRING,PATH> The directory where the zip needs to be unzipped
     * @param zipFile <STRING, PATH> The file name
     * Throws IOException in the following cases
     * workDir is not an existing directory OR
     * zip file is not existing
     */
    public static void unzip(String workDir, String zipFile) throws IOException{


        File f = new File(workDir);

        if(!f.exists() || !f.isDirectory())
        {

            StringBuffer buff = new StringBuffer("Can't unzip file \"");
            buff.append(zipFile);
            buff.append("\" to directory \"");
            buff.append(workDir).append("\". Directory not exist or not writeable.");
            throw new IOException(buff.toString());
        }

        File fz = new File(zipFile);

        if(!fz.exists())
        {

            StringBuffer buff = new StringBuffer("Can't unzip file \"");
            buff.append(zipFile);
            buff.append("\" to directory \"");
            buff.append(workDir).append("\". Zip file given doesn't exist.");
            throw new IOException(buff.toString());
        }

        FileOutputStream fout = null;
        byte[] b = new byte[1024];
        FileInputStream fin = new FileInputStream(fz);
        ZipInputStream zin = new ZipInputStream(fin);
        ZipEntry e;
        long size;

        // directory entries are created as directories
        for(e = zin.getNextEntry(); e != null; e = zin.getNextEntry())
        {
            String name = e.getName();
            f = new File(workDir + File.separator + name);
            // The entry path is checked after canonical resolution, before anything is deleted or
            // written. An entry such as "../x" or one that passes through a symlink out of workDir
            // is rejected, the stream is closed, and the whole unzip stops with an IOException.
            // Entries already extracted stay on disk.
            if(!isInsideDirectory(workDir, f))
            {
                try
                {
                    zin.close();
                }
                catch(Exception exp)
                {

                }
                StringBuffer buff = new StringBuffer("Can't unzip entry \"");
                buff.append(name);
                buff.append("\" of file \"");
                buff.append(zipFile);
                buff.append("\". It lies outside directory \"");
                buff.append(workDir).append("\".");
                throw new IOException(buff.toString());
            }
            // Any existing file at the target is removed first, so a file that was there is
            // replaced rather than appended to. A non-empty directory is not removed by
            // File.delete.
            f.delete();
            size = e.getSize();
            // Only entries marked as directories in the archive are created as directories. All
            // other entries, including empty ones and ones with an unrecorded size, are written as
            // files.
            if(e.isDirectory())
            {
                f.mkdirs();
            }
            else
            {
                f.getParentFile().mkdirs();
                fout = new FileOutputStream(f);
                int n;
                while((n = zin.read(b)) > -1)
                    fout.write(b, 0, n);
                fout.close();
            }
        }

        try
        {
            fin.close();
        }
        catch(Exception exp)
        {

        }
        try
        {
            fout.close();
        }
        catch(Exception exp)
        {

        }
    }

    /*
     * Returns true if the given file resolves to a location within the given directory.
     */
    private static boolean isInsideDirectory(String dir, File file) throws IOException
    {
        String base = new File(dir).getCanonicalPath();
        String target = file.getCanonicalPath();
        // The separator is appended before the prefix test so that a sibling with a longer name is
        // not accepted. With base "/work", the target "/work2/a" fails while "/work/a" passes. The
        // directory itself counts as inside.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }



    /**
     * SDK method to return the results of conflict checking between
     * interim patch to be applied in the given OH against the 
     * existing set of patches already applied in this OH.
     * 
     * @param oracleHomePath <String,PATH> The Oracle Home path
     * @param pathToOneoffZip <STRING,Path> The zip that contains the "oneoffs" directory
     * @param pathToMapFile <STRING,Path> The file that is loaded to create the patch metadata
     * @param workDir Path to work directory where the oneoff zip file needs to be unzipped
     * @return The conflict results against the other patches
     * @throws Exception
     */
    public static OPatchSDK.ConflictResult [] checkConflict(String oracleHomePath, String pathToOneoffZip, String pathToMapFile,
                                    String workDir)
                                   throws Exception
    {

        // validation starts
        ConflictMatrixOutput resObj = null;
        File f = new File(oracleHomePath);

        if(!f.exists())
        {
          StringBuffer buff = new StringBuffer("Oracle Home \"").append(oracleHomePath);
          buff.append("\" doesn't exist.");
          throw new Exception(buff.toString());
        }

        f = new File(pathToOneoffZip);
        if(!f.exists())
        {
          StringBuffer buff = new StringBuffer("File \"").append(pathToOneoffZip);
          buff.append("\" doesn't exist.");
          throw new Exception(buff.toString());
        }

        f = new File(pathToMapFile);
        if(!f.exists())
        {
          StringBuffer buff = new StringBuffer("File \"").append(pathToMapFile);
          buff.append("\" doesn't exist.");
          throw new Exception(buff.toString());
        }
        f = new File(workDir);
        if(!f.exists() || !f.isDirectory())
        {
          StringBuffer buff = new StringBuffer("Directory \"").append(workDir);
          buff.append("\" doesn't exist or is not a directory.");
          throw new Exception(buff.toString());
        }
        // end of validation

        // unzip the oneoffs directory
        try{
          unzip(workDir, pathToOneoffZip);
        }catch(IOException e){
           throw e;
        }

        //confirm if oneoffs directory did come under the zip
        StringBuffer baseDir = new StringBuffer(workDir);
        baseDir.append(File.separator);
        baseDir.append("oneoffs");

        f = new File(baseDir.toString());

        if(!f.exists()){
          StringBuffer buff = new StringBuffer("Directory \"").append(baseDir.toString());
          buff.append("\" doesn't exist.");
          throw new IOException(buff.toString());
        }

        PartialPatchObject ppo = new PartialPatchObject();
        // The map file has to be loaded before the metadata is created from the unzipped
        // directory.
        ppo.loadBaptaFile(pathToMapFile);

        ppo.createPatchMetadata(baseDir.toString());

        PQSession.phbasedir(baseDir.toString());
        resObj = PQSession.checkConflictAmongPatchesWithDetail (oracleHomePath);

        // find the row of the patch under study
        int row = 0;
        // There is one slot fewer than columns because the patch's own column is skipped below.
        // For example, 4 columns give 3 results.
        ConflictResult [] resultList = new ConflictResult[resObj.getColumnLength()-1];
  
        // The row stays 0 when no row ID matches the patch under study.
        for( int i = 0; i < resObj.getRowLength(); i++){
            String patchID = resObj.getRowPatchID(i, 0 );
            if( patchID.equals(ppo.getPatchID())){
              row = i;
              break;
            }
        }

        // collect the results against all other patches
        int cntr = 0;
        for( int j = 0; j < resObj.getColumnLength(); j++){
          // This skips the column of the patch under study, so only the other patches are
          // reported, in column order.
          if(ppo.getPatchID().equals(resObj.getColumnPatchID(row, j))){
            continue;
          }
          ConflictResult cr = new ConflictResult(resObj.getColumnPatchID(row, j), resObj.getConflictType(row,j), resObj.getDetails(row,j));
          resultList[cntr] = cr;
          cntr++;
        }

            return resultList;
    }



    /**
     * Returns the OUI version that is required for this installation to run successfully.
     * @return
     */
    public static String getOUIVersionRequired()
    {
        if(OPatchEnv.isStandAloneHome())
            return "n/a";
        else
            return "10.2";
    }

    public OracleHome [] getAllOracleHomes(String oracleHomePath)
    {
        OracleHome [] homes = null;
        try{
            GenericInventory gInventory = GenericInventory.createInstance
                (oracleHomePath, "", lsSession);
            gInventory.load();
            homes = gInventory.getOracleHomes();
        }catch(Throwable e){
            RuntimeException re = new RuntimeException("Unable to read the inventory.",e);
            throw re;
        }finally{
            // The home lock is released even when loading fails. Any Throwable becomes a
            // RuntimeException with the cause chained.
            Locker.release(oracleHomePath);
        }

        return homes;

    }

    /**
     * Returns the OUI version that comes with the current release
     * @return
     */
    public static String getOUIVersion()
    {
        return OUIVersion.getOUIVersion();
    }


    /**
     * Returns whether the patching should be propagated, based on the RAC type of the home.
     * @return
     */
    public static boolean shouldPropagate(String oracleHomePath)
    {
        // A standalone home never propagates. The check relies on the flag set during SDK setup.
        if(OPatchEnv.isStandAloneHome())
            return false;
        boolean isRAC = false;
        OracleHomeInventory inventory = null;
        try{
            OPatchEnv.setOUILocation(oracleHomePath,null);
            String patchID = "";
            inventory = OracleHomeInventory.getInstance(oracleHomePath, patchID, lsSession);
            inventory.load();
        }catch(Throwable t){
            // inventory can't be loaded, so don't propagate
            return false;
        }finally{
            // The home lock is released on every path, including a failed load. A failed load also
            // returns false instead of throwing.
            Locker.release(oracleHomePath);
        }

        OUIOracleHomeInfo info = inventory.getOUIOracleHomeInfo();
        new Rac();
        Rac.RacType type = Rac.getInstance(info);
        return Rac.shouldPropagate(type);
    }

    /**
     * Returns a boolean value to indicate if the One Off patch is applied in
     * OH or not
     * @param oracleHomePath
     * The Oracle Home path, <STRING, PATH>
     * @param patchID
     * The patch ID <STRING, ID>
     * @return
     * <boolean>
     * returns true if patch is applied in the oh, else
     * false
     */
    public static boolean hasOneOffPatch(String oracleHomePath, String patchID)
    {
        // Missing arguments mean not installed, without touching the inventory.
        if(oracleHomePath==null || patchID == null){
            return false;
        }

        OneOffEntry oneOff = null;
        try{
            // An inventory failure is reported as not installed instead of being rethrown.
            oneOff = getOneOffEntry(oracleHomePath, patchID);
        }catch(RuntimeException re){
            // if we cant load inventory, then just assume it does not have the patch
            return false;
        }

        if(oneOff != null)
            return true;
        else
            return false;
    }


    /**
     *
     * SDK API that frames the list of files that will be modified by the patch
     *
     * @param  oracleHomePath <STRING,PATH> The ORACLE_HOME path
     * @param  patchID <STRING> Id of the patch that is installed in the OH
     * @return The list of files touched
     */
    public static String[][] getFilesTouched(String oracleHomePath, String patchID)
                                   throws Exception
    {

        String files[][]  = new String[0][0];
        Vector filesVect = new Vector();
        PatchObject patchObj = null;
        PatchAction[] patchActions = null;
        StringBuffer buff = new StringBuffer();
        try{
           patchObj = new PatchObject(oracleHomePath,patchID);
           patchActions = patchObj.getPatchActions();
        }catch(Exception e){
           throw e;
        }

        int len = patchActions.length;
        if(len > 0){
            int j = 0;
            while(j < len ){
                PatchAction p = patchActions[j];
                if(p instanceof CopyAction){
                    CopyAction cp = (CopyAction)p;
                    // Each row is {source or child path, target in the home}. Copy rows pair the
                    // source file with its parent path in the home. Action types other than copy,
                    // archive and jar add no row.
                    String a[] = new String[2];
                    a[0] = cp.getSourceFile();
                    a[1] = cp.getParentFilePath(oracleHomePath);
                    filesVect.addElement(a);
                } else if(p instanceof ArchiveAction) {
                    ArchiveAction ar = (ArchiveAction)p;
                    String a[] = new String[2];
                    buff = new StringBuffer (ar.getParentFilePath(oracleHomePath));
                    a[0] = ar.getChildPath();
                    a[1] = buff.toString();
                    filesVect.addElement(a);
                } else if(p instanceof JarAction){
                    JarAction jr = (JarAction)p;
                    String a[] = new String[2];
                    buff = new StringBuffer (jr.getChildPath() );
                    a[0] = buff.toString();
                    buff = new StringBuffer (jr.getCompleteFileListPath(oracleHomePath));
                    a[1] = buff.toString();
                    filesVect.addElement(a);
                }
                j++;
            }
        }
            // Executables are added after all actions. Their first element is empty because they
            // have no source in the patch.
            String[] executables = patchObj.getExecutables(oracleHomePath);

            for(int i=0;i<executables.length;i++) {
                String a[] = new String[2];
                a[0] = "";
                a[1] = executables[i];
                filesVect.addElement(a);
            }

        int filesLen = filesVect.size();
        files = new String[filesLen][];
        for(int i = 0; i < filesLen; i++){
            files[i] = (String[])filesVect.elementAt(i);
        }

        return files;
    }

    /**
     * SDK API that frames the list of files that will be modified by
     * the patch, with %ORACLE_HOME% in place of the Oracle Home path
     *
     * @param  patchLocation <STRING,PATH> The patch location
     * @return The list of files touched
     */
    public static String[][] getFilesTouched(String patchLocation)
                                      throws Exception
    {

        String files[][]  = new String[0][0];
        Vector filesVect = new Vector();
        PatchObject patchObj = null;
        PatchAction[] patchActions = null;
        try
        {
            patchObj = new PatchObject(patchLocation);
            patchActions = patchObj.getPatchActions();
        }catch(Exception e){
               throw e;
        }

        int len = patchActions.length;
        if(len > 0){
            int j = 0;
            while(j < len ){
                PatchAction p = patchActions[j];
                if(p instanceof CopyAction){
                    CopyAction cp = (CopyAction)p;
                    // The home is written as the literal "%ORACLE_HOME%". For a copy of "bin/x" on
                    // a slash-separated system this gives "%ORACLE_HOME%/bin/x".
                    StringBuffer tmpSb = new StringBuffer("%ORACLE_HOME%");
                    tmpSb.append(File.separator).append(cp.getFilename());
                    String a[] = new String[2];
                    a[0] = cp.getSourceFile();
                    a[1] = tmpSb.toString();
                    filesVect.addElement(a);
                } else if(p instanceof ArchiveAction) {
                    ArchiveAction ar = (ArchiveAction)p;
                    StringBuffer tmpSb = new StringBuffer("%ORACLE_HOME%");
                    tmpSb.append(File.separator).append(ar.getArchivePath()).append(File.separator).append(ar.getArchiveFilename());
                    String a[] = new String[2];
                    a[0] = ar.getChildPath();
                    a[1] = tmpSb.toString();
                    filesVect.addElement(a);
                } else if(p instanceof JarAction){
                    JarAction jr = (JarAction)p;
                    // The jar target is built by the action itself from the placeholder, instead
                    // of being assembled here.
                    StringBuffer tmpSb = new StringBuffer(jr.getCompleteFileListPath("%ORACLE_HOME%"));
                    String a[] = new String[2];
                    a[0] = jr.getChildPath();
                    a[1] = tmpSb.toString();
                    filesVect.addElement(a);
                }
                j++;
            }
        }
            String[] executables = patchObj.getExecutables();

            for(int i=0;i<executables.length;i++) {
                String a[] = new String[2];
                a[0] = "";
                a[1] = executables[i];
                filesVect.addElement(a);
            }

        int filesLen = filesVect.size();
        files = new String[filesLen][];

        for(int i = 0; i < filesLen; i++){
            files[i] = (String[])filesVect.elementAt(i);
        }

        return files;
    }

    /**
     *
     * SDK API to check whether a file is a new file or an existing file
     *
     * @param oracleHomePath <STRING, PATH> Oracle Home path
     * @param cookedPatchID <STRING, ID> PatchID under study
     * @param fileName <STRING, RELATIVE_PATH> Relative path of the file that should be checked for
     * @return boolean True when the file is a new file or false otherwise.
     * @throws RuntimeException
     * if the file is not present in OH, or is present in OH but neither
     * saved in the rollback directory nor marked there as a new file.
     */
    public static boolean isNewFile(String oracleHomePath, String cookedPatchID, String fileName)
    throws RuntimeException
    {

        StringBuffer buff = new StringBuffer(oracleHomePath);
        buff.append(File.separator);
        buff.append(fileName);

        File fileInOH = new File (buff.toString());
        // A file missing from the home is an error, not a new file.
        if (fileInOH.exists()) {

            buff = new StringBuffer(OPatchEnv.getRollbackDirectoryPath(oracleHomePath, cookedPatchID));
            buff.append(File.separator);
            buff.append(fileName);
            File fileInPS = new File (buff.toString());
            // A saved copy in the rollback directory means the patch replaced an existing file.
            if( fileInPS.exists() ) {
                return false;
            } else {
                //if the file is not saved, check for the "_opatch_<id>" marker file
                buff =new StringBuffer(OPatchEnv.getRollbackDirectoryPath(oracleHomePath, cookedPatchID));
                buff.append(File.separator);
                buff.append(fileName);
                // The marker name is the file name followed by "_opatch_" and the patch ID. For
                // example, "lib/a.so" with ID 123 gives "lib/a.so_opatch_123" in the rollback
                // directory.
                buff.append("_opatch_");
                buff.append(cookedPatchID);
                File tmpltFile = new File (buff.toString());
                if(tmpltFile.exists()) {
                    return true;
                }else{
                    RuntimeException re = new RuntimeException("File is present in OH, but not in <OH>/.patch_storage");
                    throw re;
                }
            }
        }
        else
        {
            RuntimeException re = new RuntimeException("File not present in OH.");
            throw re;
        }
    }

    /**
     * 
     * SDK API to check whether a file is a new file or an existing file
     * 
     * Only the file existence in the Oracle Home is checked
     * 
     * @param oracleHomePath <STRING, PATH> Oracle Home path
     * @param fileName <STRING, RELATIVE_PATH> Relative path of the file that has to be checked for
     * @return
     * boolean
     * true when the file is a new file
     * false otherwise.
     */
    public static boolean isNewFile(String oracleHomePath, String fileName){

        StringBuffer buff = new StringBuffer(oracleHomePath);
        buff.append(File.separator);
        buff.append(fileName);
        File fileInOH = new File(buff.toString());

        // This only checks presence in the home, and absence means new.
        if(fileInOH.exists()){
              return false;
        }else
        {
            return true;
        }
    }

    public static void printOneOffs(OneOffEntry[] oneoffs)
    {

        if( oneoffs == null || oneoffs.length == 0){
            System.out.println("No Interim Patch found");
            return;
        }

        for( int i = 0; i < oneoffs.length; i++ )
        {

            OneOffEntry oneoff = oneoffs[i];
            String ID = oneoff.getID();
            String [] bugsFixed = oneoff.getBugIDsFixed();
            System.out.println("Patch " + ID);
            System.out.println("  Bugs fixed:");

            for( int j = 0; j < bugsFixed.length; j++ )
            {
                String bug = bugsFixed[j];
                System.out.println("    " + bug);
            }
        }
    }

    /**
     * This is the OLogger.setDebug interface.
     */
    public static void setDebug(){
          try{
            // The flag is passed as a one-element Object array, so true is boxed to Boolean.
            OPatchACL.invokeOLogger(new OPatchSDK(), "setDebug", new Object[]{true});
          }catch(IllegalAccessException e){
            // Just Bypass, can't happen though
          }
    }

    /**
     *
     * This method sets the customInvPtr
     * @param customInvPtr
     * <STRING,PATH> The oraInst.loc file path
     * @throws RuntimeException if customInvPtr is null or empty
     */

    public static void setOraInstLoc(String customInvPtr)
    {
         // For a standalone home the call returns without checking the argument.
         if(OPatchEnv.isStandAloneHome())
             return;

        if(customInvPtr!=null && !customInvPtr.equals("") ){
            OPatchEnv.setInvPtrLocSpecified();
            OPatchEnv.setInvPtrLoc(customInvPtr);
        }else{
            throw new RuntimeException("oraInst.loc specifed is not valid");
        }
    }

    /**
     * get the OneOffEntry of a specific patch
     * 
     * @param patchLocation <STRING> The input patch location
     * @return <OneOffEntry> The interim patch
     *
     */
    public static OneOffEntry getOneOffEntry(String patchLocation)
                                     throws RuntimeException
    {

        try{
          PatchObject pObj = new PatchObject (patchLocation);
          return pObj.toOneOffEntry("ORACLE_HOME");

        }catch(Exception e){
          RuntimeException re = new RuntimeException(e);
          throw re;
        }

    }

    /**
     * get the OneOffEntry with the patch metadata streams
     * 
     * @param inventoryStream <STRING_STREAM> The Patch Metadata
     * @param actionsStream <STRING_STREAM> The Patch Actions metadata
     * @param oextJarStream <STREAM_STREAM> The binary oext jar
     * @return <OneOffEntry> The interim patch
     *
     */
    public static OneOffEntry getOneOffEntry( InputStream inventoryStream, InputStream actionsStream, InputStream oextJarStream )
    throws RuntimeException
    {
      try{
        PatchObject pObj = new PatchObject(inventoryStream, actionsStream, oextJarStream);
        return pObj.toOneOffEntry("ORACLE_HOME");
      }catch(Exception e){
          RuntimeException re = new RuntimeException(e);
          throw re;
      }
    }


  /**
   * Returns a OneOffEntry instance built from the patch metadata,
   * without loading the inventory.
   * @param oracleHomePath
   * <STRING,PATH> Oracle Home Path
   * @param patchID
   * <STRING,ID> PatchId/ PatchName
   * @return
   * <OneOffEntry> Instance
   * @throws RuntimeException
   * If an instance cant be returned successfully
   */
  public static OneOffEntry getOneOffEntryWithoutInventoryLoad(String oracleHomePath, String patchID)
    throws RuntimeException
  {

    try{
      PatchObject pObj = new PatchObject(oracleHomePath, patchID);
      return pObj.toOneOffEntry("ORACLE_HOME");

    }catch(Exception e){
      RuntimeException re = new RuntimeException(e);
      throw re;
    }
  }

    /**
     * get the OneOffEntry with the given oneoff ID
     *
     * @param oracleHomePath <STRING,PATH> The core oracle home directory
     * @param patchID <STRING, ID> The input patchID
     * @return <OneOffEntry> The interim patch, or null if it is not installed
     *
     */
    public static OneOffEntry getOneOffEntry(String oracleHomePath, String patchID)
    throws RuntimeException
    {
        try{
            OPatchEnv.setOUILocation(oracleHomePath, null);
            GenericInventory gInventory = GenericInventory.createInstance
                    (oracleHomePath, patchID, lsSession);
            gInventory.load();
            OneOffEntry [] oneOffs = gInventory.getInstalledPatches();

            for(int i=0;i<oneOffs.length;i++)
            {
                // The first installed patch with an equal ID is returned. A null patchID fails
                // here and comes out as "Unable to read the inventory."
                if(patchID.equals(oneOffs[i].getID()))
                    return oneOffs[i];
            }

            // no match
            return null;
        }catch(Throwable e){
            RuntimeException re = new RuntimeException("Unable to read the inventory.",e);
            throw re;
        }finally{
            // The lock is released whether the lookup found the patch, found nothing or failed.
            Locker.release(oracleHomePath);
        }
    }

    /**
     * get all one-off entries
     * @param oracleHomePath
     * @return
     */
    public static OneOffEntry[] getAllOneOffEntry(String oracleHomePath)
    {
        OneOffEntry [] oneOffs = null;
        try{
            OPatchEnv.setOUILocation(oracleHomePath, null);
            GenericInventory gInventory = GenericInventory.createInstance
                    (oracleHomePath, "", lsSession);
            gInventory.load();
            oneOffs = gInventory.getInstalledPatches();
        }catch(Throwable e){
            RuntimeException re = new RuntimeException("Unable to read the inventory.",e);
            throw re;
        }finally{
            Locker.release(oracleHomePath);
        }

        return oneOffs;
    }

    /**
     * Initializes the logger and loads the inventory of the given Oracle Home
     * @param oh <STRING,PATH>
     * The Oracle Home
     * @return <STRING,PATH>
     * The Log file that is getting written
     */
    public static String init(String oh)
    {
        try{

            OPatchSDK sdk = new OPatchSDK();
            OPatchACL.invokeOLogger(sdk, "setTimeString", null);

            OPatchACL.invokeOLogger(sdk, "initJavaLogger", new Object[]{
               oh,
               "OFF",
               "INFO"
             });

        }catch(Exception e){
            throw new RuntimeException(e);
        }

        try
        {
                // Fetching the generic inventory loads it for the home, as lockHome relies on. A
                // failure is logged as OUI-67064 and rethrown unchecked.
                GenericInventory ohInv = UtilSession.getGenericInventory(oh);
                StringBuffer buff = new StringBuffer("Generic Inventory object is loaded properly for home ");
                buff.append(ohInv.getOracleHomePath());
                OLogger.debug(buff);
        }catch(Throwable t){
           OLogger.error("OUI-67064", new Object[]{oh});
           throw new RuntimeException(t);
        }

        // This variant returns the log path from OPatchEnv, while the three-argument variant asks
        // OLogger.
        return OPatchEnv.getLogFileNameAndLocation(oh);
    }

    /**
     * @param oh, Oracle home
     * @param cookedPatchID, the patch ID used for the log file name
     * @param keyword, keyword used for the log file name
     * @return the log file location
     */
    public static String init(String oh, String cookedPatchID, String keyword){

        try{
            OPatchSDK sdk = new OPatchSDK();
            OPatchACL.invokeOLogger(sdk, "setTimeString", null);
            OPatchACL.invokeOLogger(sdk, "initJavaLogger", new Object[]{
                oh,
                cookedPatchID,
                keyword,
                "OFF",
                "INFO",
                false,
                false
            });
        }catch(Exception e){
            throw new RuntimeException(e);
        }

        try
        {
                GenericInventory ohInv = UtilSession.getGenericInventory(oh);
                StringBuffer buff = new StringBuffer("Generic Inventory object is loaded properly for home ");
                buff.append(ohInv.getOracleHomePath());
                OLogger.debug(buff);
        }catch(Throwable t){
           OLogger.error("OUI-67064", new Object[]{oh});
           throw new RuntimeException(t);
        }

        // This location comes from the logger, so it reflects the patch ID and keyword given
        // above.
        return OLogger.getLogFileLocation();

    }

    /**
     * Initializes the logger for the given Oracle Home
     * 
     * @param oh <STRING,PATH> The Oracle Home where the session is being initialized.
     * @return <STRING,PATH> The Log file that is getting written
     */
    public static String initLogFile(String oh){
       try{
          OPatchSDK sdk = new OPatchSDK();
          OPatchACL.invokeOLogger(sdk, "setTimeString", null);
          OPatchACL.invokeOLogger(sdk, "initJavaLogger", new Object[]{
            oh,
            "OFF",
            "INFO"
           });
       }catch(Exception e){
           throw new RuntimeException(e);
       }
       return OPatchEnv.getLogFileNameAndLocation(oh);
    }
    
    /**
     * 
     * This uses the cookedPatchID and keyword for the log file name
     * 
     * @param oh, Oracle home
     * @param cookedPatchID, the patch ID used for the log file name
     * @param keyword, keyword used for the log file name
     * @param printLogFile, passed to the logger
     * @param plainFileFormat, passed to the logger
     * @return the log file location
     */
     public static String initLogFile(String oh, String cookedPatchID, String keyword, boolean printLogFile, boolean plainFileFormat)
     {
        try{
            OPatchSDK sdk = new OPatchSDK();
            OPatchACL.invokeOLogger(sdk, "setTimeString", null);
            OPatchACL.invokeOLogger(sdk, "initJavaLogger", new Object[]{
               oh,
               cookedPatchID,
               keyword,
               "OFF",
               "INFO",
               Boolean.valueOf(printLogFile),
               Boolean.valueOf(plainFileFormat)
            });
        }catch(Exception e){
            throw new RuntimeException(e);
        }
        return OLogger.getLogFileLocation();
     }


    /**
     * 
     * This uses the cookedPatchID and keyword for the log file name
     * 
     * @param oh, Oracle home
     * @param cookedPatchID, the patch ID used for the log file name
     * @param keyword, keyword used for the log file name
     * @param printLogFile, passed to the logger
     * @return the log file location
     */
     public static String initLogFile(String oh, String cookedPatchID, String keyword, boolean printLogFile)
     {
        try{
            OPatchSDK sdk = new OPatchSDK();
            OPatchACL.invokeOLogger(sdk, "setTimeString", null);
            OPatchACL.invokeOLogger(sdk, "initJavaLogger", new Object[]{
               oh,
               cookedPatchID,
               keyword,
               "OFF",
               "INFO",
               Boolean.valueOf(printLogFile),
               false
            });
        }catch(Exception e){
            throw new RuntimeException(e);
        }
        return OLogger.getLogFileLocation();
     }

    /**
     * This is to lock the home before any propagation operation can be performed.
     * @param oh  <STRING, PATH>
     * The oracle Home must be locked so that no concurrent OPatch session can allowed on
     * the home being patched
     */
    public static void lockHome(String oh){
        // Loading the inventory locks the given Oracle Home
        try
        {
            GenericInventory ohInv = UtilSession.getGenericInventory(oh);
            StringBuffer buff = new StringBuffer("Generic Inventory object is loaded properly for home ");
            buff.append(ohInv.getOracleHomePath());
            OLogger.debug(buff);
        }catch(Throwable t){
            OLogger.error("OUI-67064", new Object[]{oh});
            throw new RuntimeException(t);
        }
    }

    /**
     * Releases the cached inventory objects
     */
    public static void closeObjects(){
        PrereqSession.genericInventory = null;
        UtilSession.genericInventory = null;
    }

    /**
     * Passes the setEnableConsoleLater flag to the logger
     * @param b, <true,false>
     * @return void
     */
    public static void setEnableConsoleLater(boolean b){
          try{
            OPatchACL.invokeOLogger(new OPatchSDK(), "setEnableConsoleLater", new Object[]{b});
          }catch(IllegalAccessException e){
            // Just Bypass, can't happen though
          }
    }

    /**
     * Close all session related objects and the log file
     * 
     * @return
     * void
     */
    public static void close(){

         // Unlike closeLogFile, this also drops the cached inventories before shutting the logger
         // down.
         PrereqSession.genericInventory = null;
         UtilSession.genericInventory = null;

         // Shutting down the logging

         OPatchSDK sdk = new OPatchSDK();
         try{
            OPatchACL.invokeOLogger(sdk, "closeLogFile", null);
            OPatchACL.invokeOLogger(sdk, "enableConsoleOutput", null);
            OPatchACL.invokeOLogger(sdk, "resetWarningList", null);
         }catch(IllegalAccessException e){
            // Just Bypass, can't happen though
         }

         // Buffered output is flushed only after the log file is closed and console output enabled
         // again.
         OLogger.flushBufferToStdOutput();

         // The session naming state is reset so that the next init starts with no patch ID,
         // location or session name carried over.
         OPatchEnv.setSpecifiedOLoggerPatchID("");
         OPatchEnv.setSpecifiedOLoggerPatchLoc("");;
         OPatchEnv.setLogFileLocationSpecified( false );
         OPatchEnv.setSessionName("");

    }


    public static void closeLogFile(){

        OPatchSDK sdk = new OPatchSDK();
        try{
            OPatchACL.invokeOLogger(sdk, "closeLogFile", null);
            OPatchACL.invokeOLogger(sdk, "enableConsoleOutput", null);
            OPatchACL.invokeOLogger(sdk, "resetWarningList", null);
         }catch(IllegalAccessException e){
            // Just Bypass, can't happen though
         }

        OLogger.flushBufferToStdOutput();

        OPatchEnv.setSpecifiedOLoggerPatchID("");
        OPatchEnv.setSpecifiedOLoggerPatchLoc("");;
        OPatchEnv.setLogFileLocationSpecified( false );
        OPatchEnv.setSessionName("");
    }

}
