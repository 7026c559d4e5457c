/*
 * Implements the lspatches command for an Oracle home: process() turns option flags read from
 * OPatchEnv into five Rules decisions and runs the matching steps in a fixed order. The
 * installed-patch steps load a GenericInventory for the home and merge its active and inactive
 * OneOffEntry arrays. With that list they either print it, verify one patch's files and checksums,
 * or find which patch owns a given file. The staged-patch steps load PatchObjects from a patch
 * location in the layout chosen by OPatchEnv.getPatchFormat(), then print their metadata or check
 * that each is registered and its files are in place. Failures surface as NotFoundException or
 * VerifyFailedException and other errors as RuntimeException; the staged-verify and
 * installed-print steps release the home's lock through Locker in a finally block.
 */
package oracle.opatch;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.TreeSet;

import oracle.opatch.opatchlogger.OLogger;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This is an <code>OPatchSession</code> implementation for <code>LsPatches</code> command. This class is
 * responsible for retrieving patch information and displaying them.
 */
public class LsPatchesSession extends OPatchSession {

	/**
	 * Protected constructor
	 * 
	 * @param name
	 * @param readOnly
	 */
	protected LsPatchesSession(String name, boolean readOnly) {
		super(name, readOnly);
	}

	/**
	 * <code>LsPatchesSession</code> implementation of <code>process()</code>
	 * method. This method just calls one of the methods mentioned below based on options. So there is separation between option parsing and loading patch
	 * metatadata
	 * 
	 * @param oracleHomePath
	 *            the oracle home to process (load and print) patches for.
	 * @throws RuntimeException
	 *             , NotFoundException
	 */
	protected void process(String oracleHomePath) throws RuntimeException,
			NotFoundException {
		
		StringBuffer buff = new StringBuffer("LsPatchesSession::process() invoke");
		OLogger.debug(buff);
	
		// Inputs come from the static OPatchEnv state rather than from parameters, so whatever set
		// that state must run before process().
		String patchId = OPatchEnv.getRollbackPatchid();
		String patchLoc = OPatchEnv.getPatchloc();
		String qfile = OPatchEnv.getLsp_queryfile();

		boolean required = OPatchEnv.isLsp_Required();
		boolean verify = OPatchEnv.isLsp_Verified();
		boolean bugs = OPatchEnv.isLsp_bugs();

		
		// An empty string counts as unset, so each of these three flags is true only for a
		// non-null, non-empty value.
		boolean specifiedID = (patchId != null && ! patchId.equals("") ) ? true : false ;
		boolean specifiedLoc = (patchLoc != null && ! patchLoc.equals("") ) ? true : false;
		boolean queryFile = (qfile != null && ! qfile.equals("")) ? true : false; 
		
		//CALCULATE RULES...
		boolean verifyPatchExist = Rules.shouldVerifyPatchExist( specifiedID, specifiedLoc, required, bugs, verify, queryFile );
		// Together with the rule above, these five booleans come from the same six flags; Rules
		// alone decides which steps run, and more than one of them may be true in a single call.
		boolean shouldPrintInstalledPatchInfo = Rules.printInstalledPatchInfo( specifiedID, specifiedLoc, required, bugs, verify, queryFile );
		boolean shouldPrintStagedPatchInfo = Rules.printStagedPatchInfo( specifiedID , specifiedLoc ,  required , bugs , verify , queryFile );
		boolean shouldQueryFile = Rules.shouldQueryFile( specifiedID, specifiedLoc, required, bugs, verify, queryFile ); 
		boolean verifyStagedPatch = Rules.verifyStagedPatch( specifiedID, specifiedLoc, required, bugs, verify, queryFile);
		
		//LOG INFO...
		buff = new StringBuffer("Option: [ required:" + required +" ] ");
		buff.append(" [ verify:" + verify + " ] " );
		buff.append( " [ bugs:" + bugs + " ] " );
		buff.append(" [ specifiedID:" + specifiedID + " ] " ) ;
		buff.append(" [ specifiedLoc:" + specifiedLoc + " ] ");
		buff.append( " [ queryFile:" + queryFile + " ] \n"  ) ;
		buff.append("Rules : [ verifyPatchExist:" + verifyPatchExist + " ] "  ) ;
		buff.append("[ shouldPrintInstalledPatch:" + shouldPrintInstalledPatchInfo + " ] ") ;
		buff.append("[ shouldPrintStagedPatch:" + shouldPrintStagedPatchInfo + " ] ");
		buff.append("[ shouldQueryFile:" + shouldQueryFile + " ] " );
		buff.append("[ verifyStagedPatch:" + verifyStagedPatch + " ] " ) ;
		OLogger.debug(buff);

		
		//EXECUTE RULES...
		if( verifyPatchExist )
			verifyInstalledPatch( oracleHomePath , patchId ) ;

		// As with the installed-patch check above, an exception thrown by any step leaves
		// process() at once, so every later step in this fixed order is skipped.
		if( shouldQueryFile )
			verifyFileBelongstoSomePatch( oracleHomePath , qfile ) ;

		if( shouldPrintStagedPatchInfo )
			loadAndPrintStagedPatchMetadata( oracleHomePath, patchLoc, required );	

		if( shouldPrintInstalledPatchInfo )
			loadAndPrintInstalledPatchMetadata( oracleHomePath ,  patchId , bugs  , required );	

		if( verifyStagedPatch )
			verifyStagedPatch( oracleHomePath, patchLoc );

	}

