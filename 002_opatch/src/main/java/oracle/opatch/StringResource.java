/*
 * Holds the fixed text the patching tool shares: command words, option names, property and
 * environment variable keys, file, directory and command names, XML element and attribute names,
 * messages and whole shell and batch script fragments. Nearly every member is a public static
 * final String, which Java inlines into each class that reads it at compile time, so a changed
 * value only reaches those classes once they are recompiled. The only behaviour is three static
 * methods that choose a Windows or Unix form by calling OPatchEnv.isWindows(), and
 * getEnvScriptString also overwrites a private static field on each call. Paths built with
 * File.separator take the separator of the JVM that loads this class, not of the platform a
 * constant's name mentions.
 */
package oracle.opatch;

import java.io.File;

/**
 * Every member is static, so the class acts as a namespace and instances hold no state of their
 * own.
 */
public class StringResource {
    public static final String OPATCH_NAME = "OPatch";
    public static final String LOG_FILE_PREFIX = "opatch";
    public static final String OUI_REQUIRED_VERSION = "10.2";
    public static final String OUI_VERSION_BUNDLE_KEY = "OUIVersion";
    public static final String OUI_VERSION_INIT_KEY = "INSTALLER_VERSION";
    public static final String LOG_TAG = "OUI-67";
    public static final int LOG_TAG_LENGTH = 9;
    public static final int LOG_TAG_START = 67000;

    /**
     * Command words are given without a leading dash; LSINV is a second, shorter spelling kept
     * beside LSINVENTORY. Only the three MINUS_ constants carry the dash, and HELP and MINUS_HELP
     * differ by it alone, so "-help".equals(HELP) is false.
     */
    public static final String APPLY = "apply";
    public static final String ROLLBACK = "rollback";
    public static final String LSINVENTORY = "lsinventory";
    public static final String LSINV = "lsinv";
    public static final String LSPATCHES = "lspatches";
    public static final String QUERY = "query";
    public static final String UTIL = "util";
    public static final String HELP = "help";
    public static final String VERSION = "version";
    public static final String MINUS_HELP = "-help";
    public static final String MINUS_FMW = "-fmw";
    public static final String MINUS_HELP_SHORT = "-h";

    /**
     * NAPPLY and NROLLBACK are separate strings from APPLY and ROLLBACK. FMW holds the same text
     * "fmw" as CMD_OPTION_FMW and PRODUCT_FAMILY_FMW, so String.equals cannot tell those three
     * apart.
     */
    public static final String PREREQ = "prereq";
    public static final String CLEANUP = "cleanup";
    public static final String NAPPLY = "napply";
    public static final String NROLLBACK = "nrollback";
    public static final String FMW = "fmw";
    // jar files required for using OUI API. DO NOT MODIFY THE CONTENTS
    public static final String[] REQUIRED_JLIBS =
        {"OraInstaller.jar", "srvm.jar", "share.jar", "xmlparserv2.jar"};

    /**
     * Message text with no trailing punctuation or newline, so any detail about the offending
     * argument has to be appended to it.
     */
    public static final String UNKNOWN_OPTION =
        "Unrecognized Command or Option";

    /* Options for util */
    public static final String UTIL_PACKAGE_CLASS_ENTRY_POINT = "oracle.opatch.opatchutil.OUSession";
    /**
     * Binary class names of the nested argument classes, with '$' between outer and inner class,
     * which is the form Class.forName takes for member classes; the dotted source form
     * CmdLineOptions.StringArguments would not load. The six entries run in the order String,
     * Boolean, Integer, Stringteger, Double, RawString, and UTIL_OPTIONS and UTIL_LITERAL_OPTIONS
     * below repeat that order slot for slot.
     */
    public static final String[] UTIL_PACKAGE_CLASS_CMDLINEOPTIONS_CLASSNAME = {
	"oracle.opatch.opatchutil.CmdLineOptions$StringArguments",
	"oracle.opatch.opatchutil.CmdLineOptions$BooleanArguments",
	"oracle.opatch.opatchutil.CmdLineOptions$IntegerArguments",
	"oracle.opatch.opatchutil.CmdLineOptions$StringtegerArguments",
	"oracle.opatch.opatchutil.CmdLineOptions$DoubleArguments",
	"oracle.opatch.opatchutil.CmdLineOptions$RawStringArguments"
    };

    /**
     * One Option table per argument kind, in the same kind order as
     * UTIL_PACKAGE_CLASS_CMDLINEOPTIONS_CLASSNAME. They are non-final and protected, so this
     * class, its subclasses and classes in its package can assign them.
     */
    protected static oracle.opatch.OPatchCmdLineParser.Option[] utilRuntimeStringOptions;
    protected static oracle.opatch.OPatchCmdLineParser.Option[] utiqRuntimeBooleanOptions;
    protected static oracle.opatch.OPatchCmdLineParser.Option[] utiqRuntimeIntegerOptions;
    protected static oracle.opatch.OPatchCmdLineParser.Option[] utiqRuntimeStringtegerOptions;
    protected static oracle.opatch.OPatchCmdLineParser.Option[] utiqRuntimeDoubleOptions;
    protected static oracle.opatch.OPatchCmdLineParser.Option[] utilRuntimeRawStringOptions;

    /**
     * Built once during class initialization from the six fields above, in the class-name order,
     * so index 0 is the String kind and index 5 the RawString kind. Java copies each field's value
     * at that moment, so assigning a new array to utilRuntimeStringOptions later leaves
     * UTIL_OPTIONS[0] holding what it held; only writing UTIL_OPTIONS[0] itself changes that slot.
     * The final modifier fixes the outer reference, not its elements.
     */
    public static final oracle.opatch.OPatchCmdLineParser.Option[][] UTIL_OPTIONS = {
	utilRuntimeStringOptions,
	utiqRuntimeBooleanOptions,
	utiqRuntimeIntegerOptions,
	utiqRuntimeStringtegerOptions,
	utiqRuntimeDoubleOptions,
	utilRuntimeRawStringOptions
    };

    /**
     * One String array per argument kind for util sessions, non-final and protected, in the same
     * kind order as the option tables above.
     */
    protected static String[] UTIL_SESSION_STRING_ARGUMENT;
    protected static String[] UTIL_SESSION_BOOLEAN_ARGUMENT;
    protected static String[] UTIL_SESSION_INTEGER_ARGUMENT;
    protected static String[] UTIL_SESSION_STRINGTEGER_ARGUMENT;
    protected static String[] UTIL_SESSION_DOUBLE_ARGUMENT;
    protected static String[] UTIL_SESSION_RAWSTRING_ARGUMENT;

    /**
     * Follows the same snapshot rule as UTIL_OPTIONS: each slot receives its field's value when
     * the class initializes, and reassigning the field afterwards does not reach this array. The
     * index order matches UTIL_OPTIONS, so a kind index i picks the matching entry in both tables.
     */
    public static final String[][] UTIL_LITERAL_OPTIONS = {
	UTIL_SESSION_STRING_ARGUMENT,
	UTIL_SESSION_BOOLEAN_ARGUMENT,
	UTIL_SESSION_INTEGER_ARGUMENT,
	UTIL_SESSION_STRINGTEGER_ARGUMENT,
	UTIL_SESSION_DOUBLE_ARGUMENT,
	UTIL_SESSION_RAWSTRING_ARGUMENT
    };

    /* Options for prereq */
    public static final String PREREQ_PACKAGE_CLASS_ENTRY_POINT = "oracle.opatch.opatchprereq.PQSession";
    /**
     * Prereq counterpart of the util class-name array. It has five kinds and no RawString entry,
     * so a loop bounded by its length stops at index 4. The trailing comma after the last literal
     * is legal Java and adds no element.
     */
    public static final String[] PREREQ_PACKAGE_CLASS_CMDLINEOPTIONS_CLASSNAME = {
	"oracle.opatch.opatchprereq.CmdLineOptions$StringArguments",
	"oracle.opatch.opatchprereq.CmdLineOptions$BooleanArguments",
	"oracle.opatch.opatchprereq.CmdLineOptions$IntegerArguments",
	"oracle.opatch.opatchprereq.CmdLineOptions$StringtegerArguments",
	"oracle.opatch.opatchprereq.CmdLineOptions$DoubleArguments",
    };

    /**
     * Five per-kind option tables for prereq, in the order of the class-name array above.
     */
    protected static oracle.opatch.OPatchCmdLineParser.Option[] prereqRuntimeStringOptions;
    protected static oracle.opatch.OPatchCmdLineParser.Option[] prereqRuntimeBooleanOptions;
    protected static oracle.opatch.OPatchCmdLineParser.Option[] prereqRuntimeIntegerOptions;
    protected static oracle.opatch.OPatchCmdLineParser.Option[] prereqRuntimeStringtegerOptions;
    protected static oracle.opatch.OPatchCmdLineParser.Option[] prereqRuntimeDoubleOptions;

    /**
     * Its five slots are filled from the prereq fields when the class initializes, and as with
     * UTIL_OPTIONS, later assignments to those fields are not seen here. Index 5 is valid for the
     * util tables but throws ArrayIndexOutOfBoundsException on this one.
     */
    public static final oracle.opatch.OPatchCmdLineParser.Option[][] PREREQ_OPTIONS = {
	prereqRuntimeStringOptions,
	prereqRuntimeBooleanOptions,
	prereqRuntimeIntegerOptions,
	prereqRuntimeStringtegerOptions,
	prereqRuntimeDoubleOptions,
    };

    /**
     * Five per-kind string arrays for prereq sessions, in the same order as PREREQ_OPTIONS.
     */
    protected static String[] PREREQ_SESSION_STRING_ARGUMENT;
    protected static String[] PREREQ_SESSION_BOOLEAN_ARGUMENT;
    protected static String[] PREREQ_SESSION_INTEGER_ARGUMENT;
    protected static String[] PREREQ_SESSION_STRINGTEGER_ARGUMENT;
    protected static String[] PREREQ_SESSION_DOUBLE_ARGUMENT;

    /**
     * Uses the same snapshot rule and five slots. Unlike PREREQ_OPTIONS this initializer has no
     * trailing comma, which makes no difference to its length.
     */
    public static final String[][] PREREQ_LITERAL_OPTIONS = {
	PREREQ_SESSION_STRING_ARGUMENT,
	PREREQ_SESSION_BOOLEAN_ARGUMENT,
	PREREQ_SESSION_INTEGER_ARGUMENT,
	PREREQ_SESSION_STRINGTEGER_ARGUMENT,
	PREREQ_SESSION_DOUBLE_ARGUMENT
    };

    /* Default option and argument handlers */
    protected static final String UTIL_DEFAULT_OPTION_HANDLER = "defaultOption";
    protected static final String UTIL_DEFAULT_ARGUMENT_HANDLER = "defaultArgument";

    /**
     * The util and prereq handlers share the names defaultOption and defaultArgument. Only
     * PREREQ_DEFAULT_OPTION_HANDLER is public; the other three are protected and so can be read
     * only from this package or from subclasses.
     */
    public static final String PREREQ_DEFAULT_OPTION_HANDLER = "defaultOption";
    protected static final String PREREQ_DEFAULT_ARGUMENT_HANDLER = "defaultArgument";

    /**
     * Holds the same text as String.class.getName(), for places where a type is named by a string
     * rather than by a Class object.
     */
    public static final String JAVA_LANG_STRING = "java.lang.String";
    /**
     * APPLY_MODE and ROLLBACK_MODE hold exactly the text of APPLY and ROLLBACK, so String.equals
     * treats a mode and a command word as the same value. AUTO_ROLLBACK_MODE joins its words with
     * a hyphen, not an underscore.
     */
    public static final String APPLY_MODE = "apply";
    public static final String ROLLBACK_MODE = "rollback";
    public static final String AUTO_ROLLBACK_MODE = "auto-rollback";

    /**
     * All entries are lower case, and several lie inside others. The text "fatal error" contains
     * three entries, "error", "fatal" and "fatal error", and "failed" contains "fail". The final
     * modifier fixes the array reference only, so any caller can replace its elements.
     */
    public static final String [] ERROR_STRINGS = {"error", "failed", "fatal", "fail", "fatal error", "warning"};
    /*************************************************************************
     * System property
     *************************************************************************/
    public static final String SYSTEM_PROPERTY_OUI_LOC = "oracle.installer.oui_loc";

    /**
     * Property keys under two prefixes, oracle.installer. and OPatch.; TRACING.ENABLED,
     * TRACING.LEVEL and OPATCH_DIRECT_SRVM further down carry neither prefix. Their dotted form
     * sets them apart from the environment variable names further down.
     */
    public static final String SYSTEM_PROPERTY_INV_PTR_LOC = "oracle.installer.invPtrLoc";
    public static final String SYSTEM_PROPERTY_STARTUP_LOC =
        "oracle.installer.startup_location";
    public static final String SYSTEM_PROPERTY_CLUSTER_ABLE =
        "oracle.installer.clusterEnabled";

