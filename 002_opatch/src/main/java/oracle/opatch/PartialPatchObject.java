package oracle.opatch;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
This class provides utilities to load in given Bapta format file and exposes
usable functions to access them, and also provides a way to create 
patch meta data, such as actions.xml and inventory.xml, to allow OPatch 
to work as usual in consistent manner on both common patches and 
partial patches.
**/
class PartialPatchObject extends PatchObject
{
    // application minimal required bapta keys everything
    // must have in order to be a valid bapta format.
    // BAPTA_BUGS can have more than one comma separated values.
	public static final String BAPTA_PSE = "BAPTA_PSE";
	public static final String BAPTA_BUGS = "BAPTA_BUGS";
	public static final String BAPTA_FILES = "BAPTA_FILES";
	 
	public static final String[] REQUIRE_BAPTA_KEYS = 
		new String[] {BAPTA_PSE, BAPTA_BUGS, BAPTA_FILES}; 

	// a comma list splitter
	public static final String DATA_SEPARATOR = ",";

	// key:values pair splitter
	public static final String KEY_SEPARATOR = ":";

	// splitter for path components within file name
	public static final String FILE_SEPARATOR = "/";

	// splitter for name components within composite filename.
	public static final String COMPOSITE_SEPARATOR = ":";

	private static boolean READY = false;

	// primitive data containers
	private String PSE;
	private String[] FILES_TOUCHED;
	private String[] BUGS_FIXED;
	private ArrayList FILE_CONTENT = new ArrayList();

	// enhanced data containers
	private String[] COPY_FILES_TOUCHED;
	private String[] ARCHIVE_FILES_TOUCHED;
	private String[] JAR_FILES_TOUCHED;

	// keep common seen extensions handy
	public static final String OBJ_EXT = ".o";
	public static final String CLASS_EXT = ".class";

	// Reusabel variables
	StringBuffer buff;

	// common componet to hook preptach to
	public static final String COMPONENT =
		"oracle.server";
	public static final String COMPONENT_VERSION = "12.0";

	// Essential meta data
	private StringBuffer INV_ENTRY = new StringBuffer();
	private StringBuffer ACTION_ENTRY = new StringBuffer();
	private static StringBuffer MAKE_ENTRY = new StringBuffer();

	/*
	 ** Raw make entry text for actions.xml.
	 */
	static {

		MAKE_ENTRY.append("<make change_dir=\"%ORACLE_HOME%/rdbms/lib/\" ");
		MAKE_ENTRY.append("make_file=\"ins_rdbms.mk\" make_target=\"iexp\"/>");
	}

	public PartialPatchObject()
	{

	}

	public PartialPatchObject(String patchLocation) throws Exception
	{
		super(patchLocation);
	}

	// load in a Bapta format file
	public void loadBaptaFile(String fileLoc) throws IOException
	{
		if( fileLoc == null ) {
			throw new IOException("Given fileLoc is NULL");
		}

		File f = new File(fileLoc);
		if( !f.exists() ) {
			buff = new StringBuffer("File not exist: \"");
			buff.append(fileLoc).append("\"");
			throw new IOException(buff.toString());
		}

		// The format check runs before Properties parsing, so a file missing a key or repeating
		// one is rejected with an explanatory message.
		if( !(isBaptaFile(fileLoc)) ) {
			buff = new StringBuffer("File \"").append(fileLoc);
			buff.append("\" is not in BAPTA format which must have all ");
			for(int i=0; i<REQUIRE_BAPTA_KEYS.length; i++) {
				buff.append(REQUIRE_BAPTA_KEYS[i]).append(" ");
			}
			buff.append("keys.");

			throw new IOException(buff.toString());
		}

		String[] bugs=null, files=null;
		String pse=null;

		Properties prop=null;
		prop = new Properties();
		FileInputStream ins = new FileInputStream(f);
		prop.load(ins);

		Enumeration en = prop.propertyNames();
		while( en.hasMoreElements() )
		{
			String key = (String)en.nextElement();
			String values = prop.getProperty(key);
			if( key.equals(BAPTA_PSE) ) {
					pse = values;
			} else if( key.equals(BAPTA_BUGS) ) {
					bugs = parseCommaList(values);
			} else if( key.equals(BAPTA_FILES) ) {
					files = parseCommaList(values);
			}
		}

		// This needs files to be non-null. It depends on BAPTA_FILES having been found by
		// Properties.
		buildCopyArchiveJarFile(files);

		FILES_TOUCHED = files;
		BUGS_FIXED = bugs;
		PSE = pse;

		// Both builders append to the instance buffers and never clear them, so loading twice on
		// one object puts two documents in each buffer.
		buildInventory(PSE, BUGS_FIXED);
		buildAction(COPY_FILES_TOUCHED,
					ARCHIVE_FILES_TOUCHED,
					JAR_FILES_TOUCHED);

		READY = true;
	} // loadBaptaFile()