	/**
	 * Checks that each patch staged at patchLoc is registered in this home's inventory, that its
	 * metadata loads from the home, and that its files are present. Failures are gathered across
	 * all staged patches; the method then throws NotFoundException for registration or metadata
	 * problems, or VerifyFailedException for file problems. Combo patches recurse once per
	 * sub-patch and home.
	 */
	private void verifyStagedPatch(String oracleHomePath, String patchLoc)
			throws RuntimeException, NotFoundException, VerifyFailedException {

		StringBuffer buff = new StringBuffer("LsPatchesSession::verifyStagedPatch() call");
		OLogger.debug(buff);
		
		// oracleHomePath: the oracle home to search.
		// patchLoc: the patch location

		//RETURN VALUES & RESULT OBJECTS
		boolean patchFound = false;
		boolean patchOK = false;
		GenericInventory genericInventory = null;
		RuntimeException re = null ;
		
		try {
			// The empty ID makes the inventory cover the whole home; patchID is reassigned to each
			// staged patch's ID inside the loop below.
			String patchID = "";
			genericInventory = GenericInventory.createInstance(oracleHomePath,patchID, this );

			if (genericInventory == null) {
				buff = new StringBuffer("verifyStagedPatch() was not able to get a Session.");
				OLogger.log(OLogger.SEVERE, buff.toString());

				throw new RuntimeException(buff.toString());
			}

			// The inventory must be loaded before the getInstalledPatches and getInactivePatches
			// queries further down.
			genericInventory.load();

			//LOAD THE PATCH OBJECT USING THE PATCH LOCATION ...
			ArrayList stagedPatches = new ArrayList();

			// The format is shared global state; the recursive calls below read it again here
			// after it has been set to -1.
			int patchFormat = OPatchEnv.getPatchFormat();
			// combo patch described by bundle.xml
			if ( patchFormat == 3 ){
				if ( ! OPatchEnv.isStandAloneHome() ){
					String bundleFile = patchLoc + File.separator + "bundle.xml";

					Document document = PatchObjectUtil.parseXMLFile(
							new File( bundleFile));
					NodeList entityList = document.getElementsByTagName("entity");
					ArrayList giPatchesLocs = new ArrayList();
					ArrayList dbPatchesLocs = new ArrayList();	

					for ( int j = 0 ; j < entityList.getLength() ; j ++ ){
						Node entity = entityList.item(j);
						// Each entity's first attribute value is appended to patchLoc as a
						// relative path to one sub-patch.
						String bundleLoc = patchLoc  + File.separator +
						entity.getAttributes().item(0).getNodeValue();

						PatchObject po = null ;
						try {
							// A sub-patch whose metadata fails to load is left out silently
							// instead of failing the whole combo.
							po = new PatchObject(bundleLoc );
						}
						catch ( Exception e ){
						}

						if ( po != null ){
							// Entries are {location, patch ID} pairs; bundle_top sub-patches go to
							// the GI list and every other type to the DB list.
							if ( po.getPatchType().equals("bundle_top") ){
								giPatchesLocs.add( new String[]{ bundleLoc , po.getPatchID() } );
							}
							else {
								dbPatchesLocs.add( new String[]{ bundleLoc , po.getPatchID() } );
							}
						}
					} 
					// Only when no sub-patch at all could be loaded does the combo fail here.
					if ( dbPatchesLocs.size() == 0 && giPatchesLocs.size() == 0 ){
						throw new NotFoundException( OLogger.getString("OUI-67736", new Object[]{patchLoc} ) ); 
					}
					// sub-patches are verified one by one as plain patches
					OPatchEnv.setPatchFormat( -1 );
					// Each failure is kept as a {location, patch ID, home} triple, so every
					// sub-patch and home is tried before anything is reported.
					OracleHomeInventory oracleHomeInv = (OracleHomeInventory) genericInventory;
					ArrayList notFound = new ArrayList();
					ArrayList verifyFailed = new ArrayList() ;
					if ( oracleHomeInv.isCRSHome() ) {	
						// In a CRS home, GI sub-patches are checked against this home and each DB
						// sub-patch against every DB home; for example 2 DB sub-patches and 3 DB
						// homes give 6 recursive checks.
						String[] dbHomes = OPatchSessionHelper.getDBHomes(oracleHomePath);
						for ( int i = 0 ; i < giPatchesLocs.size() ; i ++ ){
							String[] locToId = (String[]) giPatchesLocs.get(i) ;
							String[] pairs = new String[]{locToId[0],locToId[1],oracleHomePath };
							try {
								// The recursive call sees format -1, so it takes the single-patch
								// branch and reports by exception; the exception type decides
								// which failure list gets the triple.
								verifyStagedPatch( oracleHomePath,locToId[0]);
							}
							catch ( NotFoundException e ){
								notFound.add( pairs ); 
							}
							catch ( VerifyFailedException e ){
								verifyFailed.add( pairs );
							}
						}
						for ( int i = 0 ; i < dbPatchesLocs.size() ; i ++ ){
							for ( int j  = 0 ; j  < dbHomes.length ; j  ++ ){
								String[] locToId = (String[]) dbPatchesLocs.get(i) ;
								String[] pairs = new String[]{locToId[0],locToId[1],dbHomes[j] };
								try {
									verifyStagedPatch( dbHomes[j] ,locToId[0]);
								}
								catch ( NotFoundException e ){
									notFound.add( pairs); 
								}
								catch ( VerifyFailedException e ){
									verifyFailed.add( pairs);
								}
							}
						}
					}
					else {
						// Outside a CRS home only DB sub-patches apply, so a combo without any is
						// rejected before any check runs.
						if ( dbPatchesLocs.size() == 0 ){
							buff  = new StringBuffer("Current oracle home is DB home while Combo Patch doesn't " +
							"contain DB patches. Please set CRS home as current oracle home." );
							throw new NotFoundException( buff.toString());
						}
						for ( int i = 0 ; i < dbPatchesLocs.size() ; i ++ ){
							String[] locToId = (String[]) dbPatchesLocs.get( i ) ;
							String[] pairs = new String[]{ locToId[0] , locToId[1] , oracleHomePath };
							try {
								verifyStagedPatch( oracleHomePath,locToId[0]);
							}
							catch ( NotFoundException e ){
								notFound.add( pairs); 
							}
							catch ( VerifyFailedException e ){
								verifyFailed.add( pairs);
							}
						}
					}
					// Missing registrations are reported before file failures, so when both lists
					// are non-empty only the NotFoundException is thrown.
					if ( notFound.size() > 0 ){
						buff  = new StringBuffer();
						for ( int i = 0 ; i < notFound.size() ; i  ++ ){
							String [] pairs = (String[])notFound.get( i ) ; 
							buff.append( "Patch [ " + pairs[1] + " ] staged in patch location \"" + pairs[0]
							                      + "\" is NOT registered in Oracle Home \"" + pairs[2] + "\"" +
							                      " or can't load it's metadata.\n" ) ;
						}
						throw new NotFoundException( buff.toString() ) ;
					}
					if ( verifyFailed.size() > 0 ){
						buff = new StringBuffer();
						for ( int i = 0 ; i < verifyFailed.size() ; i ++ ){
							String[] pairs = (String[]) verifyFailed.get( i ) ;
							buff.append( "Patch [ " + pairs[1] + " ] staged in patch location \"" + pairs[0]
							                                                                      + "\" have corruptted files in Oracle Home \"" + pairs[2] + "\".\n" ) ;
						}
						throw new VerifyFailedException( buff.toString());
					}
					return ;
				}
				// A standalone home gets a printed notice and a normal return, not an error.
				buff = new StringBuffer("Combo patch verification is not appliable for stand alone home.");
				OLogger.println( buff.toString() );
				return ;
			}
			// patch formats whose sub-patches are sub-directories of the patch location
			if ( patchFormat == 1 || patchFormat == 2 ){
				File baseDir = new File( patchLoc ) ;
				// listFiles() returns null when patchLoc is not a readable directory; the
				// NullPointerException that follows ends up wrapped in a RuntimeException by the
				// Throwable handler.
				File[] subPatchLocs = baseDir.listFiles() ;
				for ( int i= 0 ; i < subPatchLocs.length ; i ++ ){
					if ( subPatchLocs[ i ].isDirectory() ){
						String subPatchLoc  = "" ;
						try {
							// The canonical path is preferred; the absolute path is the fallback
							// when canonicalization throws IOException.
							subPatchLoc = subPatchLocs[ i ].getCanonicalPath() ;
						}
						catch ( IOException e ){
							subPatchLoc = subPatchLocs[ i ].getAbsolutePath() ;
						}
						PatchObject tmp = null ;
						try {
							// Sub-directories that don't load as a patch are skipped without
							// error.
							tmp = new PatchObject( subPatchLoc ) ;
						}
						catch( Exception e ){
						}					
						if ( tmp != null ){
							stagedPatches.add( tmp) ;
						}
					}
				}
			}
			else{
				PatchObject tmp = null ;
				try {
					// Any other format treats patchLoc as a single patch.
					tmp = PatchObjectUtil.loadPatch( patchLoc); 
				}
				catch (Exception e ){
				}
				if ( tmp != null ){
					stagedPatches.add( tmp ) ;
				}
			}
			// No loadable patch at patchLoc fails the whole check at once.
			if ( stagedPatches.size() == 0 ){
				throw new NotFoundException( OLogger.getString("OUI-67736", new Object[]{patchLoc} )); 
			}
			// Failures are collected per patch ID so that every staged patch is checked before one
			// exception reports them all.
			ArrayList notFoundList = new ArrayList();
			ArrayList fileCheckFailedList = new ArrayList() ;
			stagedLoop:
			for ( int len = 0 ; len < stagedPatches.size() ; len ++ ){
				PatchObject po = (PatchObject) stagedPatches.get( len ) ;
				patchID = po.getPatchID();

				OneOffEntry[] inactive = genericInventory.getInactivePatches();
				for (int i = 0; i < inactive.length; i++) {
					OneOffEntry inactiveOneoff = inactive[i];
					if (inactiveOneoff == null) {
						continue;
					}

					String id = inactiveOneoff.getID();
					if (id.equalsIgnoreCase(patchID)) {
						OLogger.println( "Specified patch [ " + patchID + " ] is registered in Oracle Home inventory but it is inactive. Skip verifying patch files.") ;
						// Only this staged patch is skipped. Later staged patches are still
						// checked, and failures gathered are still thrown.
						continue stagedLoop;
					}
				}

				// Reset per staged patch so a match found for an earlier patch doesn't carry over.
				patchFound = false ;
				OneOffEntry[] actives = genericInventory.getInstalledPatches();
				for( int i = 0 ;i < actives.length ; i ++ ){
					OneOffEntry oneOff = actives[ i ];
					if ( oneOff == null ) continue ;
					String id = oneOff.getID() ;
					buff = new StringBuffer("Comparing patch ID ");
					buff.append( patchID );
					buff.append( " against ");
					buff.append(  id );

					OLogger.log(OLogger.FINE, buff.toString());

					if ( id.equalsIgnoreCase( patchID ) ){
						patchFound = true ;
						break ;
					}
				}
				// Active and inactive entries are merged and sorted so the map below can record,
				// for each copy action, which patch owns it.
				OneOffEntry[] oneOffs = new OneOffEntry[inactive.length+actives.length];	
				System.arraycopy(actives, 0, oneOffs, 0, actives.length);
				System.arraycopy(inactive, 0, oneOffs , actives.length , inactive.length);
				Arrays.sort(oneOffs);
				HashMap copyActions = new HashMap();
				// Walking from the last sorted entry to the first means earlier entries overwrite
				// later ones, so for copy actions that compare equal the stored value is the ID of
				// the entry sorted first.
				for ( int i = oneOffs.length - 1 ; i >= 0 ; i -- ){
					OneOffEntry oneoff = oneOffs[i];
					PatchAction[] actions = oneoff.getPatchActions();
					for ( int j = 0 ;j < actions.length ; j ++ ){
						if ( actions[j] instanceof CopyAction ){
							copyActions.put( actions[j], oneoff.getID() );
						}
					}
				}

				if (patchFound ) {
					//INFORM USER PATCH ID IS REGISTERED...
					buff = new StringBuffer("Patch ID ");
					buff.append( patchID );
					buff.append(" is registered in Oracle Home inventory.");

					OLogger.log(OLogger.FINE, buff.toString());

					// Registration alone is not enough: patchFound is cleared and becomes true
					// again only if the patch metadata loads from the home.
					patchFound = false;

					String oneOffLoc  = OPatchEnv.getPatchFilemapInfoLoc(oracleHomePath, patchID);

					buff = new StringBuffer("Search for patch meta-data under \"");
					buff.append(oneOffLoc);
					buff.append("\".");

					OLogger.log(OLogger.FINE, buff.toString());

					try {
						// Any exception here means the metadata can't be read, and the patch is
						// then reported as not found.
						PatchObject tmpP = PatchObjectUtil.loadPatch(oracleHomePath, patchID );
						buff = new StringBuffer("Successfully loaded the patchobject from \"");
						buff.append (oneOffLoc );
						buff.append( "\", so patch is found properly, its ID is " );
						buff.append( tmpP.getPatchID() );

						OLogger.debug(buff);
						patchFound = true ;
					}
					catch (Exception e1 ){
						patchFound = false ;
					}

					if ( patchFound  ){
						
						//INFORM USER INVENTORY META DATA CHECK OK...
						buff = new StringBuffer("Inventory check OK: ");
						buff.append("Patch ID ");
						buff.append(patchID);
						buff.append(" is registered in Oracle Home \"" + oracleHomePath + "\" inventory with proper meta-data.");

						OLogger.println(buff.toString());

						ArrayList compsToVerify = new ArrayList() ;

						OLogger.log(OLogger.FINE,
								"Add all required components and their actions to list to be verified. Optional components not present in Oracle Home will be filtered out.");

						// Optional components are verified only if haveComponents finds them in
						// the home at a usable version.
						PatchComponent[] optPCs = po.getOptionalPatchComponents();
						PatchComponent[] presentOptComponents =	genericInventory.haveComponents(optPCs, po	.getPatchInventory().isMiniPatchSet() );

						for (int i = 0; i < presentOptComponents.length; i++) {
							Object obj = presentOptComponents[i];
							
							// The two marker types are tested before the general PatchComponent
							// case, so markers never reach the verify list even if they extend it.
							if (obj instanceof PatchComponentMissing) {
								PatchComponentMissing missingPc = (PatchComponentMissing)obj;
								buff = new StringBuffer ("Optional comps. not in OH, no verification: ");
								buff.append(missingPc.getName());
								buff.append( ", ");
								buff.append(missingPc.getVersion());
								OLogger.debug(buff);
							}
							else if (obj instanceof PatchComponentHigherVersionFound) {
								PatchComponentHigherVersionFound missingPc = (PatchComponentHigherVersionFound)obj;
								buff = new StringBuffer ("Optional comps. with higer version in OH, no verification: ");
								buff.append(missingPc.getName());
								buff.append(", ");
								buff.append(missingPc.getVersion());
								OLogger.debug(buff);
							}
							else if ( obj instanceof PatchComponent ){
								PatchComponent pc = (PatchComponent) obj ;
								buff = new StringBuffer("VerifyPatch() for ");
								buff.append(pc.getName());
								buff.append(", ");
								buff.append(pc.getVersion());
								
								OLogger.debug(buff);
								compsToVerify.add( pc ) ;
							}
						}
						// Required components are always verified, with no presence check.
						PatchComponent[] pcs = po.getRequiredPatchComponents();
						for ( int i = 0 ;i < pcs.length ; i ++ ){
							PatchComponent pc = pcs[i] ;
							compsToVerify.add( pc );
						}

						ArrayList copyActionToVerify = new ArrayList();
						ArrayList jarActionToVerify = new ArrayList();
						ArrayList arActionToVerify = new  ArrayList();
						ArrayList pluginActionToVerify = new ArrayList();
						ArrayList makeActionToVerify = new ArrayList();
						// the jar actions are verified through the jar action tree
						JarActionTree.getRoot().setChilds(null);
						for ( int i = 0 ; i < compsToVerify.size() ; i ++ ){
							PatchComponent pc = (PatchComponent) compsToVerify.get(i);
							LinkedList cList = pc.getCopyList();
							LinkedList jList = pc.getJarList();
							LinkedList aList = pc.getArchiveList();
							LinkedList mList = pc.getMakeList();							
							LinkedList pList = pc.getPluginList();
							for ( int j = 0 ; j < cList.size() ; j ++ ){
								CopyAction ca = (CopyAction)cList.get( j ) ;
								// A copy action is verified only if no registered patch recorded
								// it or its recorded owner is this patch; files whose recorded
								// owner is another patch are skipped.
								if ( ! copyActions.containsKey( ca ) || 
										copyActions.get( ca ).toString().equals( patchID )
								){
									copyActionToVerify.add( ca );
								}
							}
							for ( int j = 0 ;j < jList.size() ; j ++ ){
								JarAction ja = (JarAction) jList.get( j ) ;
								jarActionToVerify.add( ja ) ;
								JarActionTree.addJarActionNodes( oracleHomePath, ja, JarActionTree.getRoot() );
							}
							for ( int j = 0 ;j  < aList.size() ; j ++ ){
								ArchiveAction aa = (ArchiveAction) aList.get( j ) ;
								arActionToVerify.add( aa ) ;
							}
							for (int j = 0; j < pList.size(); j++) {
								// Plugin actions that don't implement Verifiable are not checked.
								if (pList.get(j) instanceof Verifiable) {
									Verifiable va = (Verifiable) pList.get(j);

									pluginActionToVerify.add(va);
								}
							}
							for ( int j = 0 ; j < mList.size() ; j ++ ) {
								MakeAction ma	= (MakeAction) mList.get(j);
								
								makeActionToVerify.add( ma);
							}
						}
						String finalPatchLoc = patchLoc;
						// For formats 1 and 2 the sub-patch files sit under patchLoc/<patch ID>;
						// for example patchLoc /stage and ID 123 give /stage/123 on a system using
						// '/' as separator.
						if ( patchFormat == 1 || 
							     patchFormat == 2 ){
							finalPatchLoc = finalPatchLoc + File.separator + po.getPatchID();
						}
						
						// A false result records the patch and lets the loop continue with the
						// next staged patch.
						patchOK = OPatchSessionHelper.verifyPatchAction( oracleHomePath , finalPatchLoc, 
								copyActionToVerify, jarActionToVerify, arActionToVerify, pluginActionToVerify, makeActionToVerify , genericInventory );

						if ( ! patchOK ) {
							buff = new StringBuffer("Files check failed: Some files under ORACLE_HOME \"" + oracleHomePath + "\" are not patched. " +
							"Please see log file for details.");

							fileCheckFailedList.add( patchID ) ;
							OLogger.println(buff.toString());
						}
						else {
							buff = new StringBuffer("Files check OK: ");
							buff.append("Files from Patch ID ");
							buff.append(patchID);
							buff.append(" are present in Oracle Home \"" + oracleHomePath + "\".");

							OLogger.println(buff.toString());
						}

					}
					else {

						buff = new StringBuffer("Inventory check failed: ");
						buff.append("Patch ID ");
						buff.append(patchID);
						buff.append(" is registered in Oracle Home \"" + oracleHomePath + "\" inventory but OPatch can't load its meta-data." );

						// Metadata that can't be loaded is reported in the same list as an
						// unregistered patch.
						notFoundList.add( patchID ) ;
						OLogger.println( buff.toString()) ;
					}

				}
				else {
					buff = new StringBuffer("Inventory check failed: ");
					buff.append("Patch ID ");
					buff.append(patchID);
					buff.append(" is NOT registered in Oracle Home \"" + oracleHomePath  + "\" inventory.");

					notFoundList.add( patchID ) ;
					OLogger.println(buff.toString());
				}
			}
			// Lists are space-separated inside brackets, e.g. two failures 11 and 22 give "[ 11 22
			// ]".
			if ( notFoundList.size() > 0 ){
				buff = new StringBuffer("Following patches ");
				buff.append( "[ ") ;
				for ( int i = 0 ; i < notFoundList.size() ; i ++ ){
					buff.append( notFoundList.get( i ) + " " ) ;
				}
				buff.append( "] are NOT registered in Oracle Home \"" + oracleHomePath + "\" inventory or can't load its meta-data");
				throw new NotFoundException( buff.toString() ) ;
			}
			if ( fileCheckFailedList.size() > 0 ){
				buff = new StringBuffer("Following patches ");
				buff.append( "[ ");
				for ( int i = 0 ; i < fileCheckFailedList.size() ; i ++ ){
					buff.append( fileCheckFailedList.get( i ) + " " ) ;
				}
				buff.append(" ] " + "have corruptted files under Oracle Home \""+oracleHomePath + "\".");
				throw new VerifyFailedException( buff.toString());
			}
		}
		catch (NotFoundException e) {
			// The two checked failure types pass through unchanged so callers can tell them apart.
			throw e ;
		}
		catch (VerifyFailedException e ) {
			throw e;
		}
		catch (Throwable t ) {
			// Any other error, including the RuntimeException thrown for a null inventory, is
			// rewrapped with the original message and stack trace.
			re = new RuntimeException( t.getMessage() ) ;
			re.setStackTrace( t.getStackTrace() );
			throw re ;
		}
		finally {
			boolean force = false;

			// Runs on every exit, including the early returns and each recursive call, releasing
			// the lock on oracleHomePath without forcing it.
			Locker.release(oracleHomePath, force );

			buff = new StringBuffer("LsPatches::getInstance() returns");
			OLogger.debug(buff);
		}

	}

