package oracle.opatch.opatchsdk;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import oracle.opatch.ArchiveAction;
import oracle.opatch.Bug;
import oracle.opatch.ChecksumEntity;
import oracle.opatch.CopyAction;
import oracle.opatch.JarAction;
import oracle.opatch.MakeAction;
import oracle.opatch.OPatchVersionSpecific;
import oracle.opatch.OneOffEntry;
import oracle.opatch.PatchAction;
import oracle.opatch.PatchComponent;
import oracle.opatch.PatchObject;
import oracle.opatch.Platform;
import oracle.opatch.WLSPatch;
import oracle.opatch.fmwpatchverbs.AutomationElement;
import oracle.opatch.fmwpatchverbs.CommandActionEl;
import oracle.opatch.fmwpatchverbs.DeployActionEl;
import oracle.opatch.fmwpatchverbs.InterviewEl;
import oracle.opatch.fmwpatchverbs.LifecycleActionEl;
import oracle.opatch.fmwpatchverbs.ParserObject;
import oracle.opatch.opatchactions.hotpatchAction;
import oracle.opatch.opatchactions.onewaycopyAction;
import oracle.sysman.oii.oiii.OiiiVersion;

/**
 * Public wrapper over a OneOffEntry that exposes patch metadata (bugs, components, actions,
 * automation elements). The fields patch and po are filled by the constructors; most getters
 * dereference patch, so an instance built by the private no-arg constructor would fail on them.
 */
public final class OPatchPatch extends OPatchAbstractPatch implements Comparable {

    protected OneOffEntry patch = null;
    protected PatchObject po = null;
    private String oracleHomePath = null;

    /*
    * gets the oracle home path
    */
    protected String getOracleHome(){
        return oracleHomePath;
    }

    /*
    * sets the oracle home path
    */
    protected void setOracleHome(String oracleHomePath){
        this.oracleHomePath = oracleHomePath;
    }

    /*
    * Default constructor . . . not used.
    */
    private OPatchPatch () {
    }

   /*
    * Creates a new OPatchPatch object that wraps the given patch entry.
    * @param oneOff Represents the patch from which this class extracts patch metadata.
    */
    protected OPatchPatch ( OneOffEntry oneOff ) {
        patch = oneOff;
    }

   /*
    * Helper method to read the bytes from the file represented by the ZipEntry.
    */
   private static ByteArrayInputStream readBytes ( ZipEntry ze , ZipInputStream zStream )
       throws Exception
   {
      int len = -1;
      ByteArrayOutputStream oStream = new ByteArrayOutputStream ();
      byte [] buffer = new byte [ 8192 ];

      // Reads only up to the end of the current zip entry, because ZipInputStream returns -1 at
      // each entry boundary. It must run before the next getNextEntry call, since that call skips
      // whatever is left of this entry.
      while ( ( len = zStream.read(buffer, 0 , buffer.length) ) > 0 ) {
          oStream.write ( buffer, 0, len );
      }

      // The entry is fully buffered in memory so it stays readable after the zip stream moves on.
      // A ByteArrayInputStream also supports mark/reset, which getInputStream relies on.
      ByteArrayInputStream iStream = new ByteArrayInputStream ( oStream.toByteArray() );
      return iStream;
   }

   /**
    * Creates a new OPatchPatch object for an OPatch compatible patch in ZIP format.
    * The input stream must be in the format of an OPatch patch such as 12345.zip. 
    * @param zStream Input stream for the OPatch compatible patch in zip format.
    * @throws oracle.opatch.opatchsdk.OPatchException if the object cannot be created.
    */
    public OPatchPatch (ZipInputStream zStream) throws OPatchException {
        try {
            if (zStream == null) {
                throw new OPatchException
                 ("The input stream of OPatch compatible patch is <null>. Please check input.");
            }

            ZipEntry ze = null;
            boolean topLevel = true;
            String patchID = ""; 
            ByteArrayInputStream invStream = null;
            ByteArrayInputStream actionStream = null;
            ByteArrayInputStream automationStream = null;
            ByteArrayInputStream deployStream = null;
            ByteArrayInputStream checksumStream = null;
            // The entries are scanned in one forward pass. A metadata file is captured only if its
            // entry name matches exactly the forward-slash path that PatchObject builds for this
            // patch ID.
            while ( ( ze = zStream.getNextEntry() ) != null ) {
                
                // The first entry is taken to be the top-level patch directory, e.g. "12345/"
                // gives the patch ID "12345". If that first name has no "/", indexOf returns -1
                // and substring throws, so the constructor fails.
                if ( topLevel ) {
                    
                    patchID = ze.getName();
                    int slashIndex = patchID.indexOf ("/");
                    patchID = patchID.substring ( 0 , slashIndex );

                    topLevel = false;
                    continue;
                }

                // The paths are rebuilt on every entry, and backslashes are turned into "/"
                // because zip entry names use forward slashes whatever the platform separator is.
                String invEntry = PatchObject.getInventoryWithOutXMLFilePath(patchID).replace
                            ('\\', '/');
                String invXMLEntry = PatchObject.getInventoryFilePath(patchID).replace('\\', '/');
                
                String actionsEntry = PatchObject.getActionWithOutXMLFilePath(patchID).replace
                            ('\\', '/');
                String actionsXMLEntry = PatchObject.getActionFilePath(patchID).replace('\\', '/');
                String automationXMLEntry = PatchObject.getAutomationFilePath(patchID).replace
                            ('\\', '/');
                String deployXMLEntry     = PatchObject.getDeployFilePath(patchID).replace('\\', '/');
                String checksumXMLEntry   = PatchObject.getChecksumFilePath(patchID).replace('\\', 
                            '/');

                String entryName = ze.getName();

                // Either the ".xml" or the extensionless inventory name is accepted. If both are
                // present, the later entry in the zip wins.
                if ( entryName.equals(invXMLEntry) || entryName.equals(invEntry) ) {
                    invStream = readBytes ( ze, zStream );
                }

                if ( entryName.equals(actionsXMLEntry) || entryName.equals(actionsEntry) ) {
                    actionStream = readBytes ( ze, zStream );
                }

                if ( entryName.equals(automationXMLEntry) ) {
                    automationStream = readBytes ( ze, zStream );
                }

                if ( entryName.equals(deployXMLEntry) ) {
                    deployStream = readBytes ( ze, zStream );
                }

                if ( entryName.equals(checksumXMLEntry) ) {
                    checksumStream = readBytes ( ze, zStream );
                }

            }

            // Inventory and actions are the only mandatory files. Automation, deploy and checksum
            // are loaded only when present.
            if ( (invStream == null) || (actionStream == null)) {
                throw new OPatchException
                    ("The inventory (or) actions stream of a patch cannot be <null>. Please check inventory / actions metadata files of the stream.");
            }

            PatchObject po = new PatchObject(invStream , actionStream , null);
            if (automationStream != null) {
                ParserObject pb =   OPatchVersionSpecific.loadAutomationFileStream(
                                            automationStream
                                    );
                po.setParserObject(pb);
            }
            if(deployStream != null) {
                po.loadDeployStream(deployStream);
            }
            if(checksumStream != null) {
                po.loadChecksumStream(checksumStream);
            }
            // Any failure here, including a null stream, is rethrown as an OPatchException that
            // keeps the original message and stack trace.
            patch = po.toOneOffEntry( "" );
            this.po = po;
        } catch ( Exception e ) {
            OPatchException oe = new OPatchException (e.getMessage());
            oe.setStackTrace(e.getStackTrace());
            throw oe;
        }
    } 