    public static final String SYSTEM_PROPERTY_JAVA_OH = "OPatch.ORACLE_HOME";
    public static final String SYSTEM_PROPERTY_PLATFORM_ID =
        "OPatch.PLATFORM_ID";
    /**
     * The standard JVM property read by System.getProperty("os.name"), whose value on Windows
     * hosts starts with "Windows".
     */
    public static final String SYSTEM_PROPERTY_OS_NAME = "os.name";
    public static final String SYSTEM_PROPERTY_OPATCH_DEBUG =
        "OPatch.DEBUG";
    public static final String SYSTEM_PROPERTY_LIB_LOC =
        "oracle.installer.library_loc";
    public static final String SYSTEM_PROPERTY_SRVM_TRACING_ENABLED =
                                                        "TRACING.ENABLED";
    public static final String SYSTEM_PROPERTY_SRVM_TRACING_LEVEL =
                                                        "TRACING.LEVEL";
    public static final String SYSTEM_PROPERTY_OPATCH_NO_FUSER=
                                                        "OPatch.NO_FUSER";
    public static final String SYSTEM_PROPERTY_OPATCH_DIRECT_SRVM=
        "OPATCH_DIRECT_SRVM";

    /**
     * Holds the property key "OPatch.PATH". It differs from OPATCH_PATH below, which holds the
     * environment variable name "PATH"; the two constant names look alike but hold different keys.
     */
    public static final String OPATCH_PATH_PROPERTY = "OPatch.PATH";

    public static final String SYSTEM_PROPERTY_OPATCH_SKIP_VERIFY=
    "OPatch.SKIP_VERIFY";
    public static final String SYSTEM_PROPERTY_SA_HOME = "OPatch.SA_HOME";
    public static final String SYSTEM_PROPERTY_OPATCH_SKIP_PLATFORM =
    "OPatch.SKIP_VERIFY_PLATFORM";
    public static final String SYSTEM_PROPERTY_OPATCH_LOCALE =
    "OPatch.LOCALE";

    public static final String SYSTEM_PROPERTY_OPATCH_SKIP_VERIFY_SPACE =
    "OPatch.SKIP_VERIFY_SPACE";

    /**
     * Has no prefix and no dots, unlike the OPatch. keys around it.
     */
    public static final String OPATCH_OUI_PREREQ_DEBUG =
    "OPATCH_OUI_PREREQ_DEBUG";

    public static final String SYSTEM_PROPERTY_JAVA_MW_HOME = "OPatch.MW_HOME";

    public static final String SYSTEM_PROPERTY_JAVA_WL_HOME = "OPatch.WL_HOME";

    /**
     * Home and classpath keys all share the OPatch. prefix and are written in upper case after it,
     * e.g. "OPatch.JDK_HOME".
     */
    public static final String SYSTEM_PROPERTY_JDK_HOME =
        "OPatch.JDK_HOME";

    public static final String SYSTEM_PROPERTY_JAVA_COMMON_COMPONENTS_HOME =
      "OPatch.COMMON_COMPONENTS_HOME";

    public static final String SYSTEM_PROPERTY_JAVA_FMW_COMPONENT_HOME =
      "OPatch.FMW_COMPONENT_HOME";

    public static final String SYSTEM_PROPERTY_JAVA_WEBLOGIC_CLASSPATH =
      "OPatch.WEBLOGIC_CLASSPATH";

    public static final String SYSTEM_PROPERTY_JAVA_CLASSPATH =
      "OPatch.OPATCH_CLASSPATH";

    /*************************************************************************
     * Environment Variables
     *************************************************************************/
    public static final String OPATCH_PATH = "PATH";
    /**
     * Environment variable names differ in case and separator from the matching property keys,
     * e.g. OPATCH_NO_FUSER against "OPatch.NO_FUSER" and OPATCH_PLATFORM_ID against
     * "OPatch.PLATFORM_ID", so neither string can stand in for the other.
     */
    public static final String OPATCH_PLATFORM_ID = "OPATCH_PLATFORM_ID";
    public static final String OPATCH_NO_FUSER = "OPATCH_NO_FUSER";

    public static final String OPATCH_OUI_APPLICABLE_VERSION_XML =
      "opatch_oui_applicable_version.xml";

    /**
     * Holds the same text as LITERAL_ORACLE_HOME_WINDOWS, and DOLLAR_SIGN_ORACLE_HOME matches
     * LITERAL_ORACLE_HOME_UNIX. These two are public and fixed, while getLiteralOracleHome()
     * chooses between the private pair at run time.
     */
    public static final String HOME_DIRECTORY_NAME = "%ORACLE_HOME%";

    /**
     * The bare variable name without $ or %, and also the text of XML_TAG_ORACLE_HOME.
     */
    public static final String ORACLE_HOME = "ORACLE_HOME";

    public static final String DOLLAR_SIGN_ORACLE_HOME = "$ORACLE_HOME";

    /**
     * This private pair is reachable from outside only through getLiteralOracleHome().
     */
    private static final String LITERAL_ORACLE_HOME_UNIX = "$ORACLE_HOME";
    private static final String LITERAL_ORACLE_HOME_WINDOWS = "%ORACLE_HOME%";
    /**
     * Returns the platform form of a reference to the ORACLE_HOME variable: "%ORACLE_HOME%" when
     * OPatchEnv.isWindows() is true and "$ORACLE_HOME" otherwise. The check runs on every call, so
     * the result follows whatever OPatchEnv reports at that moment.
     */
    public static final String getLiteralOracleHome() {
        if (OPatchEnv.isWindows()) {
            return LITERAL_ORACLE_HOME_WINDOWS;
        } else {
            return LITERAL_ORACLE_HOME_UNIX;
        }
    }
    /**
     * The short forms refer to the variable OH, which the script preambles below set from
     * ORACLE_HOME: %OH% in the batch text and $OH in the shell text.
     */
    public static final String LITERAL_SHORT_OH_WINDOWS = "%OH%";
    public static final String LITERAL_SHORT_OH_UNIX = "$OH";

    /**
     * Directory and file names used as relative path parts; the mixed-case ones such as
     * ContentsXML keep their exact case.
     */
    public static final String ONE_OFFS = "oneoffs";
    public static final String CONTENTS_XML = "ContentsXML";
    public static final String INVENTORY = "inventory";
    public static final String SAINVENTORY = "sainventory";
    public static final String COMPS_XML = "comps.xml";
    public static final String PRODUCT_XML = "product.xml";
    /**
     * A relative path joined with File.separator: "jre/1.4.2" under a Unix JVM and the same with a
     * backslash under a Windows JVM.
     */
    public static final String JRE_DIRECTORY =
        "jre" + File.separator + "1.4.2";
    public static final String JDK_DIRECTORY =
        "jdk";
    /**
     * Both begin with a separator, so they can be appended straight to a directory path that does
     * not end in one. The Unix and Windows forms differ only by ".exe".
     */
    public static final String JDK_BIN_JAR_CMD_UNIX =
        File.separator + "bin" + File.separator + "jar";
    public static final String JDK_BIN_JAR_CMD_WINDOWS =
        File.separator + "bin" + File.separator + "jar.exe";
    /**
     * Padded with a space on each side so they fit between a command and its operand, e.g. "jar" +
     * JAR_EXTRACT_OPTION + "a.jar" gives "jar -xf a.jar". JAR_C_OPTION goes before a directory
     * that jar changes into before adding files.
     */
    public static final String JAR_EXTRACT_OPTION = " -xf ";
    public static final String JAR_UPDATE_OPTION = " -uf ";
    public static final String JAR_C_OPTION = " -C ";
    public static final String CURRENT_DIRECTORY = ".";
    /**
     * Relative path "cfgtoollogs/opatch" under a Unix JVM, joined with the running JVM's
     * separator.
     */
    public static final String CENTRAL_LOG_DIR =
        "cfgtoollogs" + File.separator + "opatch";
    public static final String LSOUTPUT_DIR="lsinv";

    public static final String OUI_DIR="oui";
    public static final String LIB_DIR="lib";
    public static final String JLIB_DIR="jlib";

    /**
     * JDK_DIRECTORY plus JDK_BIN_JAR_CMD_UNIX gives "jdk" + "/bin/jar" = "jdk/bin/jar" under a
     * Unix JVM. Both parts use File.separator, so the same constant reads "jdk\bin\jar" under a
     * Windows JVM; the name only says which executable is meant.
     */
    public static final String JDK_JAR_CMD_UNIX = JDK_DIRECTORY +
                                                  JDK_BIN_JAR_CMD_UNIX;

    /**
     * The Windows counterpart ends in jar.exe, giving "jdk\bin\jar.exe" under a Windows JVM.
     */
    public static final String JDK_JAR_CMD_WINDOWS = JDK_DIRECTORY +
                                                  JDK_BIN_JAR_CMD_WINDOWS;

    /**
     * Bare command names with no path. The unix_ and linux_ variants are separate names, not
     * paths.
     */
    public static final String AR_CMD = "ar";
    public static final String MAKE_CMD = "make";
    public static final String UNIX_AR_CMD = "unix_ar";
    public static final String LINUX_AR_CMD = "linux_ar";
    public static final String UNIX_MAKE_CMD = "unix_make";
    public static final String LINUX_MAKE_CMD = "linux_make";
    public static final String FUSER_CMD = "fuser";
    public static final String JAR_CMD_WINDOWS = "jar.exe";
    public static final String JAR_CMD_UNIX = "jar";
    public static final String MKPATCH_CMD = "mkpatch";
    public static final String SQLPLUS_CMD = "sqlplus";

    public static final String PTLPATCH_CMD = "ptlpatch";

    /**
     * ORACLE_SID, SID ("SID") and CMD_SID ("sid") are three distinct strings.
     */
    public static final String ORACLE_BINARY = "oracle";
    public static final String ORACLE_SID = "ORACLE_SID";
    /**
     * Absolute paths from the root that take the separator of the running JVM: "/usr/bin" and
     * "/usr/ccs/bin" on Unix.
     */
    public static final String USR_BIN_PATH = File.separator + "usr" +
                                              File.separator + "bin";
    public static final String USR_CCS_BIN = File.separator + "usr" +
                                             File.separator + "ccs" +
                                             File.separator + "bin";

    /**
     * Name pieces for log and output files. Joined in the order LOG_FILE_PREFIX,
     * LOG_FILE_SEPARATOR, a stamp and LOG_FILE_EXTENTION, they would read like
     * "opatch-<stamp>.log".
     */
    public static final String DEFAULT_LOG_NAME = "default_log";
    public static final String LOG_FILE_EXTENTION = ".log";
    public static final String OUTPUT_FILE_EXTENTION = ".txt";
    public static final String OUTPUT_FILE_EXTENTION_XML = ".xml";
    public static final String LOG_FILE_SEPARATOR = "-";
    /**
     * Always "/", unlike File.separator, so text built with it is the same on every host.
     */
    public static final String XML_FILE_SEPARATOR = "/";

    /*************************************************************************
     * CommandLine Options
     *************************************************************************/
    public static final String CMD_OPTION_PATCH_CHECKSUM = "patch_checksum";
    public static final String CMD_OPTION_HELP = "help";
    public static final String CMD_OPTION_HELP_SHORT = "h";
    public static final String CMD_OPTION_OH = "oh";
    public static final String CMD_OPTION_JRE = "jre";
    public static final String CMD_OPTION_JDK = "jdk";
    public static final String CMD_OPTION_NO_SYSMOD = "no_sysmod";
    public static final String CMD_OPTION_NO_INVENTORY = "no_inventory";
    public static final String CMD_OPTION_VERBOSE = "verbose";
    public static final String CMD_OPTION_SILENT = "silent";
    public static final String CMD_OPTION_INVPTRLOC = "invptrloc";
    public static final String CMD_OPTION_DELAY = "delay";
    public static final String CMD_OPTION_RETRY = "retry";
    public static final String CMD_OPTION_FORCE = "force";
    public static final String CMD_OPTION_LOCAL = "local";
    public static final String CMD_OPTION_MINIMIZE_DOWNTIME =
        "minimize_downtime";
    public static final String CMD_OPTION_ALL_NODE = "all_nodes";
    public static final String CMD_OPTION_NOLINK = "no_relink";

