package oracle.opatch.opatchprereq;

import java.io.File;
import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Properties;
import java.util.StringTokenizer;
import oracle.opatch.GenericInventory;
import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchSession;
import oracle.opatch.OPatchSessionHelper;
import oracle.opatch.OUIOracleHomeInfo;
import oracle.opatch.OneOffEntry;
import oracle.opatch.OracleHomeInventory;
import oracle.opatch.PatchAction;
import oracle.opatch.PatchObject;
import oracle.opatch.PrereqSession;
import oracle.opatch.Rac;
import oracle.opatch.RacSrvm;
import oracle.opatch.opatchlogger.OLogger;
import oracle.sysman.oii.oiip.oiipg.OiipgFileSystem;

/*
 * Prerequisite check methods covering online patch rollback SID checks,
 * file cleanup, Oracle Home, JDK, disk space and required library checks.
 */
public class PrereqAPI {

    /**
     * Checks the SIDs given as input for the rollback of an online patch against the
     * SIDs recorded for the patch in the online properties.<br>
     * When called with remote=true on a multi-node RAC, the online properties file of
     * every remote node is fetched and the check is repeated for the SIDs of that node.<br>
     * On a single node RAC or no RAC system, the node list must hold only the local node.
     */
    public static PrereqResult checkOnlinePatchRollbackSid(
            PatchObject po, HashSet inputSet, Properties onlineProp ,
            String filePath, String oracleHomePath, boolean remote, String nodeName )
    {

        PrereqResult resObj = new PrereqResult();
        StringBuffer buff = new StringBuffer();

        // A missing properties object fails the check. nodeName must not be null anywhere in this
        // method, since it is compared with equals; an empty name leaves the node out of the
        // messages.
        if( onlineProp ==  null )
        {
            buff = new StringBuffer("\nUnable to get property values from properties file of the Online patch.\n");
            if( ! nodeName.equals("") )
            {
                buff.append("The node name is \""+nodeName+"\".\n");
            }
            resObj.setResult( PrereqResult.ExecuteStatus.FAILED );
            resObj.addDetail(buff.toString());
            return resObj;
        }

        String patchID = po.getPatchID() ;

        // The key is the patch ID followed by "_ONLINE_SID", e.g. patch 1234 reads
        // "1234_ONLINE_SID".
        StringBuffer sidKey = new StringBuffer(patchID) ;
        sidKey.append("_ONLINE_SID") ;

        String appliedSid = onlineProp.getProperty( sidKey.toString() );


        // Input SIDs can never match when nothing is recorded for the patch, so this fails at
        // once.
        if(  inputSet.size() != 0   &&   (appliedSid == null || appliedSid.equals("") ) )
        {
            resObj.setResult( PrereqResult.ExecuteStatus.FAILED );
            buff = new StringBuffer("\nThere are no SIDs defined to check with the input SIDs.\n");
            if( ! nodeName.equals("") )
            {
                buff.append("The node name, where failure occurred, is \""+nodeName+"\".\n");
            }
            resObj.addDetail(buff.toString());

            OLogger.debug(buff);
            return resObj;
        }


        HashSet applySet = new HashSet() ;
        if (appliedSid != null)
        {
            // The recorded value is a comma separated list, so "s1,s2" gives {s1,s2}.
            // StringTokenizer drops empty tokens, so "s1,,s2" gives the same set. Blanks around a
            // name are kept and make it a different SID.
            StringTokenizer strTok = new StringTokenizer(appliedSid , ",");
            while(strTok.hasMoreTokens())
            {
                String temp = strTok.nextToken();
                applySet.add(temp) ;
            }
        }

        boolean leaveOut = false;

        // A strict, non-empty subset of the recorded SIDs passes. The full recorded list is stored
        // through OPatchEnv.setSIDSubsetValue, with the node name in brackets when one is given,
        // and leaveOut keeps the mismatch check below from failing it. For example, recorded
        // "a,b,c" with input {a,b} on node "n2" stores "a,b,c(n2) ".
        if(applySet.containsAll(inputSet) && ! applySet.equals(inputSet) && inputSet.size() != 0 )
        {
            buff = new StringBuffer(appliedSid);
            if(!nodeName.equals(""))
            {
                buff.append("(");
                buff.append(nodeName);
                buff.append(") ");
                appliedSid = buff.toString();
            }
            OPatchEnv.setSIDSubsetValue(appliedSid);
            resObj.setResult( PrereqResult.ExecuteStatus.PASSED );
            leaveOut = true;

        }



        // Equal sets skip this block. An empty input fails only when SIDs are recorded; with none
        // recorded, both sets are empty and equal, so the check goes on as passed.
        if( ! inputSet.equals( applySet )  )
        {
            if( inputSet.size() == 0 )
            {
                buff = new StringBuffer("\nNo input SIDs found. Please provide valid SIDs to check for rollback condition.\n");

                if( ! nodeName.equals("") )
                {
                    buff.append("The node name, where failure occurred, is \""+nodeName+"\".\n");
                }

                resObj.setResult( PrereqResult.ExecuteStatus.FAILED );
                resObj.addDetail(buff.toString());
                return resObj;
            }

            if( leaveOut == false )
            {
                // This is reached when the recorded value holds only commas, such as ",,". No SIDs
                // were parsed, so the message shows an empty list rather than the raw value.
                if( applySet.size() == 0 )
                {
                    appliedSid = "" ;
                }

                buff = new StringBuffer( OLogger.getString("OUI-67286", new Object[] {appliedSid}) );

                if( ! nodeName.equals("") )
                {
                    buff.append("\nThe node name, where failure occurred, is \""+nodeName+"\".\n");
                }

                OLogger.debug( buff ) ;

                resObj.setResult( PrereqResult.ExecuteStatus.FAILED );
                resObj.addDetail(buff.toString());
                return resObj;
            }


        }



        // Nested calls for remote nodes always pass false and end here.
        if( ! remote )   /* Check for one node only, also used by the recursive calls for the remote nodes */
        {
            resObj.setResult( PrereqResult.ExecuteStatus.PASSED );
            return resObj;
        }
        else   /* Check the SIDs of all remote nodes */
        {
            GenericInventory genericInventory = null;

            OracleHomeInventory oracleHomeInventory = null;

            OUIOracleHomeInfo homeInfo = null;

            // If this fails, homeInfo stays null and is still passed to Rac.getInstance below.
            try {
                genericInventory = PrereqSession.getGenericInventory(oracleHomePath);
                oracleHomeInventory = (OracleHomeInventory) genericInventory;
                homeInfo = oracleHomeInventory.getOUIOracleHomeInfo();
            }
            catch( Throwable t ) {
                OLogger.printStackTrace(t) ;
                resObj.setResult( PrereqResult.ExecuteStatus.FAILED );
                resObj.addDetail(t.getMessage());
                resObj.addDetail("\nNot able to check prereq \"CheckRollbackSid\" for online patch in RAC.\n");
            }

            new Rac();
            Rac.RacType racType = null;
            try
            {
                racType = Rac.getInstance(homeInfo);
            }
            catch(RuntimeException e)
            {
                OLogger.printStackTrace(e);
                resObj.setResult( PrereqResult.ExecuteStatus.FAILED );
                resObj.addDetail(e.getMessage());
                resObj.addDetail("\nNot able to check prereq \"CheckRollbackSid\" for online patch in RAC.\n");
            }


            String [] dbSids  = OPatchEnv.getDBSIDs() ;
            String [] dbNodes = OPatchEnv.getDBNodes() ;

            String localNode = OPatchEnv.getLocalNode();


            String [] filePaths = new String [dbNodes.length] ;

            // A null racType, left when Rac.getInstance throws, is neither NO_RAC nor SINGLE_NODE
            // and so takes the multi-node path.
            if(racType != Rac.RacType.NO_RAC && racType != Rac.RacType.SINGLE_NODE)
            {
                for ( int i=0; dbNodes != null && i < dbNodes.length; i++)
                {
                    if ( ! dbNodes[i].equals (localNode) && ! dbNodes[i].equals("") )
                    {
                        // Each remote node's online properties file is copied to "<patch storage
                        // dir>/<node>_OnlinePatch.properties", e.g. node "rac2" gives
                        // ".../rac2_OnlinePatch.properties". The node prefix keeps the copies of
                        // different nodes apart.
                        String srcOnlineFile = OPatchEnv.getOnlinePropertyFilePath( oracleHomePath );
                        buff = new StringBuffer( OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath) );
                        buff.append( File.separator ) ;
                        buff.append( dbNodes[i] );
                        buff.append( "_" );
                        buff.append( "OnlinePatch.properties" );

                        String destOnlineFile = buff.toString() ;

                        // filePaths[i] holds the copy for dbNodes[i]. Entries that are skipped get
                        // "" so that cleanUpFiles leaves them alone.
                        filePaths[i] = destOnlineFile ;

                        try
                        {
                            boolean isFileExists = RacSrvm.isFileExistsOnNode( dbNodes[i] ,  srcOnlineFile );
                            if( isFileExists )
                            {
                                RacSrvm.transferFileFromNode( dbNodes[i] ,  srcOnlineFile ,  destOnlineFile );
                            }
                            else
                            {
                                // A missing file on any remote node fails the whole check before
                                // any SIDs are compared.
                                resObj.setResult( PrereqResult.ExecuteStatus.FAILED );
                                buff = new StringBuffer("\nThe file \""+srcOnlineFile+"\" is not present in the node \""+dbNodes[i]+"\".") ;
                                buff.append("\nNot able to get applied SIDs for this node.\n");
                                resObj.addDetail( buff.toString()  );

                                return resObj;
                            }
                        }
                        catch(Exception e)
                        {
                            OLogger.printStackTrace( e );
                            buff = new StringBuffer("Failed to execute prereq \"CheckRollbackSid\" on remote node \""+dbNodes[i]+"\"") ;
                            buff.append("\nPlease refer log file for details.\n");
                            resObj.setResult( PrereqResult.ExecuteStatus.FAILED );
                            resObj.addDetail( buff.toString()  );
                            return resObj;
                        }
                    }
                    else
                    {
                        filePaths[i] = "" ;
                    }
                }


                HashSet sidInfo = null;

                for ( int i=0; dbNodes != null && i < dbNodes.length; i++)
                {
                    sidInfo = new HashSet() ;
                    String nName = dbNodes[i];

                    if ( ! nName.equals (localNode) && ! nName.equals("") )
                    {
                        // dbSids and dbNodes are read as parallel arrays, where dbSids[j] belongs
                        // to dbNodes[j], so dbNodes must be at least as long as dbSids. For nodes
                        // {n1,n2,n2} and SIDs {s1,s2,s3}, node n2 is checked with {s2,s3}.
                        for( int j=0; j < dbSids.length; j++)
                        {
                            if( dbNodes[ j ].equals( nName ))
                            {
                                sidInfo.add( dbSids[j] );
                            }
                        }

                        File f = null;
                        try
                        {
                            f = new File( filePaths[i ] );
                        }
                        catch(NullPointerException e)
                        {
                            OLogger.printStackTrace( e );
                            buff = new StringBuffer("Not able to get file \""+filePaths[i]+"\" in RAC mode") ;
                            OLogger.printlnOnLog(OLogger.INFO, buff.toString());


                            continue;
                        }


                        Properties prop = OPatchSessionHelper.getOnlinePropertyFromSpecifiedFileObj(f , filePaths[i] );

                        // The nested call runs with remote=false, so it only compares the sets and
                        // returns without reaching this branch again. The node name makes its
                        // messages name the node, and its result replaces resObj.
                        resObj = checkOnlinePatchRollbackSid( po , sidInfo , prop , filePaths[i] , oracleHomePath , false, dbNodes[i] );
                        if( resObj.getResult() == PrereqResult.ExecuteStatus.FAILED )
                        {
                            // The copied files are deleted before returning, both on failure here
                            // and on success below.
                            cleanUpFiles( filePaths ) ;
                            return resObj;
                        }

                    }
                }

                cleanUpFiles( filePaths );

                resObj.setResult( PrereqResult.ExecuteStatus.PASSED );
                return resObj;
            }
            else  // for single node RAC or no RAC, the node list must contain only the local node.
            {
                boolean remoteNodeCount = false ;
                for ( int i=0; dbNodes != null && i < dbNodes.length; i++)
                {
                    if ( ! dbNodes[i].equals (localNode) && ! dbNodes[i].equals("") )
                    {
                        remoteNodeCount = true ;
                    }
                }

                // On a single node or non-RAC home, any node name other than the local one or ""
                // fails the check.
                if( remoteNodeCount == true )
                {
                    resObj.setResult( PrereqResult.ExecuteStatus.FAILED );
                    buff = new StringBuffer("\nOPatch detects single node RAC (or) no RAC system.");
                    buff.append("\nUser cannot give remote node list(s) as input.\n");
                    resObj.addDetail( buff.toString() );
                    return resObj;
                }
                else
                {
                    resObj.setResult( PrereqResult.ExecuteStatus.PASSED );
                    return resObj;
                }

            }

        }

    }


    /**
     * Deletes each copied properties file. Empty entries are skipped, and entries must not be
     * null. A file that cannot be deleted is only logged at INFO, and the loop goes on.
     */
    private static void cleanUpFiles( String [] filePaths )
    {
        File f = null;
        StringBuffer buff = new StringBuffer();
        for ( int i=0; filePaths != null && i < filePaths.length; i++)
        {
            f = null;

            if( ! filePaths[i].equals("") )
            {
                try
                {
                    f = new File( filePaths[i] );
                }
                catch(Exception e)
                {
                    OLogger.printStackTrace(e);
                    
                    continue;
                }

                boolean ok = f.delete();
                if( ! ok )
                {
                    buff = new StringBuffer("Unable to delete the file \""+filePaths[i]+"\"");
                    OLogger.printlnOnLog(OLogger.INFO, buff.toString());
                }
            }
        }
    }



    /**
     * This method checks the following <br>
     * 1. if ORACLE_HOME is correct/valid<br>
     * 2. if ORACLE_HOME is a directory<br>
     * 3. if ORACLE_HOME is readable<br>
     * 4. if ORACLE_HOME is write-able<br>
     * 5. checks if inventory contents are showing up in ORACLE_HOME
     */
    public static PrereqResult checkOracleHome(String oracleHomePath)
    {
        PrereqResult resObj = new PrereqResult();

        StringBuffer buff = new StringBuffer("PrereqAPI::checkOracleHome()");
        OLogger.debug(buff);

        //check for whether the oracle home is a correct path
        if(!checkPath(oracleHomePath)) {
            buff = new StringBuffer("Oracle Home Path is not correct/valid.");
            OLogger.printlnOnLog(buff.toString());
            resObj.setResult( PrereqResult.ExecuteStatus.NOT_EXECUTED );
            resObj.addDetail(buff.toString());
            return resObj;
        }
        
        buff = new StringBuffer("\nOracle Home path( "+oracleHomePath+" ) is valid.");
        OLogger.verbose(OPatchSession.PREREQ, buff);

        File ohDir = new File(oracleHomePath);
        //check for whether the oracle home is a directory
        if(ohDir.isDirectory())
        {
            //check for oracle home being readable/write-able
            if(ohDir.canRead() && ohDir.canWrite())
            {
                buff = new StringBuffer("\nOracle Home is readable and write-able.");
                OLogger.verbose(OPatchSession.PREREQ, buff);
            }
            else
            {
                buff = new StringBuffer("Oracle Home is not readable/write-able.");
                OLogger.printlnOnLog(buff.toString());
                resObj.setResult( PrereqResult.ExecuteStatus.FAILED );
                resObj.addDetail(buff.toString());
                return resObj;
            }
        }
        else  // oracle home is not a directory
        {
            buff = new StringBuffer("Oracle Home is not a directory.");
            OLogger.printlnOnLog(buff.toString());
            resObj.setResult( PrereqResult.ExecuteStatus.FAILED );
            resObj.addDetail(buff.toString());
            return resObj;
        }
        
        buff = new StringBuffer("\nChecking for inventory files...");
        OLogger.verbose(OPatchSession.PREREQ, buff);
        //check for inventory files
        buff = new StringBuffer(oracleHomePath);
        // The file checked is <ORACLE_HOME>/<inventory contents dir>/comps.xml.
        buff.append(File.separator).append(PrereqResource.getInventoryContentsXML()).append(File.separator).append("comps.xml");

        File compsFile = new File(buff.toString());
        //check for comps.xml in the inventory contents directory
        if(compsFile.exists())
        {
            // Read and write problems are both recorded before the final status is set, so one run
            // can report both.
            if(!compsFile.canRead())
            {
                buff = new StringBuffer("File comps.xml is not readable");
                OLogger.printlnOnLog(buff.toString());
                resObj.setResult( PrereqResult.ExecuteStatus.FAILED );
                resObj.addDetail(buff.toString());
            }
            if(!compsFile.canWrite())
            {
                buff = new StringBuffer("File comps.xml is not write-able");
                OLogger.printlnOnLog(buff.toString());
                resObj.setResult( PrereqResult.ExecuteStatus.FAILED );
                resObj.addDetail(buff.toString());
            }
        }
        else  // comps.xml does not exist
        {
            buff = new StringBuffer("File comps.xml does not exists.");
            OLogger.printlnOnLog(buff.toString());
            resObj.setResult( PrereqResult.ExecuteStatus.FAILED );
            resObj.addDetail(buff.toString());
        }
        // PASSED is set only when none of the comps.xml checks above marked the result FAILED.
        if(resObj.getResult() != PrereqResult.ExecuteStatus.FAILED) // if inventory files exist and are read-able and write-able
        {
            buff = new StringBuffer("\nVerified inventory files.");
            OLogger.verbose(OPatchSession.PREREQ, buff);
            resObj.setResult( PrereqResult.ExecuteStatus.PASSED );
            buff = new StringBuffer("Prereq checkOracleHome Passed");
            OLogger.debug(buff);
        }
        return resObj;
    }

    /**
     * This method checks the following <br>
     * 1. if ORACLE_HOME is correct/valid<br>
     * 2. if the JDK directory (OPatch.JDK_HOME or ORACLE_HOME/jdk) exists<br>
     * 3. if the bin directory of that JDK exists
     */
    public static PrereqResult checkJDK(String oracleHomePath)
    {
        PrereqResult resObj = new PrereqResult();

        StringBuffer buff = new StringBuffer("PrereqAPI::checkJDK()");
        OLogger.debug(buff);

        //check for whether the oracle home is a correct path
        if(!checkPath(oracleHomePath)) {
            buff = new StringBuffer("Oracle Home Path is not correct/valid.");
            OLogger.printlnOnLog(buff.toString());
            resObj.setResult( PrereqResult.ExecuteStatus.NOT_EXECUTED );
            resObj.addDetail(buff.toString());
            return resObj;
        }

        buff = new StringBuffer("\nOracle Home Path is valid.");
        OLogger.verbose(OPatchSession.PREREQ, buff);
        buff = new StringBuffer("\nChecking for JDK in the Oracle Home...");
        OLogger.verbose(OPatchSession.PREREQ, buff);

        // The OPatch.JDK_HOME system property overrides ORACLE_HOME/jdk; an empty value counts as
        // unset.
        String customJDKPath = System.getProperty("OPatch.JDK_HOME");
        if(customJDKPath != null && !customJDKPath.equals(""))
        {
            buff = new StringBuffer(customJDKPath);
        }
        else
        {
            buff = new StringBuffer(oracleHomePath);
            buff.append(File.separator).append("jdk");
        }

        File jdkDir = new File(buff.toString());
        if(jdkDir.exists() && jdkDir.isDirectory())
        {
            // This uses the same override as above. A custom JDK is checked at <JDK>/bin, while
            // the default uses ORACLE_HOME plus PrereqResource.JDK_BIN_PATH.
            if(customJDKPath != null && !customJDKPath.equals(""))
            {
                buff = new StringBuffer(customJDKPath);
                buff.append(File.separator).append("bin");
            }
            else
            {
                buff = new StringBuffer(oracleHomePath);
                buff.append(File.separator).append(PrereqResource.JDK_BIN_PATH);
            }

            File jdkBinDir = new File(buff.toString());
            if(jdkBinDir.exists() && jdkBinDir.isDirectory())
            {
                buff = new StringBuffer("\nJDK exists in the Oracle Home.");
                OLogger.verbose(OPatchSession.PREREQ, buff);
                resObj.setResult( PrereqResult.ExecuteStatus.PASSED );
                buff = new StringBuffer("Prereq checkJDK Passed");
                OLogger.debug(buff);
                return resObj;
            }
            else  // jdk bin directory is missing
            {
                // buff still holds the bin path built above, so the message names the directory
                // that was tested.
                buff = new StringBuffer("jdk's bin directory \""+buff.toString()+"\" does not exist in the Oracle Home.");
                OLogger.printlnOnLog(buff.toString());
                resObj.setResult( PrereqResult.ExecuteStatus.FAILED );
                resObj.addDetail(buff.toString());
                return resObj;
            }
        }
        else  // jdk directory is missing
        {
            // buff still holds the JDK directory path at this point.
            buff = new StringBuffer("JDK directory \""+buff.toString()+"\" is not present in the Oracle Home.");
            OLogger.printlnOnLog(buff.toString());
            resObj.setResult( PrereqResult.ExecuteStatus.FAILED );
            resObj.addDetail(buff.toString());
            return resObj;
        }
    }

    /**
     * This method checks the following <br>
     * 1. estimate the total space for the patches that are to be applied<br>
     * 2. make sure atleast that much space is available on the disk.
     */
    public static PrereqResult checkSystemSpace(String oracleHomePath, OneOffEntry[] oneOff, String[] patchLocation)
    {
        PrereqResult resObj = new PrereqResult();

        StringBuffer buff = new StringBuffer("PrereqAPI::checkSystemSpace() ");
        OLogger.debug(buff);
        // A stand-alone home passes without any space being estimated.
        if(OPatchEnv.isStandAloneHome())
        {
            resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
            return resObj;
        }

        long spaceNeeded = 0;

        buff = new StringBuffer("\nFinding the total space needed...");
        OLogger.verbose(OPatchSession.PREREQ, buff);
        if(OPatchEnv.isStandAloneHome())
        {
            resObj.addDetail("Oracle Home is a Stand-Alone home. This feature is not supported for this kind of homes.");
            return resObj;
        }

        // oneOff[k] and patchLocation[k] describe the same patch, so patchLocation must be at
        // least as long as oneOff.
        for(int k = 0; k < oneOff.length; k++)
        {
            //get the atomic tasks of this patch
            PatchAction [] patchActions = oneOff[k].getPatchActions();

            for(int i = 0; i < patchActions.length; i++)
            {
                PatchAction pa = patchActions[i];
                //get space needed for each action
                spaceNeeded += pa.getSpaceNeeded(patchLocation[k]);
            }

            File patchLocFile = new File(patchLocation[k]);
            // if the patch location exists
            if(patchLocFile.exists())
            {
                //add its size as well
                spaceNeeded += getDirSize(patchLocFile);
            }
        }
        //double the space needed
        spaceNeeded *= 2;
        // The byte count is split into whole megabytes (the bits above 20) and the remainder (the
        // low 20 bits), which is scaled by 2^-20. For 3670016 bytes, 3670016 >> 20 = 3 and 524288
        // * 2^-20 = 0.5, giving 3.5 MB.
        long decimal = spaceNeeded & 0xFFFFF;
        double mg = (double)(spaceNeeded >> 20);
        mg = mg + (double)decimal * Math.pow(2, -20);
        BigDecimal bd = new BigDecimal(mg);
        // The value is rounded half up to three decimals for the log and failure messages only;
        // the space test itself uses the exact byte count.
        bd = bd.setScale(3, BigDecimal.ROUND_HALF_UP);
        OLogger.printlnOnLog("Space Needed : " + bd.doubleValue() + "MB" );
        // This line logs bytes, unlike the MB line above.
        buff = new StringBuffer("\nTotal space needed for the patches are: ").append(spaceNeeded);
        OLogger.verbose(OPatchSession.PREREQ, buff);

        buff = new StringBuffer("\nChecking if enough space is present on the disk...");
        OLogger.verbose(OPatchSession.PREREQ, buff);

        // spaceNeeded is passed in bytes and already doubled.
        if(!OiipgFileSystem.isSpaceAvailable(spaceNeeded, oracleHomePath))
        {
            resObj.setResult( PrereqResult.ExecuteStatus.FAILED );
            buff = new StringBuffer("Required amount of space(");
            buff.append(bd.doubleValue()).append("MB) is not available.");
            OLogger.printlnOnLog(buff.toString());
            resObj.addDetail(buff.toString());
            return resObj;
        }
        buff = new StringBuffer("\nRequired amount of space is availale on the disk.");
        OLogger.verbose(OPatchSession.PREREQ, buff);
        resObj.setResult( PrereqResult.ExecuteStatus.PASSED);
        OLogger.debug(new StringBuffer("Prereq checkSystemSpace Passed"));
        return resObj;
    }

    /**
     * This method checks if the array of library files passed as 
     * argument exist under ORACLE_HOME/oui/jlib (or the jlib of OPatch.OUI_LOCATION) or not.
     */
    public static PrereqResult checkRequiredLibs(String oracleHomePath, String[] requiredLibs)
    {
        PrereqResult resObj = new PrereqResult();
        StringBuffer buff = new StringBuffer("PrereqAPI::checkRequiredLibs()");

        OLogger.debug(buff);
        // checkStandAloneHome passing means the home is stand-alone, where this prereq does not
        // apply. This is tested before the path check, so a stand-alone home never reaches it.
        PrereqResult standAloneResult = PrereqAPI.checkStandAloneHome(oracleHomePath);
        if(standAloneResult.getResult() == PrereqResult.ExecuteStatus.PASSED)
        {
            resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
            buff = new StringBuffer("OPatch finds that the Oracle Home given is Stand Alone.");
            buff.append("\n").append("This prereq is not applicable on a Stand Alone Home");
            resObj.addDetail(buff.toString());
            return resObj;
        }
        //check for whether the oracle home is a correct path
        if(!checkPath(oracleHomePath)) {
            buff = new StringBuffer("Oracle Home Path is not correct/valid");
            OLogger.printlnOnLog(buff.toString());
            resObj.setResult( PrereqResult.ExecuteStatus.NOT_EXECUTED);
            resObj.addDetail(buff.toString());
            return resObj;
        }

        // A null or empty list yields NOT_EXECUTED rather than PASSED.
        if(requiredLibs == null || requiredLibs.length == 0)
        {
            buff = new StringBuffer("Required Libs list is empty");
            OLogger.printlnOnLog(buff.toString());
            resObj.setResult(PrereqResult.ExecuteStatus.NOT_EXECUTED);
            resObj.addDetail(buff.toString());
            return resObj;
        }

        buff = new StringBuffer("\nChecking if ORACLE_HOME/oui/jlib exists...");
        OLogger.verbose(OPatchSession.PREREQ, buff);
        // The OPatch.OUI_LOCATION system property replaces ORACLE_HOME/oui, and an empty value
        // counts as unset. jlib is looked up under whichever location is chosen.
        String cmdOuiLocation = System.getProperty("OPatch.OUI_LOCATION");
        StringBuffer ouiLocation = new StringBuffer();
        if (cmdOuiLocation != null && !cmdOuiLocation.equals("")) {
            ouiLocation.append(cmdOuiLocation);
        } else {
            ouiLocation.append(oracleHomePath).append(File.separator).append("oui"); 
        }
        StringBuffer ouiJlib = new StringBuffer(ouiLocation);
        ouiJlib.append(File.separator).append("jlib");
        File testOuiJlib = new File(ouiJlib.toString());
        if(!testOuiJlib.exists())
        {
            buff = new StringBuffer(ouiJlib.toString()).append(" directory does not exists." );
            OLogger.printlnOnLog(buff.toString());
            resObj.setResult(PrereqResult.ExecuteStatus.FAILED );
            resObj.addDetail(buff.toString());
            return resObj;
        }

        // Every library is checked even after a failure, so all the missing ones are listed in the
        // details.
        for(int i=0;i<requiredLibs.length;i++)
        {
            String testLib = ouiJlib.toString() + File.separator + requiredLibs[i];
            buff = new StringBuffer("\nChecking for ").append(requiredLibs[i]).append("...");
            OLogger.verbose(OPatchSession.PREREQ, buff);
            File fp = new File(testLib);
            // A library must be an existing, readable file that is not a directory.
            if(!fp.exists() || fp.isDirectory() || !fp.canRead())
            {
                buff = new StringBuffer(testLib).append(" is not present/readable or is a directory.");
                OLogger.printlnOnLog(buff.toString());
                resObj.setResult(PrereqResult.ExecuteStatus.FAILED);
                resObj.addDetail(buff.toString());
            }
        }
        if(resObj.getResult() != PrereqResult.ExecuteStatus.FAILED)
        {
            buff = new StringBuffer("\nAll the required libs are present");
            OLogger.verbose(OPatchSession.PREREQ, buff);
            resObj.setResult(PrereqResult.ExecuteStatus.PASSED);
            buff = new StringBuffer("Prereq checkRequiredLibs Passed");
            OLogger.debug(buff);
        }
        return resObj;
    }
}