    /**
     * Creates a new OPatchPatch object for an OPatch compatible patch in a local directory on a 
     * UNIX or Windows system, for example, <code>/16480475</code> or <code>C:\16480475</code>. 
     * @param patchLocation Absolute path of the location of an OPatch compatible patch.
     * @throws oracle.opatch.opatchsdk.OPatchException if the object cannot be created.
     */
    public OPatchPatch(String patchLocation) throws OPatchException {

        // Only null is rejected here. An empty or invalid path surfaces as a PatchObject failure
        // in the catch below, where the cause's message is replaced but its stack trace is kept.
        if (patchLocation == null) {
            throw new OPatchException
             ("Not able to create OPatchPatch object. Please check if patch location \""
                    + patchLocation + "\" is valid.");
        }
        
        try {

            PatchObject applyPatch = new PatchObject ( patchLocation );
            patch = applyPatch.toOneOffEntry("");
            po = applyPatch;
        
        } catch ( Exception e ) {
            String msg = "Not able to create OPatch patch object with the given \"" + patchLocation
                    + "\". Please check patch metadata.";
            OPatchException oe = new OPatchException (msg);
            oe.setStackTrace(e.getStackTrace());
            throw oe;
        }

    }

    /**
     * Gets multiple OPatchPatch instances from an OPatch bundle zip file. This will not 
     * work with a single patch zip file - use {@link OPatchPatch#OPatchPatch(ZipInputStream)} 
     * instead.
     * <br/> Note : This method can only handle those bundles that have nested 
     * directories 
     * that conform to the regular OPatch patch structure such as 12345/etc/config/actions.xml, 
     * and  12345/custom/server/999/etc/config/actions.xml.
     * @param zStream Input stream for the OPatch compatible bundle.
     * @return OPatchPatch objects.
     */
    public static OPatchPatch [] getPatches (ZipInputStream zStream) {
        // This method never throws. On any error it prints the stack trace and returns an empty
        // array, so an empty result is ambiguous between a bad bundle and a bundle with no
        // patches.
        OPatchPatch [] patches = new OPatchPatch [0];
        try {
            if (zStream == null) {
                throw new OPatchException
                 ("The input stream of OPatch compatible patch is <null>. Please check input.");
            }
            HashMap actionStreamMap = new HashMap ();
            HashMap invStreamMap = new HashMap();
            HashMap autoStreamMap = new HashMap();
            HashMap deployStreamMap = new HashMap();
            HashMap cksumStreamMap = new HashMap();
            HashMap patchesMap = new HashMap ();
            ByteArrayInputStream tmpStream = null;
            ZipEntry ze = null;
            boolean topLevel = true;
            String topDirName = "";
            while (( ze = zStream.getNextEntry() ) != null) {
                // The first entry names the bundle's top directory, e.g. "bundle/" gives "bundle".
                // The directory name is put into the regex unescaped, so regex metacharacters in
                // it change what matches.
                if (topLevel) {
                    topDirName = ze.getName();
                    int slashIndex = topDirName.indexOf ("/");
                    topDirName = topDirName.substring ( 0 , slashIndex );

                    topLevel = false;
                    continue;
                }
    
                // Group 1 is the key that ties a patch's files together. It is either the top
                // directory, "top/<digits>", or "top/<digits>/custom/server/<digits>". For
                // example, "b/123/custom/server/9/etc/config/actions.xml" has the key
                // "b/123/custom/server/9".
                String patternStr = "((" + topDirName + ")(/(\\d+)(/custom/server/(\\d+))?)?)";
                String etcConfig = File.separator + "etc" + File.separator + "config" + 
                File.separator;
                  
                // File.separator is "\" on Windows, so it is normalised to the "/" used in zip
                // entry names before it becomes part of the pattern.
                etcConfig = etcConfig.replace('\\','/');

                String actionPtrnStr = patternStr + etcConfig + "actions(\\.xml)?";
                String invPtrnStr = patternStr + etcConfig + "inventory(\\.xml)?";
                String autoPtrnStr = patternStr + etcConfig + "automation.xml";
                String depPtrnStr = patternStr + etcConfig + "deploy.xml";
                String checkPtrnStr = patternStr + etcConfig + "checksum.xml";
                Pattern actionPattern = Pattern.compile (actionPtrnStr);
                Pattern invPattern = Pattern.compile (invPtrnStr);
                Pattern autoPattern = Pattern.compile(autoPtrnStr);
                Pattern depPattern = Pattern.compile(depPtrnStr);
                Pattern checkPattern = Pattern.compile(checkPtrnStr);

                String entryName = ze.getName(); 
                Matcher actionMatcher = actionPattern.matcher(entryName);
                Matcher invMatcher = invPattern.matcher(entryName);
                Matcher autoMatcher = autoPattern.matcher(entryName);
                Matcher depMatcher = depPattern.matcher(entryName);
                Matcher checkMatcher = checkPattern.matcher(entryName);
                // Actions and inventory can come in either order. Whichever arrives first is
                // parked in its map, and the second one builds the PatchObject and removes the
                // parked stream. A key that gets only one of the two never becomes a patch.
                if (actionMatcher.matches()) {
                    tmpStream = readBytes (ze, zStream);
                    
                    if (invStreamMap.get(actionMatcher.group(1)) != null) {
                        ByteArrayInputStream invStream = (ByteArrayInputStream)invStreamMap.get
                                (actionMatcher.group(1));
                        PatchObject po = new PatchObject(invStream , tmpStream,null);
                        patchesMap.put(actionMatcher.group(1), po);
                        invStreamMap.remove(actionMatcher.group(1));
                    } else {
                        actionStreamMap.put(actionMatcher.group(1),tmpStream);
                    }
                }

                if (invMatcher.matches()) {
                    tmpStream = readBytes (ze, zStream);
                    if (actionStreamMap.get(invMatcher.group(1)) != null) {
                        ByteArrayInputStream actionStream = (ByteArrayInputStream)
                                        actionStreamMap.get(invMatcher.group(1));
                        PatchObject po = new PatchObject(tmpStream , actionStream,null);
                        patchesMap.put(invMatcher.group(1), po);
                        actionStreamMap.remove(invMatcher.group(1));
                    } else {
                        invStreamMap.put(invMatcher.group(1),tmpStream);
                    }
                }
                // Automation, deploy and checksum streams are only collected here. They are
                // attached after the scan because the PatchObject for a key may not exist yet when
                // these entries are read.
                if (autoMatcher.matches()){
                    autoStreamMap.put(autoMatcher.group(1),readBytes (ze, zStream));
                }
                if (depMatcher.matches()) {
                    deployStreamMap.put(depMatcher.group(1), readBytes (ze, zStream));
                }
                if (checkMatcher.matches()) {
                    cksumStreamMap.put(checkMatcher.group(1), readBytes (ze, zStream));
                }
            }
            Iterator keys = patchesMap.keySet().iterator();
            while(keys.hasNext()) {
                String key  = (String)keys.next();
                PatchObject po = (PatchObject)patchesMap.get(key);
                // Extra streams whose key has no PatchObject are dropped without notice.
                if (autoStreamMap.get(key) != null) {

                    ParserObject pb =   OPatchVersionSpecific.loadAutomationFileStream(
                                            (ByteArrayInputStream)autoStreamMap.get(key)
                                        );

                    po.setParserObject(pb);
                }
                if(deployStreamMap.get(key) != null){
                    po.loadDeployStream( (ByteArrayInputStream)
                                  deployStreamMap.get(key)
                            );
                }
                if (cksumStreamMap.get(key) != null) {
                    po.loadChecksumStream((ByteArrayInputStream)cksumStreamMap.get(key));
                }

            }
            // The order of the result follows HashMap iteration, not the order of the entries in
            // the zip.
            PatchObject [] pos = new PatchObject [ patchesMap.values().size() ];
            patchesMap.values().toArray(pos);

            patches = new OPatchPatch [ pos.length ];
            for (int i=0 ; i<patches.length ; i++) {
                patches[i] = new OPatchPatch (pos[i].toOneOffEntry(""));
                // The parsed PatchObject is kept next to the OneOffEntry made from it, the same
                // pairing the single-patch constructors set up.
                patches[i].po = pos[i];
            }
        } catch (Exception e) {
            e.printStackTrace();
            patches = new OPatchPatch [0];
        }
        return patches;
    }
    