    public static final String CMD_OPTION_PRE = "pre";
    public static final String CMD_OPTION_POST = "post";
    /**
     * Both markers end with CMD_OPTION_COMMON_END, so "opatch_pre_end".endsWith("_end") is true;
     * the same holds for CMD_OPTION_INIT_END, "opatch_init_end".
     */
    public static final String CMD_OPTION_PRE_END = "opatch_pre_end";
    public static final String CMD_OPTION_POST_END = "opatch_post_end";
    public static final String CMD_OPTION_COMMON_END = "_end";

    public static final String CMD_OPTION_ID = "id";
    public static final String CMD_OPTION_PH = "ph";
    public static final String CMD_OPTION_ALL = "all";
    public static final String CMD_OPTION_ALL_HOMES="allhomes";
    public static final String CMD_OPTION_V2C="v2c";
    public static final String CMD_OPTION_OHS="ohs";
    /**
     * "detail" and "details" are two separate option spellings, and equals matches only one of
     * them.
     */
    public static final String CMD_OPTION_DETAIL = "detail";
    public static final String CMD_OPTION_DETAILS ="details";
    public static final String CMD_OPTION_GROUP_BY_DATE="group_by_date";
    public static final String CMD_OPTION_SORT_BY_BUGS_FIXED = "bugs_fixed";
    public static final String CMD_OPTION_TRANSLATION_PATCH="translation_patch";

    public static final String CMD_OPTION_PATCH = "patch";
    public static final String CMD_OPTION_PATCH_ID = "patch_id";

    public static final String CMD_OPTION_VERSION = "version";
    public static final String CMD_OPTION_INACTIVE = "inactive";
    public static final String CMD_OPTION_FORCE_CONFLICT ="force_conflict";
    /**
     * The patch and bug sort constants share the texts "asc" and "desc", so a value alone does not
     * show which of them was meant.
     */
    public static final String CMD_OPTION_PATCH_ASC = "asc";
    public static final String CMD_OPTION_PATCH_DESC = "desc";
    public static final String CMD_OPTION_BUG_ASC = "asc";
    public static final String CMD_OPTION_BUG_DESC = "desc";
    /**
     * Holds the same text "xml" as CMD_OPTION_LSINV_TO_XML.
     */
    public static final String CMD_OPTION_XML = "xml";

    public static final String CMD_OPTION_LSP_BUGS = "bugs";
    public static final String CMD_OPTION_LSP_VERIFY = "verify";
    public static final String CMD_OPTION_LSP_REQUIRED = "required";
    public static final String CMD_OPTION_LSP_QFILE = "qfile";
    public static final String CMD_OPTION_CONFIG_FILE = "configFile";
    public static final String CMD_OPTION_MATCH = "match";
    public static final String CMD_OPTION_REPORT = "report";
    public static final String CMD_OPTION_LOGLEVEL = "loglevel";
    public static final String CMD_OPTION_MAX_LOCKING_WAIT = "maxwait";
    public static final String CMD_OPTION_NO_BUG_SUPERSET = "no_bug_superset";
    public static final String CMD_OPTION_SKIP_SUBSET = "skip_subset";
    public static final String CMD_OPTION_SKIP_DUPLICATE= "skip_duplicate";
    public static final String CMD_OPTION_ERROR_ON_CONFLICT =
                                "error_on_conflict";
    public static final String CMD_OPTION_SKIP_CONFLICT =
        "emsc";
    public static final String CMD_OPTION_SKIP_MISSING_COMP =
        "emsm";
    public static final String CMD_OPTION_LSINV_TO_XML="xml";


    public static final String CMD_OPTION_REMOTE_NODES = "remote_nodes";
    public static final String CMD_OPTION_LOCAL_NODE = "local_node";
    public static final String CMD_OPTION_CFS = "cfs";
    public static final String CMD_OPTION_CREATE_RAC_FILE = "createracFile";
    public static final String CMD_OPTION_PROPERTY_FILE = "property_file";

    /* Options For QueryCommand and utilities */
    public static final String CMD_CONNECT_STRING =  "connectstring";
    /** environment variable that hands -connectString to an opatch run on a remote node */
    public static final String CONNECT_STRING_ENV = "OPATCH_CONNECT_STRING";
    public static final String CMD_RUN_SQL =  "runsql";
    public static final String CMD_OPTION_FMW = "fmw";
    public static final String CMD_SQL_SCRIPT = "sqlscript";

    public static final String CMD_PTL_SCHEMA = "ptlschema";
    public static final String CMD_PTL_PASSWORD = "ptlpassword";
    public static final String CMD_PTL_CONNECT = "ptlconnect";

    public static final String CMD_SID = "sid";
    public static final String CMD_BASE_BUG = "get_base_bug";
    public static final String CMD_COMPONENT = "get_component";
    public static final String CMD_DATE = "get_date";
    public static final String CMD_OS = "get_os";
    public static final String CMD_PATCH_TYPE = "get_patch_type";
    public static final String CMD_IS_ROLLING_PATCH = "is_rolling_patch";
    public static final String CMD_IS_ONLINE_PATCH = "is_online_patch";
    public static final String CMD_IS_AUTO_PATCH = "is_auto_patch";
    public static final String CMD_IS_TRANSLATABLE_PATCH = "is_translatable_patch";
    public static final String CMD_PRODUCT_FAMILY  = "get_product_family";
    public static final String CMD_PATCHING_MODEL = "get_patching_model";
    public static final String CMD_PATCH_LANGUAGE = "get_patch_language";
    public static final String CMD_IS_PORTAL_PATCH = "is_portal_patch";
    public static final String CMD_HAS_SQL = "has_sql";

    public static final String CMD_OPTION_INIT = "init";
    public static final String CMD_OPTION_INIT_END = "opatch_init_end";
    public static final String CMD_OPTION_IDFILE = "idfile";
    public static final String CMD_OPTION_EMBEDDED = "embedded";
    public static final String CMD_OPTION_UPDATE_COMPONENT = "component";
    /**
     * Holds the same text "version" as CMD_OPTION_VERSION and VERSION.
     */
    public static final String CMD_OPTION_UPDATE_VERSION = "version";

    public static final String CMD_OPTION_IS_PATCHSET_UPDATE=
        "is_patchset_update";

    public static final String CMD_OPTION_UPDATE_COMPONENTS=
        "get_update_components";

    public static final String CMD_OPTION_ALL_SUBPATCHES = "all_subpatches";

    public static final String CMD_OPTION_AUTO="auto";


    /*************************************************************************
     * FA: FAPPS Additions
     *************************************************************************/
    public static final String MW_HOME = "MW_HOME";
    public static final String JAVA_HOME = "JAVA_HOME";
    public static final String CMD_OPTION_MW_HOME = "mw_home";
    public static final String CMD_OPTION_PROFILE_MASK = "profile_mask";
    public static final String CMD_OPTION_FMW_TARGETS = "targets";
    public static final String CMD_OPTION_FMW_CMD_TARGETTYPE = "target_type";
    /**
     * Camel-case values, unlike the lower-case option words around them, so a case-sensitive
     * compare must use this exact spelling.
     */
    public static final String CMD_OPTION_FMW_APP_TARGETTYPE = "fmwApplication";
    public static final String CMD_OPTION_FMW_SVR_TARGETTYPE = "fmwServer";
    public static final String CMD_OPTION_FMW_CLUS_TARGETTYPE = "fmwCluster";
    public static final String CMD_OPTION_FMW_CONT_TARGETTYPE = "fmwContainer";
    public static final String CMD_OPTION_FMW_DOMAIN = "domain";
    public static final String CMD_OPTION_DOMAINDIR = "domaindir";
    public static final String CMD_OPTION_FMW_ALLDOMAINS = "alldomains";
    public static final String CMD_OPTION_FMW_COMP_NAME = "name";
    public static final String CMD_OPTION_FMW_COMP_REV = "revision";


    /**
     * Command words separate from APPLY and ROLLBACK; each is one unbroken lower-case word.
     */
    public static final String APPLYDEPLOY = "applydeploy";
    public static final String ROLLBACKDEPLOY = "rollbackdeploy";

    /**
     * Key names in mixed case, e.g. AdminServerURL, which are compared exactly as written.
     */
    public static final String FMW_ADMINUSER = "AdminUser";
    public static final String FMW_ADMINPASSWORD = "AdminPassword";
    public static final String FMW_ADMINURL = "AdminServerURL";
    public static final String FMW_DOMAINNAME = "DomainName";
    public static final String FMW_DOMAINHOME = "DomainHome";
    public static final String FMW_APPLICATIONSDIR = "ApplicationsDir";
    public static final String FMW_COMMON_COMPONENTS_GUID = "CommonHomeGuid";
    public static final String FMW_ROLLINGINSTALLATION = "RollingInstall";

    //For NodeManager
    public static final String FMW_USER_CONFIG_FILE = "userConfigFile";
    public static final String FMW_USER_KEY_FILE = "userKeyFile";
    public static final String FMW_NODE_MANAGER_USERNAME = "NodeManagerUsername";
    public static final String FMW_NODE_MANAGER_PASSWORD = "NodeManagerPassword";
    public static final String FMW_NODE_MANAGER_CONFIG_FILE = "NodeManagerConfigFile";
    public static final String FMW_NODE_MANAGER_KEY_FILE = "NodeManagerKeyFile";
    /*************************************************************************
     * End FA: FAPPS Additions
     *************************************************************************/

    public static final String HELP_STOP_FILE = "stop_help.txt";
    /**
     * Each help file name is its command constant plus HELP_UTIL_COMMON: START_CMD "start" +
     * "_help.txt" = "start_help.txt", and the same pattern holds for stop and deploy.
     */
    public static final String HELP_START_FILE = "start_help.txt";
    //FA:help file for fmw
    public static final String HELP_FMW_FILE = "fmw_help.txt";
    public static final String HELP_DEPLOY_FILE = "deploy_help.txt";
    public static final String HELP_APPLYDEPLOY_FILE = "applydeploy_help.txt";
    public static final String HELP_ROLLBACKDEPLOY_FILE =
                               "rollbackdeploy_help.txt";

    public static final String FMW_SCRIPTS_SUBDIR="fmw";

    /**
     * A suffix starting with a separator, appended to a home directory: a home "/h" plus
     * WLST_CMD_UNIX gives "/h/common/bin/wlst.sh" under a Unix JVM. The Windows form ends in
     * wlst.cmd.
     */
    public static final String WLST_CMD_UNIX =
        File.separator + "common" + File.separator + "bin" + File.separator +
        "wlst.sh";
    public static final String WLST_CMD_WIN =
        File.separator + "common" + File.separator + "bin" + File.separator +
        "wlst.cmd";

    public static final String EMBEDDED_INSTALLER = "installer";
    public static final String EMBEDDED_EM = "em";

    /*************************************************************************
     * Output format
     *************************************************************************/

    public static final String header = "--------------------------------------------------------------------------------";
    /**
     * header2 is the longer rule line. The lower-case header and the upper-case HEADER are
     * different fields in Java, and HEADER holds the word "HEADER", not dashes.
     */
    public static final String header2 = "------------------------------------------------------------------------------------------------------";

    public static final String HEADER = "HEADER";
    /**
     * Six indentation levels, each three spaces wider than the one before: INDENT_1 has three and
     * INDENT_6 has eighteen.
     */
    public static final String INDENT_1  = "   ";
    public static final String INDENT_2  = "      ";
    public static final String INDENT_3  = "         ";
    public static final String INDENT_4  = "            ";
    public static final String INDENT_5  = "               ";
    public static final String INDENT_6  = "                  ";

    /**
     * Always a single line feed whatever the host; System.lineSeparator() would give "\r\n" on
     * Windows.
     */
    public static final String NEW_LINE = "\n";

    /*************************************************************************
     * Patch Related Strings
     *************************************************************************/

    public static final String PATCH_PATH = "%patch_path%";
    /**
     * Manual script names, ending in .bat for Windows and .sh for Unix.
     */
    public static final String MANUAL_ROLLBACK_FILE_WINDOWS = "rollback.bat";
    public static final String MANUAL_ROLLBACK_FILE_UNIX = "rollback.sh";
    public static final String MANUAL_RESTORE_FILE_WINDOWS = "restore.bat";
    public static final String MANUAL_RESTORE_FILE_UNIX = "restore.sh";

    /*************************************************************************
     * Help Files
     *************************************************************************/
    public static final String OPATCH_VERSION_FILE = "version.txt";
    public static final String OPATCH_RECOMMEND_ACTION_FILE = "opatch_recommend_action.txt";

    /**
     * Help file names per command; _sa variants exist for apply, rollback, lsinv, util and prereq.
     */
    public static final String HELP_APPLY_FILE = "apply_help.txt";
    public static final String HELP_APPLY_SA_FILE = "apply_sa_help.txt";

    public static final String HELP_ROLLBACK_SA_FILE = "rollback_sa_help.txt";
    public static final String HELP_ROLLBACK_FILE = "rollback_help.txt";