	// Given a location, generate meta data in conventional structure.
	public void createPatchMetadata(String fileLoc) throws IOException
	{
		// loadBaptaFile must have succeeded first, because PSE and both XML buffers are filled
		// there.
		if( !READY ) {
			buff = new StringBuffer("This partial patch object has not been ");
			buff.append("properly intialized.");
			throw new IOException(buff.toString());
		}

		File f = new File(fileLoc);
		if( f.exists() && f.isDirectory() ) {

			// This check runs before a trailing separator is added, so a path given as
			// ".../oneoffs/" is rejected.
			if( fileLoc.endsWith("oneoffs") == false ) {
				buff = new StringBuffer("Directory \"").append(fileLoc);
				buff.append("\" must end with \"").append("oneoffs");
				buff.append("\"");
				throw new IOException(buff.toString());
			}

			StringBuffer dir = new StringBuffer(fileLoc);
			if( !(fileLoc.endsWith(File.separator)) ) {
				dir.append(File.separator);
			}

			// For example, "/u01/oneoffs" with PSE "1234" gives "/u01/oneoffs/1234/etc/config/".
			dir.append(PSE).append(File.separator).append("etc");
			dir.append(File.separator).append("config");
			dir.append(File.separator);
			String actions = dir.toString()+"actions.xml";
			String inventory = dir.toString()+"inventory.xml";

			f = new File(dir.toString());
			f.mkdirs();

			writeAction(actions);
			writeInventory(inventory);
		} else {

			buff = new StringBuffer("Directory \"").append(fileLoc);
			buff.append("\" doesn't exist or is not a directory.");
			throw new IOException(buff.toString());
		}

	} // createPatchMetadata()


	// using extension to classify a FILES_TOUCHED entry to
	// one of copy, ar, jar categories.
	private void buildCopyArchiveJarFile(String[] files)
	{
		ArrayList cList = new ArrayList();
		ArrayList aList = new ArrayList();
		ArrayList jList = new ArrayList();

		for(int i=0; i<files.length; i++) {
			String line = files[i];
			// Entries ending in ".o" go to archives, entries ending in ".class" go to jars, and
			// everything else is copied whole.
			if( line.endsWith(OBJ_EXT) || line.endsWith(CLASS_EXT) ) {
				if( line.endsWith(OBJ_EXT) ) {
					aList.add(line);
				} else if( line.endsWith(CLASS_EXT) ) {
					jList.add(line);
				} 
			} else {
				cList.add(line);
			}
		}

	   // collapse them to array
	   COPY_FILES_TOUCHED = new String[cList.size()];
	   COPY_FILES_TOUCHED = (String[])cList.toArray(COPY_FILES_TOUCHED);

	   ARCHIVE_FILES_TOUCHED = new String[aList.size()];
	   ARCHIVE_FILES_TOUCHED = (String[])aList.toArray(ARCHIVE_FILES_TOUCHED);

	   JAR_FILES_TOUCHED = new String[jList.size()];
	   JAR_FILES_TOUCHED = (String[])jList.toArray(JAR_FILES_TOUCHED);
	
	} // buildCopyArchiveJarFile()