    /** 
     * Gets an input stream for a specific file stored within an OPatch patch zip.
     * @param zStream Input stream for the OPatch compatible zip.
     * @param relPath Location of the file relative to the top folder of the 
     * OPatch patch, for example, <code>etc/config/inventory.xml</code>
     * @return The input stream for the specified file.
     * @throws oracle.opatch.opatchsdk.OPatchException if the file cannot be found or the
     * patch metadata cannot be read.
     */
    public static InputStream getInputStream(ZipInputStream zStream , String relPath) 
            throws OPatchException{
        try {
            if (zStream == null) {
                throw new OPatchException
                 ("The input stream of OPatch compatible patch is <null>. Please check input.");
            }

            ZipEntry ze = null;
            boolean topLevel = true;
            String patchID = "";
            String combineName = "";
            boolean isActionFile = false;
            boolean isInvFile = false;
            ByteArrayInputStream invStream = null;
            ByteArrayInputStream actionStream = null;
            ByteArrayInputStream specifiedStream = null;

            while ( ( ze = zStream.getNextEntry() ) != null ) {
                
                if ( topLevel ) {
                
                    patchID = ze.getName();
                    int slashIndex = patchID.indexOf ("/");
                    patchID = patchID.substring ( 0 , slashIndex );

                    topLevel = false;

                    // Leading platform separators are stripped so that "/etc/config/inventory.xml"
                    // and "etc/config/inventory.xml" resolve to the same entry. On Windows only a
                    // leading "\" is stripped here.
                    while (relPath.startsWith(File.separator)) {
                        relPath = relPath.substring(1);
                    }

                    combineName = patchID + File.separator + relPath;

                    combineName = combineName.replace ('\\', '/');

                    continue;
                }

                String invEntry = PatchObject.getInventoryWithOutXMLFilePath(patchID).replace
                                    ('\\', '/');
                String invXMLEntry = PatchObject.getInventoryFilePath(patchID).replace
                                    ('\\', '/');
                
                String actionsEntry = PatchObject.getActionWithOutXMLFilePath(patchID).replace
                                    ('\\', '/');
                String actionsXMLEntry = PatchObject.getActionFilePath(patchID).replace
                                    ('\\', '/');

                String entryName = ze.getName();

                if ( entryName.equals(invXMLEntry) || entryName.equals(invEntry) ) {
                    invStream = readBytes ( ze , zStream);
                }

                if ( entryName.equals(actionsXMLEntry) || entryName.equals(actionsEntry) ) {
                    actionStream = readBytes ( ze , zStream );
                }

                // The requested file may itself be the inventory or actions file. These were just
                // read into a buffer and the zip entry is used up, so that buffer is shared rather
                // than read a second time.
                if ( entryName.equals(combineName) ) {
                    
                    if (combineName.equals(invXMLEntry) || combineName.equals(invEntry)) {
                        specifiedStream = invStream;
                        
                        //Mark the start so the stream can be reset after it is parsed below.
                        invStream.mark ( invStream.available() + 1 );
                        isInvFile = true;

                    } else if (combineName.equals(actionsXMLEntry) 
                                        || combineName.equals(actionsEntry)) {
                        specifiedStream = actionStream;
                        
                        //Mark the start so the stream can be reset after it is parsed below.
                        actionStream.mark ( actionStream.available() + 1 );
                        isActionFile = true;

                    } else {
                        // Any other requested file is buffered at this point, while the zip stream
                        // is still positioned on its entry.
                        ByteArrayInputStream iStream = readBytes ( ze, zStream );
                        specifiedStream = iStream;
                    }
                }
            }

            if ( (invStream == null) || (actionStream == null) ) {
                throw new OPatchException
                    ("The inventory (or) actions stream of a patch cannot be <null>. Please check inventory / actions metadata files of the stream.");
            }

            // The result is discarded. This call only checks that the inventory and actions parse,
            // and it will throw if the patch metadata is invalid. Parsing consumes the shared
            // buffer, which is why it was marked earlier.
            new PatchObject(invStream , actionStream, null);

            if (specifiedStream == null) {
                throw new OPatchException
                ("Specified file \"" + relPath + "\" does not exist in the zip patch file.");
            }

            //REFER to above comments
            if (isInvFile || isActionFile) {
                // Rewinds to the mark set above, so the caller gets the shared inventory or
                // actions stream from its start and not the position parsing left it at.
                specifiedStream.reset();
            }

            return specifiedStream;
        } catch (Exception e) {
            OPatchException oe =  new OPatchException (e.getMessage());
            oe.setStackTrace(e.getStackTrace());
            throw oe;
        }
    }