	/**
	 * Verifies one installed patch by ID. Inactive patches are skipped with a notice, and a
	 * non-active composite sub-patch is redirected to its active constituent. Otherwise it checks
	 * that every action's destination exists and that recorded checksums still match, except where
	 * another patch copied over the same file.
	 */
	private void verifyInstalledPatch(String oracleHomePath, String patchID) throws
			RuntimeException, NotFoundException , VerifyFailedException {

		StringBuffer buff = new StringBuffer("LsPatchesSession::verifyInstalledPatch() call");
		OLogger.debug(buff);
		GenericInventory genericInventory = null;
		try {
			// The empty ID makes the inventory cover the whole home rather than one patch.
			genericInventory = GenericInventory.createInstance(oracleHomePath,"", this);

			if (genericInventory == null) {
				buff = new StringBuffer("verifyInstalledPatch() was not able to get a Session.");
				OLogger.log(OLogger.SEVERE, buff.toString());
				throw new RuntimeException( buff.toString()) ;
			}
			genericInventory.load();
		} catch (Throwable t) {
			// Any load failure becomes a RuntimeException that keeps only the message text.
			buff = new StringBuffer("Throwable occured: "+ t.getMessage());
			throw new RuntimeException(buff.toString());
		}
		OneOffEntry[] oneoffs = genericInventory.getInstalledPatches();

		// This check runs before the inactive lookup, so a home whose only patches are inactive is
		// reported as having no installed patches.
		if ( oneoffs.length == 0) {
			String noOneOff = OLogger.getString("OUI-67095");
			throw new NotFoundException(noOneOff);
		}
		OneOffEntry[] inactive = genericInventory.getInactivePatches();
		for (int i = 0; i < inactive.length; i++) {
			OneOffEntry inactiveOneoff = inactive[i];


			// Matching here is case-sensitive, unlike the equalsIgnoreCase comparison in
			// verifyStagedPatch.
			if (inactiveOneoff.getID().equals(patchID)) {
				OLogger.println( "Specified patch [ " + patchID + " ] is registered in Oracle Home inventory but it is inactive. Skip verifying patch files.") ;
				return;
			}
		}
		//composite patch:
		HashMap compositePatches = new HashMap();
		for (int i = 0; i < oneoffs.length; i++) {
			OneOffEntry oneoff = oneoffs[i];
			if (oneoff.getIsComposite() ) {
				String active = oneoff.getActiveConstituent();
				// A requested non-active sub-patch is replaced by a recursive check of its active
				// constituent, after which this call returns.
				if ( !oneoff.getID().equals( active ) ){
					if ( oneoff.getID().equals( patchID )) {
						//tell user why
						OLogger.println( new StringBuilder().append("Patch [ ").append( patchID).append( " ] is a non-active sub-patch of composite " +
								"patch [ ").append( active ).append(" ].").append("Here is the output for 'opatch lspatches -id ")
								.append( active ).append(" -verify': \n").toString());
						verifyInstalledPatch( oracleHomePath, active );
						return ;
					}
				}
				// Composite entries are grouped under their active constituent ID; the TreeSet
				// orders them by OneOffEntry's natural order.
				TreeSet ids = (TreeSet) compositePatches.get( active ) ;
				if (ids == null ){
					ids = new TreeSet() ;
				}
				ids.add(oneoff);
				compositePatches.put( active, ids);
			}
		}
		// Same merge and sort as in verifyStagedPatch, used to find the owner of each copied file.
		OneOffEntry[] allPatches = new OneOffEntry[oneoffs.length+inactive.length];
		System.arraycopy(oneoffs, 0, allPatches, 0, oneoffs.length );

		System.arraycopy(inactive, 0, allPatches, oneoffs.length , inactive.length);
		Arrays.sort(allPatches);
		HashMap copyActions = new HashMap();
		OneOffEntry foundOneOff = null ;
		// Scanning from the end means each later match overwrites the earlier one, so foundOneOff
		// ends as the matching entry sorted first.
		for ( int i = allPatches.length - 1  ;i >= 0 ; i -- ){
			OneOffEntry oneoff = allPatches[i];
			if ( oneoff.getID().equals( patchID) ){
				foundOneOff = oneoff;
			}
			PatchAction[] actions = oneoff.getPatchActions();
			for ( int j = 0 ;j < actions.length; j ++ ){
				if ( actions[j] instanceof CopyAction ){
					copyActions.put( actions[j], oneoff.getID());
				}
			}
		}
		if ( foundOneOff != null ){
			PatchAction[] actions = foundOneOff.getPatchActions();
			boolean hasFileNotExist = false ;
			for ( int i =0 ;i < actions.length; i ++ ){
				// Only each destination's existence is tested, and the first missing one stops the
				// scan.
				File f = new File( actions[i].getParentFilePath( oracleHomePath ) ) ;
				if ( ! f.exists() ){
					hasFileNotExist = true ;
					break ;
				}
			}
			if ( foundOneOff.getIsComposite() ){
				buff = new StringBuffer("Note: For a composite patch, we only check the files of the active sub-patch");
				OLogger.println( buff.toString() );
			}
			// The composite note above is printed before this failure is thrown.
			if ( hasFileNotExist ){
				buff = new StringBuffer("Files check failed: ") ;
				buff.append("Some patches files under ORACLE_HOME are removed.");
				throw new VerifyFailedException( buff.toString() ) ;
			}
			else {
				buff = new StringBuffer("Files check OK: ");
				buff.append( "Files from Patch ID ");
				buff.append( patchID ) ;
				buff.append(" are present in Oracle Home.");
				OLogger.println(buff.toString());
			}
			// Each entry pairs a file path with the checksum recorded when the patch was
			// installed.
			ChecksumEntity[] checksums = foundOneOff.getChecksumList() ;
		   for ( int i = 0  ; i < checksums.length ; i ++ ){
			   ChecksumEntity checksum = checksums[i] ;
			   //copy to the same file, don't verify checksum
			   Iterator copyIte = copyActions.keySet().iterator() ;
			   boolean isOverlay = false;
			   while ( copyIte.hasNext() ){
				  CopyAction copyAct = (CopyAction) copyIte.next();
				  File copyFile = new File( copyAct.getParentFilePath( oracleHomePath) ) ;
				  File checksumFile = new File( checksum.getComputeFilePath() );
				  if ( copyFile.equals( checksumFile)){
					  if ( ! copyActions.get( copyAct).toString().equals( patchID ) ){
						  isOverlay = true ;
						  break ;
					  }
				  }
			   }

			   if ( ! isOverlay ){
				   String installedChecksum = checksum.getChecksum() ;
				   String currentChecksum = "" ;
				   try {
					   // An unreadable file aborts verification with a RuntimeException rather
					   // than a verify failure.
					   currentChecksum = OPatchSessionHelper.computeChecksum( checksum.getComputeFilePath() ) ;
				   }
				   catch ( IOException e ){
					   throw new RuntimeException( e.getMessage() ) ;
				   }
				   // The first mismatch throws, so files later in the list are not checked.
				   if ( ! currentChecksum.equals( installedChecksum) ) {
					   buff = new StringBuffer("The patch file \"" + checksum.getComputeFilePath() + "\" " +
							   "of the patch [ " + patchID +" ] was modified after applying. Current checksum " +
							   "of the file is [ " + currentChecksum + " ], while checksum at installed " +
							   "time was [ " + installedChecksum + " ].");
					   throw new VerifyFailedException( buff.toString()) ;
				   }
			   }
		   }
		
		   if ( foundOneOff.getIsComposite() ){
			   //print seperately for each sub patch
			   TreeSet subPatches = (TreeSet) compositePatches.get( patchID ) ;
			   Iterator subPatchIterator = subPatches.iterator();
			   buff = new StringBuffer("");
			   while (  subPatchIterator.hasNext()) {
				   buff.append(  "Inventory check OK: " );
				   buff.append( "Patch ID " ) ;
				   buff.append( ((OneOffEntry) subPatchIterator.next() ).getID()  ) ;
				   buff.append( " is registered in Oracle Home inventory. \n") ;
			   }
		   }
		   else {
			   buff = new StringBuffer("Inventory check OK: ");
			   buff.append( "Patch ID " ) ;
			   buff.append( patchID ) ;
			   buff.append( " is registered in Oracle Home inventory.");
		   }
		   OLogger.println(buff.toString());
		   return ;
		}
		else {
			// No entry, active or inactive, carried patchID.
			buff = new StringBuffer( OLogger.getString("OUI-67735",new Object[]{ patchID } ) );
			throw new NotFoundException( buff.toString() ) ;
		}
	}