    public static final String HELP_LSINV_SA_FILE = "lsinv_sa_help.txt";
    public static final String HELP_LSINV_FILE = "lsinv_help.txt";
    public static final String HELP_LSPATCHES_FILE = "lspatches_help.txt";
    public static final String HELP_VERSION_FILE = "version_help.txt";
    public static final String HELP_QUERY_FILE = "query_help.txt";
    /**
     * Relative paths written with "/" in the literal, not File.separator. HELP_UTIL_FILE equals
     * HELP_UTIL_DIR + "util" + HELP_UTIL_COMMON, that is "opatchutil/" + "util" + "_help.txt".
     */
    public static final String HELP_UTIL_FILE = "opatchutil/util_help.txt";
    public static final String HELP_UTIL_SA_FILE = "opatchutil/util_sa_help.txt";
    public static final String HELP_PREREQ_SA_FILE = "opatchprereq/prereq_sa_help.txt";
    public static final String HELP_PREREQ_FILE = "opatchprereq/prereq_help.txt";

    /**
     * Building blocks for help names: HELP_UTIL_DIR + "util" + HELP_UTIL_SA + HELP_UTIL_COMMON
     * gives "opatchutil/util_sa_help.txt", the value of HELP_UTIL_SA_FILE. HELP_FMW_DIR also ends
     * with "/", so a file name can follow it directly.
     */
    public static final String HELP_UTIL_DIR = "opatchutil/";
    //FA: help files for fmw
    public static final String HELP_FMW_DIR = "opatchfafmw/";
    public static final String HELP_UTIL_COMMON = "_help.txt";
    public static final String HELP_UTIL_SA = "_sa";

    public static final String HELP_OPATCH_FILE = "opatch_help.txt";

    /**
     * The tag joined with OPATCH_VERSION_FILE_DELIM gives "OPATCH_VERSION:", and splitting such
     * text on ":" yields the tag as its first part.
     */
    public static final String OPATCH_VERSION_TAG = "OPATCH_VERSION";
    public static final String OPATCH_VERSION_FILE_DELIM = ":";
    public static final String LOCAL_SYSTEM = "local system";
    public static final String MANUAL_MAKE_FILE = "make.txt";
    /**
     * A name prefix ending in "_" with no extension, unlike MANUAL_MAKE_FILE "make.txt", so more
     * text has to be appended to complete the name.
     */
    public static final String MANUAL_AUTORB_MAKE_FILE = "make_autorb_";

    public static final String RAC_DIR = "rac";
    public static final String SCRATCH_DIR = "scratch";

    /**
     * Shell pieces for chaining commands: cd to change directory, ";" between commands, and the
     * echo and stderr redirection that UNIX_MAKE_COMMAND_POSTFIX combines.
     */
    public static final String UNIX_COMMAND_CHDIR = "cd";
    public static final String UNIX_COMMAND_SEPARATOR = ";";
    public static final String UNIX_SHELL_ERROR_CODE = "";
    public static final String UNIX_SHELL_STDERR_REDIRECTION = ">&2";
    public static final String UNIX_COMMAND_ECHO = " || echo";
    public static final String UNIX_MAKE_COMMAND_ERROR_TAG = "REMOTE_MAKE_FAILED::";

    /**
     * Match File.pathSeparator on Unix and on Windows respectively, but stay fixed, so either form
     * can be chosen whatever the host is.
     */
    public static final String UNIX_CLASSPATH_SEPARATOR = ":";
    public static final String WINDOWS_CLASSPATH_SEPARATOR = ";";
    public static final String JAVA_CLASS_PATH = "java.class.path";
    public static final String SRVM_JAR = "srvm.jar";
    /**
     * Concatenates " || echo" + " " + "REMOTE_MAKE_FAILED::" + UNIX_SHELL_ERROR_CODE + ">&2" into
     * " || echo REMOTE_MAKE_FAILED::>&2". Appended to a shell command such as "make x", the shell
     * runs the echo only if make exits non-zero and sends it to standard error, so the tag showing
     * up on stderr marks a failed make.
     */
    public static final String UNIX_MAKE_COMMAND_POSTFIX = UNIX_COMMAND_ECHO + " " + UNIX_MAKE_COMMAND_ERROR_TAG + UNIX_SHELL_ERROR_CODE + UNIX_SHELL_STDERR_REDIRECTION;

    //all the init, pre, post scripts are here.
    private static final String PATCH_CUSTOM_SCRIPT_LOC =
        File.separator + "custom" + File.separator + "scripts";
    /**
     * Suffixes that begin with a separator, for appending to a patch directory: "/stage/p" +
     * PATCH_CUSTOM_UNIX_PRE gives "/stage/p/custom/scripts/pre" under a Unix JVM. The Windows
     * forms add ".bat" and the Unix forms have no extension.
     */
    public static final String PATCH_CUSTOM_WINDOWS_PRE =
        PATCH_CUSTOM_SCRIPT_LOC + File.separator + "pre.bat";
    public static final String PATCH_CUSTOM_UNIX_PRE =
        PATCH_CUSTOM_SCRIPT_LOC + File.separator + "pre";
    public static final String PATCH_CUSTOM_WINDOWS_POST =
        PATCH_CUSTOM_SCRIPT_LOC + File.separator + "post.bat";
    public static final String PATCH_CUSTOM_UNIX_POST =
        PATCH_CUSTOM_SCRIPT_LOC + File.separator + "post";
    public static final String PATCH_CUSTOM_UNIX_INIT =
        PATCH_CUSTOM_SCRIPT_LOC + File.separator + "init";
    public static final String PATCH_CUSTOM_WINDOWS_INIT =
      PATCH_CUSTOM_SCRIPT_LOC + File.separator + "init.bat";

    private static final String PATCH_CUSTOM_README_LOC =
        File.separator + "custom";
    /**
     * Readme files sit one level above the scripts, directly under "custom", e.g.
     * "/custom/pre.txt" under a Unix JVM.
     */
    public static final String PATCH_CUSTOM_README_PRE =
        PATCH_CUSTOM_README_LOC + File.separator + "pre.txt";
    public static final String PATCH_CUSTOM_README_POST =
        PATCH_CUSTOM_README_LOC + File.separator + "post.txt";
    public static final String PATCH_CUSTOM_README_INIT =
        PATCH_CUSTOM_README_LOC + File.separator + "init.txt";

    /**
     * The three MINUS_APPLY values are all "-apply" and the three MINUS_ROLLBACK values are all
     * "-rollback"; the plain forms drop the dash, so the group picked decides whether a dash is
     * passed.
     */
    public static final String POST_MINUS_APPLY = "-apply";
    public static final String PRE_MINUS_APPLY = "-apply";
    public static final String INIT_MINUS_APPLY = "-apply";
    public static final String POST_APPLY = "apply";
    public static final String PRE_APPLY = "apply";
    public static final String INIT_APPLY = "apply";
    public static final String POST_MINUS_ROLLBACK = "-rollback";
    public static final String PRE_MINUS_ROLLBACK = "-rollback";
    public static final String INIT_MINUS_ROLLBACK = "-rollback";
    public static final String POST_ROLLBACK = "rollback";
    public static final String PRE_ROLLBACK = "rollback";
    public static final String INIT_ROLLBACK = "rollback";

    public static final String OPATCH_TOPLEVEL_OPERATION_TAG = "OPATCH_OPERATION";
    public static final String OPATCH_TOPLEVEL_PATCHID_TAG ="OPATCH_PATCHID";

    /**
     * A property key, "OPatch.RUNNING_DIR", not a directory name.
     */
    public static final String OPATCH_USER_DIR = "OPatch.RUNNING_DIR";

    /*************************************************************************
     * Externalized String
     *************************************************************************/

    public static final String ETC = "etc";
    public static final String CONFIG = "config";
    public static final String ACTIONS_FILENAME = "actions.xml";
    public static final String COMPOSITE_FILENAME = "composite.xml";
    public static final String INVENTORY_FILENAME = "inventory.xml";
    public static final String DEPLOY_FILENAME = "deploy.xml";
    public static final String AUTOMATION_XML = "automation.xml";
    public static final String BUNDLE_XML = "bundle.xml";
    public static final String ENTITY_ELEMENT = "entity";
    public static final String PATCH_FILE_DIR = "files";
    /**
     * Absolute paths written with a fixed "/", not built with File.separator; ORAINST_LOC alone is
     * the bare file name.
     */
    public static final String ORAINST_LOC = "oraInst.loc";
    public static final String ORAINST_LOC_LINUX = "/etc/oraInst.loc";
    public static final String ORAINST_LOC_DEFAULT = "/var/opt/oracle/oraInst.loc";

    public static final String COMPOSITE_PATCH = "Composite Patch";
    public static final String SUB_PATCH = "Sub-Patch";
    public static final String COPY_RIGHT_YEAR = "2012";
    public static final String DO_NOT_MODIFY =
        "Do not manually modify the content of this file.";
    /**
     * Short messages with no trailing punctuation.
     */
    public static final String FILE_NOT_FOUND = "File not found";
    public static final String ACCESS_DENIED = "Access denied";
    public static final String IO_EXCEPTION = "IO exception";

    //XML Strings
    public static final String XML_ACTIONS_BEGIN = "<oneoff_actions>";
    /**
     * The BEGIN and END forms include the angle brackets and the plain XML_ACTIONS does not; the
     * XML_INVENTORY trio below follows the same pattern.
     */
    public static final String XML_ACTIONS_END = "</oneoff_actions>";
    public static final String XML_ACTIONS = "oneoff_actions";

    /**
     * One-letter markers; the WLS pair holds the same "R" and "O" as the component pair.
     */
    public static final String XML_ACTIONS_COMP_REQUIRED_YES = "R";
    public static final String XML_ACTIONS_COMP_REQUIRED_NO = "O";
    public static final String XML_WLS_REQUIRED = "R";
    public static final String XML_WLS_OPTIONAL = "O";

    public static final String XML_INVENTORY_BEGIN = "<oneoff_inventory>";
    public static final String XML_INVENTORY_END = "</oneoff_inventory>";
    public static final String XML_INVENTORY = "oneoff_inventory";

    public static final String XML_TRAVERSAL_NAME = "Traversal";
    public static final String XML_TRAVERSAL_VERSION = "2.0";

    /**
     * Two distinct element names for the patch id, reference_id and patch_id.
     */
    public static final String XML_TAG_PATCH_ID_OLD = "reference_id";
    public static final String XML_TAG_PATCH_ID_NEW = "patch_id";

    public static final String XML_TAG_AUTO = "auto";

    public static final String XML_TAG_ABANDONED_PATCH_SET_UPDATE =
        "PatchSetUpdate";

    public static final String XML_TAG_MIN_OPATCH_VERSION =
        "minimum_opatch_version";

    public static final String XML_TAG_DATE_OF_PATCH = "date_of_patch";
    public static final String XML_TAG_BASE_BUGS = "base_bugs";
    public static final String XML_TAG_REQUIRED_COMPONENTS =
        "required_components";
    public static final String XML_TAG_COMPONENTS = "component";
    public static final String XML_TAG_COMPONENT_INTERNAL_NAME =
        "internal_name";
    /**
     * XML_TAG_COMPONENT_OPT_REQ and XML_TAG_WLS_OPT_REQ both hold "opt_req", so the element name
     * alone does not tell them apart.
     */
    public static final String XML_TAG_COMPONENT_VERSION = "version";
    public static final String XML_TAG_COMPONENT_OPT_REQ = "opt_req";
    public static final String XML_TAG_WLS_OPT_REQ = "opt_req";

    public static final String XML_TAG_OS_PLATFORMS = "os_platforms";
    public static final String XML_TAG_EXECUTABLES = "executables";
    public static final String XML_TAG_INSTANCE_SHUTDOWN = "instance_shutdown";

    public static final String XML_TAG_BUNDLE_DESCRIPTION =
        "bundle_description";
    public static final String XML_TAG_ROLLING_PATCH =
        "online_rac_installable";
    public static final String XML_TAG_BUG = "bug";
    public static final String XML_TAG_PLATFORM = "platform";
    public static final String XML_TAG_EXECUTABLE = "executable";
    public static final String XML_TAG_EXECUTABLE_PATH = "path";
    public static final String XML_TAG_ROLLBACKABLE = "deinstallable";
    public static final String XML_TAG_NAME = "name";
    public static final String XML_TAG_ID = "id";
    public static final String XML_TAG_NUMBER = "number";
    public static final String XML_TAG_DESCRIPTION = "description";
    public static final String XML_TAG_YEAR = "year";
    public static final String XML_TAG_MONTH = "month";
    public static final String XML_TAG_DAY = "day";
    public static final String XML_TAG_TIME = "time";
    public static final String XML_TAG_ZONE = "zone";
    public static final String XML_TAG_TRUE = "true";
    public static final String XML_TAG_FALSE = "false";
    /**
     * The DOM node names that Node.getNodeName() returns for text and comment nodes; they are not
     * element tags.
     */
    public static final String XML_TAG_TEXT = "#text";
    public static final String XML_TAG_COMMENT = "#comment";
    public static final String XML_TAG_SQL_MIGRATE  = "sql_migrate";