    /*
    * Just a helper method that formats the time stamp.
    */
    protected String getLogTimeStamp () {
        // The format is "<patchId>_<init date string>". An empty patch ID gives a string that
        // starts with "_".
        StringBuffer timeStampDir = new StringBuffer ( getPatchId() );
        timeStampDir.append("_");
        timeStampDir.append(patch.getInitDateStr());
        return timeStampDir.toString();
    }

    /**
     * Gets all the actions included in the specified component.
     * @param oc The <code>OPatchComponent</code> object 
     * for which patch actions are to be retrieved.
     * @return OPatchAction[]
     * @throws oracle.opatch.opatchsdk.OPatchException if actions cannot be retrieved.
     */
    public OPatchAction[] getActions (OPatchComponent oc) throws OPatchException {
        try {
            PatchAction  [] pa = oc.getCoreComponent().getAllActions();
            OPatchAction [] oa = getOPatchActions(pa);
            return oa;
            
        } catch (Exception e) {
            String msg = "Not able to get the actions for OPatchPatch object.";

            OPatchException oe = new OPatchException (msg);
            oe.setStackTrace(e.getStackTrace());
            throw oe;
        }
    }

    /**
     * Gets the actions of the patch.
     * @return OPatchAction[]
     * @throws oracle.opatch.opatchsdk.OPatchException if actions cannot be retrieved.
     */
    @Override
    public OPatchAction[] getActions () throws OPatchException{
        try {
            PatchAction  [] pa = patch.getPatchActions();
            OPatchAction [] oa = getOPatchActions(pa);
            return oa;
            
        } catch (Exception e) {
            String msg = "Not able to get the actions for OPatchPatch object.";
            OPatchException oe = new OPatchException (msg);
            oe.setStackTrace(e.getStackTrace());
            throw oe;
        }
    }