	/**
	 * Finds which registered patch last placed verifyFile in the home by comparing canonical paths
	 * of every patch action's destination, scanning entries from last to first in sorted order. It
	 * prints the owner, naming the composite when the entry involved is composite, or throws
	 * NotFoundException when no patch owns the file.
	 */
	private void verifyFileBelongstoSomePatch( String oracleHomePath , String verifyFile ) throws RuntimeException , NotFoundException {
		
		StringBuffer buff = new StringBuffer("LsPatchesSession::verifyFileBelongstoSomePatch() call");
		OLogger.debug(buff);
		
		RuntimeException re = null ;
		GenericInventory inventory = null ;
		OneOffEntry[] oneoffs = null;
		OneOffEntry[] active = null ;
		OneOffEntry[] inactive = null ;
		
		
		try {
			String patchID = "" ;
			inventory = GenericInventory.createInstance( oracleHomePath ,patchID, this );

			// A null inventory prints a message and returns normally instead of throwing.
			if ( inventory == null ) {
				OLogger.printlnres( "OUI-67121" );
				return ;
			}
			inventory.load() ;
			active = inventory.getInstalledPatches();
			
			inactive = inventory.getInactivePatches();

			// Both arrays must be present; otherwise there is nothing to search.
			if ( active != null && inactive != null ) {
				oneoffs = new OneOffEntry[ active.length + inactive.length  ];
				
				for (int j  = 0 ; j < active.length ;j  ++){
					oneoffs[ j ] = active[ j ] ;
				}
				for (int m  = 0 ;  m < inactive.length ; m ++  ){
					oneoffs[ m + active.length  ] = inactive[ m ];
				}
				Arrays.sort( oneoffs ) ;				
			}
			else {
				buff = new StringBuffer("Can't get the registered oneoff patches.");
				throw new NotFoundException(buff.toString());
			}
			// Now search and identify only where this file is located and in which patch... print that patch...
		    String belongTo = "" ;
		    String tempVersion = "";
		    OneOffEntry oneoff = null;
		    boolean isSnowball = false ;
			for ( int i = (oneoffs.length -1) ; i > -1 ; i-- ){
				oneoff = oneoffs[ i ] ;
				buff = new StringBuffer("Search current patch file from patch [ " + oneoff.getID() + " ]");
				OLogger.debug(buff);
				PatchAction[] actions = oneoff.getPatchActions() ;
				boolean found = false ;
				for ( int j  = 0 ;j  < actions.length ; j ++ ){
					PatchAction action = actions[j] ;
					// Canonical paths make different spellings of the same file match; if
					// canonicalization fails, both sides fall back to absolute paths.
					File pfile = new File( action.getParentFilePath( oracleHomePath ) ) ;
					File vfile = new File( verifyFile ) ;
					String cpPath = "" ;
					String cvPath = "" ;
					try {
						cpPath = pfile.getCanonicalPath() ;
						cvPath = vfile.getCanonicalPath() ;
					} 
					catch (IOException e ){
						cpPath = pfile.getAbsolutePath() ;
						cvPath  = vfile.getAbsolutePath() ;
					}
					// Every action examined before a match must have its destination present,
					// otherwise the whole search ends with NotFoundException.
					if ( ! pfile.exists() ) {
						throw new NotFoundException( "Destination file \"" + cpPath + "\" does not exist.");
					}
					buff = new StringBuffer( "File path of registered patch :" + cpPath + "\n" );
					buff.append( "Searching file path : " + cvPath )  ;
					OLogger.debug( buff );
					if ( !cvPath.equals( cpPath ) ) continue ;
					found = true ;
					if ( action instanceof CopyAction ) {
						CopyAction copy = (CopyAction) action ;
						// A copy without a file version simply assigns ownership to this patch.
						if ( ! copy.isHasFileVersion() ){
							belongTo = oneoff.getID();
						}
						else {
							// A versioned copy sets isSnowball, which keeps the outer loop going
							// through every remaining patch instead of stopping at this match.
							isSnowball = true ;
							String newVersion = copy.getFileVersion() ;
							// A versioned non-snowball copy takes ownership and its version
							// unconditionally, replacing any version kept so far.
							if ( ! copy.isSnowBallCopyAction() ) {
								belongTo = oneoff.getID();
								tempVersion = newVersion ;
							}
							else {
								// A snowball copy takes ownership only when isGreaterDecimal
								// reports its version greater than the one kept so far, i.e.
								// returns 1.
								int ret = OPatchSessionHelper.isGreaterDecimal( newVersion, tempVersion );
								if ( ret == 1){
									belongTo = oneoff.getID();
									tempVersion = newVersion ; 
								}
							}
						}
					}
					else {
						belongTo = oneoff.getID() ;
					}
					break ;
				}
				// The outer loop stops at the first match only while no versioned copy has been
				// seen.
				if ( !isSnowball && found ){
					break ;
				}
			}
			
			if ( belongTo == null || belongTo.equals("") ) {
				buff = new StringBuffer("The specified file \"" + verifyFile + "\" does " +
						"not belong to any registered patch");
				throw new NotFoundException( buff.toString() ) ;
			}
			// oneoff is the last entry the loop visited: the matching one when the loop broke,
			// otherwise the first entry in sorted order.
			if ( oneoff != null && oneoff.getIsComposite() ){
				//tell the user which sub-patch it belongs to and which composite patch it is part of 
				buff = new StringBuffer("The specified file \""+verifyFile + "\" belongs to sub-patch [ ");
				buff.append( belongTo);
				buff.append(" ] of the composite patch [ " + oneoff.getActiveConstituent() + " ]");
				OLogger.println(buff.toString());
				return ;
			}
			buff = new StringBuffer("The specified file \""+verifyFile + "\" belongs to patch [ ");
			buff.append( belongTo);
			buff.append(" ]");
			OLogger.println(buff.toString());

		}
		catch ( NotFoundException e) {
			throw e ;
		}
		catch ( Throwable t  ) {
			re = new RuntimeException( t.getMessage() ) ;
			re.setStackTrace( t.getStackTrace() );
			throw re;
		}
	}
	