    public static final String [] GENERIC_PLATFORM_ID = {"0","2000"};

    public static final String XML_TAG_PATCH_IDENTIFIER  = "unique_patch_id";
    public static final String XML_TAG_CANNOT_AUTOROLLBACK = "cannot_autorollback";

    //Composite elements
    public static final String XML_COMPOSITE_SEQUENCE = "sequence";
    public static final String XML_COMPOSITE_CONSTITUENT = "constituent";
    public static final String XML_COMPOSITE_ACTIVE = "active";

    public static final String XML_TAG_UPDATE_COMPS = "update_components";

    public static final String XML_TAG_UPDATE = "update";
    public static final String XML_TAG_FROM_VERSION = "from_version";
    public static final String XML_TAG_TO_VERSION = "to_version";

    // FA Additions for supporting deploy.xml
    public static final String XML_TAG_DEPLOY_DS = "deployDS";
    /**
     * Mixed-case, hyphenated tag names such as "J2EE-Deploy" must be matched exactly.
     */
    public static final String XML_TAG_J2EE_DEPLOY = "J2EE-Deploy";

    public static final String XML_TAG_SOA_COMPOSITE_DEPLOY =
                               "SOAComposite-Deploy";

    public static final String XML_TAG_DEPLOY = "deploy";
    public static final String XML_TAG_DEPLOY_NAME = "name";
    public static final String XML_TAG_DEPLOY_PATH = "path";
    public static final String XML_TAG_DEPLOY_APPLICATION_NAME =
                               "application_name";
    public static final String XML_TAG_DEPLOY_COMPOSITE_NAME =
                               "composite_name";
    public static final String XML_TAG_REDEPLOY = "redeploy";
    public static final String XML_TAG_RESTART = "restart";
    public static final String XML_TAG_DEPLOY_REVISION= "revision";
    public static final String XML_TAG_ACTIVATE = "activate";
    public static final String XML_TAG_DESIGN_CHANGES = "design_changes";

    /* ************************************************************************
            FA: Addition for FMW related xml tags
        **************************************************************************/

    public static final String XML_TAG_COPYRIGHT = "CopyRight";
    public static final String XML_TAG_OWNER = "Owner";
    public static final String XML_TAG_CREATE_TIME = "Create_Time";
    public static final String XML_TAG_NOTE = "Note";

    public static final String XML_TAG_PREREQ_ONEOFFS = "prereq_oneoffs";
    public static final String XML_TAG_COREQ_ONEOFFS = "coreq_oneoffs";
    public static final String XML_TAG_OVERLAY_ONEOFFS = "overlay_oneoffs";
    public static final String XML_TAG_PREREQ = "prereq";
    public static final String XML_TAG_COREQ = "coreq";
    public static final String XML_TAG_OVERLAY = "overlay";
    public static final String XML_TAG_ONEOFF_ID = "oneoff_id";
    public static final String XML_TAG_WLS_PREREQ_ONEOFFS = "wls_prereq_oneoffs";
    public static final String XML_TAG_INSTANCE_SHUTDOWN_MESSAGE =
        "instance_shutdown_message";

    public static final String XML_TAG_PATCH_TYPE = "patch_type";

    /* ************************************************************************
        FA:Additions for FMW related xml elments in composite.xml
    **************************************************************************/
    public static final String XML_TAG_SYSTEM_COMPONENT_LIST = "system_component_list";
    public static final String XML_TAG_SYSTEM_COMPONENT = "system_component";


    public static final String XML_TAG_APPLICATION_SHUTDOWN_LIST =
                               "application_shutdown_list";
    public static final String XML_TAG_APPLICATION = "application";
    public static final String XML_TAG_APPLICABLE_PRODUCT =
                               "applicable_product";

    public static final String XML_TAG_PRODUCTS = "products";
    public static final String XML_TAG_PRODUCT_DETAILS ="product";
    public static final String XML_TAG_PRODUCT_FAMILY = "product_family";
    public static final String XML_TAG_VALUE = "value";
    /**
     * Holds the same text "version" as XML_TAG_COMPONENT_VERSION and XML_TAG_PRODUCT_VERSION.
     */
    public static final String XML_TAG_VERSION = "version";
    public static final String XML_TAG_SHUTDOWN = "shutdown";
    public static final String XML_TAG_TYPE = "type";

    public static final String XML_TAG_PATCH_LANGUAGE   = "patch_language";

    public static final String XML_TAG_PATCH_MODEL   = "patching_model";

    public static final String XML_TAG_PATCH_TRANSLATABLE   = "translatable";
    public static final String XML_TAG_PATCH_DESCRIPTION    = "patch_description";

    public static final String XML_TAG_PATCH_PREREQ_BUGS   = "prereq_bugs";

    public static final String XML_TAG_EXIT_IF_PRESCRIPT_ERROR
        = "exit_if_prescript_error";

    public static final String XML_TAG_PATCH_BUG_ID = "bug_id";

    //XML inventory strings
    public static final String XML_INVENTORY_TOP = "INVENTORY";
    /**
     * Inventory element names in upper case. XML_HOME_NAME and XML_HOME_NODE_NAME are both "NAME",
     * so the element name alone does not show whether a home or a node is meant; XML_HOME_TYPE
     * holds "CRS".
     */
    public static final String XML_SAINVENTORY_TOP = "SAINVENTORY";
    public static final String XML_IS_STANDALONE = "isStandAlone";
    public static final String XML_HOME = "HOME";
    public static final String XML_HOME_NAME = "NAME";
    public static final String XML_HOME_PATH = "LOC";
    public static final String XML_HOME_TYPE = "CRS";
    public static final String XML_HOME_NODE_LIST = "NODE_LIST";
    public static final String XML_HOME_NODE = "NODE";
    public static final String XML_HOME_LOCAL_NODE = "LOCAL_NODE";
    public static final String XML_HOME_NODE_NAME = "NAME";
    public static final String XML_COMP = "COMP";
    public static final String XML_COMP_INT_NAME = "INT_NAME";
    public static final String XML_COMP_EXT_NAME = "EXT_NAME";
    public static final String XML_COMP_DESC = "DESC";
    public static final String XML_COMP_VERSION = "VERSION";
    public static final String XML_COMP_TOPLEVEL = "TOP_LEVEL";

    /**
     * The interim patch element and its attribute names, all in upper case.
     */
    public static final String XML_ONEOFF = "INTERIM_PATCH";
    public static final String XML_ONEOFF_REF_ID = "REF_ID";
    public static final String XML_ONEOFF_ROLLBACKABLE = "ROLLBACKABLE";
    public static final String XML_ONEOFF_APPLIED_TIME="APPLIED_TIME";
    public static final String XML_ONEOFF_INSTALLTIME="INSTALL_TIME";

    //TOP for SAINVENTORY
    public static final String XML_TAG_HOST = "HOST";
    public static final String XML_TAG_OPATCH ="OPATCH";
    public static final String XML_TAG_ORACLE_HOME ="ORACLE_HOME";
    public static final String XML_TAG_SA_HOME = "STAND_ALONE_HOME";
    public static final String XML_TAG_CENTRAL_INV =  "CENTRAL_INVENTORY";
    public static final String XML_TAG_OPATCH_VERSION  = "OPATCH_VERSION";
    public static final String XML_TAG_OUI_VERSION ="OUI_VERSION";
    public static final String XML_TAG_OUI_LOCATION ="OUI_LOCATION";
    public static final String XML_TAG_LOG_LOC =  "LOG";

    // TOP for INVENTORY
    public static final String XML_TAG_ORACLE_HOME_INVENTORY  = "ORACLE_HOME_INVENTORY";
    public static final String XML_TAG_COMPS = "COMPS";
    public static final String XML_TAG_ONEOFF_LIST = "ONEOFF_LIST";
    public static final String XML_TAG_PRODUCT = "product";
    public static final String XML_TAG_PRODUCT_XML = "PRODUCT_XML_LOCATION";
    public static final String XML_TAG_PRODUCT_NAME = "name";
    public static final String XML_TAG_PRODUCT_VERSION  = "version";



    public static final String CONFLICT_DESC  = "Conflict Description";
    public static final String CONFLICT_REMEDY  = "Conflict Remedy";


    /**
     * Action element names with their attribute names. Several elements reuse "name" and "path",
     * so the enclosing element decides what an attribute refers to.
     */
    public static final String COPY_ELEMENT = "copy";
    public static final String COPY_NAME_ATTR = "name";
    public static final String COPY_PATH_ATTR = "path";
    public static final String COPY_FILENAME_ATTR = "file_name";
    public static final String COPY_UPDATE_TIMESTAMP = "update_timestamp";
    public static final String COPY_FILE_VERSION = "file_version";
    public static final String COPY_DIAGNOSTIC_STRING = "diagnostic_string";
    public static final String COPY_RETAIN_PERMISSION = "retain_permission";

    public static final String JAR_ELEMENT = "jar";
    public static final String JAR_NAME_ATTR = "name";
    public static final String JAR_PATH_ATTR = "path";
    public static final String JAR_CLASSNAME_ATTR = "class_name";

    public static final String ARCHIVE_ELEMENT = "archive";
    public static final String ARCHIVE_NAME_ATTR = "name";
    public static final String ARCHIVE_PATH_ATTR = "path";
    public static final String ARCHIVE_OBJECTNAME_ATTR = "object_name";

    public static final String MAKE_ELEMENT = "make";
    public static final String MAKE_CHANGE_DIR_ATTR = "change_dir";
    public static final String MAKE_FILE_ATTR = "make_file";
    public static final String MAKE_TARGET_ATTR = "make_target";

    //hotpatch action strings
    public static final String HOT_PATCH_ELEMENT = "hotpatch";
    public static final String HOT_PATCH_MKPATCH_PARAM = "mkpatch_param";
    public static final String HOT_PATCH_NAME = "name";
    public static final String HOT_PATCH_OBJECT_NAME = "object_name";
    public static final String HOT_PATCH_MODIFIED_FUNC = "modified_function";
    public static final String HOT_PATCH_PATH = "path";
    public static final String HOT_PATCH_FILENAME = "filename";

    public static final String SQL_ELEMENT = "sql";
    public static final String SQL_NAME_ATTR = "name";
    /**
     * The sql path attribute is "file_path", not the "path" used by copy and jar.
     */
    public static final String SQL_PATH_ATTR = "file_path";
    public static final String SQL_APPLY_ATTR = "apply";
    public static final String SQL_ROLLBACK_ATTR = "rollback";

    /**
     * The SQLPROC attributes share "name" and "file_path" with the sql element.
     */
    public static final String SQLPROC_NAME_ATTR = "name";
    public static final String SQLPROC_PATH_ATTR = "file_path";
    public static final String SQLPROC_PROC_LIST_ATTR = "proc_touched_list";

    public static final String PORTAL_PATCH_NAME = "patch_name";

    public static final String CONFIG_FILE_ELEMENT = "configfile";
    public static final String CONFIG_FILE_FILE_NAME_ATTR = "file_name";
    public static final String CONFIG_FILE_COMPONENT_ATTR = "component_type";
    public static final String CONFIG_FILE_SERVICE_ATTR = "service_name";
    public static final String CONFIG_FILE_DOCUMENT_TYPE_ATTR = "document_type";


    public static final String CONFIG_PARAM_ELEMENT = "configparam";
    public static final String CONFIG_PARAM_TOPO_PATH_ATTR = "topology_path";
    public static final String CONFIG_PARAM_MBEAN_NAME_ATTR = "mbean_name";
    public static final String CONFIG_PARAM_NAME_ATTR = "param_name";
    public static final String CONFIG_PARAM_VALUE_ATTR = "param_value";


    public static final String OAR_ELEMENT = "oar";
    public static final String OAR_FILE_ATTR = "file";
    public static final String OAR_APPLICATION_ATTR = "application";
    public static final String OAR_VERSION_ATTR = "version";
    public static final String OAR_COMPATIBLE_ATTR = "compatible";