    /**
     * This is a helper method to populate an OPatch Action Metadata array.
     */
    private OPatchAction [] getOPatchActions (PatchAction [] pa) 
                            throws Exception {

        // The result is the same length as the input and in the same order. One unsupported action
        // type makes the whole conversion fail, and callers turn that into OPatchException.
        OPatchAction [] oa = new OPatchAction [pa.length];
        
        for (int i=0 ; i<pa.length ; i++) {
            
            // CopyAction is tested first. If one of the types below is a subclass of an earlier
            // type, it takes the earlier branch, so changing this order can change which wrapper
            // is built.
            if (pa[i] instanceof CopyAction) {
                CopyAction ca = (CopyAction)pa[i];
                OPatchCopyAction oca = new OPatchCopyAction (ca);
                oa[i] = oca;            
            } else if (pa [i] instanceof JarAction) {
                JarAction ja = (JarAction)pa[i];
                OPatchJarAction oja = new OPatchJarAction (ja); 
                oa[i] = oja;
            } else if (pa[i] instanceof ArchiveAction) {
                ArchiveAction aa = (ArchiveAction)pa[i];
                OPatchArchiveAction oaa = new OPatchArchiveAction(aa);
                oa[i] = oaa;
            } else if (pa[i] instanceof MakeAction) {
                MakeAction ma = (MakeAction)pa[i];
                OPatchMakeAction oma = new OPatchMakeAction (ma);
                oa[i] = oma;            
            } else if (pa[i] instanceof onewaycopyAction) {
                onewaycopyAction oc = (onewaycopyAction)pa[i];
                OPatchOnewayCopyAction ooca = new OPatchOnewayCopyAction(oc);
                oa[i] = ooca;
            } else if (pa[i] instanceof hotpatchAction) {
                hotpatchAction hp = (hotpatchAction)pa[i];
                OPatchOnlineAction ooa = new OPatchOnlineAction (hp);
                oa[i] = ooa;
            } else {
                throw new Exception ("The patch action is not suppported in OPatchSDK.");
            }

            oa[i].setLineNumber(pa[i].getLineNumber());
            
            // Every wrapper gets this patch's Oracle home, which is null unless setOracleHome was
            // called.
            oa[i].setOracleHome(getOracleHome());
         }

        return oa;
    }

   /*
    * Gets the checksum entries of the patch.
    */
    protected ChecksumEntity[] getChecksumList() {
        return patch.getChecksumList();
    }
    
    /**
     * Gets the list of bugs (IDs and descriptions) fixed by the patch.
     * @return OPatchBug[]
     */
    @Override
    public OPatchBug[] getBugs () {
        Bug[] b = patch.getBugsFixed ();
        OPatchBug [] ob = new OPatchBug [ b.length ];
        for (int i=0 ; i<b.length ; i++) {
            ob[i] = new OPatchBug (b[i]);
        }
        return ob;
    }

    /**
     * Only RuntimeException is converted. When no automation file was loaded the parser object may
     * be null, so the resulting NullPointerException comes back as an OPatchException with a null
     * message.
     */
    @Override
    public String[] getAllInterviewKeys() throws OPatchException {
        String[] allKeys = new String[0];
        try{
            ParserObject p = patch.getParserObject();
            allKeys = p.getAllInterviewKeys();
        }
        catch(RuntimeException e) {
            throw new OPatchException(e.getMessage());
        }
        return allKeys;
    }

    /**
     * Gets the keys of the interview items required by the patch.
     * @return String[]  
     * @throws OPatchException If the interview keys cannot be retrieved
     */
    @Override
    public String[] getMandatoryInterviewKeys() throws OPatchException {
        String[] mandatoryKeys = new String[0];
        try {
            ParserObject p = patch.getParserObject();
            mandatoryKeys = p.getRequiredInterviewKeys();                        
        }
        catch(RuntimeException e) {
            throw new OPatchException(e.getMessage());
        }
        return mandatoryKeys;
    }
        

    @Override
    public Properties getPatchInterviewList() throws OPatchException{
        Properties prop = null;
        try {
            ParserObject p = patch.getParserObject();
            prop = p.getInterviewList();
        }
        catch(RuntimeException e) {
            throw new OPatchException(e.getMessage());
        }
        return prop;
    }

    /**
     * Gets all the components affected by the patch
     * @return OPatchComponent[]. The array contains an object for each component.
     */    
    @Override
    public OPatchComponent[] getComponentsAffected () {
        PatchComponent [] oc = patch.getOptionalComponents ();
        PatchComponent [] rc = patch.getRequiredComponents ();
        // Optional components come first, then required ones, in one array. Nothing is removed, so
        // a component returned by both lists appears twice.
        PatchComponent [] pc = new PatchComponent [oc.length + rc.length];
        int pcIndex = 0;

        for (int ocIndex=0 ; ocIndex<oc.length ; ocIndex++) {
            pc[pcIndex] = oc[ocIndex];
            pcIndex++;
        }

        for (int rcIndex=0 ; rcIndex<rc.length ; rcIndex++ ) {
            pc[pcIndex] = rc[rcIndex];
            pcIndex++;
        }
        
        OPatchComponent [] ocWrapper = new OPatchComponent [pc.length];
        for (int i=0 ; i<ocWrapper.length ; i++) {
            ocWrapper[i] = new OPatchComponent (pc[i]);
        }
        return ocWrapper;
    }

    /**
     * Gets the date when the patch was created.
     * @return Date
     * @throws oracle.opatch.opatchsdk.OPatchException if the creation date is missing or
     * cannot be parsed.
     */
    @Override
    public Date getCreationTime () throws OPatchException {
        // A missing date is treated the same as an empty one, and both are rejected before any
        // parsing is attempted.
        String strDate = 
                (patch.getCreationDate() == null) ? "" : patch.getCreationDate();
        String strZone = 
                (patch.getCreationZone() == null) ? "" : patch.getCreationZone();

        if (strDate.equals("")) {
            throw new OPatchException ("Unable to get the created date for the patch.");
        }
        
        try {
            SimpleDateFormat sdf = new SimpleDateFormat ("dd MMM yyyy, HH:mm:ss", Locale.ENGLISH);
            // Strips the "hrs" suffix so the text fits "dd MMM yyyy, HH:mm:ss", e.g. "05 Mar 2020,
            // 14:22:10 hrs". The format uses English month names, whatever the default locale
            // is.
            strDate =  strDate.replaceAll("hrs","");

            // An empty or unknown zone ID makes TimeZone fall back to GMT, not the local zone.
            sdf.setTimeZone(TimeZone.getTimeZone(strZone));
            Date dateObj = sdf.parse(strDate);
            return dateObj;
            
        } catch (Exception e) {
            e.printStackTrace();
            String msg = "Not able to parse the created date to get Date object.";
            OPatchException oe = new OPatchException (msg);
            oe.setStackTrace(e.getStackTrace());
            throw oe;
        }
    }