	/**
	 * With a patch ID, prints full metadata for that patch, or for a composite's constituents in
	 * the order given by the composite file; a non-active sub-patch is redirected to its active
	 * constituent. Without an ID it prints basic info for all active patches. The lock on the home
	 * is released in the finally block.
	 */
	private void loadAndPrintInstalledPatchMetadata(String oracleHomePath, String patchId, boolean showbugs , boolean required ) throws RuntimeException,
			NotFoundException {

		StringBuffer buff = new StringBuffer("LsPatchesSession::loadAndPrintInstalledPatch() call");
		OLogger.debug(buff);
	
		RuntimeException re = null ;
		GenericInventory inventory = null;
		OneOffEntry[] oneoffs = null ;
		OneOffEntry[] activeOneoff = null ;
		OneOffEntry[] inactive = null ;

		try {
			try {
				String patchID = "";
				inventory = GenericInventory.createInstance(oracleHomePath,patchID, this);

			
				// Even this early return passes through the outer finally, so the lock is still
				// released.
				if (inventory == null) {
					OLogger.printlnres( "OUI-67121");
					return ;
				}
				inventory.load() ;
				activeOneoff = inventory.getInstalledPatches();
				inactive = inventory.getInactivePatches();
				
				if ( activeOneoff != null && inactive != null ){
					oneoffs = new OneOffEntry[ activeOneoff.length + inactive.length ];
					for ( int i = 0  ; i < activeOneoff.length ; i ++ ){
						oneoffs[i] = activeOneoff[i];
					}
					for ( int i = 0  ; i < inactive.length ; i ++ ){
						oneoffs[ i + activeOneoff.length] = inactive[i];
						
					}
				}
				else {
					buff = new StringBuffer("Can't get the registered oneoff patches.");
					throw new NotFoundException(buff.toString());
				}
			} 
			catch (NotFoundException e ){
				throw e ;
			}
			catch ( Throwable t ){
				// The error is logged with the method name before the original failure is rethrown
				// as a RuntimeException.
				OLogger.error( "OUI-67028" , new Object[] { "LsPatchesSession::loadAndPrintInstalledPatch()"} );
				re = new RuntimeException( t.getMessage() );
				re.setStackTrace( t.getStackTrace());
				throw re ; 
			}

			// One slot is enough for a plain patch; a composite replaces this array with its
			// constituents below.
			OneOffEntry[] validOneOffs = new OneOffEntry[1];
			boolean pidSpecified = false ;
			if ( patchId != null && ! patchId.equals("")) {
				boolean exist = false ;
				pidSpecified = true ;
				HashMap compositePatches = new HashMap();
				for ( int i = 0  ; i < oneoffs.length ; i ++ ){
					OneOffEntry entry = oneoffs[i];
					if ( entry.getIsComposite()) {
						String active = entry.getActiveConstituent() ;
						// Requesting a non-active sub-patch re-runs this method for the active
						// constituent and then returns.
						if ( ! entry.getID().equals( active )){
							if ( entry.getID().equals( patchId )){
								OLogger.println(
									new StringBuilder().append( "Patch [ " ).append( patchId ).append(" ] is a non-active sub-patch of composite patch [ ")
									.append( active ).append( " ].").append("Here is the output for 'opatch lspatches -id ").append( active).append( " ': \n")
									.toString() );
								loadAndPrintInstalledPatchMetadata( oracleHomePath , active , showbugs, required );
								return ;
							}
						}
						TreeSet ids = (TreeSet) compositePatches.get( active) ;
						if ( ids == null ){
							ids = new TreeSet() ;
						}
						ids.add( entry );
						compositePatches.put( active ,ids);
					}
					if ( entry.getID().equals( patchId) ){
						validOneOffs[0] = entry ;
						exist = true ;
					}
				}
				if ( !exist ){
					throw new NotFoundException( OLogger.getString("OUI-67735", new Object[]{ patchId } ));
				}
				// Only a composite's active constituent has a group under its own ID; for a plain
				// patch this is null and the single entry is printed.
				TreeSet constituents = (TreeSet) compositePatches.get( validOneOffs[0].getID() ) ;
				if ( constituents != null && constituents.size() > 0 ){
					validOneOffs = new OneOffEntry[ constituents.size() ];
					constituents.toArray( validOneOffs );
					// Each ID in the composite file's order is swapped into position x; for
					// example entries [B, A, C] and order [A, B, C] give [A, B, C] after x=0 swaps
					// A with B.
					String[] sortedOrder = CompositePatchObject.getConstituentList(CompositePatchObject.getCompositeFilePathFromOH( oracleHomePath , patchId ) ) ;
					for (int x = 0; x < sortedOrder.length; x++){
						int patchCount = 0; 
						int y;
						for (y = 0; y < validOneOffs.length; y++){
							String currentEntryID = validOneOffs[y].getID();
							if (currentEntryID.equals(sortedOrder[x])) {
								patchCount++;
								break;
							}
						}
						// An ID from the composite file not found among the constituents raises a
						// plain Exception, reported through the RuntimeException below.
						if (patchCount != 1){
							throw (new Exception());
						}
						OneOffEntry currentEntry = validOneOffs[y];
						validOneOffs[y] = validOneOffs[x];
						validOneOffs[x] = currentEntry;
					}
				}
			}
			else {
				// Without an ID only active patches are listed; inactive ones are left out.
				validOneOffs = activeOneoff ;
			}
			// A specific ID gets full metadata with the required flag; a full listing gets basic
			// info, with bugs added when showbugs is set.
			if ( pidSpecified ){
				LsPatchesPrinter.printMetadataForPatches( oracleHomePath , validOneOffs , required) ;
			}
			else {
				LsPatchesPrinter.printBasicInfoForPatches( oracleHomePath , validOneOffs, showbugs );
			}
		}
		catch (NotFoundException e ){
			throw e ;
		}
		catch ( Throwable t ){
			re = new RuntimeException( t.getMessage() );
			re.setStackTrace( t.getStackTrace());
			throw re ; 
		}
		finally {
			Locker.release(oracleHomePath, false );

			buff = new StringBuffer("LsPatches::getInstance() returns");
			OLogger.debug(buff);
		}
	}

