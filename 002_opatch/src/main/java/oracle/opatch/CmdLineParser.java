package oracle.opatch;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.opatch.OPatchCmdLineParser.Option;
import oracle.opatch.OPatchCmdLineParser.OptionException;
import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchutil.OUSession;

/**
 *
 *
 *           CmdLineParser reads in and validate the command line arguments.
 *         Invalid options (i.e. 1st level and 2nd level such as "opatch
 *         &lt;wrongsession&gt; -optionlist", "opatch &lt;session&gt;
 *          -wrongoption") and invalid option combination are detected and
 *         invalid command are generated.
 *
 *
 */


public class CmdLineParser
{

  // -------------------------------------------------------------

  public static String getOracleHomePath(String [] args)
  {
    // Yields the empty string for every input, null included, because args is never read.
    return "";
  }

  // -------------------------------------------------------------
  private static void initRuntimeOptions(OPatchCmdLineParser parser)
  {
    // Registers the util run-time options and then the prereq ones on the shared parser, filling
    // the StringResource option arrays in place. Both calls sit in one try, so an exception from
    // the util call skips the prereq call. The exception is printed through OLogger.println and
    // swallowed, and parse carries on with whatever options were registered before the failure.
    try {
      initRuntimeOptions("oracle.opatch.opatchutil.OUSession", parser,
                         StringResource.UTIL_PACKAGE_CLASS_CMDLINEOPTIONS_CLASSNAME,
                         StringResource.UTIL_OPTIONS,
                         StringResource.UTIL_LITERAL_OPTIONS);
      // Reached only when the util registration returned normally; it writes its own
      // StringResource arrays, so it leaves the util rows alone.
      initRuntimeOptions("oracle.opatch.opatchprereq.PQSession", parser,
                         StringResource.PREREQ_PACKAGE_CLASS_CMDLINEOPTIONS_CLASSNAME,
                         StringResource.PREREQ_OPTIONS,
                         StringResource.PREREQ_LITERAL_OPTIONS);
    }
    catch (SecurityException e) {
      OLogger.println("CmdLineParser::initRuntimeOptions(): failed to load run-time options, SecurityException: ");
      OLogger.println(e.getMessage());
    }
    catch (ClassNotFoundException e) {
      OLogger.println("CmdLineParser::initRuntimeOptions(): failed to load run-time options, ClassNotFoundException: ");
      OLogger.println(e.getMessage());
    }
    catch (ParseException e) {
      OLogger.println("CmdLineParser::initRuntimeOptions(): failed to load run-time options, ParseException: ");
      OLogger.println(e.getMessage());
    }
  }

  /**
   * For each name in classNames, loads the class by reflection, takes the names of its public
   * fields as literal option names and stores them in row i of literalOptions. Row i of options
   * gets an array of the same length whose slots stay null here. Both arrays are written through
   * the references the caller passed, so the StringResource arrays themselves change. options and
   * literalOptions need at least classNames.length rows, or the assignments throw
   * ArrayIndexOutOfBoundsException. After every class is read, the rows go to
   * CmdLineHelper.loadRuntimeOption together with classEntryPoint.
   */
  private static void initRuntimeOptions(
                                         String classEntryPoint,
                                         OPatchCmdLineParser parser,
                                         String[] classNames,
                                         OPatchCmdLineParser.Option[][] options,
                                         String[][] literalOptions
                                         )
    throws SecurityException, ClassNotFoundException, ParseException
  {
    StringBuffer buff = new StringBuffer("CmdLineParser::initRuntimeOptions()");
    OLogger.debug(buff);
    try {
      Class runtimeClass;
      Field fields[];
      OPatchCmdLineParser.Option runtimeStringOptions[] = new OPatchCmdLineParser.Option[0];
      for (int i = 0; i < classNames.length; i++) {
        String className = classNames[i];
        buff = new StringBuffer(" Checking on class ");
        buff.append(className);
        OLogger.debug(buff);
        // Class.forName(String) also initializes the class, so its static initializers run here.
        // An unknown name throws ClassNotFoundException, which leaves this method before
        // loadRuntimeOption is called and keeps the rows already replaced for earlier indexes.
        runtimeClass = Class.forName(className); // if not found -> throw ClassNotFoundException
        // now let's try to be runtime-driven
        buff = new StringBuffer(" Get list of fields defined in the class ");
        buff.append(className);
        OLogger.debug(buff);
        // getFields returns only public fields, inherited ones included, in no guaranteed order,
        // so the order of names in literalOptions[i] follows whatever order reflection reports.
        fields = (runtimeClass != null) ? runtimeClass.getFields() : new Field[0];

        int len = fields != null ? fields.length : 0;
        buff = new StringBuffer(" There are ");
        buff.append(len);
        buff.append(" fields defined in this class.");
        OLogger.debug(buff);
        runtimeStringOptions = new OPatchCmdLineParser.Option[len];
        // Fresh rows replace any earlier content at index i, so a second call with the same arrays
        // keeps only the latest names. A class with no public fields yields empty rows rather than
        // null ones.
        options[i] = new OPatchCmdLineParser.Option[len];
        literalOptions[i] = new String[len];
        for (int j = 0; j < len; j++) {
          Field field = fields[j];
          String name = field.getName();
          // The literal name is the field name exactly as declared, case included; for example, a
          // public field named foo becomes the literal option foo.
          literalOptions[i][j] = name;
          buff = new StringBuffer("   adding option \"");
          buff.append(name);
          buff.append("\"");
          OLogger.debug(buff);
        }
      }
      // Called once per entry point with the rows of every class, and only after all of classNames
      // loaded without an exception.
      CmdLineHelper.loadRuntimeOption(classEntryPoint, parser, literalOptions, options);
      return;
    }
    catch (SecurityException e) {
      // The three catch blocks rethrow unchanged, so SecurityException, ClassNotFoundException and
      // ParseException reach the wrapper above, which logs them. Any other runtime exception is
      // not caught there and propagates into parse.
      throw e;
    }
    catch (ClassNotFoundException e) {
      throw e;
    }
    catch (ParseException e) {
      throw e;
    }
  }

  // -------------------------------------------------------------