    protected String getCookedPatchID() {
        return patch.getCookedPatchID();
    }


    /**
     * Gets the date on which the patch was applied to the oracle home.
     * @throws oracle.opatch.opatchsdk.OPatchException if the patch does not represent a
     * patch installed in an oracle home.
     */    
    @Override
    public Date getAppliedDate () throws OPatchException {

        // Only a patch given an Oracle home counts as installed. The home path is the sole test
        // used here.
        if (oracleHomePath == null || oracleHomePath.equals("")) {
            throw new OPatchException
                ("This patch is not a representation of an installed patch in the Oracle Home.");
        }

        // When no applied date is recorded, the current time is returned instead of null.
        return (patch.getAppliedDate() == null) ? new Date () : patch.getAppliedDate();
    }

    /**
     * Gets the executables affected by the patch. 
     * @return String[]
     */
    @Override
    public String [] getExecutablesAffected() {
        return patch.getExecutables();
    }
    
    /**
     * Gets all the optional actions included in the patch's optional components.      
     * @return OPatchAction[]
     * @throws oracle.opatch.opatchsdk.OPatchException if actions cannot be retrieved.
     */
    @Override
    public OPatchAction[] getOptionalActions () throws OPatchException {

        try {
            ArrayList actionsList = new ArrayList ();
            PatchComponent [] comps = patch.getOptionalComponents();
            for (int i=0 ; i<comps.length ; i++) {
                actionsList.addAll( Arrays.asList(comps[i].getAllActions()) );
            }
            
            PatchAction [] pa = (PatchAction[])actionsList.toArray(new PatchAction[actionsList.size()]);
            OPatchAction [] oa = getOPatchActions(pa);

            return oa;
        } catch (Exception e) {
            String msg = "Not able to get the optional actions for OPatchPatch object.";
            OPatchException oe = new OPatchException (msg);
            oe.setStackTrace(e.getStackTrace());
            throw oe;
        }

    }

    /**
     * This method is inherited by the Comparable interface.      
     * @param p must be an OPatchPatch object.
     * @return the result of comparing the underlying patch entries.
     */
    public int compareTo(Object p) {
        // A non-OPatchPatch argument throws ClassCastException, as the Comparable contract allows.
        OPatchPatch op = (OPatchPatch) p;
        OneOffEntry oe = op.patch;
        return patch.compareTo(oe);
    }

    /**
     * This method is inherited from the Object class.      
     * @return int 
     */
    @Override
    public int hashCode() {
        // Only the OneOffEntry is hashed, which is consistent with equals because equal objects
        // must have equal entries.
        return patch.hashCode();
    }

    /**
     * This method is inherited from the Object class.      
     * @param o must be an OPatchPatch object.
     * @return true if the underlying patch entries are equal and this OPatchPatch PSE number
     * (unique identifier) is the same as obj's.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof OPatchPatch)) {
            return false;
        }
        OPatchPatch op = (OPatchPatch) o;
        OneOffEntry oe = op.patch;
        // This is stricter than compareTo. Two patches can compare as 0 yet be unequal when their
        // PSE numbers differ.
        return (patch.equals(oe) && 
                    (this.getUniquePatchIdentifier()).equals(op.getUniquePatchIdentifier()));
    }

    /**
     * Gets the optional components of the patch, which may be present in multiple product 
     * homes. 
     * @return OPatchComponent[]. The array contains an object for each component.
     */
    @Override
    public OPatchComponent[] getOptionalComponents () {
        PatchComponent [] pc = patch.getOptionalComponents();
        OPatchComponent [] ocWrapper = new OPatchComponent [pc.length];
        for (int i=0 ; i<ocWrapper.length ; i++) {
            ocWrapper[i] = new OPatchComponent (pc[i]);
        }
        return ocWrapper;
    }

    /**
     * Gets the patch ID.
     * @return String 
     */
    @Override
    public String getPatchId () {
        return (patch.getPatchID() == null) ? "" : patch.getPatchID();
    }

    /**
     * Gets the patch language ID, for example, <code>fr</code> (French) or <code>zh_CN</code> 
     * (Simplified Chinese).    
     * @return String 
     */
    @Override
    public String getPatchLanguageId () {
        return (patch.getID() == null) ? "" : patch.getID();
    }

    /**
     * Gets the patch description.
     * @return String 
     */
    @Override
    public String getPatchDescription () {
        return (patch.getPatchDesc() == null) ? "" : patch.getPatchDesc();
    } 

    /**
     * Gets the relative patch location, or an empty string if none is set. 
     * @return String 
     */
    @Override
    public String getPatchLocation() {
        return (patch.getRelativePatchLocation() == null) ? "" : 
                    patch.getRelativePatchLocation();
    }

    /**
     * Gets the language of the patch.
     * @return Locale. Return null if patch language is empty or english(en).
     */
    @Override
    public Locale getPatchLanguage() {
        String lang = patch.getPatchLanguage ();
        
        // English, empty and missing languages are all reported as null, meaning the base language
        // and not a translation.
        if ((lang == null) || (lang.equals("")) || (lang.equals("en"))) {
            return null;
        }

        return OPatchPatchLanguage.getLangLocale(lang);
    }