	// build actions.xml content
	private void buildAction(String[] copies,
							String[] archives,
							String[] jars)
	{
		// header
		ACTION_ENTRY.append("<oneoff_actions>").append("\n");

		// The actions are nested under a single component element whose name comes from COMPONENT,
		// so COMPONENT must stay a valid XML element name.
		ACTION_ENTRY.append("<").append(COMPONENT).append(
				" version=\"");
		ACTION_ENTRY.append(COMPONENT_VERSION).append("\"").append(
				" opt_req=\"");
		ACTION_ENTRY.append("R\"").append(">").append("\n");

		for(int i=0; i<copies.length; i++)
		{
			String entry = copies[i];

			// A copy entry needs at least one "/". For example "bin/tool" gives file "tool" and
			// path "bin"; with no "/", substring(0, -1) throws.
			int index = entry.lastIndexOf(PartialPatchObject.FILE_SEPARATOR);
			String file = entry.substring(index+1, entry.length());
			String path = entry.substring(0, index);
			String fileNamePath = path + FILE_SEPARATOR + file;
			ACTION_ENTRY.append("\t").append("<copy name=\"");
			ACTION_ENTRY.append(file).append("\" path=\"%ORACLE_HOME%");
			ACTION_ENTRY.append("/").append(path).append("\" ");
			// shiphome location
			ACTION_ENTRY.append(" file_name=\"").append(fileNamePath).append("\"/>");
			ACTION_ENTRY.append("\n");
		}

		for(int i =0; i<archives.length; i++)
		{
			String entry = archives[i];
			// An archive entry has the form "<path>/<library>:<object>". For example
			// "lib/libx.a:kcb.o" gives obj "kcb.o", lib "libx.a" and path "lib". An entry without
			// ":" or "/" makes substring(0, -1) throw StringIndexOutOfBoundsException.
			int index = entry.lastIndexOf(PartialPatchObject.COMPOSITE_SEPARATOR);
			String obj = entry.substring(index+1, entry.length());
			String pathWithLib = entry.substring(0, index);
			index = pathWithLib.lastIndexOf("/");

			String lib = pathWithLib.substring(index+1, pathWithLib.length());
			String path = pathWithLib.substring(0, index);
			String objNamePath = pathWithLib + File.separator + obj;
			ACTION_ENTRY.append("\t").append("<archive name=\"");
			ACTION_ENTRY.append(lib).append("\" path=\"%ORACLE_HOME%");
			ACTION_ENTRY.append("/").append(path).append("\" ");
			ACTION_ENTRY.append(" object_name=\"").append(objNamePath).append("\"/>");
			ACTION_ENTRY.append("\n");
			
		}

		for(int i =0; i<jars.length; i++)
		{
			String entry = jars[i];
			// A jar entry splits at the last ":". For example "jlib/x.jar:oracle/A.class" gives
			// jar "x.jar", path "jlib" and class "oracle/A.class".
			int index = entry.lastIndexOf(PartialPatchObject.COMPOSITE_SEPARATOR);
			String classWithPath = entry.substring(index+1, entry.length());
			String pathWithJar = entry.substring(0, index);
			index = pathWithJar.lastIndexOf("/");

			String jar = pathWithJar.substring(index+1, pathWithJar.length());
			String path = pathWithJar.substring(0, index);
			String classNamePath = pathWithJar + File.separator + classWithPath;
			ACTION_ENTRY.append("\t").append("<jar name=\"");
			ACTION_ENTRY.append(jar).append("\" path=\"%ORACLE_HOME%");
			ACTION_ENTRY.append("/").append(path).append("\" ");
			ACTION_ENTRY.append(" class_name=\"").append(classNamePath).append("\"/>");
			ACTION_ENTRY.append("\n");
			
		}

		// tailer
		ACTION_ENTRY.append("</").append(COMPONENT).append(">").append("\n");
		ACTION_ENTRY.append("</oneoff_actions>").append("\n");
	} // buildAction()

	private void writeAction(String fileLoc) throws IOException
	{
		savePatchMetadata(fileLoc, ACTION_ENTRY.toString());
	} // writeAction()

	// build inventory based on BAPTA_PSE and BAPTA_BUGS content.
	private void buildInventory(String pse, String[] bugs)
	{
		INV_ENTRY.append("<oneoff_inventory>").append("\n");
		INV_ENTRY.append("<reference_id number=\"").append(pse).append("\"/>");
		INV_ENTRY.append("\n").append("<base_bugs>").append("\n");
	   // collapse them to inventory now
	   for(int i=0; i<bugs.length; i++) {
		   String bug = bugs[i];

		   INV_ENTRY.append("\t");
		   // Each bug gets a generated description, because the input file supplies only bug
		   // numbers.
		   INV_ENTRY.append("<bug number=\"").append(bug).append("\" description=\"");
		   INV_ENTRY.append("Dummy bug ").append(bug).append("\"/>");
		   INV_ENTRY.append("\n");
	   }
	   INV_ENTRY.append("</base_bugs>").append("\n");
	   INV_ENTRY.append("</oneoff_inventory>").append("\n");
	} // buildInventory()

	private void writeInventory(String fileLoc) throws IOException
	{
		savePatchMetadata(fileLoc, INV_ENTRY.toString());
	} // writeInventory