    public static final String SHARED_LIBRARY_ELEMENT = "sharedlibrary";
    public static final String SHARED_LIBRARY_NAME_ATTR = "name";
    public static final String SHARED_LIBRARY_PATH_ATTR = "path";
    public static final String SHARED_LIBRARY_JAR_NAME_ATTR = "jarName";
    public static final String SHARED_LIBRARY_CLASSNAME_ATTR = "className";

    public static final String DBPKG_ELEMENT = "dbpkg";
    public static final String DBPKG_NAME_ATTR = "name";
    public static final String DBPKG_FILE_ATTR = "file";
    public static final String DBPKG_TYPE_ATTR = "type";
    public static final String DBPKG_FILE_PATH_ATTR = "file_path";


    public static final String PLUGIN_ELEMENT = "plugin";


    public static final int THRESH_HOLD_NUMBER_OF_ACTIONS = 0;
    /**
     * Starts with a newline, so the warning begins on its own line when appended to other text.
     */
    public static final String NO_FILE_MAP_INFO =  "\n * Warning: no filemap entries available.";
    public static final String OPATCH_NEW_FILE  = "_opatch_";
    public static final String BACKUP_FOR_RESTORE_FAILURE  = "Backup for restore failed. No Actions";
    public static final String OPATCH_HISTORY_FILENAME = "opatch_history.txt";
    public static final String INTERIM_INVENTORY_FILENAME = "interim_inventory.txt";
    public static final String INTERIM_RECORD_INV_FILENAME =
        "record_inventory.txt";


    /**
     * Batch preamble text. It copies ORACLE_HOME into OH and stops when OH is empty. It then
     * prints the prompt, skips reading an answer when the first argument is -silent, jumps to
     * PROCEED only on Y or y, and otherwise exits with 0. Every line ends in "\n", and the last
     * one leaves an empty line before any text that follows.
     */
    public static final String RESTORE_ROLLBACK_SCRIPTS_COMMON_WINDOWS =
        "REM # Get ORACLE_HOME from environment variable \"ORACLE_HOME\"\n" +
        "set OH=%ORACLE_HOME%\n" +
        "\n" +
        "REM # Error out if OH is not set\n" +
        "if NOT \"%OH%\" == \"\"  goto MODIFY_FILES\n" +
        "    echo Oracle Home is not set.\n" +
        "    echo Please set env. variable ORACLE_HOME and try again.\n" +
        "    echo Script failed to proceed.\n" +
        "    set %ERROR_LEVEL% = 1\n" +
        "    exit %ERROR_LEVEL%\n" +
        "\n" +
        ":MODIFY_FILES\n" +
        "\n" +
        "echo About to modify Oracle Home( %OH% )\n" +
        "echo Do you want to proceed? [Y/N]\n" +
        "if \"%1\" == \"-silent\" goto PROCEED\n" +
        "set /p response= ^>\n" +
        "\n" +
        "if \"%response%\" == \"Y\" goto PROCEED\n" +
        "if \"%response%\" == \"y\" goto PROCEED\n" +
        "echo User responded with : %response%\n" +
        "exit 0;\n" +
        "\n" +
        ":PROCEED\n" +
        "echo User responded with : Y\n" +
        "\n";


    /**
     * Shell counterpart of the batch preamble. It sets OH from ORACLE_HOME and exits 1 when OH is
     * empty. It takes the response as Y when the first argument is -silent and otherwise reads a
     * line, continues only on y or Y, and exits 0 for any other answer.
     */
    public static final String RESTORE_ROLLBACK_SCRIPTS_COMMON_LINUX =
        "# Get ORACLE_HOME from environment variable \"ORACLE_HOME\"\n" +
        "OH=${ORACLE_HOME}\n" +
        "\n" +
        "# Error out if OH is not set\n" +
        "if [ \"$OH\" = \"\" ]; then\n" +
        "    echo Oracle Home is not set.\n" +
        "    echo Please set env. variable ORACLE_HOME and try again.\n" +
        "    echo Script failed to proceed.\n" +
        "    exit 1\n" +
        "fi\n" +
        "\n" +
        "echo \"About to modify Oracle Home( $OH )\"\n" +
        "echo \"Do you want to proceed? [Y/N]\"\n" +
        "if [ \"$1\" = \"-silent\" ]; then\n" +
        "   response=\"Y\"\n" +
        "else\n" +
        "    read response;\n" +
        "fi\n" +
        "\n" +
        "if [ $response = \"y\" ] || [ $response = \"Y\" ]; then\n" +
        "    echo \"User responded with : Y\"\n" +
        "else\n" +
        "    echo \"User responded with : $response\"\n" +
        "    exit 0\n" +
        "fi\n" +
        "\n";


  /**
   * Each line starts with echo, so the text runs as commands that print the warning. The Linux
   * text lists binary re-link among the skipped steps and the Windows text below does not.
   */
  public static final String ROLLBACK_SCRIPT_WARNING_LINUX =
    "echo This script is going to rollback the changes made to system files on\n" +
    "echo this Oracle Home only. It does not perform any of the following:\n" +
    "echo - Inventory update\n" +
    "echo - Oracle binary re-link\n" +
    "echo - Running init/pre/post scripts\n" +
    "echo - Customized steps performed manually by user\n" +
    "echo Please use this script with supervision from Oracle Technical Support.\n" +
    "echo To rollback a patch, please use \"'opatch rollback'\".\n" +
    " echo NOTE: JDK should be present in the Oracle Home to rollback Java Archives.\n" +
    "\n";

  public static final String ROLLBACK_SCRIPT_WARNING_WINDOWS =
    "echo This script is going to rollback the changes made to system files on\n" +
    "echo this Oracle Home only. It does not perform any of the following:\n" +
    "echo - Inventory update\n" +
    "echo - Running init/pre/post scripts\n" +
    "echo - Customized steps performed manually by user\n" +
    "echo Please use this script with supervision from Oracle Technical Support.\n" +
    "echo To rollback a patch, please use 'opatch rollback'.\n" +
    "\n echo NOTE: JDK should be present in the Oracle Home to rollback Java Archives.\n" +
    "\n";


  /**
   * Restore warnings have the same shape; again the Linux text lists re-link and the Windows text
   * omits it.
   */
  public static final String RESTORE_SCRIPT_WARNING_LINUX =
    "echo This script is going to restore the Oracle Home to the previous state.\n" +
    "echo It does not perform any of the following:\n" +
    "echo - Running init/pre/post scripts\n" +
    "echo - Oracle binary re-link\n" +
    "echo - Customized steps performed manually by user\n" +
    "echo Please use this script with supervision from Oracle Technical Support.\n" +
    "\n";

  public static final String RESTORE_SCRIPT_WARNING_WINDOWS =
    "echo This script is going to restore the Oracle Home to the previous state.\n" +
    "echo It does not perform any of the following:\n" +
    "echo - Running init/pre/post scripts\n" +
    "echo - Customized steps performed manually by user\n" +
    "echo Please use this script with supervision from Oracle Technical Support.\n" +
    "\n";


    public static final int SOLARIS_173 = 173;
    public static final int SOLARIS_23 = 23;
    public static final int SOLARIS_267 = 267;
    public static final int MAC_293 = 293;


    /**
     * Subdirectory names meant to go under SCRATCH_DIR's "scratch".
     */
    public static final String SCRATCH_WORK = "work";
    public static final String SCRATCH_PATCHED = "patched";

    /**
     * Null-check messages, one per action and field; NULL_DOCUMENT_TYPE is the only one ending
     * with a space.
     */
    public static final String NULL_COPY_ACTION = "The copy action is null";
    public static final String NULL_JAR_ACTION = "The jar action is null";
    public static final String NULL_ARCHIVE_ACTION =
        "The archive actions is null";
    public static final String NULL_MAKE_ACTION = "The make actions is null";

    public static final String NULL_COPY_NAME = "The copy name is null";
    public static final String NULL_JAR_NAME = "The jar name is null";
    public static final String NULL_ARCHIVE_NAME =
        "The archive name is null";

    public static final String NULL_MAKE_DIR =
        "The change directory is null";
    public static final String NULL_MAKE_FILE = "The make file is null";
    public static final String NULL_MAKE_TARGET = "The make target is null";

    public static final String NULL_PATH = "The file path is null";
    public static final String NULL_FILE_NAME = "The file name is null";

    public static final String NULL_HOT_ACTION =
        "The hot patch action is null";
    public static final String NULL_HOT_NAME = "The hot patch name is null";
    public static final String NULL_HOT_FILENAME =
        "The hot patch filename is null";
    public static final String NULL_HOT_DST_DIR =
        "The hot patch destination dir is null";

    public static final String NULL_SQL_ACTION = "The sql action is null";
    public static final String NULL_SQL_NAME = "The sql file name is null";

    public static final String NULL_CONFIG_FILE_ACTION =
        "The config file action is null";
    public static final String NULL_COMPONENT_TYPE = "The component type is null";
    public static final String NULL_SERVICE_NAME = "The service name is null";
    public static final String NULL_DOCUMENT_TYPE = "The document type is null ";

    public static final String NULL_CONFIG_PARAM_ACTION =
        "The config param action is null";
    public static final String NULL_TOPOLOGY_PATH  = "The topology path is null";
    public static final String NULL_MBEAN_NAME = "The mbean name is null";
    public static final String NULL_PARAM_NAME = "The config param name is null";
    public static final String NULL_PARAM_VALUE = "The config param value is null";


    public static final String NULL_SQLPROC_ACTION = "The sql proc action is null";
    public static final String NULL_SQLPROC_PROCEDURE_TEXT = "The sql procedure text file is null";

    public static final String NULL_PORTAL_PATCH_NAME = "The portal patch name is null";
    public static final String NULL_PORTAL_ACTION = "The portal action is null";

    public static final String NULL_OAR_FILE = "The OAR file name value is null";
    public static final String NULL_OAR_APPLICATION = "The OAR application name is null";
    public static final String NULL_OAR_VERSION = "The OAR application version is null";
    public static final String NULL_OAR_COMPATIBLE = "The OAR Compatibility flag is null";

    public static final String NULL_SHARED_LIBRARY_NAME = "The Shared Library name is null";
    public static final String NULL_SHARED_LIBRARY_PATH = "The Shared Library path is null";
    public static final String NULL_SHARED_LIBRARY_JARNAME  = "The Shared Library jar file name is null";
    public static final String NULL_SHARED_LIBRARY_CLASS = "The Shared Library class file name is null";

    public static final String NULL_DBPKG_ACTION = "The dbpkg action is null";
    public static final String NULL_DBPKG_NAME = "The dbpkg package name is null";
    public static final String NULL_DBPKG_FILE = "The dbpkg sql file name is null";
    public static final String NULL_DBPKG_TYPE = "The dbpkg package type is null";
    public static final String NULL_DBPKG_FILE_PATH = "The dbpkg file path is null";
    /**
     * A dotted key string, unlike the messages around it.
     */
    public static final String CALLED_FROM_OUI =
        "oracle.opatch.opatchprereq.calledFromOUI";
    /**
     * NOT_APPLICABLE is "n/a" and BLANK is the empty string; they are different values.
     */
    public static final String NOT_APPLICABLE = "n/a";
    public static final String BLANK = "";
    public static final String YES_NO_OPTION = "[y|n]";

    public static final String OPATCH_EXTERNAL_JAR_FILE = "oext.jar";

    public static final String XML_STEP = "step";
    public static final String XML_COMMAND = "wlstcommand";
    public static final String XML_PREFIX = "prefix";
    public static final String XML_ARG = "arg";
    public static final String STEP_WLST_COMMAND_XML_FILE = "WLSTCommandForSOAStep.xml";

    public static final String OPTIONS_XML_FILE = "CmdLineOptions.xml";
    public static final String OPTIONS_NAME = "name";
    public static final String OPTIONS_NAME1 = "name1";
    public static final String OPTIONS_NAME2 = "name2";

    /**
     * Each action has a NAME and a DESC, and most also have APPLY_DESC and ROLLBACK_DESC.
     * MAKEACTION has no rollback description and its DESC equals its APPLY_DESC, while
     * ONEWAYCOPYACTION has only NAME and DESC. Capitalisation varies between names, e.g.
     * ArchiveAction against onewaycopyAction.
     */
    public static final String ARCHIVEACTION_NAME = "ArchiveAction";
    public static final String ARCHIVEACTION_DESC =
        "Archive an object file into a library.";
    public static final String ARCHIVEACTION_APPLY_DESC =
        "Replace the object file with patch file.";
    public static final String ARCHIVEACTION_ROLLBACK_DESC =
        "Replace the object file from the backup.";

    public static final String COPYACTION_NAME = "CopyAction";
    public static final String COPYACTION_DESC =
        "Copy a file from source to destination.";
    public static final String COPYACTION_APPLY_DESC =
        "Copy the file to ORACLE_HOME from the patch.";
    public static final String COPYACTION_ROLLBACK_DESC =
        "Copy the file from backup to ORACLE_HOME.";