    /**
     * Gets the model of the patch.
     * @return OPatchPatchModel
     */
    @Override
    public OPatchPatchModel getPatchModel () {
        return OPatchPatchModel.getObjectRepresentation( patch.getPatchModel() );
    }

    /**
     * Gets the type of the OPatch patch.
     * @return OPatchPatchType
     */
    @Override
    public OPatchPatchType getPatchType () {
        return OPatchPatchType.getObjectRepresentation (patch.getPatchType());    }

    /**
     * Gets all the supported platforms of the patch.
     * @return OPatchPlatform[]
     */
    @Override
    public OPatchPlatform[] getPlatforms () {
        Platform[] p =  patch.getSupportedPlatforms();
        OPatchPlatform[] op = new OPatchPlatform [p.length];
        for (int i=0 ; i<op.length ; i++) {
            op[i] = new OPatchPlatform (p[i]);
        }
        return op;
    }

    /**
     * Gets the product family name that the patch applies to.
     * @return String 
     */
    @Override
    public String getProductFamily () {
        return patch.getProductFamily();
    }

    /**
     * Gets only the required actions of the patch for the required components.
     * @return OPatchAction[]
     * @throws oracle.opatch.opatchsdk.OPatchException if actions cannot be retrieved.
     */
    @Override
    public OPatchAction[] getRequiredActions () throws OPatchException{
        try {
            ArrayList actionsList = new ArrayList ();
            PatchComponent [] comps = patch.getRequiredComponents();
            for (int i=0 ; i<comps.length ; i++) {
                actionsList.addAll( Arrays.asList(comps[i].getAllActions()) );
            }
            
            PatchAction [] pa = (PatchAction[])actionsList.toArray(new PatchAction[actionsList.size()]);
            OPatchAction [] oa = getOPatchActions(pa);

            return oa;
        } catch (Exception e) {
            String msg = "Not able to get the required actions for OPatchPatch object.";
            OPatchException oe = new OPatchException (msg);
            oe.setStackTrace(e.getStackTrace());
            throw oe;
        }
    }

    /**
     * Gets the required components of the patch, which may be present in multiple product 
     * homes.     
     * @return OPatchComponent[]. The array contains an object for each component.
     */ 
    @Override
    public OPatchComponent[] getRequiredComponents () {
        PatchComponent [] pc = patch.getRequiredComponents();
        OPatchComponent [] ocWrapper = new OPatchComponent [pc.length];
        for (int i=0 ; i<ocWrapper.length ; i++) {
            ocWrapper[i] = new OPatchComponent (pc [i]);
        }
        return ocWrapper;
    }

    public OPatchInterviewAction[] getInterviewElements() throws OPatchException{
        ArrayList automationMetadata =  new ArrayList();
        ParserObject parser = patch.getParserObject();
        OPatchInterviewAction[] autoAction = new OPatchInterviewAction[0];
        // Without an automation file there are no elements, so an empty array is returned instead
        // of an error.
        if (parser == null ) {
            return (new OPatchInterviewAction[0]);
        }
        try {
            AutomationElement[] elements = parser.getListOfElements();
            OPatchAutomationAction[] interviewAction = new OPatchAutomationAction[0];
            for(int i=0; i< elements.length;i++){ 
                // Only InterviewEl elements are kept, in their parse order.
                if(elements[i] instanceof InterviewEl){              
                    OPatchAutomationAction interview = new OPatchInterviewAction(elements[i]);
                    automationMetadata.add(interview);
                }          
            }
        }
        catch(Exception e) {
            e.printStackTrace();
            String msg = "Not able to get interview  automation elements of the patch.";
            OPatchException oe = new OPatchException (msg);
            oe.setStackTrace(e.getStackTrace());
            throw oe;
        } 
        autoAction =  new OPatchInterviewAction[automationMetadata.size()];
        automationMetadata.toArray(autoAction);
        return autoAction;        
    }

    public OPatchCommandAction[] getCommandActions() throws OPatchException{
        ArrayList automationMetadata =  new ArrayList();
        ParserObject parser = patch.getParserObject();
        OPatchCommandAction[] cAction = new OPatchCommandAction[0];
        if(parser == null ){
            return (new OPatchCommandAction[0]);
        }
        try{
            AutomationElement[] elements = parser.getListOfElements();
            for(int i=0; i< elements.length;i++){ 
                if(elements[i] instanceof CommandActionEl){              
                    CommandActionEl cael = (CommandActionEl)elements[i];
                    OPatchCommandAction oca = new OPatchCommandAction(cael);
                    automationMetadata.add(oca);
                }          
            }
        }
        catch(Exception e){
            String msg = "OPatch was not able to get Command Action automation elements of the patch.";
            OPatchException oe = new OPatchException (msg);
            oe.setStackTrace(e.getStackTrace());
            throw oe;
        }
        cAction = new OPatchCommandAction[automationMetadata.size()];
        automationMetadata.toArray(cAction);
        return cAction;
    }