	/**
	 * Loads the patch or patches staged at patchLoc in the layout given by the patch format,
	 * converts each to a OneOffEntry for this home, and prints their metadata. Any load failure
	 * becomes a single NotFoundException naming patchLoc.
	 */
	private void loadAndPrintStagedPatchMetadata(String oracleHomePath,
			String patchLoc, boolean required) throws RuntimeException,
			NotFoundException {

		RuntimeException re = null ;
		ArrayList oneoffsArr = new ArrayList() ;
		try {

			PatchObject patchObject = null ;

			switch ( OPatchEnv.getPatchFormat() ){
			// composite patch
			case 1:
				File compositeLoc = new File( patchLoc );
				File[]  compPatches = compositeLoc.listFiles();
				// Every directory entry is tried, not only sub-directories; entries that don't
				// load as a patch are skipped.
				for (int i = 0 ; i < compPatches.length ; i ++ ){
					PatchObject patchObj = null ;
					String compPatchLoc = "" ;
					try {
						compPatchLoc = compPatches[i].getCanonicalPath() ;
					} 
					catch ( IOException e ){
						compPatchLoc = compPatches[i].getAbsolutePath() ;
					}
					try {
						patchObj = new PatchObject( compPatchLoc ) ;
					}
					catch ( Exception e ){
					}
					if ( patchObj != null ){
						oneoffsArr.add( patchObj.toOneOffEntry( oracleHomePath ) );
					}
				}
				if ( oneoffsArr.size() == 0 ){
					// A plain Exception is enough here because the catch below turns every loading
					// failure into the same NotFoundException.
					throw new Exception() ;
				}
				
				// Entries are reordered to follow the composite XML, with the same swap scheme as
				// in loadAndPrintInstalledPatchMetadata.
				String[] sortedOrder = CompositePatchObject.getConstituentList(OPatchEnv.getCompositeXMLPath()) ;
				for (int x = 0; x < sortedOrder.length; x++){
					int patchCount = 0; 
					int y;
					for (y = 0; y < oneoffsArr.size(); y++){
						String currentEntryID = ((OneOffEntry)oneoffsArr.get(y)).getID();
						if (currentEntryID.equals(sortedOrder[x])) {
							patchCount++;
							break;
						}
					}
					if (patchCount != 1){
						throw (new Exception());
					}
					OneOffEntry currentEntry = (OneOffEntry) oneoffsArr.get(y);
					oneoffsArr.set(y, oneoffsArr.get(x));
					oneoffsArr.set(x, currentEntry);
				}
				break ;
			// sub-patches in sub-directories of the patch location
			case 2:
				File[] subPatchFiles = new File( patchLoc).listFiles() ;
				for (int i = 0; i < subPatchFiles.length ;i  ++){					
					if ( subPatchFiles[ i ].isDirectory() ){
						String subPatchLoc  = "" ;
						try {
							subPatchLoc = subPatchFiles[ i ].getCanonicalPath() ;
						}
						catch ( IOException e ){
							subPatchLoc = subPatchFiles[ i ].getAbsolutePath() ;
						}
						PatchObject po = null ;
						try {
							po = new PatchObject( subPatchLoc ) ;
						}
						catch( Exception e ){
						}					
						//DON'T THROW EXCEPTION....
						if ( po != null ){
							oneoffsArr.add( po.toOneOffEntry( oracleHomePath ) );
						}
					}
				}
				if ( oneoffsArr.size() == 0 ){
					throw new Exception() ;
				}
				break ;
			// combo patch described by bundle.xml
			case 3:
				String bundleFile = patchLoc + File.separator + "bundle.xml";

				Document document = PatchObjectUtil.parseXMLFile(new File(
						bundleFile));
				NodeList entityList = document.getElementsByTagName("entity");

				for (int j = 0; j < entityList.getLength(); j++) {
					Node entity = entityList.item(j);
					String bundleLoc = patchLoc + File.separator
							+ entity.getAttributes().item(0).getNodeValue();
					// Unlike the other layouts, one sub-patch failing to load fails the whole
					// call.
					PatchObject po = new PatchObject( bundleLoc );
					oneoffsArr.add( po.toOneOffEntry( oracleHomePath  ) );
				}
				break ;
			default :
				 patchObject = new PatchObject( patchLoc ) ;
				 oneoffsArr.add( patchObject.toOneOffEntry( oracleHomePath ) );
			}
		}
		catch ( Exception e ){
			// Every loading failure, including a null listFiles() result, ends here as one
			// NotFoundException naming patchLoc.
			throw new NotFoundException( OLogger.getString("OUI-67736", new Object[]{patchLoc} ) );
		}
		try {
			OneOffEntry[] oneOffs = new OneOffEntry[ oneoffsArr.size() ] ;
			oneoffsArr.toArray( oneOffs) ;
			for (int i = 0 ;  i < oneOffs.length ; i  ++ ){
				// Staged patches have not been applied, so the applied date is cleared before
				// printing.
				oneOffs[i].setAppliedDate(null);
			}
			LsPatchesPrinter.printMetadataForPatches( oracleHomePath , oneOffs , required ) ;
		}
		catch (NotFoundException e) {
			throw e ;
		}
		catch ( Throwable t ){
			re = new RuntimeException( t.getMessage() ) ;
			re.setStackTrace( t.getStackTrace() );
			throw re ;
		}
	}

	/**
	 * <code>LsPatchesSession</code> implementation of <code>displayHelp()</code> method. helpfile: lspatches_help.txt is used
	 * 
	 */
	@Override
	public void displayHelp() {
		StringBuffer helpM = new StringBuffer("\n");
		String helpFile = "";

		helpFile = "lspatches_help.txt";

		try {
			// The help text is a resource resolved relative to the package of this object's
			// runtime class.
			InputStream is = this.getClass().getResourceAsStream(helpFile);

			// A missing resource yields a null stream, and the NullPointerException from wrapping
			// it lands in the catch below, which prints a message naming the help file.
			BufferedReader br = new BufferedReader(new InputStreamReader(is));

			String thisLine;

			while ((thisLine = br.readLine()) != null) {
				helpM.append(thisLine);
				helpM.append("\n");
			}

			OLogger.println(helpM.toString());
		} catch (Exception e) {
			String msg = OLogger.getString("OUI-67108", new Object[] { helpFile });

			OLogger.println(msg);
		}
	}

	/**
	 * <code>LsPatchesSession</code> implementation of <code>helpPresent()</code> method.
	 * 
	 * @return always true
	 */
	@Override
	public boolean helpPresent() {
		return true;
	}
}