    public static final String JARACTION_NAME = "JarAction";
    public static final String JARACTION_DESC =
        "Jar a file into jar/ear/war.";
    public static final String JARACTION_APPLY_DESC =
        "Jar the given class file into the jar inside ORACLE_HOME.";
    public static final String JARACTION_ROLLBACK_DESC =
        "Jar the backup file into the jar inside ORACLE_HOME.";

    public static final String MAKEACTION_NAME = "MakeAction";
    public static final String MAKEACTION_DESC =
        "Build the binaries for the given target.";
    public static final String MAKEACTION_APPLY_DESC =
        "Build the binaries for the given target.";

    public static final String ONEWAYCOPYACTION_NAME = "onewaycopyAction";
    public static final String ONEWAYCOPYACTION_DESC =
        "Copy a file from source to destination.";

    public static final String HOTPATCHACTION_NAME = "hotpatchAction";
    public static final String HOTPATCHACTION_DESC =
        "Patch the bits in memory dynamically.";
    public static final String HOTPATCHACTION_APPLY_DESC =
        "The patch will be installed on active database instances.";
    public static final String HOTPATCHACTION_ROLLBACK_DESC =
        "The patch will be removed from active database instances.";

    public static final String SQLACTION_NAME = "sqlAction";
    public static final String SQLACTION_DESC =
        "Run the sql sripts and patch the database instance.";
    public static final String SQLACTION_APPLY_DESC =
        "Copying and Running the apply sql script";
    public static final String SQLACTION_ROLLBACK_DESC =
        "Running the rollback sql script";


    /**
     * Both end with a colon, so a script name can follow.
     */
    public static final String SQLACTION_NON_APPLY_DESC =
        "Sql script not marked for apply :";
    public static final String SQLACTION_NON_ROLLBACK_DESC =
        "Sql script not marked for rollback :";

    public static final String SQLPROCACTION_NAME = "sqlProcAction";
    public static final String SQLPROCACTION_DESC =
        "Run the sql procedure scripts and patch the database instance.";
    public static final String SQLPROCACTION_APPLY_DESC =
        "Running the apply sql procedure script";
    /**
     * Two literals joined with +, which is still a compile-time constant and is inlined like the
     * others.
     */
    public static final String SQLPROCACTION_ROLLBACK_DESC =
        "Running the rollback sql procedure script" +
        " corresponding to backed up procedures";


    public static final String PORTAL_ACTION_NAME = "portalAction";
    public static final String PORTAL_ACTION_DESC =
        "Run the portal patch and patch portal home.";
    public static final String PORTAL_ACTION_APPLY_DESC =
        "Applying the portal repository patch";
    public static final String PORTAL_ACTION_ROLLBACK_DESC =
        "Rolling back the portal repository patch";


    public static final String CONFIGFILEACTION_NAME = "configfileAction";
    public static final String CONFIGFILEACTION_DESC =
        "Update the MAS configuration with the given file.";

    public static final String CONFIGPARAMACTION_NAME = "configparamAction";
    public static final String CONFIGPARAMACTION_DESC =
        "Update the parameter of MAS configuration.";

    public static final String OARACTION_NAME = "oarAction";
    public static final String OARACTION_DESC =
        "Deploy an OAR or sparse OAR to MAS.";

    public static final String SHARED_LIBRARY_ACTION_NAME =
        "sharedlibraryAction";
    public static final String SHARED_LIBRARY_ACTION_DESC =
        "Patch a given version of the shared library present in the Oracle Home.";


    public static final String DBPKG_ACTION_NAME = "dbpkgAction";
    public static final String DBPKG_ACTION_DESC =
        "Patch a database package.";


    /*Init, Pre and Post script*/
    public static final String PREREADMEACTION_NAME = "PreReadMeAction";
    public static final String PREREADMEACTION_DESC = "Display the pre readme.";

    public static final String PRESCRIPTACTION_NAME = "PreScriptAction";
    public static final String PRESCRIPTACTION_DESC =
        "Run the pre script of the patch.";

    public static final String POSTREADMEACTION_NAME = "PostReadMeAction";
    public static final String POSTREADMEACTION_DESC =
        "Display the post readme.";

    public static final String POSTSCRIPTACTION_NAME = "PostScriptAction";
    public static final String POSTSCRIPTACTION_DESC =
        "Run the post script of the patch.";

    public static final String INITREADMEACTION_NAME = "InitReadMeAction";
    public static final String INITREADMEACTION_DESC = "Display the init readme.";

    public static final String INITSCRIPTACTION_NAME = "InitScriptAction";
    public static final String INITSCRIPTACTION_DESC =
        "Run the init script of the patch.";

    public static final String COLON_SEPARATOR = ":";
    public static final String COMMA_SEPARATOR = ",";
    /**
     * A java.text.SimpleDateFormat pattern: four-digit year, month and day, a literal underscore,
     * hour 0-23, minutes, seconds and then the AM/PM marker, joined by dashes, so the formatted
     * text contains no colon or space.
     */
    public static final String DATE_PATTERN = "yyyy-MM-dd'_'HH-mm-ssa";

    /**
     * ONE_OFF_LIST equals XML_TAG_ONEOFF_LIST and REF_ID equals XML_ONEOFF_REF_ID. ROLLBACKABLE,
     * however, is "ROLLBACK", while XML_ONEOFF_ROLLBACKABLE is "ROLLBACKABLE".
     */
    public static final String ONE_OFF_LIST = "ONEOFF_LIST";
    public static final String ONE_OFF = "ONEOFF";
    public static final String REF_ID="REF_ID";
    public static final String ROLLBACKABLE="ROLLBACK";
    public static final String XML_INV_LOC="XML_INV_LOC";
    public static final String ACT_INST_VER = "ACT_INST_VER";
    public static final String INSTALL_TIME = "INSTALL_TIME";
    public static final String VALUE ="value";
    /**
     * One-letter flags "T" and "F", unlike TRUE and FALSE further down, which are "true" and
     * "false".
     */
    public static final String ROLLBACK_TRUE = "T";
    public static final String ROLLBACK_FALSE = "F";
    public static final String SA_HOME_NAME = "SAHome";
    /**
     * The patch type "saoui" starts with "sa", so a startsWith("sa") test matches both
     * PATCH_SA_TYPE and PATCH_SA_OUI_TYPE.
     */
    public static final String PATCH_SA_TYPE = "sa";
    public static final String PATCH_OUI_TYPE = "oui";
    public static final String PATCH_SA_OUI_TYPE = "saoui";
    public static final String ORADEBUG_APPLY_FILE = "oradebug_apply.sql";
    public static final String ORADEBUG_ROLLBACK_FILE = "oradebug_rollback.sql";
    public static final String ORADEBUG_VERIFY_FILE = "oradebug_verify.sql";
    public static final String HOTPATCH_ENABLED = "ENABLED";
    public static final String ONLINE_PROPERTIES_FILE = "OnlinePatch.properties";
    public static final String PATCH_ID_KEY = "PATCH_ID";
    /**
     * A suffix starting with "_", for placing after an identifier.
     */
    public static final String ONLINE_SID_VALUE = "_ONLINE_SID";
    public static final String DB_STARTUP_FILE = "db_startup.sql";
    public static final String DB_SHUTDOWN_FILE = "db_shutdown.sql";
    public static final String DB_STATUS_FILE = "db_status.sql";
    public static final String DB_EXIT_FILE = "db_exit.sql";
    public static final String MASTER_FILE = "master.sql";

    /**
     * Holds the text most recently built by getEnvScriptString(), which overwrites it on every
     * call; within this class only that method touches it.
     */
    private static String getEnvScript =  "";

    /**
     * Builds the environment-dump command text: "set" when OPatchEnv.isWindows() is true,
     * otherwise "printenv" followed by a newline. The text is stored in getEnvScript before being
     * returned, so the field and the return value are the same string. It goes with
     * getEnvScriptName(), which names the file for the same platform.
     */
    public static String getEnvScriptString() {
       StringBuffer envScript = new StringBuffer();
        if (OPatchEnv.isWindows()) {
           envScript.append("set");
       } else {
           envScript.append("printenv");
           envScript.append("\n");
       }
       getEnvScript = envScript.toString();
       return getEnvScript;
    }

    /**
     * Chooses the script file name by platform: "getEnv.bat" when OPatchEnv.isWindows() is true
     * and "getEnv.sh" otherwise, matching the text getEnvScriptString() builds.
     */
    public static String getEnvScriptName() {
       if (OPatchEnv.isWindows()) {
           return "getEnv.bat";
       } else {
           return "getEnv.sh";
       }
    }

    public static final String CHANGE_MODE="chmod";
    public static final String LIST_ALL="ls -l";
    public static final String STAND_ALONE_PREREQ = "checkstandalonehome";
    public static final String CHECK_APPLICABLE_PRODUCT = "checkapplicableproduct";

    public static final String PLATFORM_XML = "platform.xml";
    public static final String PLATFORM_XML_NODE = "platform";
    public static final String ID  = "id";
    public static final String EXE_EXTENSION  = ".exe";
    /**
     * Padded on both sides, so it can sit between a command and the argument that follows.
     */
    public static final String SQL_L_OPTION = " -L ";
    public static final String HEADING_OFF = "SET HEADING OFF;";
    /**
     * A query prefix that stops at "NAME = "; the procedure name has to follow as a quoted SQL
     * literal, e.g. appending "'P'" ends the query with NAME = 'P'.
     */
    public static final String BACKUP_SQL_ENTRY="SELECT TEXT FROM USER_SOURCE WHERE TYPE = 'PROCEDURE' AND NAME = ";
    public static final String SQL_EXTENSION =  ".sql";
    public static final String DBSCRIPT_DIR  = "dbScripts";
    public static final String SCRIPTS_DIR  = "scripts";
    public static final String AR_BR  = "AR_BR_";
    public static final String SID = "SID";
    /**
     * Statement pieces that end in a space so they join directly, e.g. DROP_PROCEDURE + "P" gives
     * "DROP PROCEDURE P". EXIT and HEADING_OFF carry their own semicolons.
     */
    public static final String CREATE_REPLACE = "CREATE OR REPLACE PROCEDURE ";
    public static final String PROCEDURE = "PROCEDURE ";
    public static final String AS = "AS ";
    public static final String OPEN_BRACE = "(";
    public static final String CLOSE_BRACE  = ")";
    public static final String EXIT = "EXIT;";
    public static final String DROP_PROCEDURE = "DROP PROCEDURE ";
    /**
     * The same text as XML_TAG_TRUE and XML_TAG_FALSE.
     */
    public static final String TRUE = "true";
    public static final String FALSE = "false";
    public static final String UNKNOWN = "unknown";
    /**
     * A suffix starting with "_", e.g. "42" + RB_STATUS gives "42_RbStatus".
     */
    public static final String RB_STATUS = "_RbStatus";
    public static final String RUNSQL = "RUNSQL";
    public static final String SQL_PROPERTIES_FILE  = "sqlproperties";
    public static final String BACKUP_SQL_PROPERTIES_FILE  = "backup_sqlproperties";
    /**
     * File name stems without an extension; SQL_EXTENSION ".sql" can be appended to them.
     */
    public static final String APPLY_BACKUP_RESTORE_FILE = "SQLPROC_ApplyBackupRestore";
    public static final String ROLLBACK_FILE = "SQLPROC_Rollback";
    public static final String BACKUP_ROLLBACK_FILE = "SQLPROC_BackupRollback";
    public static final String ROLLBACK_BACKUP_RESTORE_FILE = "SQLPROC_RollbackBackupRestore";
    /**
     * A regular expression: optional newlines, an optional count and spaces, then "rows selected"
     * with either case on r and s, one further character of any kind, then optional newlines. The
     * text "\n3 rows selected.\n" matches as a whole.
     */
    public static final String  ROW_SELECT = "[\n]*[0-9]*[ ]*[r|R]ows [s|S]elected.[\n]*";
    /**
     * NO_ROW_SELECT ends right after "selected" apart from newlines, while NO_ROW_SELECT_DOT needs
     * one more character there. A full match of "no rows selected." succeeds only with the _DOT
     * form.
     */
    public static final String  NO_ROW_SELECT = "[\n]*[n|N]o [r|R]ows [s|S]elected[\n]*";
    public static final String  NO_ROW_SELECT_DOT = "[\n]*[n|N]o [r|R]ows [s|S]elected.[\n]*";
    public static final String  ORA_ERROR = "ORA-";
    public static final String PATCH_FILES_LOCATION_TAG = "PATCH_FILES_LOCATION_TAG";
    /**
     * A properties file name with mixed-case names such as SessionID listed after it; each name is
     * compared exactly as written.
     */
    public static final String SESSION_PROPERTIES_FILENAME = "LatestOPatchSession.properties";
    public static final String  SESSION_NAME = "SessionName";
    public static final String  SESSION_ID = "SessionID";
    public static final String  PATCH_ID = "PatchID";
    public static final String  TRIGGERED_PATCH_ID = "TriggeredPatchID";