	private void savePatchMetadata(String fileLoc, String xmlContent) throws IOException
	{
		// create an xml doc object from xml content
		StringReader actionsReader =  new StringReader(xmlContent);
		Document actionsDoc=null;

		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		    // Parsing the built text into a DOM makes sure it is well-formed XML before anything
		    // is written; a parse failure leaves no file behind.
		    actionsDoc = builder.parse(new InputSource(actionsReader));
	    
			// write the xml doc out to a patchfile
			FileWriter actionsWriter = new FileWriter(fileLoc);
			StreamResult xmlStream =  new StreamResult(actionsWriter);
			DOMSource source = new DOMSource(actionsDoc);
			Transformer t= TransformerFactory.newInstance().newTransformer();
		
			// FileWriter writes in the platform default charset, so the XML declaration is given
			// that same default encoding, read from a writer on System.out, to keep the declared
			// encoding matching the bytes on disk.
			String defaultEncodingName = new OutputStreamWriter(System.out).getEncoding();
			t.setOutputProperty(OutputKeys.ENCODING, defaultEncodingName);
			t.transform(source, xmlStream);
			actionsWriter.close();
		} catch (Exception e) {
			// Every failure, whether from parsing, transforming or writing, is rethrown as an
			// IOException carrying the original message and stack trace, so callers only handle
			// IOException.
			IOException io = new IOException(e.getMessage());
			io.setStackTrace(e.getStackTrace());
			throw io;
		}
	}


	// show what's in given List as simple string
	public void dumpList(String title, String[] list)
	{
		System.out.println(title);
		for(int i=0; i<list.length; i++) {
			System.out.println(list[i]);
		}
	} // dumpList()

	private String[] parseCommaList(String commaList)
	{
		// StringTokenizer drops empty fields, so "1,,2" yields two entries and an empty value
		// yields an empty array. A field made only of blanks becomes "" after trim.
		StringTokenizer tk = new StringTokenizer(commaList, DATA_SEPARATOR);
		int n = tk.countTokens();
		String list[] = new String[n];

		for(int i=0; i<n; i++) {
			String ele = (String)(tk.nextElement());
			list[i] = ele.trim();
		}

		return list;
	}
	
	// check if given file fits the BAPTA_XXX's format
	private boolean isBaptaFile(String fileLoc) throws IOException
	{
		int count = 0;
		try {
			File f = new File(fileLoc);
			FileReader fis = new FileReader(f);
			BufferedReader bis = new BufferedReader(fis);
			String line;
			 
			while( (line=bis.readLine()) != null ) {
				for(int i=0; i<REQUIRE_BAPTA_KEYS.length; i++) {
					String key = REQUIRE_BAPTA_KEYS[i];
					// This is a plain prefix test on each raw line, so any line that starts with a
					// key name counts toward that key.
					if( line.startsWith(key) ) {
						count += 1; // now one key is found
					}
				}

				FILE_CONTENT.add(line);
			}

			bis.close();

			// now make sure each key will appear only once
			for(int i=0; i<REQUIRE_BAPTA_KEYS.length; i++) {

				int matchCount = 0;
				String key = REQUIRE_BAPTA_KEYS[i];

				for(int j = 0; j<FILE_CONTENT.size(); j++){
					line = (String)FILE_CONTENT.get(j);

					if( line.startsWith(key) ) {
						matchCount += 1;
					}
				}

				// disallow double entry thing
				if( matchCount != 1 ) {
					buff = new StringBuffer("Key \"").append(key).append("\" appears ");
					buff.append("more than once.");
					throw new IOException(buff.toString());
				}
			}

		} catch(IOException e) {
			throw e;
		}

		// if each require BAPTA KEY apears once, then we get a read, otherwise not.
		return count == REQUIRE_BAPTA_KEYS.length;
		
	} // isBaptaFile()

	// make myself easily seen ou output
	public String toString()
	{
		buff = new StringBuffer();
		buff.append("[PartialPatchObject: actions=");
		buff.append(ACTION_ENTRY.toString()).append(", inventory=");
		buff.append(INV_ENTRY.toString());
		buff.append("]");

		return buff.toString();
	} // toString()

	// get BAPA PSE out
	public String getPatchID()
	{
		return PSE;
	}

	// unit test candidate
	public static void main(String[] argv)
	{

		PartialPatchObject ppo = new PartialPatchObject();
		String fileLoc = "/tmp/bapta.txt";
		try {
			ppo.loadBaptaFile(fileLoc);
			// These calls write directly and skip the READY and directory checks. The parent
			// directories must already exist, because FileWriter does not create them.
			ppo.writeInventory("/tmp/TestPatch/etc/config/inventory");
			ppo.writeAction("/tmp/TestPatch/etc/config/actions");
			System.out.println(ppo);
		} catch(IOException e) {
			e.printStackTrace();
		}

	} // main)
} // PartialPatchObject