  public static OPatchSession parse(String[] args) throws RuntimeException
  {
    // Builds one debug line listing every argument quoted and followed by a comma. For example,
    // apply -ptlpassword pw becomes "apply","-ptlpassword","****", and a null entry shows as
    // (null),. A null args array skips the listing, and the line is logged even when it holds only
    // the prefix.
    StringBuffer dbuff = new StringBuffer("OPatchSession::parse() on ");
    if (args != null) {
      for (int i = 0; i < args.length; i++) {
        // keep password-bearing option values out of the debug log
        boolean secretValue = i > 0 && args[i - 1] != null
          && (args[i - 1].endsWith("ptlpassword") || args[i - 1].endsWith("connectstring"));
        // The mask depends only on the suffix of the previous element, so -connectstring,
        // --connectstring or any word ending in connectstring or ptlpassword hides the next value.
        // The option word itself is still logged in full.
        if (args[i] != null) {
          if (secretValue) {
            dbuff.append("\"****\",");
          }
          else {
            dbuff.append("\"").append(args[i]).append("\",");
          }
        }
        else {
          dbuff.append("(null),");
        }
      }
      dbuff.append("\n");
    }
    OLogger.debug(dbuff);

    // A first argument naming a util method is handled as a util session,
    // i.e. util options may be specified.
    boolean switchToUtil = false;

    // OPatchEnv is static and outlives a single call, so the syntax-error flag is cleared first
    // and a rejection recorded by an earlier parse does not carry over into this one.
    OPatchEnv.setSyntaxError(false, "");
    // Every option parse reads is registered here, before parser.parse runs. The returned Option
    // handles are the keys for getOptionValue further down, and a non-null value is how parse
    // detects that an option was given. The add method fixes how the value is read: booleans are
    // only tested for presence, string options are cast to String and integer options to Integer.
    OPatchCmdLineParser parser = new OPatchCmdLineParser();
    // help and h lead to the same OPatchEnv.setHelp(true), and they are also tested together when
    // -fmw is given.
    Option help = parser.addBooleanOption("help");
    Option helpShort = parser.addBooleanOption("h");
    Option fmwHelpOption = parser.addBooleanOption("fmw");
    // -oh is read much later, after the stand-alone checks, and only then takes precedence over
    // the ORACLE_HOME environment value. The JRE and JDK defaults are built from the home settled
    // at that point.
    Option oracleHome = parser.addStringOption("oh");
    Option jreLoc = parser.addStringOption("jre");
    Option jdkLoc = parser.addStringOption("jdk");
    Option sysmod = parser.addBooleanOption("no_sysmod");
    Option invmod = parser.addBooleanOption("no_inventory");
    Option verbose = parser.addBooleanOption("verbose");
    Option silent = parser.addBooleanOption("silent");
    Option invPtrLoc = parser.addStringOption("invptrloc");
    // delay, retry and maxwait are the integer options. Their values are cast to Integer, and on a
    // stand-alone home each is dropped with a FINE log line.
    Option delay = parser.addIntegerOption("delay");
    Option retry = parser.addIntegerOption("retry");
    Option isPatchsetUpdate = parser.addBooleanOption("is_patchset_update");
    Option isUpdateComponents = parser.addBooleanOption("get_update_components");
    Option maxLockingWait = parser.addIntegerOption("maxwait");
    Option force = parser.addBooleanOption("force");
    Option forceConflict = parser.addBooleanOption("force_conflict");
    Option local = parser.addBooleanOption("local");
    Option minimize_downtime = parser.addBooleanOption("minimize_downtime");
    Option all_node = parser.addBooleanOption("all_nodes");
    Option nolink = parser.addBooleanOption("no_relink");
    // pre, post and init hold free text that is stored verbatim in OPatchEnv. The matching
    // opatch_*_end booleans are tested later but change no state.
    Option preopt = parser.addStringOption("pre");
    Option postopt = parser.addStringOption("post");
    Option initopt = parser.addStringOption("init");
    Option initoptend = parser.addBooleanOption("opatch_init_end");
    Option preoptend   = parser.addBooleanOption("opatch_pre_end");
    Option postoptend  = parser.addBooleanOption("opatch_post_end");
    Option cfgFile = parser.addStringOption("configFile");
    Option patchid = parser.addStringOption("id"); // use the same for rollback
    Option patchloc = parser.addStringOption("ph");
    Option lsinv_all = parser.addBooleanOption("all");
    Option version_all = parser.addBooleanOption("all");
    Option version_v2c = parser.addStringOption("v2c");
    // ohs and targets use addRawStringOption and are split on commas later: ohs into a trimmed
    // array and targets into a set.
    Option version_ohs = parser.addRawStringOption("ohs");
    Option util_all = parser.addBooleanOption("allhomes");
    Option query_all = parser.addBooleanOption("all");
    Option lsinv_detail = parser.addBooleanOption("detail");
    Option lsinv_details = parser.addBooleanOption("details");
    Option trans_patch = parser.addBooleanOption("translation_patch");
    Option lsinv_patch = parser.addStringOption("patch");
    Option lsinv_patch_id = parser.addStringOption("patch_id");
    Option lsinv_inactive = parser.addBooleanOption("inactive");
    Option lsinv_xml = parser.addStringOption("xml");
    Option lsinv_match = parser.addBooleanOption("match");
    Option report = parser.addBooleanOption("report");
    // The loglevel value is cast to String and split on commas, each part being a number or a
    // level word, so addStringTegerOption must yield a String here or the cast throws
    // ClassCastException.
    Option logLevel = parser.addStringTegerOption("loglevel");
    Option version = parser.addStringOption("version");
    Option isAuto = parser.addBooleanOption("auto");
    Option mw_home = parser.addStringOption("mw_home");
    // Added for target names
    Option profile_mask = parser.addStringOption("profile_mask");
    Option targetList = parser.addRawStringOption("targets");
    Option cmdTargetType = parser.addStringOption("target_type");
    Option compositeName = parser.addStringOption("name");
    Option compositeRev = parser.addStringOption("revision");
    // Added for domain names
    Option domainname = parser.addStringOption("domain");
    Option domainDir = parser.addStringOption("domaindir");
    Option embedded = parser.addStringOption("embedded");
    // Registered without a handle, so the parser accepts -error_on_conflict while parse itself
    // never reads its value.
    parser.addBooleanOption("error_on_conflict");
    Option ignoreConflict = parser.addBooleanOption("emsc");
    Option noSuperset = parser.addBooleanOption("no_bug_superset");
    Option skipSubset = parser.addBooleanOption("skip_subset");
    Option skipDuplicate = parser.addBooleanOption("skip_duplicate");
    Option ignoreMissingComp = parser.addBooleanOption("emsm");
    Option groupByDate = parser.addBooleanOption("group_by_date");
    Option localNode = parser.addStringOption("local_node");
    Option remoteNodes = parser.addStringOption("remote_nodes");
    Option cfs = parser.addBooleanOption("cfs");
    Option createRacFile = parser.addBooleanOption("createracFile");
    Option patchChecksum = parser.addBooleanOption("patch_checksum");

    // Files option
    Option ocmrf = parser.addStringOption("ocmrf");
    Option propertyFile = parser.addStringOption("property_file");
    Option idFile = parser.addStringOption("idfile");
    // DB option
    Option connStr = parser.addStringOption("connectstring");
    Option runSql = parser.addBooleanOption("runsql");
    Option sortByBugsFixed = parser.addStringOption("bugs_fixed");
    Option sqlScript = parser.addStringOption("sqlscript");

    Option ptlSchema = parser.addStringOption("ptlschema");
    // The values of ptlpassword and connectstring are masked in the debug argument log. The
    // ptlpassword value is still passed unchanged to OPatchEnv.setPtlPassword. When -connectstring
    // is absent, its value is taken from the environment variable named by
    // StringResource.CONNECT_STRING_ENV.
    Option ptlPassword = parser.addStringOption("ptlpassword");
    Option ptlConnect = parser.addStringOption("ptlconnect");
    Option sid = parser.addStringOption("sid");


    // Workflow or patch options
    Option isRollingPatch = parser.addBooleanOption("is_rolling_patch");
    // Each is_* and get_* option below switches one query field on in OPatchEnv and turns the
    // show-all query off, unless -all is also given.
    Option isPortalPatch = parser.addBooleanOption("is_portal_patch");
    Option isSqlAction = parser.addBooleanOption("has_sql");
    Option isOnlinePatch = parser.addBooleanOption("is_online_patch");
    Option isAutoPatch = parser.addBooleanOption("is_auto_patch");
    Option isTranslatablePatch = parser.addBooleanOption("is_translatable_patch");
    Option isProductFamily = parser.addBooleanOption("get_product_family");
    Option isPatchModel = parser.addBooleanOption("get_patching_model");
    Option isPatchLanguage = parser.addBooleanOption("get_patch_language");
    Option isBaseBug = parser.addBooleanOption("get_base_bug");
    Option isDate = parser.addBooleanOption("get_date");
    Option isComponent = parser.addBooleanOption("get_component");
    Option isOs = parser.addBooleanOption("get_os");

    Option isPatchType = parser.addBooleanOption("get_patch_type");
    // Registered without a handle, so -oui_loc is accepted but its value is not read in parse.
    parser.addStringOption("oui_loc");
    Option updateComponent = parser.addStringOption("component");
    Option updateVersion = parser.addStringOption("version");

    // bugs, verify, required and qfile serve lspatches. verify and required also demand either an
    // -id or a staged location.
    Option lsp_bugs = parser.addBooleanOption("bugs");
    Option lsp_verify = parser.addBooleanOption("verify");
    Option lsp_required = parser.addBooleanOption("required");
    Option lsp_qfile = parser.addStringOption("qfile");
    // all_subpatches changes which constituents a composite rollback undoes, and it is a syntax
    // error for a rollback of a non-composite patch.
    Option all_subpatches = parser.addBooleanOption("all_subpatches");

    String ohJavaPropertyOption = "OPatch.ORACLE_HOME";
    Properties sysProps = System.getProperties();
    sysProps.getProperty(ohJavaPropertyOption);


    // args must be non-null with at least one element. Its first element is validated as the
    // command word before any option parsing, so the accepted word has to come first.
    String arg = args[0];
    dbuff = new StringBuffer("Argument is \"");
    dbuff.append(arg).append("\"");
    OLogger.debug(dbuff);

    if (OUSession.checkMethod(arg))
      {
        switchToUtil = true;
      }

    // printCommands holds the lines shown when the command is rejected, while supportedCommands
    // holds the tokens accepted as the first argument. The two come from different sources, so a
    // word can appear in one list and not the other.
    Vector printCommands = new Vector();
    Vector supportedCommands = new Vector();

    // Without a leading slash, the resource name is resolved relative to the package of
    // CmdLineParser. The resource must be present, since this step sits outside the try below.
    InputStream is = new CmdLineParser().getClass().getResourceAsStream("support_opatch_cmds.txt");
    BufferedReader br = new BufferedReader(new InputStreamReader(is));
    String thisLine = "";
    // Any exception while reading is swallowed. If readLine throws, the loop over
    // AVAILABLE_MAIN_CMDS and the -help, -h and -fmw entries are skipped, so only util method
    // names pass the first check.
    try
      {
        // Build command list to display as usage's
        OLogger.debug(new StringBuffer(" Add commands for Help"));
        while ((thisLine = br.readLine()) != null)
          {
            printCommands.add(thisLine);
            OLogger.debug(new StringBuffer(" add command \"" + thisLine + "\""));
          }
        OLogger.debug(new StringBuffer(" Add supported commands for validation"));
        // build supported commands list
        for (int k = 0; k < OPatchVersionSpecific.AVAILABLE_MAIN_CMDS.length; k++)
          {
            supportedCommands.add(OPatchVersionSpecific.AVAILABLE_MAIN_CMDS[k]);
            OLogger.debug(new StringBuffer(" add command \"" + OPatchVersionSpecific.AVAILABLE_MAIN_CMDS[k] + "\""));
          }
        // The help and fmw words are accepted with their leading dash as the command word, which
        // is how a lone opatch -help passes validation.
        supportedCommands.add("-help");
        supportedCommands.add("-h");
        supportedCommands.add("-fmw");

      } catch (Exception ex)
          {}

    // The first argument passes if OUSession recognises it as a util method or it is in
    // supportedCommands. Failing both yields the syntax error below.
    boolean notUtil = !(switchToUtil);
    boolean notSupportedCommand = !supportedCommands.contains(arg);

    if (notUtil)
      {
        dbuff = new StringBuffer(" Not a command that can be mapped to Util Session.");
        OLogger.debug(dbuff);
      }

    if (notSupportedCommand)
      {
        dbuff = new StringBuffer(" This command is not supported.");
        OLogger.debug(dbuff);
      }

    // The error text lists each line of the resource file indented by three spaces. The null
    // return tells the caller to read the message from OPatchEnv.
    if ((notUtil) && (notSupportedCommand))
      {
        StringBuffer errMsg = new StringBuffer("Unrecognized Command or Option");
        errMsg.append(" (").append(arg).append(")");
        errMsg.append(": 1st argument must be one of the following:\n");

        for (Enumeration eOPatchCmds = printCommands.elements();
             eOPatchCmds.hasMoreElements();)
          {
            String eOPatchCmd = (String) eOPatchCmds.nextElement();
            errMsg.append("   ").append(eOPatchCmd).append("\n");
          }
        OPatchEnv.setSyntaxError(true, errMsg.toString());
        return (OPatchSession) null;
      }

    // The session type is chosen before options are parsed: -fmw maps to fmw, -help and -h to
    // help, a util method name to util, and any other accepted word to itself, so apply stays
    // apply. It is set again from the remaining words further down, where napply, nrollback and
    // util method names are rewritten.
    if (arg.equals("-fmw"))
      {
        OPatchEnv.setSessionType("fmw");
      }
    else if (arg.equals("-help") || arg.equals("-h"))
      {
        OPatchEnv.setSessionType("help");
      }
    else
      if (switchToUtil)
        {
          OPatchEnv.setSessionType("util");
        }
      else
        {
          OPatchEnv.setSessionType(arg);
        }

    // The run-time options of the util and prereq sessions go onto this parser after the fixed
    // ones, so this call has to stay ahead of parser.parse(args).
    initRuntimeOptions(parser);

    try
      {
        // An OptionException ends parsing with a syntax error that quotes the exception message,
        // and no option value reaches OPatchEnv in that case.
        parser.parse(args);
      } catch (OptionException e)
        {
          StringBuffer errMsg = new StringBuffer("Unrecognized Command or Option");
          errMsg.append(": failed to parse arguments \"");
          errMsg.append(e.getMessage());
          errMsg.append("\"");

          OPatchEnv.setSyntaxError(true, errMsg.toString());
          return (OPatchSession) null;
        }

    // When the OPatch.DEBUG system property equals true, ignoring case, -verbose, -auto and
    // -loglevel leave the logger levels untouched. The same test is repeated at each of those
    // places.
    String debugStr = sysProps.getProperty("OPatch.DEBUG");

    // Each single-field query flag turns its own field on and then calls queryAll(false), so
    // asking for one field hides the rest. Because -all is checked after all of them, -get_os -all
    // ends with queryAll(true).
    if (parser.getOptionValue(isPatchsetUpdate) != null)
      {
        OPatchEnv.setPatchsetUpdate(true);
        OPatchEnv.queryAll(false);
      }

    if (parser.getOptionValue(isUpdateComponents) != null)
      {
        OPatchEnv.setUpdateComponent(true);
        OPatchEnv.queryAll(false);
      }

    if (parser.getOptionValue(isRollingPatch) != null)
      {
        OPatchEnv.showRollingPatch(true);
        OPatchEnv.queryAll(false);
      }

    if (parser.getOptionValue(isPortalPatch) != null)
      {
        OPatchEnv.showPortalPatch(true);
        OPatchEnv.queryAll(false);
      }

    if (parser.getOptionValue(isOnlinePatch) != null)
      {
        OPatchEnv.showOnlinePatch(true);
        OPatchEnv.queryAll(false);
      }

    if (parser.getOptionValue(isComponent) != null)
      {
        OPatchEnv.showComponent(true);
        OPatchEnv.queryAll(false);
      }

    if (parser.getOptionValue(isBaseBug) != null)
      {
        OPatchEnv.showBaseBug(true);
        OPatchEnv.queryAll(false);
      }

    if (parser.getOptionValue(isAutoPatch) != null)
      {
        OPatchEnv.setAutoPatch(true);
        OPatchEnv.queryAll(false);
      }

    if (parser.getOptionValue(isPatchModel) != null)
      {
        OPatchEnv.setPatchModel(true);
        OPatchEnv.queryAll(false);
      }

    if (parser.getOptionValue(isTranslatablePatch) != null)
      {
        OPatchEnv.setTranslatablePatch(true);
        OPatchEnv.queryAll(false);
      }

    if (parser.getOptionValue(isPatchLanguage) != null)
      {
        OPatchEnv.setPatchLanguage(true);
        OPatchEnv.queryAll(false);
      }

    if (parser.getOptionValue(isOs) != null)
      {
        OPatchEnv.showOS(true);
        OPatchEnv.queryAll(false);
      }

    if (parser.getOptionValue(isPatchType) != null)
      {
        OPatchEnv.showPatchType(true);
        OPatchEnv.queryAll(false);
      }

    if (parser.getOptionValue(isProductFamily) != null)
      {
        OPatchEnv.showProductFamily(true);
        OPatchEnv.queryAll(false);
      }

    if (parser.getOptionValue(isDate) != null)
      {
        OPatchEnv.showDate(true);
        OPatchEnv.queryAll(false);
      }

    if (parser.getOptionValue(isSqlAction) != null)
      {
        OPatchEnv.showSqlPresence(true);
        OPatchEnv.queryAll(false);
      }

    // Runs after every queryAll(false) above, so -all wins over any single-field query flag given
    // with it.
    if (parser.getOptionValue(query_all) != null)
      {
        OPatchEnv.queryAll(true);
      }

    if (parser.getOptionValue(patchChecksum) != null)
      {
        OPatchEnv.setPatchChecksum(true);
      }

    // The bugs_fixed value is stored as given as the bug order, with no check of its content here.
    if (parser.getOptionValue(sortByBugsFixed) != null)
      {
        String sortOption = (String) parser.getOptionValue(sortByBugsFixed);
        OPatchEnv.setSortByBugsFixed(true);
        OPatchEnv.setLsinv_bug_order(sortOption);
      }

    if (parser.getOptionValue(help) != null)
      {
        OPatchEnv.setHelp(true);
      }

    if (parser.getOptionValue(helpShort) != null)
      {
        OPatchEnv.setHelp(true);
      }

    if (parser.getOptionValue(trans_patch) != null)
      {
        OPatchEnv.setTransPatch(true);
      }

    // -fmw in a session not begun by -fmw must come with -help or -h. For example, opatch
    // lsinventory -help -fmw sets FMW help, while opatch lsinventory -fmw is an argument error
    // that returns null. When the first word was -fmw, the option just sets FMW help.
    if (parser.getOptionValue(fmwHelpOption) != null)
    {
      if (!(OPatchEnv.getSessionType().equals("fmw")))
        {
          if ((parser.getOptionValue(help) != null) || (parser.getOptionValue(helpShort) != null))
            {
              OPatchEnv.setFmwHelp(true);
            }
          else
            {
              OPatchEnv.setArgumentError(true, "'fmw' option can be given only with 'help' (or) 'h' option.");

              return (OPatchSession) null;
            }
        }
      else
        {
          OPatchEnv.setFmwHelp(true);
        }
    }
    // These options switch a default off: -no_sysmod sets sysmod false, and -no_inventory sets
    // invmod false, which later decides how a rollback locates its patch.
    if (parser.getOptionValue(sysmod) != null)
      {
          OPatchEnv.setSysmod(false);
      }
    if (parser.getOptionValue(invmod) != null)
      {
          OPatchEnv.setInvmod(false);
      }
    // -verbose marks OPatchEnv verbose and raises both the console and the file log level to FINE
    // through OPatchACL.invokeOLogger. An IllegalAccessException there becomes a RuntimeException
    // carrying only the original message and leaves parse. With OPatch.DEBUG true, even the
    // verbose flag is not set.
    if ((debugStr == null) || (debugStr.compareToIgnoreCase("true") != 0))
      {
        if (parser.getOptionValue(verbose) != null)
          {
            OPatchEnv.setVerbose(true);
            try {
              OPatchACL.invokeOLogger(new CmdLineParser(),
                                      "setLogLevel",
                                      new Object[] { OLogger.FINE });
              OPatchACL.invokeOLogger(new CmdLineParser(),
                                      "setLogFileLevel",
                                      new Object[] { OLogger.FINE });
            } catch (IllegalAccessException e)
              {
                throw new RuntimeException(e.getMessage());
              }
          }
      }


    if (parser.getOptionValue(updateComponent) != null)
      {
        OPatchEnv.setUpdateComponent((String) parser.getOptionValue(updateComponent));
      }

    if (parser.getOptionValue(updateVersion) != null)
      {
        OPatchEnv.setUpdateVersion((String) parser.getOptionValue(updateVersion));
      }

    // -auto depends on -verbose having been handled just above. It lowers both log levels to
    // CONFIG only when neither debug nor verbose is on, and it turns auto mode on in every case.
    if (parser.getOptionValue(isAuto) != null)
      {
        // if auto mode is on , then the CONFIG messages should be printed unless overridden
        // by debug or verbose
        if  ( (debugStr == null) || (debugStr.compareToIgnoreCase("true") != 0))
          {
            if (!(OPatchEnv.isVerbose()))
              {
                try {
                  OPatchACL.invokeOLogger(new CmdLineParser(),
                                          "setLogLevel",
                                          new Object[] { OLogger.CONFIG });
                  OPatchACL.invokeOLogger(new CmdLineParser(),
                                          "setLogFileLevel",
                                          new Object[] { OLogger.CONFIG });
                } catch (IllegalAccessException e)
                  {
                    throw new RuntimeException(e.getMessage());
                  }
              }
          }
        OPatchEnv.setAutoMode();
      }

    // The version value is stored exactly as typed, with none of the format checks applied to v2c
    // below.
    if (parser.getOptionValue(version) != null)
      {
        String uVersion = (String) (parser.getOptionValue(version));
        OPatchEnv.setUserInputVersion(uVersion);
      }

    // domaindir must name an existing directory. Its canonical form is stored, and if
    // canonicalisation throws IOException the raw value is kept instead of failing.
    if (parser.getOptionValue(domainDir) != null)
      {
        String correctDomainDir = (String) parser.getOptionValue(domainDir);
        File f = new File(correctDomainDir);
        if (!f.exists() || (!f.isDirectory()))
          {
            OPatchEnv.setArgumentError(true, "Please specify a valid domain directory. The given directory \"" + correctDomainDir + "\" is invalid.");
            return (OPatchSession) null;
          }
        try
          {
            correctDomainDir = f.getCanonicalPath();
          } catch (IOException ioe)
              {
                dbuff = new StringBuffer("Exception while getting canonical Domain dir ");
                OLogger.debug(dbuff.append(ioe));
                correctDomainDir = (String) parser.getOptionValue(domainDir);
              }
        OPatchEnv.setFMWDomainDir(correctDomainDir);
      }

    // A command-line mw_home is stored as the command home and sets the BeaHome flag. Otherwise
    // the MW_HOME environment value is stored as the environment home, and if it is empty the
    // OPatch.MW_HOME system property is consulted. That property only sets the BeaHome flag and is
    // never stored as a home.
    if (parser.getOptionValue(mw_home) != null)
      {
        String mwHome = (String) (parser.getOptionValue(mw_home));
        OPatchEnv.setCmdMiddlewareHome(mwHome);
        OPatchEnv.setBeaHome(true);
      }
    else
      {
        String mwHome = OUIReplacer.getEnv("MW_HOME");
        if (mwHome != null && !mwHome.equals(""))
          {
            OPatchEnv.setEnvMiddlewareHome(mwHome);
          }
        // Still if mwhome is not set, then look for the OPatch.MW_HOME.
        if (mwHome == null || mwHome.equals(""))
          {
            mwHome = sysProps.getProperty("OPatch.MW_HOME");
          }
        if (mwHome != null && !mwHome.equals(""))
          {
            OPatchEnv.setBeaHome(true);
          }
      }
    // For a BeaHome, the WL home comes from the OPatch.WL_HOME system property and is stored as
    // the empty string, rather than null, when the property is absent.
    if (OPatchEnv.isBeaHome())
      {
        String wlsHome = sysProps.getProperty("OPatch.WL_HOME");
        // OPatch.WL_HOME may be missing, e.g. when invoked externally with the mw_home option
        if (wlsHome == null)
          {
            wlsHome = "";
          }
        OPatchEnv.setWlsHome(wlsHome);
      }
    if (parser.getOptionValue(profile_mask) != null)
      {
        OPatchEnv.setProfileMask((String) (parser.getOptionValue(profile_mask)));
      }
    // Targets are split on commas into a HashSet, so order is lost, repeats collapse and empty
    // pieces vanish: a,b,,a becomes the set {a, b}.
    if (parser.getOptionValue(targetList) != null)
      {
        String tl = (String) (parser.getOptionValue(targetList));
        StringTokenizer tk = new StringTokenizer(tl, ",");
        HashSet mstargets = new HashSet();
        int i = 0;
        while (tk.hasMoreTokens())
          {
            String target_elem = tk.nextToken();
            mstargets.add(target_elem);
            i++;
          }
        OPatchEnv.setFMWTargetList(mstargets);
      }

    // Only fmwServer, matched ignoring case, is accepted, and the value is stored as typed, so
    // FMWSERVER stays in capitals. Without the option the type defaults to fmwServer. A later util
    // option such as listComposites switches it to soaComposite.
    if (parser.getOptionValue(cmdTargetType) != null)
      {
        String targetType = (String) (parser.getOptionValue(cmdTargetType));
        boolean foundValidValue = false;
        if (targetType.equalsIgnoreCase("fmwServer"))
          {
            foundValidValue = true;
          }
        if (foundValidValue)
          {
            OPatchEnv.setFMWCmdTargetType(targetType);
          }
        else
          {
            StringBuffer ebuff = new StringBuffer("\nThe value \"" + targetType + "\" specified for the \"target_type\" option is not valid. Please check the command help for a list of valid values.\n");
            OPatchEnv.setArgumentError(true, ebuff.toString());
            return (OPatchSession) null;
          }
      }
    else
      {
        OPatchEnv.setFMWCmdTargetType("fmwServer"); // Default value
      }
    if (parser.getOptionValue(compositeName) != null)
      {
        OPatchEnv.setFMWCompositeName((String) (parser.getOptionValue(compositeName)));
      }
    if (parser.getOptionValue(compositeRev) != null)
      {
        OPatchEnv.setFMWCompositeRevision((String) (parser.getOptionValue(compositeRev)));
      }
    if (parser.getOptionValue(domainname) != null)
      {
        OPatchEnv.setFMWDomainName((String) (parser.getOptionValue(domainname)));
      }
    if (parser.getOptionValue(cfgFile) != null)
      {
        OPatchEnv.setConfigFile((String) (parser.getOptionValue(cfgFile)));
      }
    // idfile must name an existing, readable file that is not a directory. Its text is split on
    // whitespace, '|' and ','. Each piece is trimmed, empty pieces are dropped, '/' becomes '_'
    // and repeats are removed keeping first order. A file holding 123/ja, then 456, then 123/ja on
    // separate lines yields 123_ja and 456. Any RuntimeException while reading becomes an argument
    // error naming the file.
    if (parser.getOptionValue(idFile) != null)
      {
        String idFileLoc = (String) (parser.getOptionValue(idFile));
        String copyIdFileAbsLoc = idFileLoc;
        File idFileObj = new File(idFileLoc);
        if (idFileObj == null)
          {
            StringBuffer buff = new StringBuffer("\nThe file location of option \""+ idFile + "\"  is invalid.\n");
            OPatchEnv.setArgumentError(true, buff.toString());
            return (OPatchSession) null;
          }
        if (!idFileObj.exists() || !idFileObj.canRead())
          {
            StringBuffer buff = new StringBuffer("\nThe file location of option \"" + idFile + "\"  does not exist or is not readable.\n");
            OPatchEnv.setArgumentError(true, buff.toString());
            return (OPatchSession) null;
          }
        if (idFileObj.isDirectory())
          {
            StringBuffer buff = new StringBuffer("\nThe input location of option \"" + idFile + "\" is a directory. Please specify a file with\n");
            buff.append("absolute path\n");
            OPatchEnv.setArgumentError(true, buff.toString());
            return (OPatchSession) null;
          }
        try
          {
            // Falls back to the path as typed when canonicalisation fails, so the read below uses
            // the raw location.
            idFileLoc = idFileObj.getCanonicalPath();
          } catch (Exception e)
            {
              idFileLoc = copyIdFileAbsLoc;
            }
        try
          {
            String idFileContent = OPatchSessionHelper.readTextFile(idFileLoc);
            // The regex is a character class, so '|' is a literal separator here, not alternation.
            // Consecutive separators produce empty strings, which the check below discards.
            String rollbackIds[] = idFileContent.split("[\\s|,]");
            ArrayList patchIds = new ArrayList();
            for (int i = 0; i < rollbackIds.length; i++)
              {
                String id = rollbackIds[i].trim();
                if ((id != null) && (!id.equals("")))
                  {
                    id = id.replaceAll("/", "_");
                    if (!patchIds.contains(id))
                      {
                        patchIds.add(id);
                      }
                  }
              }
            String pIDs[] = new String[patchIds.size()];
            patchIds.toArray(pIDs);
            // The list becomes the user-supplied patch ids. A -id option replaces it with its own
            // ids, since patchid is handled after this block.
            OPatchEnv.setUserSuppliedPatchIDs(pIDs);
          } catch (RuntimeException e)
              {
                StringBuffer buff = new StringBuffer("\nUnable to parse file \"" + idFileLoc + "\" for rollback ids.\n");
                OPatchEnv.setArgumentError(true, buff.toString());
                return (OPatchSession) null;

              }
      }
    if (parser.getOptionValue(ptlSchema) != null)
      {
        OPatchEnv.setPtlSchema((String) (parser.getOptionValue(ptlSchema)));
      }
    if (parser.getOptionValue(ptlPassword) != null)
      {
        OPatchEnv.setPtlPassword((String) (parser.getOptionValue(ptlPassword)));
      }
    if (parser.getOptionValue(ptlConnect) != null)
      {
        OPatchEnv.setPtlConnect((String) (parser.getOptionValue(ptlConnect)));
      }

    if (parser.getOptionValue(silent) != null)
      {
        OPatchEnv.setSilent(true);
      }
    // -force is recorded before the -xml check further down, which only overwrites an existing
    // output file when force is already on.
    if (parser.getOptionValue(force) != null)
      {
        OPatchEnv.setForce(true);
      }

    if (parser.getOptionValue(forceConflict) != null)
      {
        OPatchEnv.setForceConflict(true);
      }

    // On a stand-alone home, -local, -minimize_downtime and -all_nodes are ignored with a FINE log
    // line instead of an error. Elsewhere each one just sets its flag.
    if (parser.getOptionValue(local) != null)
      {
        if (OPatchEnv.isStandAloneHome())
          {
            OLogger.log(
                        OLogger.FINE,
                        "The option '" + local + "'is supressed in Stand Alone Home."
                        );
          }
        else
          {
            OPatchEnv.setLocal(true);
          }
      }

    if (parser.getOptionValue(minimize_downtime) != null)
      {
        if (OPatchEnv.isStandAloneHome())
          {
            OLogger.log(
                        OLogger.FINE,
                        "The option '" + minimize_downtime + "' is supressed in Stand Alone Home."
                        );
          }
        else
          {
            OPatchEnv.setMinDowntime(true);
          }
      }

    if (parser.getOptionValue(all_node) != null)
      {
        if (OPatchEnv.isStandAloneHome())
          {
            OLogger.log(
                        OLogger.FINE,
                        "The option '" + all_node + "' is supressed in Stand Alone Home."
                        );
          }
        else
          {
            OPatchEnv.setAllNode(true);
          }
      }

    if (parser.getOptionValue(nolink) != null)
      {
        OPatchEnv.setNolink(true);
      }

    if (parser.getOptionValue(version_all)!= null)
      {
        OPatchEnv.setVersionAll(true);
      }

    // v2c must be one to five dot-separated parts, each of which parses as an int: 11.1.0.7.0
    // passes, 1.2.3.4.5.6 fails on the count and 11.x fails on parsing. String.split drops
    // trailing empty parts, so 1.2. is accepted as two parts, while 1..2 fails because its empty
    // middle part does not parse. Integer.parseInt also accepts a sign, so parts like -1 or +1
    // pass. The accepted string is stored unchanged.
    if (parser.getOptionValue(version_v2c)!= null)
      {
      	String v2cStr = (String) (parser.getOptionValue(version_v2c));

    		String[] v2cNumberStrs = new String[0];
        // at most five numeric parts are accepted
    		v2cNumberStrs = v2cStr.split("\\.");
    		if (v2cNumberStrs.length > 5)
    		{
      			OPatchEnv.setArgumentError(true, "Please specify a valid version. The given version "+v2cStr+ " is invalid.");
      			return (OPatchSession) null;
    		}

    		int i = 0;
    		while (i < v2cNumberStrs.length)
    		{
    			//check if the version number specified is a valid interger
    			try
    			{
    				Integer.parseInt(v2cNumberStrs[i]);
    				i++;
    			}
    			catch (NumberFormatException e)
    			{
    				OPatchEnv.setArgumentError(true, "Please specify a valid version. The given version "+v2cStr+ " is invalid.");
      				return (OPatchSession) null;
    			}
    		}
        //version number is valid
        OPatchEnv.setVersionV2c(v2cStr);

      }

    // ohs is split on commas and each piece trimmed, so " /a , /b" gives /a and /b. Inner empty
    // pieces survive as empty strings, while trailing ones are dropped by split.
    if (parser.getOptionValue(version_ohs)!= null)
      {
        String ohsStr = (String) (parser.getOptionValue(version_ohs));
    		String[] oracleHomeStrs = new String[0];
    		oracleHomeStrs = ohsStr.split(",");
      // trim each home string to remove space if present
      String trimHomes[] = new String[oracleHomeStrs.length];
			for (int i = 0; i < oracleHomeStrs.length; i++)
			{
        trimHomes[i] = oracleHomeStrs[i].trim();
			}
      OPatchEnv.setVersionOhs(trimHomes);
      }

    // -all cannot be combined with -detail or -details. The OUI-67222 message is filled with all
    // and the name or names that clashed, and the result is a syntax error.
    if ((parser.getOptionValue(lsinv_all) != null) &&
        ((parser.getOptionValue(lsinv_detail) != null) ||
        (parser.getOptionValue(lsinv_details) != null)))
      {

        String varMsg = "";
        if (parser.getOptionValue(lsinv_detail) != null && parser.getOptionValue(lsinv_details) != null)
          {
            varMsg = "detail details";
          }
        else
          if (parser.getOptionValue(lsinv_detail) != null)
            {
              varMsg = "detail";
            }
          else
            if (parser.getOptionValue(lsinv_details) != null)
              {
                varMsg = "details";
              }
        String errorMsg = OLogger.getString("OUI-67222", new Object[] {
                            "all", varMsg});

        OPatchEnv.setSyntaxError(true, errorMsg);
        return (OPatchSession) null;

      }

    if (parser.getOptionValue(lsinv_all)!= null)
      {
        OPatchEnv.setLsinv_all(true);
      }

    if (parser.getOptionValue(util_all)!= null)
      {
        OPatchEnv.setUtil_all(true);
      }

    // -detail or -details alone sets the same detail flag. Giving both is a syntax error using the
    // same message key, filled with detail and details.
    if ((parser.getOptionValue(lsinv_detail) != null) ||
        (parser.getOptionValue(lsinv_details) != null))
      {

        if (parser.getOptionValue(lsinv_detail) != null && parser.getOptionValue(lsinv_details) != null)
          {
            String errorMsg = OLogger.getString("OUI-67222", new Object[] {
                                "detail", "details"});
            OPatchEnv.setSyntaxError(true, errorMsg);
            return (OPatchSession) null;
          }
        OPatchEnv.setLsinv_detail(true);
      }

    // An existing file at the -xml path is refused unless -force was given, in which case a notice
    // says it will be overwritten. An existing directory is always refused. A path that does not
    // exist is accepted without checking its parent directory.
    if (parser.getOptionValue(lsinv_xml) != null)
    {
      String fileLoc = (String) (parser.getOptionValue(lsinv_xml));
      File file = new File(fileLoc);
      if(file.exists() && !file.isDirectory())
        {
          if(!OPatchEnv.isForce())
            {
              StringBuffer buff = new StringBuffer("Cannot use file \"");
              buff.append(fileLoc);
              buff.append("\" to generate XML output.\n");
              buff.append("Specify path/filename ");
              buff.append("and make sure filename doesn't exist.");
              OPatchEnv.setArgumentError(true, buff.toString());
              return (OPatchSession) null;
            }
          else
            {
              StringBuffer buff = new StringBuffer("File \"");
              buff.append(fileLoc);
              buff.append("\" exists.  OPatch will over-write existing content.");
              OLogger.println(buff.toString());
            }
        }
        else if (file.exists() && file.isDirectory())
            {
              StringBuffer buff = new StringBuffer("Cannot use directory \"");
              buff.append(fileLoc);
              buff.append("\" to generate XML output.\n");
              buff.append("Specify both path/filename and ");
              buff.append("make sure filename doesn't exist.");
              OPatchEnv.setArgumentError(true, buff.toString());
              return (OPatchSession) null;
            }

      OPatchEnv.setLsinv_xml(true);

      OPatchEnv.setLsinv_xml_loc(fileLoc);
     }

    // The values of -patch and -patch_id are stored as sort orders next to their flags, without
    // validation here.
    if (parser.getOptionValue(lsinv_patch)!= null)
      {
        OPatchEnv.setLsinv_patch(true);
        String patchSortOption = (String) parser.getOptionValue(lsinv_patch);
        OPatchEnv.setLsinv_patch_order(patchSortOption);
      }

    if (parser.getOptionValue(lsinv_patch_id)!= null)
      {
        OPatchEnv.setLsinv_patch_id(true);
        String patchSortOption = (String) parser.getOptionValue(lsinv_patch_id);
        OPatchEnv.setLsinv_patch_id_order(patchSortOption);
      }

    if (parser.getOptionValue(lsinv_inactive)!= null)
      {
        OPatchEnv.setLsinv_inactive(true);
      }

    if (parser.getOptionValue(lsinv_match)!= null)
      {
        OPatchEnv.setLsInv_match(true);
      }

    if (parser.getOptionValue(groupByDate)!= null)
      {
        OPatchEnv.setGroupByDate(true);
      }


    // -report turns RAC file creation off, but -createracFile is read afterwards, so giving both
    // leaves RAC file creation on.
    if (parser.getOptionValue(report)!= null)
      {
        OPatchEnv.setReport(true);
        OPatchEnv.setCreateRacFile(false);
      }

    if (parser.getOptionValue(createRacFile)!= null)
      {
        OPatchEnv.setCreateRacFile(true);
      }

    if (parser.getOptionValue(noSuperset)!= null)
      {
        OPatchEnv.setNoBugSuperset(true);
      }

    if (parser.getOptionValue(skipSubset)!= null)
      {
        OPatchEnv.setSkipSubset(true);
      }

    if (parser.getOptionValue(skipDuplicate)!= null)
      {
        OPatchEnv.setSkipDuplicate(true);
      }

    if (parser.getOptionValue(ignoreConflict)!= null)
      {
        OPatchEnv.setIgnoreConflict(true);
      }

    if(parser.getOptionValue(ignoreMissingComp)!= null)
    {
      OPatchEnv.setIgnoreMissingComponent(true);
    }

    if (parser.getOptionValue(preoptend) != null)
      {
      }
    if (parser.getOptionValue(postoptend) != null)
      {
      }
    if (parser.getOptionValue(initoptend) != null)
      {
      }

    // -oh takes precedence over the ORACLE_HOME environment variable
    if (parser.getOptionValue(oracleHome) != null)
      {
        OPatchEnv.setCmdOracleHome((String) (parser.getOptionValue(oracleHome)));
      }
    else
      {
        // When -oh is absent and ORACLE_HOME is unset, no home is stored at all, and the JRE and
        // JDK defaults further down use whatever OPatchEnv.getOracleHome returns then.
        String oh = OUIReplacer.getEnv("ORACLE_HOME");
        if (oh != null)
          {
            OPatchEnv.setEnvOracleHome(oh);
          }
      }

    // ocmrfSet records whether -ocmrf was given, so the EMDROOT and embedded checks below can
    // clear the EmOcm flag again after setting it.
    boolean ocmrfSet = false;
    if (parser.getOptionValue(ocmrf) != null)
      {
        ocmrfSet = true;

        String ocmResp = (String) (parser.getOptionValue(ocmrf));
        File f = new File(ocmResp);

        if (f == null)
          {
            OPatchEnv.setArgumentError(true, "Given 'ocmrf' string is not recognised as a file.");
            return (OPatchSession) null;
          }

        String absRespFile = null;
        // The response file is resolved to its canonical path before the existence and file
        // checks, so the stored location is always canonical. An IOException here is an argument
        // error, not a fallback as with domaindir.
        try
          {
            absRespFile = f.getCanonicalPath();
          } catch (IOException e)
            {
              StringBuffer errorMessage = new StringBuffer("Unable to get canonical path for the 'ocmrf' file\n");
              errorMessage.append(e.getMessage());
              OPatchEnv.setArgumentError(true, errorMessage.toString());
              return (OPatchSession) null;
            }

        f = new File(absRespFile);
        if (!f.exists())
          {
            OPatchEnv.setArgumentError(true, "Given 'ocmrf' file does not exists.");
            return (OPatchSession) null;
          }

        if (f.isDirectory())
          {
            OPatchEnv.setArgumentError(true, "Given 'ocmrf' file is a directory and not a file.");
            return (OPatchSession) null;
          }

        OPatchEnv.setOCMResponseFileLoc(absRespFile);
      }

    // EMDROOT is looked up only for homes that are not stand-alone. A non-empty value turns the
    // EmOcm flag on unless -ocmrf was given.
    if (!OPatchEnv.isStandAloneHome())
      {
        String emdRoot = "";
        // check flag to decide getEnv mechanism to use
        boolean isOUIOkForEmdRoot = OUIVersion.isOUIGoodForErrEnvVar("10.2.0.4.0");
        // on Windows with an older OUI, ask the shell for EMDROOT instead
        if ((OPatchEnv.isWindows()) && (!isOUIOkForEmdRoot))
          {
            OLogger.debug(new StringBuffer("Falling back to checking EMDROOT without OUI help..."));
            // cmd echoes the literal text %EMDROOT% when the variable is undefined, so that reply,
            // trimmed and compared ignoring case, is treated as unset.
            SystemCall.ExecReturn ret = SystemCall.runtimeExec("cmd /C \"echo %EMDROOT%\"");
            String retMsg = ret.getNormalMessage();
            retMsg = retMsg.trim();
            if (retMsg.equalsIgnoreCase("%EMDROOT%"))
              {
                emdRoot = "";
              }
            else
              {
                emdRoot = retMsg;
              }
          }
        else      // use OUI APIs
          {
            OLogger.debug(new StringBuffer("Checking EMDROOT using OUI's API..."));
            // This path serves other platforms, and Windows when OUIVersion.isOUIGoodForErrEnvVar
            // reports true for the version string passed above.
            emdRoot = OUIReplacer.getEnv("EMDROOT");
          }

        if ((emdRoot != null) && (!emdRoot.equals("")))
          {
            OPatchEnv.setEmOcmFlag(true);
            if (ocmrfSet == true)
              {
                // Unset the emOcm flag, since ocmrf option is detected
                OPatchEnv.setEmOcmFlag(false);
              }
          }
      }
    // An embedded caller of installer or em, matched ignoring case, turns the EmOcm flag on, and
    // any other value leaves the flag as it was. When -ocmrf was given, the flag ends off whatever
    // the caller value.
    if (parser.getOptionValue(embedded) != null)
      {
        String eCaller = (String) (parser.getOptionValue(embedded));
        if (eCaller.equalsIgnoreCase("installer"))
          {
            OLogger.println("Embedded caller is installer");
            OPatchEnv.setEmOcmFlag(true);
          }
        else 
        {
          if (eCaller.equalsIgnoreCase("em"))
            {
              OLogger.println("Embedded caller is em");
              OPatchEnv.setEmOcmFlag(true);
            }
        }
        if (ocmrfSet == true)
              {
                // Unset the emOcm flag, since ocmrf option is detected
                OPatchEnv.setEmOcmFlag(false);
              }
      }
    // The property file path is stored before OPatchProperty.getUserProperty is called. The user
    // properties are merged with the bundled ones and the result is stored.
    // processOPatchProperties later lays command-line key=value pairs over this merged set. Any
    // exception here becomes an argument error carrying its message.
    if (parser.getOptionValue(propertyFile) != null) 
      {
        try
          {
            OPatchEnv.setPropertyFile((String) (parser.getOptionValue(propertyFile)));
            OPatchProperty dummy = new OPatchProperty();
            // Generate the merged property for later use
            Properties userProp = OPatchProperty.getUserProperty();

            Properties bundledProp = dummy.getBundledProperty();
            Properties mergedProp = OPatchProperty.mergeProperties(userProp, bundledProp);
            OPatchEnv.setOPatchProperties(mergedProp);

          }
        catch (Exception e)
          {
            OPatchEnv.setArgumentError(true, e.getMessage());
            return (OPatchSession) null;
          }
      }

    // Each connect string entry has the form sid[:user[:password[:node]]]. Without the option it
    // is taken from the environment, where a remote "opatch util" run gets it.
    String connStrValue = (String) parser.getOptionValue(connStr);
    // The environment variable is consulted only when -connectstring is absent, so the option
    // always takes precedence.
    if (connStrValue == null)
      {
        connStrValue = System.getenv(StringResource.CONNECT_STRING_ENV);
      }
    if (connStrValue != null)
      {
        String s = connStrValue;
        // Entries are separated by spaces or commas, and exact repeats are dropped, so
        // db1:u:p,db1:u:p yields one entry. A value made only of separators, such as " , ", counts
        // zero tokens and is an argument error.
        StringTokenizer tk = new StringTokenizer(s, " ,");
        int manyConnectionsGiven = tk.countTokens();
        if (manyConnectionsGiven <= 0)
          {
            OPatchEnv.setArgumentError(true, "Empty connect string provided.");
            return (OPatchSession) null;
          }

        manyConnectionsGiven = tk.countTokens();
        ArrayList<String> connStrs = new ArrayList<String>();
        for (int i = 0; tk.hasMoreTokens(); i++)
          {
            String pID = tk.nextToken();
            if (!connStrs.contains(pID))
              {
                connStrs.add(pID);
              }
          }

        String[] sids = new String[connStrs.size()];
        String[] dbUserNames = new String[connStrs.size()];
        String[] dbPasswords = new String[connStrs.size()];
        String[] dbNodes = new String[connStrs.size()];
        for (int cIter = 0; cIter < connStrs.size(); cIter++)
          {
            String conn = connStrs.get(cIter);
            // Each entry fills the same index of four parallel arrays. For example, db1:scott:pw
            // gives sid db1, user scott, password pw and an empty node, while db2 alone gives sid
            // db2 with the other three empty. split drops trailing empty fields, so db1:scott:
            // counts as two fields.
            String[] splittedStr = conn.split(":");
            // A token made only of colons, such as :::, splits into zero fields because every
            // field is empty and trailing, which lands here.
            if (splittedStr.length == 0)
              {
                OPatchEnv.setArgumentError(true, "Empty connect string provided.");
                return (OPatchSession) null;
              }
            else
              {
                if (splittedStr.length == 1)
                  {
                    // A leading colon, as in :scott:pw, leaves the first field empty and is
                    // rejected as an empty SID in each of the four branches.
                    if ("".equals(splittedStr[0]))
                      {
                        OPatchEnv.setArgumentError(true, "Empty SID cannot be a part of connect string.");
                        return (OPatchSession) null;
                      }
                    sids[cIter] = splittedStr[0];
                    dbUserNames[cIter] = "";
                    dbPasswords[cIter] = "";
                    dbNodes[cIter] = "";
                  }
                else
                  {
                    if (splittedStr.length == 2)
                      {
                        if ("".equals(splittedStr[0]))
                          {
                            OPatchEnv.setArgumentError(true, "Empty SID cannot be a part of connect string.");
                            return (OPatchSession) null;
                          }
                        sids[cIter] = splittedStr[0];
                        dbUserNames[cIter] = splittedStr[1];
                        dbPasswords[cIter] = "";
                        dbNodes[cIter] = "";
                      }
                    else
                      {
                        if (splittedStr.length == 3)
                          {
                            if ("".equals(splittedStr[0]))
                              {
                                OPatchEnv.setArgumentError(true, "Empty SID cannot be a part of connect string.");
                                return (OPatchSession) null;
                              }
                            sids[cIter] = splittedStr[0];
                            dbUserNames[cIter] = splittedStr[1];
                            dbPasswords[cIter] = splittedStr[2];
                            dbNodes[cIter] = "";
                          }
                        else
                          {
                            if (splittedStr.length == 4)
                              {
                                if ("".equals(splittedStr[0]))
                                  {
                                    OPatchEnv.setArgumentError(true, "Empty SID cannot be a part of connect string.");
                                    return (OPatchSession) null;
                                  }
                                sids[cIter] = splittedStr[0];
                                dbUserNames[cIter] = splittedStr[1];
                                dbPasswords[cIter] = splittedStr[2];
                                dbNodes[cIter] = splittedStr[3];
                              }
                          }
                      }
                  }
              }

            // A user name needs a password, so db1:scott and db1:scott: both fail here, while
            // db1::pw, with an empty user, is accepted.
            if ((!dbUserNames[cIter].equals("")) && (dbPasswords[cIter].equals("")))
              {
                OPatchEnv.setArgumentError(true, "Empty password cannot be part of 'connectString' option since username is not empty.");
                return (OPatchSession) null;
              }
          }

        // The four arrays share indexes: entry i of each describes the i-th distinct connect
        // string in the order given.
        OPatchEnv.setDBSids(sids);
        OPatchEnv.setDBUsers(dbUserNames);
        OPatchEnv.setDBPasswds(dbPasswords);
        OPatchEnv.setDBNodes(dbNodes);
      }

    // default JRE lives under the Oracle home
    if (parser.getOptionValue(jreLoc) != null)
      {
        OPatchEnv.setJreLoc((String) (parser.getOptionValue(jreLoc)));
      }
    else
      {
        // Without -jre, the location is the home from OPatchEnv.getOracleHome joined to
        // StringResource.JRE_DIRECTORY by the platform separator, so the home must be settled
        // before this step.
        StringBuffer tmpB = new StringBuffer(OPatchEnv.getOracleHome());
        tmpB.append(File.separator);
        tmpB.append(StringResource.JRE_DIRECTORY);
        OPatchEnv.setJreLoc((tmpB.toString()));
      }

    // A given -jdk must pass OPatchEnv.isJarCommandAvailable, or the OUI-67118 message becomes the
    // argument error. Without -jdk, a BeaHome uses the JAVA_HOME environment value, which may be
    // null, and any other home uses its jdk subdirectory.
    if (parser.getOptionValue(jdkLoc) != null)
      {
        String loc = (String) (parser.getOptionValue(jdkLoc));
        if (!OPatchEnv.isJarCommandAvailable(loc))
          {
            String msg = OLogger.getString("OUI-67118", new Object[] {
                           loc});
            OPatchEnv.setArgumentError(true, msg);
            return (OPatchSession) null;
          }
        OPatchEnv.setJdkLoc(loc);
      }
    else
      if (OPatchEnv.isBeaHome())
        {
          // For FMW Home, JDK_HOME is JAVA_HOME
          String javaHome = OUIReplacer.getEnv("JAVA_HOME");
          OPatchEnv.setJdkLoc(javaHome);
        }
      else
        {
          StringBuffer tmpB = new StringBuffer(OPatchEnv.getOracleHome());
          tmpB.append(File.separator);
          tmpB.append("jdk");
          OPatchEnv.setJdkLoc(tmpB.toString());
        }

    // -invptrloc is ignored with a FINE log line on a stand-alone home. Elsewhere the location is
    // stored and marked as user-specified.
    if (parser.getOptionValue(invPtrLoc) != null)
      {
        if (OPatchEnv.isStandAloneHome())
          {
            OLogger.log(
                        OLogger.FINE,
                        "The option '" + invPtrLoc + "' is supressed in Stand Alone Home."
                        );
          }
        else
          {
            OPatchEnv.setInvPtrLoc((String) (parser.getOptionValue(invPtrLoc)));
            OPatchEnv.setInvPtrLocSpecified();
          }
      }
    if (parser.getOptionValue(preopt) != null)
      {
        OPatchEnv.setPreopt((String) (parser.getOptionValue(preopt)));
      }
    if (parser.getOptionValue(postopt) != null)
      {
        OPatchEnv.setPostopt((String) (parser.getOptionValue(postopt)));
      }
    if (parser.getOptionValue(initopt) != null)
      {
        OPatchEnv.setInitopt((String) (parser.getOptionValue(initopt)));
      }

    // patch ids may be separated by spaces or commas
    if (parser.getOptionValue(patchid) != null)
      {
        // A patch id is digits, optionally followed by '/' and letter groups joined by '_'. So
        // 12345, 12345/ja and 12345/zh_CN match, while 12345a and 12345/ja_ do not. Tokens
        // starting with '-' skip the check, and so does any token in SDK mode.
        Pattern pattern = Pattern.compile("[0-9]+(/[a-zA-Z]+(_[a-zA-Z]+)*)?");
        String s = (String) parser.getOptionValue(patchid);
        StringTokenizer tk = new StringTokenizer(s, " ,");
        int manyPatchesGiven = tk.countTokens();
        // Zero tokens means the value held only spaces and commas. It is still stored as the
        // rollback id after '/' becomes '_', and no user-supplied id list is set.
        if (manyPatchesGiven < 1)
          {
            s = s.replaceAll("/", "_");
            OPatchEnv.setRollbackPatchid(s);
          }
        else
          {
            // A single id sets both the rollback id and a one-element user-supplied list from the
            // whole value, with '/' turned into '_', so 12345/ja becomes 12345_ja.
            if (manyPatchesGiven == 1)
              {
                if (!OPatchEnv.isOPatchSDKMode())
                  {
                    Matcher matcher = pattern.matcher(s);
                    if (!s.startsWith("-") && !matcher.matches())
                      {
                        OPatchEnv.setArgumentError(true, "The pattern of the specified patch(es) are not allowed. Please enter valid patch(es).");
                        return (OPatchSession) null;
                      }
                  }
                s = s.replaceAll("/", "_");
                OPatchEnv.setRollbackPatchid(s);
                String pIDs[] = new String[1];
                pIDs[0] = s;
                OPatchEnv.setUserSuppliedPatchIDs(pIDs);
              }
            else
              {
                // arg still holds the first command-line word here, so only a leading lspatches
                // refuses several ids. For an id list, the rollback id stays unset.
                if (arg.equals("lspatches"))
                  {
                    OPatchEnv.setArgumentError(true, "Please provide valid id for command 'lspatches'.");

                    return (OPatchSession) null;
                  }
                tk = new StringTokenizer(s, " ,");
                manyPatchesGiven = tk.countTokens();
                ArrayList<String> patchIds = new ArrayList<String>();
                // Each id is checked and converted like a single one, and repeats after conversion
                // are dropped, so "101 102,101" yields 101 and 102 in that order.
                for (int i = 0; tk.hasMoreTokens(); i++)
                  {
                    String pID = tk.nextToken();
                    if (!OPatchEnv.isOPatchSDKMode())
                      {
                        Matcher matcher = pattern.matcher(pID);
                        if (!pID.startsWith("-") && !matcher.matches())
                          {
                            OPatchEnv.setArgumentError(true, "The pattern of the specified Patch(es) are not allowed. Please enter valid patch(es).");
                            return (OPatchSession) null;
                          }
                      }
                    pID = pID.replaceAll("/", "_");
                    if (!patchIds.contains(pID))
                      {
                        patchIds.add(pID);
                      }
                  }
                String pIDs[] = new String[patchIds.size()];
                patchIds.toArray(pIDs);
                OPatchEnv.setUserSuppliedPatchIDs(pIDs);

              }
          }
      }

    // -sid is split on commas only, into a HashSet, so spaces stay part of a name, repeats
    // collapse and order is not kept.
    if (parser.getOptionValue(sid) != null)
      {
        String s = (String) parser.getOptionValue(sid);
        StringTokenizer tk = new StringTokenizer(s, ",");
        HashSet sidSet = new HashSet();
        for (int i = 0; tk.hasMoreTokens(); i++)
          {
            String sidElement = tk.nextToken();
            sidSet.add(sidElement);
          }
        OPatchEnv.setSidInformation(sidSet);
      }

    // -ph must exist; a missing path prints the ZOPErrorMessage text and records an argument
    // error. The stored location is canonical, or absolute when canonicalisation throws.
    if (parser.getOptionValue(patchloc) != null)
      {
        File tmpF = new File((String) parser.getOptionValue(patchloc));
        if (!tmpF.exists())
          {
            ZOPErrorMessage.printErrorMessage(ZOPErrorMessage.PATCH_LOCATION_NOT_VALID);
            OPatchEnv.setArgumentError(true, "Patch Location not valid");
            return (OPatchSession) null;
          }
        try
          {
            OPatchEnv.setPatchloc(tmpF.getCanonicalPath());
          } catch (IOException e)
            {
              tmpF = new File((String) parser.getOptionValue(patchloc));
              OPatchEnv.setPatchloc(tmpF.getAbsolutePath());
            }
      }

    // The integer options are cast to Integer, matching their addIntegerOption registration. On a
    // stand-alone home, each is logged and ignored.
    if (parser.getOptionValue(delay) != null)
      {
        if (OPatchEnv.isStandAloneHome())
          {
            OLogger.log(
                        OLogger.FINE,
                        "The option '" + delay + "' is supressed in Stand Alone Home."
                        );
          }
        else
          {
            OPatchEnv.setDelay(((Integer) parser.getOptionValue(delay)).intValue());
          }
      }

    if (parser.getOptionValue(retry) != null)
      {
        if (OPatchEnv.isStandAloneHome())
          {
            OLogger.log(
                        OLogger.FINE,
                        "The option '" + retry + "' is supressed in Stand Alone Home."
                        );
          }
        else
          {
            OPatchEnv.setRetry(((Integer) parser.getOptionValue(retry)).intValue());
          }
      }

    if (parser.getOptionValue(maxLockingWait) != null)
      {
        if (OPatchEnv.isStandAloneHome())
          {
            OLogger.log(
                        OLogger.FINE,
                        "The option '" + maxLockingWait + "' is supressed in Stand Alone Home."
                        );
          }
        else
          {
            OPatchEnv.setMaxLockingWait(((Integer) parser.getOptionValue(maxLockingWait)).intValue());
          }
      }

    if (parser.getOptionValue(cfs) != null)
      {
        if (OPatchEnv.isStandAloneHome())
          {
            OLogger.log(
                        OLogger.FINE,
                        "The option '" + cfs + "' is supressed in Stand Alone Home."
                        );
          }
        else
          {
            OPatchEnv.setUserSuppliedCFS(true);
          }
      }

    if (parser.getOptionValue(localNode) != null)
      {
        if (OPatchEnv.isStandAloneHome())
          {
            OLogger.log(
                        OLogger.FINE,
                        "The option '" + localNode + "' is supressed in Stand Alone Home."
                        );
          }
        else
          {
            String s = (String) parser.getOptionValue(localNode);
            OPatchEnv.setUserSuppliedLocalNode(s);
          }
      }

    // -remote_nodes is split on spaces and commas into an array that keeps the given order and any
    // repeats, unlike the sid and target sets.
    if (parser.getOptionValue(remoteNodes) != null)
      {
        if (OPatchEnv.isStandAloneHome())
          {
            OLogger.log(
                        OLogger.FINE,
                        "The option '" + remoteNodes + "' is supressed in Stand Alone Home."
                        );
          }
        else
          {
            String s = (String) parser.getOptionValue(remoteNodes);
            StringTokenizer tk = new StringTokenizer(s, " ,");
            int size = tk.countTokens();
            String[] nodes = new String[size];
            for (int i = 0; tk.hasMoreTokens(); i++)
              {
                nodes[i] = tk.nextToken();
              }
            OPatchEnv.setUserSuppliedRemoteNodes(nodes);
          }
      }

    if (connStrValue != null)
      {
        String s = connStrValue;
        StringTokenizer tk = new StringTokenizer(s, " ,");
        int manyConnectionsGiven = tk.countTokens();
        if (manyConnectionsGiven <= 0)
          {
            OPatchEnv.setArgumentError(true, "Empty connect string provided.");
            return (OPatchSession) null;
          }

        manyConnectionsGiven = tk.countTokens();
        ArrayList<String> connStrs = new ArrayList<String>();
        for (int i = 0; tk.hasMoreTokens(); i++)
          {
            String pID = tk.nextToken();
            if (!connStrs.contains(pID))
              {
                connStrs.add(pID);
              }
          }

        String[] sids = new String[connStrs.size()];
        String[] dbUserNames = new String[connStrs.size()];
        String[] dbPasswords = new String[connStrs.size()];
        String[] dbNodes = new String[connStrs.size()];
        for (int cIter = 0; cIter < connStrs.size(); cIter++)
          {
            String conn = connStrs.get(cIter);
            String[] splittedStr = conn.split(":");
            if (splittedStr.length == 0)
              {
                OPatchEnv.setArgumentError(true, "Empty connect string provided.");
                return (OPatchSession) null;
              }
            else
              {
                if (splittedStr.length == 1)
                  {
                    if ("".equals(splittedStr[0]))
                      {
                        OPatchEnv.setArgumentError(true, "Empty SID cannot be a part of connect string.");
                        return (OPatchSession) null;
                      }
                    sids[cIter] = splittedStr[0];
                    dbUserNames[cIter] = "";
                    dbPasswords[cIter] = "";
                    dbNodes[cIter] = "";
                  }
                else
                  {
                    if (splittedStr.length == 2)
                      {
                        if ("".equals(splittedStr[0]))
                          {
                            OPatchEnv.setArgumentError(true, "Empty SID cannot be a part of connect string.");
                            return (OPatchSession) null;
                          }
                        sids[cIter] = splittedStr[0];
                        dbUserNames[cIter] = splittedStr[1];
                        dbPasswords[cIter] = "";
                        dbNodes[cIter] = "";
                      }
                    else
                      {
                        if (splittedStr.length == 3)
                          {
                            if ("".equals(splittedStr[0]))
                              {
                                OPatchEnv.setArgumentError(true, "Empty SID cannot be a part of connect string.");
                                return (OPatchSession) null;
                              }
                            sids[cIter] = splittedStr[0];
                            dbUserNames[cIter] = splittedStr[1];
                            dbPasswords[cIter] = splittedStr[2];
                            dbNodes[cIter] = "";
                          }
                        else
                          {
                            if (splittedStr.length == 4)
                              {
                                if ("".equals(splittedStr[0]))
                                  {
                                    OPatchEnv.setArgumentError(true, "Empty SID cannot be a part of connect string.");
                                    return (OPatchSession) null;
                                  }
                                sids[cIter] = splittedStr[0];
                                dbUserNames[cIter] = splittedStr[1];
                                dbPasswords[cIter] = splittedStr[2];
                                dbNodes[cIter] = splittedStr[3];
                              }
                          }
                      }
                  }
              }
          }

        OPatchEnv.setDBSids(sids);
        OPatchEnv.setDBUsers(dbUserNames);
        OPatchEnv.setDBPasswds(dbPasswords);
        OPatchEnv.setDBNodes(dbNodes);
      }

    if (parser.getOptionValue(runSql) != null)
    {
      OPatchEnv.setRunSql(true);
    }

    // -sqlscript is resolved to its canonical path, then must exist, be readable and not be a
    // directory. The canonical path and a presence flag are stored. An IOException while resolving
    // is an argument error.
    if (parser.getOptionValue(sqlScript) != null)
      {
        String s = (String) parser.getOptionValue(sqlScript);
        // check for the file
        File f = new File(s);
        if (f == null)
          {
            OPatchEnv.setArgumentError(true, "Given 'sqlScript' string is not recognised as a file.");
            return (OPatchSession) null;
          }

        String absSqlScriptFile = null;
        try
          {
            absSqlScriptFile = f.getCanonicalPath();
          } catch (IOException e)
            {
              StringBuffer errorMessage = new StringBuffer("Unable to get canonical path for the 'sqlScript' file\n");
              errorMessage.append(e.getMessage());
              OPatchEnv.setArgumentError(true, errorMessage.toString());
              return (OPatchSession) null;
            }

        f = new File(absSqlScriptFile);
        if (!f.exists() || !f.canRead())
          {
            OPatchEnv.setArgumentError(true, "Given 'sqlScript' file does not exists or is not readable.");
            return (OPatchSession) null;
          }

        if (f.isDirectory())
          {
            OPatchEnv.setArgumentError(true, "Given 'sqlScript' file is a directory and not a file.");
            return (OPatchSession) null;
          }
        OPatchEnv.setSqlScriptFilePath(absSqlScriptFile);
        OPatchEnv.setSqlScriptPresence(true);
      }

    if (parser.getOptionValue(lsp_bugs) != null)
      {
        OPatchEnv.setLsp_bugs(true);
      }
    if (parser.getOptionValue(lsp_required) != null)
      {
        OPatchEnv.setLsp_Required(true);
      }
    if (parser.getOptionValue(lsp_verify) != null)
      {
        OPatchEnv.setLsp_Verified(true);
      }
    // -qfile must be relative and is resolved against the home from OPatchEnv.getOracleHome, so
    // home H with -qfile q/list.txt checks H/q/list.txt and stores its canonical path. An absolute
    // path is an argument error. If canonicalisation throws, the absolute path of the resolved
    // file is stored instead.
    if (parser.getOptionValue(lsp_qfile) != null)
      {
        String qfile = (String) parser.getOptionValue(lsp_qfile);
        File queryFile = new File(qfile);
        try
          {

            if (!queryFile.isAbsolute())
              {
                queryFile = new File(OPatchEnv.getOracleHome() + File.separator + qfile);
                if (!queryFile.exists() || !queryFile.canRead())
                  {
                    OPatchEnv.setArgumentError(true, "Given queried file does not exist or is not readable.");
                    return (OPatchSession) null;
                  }

                if (queryFile.isDirectory())
                  {
                    OPatchEnv.setArgumentError(true, "Given queried file is a directory and not a file.");
                    return (OPatchSession) null;
                  }
                OPatchEnv.setLsp_queryfile(queryFile.getCanonicalPath());
              }
            else
              {
                OPatchEnv.setArgumentError(true, "Please provide a path that is relative to Oracle Home.");
                return (OPatchSession) null;
              }
          } catch (IOException e)
            {
              OPatchEnv.setLsp_queryfile(queryFile.getAbsolutePath());
            }
      }

    if(parser.getOptionValue(all_subpatches) != null)
    {
      OPatchEnv.setAll_Subpatches(true);
    }

    // -loglevel takes one or two comma-separated parts: the first for the console and the second
    // for the log file. Three or more parts are an argument error. With OPatch.DEBUG true, the
    // option is skipped entirely.
    if (parser.getOptionValue(logLevel) != null)
      {
        if ((debugStr == null) || (debugStr.compareToIgnoreCase("true") != 0))
          {
            String levelString = (String) parser.getOptionValue(logLevel);
            int val = -1;
            String logLevelOption = "";
            int consoleLogLevel = -1;
            int fileLogLevel = -1;
            String levels[] = new String[0];
            levels = levelString.split(",");
            int alog = -1;
            if (levels.length > 2)
              {
                OPatchEnv.setArgumentError(true, "Given logLevel option contains too many levels.");
                return (OPatchSession) null;
              }
            for (int i = 0; i < levels.length; i++)
              {
                try
                  {
                    // A part that is not an int is kept as a level word and matched, ignoring
                    // case, against Finest through Severe.
                    val = Integer.parseInt(levels[i]);
                  } catch (NumberFormatException e)
                    {
                      // The option value is a string
                      logLevelOption = levels[i];
                      val = -1;

                    }
                // A number is rounded up to the first constant in the chain FINEST, FINER, FINE,
                // CONFIG, INFO, WARNING, SEVERE that is not below it. The chain relies on those
                // constants rising in that order.
                if (val != -1)
                  {
                    if (val <= OLogger.FINEST)
                      {
                        alog = OLogger.FINEST;
                      }
                    else
                      if (val <= OLogger.FINER)
                        {
                          alog = OLogger.FINER;
                        }
                      else
                        if (val <= OLogger.FINE)
                          {
                            alog = OLogger.FINE;
                          }
                        else
                          if (val <= OLogger.CONFIG)
                            {
                              alog = OLogger.CONFIG;
                            }
                          else
                            if (val <= OLogger.INFO)
                              {
                                alog = OLogger.INFO;
                              }
                            else
                              if (val <= OLogger.WARNING)
                                {
                                  alog = OLogger.WARNING;
                                }
                              else
                                if (val <= OLogger.SEVERE)
                                  {
                                    alog = OLogger.SEVERE;
                                  }
                  }
                else
                  if (!logLevelOption.equals(""))
                    {
                      if (logLevelOption.equalsIgnoreCase("Finest"))
                        {
                          alog = OLogger.FINEST;
                        }
                      else
                        if (logLevelOption.equalsIgnoreCase("Finer"))
                          {
                            alog = OLogger.FINER;
                          }
                        else
                          if (logLevelOption.equalsIgnoreCase("Fine"))
                            {
                              alog = OLogger.FINE;
                            }
                          else
                            if (logLevelOption.equalsIgnoreCase("Config"))
                              {
                                alog = OLogger.CONFIG;
                              }
                            else
                              if (logLevelOption.equalsIgnoreCase("Info"))
                                {
                                  alog = OLogger.INFO;
                                }
                              else
                                if (logLevelOption.equalsIgnoreCase("Warning"))
                                  {
                                    alog = OLogger.WARNING;
                                  }
                                else
                                  if (logLevelOption.equalsIgnoreCase("Severe"))
                                    {
                                      alog = OLogger.SEVERE;
                                    }
                    }
                // Part 0 always feeds the console level and part 1 the file level, so -loglevel
                // fine,severe means console FINE and file SEVERE.
                if (i == 0)
                  {
                    consoleLogLevel = alog;
                  }
                else
                  {
                    fileLogLevel = alog;
                  }
              }

            // Only explicitly parsed levels are recorded in OPatchEnv. A missing console level
            // becomes INFO, a missing file level copies the console one, and both are then pushed
            // to the logger. For -loglevel warning, console WARNING is recorded, while file
            // WARNING is applied without being recorded.
            if (consoleLogLevel == -1)
              {
                consoleLogLevel = OLogger.INFO;
              }
            else
              {
                OPatchEnv.setConsoleLogLevel(consoleLogLevel);
              }

            if (fileLogLevel == -1)
              {
                fileLogLevel = consoleLogLevel;
              }
            else
              {
                OPatchEnv.setFileLogLevel(fileLogLevel);
              }
            try
              {
                OPatchACL.invokeOLogger(new CmdLineParser(),
                                        "setLogLevel",
                                        new Object[] {consoleLogLevel});
                OPatchACL.invokeOLogger(new CmdLineParser(),
                                        "setLogFileLevel",
                                        new Object[] {fileLogLevel});
              } catch (IllegalAccessException e)
                {
                  throw new RuntimeException(e.getMessage());
                }
          }
      }


    // These are the words the parser did not consume as options. If none remain, parse returns
    // null without recording an error.
    String otherArgs[] = parser.getRemainingArgs();

    if (otherArgs.length == 0)
      {
        return (OPatchSession) null;
      }

    // Remove the properties (i.e. OPatch.XXX=ABC) from the "otherArgs";
    // properties written as <property>=<value> are captured for OPatch.
    otherArgs = processOPatchProperties(otherArgs);

    // The command word is re-read from the cleaned list, so a key=value pair placed first is
    // skipped over.
    arg = otherArgs[0];


    // utilOption stays empty unless napply, nrollback or a util method name rewrites the call
    // further down. util, napply and nrollback process the util run-time options against the
    // StringResource arrays filled earlier, prereq processes the prereq ones, and a first word
    // naming a util method also takes the util path. A RuntimeException from this processing
    // leaves parse; the util branches print its message and stack trace first.
    String utilOption = "";
    // register the run-time options of the util and prereq sessions

    if ( arg.equals("util")
     || ( arg.equals("napply")
       || (arg.equals("nrollback") ) ) )
      {
        try
          {
            CmdLineHelper.processRuntimeOptions(
                                  "oracle.opatch.opatchutil.OUSession",
                                  parser,
                                  StringResource.UTIL_LITERAL_OPTIONS,
                                  StringResource.UTIL_OPTIONS,
                                  "defaultArgument");
          } catch (RuntimeException e)
            {
              OLogger.println(e.getMessage());
              e.printStackTrace();
              throw e;
            }

      }
    else
      if (arg.equals("prereq"))
        {
          try
            {
              CmdLineHelper.processRuntimeOptions(
                                    "oracle.opatch.opatchprereq.PQSession",
                                    parser,
                                    StringResource.PREREQ_LITERAL_OPTIONS,
                                    StringResource.PREREQ_OPTIONS,
                                    "defaultArgument");
            } catch (RuntimeException e)
              {
                throw e;
              }
        }
      else
        if (switchToUtil)                    // util
          {
            try
              {
                CmdLineHelper.processRuntimeOptions(
                                      "oracle.opatch.opatchutil.OUSession",
                                      parser,
                                      StringResource.UTIL_LITERAL_OPTIONS,
                                      StringResource.UTIL_OPTIONS,
                                      "defaultArgument");
              } catch (RuntimeException e)
                {
                  OLogger.println(e.getMessage());
                  e.printStackTrace();
                  throw e;
                }
          }


    // The re-read command word is validated again unless the call is a util method call, since
    // stripping properties may have moved a different word to the front.
    if (!switchToUtil)
      {
        if (!supportedCommands.contains(arg))
          {
            StringBuffer errMsg = new StringBuffer("Unrecognized Command or Option");
            errMsg.append(" (").append(arg).append(")");
            errMsg.append(": first argument must be one of the following:\n");
            errMsg.append("   ");

            for (Enumeration eOPatchCmds = printCommands.elements();
                 eOPatchCmds.hasMoreElements();)
              {
                String eOPatchCmd = (String) eOPatchCmds.nextElement();
                errMsg.append("   ").append(eOPatchCmd).append("\n");
              }
            OPatchEnv.setSyntaxError(true, errMsg.toString());
            return (OPatchSession) null;
          }
      }

    // For napply, the second remaining word, if any, is tried as a composite patch directory. With
    // no second word, an empty path is passed to CompositePatchObject.getCompositeFilePath.
    String compositeFilePath = "";
    if (arg.equals("napply")){
        if(otherArgs.length >= 2){
            compositeFilePath = otherArgs[1];
        }
        String compositeXmlLocation = CompositePatchObject.getCompositeFilePath(compositeFilePath);
        File compositeFile = new File(compositeXmlLocation);
        // A composite found there is validated, and then only napply plus the path may remain,
        // with no -id, -skip_subset, -skip_duplicate or -idfile. The session becomes util napply
        // with that path as base directory, and parse returns at once, skipping every check below.
        if(compositeFile.exists()){
              //this is a composite patch, invoke util napply on it
              try {
                  compositeXmlLocation = CompositePatchObject.validateComposite(compositeFilePath);
              } catch (RuntimeException e) {
                  OPatchEnv.setArgumentError(true, e.getMessage());
                  return (OPatchSession) null;
              }

              if (otherArgs.length != 2 || parser.getOptionValue(patchid) != null
                  || parser.getOptionValue(skipSubset) != null || parser.getOptionValue(skipDuplicate) != null
                  || parser.getOptionValue(idFile) != null){
                  OPatchEnv.setSyntaxError(true, OLogger.getString("OUI-67931"));
                  return (OPatchSession) null;
              }
              OUSession.phbasedir(compositeFilePath);
              OPatchEnv.setNApplyBaseDir(compositeFilePath);
              OPatchEnv.setSessionType("util");
              OPatchEnv.setUtilOption("napply");
              return OPatchSession.UTIL;
        }else{
            // Otherwise napply is rewritten to util with option napply, and the first remaining
            // word that is an existing directory is classified. A directory with entries whose
            // names contain etc and files becomes the staged patch location; any other directory
            // becomes the napply base directory.
            arg = "util";
            utilOption = "napply";
            boolean patchLocSpecified = false;
      		for (int i = 0; otherArgs != null && i < otherArgs.length; i++)
      		{
                 String each = otherArgs[i];
                 if (each == null)
                      continue;
                 // only consider directory option
                 File f = new File(each);
                 if (!f.exists() || !f.isDirectory())
                     continue;
                 String cPath = "";
                 try
                 {
                     cPath = f.getCanonicalPath();
                 } catch (IOException e)
                 {
                     cPath = each;
                 }
                 String subDirs[] = f.list();
                 boolean hasEtc = false;
                 boolean hasFile = false;
                 for (int j = 0; subDirs != null && j < subDirs.length; j++)
                 {
                     String entry = subDirs[j];
                     // indexOf matches substrings, so an entry named etc_old or myfiles also
                     // counts, and an entry already matching etc is not tested for files.
                     if (entry.indexOf("etc") != -1)
                     {
                         hasEtc = true;
                     } else
                     {
                         if (entry.indexOf("files") != -1)
                         {
                             hasFile = true;
                         }
                     }
                 }
                 if (hasEtc && hasFile)
                 {
                     // This might be the staged patch location.
                     OPatchEnv.setPatchloc(cPath);
                     patchLocSpecified = true;
                  }else{
                     OUSession.phbasedir(cPath);
                     OPatchEnv.setNApplyBaseDir(cPath);
                     patchLocSpecified = true;
                  }
                 // only the first directory argument is taken
                 break;
              }

      		// When no directory word was found and OUSession reports neither a base file nor a
      		// base directory, the current directory is classified the same way. A composite there
      		// must be the only word and must come without -id, -skip_subset, -skip_duplicate or
      		// -idfile; otherwise the OUI-67931 message is the syntax error.
      		boolean isPhBaseFileSpecified = OUSession.isPatchBaseFileProvided();
      		boolean isPhBaseDirSpecified = OUSession.isPatchBaseDirProvided();

      		// nothing given: fall back to the current directory
     		if (!patchLocSpecified && !isPhBaseFileSpecified && !isPhBaseDirSpecified)
     		{
               try
               {

                   File tmpF = new File(".");
                   String cPath = tmpF.getCanonicalPath();
                   compositeXmlLocation = CompositePatchObject.getCompositeFilePath(cPath);
                   compositeFile = new File(compositeXmlLocation);
                   //If a composite xml is not there at the current dir, then check if it is a individual patch or not.
                   if(!compositeFile.exists()){
                          String subDirs[] = tmpF.list();
                          boolean hasEtc = false;
                          boolean hasFile = false;
                          for (int j = 0; subDirs != null && j < subDirs.length; j++)
                          {
                               String entry = subDirs[j];
                               if (entry.indexOf("etc") != -1)
                               {
                                    hasEtc = true;
                               } else{
                                    if (entry.indexOf("files") != -1)
                                    {
                                        hasFile = true;
                                    }
                               }
                          }
                          if ((hasEtc && hasFile)){
                              // This might be the staged patch location.
                              OPatchEnv.setPatchloc(cPath);
                              patchLocSpecified = true;
                          }else{
                              // All probability of a potential base location.
                              OUSession.phbasedir(cPath);
                              OPatchEnv.setNApplyBaseDir(cPath);
                              patchLocSpecified = true;
                          }
                   }else{
                                try {
                                    compositeXmlLocation = CompositePatchObject.validateComposite(cPath);
                                } catch (RuntimeException e) {
                                    OPatchEnv.setArgumentError(true, e.getMessage());
                                    return (OPatchSession) null;
                                }
                                String actualCompositeXmlLocation = CompositePatchObject.getCompositeFilePath(cPath);
                                File actualCompositeFile = new File(actualCompositeXmlLocation);
                                if(actualCompositeFile.exists() && otherArgs.length == 1 && 
                                        (parser.getOptionValue(patchid) == null) && (parser.getOptionValue(skipSubset) == null) 
                                        && (parser.getOptionValue(skipDuplicate) == null) && (parser.getOptionValue(idFile) == null)
                                  ){
                                     OUSession.phbasedir(cPath);
                                     OPatchEnv.setNApplyBaseDir(cPath);
                                     OPatchEnv.setSessionType("util");
                                     OPatchEnv.setUtilOption("napply");
                                     return OPatchSession.UTIL;
                                } else  {
                                     OPatchEnv.setSyntaxError(true, OLogger.getString("OUI-67931"));
                                     return (OPatchSession) null;
                                }
                          }
     			} catch (IOException e)
     			{
      				// If the current directory cannot be canonicalised, its absolute path becomes
      				// the napply base directory without any layout check.
      				File tmpF = new File(".");
      				String cPath = tmpF.getAbsolutePath();
      				OUSession.phbasedir(cPath);
                    OPatchEnv.setNApplyBaseDir(cPath);
     		    }
     		}
     	}
    }else if (arg.equals("nrollback")){
        // nrollback works on the ids already stored from -id or -idfile, so one of those must have
        // been given. An id of a composite must be its active constituent and is replaced by the
        // constituents to roll back; other ids pass through unchanged.
        String oracleHomePath = OPatchEnv.getOracleHome();
        String patchIDs[] = OPatchEnv.getUserSuppliedPatchIDs();


        ArrayList<String> compositeList = new ArrayList<String>();
        ArrayList<String> newPatchIDs = new ArrayList<String>();

       for(int k=0; k < patchIDs.length; k++){
           String rbPatchID = patchIDs[k];
           if (CompositePatchObject.getActiveField(oracleHomePath, rbPatchID) != null){
              // a composite patch is being rolled back: get its constituents
              String activeConstituent = CompositePatchObject.getActiveConstituent(oracleHomePath, rbPatchID);
              if (rbPatchID.equals(activeConstituent) != true){
                  //This is a sub-patch is being rolledback : not allowed.
                  OPatchEnv.setArgumentError(true,"ERROR: OPatch would not rollback a sub-patch that is not active. The patch id "
                                             + rbPatchID + " is a sub-patch of the active composite " + activeConstituent + "."
                                             + " OPatch will not rollback patch(es) " + rbPatchID +
                                             " until you have rolled back " + activeConstituent + ".");
                  return null;
              }
              compositeList.add(activeConstituent);
              String[]constituentsToRollback = null;
              constituentsToRollback = CompositePatchObject.getConstituentsToRollback(oracleHomePath, rbPatchID);
              for(int l=0; l< constituentsToRollback.length; l++)
                  newPatchIDs.add(constituentsToRollback[l]);
              OPatchEnv.setCompositeRollback(true);
              OPatchEnv.setCompositeActiveID(activeConstituent);
          }else{
              newPatchIDs.add(rbPatchID);
          }
       }


       //ensure that OH has only one active composite patch else throw error
       if(compositeList.size() > 1) {
           String compositeString = "";
           for(int j=0; j < compositeList.size(); j++) {
               // Each active composite is appended on its own line for the OUI-67952 message.
               compositeString = compositeString + "\n" + compositeList.get(j);
           }
           String errorMsg = OLogger.getString("OUI-67952", new Object[]{compositeString});
           OPatchEnv.setArgumentError(true, errorMsg);
           return null;
       }else{
           // With at most one composite, the expanded list replaces the user-supplied ids, and the
           // call becomes util with option nrollback.
           arg = "util";
           utilOption = "nrollback";
           //change the patchID that user provided
           String newPatchIDArray[] = new String[newPatchIDs.size()];
           newPatchIDs.toArray(newPatchIDArray);
           OPatchEnv.setUserSuppliedPatchIDs(newPatchIDArray);
       }
    }else if (switchToUtil){

          // A util method given as the first word becomes the util option, so a first word naming
          // method M runs as util M.
          utilOption = arg;
          arg = "util";
    }

    // The session type is set again from the possibly rewritten word, overriding the one chosen
    // before option parsing. Here napply and nrollback become util.
    OPatchEnv.setSessionType(arg);
	boolean combinationError = false;

	// lspatches with -required or -verify fails the combination check when there is neither an -id
	// nor exactly one staged location after the command word.
	if(arg.equals("lspatches") && (OPatchEnv.isLsp_Required() || OPatchEnv.isLsp_Verified())){
		// patch id needs to be provided
		if(parser.getOptionValue(patchid) == null){
			 // unless a staged patch location is given
			 if (otherArgs.length != 2)
			 {
			   combinationError = true;
			 }
		}
	}


    // The parser's own combination check and the lspatches rule share one generic syntax error.
    if (!parser.validateTheOptions() || combinationError)
      {
        StringBuffer eMsg = new StringBuffer("Invalid combination of options specified.\n");
        OPatchEnv.setSyntaxError(true, eMsg.toString());
        return (OPatchSession) null;
      }

    String sType = OPatchEnv.getSessionType();
    boolean isHelp = OPatchEnv.isHelp();
    boolean isUtilReadOnly  = false; // for read only option (query)

    // For apply and rollback outside help, a BeaHome rejects -domain without -auto. The XOR is
    // true when exactly one of auto and domain is present, and the second test keeps only the case
    // where that one is domain. So auto off with domain d fails, while auto with domain d, or auto
    // alone, passes. Other homes reject both -domain and -auto.
    if (((sType.equals("apply")) ||
        (sType.equals("rollback"))) && (isHelp == false))
      {
        if (OPatchEnv.isBeaHome())                   // if it is a BEA Home
          {
            // the domain option is rejected unless auto is given as well
            if (((OPatchEnv.getisAuto()) ^ (OPatchEnv.getFMWDomainName() != null)) &&
                (OPatchEnv.getFMWDomainName() != null))
              {
                String errorMsg = OLogger.getString("OUI-67701", new Object[] {
                                    "domain", "auto"});
                OPatchEnv.setSyntaxError(true, errorMsg);
                return (OPatchSession) null;
              }
          }
        else
          {
            // Full form options are not allowed in normal home installations
            if ((OPatchEnv.getFMWDomainName() != null) || (OPatchEnv.getisAuto()))
              {
                String errorMsg = OLogger.getString("OUI-67706");
                OPatchEnv.setArgumentError(true, errorMsg);
                return (OPatchSession) null;
              }
          }
      }

    // Sessions other than util inspect their extra positional words here, and help requests skip
    // these checks.
    if (!(sType.equals("util")) && !(switchToUtil))
      {
        if (sType.equals("prereq") && !isHelp)
          {
            // A second word must be a known prereq check; otherwise PREREQ help is shown and a
            // syntax error recorded. A third word is also an error. With no second word, no prereq
            // option is set.
            if (otherArgs.length > 1)
              {
                String opt = otherArgs[1];
                OLogger.println("PREREQ session");
                if (!PrereqSession.isPrereqOptionValid(opt))
                  {
                    // the help lists the checks there are
                    OPatchSession.PREREQ.displayHelp();
                    StringBuffer eMsg = new StringBuffer("Unrecognized prereq check.\n");
                    OPatchEnv.setSyntaxError(true, eMsg.toString());
                    return (OPatchSession) null;
                  }
                OPatchEnv.setPrereqOption(opt);
                if (otherArgs.length > 2)
                  {
                    StringBuffer eMsg = new StringBuffer("Unrecognized Option for prereq.\n");
                    OPatchEnv.setSyntaxError(true, eMsg.toString());
                    return (OPatchSession) null;
                  }
              }
          }
        else if ((sType.equals("lsinventory") || sType.equals("lsinv")) && !isHelp)
          {
            // With -match, the second word becomes the regular expression for lsinventory. Without
            // -match, extra words are ignored here.
            if (otherArgs.length > 1 && OPatchEnv.isLsinv_match())
              {
                String regExp = otherArgs[1];
                OPatchEnv.setLsInvRegExpression(regExp);
              }
          }
        else if (sType.equals("lspatches") && !isHelp)
          {
            // lspatches takes at most one staged location, which excludes -id and must exist and
            // be readable. A directory is used in place, a .zip file is extracted first, and any
            // other file is rejected.
            if (otherArgs.length != 1)
              {
                if (otherArgs.length != 2)
                  {
                    OPatchEnv.setSyntaxError(true, "Unrecognized Option for lspatches");
                    return (OPatchSession) null;
                  }
                if (parser.getOptionValue(patchid) != null)
                  {
                    StringBuffer eMsg = new StringBuffer("Invalid combination of options specified.\n");
                    OPatchEnv.setSyntaxError(true, eMsg.toString());
                    return (OPatchSession) null;
                  }
                File tmpF = new File(otherArgs[1]);
                if (!tmpF.exists() || !tmpF.canRead())
                  {
                    OPatchEnv.setArgumentError(true, "Staged Patch Location \"" + otherArgs[1] + "\" does not exist or not readable.");
                    return (OPatchSession) null;
                  }
                String tmpPatchLoc = "";
                if (!tmpF.isDirectory())
                  {
                    // a staged patch given as zip file gets extracted first
                    String fileName = "";
                    try
                      {
                        fileName = tmpF.getCanonicalPath();
                      } catch (IOException e)
                        {
                          fileName = tmpF.getAbsolutePath();
                        }
                    // endsWith is case-sensitive, so a file ending in .ZIP is rejected.
                    if (!fileName.endsWith(".zip"))
                      {
                        OPatchEnv.setArgumentError(true, "Staged Patch Location \"" + fileName + "\" is not valid");
                        return (OPatchSession) null;
                      }
                    String extractLoc = OPatchEnv.getPatchUnzipLocation();
                    String topLevelDir;
                    try
                      {
                        // The value returned by ZipUtilities.unzip is joined under the unzip
                        // location as the extracted top-level directory. A RuntimeException from
                        // extraction leaves parse unchanged.
                        topLevelDir = ZipUtilities.unzip(fileName, extractLoc);
                      } catch (RuntimeException re)
                        {
                          throw re;
                        }
                    String fullPath = extractLoc + File.separator + topLevelDir;
                    File patchDir = new File(fullPath);
                    if (!patchDir.exists() || !patchDir.isDirectory())
                      {
                        RuntimeException re = new RuntimeException("Could not extract the given zip file \"" + fileName + "\"");
                        throw re;
                      }
                    try
                      {
                        tmpPatchLoc = patchDir.getCanonicalPath();
                      } catch (IOException e)
                        {
                          tmpPatchLoc = patchDir.getAbsolutePath();
                        }
                  }
                else
                  {
                    try
                      {
                        tmpPatchLoc = tmpF.getCanonicalPath();
                      } catch (IOException e)
                        {
                          tmpPatchLoc = tmpF.getAbsolutePath();
                        }
                  }
                File tmpPatchLocation = new File(tmpPatchLoc);
                String subDirs[] = tmpPatchLocation.list();
                boolean hasEtc = false;
                boolean hasFile = false;
                boolean hasBundle = false;
                // The layout is recognised from entry names by substring: etc together with files
                // marks a single patch, and bundle.xml leads to patch format 3. Because of the
                // else-if chain, an entry name containing etc is never also counted as files or
                // bundle.xml.
                for (int j = 0; subDirs != null && j < subDirs.length; j++)
                  {
                    String entry = subDirs[j];
                    if (entry.indexOf("etc") != -1)
                      {
                        hasEtc = true;
                      }
                    else if (entry.indexOf("files") != -1)
                      {
                        hasFile = true;
                      }
                    else if (entry.indexOf("bundle.xml") != -1)
                      {
                        hasBundle = true;
                      }
                  }
                if (hasEtc && hasFile)
                  {
                    OPatchEnv.setPatchloc(tmpPatchLoc);
                  }
                else if (hasBundle)
                  {
                    OPatchEnv.setPatchloc(tmpPatchLoc);
                    OPatchEnv.setPatchFormat(3);
                  }
                else
                  {
                    // With neither layout, the location must pass
                    // CompositePatchObject.validateComposite. If the composite XML it names
                    // exists, patch format 1 and that XML path are stored. Otherwise some
                    // subdirectory must hold etc and files entries, which stores patch format 2.
                    String compositeXML = "";
                    try
                      {
                        compositeXML = CompositePatchObject.validateComposite(tmpPatchLoc);
                      } catch (RuntimeException e)
                        {
                          OPatchEnv.setArgumentError(true, "Staged Patch Location \"" + tmpPatchLoc + "\" is not valid");
                          return (OPatchSession) null;
                        }
                    File compositeFile = new File(compositeXML);
                    if (!compositeFile.exists())
                      {
                        // look for a sub directory holding an individual patch
                        boolean mayBeNapplyBundle = false;
                        File subFiles[] = tmpPatchLocation.listFiles();
                        for (int i = 0; i < subFiles.length; i++)
                          {
                            if (subFiles[i].isDirectory())
                              {
                                String grandDirs[] = subFiles[i].list();
                                hasEtc = false;
                                hasFile = false;
                                for (int j = 0; grandDirs != null && j < grandDirs.length; j++)
                                  {
                                    String entry = grandDirs[j];
                                    if (entry.indexOf("etc") != -1)
                                      {
                                        hasEtc = true;
                                      }
                                    else if (entry.indexOf("files") != -1)
                                      {
                                        hasFile = true;
                                      }
                                  }
                                if (hasEtc && hasFile)
                                  {
                                    mayBeNapplyBundle = true;
                                    break;
                                  }
                              }
                          }
                        if (!mayBeNapplyBundle)
                          {
                            OPatchEnv.setArgumentError(true, "Staged Patch Location \"" + tmpPatchLoc + "\" is not valid");
                            return (OPatchSession) null;
                          }
                        OPatchEnv.setPatchloc(tmpPatchLoc);
                        OPatchEnv.setPatchFormat(2);
                      }
                    else
                      {
                        OPatchEnv.setPatchloc(tmpPatchLoc);
                        OPatchEnv.setPatchFormat(1);
                        OPatchEnv.setCompositeXMLPath(compositeXML);
                      }
                  }
              }
          }
        else if (sType.equals("query") && !isHelp)
          {
            // query takes an optional patch location, which must exist and is stored as typed, not
            // canonicalised. Without one, the current directory is used, canonical or absolute on
            // failure.
            if (otherArgs.length > 1)
              {
                File tmpF = new File(otherArgs[1]);
                if (!tmpF.exists())
                  {
                    OPatchEnv.setArgumentError(true, "Patch Location not valid");
                    return (OPatchSession) null;
                  }
                OPatchEnv.setPatchloc(otherArgs[1]);
              }
            else
              {
                try
                  {
                    File tmpF = new File(".");
                    String tmpStr = tmpF.getCanonicalPath();
                    OPatchEnv.setPatchloc(tmpStr);
                  } catch (IOException e)
                    {
                      File tmpF = new File(".");
                      String tmpStr = tmpF.getAbsolutePath();
                      OPatchEnv.setPatchloc(tmpStr);
                    }
              }
          }
        else if (sType.equals("query") && !isHelp)
          {
            if (otherArgs.length > 1)
              {
                File tmpF = new File(otherArgs[1]);
                if (!tmpF.exists())
                  {
                    ZOPErrorMessage.printErrorMessage(ZOPErrorMessage.PATCH_LOCATION_NOT_VALID);
                    OPatchEnv.setArgumentError(true, "Patch Location not valid");
                    return (OPatchSession) null;
                  }
                OPatchEnv.setPatchloc(otherArgs[1]);
              }
            else
              {
                try
                  {
                    File tmpF = new File(".");
                    String tmpStr = tmpF.getCanonicalPath();
                    OPatchEnv.setPatchloc(tmpStr);
                  } catch (IOException e)
                    {
                      File tmpF = new File(".");
                      String tmpStr = tmpF.getAbsolutePath();
                      OPatchEnv.setPatchloc(tmpStr);
                    }
              }
          }
        else if (sType.equals("apply") && !isHelp)
          {
            // apply without a location uses the current directory; with one it uses that path,
            // which must exist; three or more words are a syntax error. In both cases
            // validateComposite runs first, and an existing composite XML reroutes the call to
            // util napply with that directory as base, returning at once.
            if (otherArgs.length == 1)
              {
                // no location given: apply from the current directory
                try
                  {
                    File tmpF = new File(".");
                    String tmpStr = tmpF.getCanonicalPath();
                    String compositeXmlLocation = "";
                    try
                      {
                        compositeXmlLocation = CompositePatchObject.validateComposite(tmpStr);
                      } catch (RuntimeException e)
                        {
                          OPatchEnv.setArgumentError(true, e.getMessage());
                          return (OPatchSession) null;
                        }
                    File compositeFile = new File(compositeXmlLocation);
                    if (compositeFile.exists())
                      {
                        // a composite patch is applied through util napply
                        OUSession.phbasedir(tmpStr);
                        OPatchEnv.setNApplyBaseDir(tmpStr);
                        OPatchEnv.setSessionType("util");
                        OPatchEnv.setUtilOption("napply");
                        return OPatchSession.UTIL;
                      }
                    OPatchEnv.setPatchloc(tmpStr);
                  } catch (IOException e)
                    {
                      File tmpF = new File(".");
                      String tmpStr = tmpF.getAbsolutePath();
                      OPatchEnv.setPatchloc(tmpStr);
                    }
              }
            else
              {
                if (otherArgs.length != 2)
                  {
                    OPatchEnv.setSyntaxError(true, "Unrecognized Option for Apply");
                    return (OPatchSession) null;
                  }
                File tmpF = new File(otherArgs[1]);
                if (!tmpF.exists())
                  {
                    ZOPErrorMessage.printErrorMessage(ZOPErrorMessage.PATCH_LOCATION_NOT_VALID);
                    OPatchEnv.setArgumentError(true, "Patch Location not valid");
                    return (OPatchSession) null;
                  }
                try
                  {
                    String tmpStr = tmpF.getCanonicalPath();
                    String compositeXmlLocation = "";
                    try
                      {
                        compositeXmlLocation = CompositePatchObject.validateComposite(tmpStr);
                      } catch (RuntimeException e)
                        {
                          OPatchEnv.setArgumentError(true, e.getMessage());
                          return (OPatchSession) null;
                        }
                    File compositeFile = new File(compositeXmlLocation);
                    if (compositeFile.exists())
                      {
                        // a composite patch is applied through util napply
                        OUSession.phbasedir(tmpStr);
                        OPatchEnv.setNApplyBaseDir(tmpStr);
                        OPatchEnv.setSessionType("util");
                        OPatchEnv.setUtilOption("napply");
                        return OPatchSession.UTIL;
                      }
                    OPatchEnv.setPatchloc(tmpF.getCanonicalPath());
                  } catch (IOException e)
                    {
                      // If canonicalisation fails, the path is stored exactly as typed.
                      OPatchEnv.setPatchloc(otherArgs[1]);
                    }
              }
          }
        else if (OPatchEnv.getSessionType().equals("rollback") && !isHelp)
          {
            // rollback takes no positional words and exactly one id from -id. An id list or a
            // missing id is a syntax error.
            if (otherArgs.length > 1)
              {
                OPatchEnv.setSyntaxError(true, "Unrecognized Option for Rollback");
                return (OPatchSession) null;
              }
            String s = (String) parser.getOptionValue(patchid);
            if (s == null)
              {
                OPatchEnv.setSyntaxError(true, "Please provide valid Patch ID for rollback using 'id' option.");
                return (OPatchSession) null;
              }
            StringTokenizer tk = new StringTokenizer(s, " ,");
            int manyPatchesGiven = tk.countTokens();
            if (manyPatchesGiven != 1)
              {
                StringBuffer errMsg = new StringBuffer("Unrecognized Command or Option");
                errMsg.append("Please specify only one patch ID for rollback operation.\n");
                errMsg.append("Your option is ").append(s).append("   \n");
                OPatchEnv.setSyntaxError(true, errMsg.toString());
                return (OPatchSession) null;
              }
            try
              {
                String oracleHomePath = OPatchEnv.getOracleHome();
                String rbPatchID = OPatchEnv.getRollbackPatchid();
                String tmpStr;
                // While the inventory is in use, the patch location comes from the inventory
                // lookup for the id. Otherwise it is the -ph location or the current directory.
                if (OPatchEnv.isInvmod())
                  {
                    if (rbPatchID == null || rbPatchID.equals(""))
                      {
                        OPatchEnv.setSyntaxError(true, "Please provide valid Patch ID for rollback using 'id' option.");
                        return (OPatchSession) null;
                      }
                    tmpStr = OPatchEnv.getPatchFilemapInfoLoc(oracleHomePath, rbPatchID);
                    // an id like <number>_<language> may denote a language patch
                    boolean maybeLang = false;
                    if (tmpStr != null)
                      {
                        // The id counts as a possible language patch when the lookup found a
                        // location and '_' splits it into two or more parts, as in 12345_ja. The
                        // three-argument lookup then supplies both the location and the rollback
                        // id used from here on.
                        StringTokenizer tk2 = new StringTokenizer(rbPatchID, "_");
                        if (tk2 != null)
                          {
                            int noTokens = tk2.countTokens();
                            if (noTokens >= 2)
                              {
                                maybeLang = true;
                              }
                          }
                      }
                    if (maybeLang)
                      {
                        String inputs[] = OPatchEnv.getPatchFilemapInfoLoc(oracleHomePath, rbPatchID, true);
                        tmpStr = inputs[0];
                        OPatchEnv.setRollbackPatchid(inputs[1]);
                      }
                  }
                else if (!OPatchEnv.getPatchloc().equals(""))
                  {
                    tmpStr = OPatchEnv.getPatchloc();
                  }
                else
                  {
                    tmpStr = ".";
                  }
                File tmpF = new File(tmpStr);
                // getCanonicalFile may throw IOException, and a null location makes new File throw
                // NullPointerException. The outer catch turns either one into the generic
                // not-present error.
                tmpF = tmpF.getCanonicalFile();
                if (!tmpF.exists())
                  {
                    OPatchEnv.setArgumentError(true, OLogger.getString("OUI-67129"));
                    return null;
                  }
                OPatchEnv.setPatchloc(tmpF.toString());
                // A composite id that is its own active constituent is rerouted to util nrollback.
                // With -all_subpatches, every subpatch is rolled back in
                // CompositePatchObject.getCompositeAutoRBOrder order; otherwise the list comes
                // from getConstituentsToRollback.
                if (CompositePatchObject.getActiveField(oracleHomePath, rbPatchID) != null)
                  {
                    String activeConstituent = CompositePatchObject.getActiveConstituent(oracleHomePath, rbPatchID);
                    if (rbPatchID.equals(activeConstituent))
                      {
                        // a composite patch is rolled back through util nrollback
                        String[] constituentsToRollback = null;
                        if (OPatchEnv.isAll_Subpatches())
                          {
                            ArrayList allSubPatches = CompositePatchObject.getCompositeAutoRBOrder(rbPatchID, oracleHomePath);
                            constituentsToRollback = new String[allSubPatches.size()];
                            allSubPatches.toArray(constituentsToRollback);
                          }
                        else
                          {
                            constituentsToRollback = CompositePatchObject.getConstituentsToRollback(oracleHomePath, rbPatchID);
                          }
                        OPatchEnv.setUserSuppliedPatchIDs(constituentsToRollback);
                        OPatchEnv.setSessionType("util");
                        OPatchEnv.setUtilOption("nrollback");
                        OPatchEnv.setCompositeRollback(true);
                        OPatchEnv.setCompositeActiveID(activeConstituent);
                        return OPatchSession.UTIL;
                      }
                    OPatchEnv.setArgumentError(true, "ERROR: OPatch would not rollback a sub-patch that is not active. The patch id "
                                               + rbPatchID + " is a sub-patch of the active composite " + activeConstituent
                                               + ". OPatch will not rollback patch(es) " + rbPatchID
                                               + " until you have rolled back " + activeConstituent + ".");
                    return null;
                  }
                // -all_subpatches on a patch that is not composite is a syntax error.
                if (OPatchEnv.isAll_Subpatches())
                  {
                    OPatchEnv.setSyntaxError(true, "ERROR: '-all_subpatches' option is only valid for composite patches.");
                    return null;
                  }
              } catch (Exception e)
                {
                  // Any exception in this block, lookups included, becomes one argument error
                  // saying the patch is not in the home.
                  OPatchEnv.setArgumentError(true, "Patch not present in the Oracle Home, Rollback cannot proceed");
                  return null;
                }
          }
      }

    // The util option is the one rewritten from napply, nrollback or a util method name if set,
    // else the second word. It must pass UtilSession.isUtilOptionValid, and at most two words may
    // remain. stopComposite, startComposite and listComposites, matched ignoring case, switch the
    // target type to soaComposite.
    if ((sType.equals("util")) || (switchToUtil))
      {
        if ((otherArgs.length > 1) || !(utilOption.equals("")))
          {
            String opt = null;

            if (!utilOption.equals(""))
              {
                opt = utilOption;
              }
            else
              {
                opt = otherArgs[1];
              }

            if (!(UtilSession.isUtilOptionValid(opt)))
              {
                StringBuffer eMsg = new StringBuffer("Unrecognized util command.\n");
                OPatchEnv.setSyntaxError(true, eMsg.toString());
                return (OPatchSession) null;
              }
            OPatchEnv.setUtilOption(opt);
            if(("stopComposite".equalsIgnoreCase(opt))
               || ("startComposite".equalsIgnoreCase(opt))
               || ("listComposites".equalsIgnoreCase(opt))
            )
             OPatchEnv.setFMWCmdTargetType("soaComposite");   //default: fmwServer
            if (otherArgs.length > 2)
            {
              StringBuffer eMsg = new StringBuffer("Unrecognized Option for util.\n");
              OPatchEnv.setSyntaxError(true, eMsg.toString());
              return (OPatchSession) null;
            }
            if(OUSession.isReadOnly(opt)){
              // just set that this util is read only, just in case it can have validation applied automatically
              isUtilReadOnly = true;
            }
          }
      }

    // apply and rollback become their deploy variants when both auto and BeaHome are on. The other
    // types map one-to-one to session constants, and lsinv is also accepted through arg.
    if (sType.equals("apply"))
      {
        if ((OPatchEnv.getisAuto()) && (OPatchEnv.isBeaHome()))
          {
            return OPatchSession.APPLYDEPLOY;
          }

        return OPatchSession.APPLY;
      }

    else if (sType.equals("rollback"))
    {
        if ((OPatchEnv.getisAuto()) && (OPatchEnv.isBeaHome()))
          {
                return OPatchSession.ROLLBACKDEPLOY;
          }

        return OPatchSession.ROLLBACK;
    }

    else if (sType.equals("version"))
      {
        return OPatchSession.VERSION;
      }
    else if (sType.equals("lsinventory") || arg.equals("lsinv"))
      {
        return OPatchSession.LSINVENTORY;
      }
    else if (sType.equals("lspatches"))
      {
        return OPatchSession.LSPATCHES;
      }
    else if (sType.equals("query"))
      {
        return OPatchSession.QUERY;
      }
    else if (sType.equals("fmw"))
      {
        return OPatchSession.FMW;
      }
    else if (sType.equals("version"))
      {
        return (OPatchSession) null;
      }
    else if (sType.equals("util"))
      {
        // The read-only mark is set on the shared UTIL constant, and parse never sets it back to
        // false.
        if(isUtilReadOnly){
          // this is readonly that can be verified automatically
          OPatchSession.UTIL.setReadOnly(true);
        }

        return OPatchSession.UTIL;
      }
    else if(sType.equals("prereq")) {
      return OPatchSession.PREREQ;
    }
    // Any session type not matched above returns null without recording an error.
    return (OPatchSession) null;
  }