    public OPatchFAAutomationAction[] getFAAutomationMetadata() throws OPatchException {
        ArrayList automationMetadata =  new ArrayList();
        ParserObject parser = patch.getParserObject();
        OPatchFAAutomationAction [] autoAction = new OPatchFAAutomationAction[0];
        if (parser == null ) {
            return (new OPatchFAAutomationAction[0]);
        }
        try {
            AutomationElement[] elements = parser.getListOfElements();
            for(int i=0; i< elements.length;i++){ 
                if(elements[i] instanceof DeployActionEl){              
                    DeployActionEl dael = (DeployActionEl)elements[i];
                    // A deploy element that is none of SOA composite, SOA rollback or BIP is
                    // skipped without notice.
                    if(dael.isSOACompDeploy()){
                        OPatchFAAutomationAction soa =  
                                    new OPatchSOADeployAction(elements[i]);
                       automationMetadata.add(soa);
                    }
                    else if(dael.isSOARbDeploy()){
                        OPatchFAAutomationAction soa = 
                                    new OPatchSOARbDeployAction(elements[i]);
                        automationMetadata.add(soa);
                    }
                    else if(dael.isBIPDeploy()){
                        OPatchFAAutomationAction bip = 
                                    new OPatchBIPDeployAction(elements[i]);
                        automationMetadata.add(bip);
                    }
                   
                }
                else if(elements[i] instanceof LifecycleActionEl) { 
                    OPatchFAAutomationAction lifeCycle = 
                                new OPatchLifeCycleAction(elements[i]);
                    automationMetadata.add(lifeCycle);
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
            String msg = "Not able to get FA/FMW automation elements of the patch.";
            OPatchException oe = new OPatchException (msg);
            oe.setStackTrace(e.getStackTrace());
            throw oe;
        }
        
      
        autoAction = new OPatchFAAutomationAction[automationMetadata.size()];
        automationMetadata.toArray(autoAction);
        return autoAction;
    }

    /**
     * Gets the IDs of the bug fixes required by the patch
     * @return String[]
     */
    @Override
    public String [] getPrereqBugIDs () {
        return patch.getPrereqBugIDs();
    }
    
    /**
     * Indicates whether the patch can be installed in auto mode.
     * @return Boolean
     */
    @Override
    public boolean isAutoPatch () {
        return patch.isAuto();
    } 

    /**
     * Indicates whether bringing down the instance is a prerequisite for applying the patch.
     * @return Boolean
     */    
    @Override
    public boolean isInstanceShutdownPatch () {
        return patch.isInstanceShutdown();
    }

    /**
     * Indicates whether patch can be applied online.
     * @return Boolean
     */    
    @Override
    public boolean isOnlinePatch () {
        return patch.isOnlinePatch();
    }

    /**
     * Indicates whether this is a patch set update.
     * @return Boolean
     */    
    @Override
    public boolean isPatchSetUpdate () {
        return patch.isMiniPatchSet();
    }
  
    /**
     * Indicates whether this patch is rollbackable. Otherwise, you cannot restore the previous 
     * version of the applied patch.
     * @return Boolean
     */    
    @Override
    public boolean isRollbackable () {
        return patch.isRollbackable();
    }

    /**
     * Indicates whether this is a rolling patch.
     * @return Boolean
     */    
    @Override
    public boolean isRollingPatch () {
        return patch.isRolling();
    }
   

    /**
     * Indicates whether this patch is translatable.
     * @return Boolean
     */    
    @Override
    public boolean isTranslatable () {
        return patch.isTranslatable();
    }

    /**
     * Gets the unique patch identifier (PSE number).
     * @return String
     * @see #getPatchId()
     */  
    @Override
    public String getUniquePatchIdentifier () {
        return (patch.getPSENumber() == null) ? "" : patch.getPSENumber();
    }
    
    /**
     * Gets a version of OPatch that must be used to apply the patch.
     * @return OiiiVersion, or null if no minimum OPatch version is set.
     */ 
    public OiiiVersion getMinimumOPatchVersion () {
        
        String minOPatchVersion = patch.getMinOPatchVersion();
        
        // An empty or missing minimum version means no constraint, which is reported as null.
        if ((minOPatchVersion == null) || minOPatchVersion.equals("")) {
            return null;
        }

        OiiiVersion ov = new OiiiVersion (minOPatchVersion);
        return ov;
    }

    /** 
    * Gets an array of WLSPrereqPatch objects.     
    * @return OPatchWLSPrereqPatch []. 
    */ 
    @Override
    public OPatchWLSPrereqPatch [] getWlsPrereqPatchIDs () {

        WLSPatch [] wp = patch.getWlsPrereqPatchIDs();

        OPatchWLSPrereqPatch [] owpp = new OPatchWLSPrereqPatch [wp.length];
        for (int i=0 ; i<owpp.length ; i++) {
            owpp[i] = new OPatchWLSPrereqPatch (wp[i]);
        }

        return owpp;
    }

    /** 
    * Gets the prereq Patch IDs of the patch. 
    * @return String []
    */ 
    @Override
    public String[] getPrereqPatchIDs() {
        return patch.getPrereqPatchIDs();
    }

    /** 
    * Gets IDs of all the patches that can overlay this.
    * Note that this is not the unique PATCH ID. This is just the PATCH ID.  
    * @return String []
    */ 
    @Override
    public String [] getOverLayPatchIDs() {
        return patch.getOverLayPatchIDs();
    }

    /** 
    * Gets custom "instance shutdown" message from patch.
    * @return String 
    */
    @Override
    public String getInstanceShutdownMessage() {
        return (patch.getInstanceShutdownMessage() == null) ? "" : 
                patch.getInstanceShutdownMessage();
    }

    /** 
    * Returns the details of the patch in a string format.
    * @return String 
    */
    @Override
    public String toString () {
        StringBuffer sb = new StringBuffer (super.toString());
        
        //For minOPATCHVersion
        OiiiVersion ov = getMinimumOPatchVersion();
        if (ov != null) {
            sb.append ("\n getMinimumOPatchVersion      = " 
                    + getMinimumOPatchVersion());
        }

        // Extra detail is best effort. Any failure, even an Error, is swallowed so that toString
        // always returns the base text.
        try{
            ParserObject parser = patch.getParserObject();
            if (parser != null){
                sb.append(parser.toString());
            }
            ChecksumEntity[]  cke = getChecksumList();
            if ( cke != null && cke.length != 0 ) {
                sb.append(" Checksum contents:");
                for(int i=0; i< cke.length;i++){
                    sb.append(cke[i].toString());
                }
            }
        } catch (Throwable t) {}
      
        return sb.toString ();
    }   
}