    //EM: Portal & Security Related Item
    public static final String  CMD_EXTN = ".cmd";
    public static final String  CSH_EXTN = ".csh";
    public static final String  PORTAL_PERL_BIN = "PERL_BIN";
    public static final String  PORTAL_PERL_LIB= "PERL5LIB";
    public static final String  PORTAL_LD_LIBRARY_PATH= "LD_LIBRARY_PATH";
    public static final String  APACHE= "Apache";
    public static final String  PERL= "perl";
    public static final String  BIN = "bin";
    public static final String  SHOW = "-show";
    public static final String  SHOW_LOG = "-showlog";
    /**
     * Holds the same "#!" text as SH_IDENTIFIER, the marker that opens a script's first line.
     */
    public static final String  CSH_IDENTIFIER = "#!";
    public static final String  BUG_NUM_STR = "BugNum";
    public static final String  PATCHMD_XML_APPLY_SCRIPT_TAG = "sql_script";
    public static final String  PATCHMD_XML_ROLLBACK_SCRIPT_TAG = "sql_rollback_script";
    public static final String  PATCHMD_XML_DEFAULT_VALUE = "defaultValue";
    public static final String  PATCHMD_XML = "patchmd.xml";
    public static final String  EM_XML_FILE = "em.xml";
    public static final String  OCM_OUI_INV_COMP = "oracle.sysman.ccr";
    public static final String  GENERIC_ZIP = "generic.zip";

    /**
     * OCM file and directory names; the option pieces further down are padded with spaces (" -R ",
     * " -S ", " -V ") so they fit between a command and its argument.
     */
    public static final String  OCM_ZIP = "ocm.zip";
    public static final String  OCM_TOP_LEVEL_DIR = "ccr";
    public static final String  OCM_MW_UTILS = "utils";
    public static final String  OCM_BIN = "bin";
    public static final String  OCM_CONFIGURED_FILE = "emCCR";
    public static final String  OCM_SETUP_FILE = "setupCCR";
    public static final String  OCM_EMOCMRSP = "emocmrsp";
    /**
     * Ends with "=", so the value follows with no space, e.g. OCM_UPGRADE_OPTION + "x" gives
     * "update_components -distribution=x".
     */
    public static final String  OCM_UPGRADE_OPTION = "update_components -distribution=";
    public static final String  OCM_SUB_DIR = "ocm";
    public static final String  CMD_OPTION_OCM_RF = "ocmrf";
    public static final String  UNZIP_COMMAND = "unzip";
    /**
     * Padded, so "unzip" + " a.zip" + D_OPTION + "dir" gives "unzip a.zip -d dir", which extracts
     * into dir.
     */
    public static final String  D_OPTION = " -d ";
    public static final String  OCM_DOC = "doc";
    public static final String  OCM_LICENSE = "license.txt";
    public static final String  RESPONSE_FILE = "ocmRespFile";
    public static final String  OCM_R_OPTION =  " -R ";
    public static final String  OCM_CAP_S_OPTION =  " -S ";
    public static final String  OCM_V_OPTION =  " -V ";
    public static final String SH_IDENTIFIER = "#!";
    public static final String BAT_EXTENSION = ".bat";

    public static final String CCR_STAGE  = "ccr_stage";

    /** Logging of pre/post and init script commands and arguments **/
    public static final String OPATCH_LOG_PREPOST_ARGS = "OPATCH_LOG_PREPOST_ARGS";
    public static final String PREPOST_CMDARG_RESTRICTION=" Command and arguments of pre/post scripts is restricted to be viewed in log file ";
    public static final String INIT_CMDARG_RESTRICTION =" Command and arguments of init script is restricted to be viewed in log file ";

    /* EMDROOT environment handling */
    public static final String ECHO_EMDROOT ="echo %EMDROOT%";
    public static final String EMDROOT_WIN_ENV= "%EMDROOT%";
    public static final String MIN_OUI_EMDROOT = "10.2.0.4.0";
    public static final String EMDROOT_ENV_VAR  = "EMDROOT";

    /* Weblogic specific strings */
    public static final String WLS_UTILS = "utils";
    public static final String WLS_BSU = "bsu";
    public static final String WLS_BSU_SCRIPT_UNIX = "bsu.sh";
    public static final String WLS_BSU_SCRIPT_WINDOWS = "bsu.cmd";
    public static final String WLS_BSU_OPTION_REPORT = "-report";
    /**
     * Ends with "=", so the mask value follows directly, e.g. "-profile_mask=" + "m".
     */
    public static final String WLS_BSU_OPTION_PROFILE_MASK = "-profile_mask=";

    /* Patchset Update data */
    public final static String MINI_PATCHSET_ENTRY_CLASS = "oracle.sysman.oii.oiii.OiiiInstallMiniPatchsetInvEntry";
    public final static String PATCHSET_UPDATE_NAME = "Patch Set Update";
    public static final String PATCHSET_UPDATE_ENTRY_CLASS =  "oracle.sysman.oii.oiii.OiiiInstallMiniPatchsetInvEntry";
    public static final String INV_ENTRY_CLASS =  "oracle.sysman.oii.oiii.OiiiInstallInventory";
    public static final String PATCHSET_UPDATE_METHOD = "isComponentInPatchSetUpdate";
    public static final String PATCHSET_UPDATE_TYPE ="psu";

    /**
     * Seven util names in mixed case. An equals test is case-sensitive, so "lshomes" matches and
     * "LsHomes" does not. The final modifier fixes only the array reference.
     */
    public static final String[] READ_ONLY_UTILS = {
         "checkApplicable",
         "lshomes",
         "lsdomains",
         "checkInstalledOneOffs",
         "checkMinimumOPatchVersion",
         "checkComponents",
         "saveConfigurationSnapshot"
    };


    public static final String GENERIC_INTERVIEW_FILE_NAME = "generic_sequence.xml";
    public static final String INTERVIEW_FILE_NAME = "sequence.xml";
    public static final String XML_TAG_INTERVIEW_TOP_LEVEL = "Interview";
    public static final String XML_TAG_INTERVIEW_VARIABLE = "variable";

    /**
     * The attribute text, not the constant name, is what appears in the file:
     * INTERVIEW_VARIABLE_ATTR_DESC holds "Prompt" and INTERVIEW_VARIABLE_ATTR_VISIBLE holds
     * "HideResponse".
     */
    public static final String INTERVIEW_VARIABLE_ATTR_NAME = "Name";
    public static final String INTERVIEW_VARIABLE_ATTR_DESC = "Prompt";
    public static final String INTERVIEW_VARIABLE_ATTR_REQD = "required";
    public static final String INTERVIEW_VARIABLE_ATTR_VALUE = "value";
    public static final String INTERVIEW_VARIABLE_ATTR_ENV = "env";
    public static final String INTERVIEW_VARIABLE_ATTR_VISIBLE = "HideResponse";

    public static final String PRODUCT_FAMILY_FMW   = "fmw";

    public static final String OPATCH_SUPPORTED_COMMANDS_TXT ="support_opatch_cmds.txt";

    /**
     * A five-part dotted version string.
     */
    public static final String MIN_OPATCH_MKPATCH_NOT_REQUIRED=  "11.2.0.1.1";

    /** Messages */
    public static final String NO_INTERIM_PATCH_FOUND = "No Interim patch found.";
    public static final String NO_PATCHES_FOUND = "No patches found.";

    /** OUI Location */
    public static final String OUI_LOCATION =  "OPatch.OUI_LOCATION";

    /**
     * Three separate keys: OUI_LOCATION "OPatch.OUI_LOCATION", CMD_OPTION_OUI_LOCATION "oui_loc"
     * and SYSTEM_PROPERTY_OUI_LOC "oracle.installer.oui_loc", each matching only its own text.
     */
    public static final String CMD_OPTION_OUI_LOCATION = "oui_loc";

    /* Patching model type */
    public static final String SNOWBALL_PATCHING_MODEL_TYPE ="snowball";
    public static final String ONEOFF_PATCHING_MODEL_TYPE="one-off";

    /* Patch type */
    public static final String SNOWBALL_PATCH_TYPE ="snowball";
    public static final String ONEOFF_PATCH_TYPE="singleton";

    /* FA Specific Data */
    public static final String SNOWBALL_PATCH_REP = "Fusion Applications";
    /**
     * Built by concatenation as SNOWBALL_PATCH_REP followed by " patch".
     */
    public static final String SNOWBALL_PATCH_REP_PATCH = SNOWBALL_PATCH_REP + " patch";
    public static final String OPATCH_PATCH_MODEL = "PATCHING_MODEL";
    public static final String FAPPS_PRODUCT_FAMILY = "fusionapps";
    public static final String ENGLISH_LANGUAGE = "en";

    /* Oneoff inventory entry classes and methods */
    public static final String OUI_ENTRY_CLASS = "oracle.sysman.oii.oiii.OiiiOneoffInvEntry";
    public static final String OUI_INSTALL_ENTRY_CLASS = "oracle.sysman.oii.oiii.OiiiInstallOneoffInvEntry";
    public static final String OUI_LANG_METHOD = "setLangs";
    public static final String OUI_DESC_METHOD = "setDescription";
    public static final String OUI_UID_METHOD = "setUniqID";
    public static final String OUI_GET_LANG_METHOD="getLangs";
    public static final String OUI_GET_UNIQ_METHOD="getUniqID";
    public static final String OUI_SUPERCEDE_METHOD="setSupersededOneOffsList";


    /**
     * With HELP_UTIL_COMMON these form help file names, e.g. DEPLOY_CMD + "_help.txt" =
     * "deploy_help.txt", the value of HELP_DEPLOY_FILE.
     */
    public static final String DEPLOY_CMD = "deploy";
    public static final String START_CMD = "start";
    public static final String STOP_CMD = "stop";

    /**
     * Names for checksum.xml: the checksum_info tag, file elements, and path and checksum
     * attributes.
     */
    public static final String CHECKSUM_XML = "checksum.xml";
    public static final String XML_CHECKSUM_TAG = "checksum_info";
    public static final String XML_CHECKSUM_FILE = "file";
    public static final String XML_CHECKSUM_PATH_ATTRIBUTE = "path";
    public static final String XML_CHECKSUM_ATTRIBUTE = "checksum";

  /*  WLST Commands */
    public static final String STOP_COMPOSITE = "stopComposite";
    public static final String START_COMPOSITE = "startComposite";
    public static final String LIST_COMPOSITES = "listComposites";
    public static final String SOA_COMPOSITE  = "soaComposite";

    /* Data for secure patching */
    public static final String LDIF_FILE = "LDIF data";
    public static final String BIP_FILE = "BIP";
    public static final String CREDENTIAL_MASK = "*****";

    /**
     * The lowest five-part version string, with every part zero.
     */
    public static final String MIN_VERSION = "0.0.0.0.0";

    public static final String CLASSPATH_SOA = "soa";
    public static final String CLASSPATH_MODULES = "modules";
    public static final String CLASSPATH_FABRIC = "oracle.soa.fabric_11.1.1";
    public static final String CLASSPATH_WLSTMAN = "oracle.soa.wlstman.jar";
    public static final String CLASSPATH_LDAP  = "oracle.ldap_11.1.1";
    public static final String CLASSPATH_LDIF  = "ldifloadtool.jar";
    public static final String CLASSPATH_BIAPPS = "biapps";
    public static final String CLASSPATH_PATCH = "patch";
    public static final String CLASSPATH_BIAPPSPATCH = "biappspatch.jar";
    /** GI specific data **/
    public static final String REGISTRY_FILE_NAME = "registry.dat";
    /**
     * Holds the same text as SRVM_JAR and as one entry of REQUIRED_JLIBS.
     */
    public static final String GI_SRVM_JAR = "srvm.jar";
    public static final String GI_SRVM_ASM_JAR = "srvmasm.jar";
    public static final String GI_SRVM_HAS_JAR = "srvmhas.jar";

    /** Top level components of OMS and AGENT **/
    public static final String TOP_LEVEL_OMS = "oracle.sysman.top.oms";
    public static final String TOP_LEVEL_AGENT = "oracle.sysman.top.agent";
    /**EM INV pattern for OMS and AGENT**/
    public static final String OMS_PATTERN = "oms";
    public static final String AGENT_PATTERN = "agent";
}