  // -------------------------------------------------------------

  /**
   * Handles the properties (i.e. OPatch.XXX=ABC) specified
   * on the command line.
   *
   * @param  otherArgs   Command line arguments.
   * @return Command line arguments that are not in the format of
   *         <property>=<value>.
   */

  private static String[]processOPatchProperties(String[] otherArgs)
  {
    OLogger.debug(new StringBuffer("CmdLineParser.processOPatchProperties() begins"));
    String[] nonPropArgs = new String[0];
    String propertyPair[] = null;
    String s = "";
    // Null or empty input returns an empty array and leaves the OPatch properties untouched.
    if ((otherArgs == null) || (otherArgs.length == 0))
      {
        OLogger.debug(new StringBuffer("CmdLineParser.processOPatchProperties() ends"));
        return nonPropArgs;
      }

    ArrayList<String> nonPropList = new ArrayList<String>();
    // Pairs are set on the Properties taken from OPatchEnv, and the result is stored back, so a
    // command-line pair replaces the same key loaded from -property_file.
    Properties cmdProp = OPatchEnv.getOPatchProperties();
    for (int i = 0; i < otherArgs.length; i++)
      {
        s = otherArgs[i];
        // StringTokenizer skips empty tokens, so a word is a property only when text sits on both
        // sides of some '='. a=b is one; a=b=c gives key a and value b=c; a==b gives a and b; a=
        // and =b stay ordinary words.
        StringTokenizer tk = new StringTokenizer(s, "=");
        int size = tk.countTokens();
        // <key><"="><value>
        propertyPair = new String[2];
        propertyPair[1] = "";
        propertyPair[0] = "";
        for (int j = 0; tk.hasMoreTokens(); j++)
          {
            if (j <= 1)
              {
                propertyPair[j] = tk.nextToken();
              }
            else
              {
                // further "=" separated parts belong to the value
                StringBuffer tempBuff = new StringBuffer(propertyPair[1]);
                tempBuff.append("=");
                tempBuff.append(tk.nextToken());
                propertyPair[1] = tempBuff.toString();
              }
          }
        // Any word holding such a pair is taken, not only OPatch.-prefixed ones, and the pair is
        // logged through OLogger.verbose.
        if (size >= 2)
          {
            StringBuffer buff = new StringBuffer("CmdLineParser detects (<Property>, <Value>) pair: (\"");
            buff.append(propertyPair[0]).append("\", \"").append(propertyPair[1]).append("\")");
            OLogger.verbose(null, buff);
            // Takes cmd line property overwrite file property
            cmdProp.setProperty(propertyPair[0], propertyPair[1]);
          }
        else
          {
            // Non-property words keep their original order, so the command word stays first if it
            // was first.
            nonPropList.add(otherArgs[i]);
          }
      }


    // Update property catalog
    OPatchEnv.setOPatchProperties(cmdProp);
    // an empty array rather than null is returned when all arguments are properties
    if (nonPropList.size() > 0)
      {
        nonPropArgs = new String[nonPropList.size()];
        nonPropList.toArray(nonPropArgs);
      }
    OLogger.debug(new StringBuffer("CmdLineParser.processOPatchProperties() ends"));
    return nonPropArgs;

  }
  // -------------------------------------------------------------
  public static void main(String[] args)
  {
    // Runs parse on the process arguments and discards the returned session, so the outcome is
    // visible only through OPatchEnv.
    new CmdLineParser();
    parse(args);
  }


}
