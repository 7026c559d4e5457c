package oracle.opatch;

import java.io.File;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.opatch.opatchlogger.OLogger;

/**
 * An equivalent of unix's "uname" program. It returns Oracle's platform ID.
 */

public class Uname {

  /**
   * Returned by getOSID when the OS name matches none of its branches. invalidPlatformID treats
   * only this value as undefined.
   */
  protected static final int UNDEFINED_PLATFORM_ID = 0;

  // from uname results, strings we check
  // MS Windows

  private static final String  WINDOWS_NT_OS_NAME        = "Windows NT";
  private static final String  WINDOWS_64_OS_NAME        = "Windows 64-bit";
  private static final String  WINDOWS_2000_OS_NAME      = "Windows 2000";
  private static final String  WINDOWS_XP_64_OS_NAME     = "Windows XP";
  private static final String  WINDOWS_95_OS_NAME        = "Windows 95";
  private static final String  WINDOWS_ME_OS_NAME        = "Windows Me";
  private static final String  WINDOWS_2003_OS_NAME      = "Windows 2003";
  private static final String  WINDOWS_98_OS_NAME        = "Windows 98";

  // UNIX

  // Intel PC (32-bit) or AMD running Linux
  private static final String LINUX_OS_NAME            = "Linux";   // ARU Id is 46, 226 or 211 for zLinux
  // zLinux
  private static final String LINUX_S390_OS_NAME           = "Linux";  // ARU Id is 211 and the
                                                                       // the x86_64 is 226.
  private static final String HP_IA64_OS_NAME           = "HP-UX";  // ARU Id is 197
  /**
   * Shares the value "Linux" with LINUX_OS_NAME, so getOSID cannot tell Linux variants apart by
   * name. getLinux separates them from the uname output.
   */
  private static final String LINUX_IA64_OS_NAME         = "Linux";  // ARU Id is 214
  // Sun
  private static final String SOLARIS_OS_NAME            = "Solaris";   // Id is 23 or 453
  private static final String SUNOS_OS_NAME            = "SunOS";   // Id is 23 or 453
  // Others
  private static final String DEC_ALPHA_NT_OS_NAME       = "Windows NT";
  /**
   * Same value as SOLARIS_OS_NAME, so it also goes to getSolaris.
   */
  private static final String SOLARIS_INTEL_OS_NAME      = "Solaris";
  private static final String SIEMENS_NIXDORF_OS_NAME    = "SINIX-Y";
  private static final String SIEMENS_PYRAMID_OS_NAME    = "ReliantUNIX-M";
  private static final String DIGITAL_UNIX_OS_NAME       = "OSF1";   // ARU Id is 87 for AlphaTru64
  private static final String AIX_OS_NAME                = "AIX";   // ARU Id is 38 or 212
  private static final String SEQUENT_OS_NAME            = "DYNIX/ptx";
  private static final String UNIXWARE_OS_NAME           = "UnixWare";
  private static final String DEC_ALPHA_VMS_OS_NAME      = "OpenVMS";
  private static final String DATA_GENERAL_OS_NAME       = "DG/UX";
  private static final String HP_UX_OS_NAME              = "HP-UX"; // ARU Id is 59
  private static final String Z_OS_OS_NAME               = "z/OS";
  private static final String NETWARE_411_OS_NAME        = "NetWare 4.11";
  private static final String NETWARE_500_OS_NAME        = "NetWare 5.00";
  private static final String NEC_UX_4800_OS_NAME        = "UX/4800";
  private static final String HITACHI_OS_NAME            = "HI-UX/WE2";
  private static final String SGI_OS_NAME                = "Irix";
  private static final String NCOS_OS_NAME               = "NCOS";
  // Mac Platforms
  private static final String INTEL_MAC_OS_NAME                    = "Mac OS X";                   // ARUID is 293

  /**
   * Tells whether the given ARU platform ID is the undefined one.
   */

  protected static boolean invalidPlatformID( int ARUID ) {
    // Only 0 counts as undefined. Every other value, negative ones included, is reported as
    // defined.
    if ( ARUID == UNDEFINED_PLATFORM_ID ) {
      return true;
    }

    return false;
  }

  // Check whether it's 2/3, doing the pattern matching against
  // OH/lib and OH/lib32:
  // ARUID = 23 if 64-bit platform; but
  // if no OH/lib32, considered as 32-bit environment.
  private static int getSolaris(String osName, String oracleHomePath) {
    // Kept when isainfo cannot be run, when it fails, or when its output lacks "sparcv9". Also
    // kept on any Throwable thrown before the match.
    int ID = 453; // default
    StringBuffer buff = new StringBuffer();
    buff.append("Uname::getSolaris(), default to ");
    buff.append(ID);
    OLogger.debug(buff);

    try {

      buff = new StringBuffer();
      buff.append("   preparing to invoke \"/bin/isainfo\"");
      OLogger.debug(buff);

      String cmd = "/bin/isainfo";
      SystemCall.ExecReturn ret = SystemCall.runtimeExec(cmd);

      if ( ret.isOK() ) {
        String output = ret.getNormalMessage();    //sparcv9 sparc
        buff = new StringBuffer("   parsing output=\"");
        buff.append(output);
        buff.append("\"");
        OLogger.debug(buff);

        // StringBuffer(3) only sets an initial capacity, and the buffer grows as needed. With
        // find(), "(.*)(sparcv9)(.*)" just tests whether the output contains "sparcv9"; "sparcv9
        // sparc" matches. The same idiom is used for every pattern below.
        StringBuffer S23 = new StringBuffer(3);
        S23.append("(.*)("); // idx = 0, S23.length = 0
        S23.append("sparcv9"); // idx = 1
        S23.append(")(.*)"); // idx = 2 end.
        Pattern sol23 = Pattern.compile(S23.toString());

        buff = new StringBuffer("   checking pattern \"");
        buff.append(S23.toString());
        buff.append("\"");
        OLogger.debug(buff);

        Matcher m = sol23.matcher(output);
        if ( m.find() ) {
          // Set before the OH/lib check. A null oracleHomePath makes the StringBuffer constructor
          // below throw, the catch swallows it, and 23 is returned.
          ID = 23;
          buff = new StringBuffer("   matching pattern \"");
          buff.append(S23.toString());
          buff.append("\", setting ID to ");
          buff.append(ID);
          buff.append(", then looking into OH/lib and OH/lib32");
          OLogger.debug(buff);

          // check OH/lib, if only lib is there, ID changed to 453
          StringBuffer ohLib = new StringBuffer(oracleHomePath);
          // Example: home "/u01/oh" gives "/u01/oh/lib" and "/u01/oh/lib32".
          ohLib.append(File.separator);
          String lib = ohLib.toString() + "lib"; //$NON-NLS-1$
          String lib32 = ohLib.toString() + "lib32"; //$NON-NLS-1$
          File fLib = new File(lib);
          File fLib32 = new File(lib32);

          // Only lib present with lib32 absent lowers ID back to 453. Both present, or lib absent,
          // keeps 23.
          if ( fLib.exists() && (false == fLib32.exists()) ) {
            ID = 453;
            buff = new StringBuffer("     OH/lib is there and OH/lib32 not there, set ID to ");
            buff.append(ID);
            OLogger.debug(buff);
          }
        }
      }
    } catch ( Throwable t ) {
      // nothing
    }

    // Any Throwable from the exec, the regex or the file checks is swallowed, and the ID reached
    // so far is returned.
    return (ID);
  }

  /**
   * For windows, two major branches --
   * 95, 98, and Millennium based on Window 32.
   * Full version and Server Versions
   *
   **/
  private static int getWin(String osName) {

    String sample_w2000 = "Microsoft Windows 2000 [Version 5.00.2195]";
    String sample_w215 = "Microsoft Windows [Version 5.00.2195]";

    // Kept when "ver" fails, when no pattern matches, or when a Throwable is thrown before a
    // match.
    int ID = 207;
    StringBuffer buff = new StringBuffer();
    buff.append("Uname::getWin(), default to ");
    buff.append(ID);
    OLogger.debug(buff);

    try {

      String cmd = "cmd /C ver";
      buff = new StringBuffer("   invoking \"");
      buff.append(cmd);
      buff.append("\"");
      OLogger.debug(buff);
      SystemCall.ExecReturn ret = SystemCall.runtimeExec(cmd);
      if ( !ret.isOK() ) {
        return (ID);
      }

      String output = ret.getNormalMessage();
      buff = new StringBuffer("   parsing output=\"");
      buff.append(output);
      buff.append("\"");
      OLogger.debug(buff);

      // First, Windows Server Versions
      StringBuffer w2000 = new StringBuffer(3);
      // Patterns are tried in this order and the first match returns. The order therefore decides
      // which ID wins when the output holds more than one of the strings.
      w2000.append("(.*)("); // idx = 0, w2000.length = 0
      w2000.append("Microsoft Windows 2000"); // idx = 1
      w2000.append(")(.*)"); // idx = 2 end.
      Pattern p = Pattern.compile(w2000.toString());
      Matcher m = p.matcher(output);

      buff = new StringBuffer("   checking pattern \"");
      buff.append(w2000.toString());
      buff.append("\"");
      OLogger.debug(buff);

      if ( m.find() ) {
        ID = 100;
        buff = new StringBuffer("   matching pattern \"");
        buff.append(w2000.toString());
        buff.append("\", setting ID to ");
        buff.append(ID);
        OLogger.debug(buff);
        return (ID);
      }

      // MAY need to process Win 2003 version
      // Second, Windows Full Versions
      StringBuffer wTerminalServer = new StringBuffer(3);
      wTerminalServer.append("(.*)("); // idx = 0, wTerminalServer.length = 0
      wTerminalServer.append("Microsoft Windows NT Terminal Server"); // idx = 1
      wTerminalServer.append(")(.*)"); // idx = 2 end.
      p = Pattern.compile(wTerminalServer.toString());
      m = p.matcher(output);
      buff = new StringBuffer("   checking pattern \"");
      buff.append(wTerminalServer.toString());
      buff.append("\"");
      OLogger.debug(buff);

      if ( m.find() ) {
        ID = 175;
        buff = new StringBuffer("   matching pattern \"");
        buff.append(wTerminalServer.toString());
        buff.append("\", setting ID to ");
        buff.append(ID);
        OLogger.debug(buff);
        return (ID);
      }

      // Third, Windows NT Version 4.0
      StringBuffer wNT40 = new StringBuffer(3);
      wNT40.append("(.*)("); // idx = 0, wNT40.length = 0
      wNT40.append("Windows NT Version 4.0"); // idx = 1
      wNT40.append(")(.*)"); // idx = 2 end.
      p = Pattern.compile(wNT40.toString());
      m = p.matcher(output);
      buff = new StringBuffer("   checking pattern \"");
      buff.append(wNT40.toString());
      buff.append("\"");
      OLogger.debug(buff);

      if ( m.find() ) {
        ID = 912;
        buff = new StringBuffer("   matching pattern \"");
        buff.append(wNT40.toString());
        buff.append("\", setting ID to ");
        buff.append(ID);
        OLogger.debug(buff);
        return (ID);
      }

      // finally, Windows 98
      StringBuffer w98 = new StringBuffer(3);
      w98.append("(.*)("); // idx = 0, w98.length = 0
      w98.append("Microsoft Windows 98"); // idx = 1
      w98.append(")(.*)"); // idx = 2 end.
      p = Pattern.compile(w98.toString());
      m = p.matcher(output);
      buff = new StringBuffer("   checking pattern \"");
      buff.append(w98.toString());
      buff.append("\"");
      OLogger.debug(buff);

      if ( m.find() ) {
        ID = 50;
        buff = new StringBuffer("   matching pattern \"");
        buff.append(w98.toString());
        buff.append("\", setting ID to ");
        buff.append(ID);
        OLogger.debug(buff);
        return (ID);
      }

      // at last check, maybe it's XP
      StringBuffer w215 = new StringBuffer(3);
      w215.append("(.*)("); // idx = 0, w215.length = 0
      // The bracket is escaped because a bare "[" would open a character class. "Microsoft Windows
      // [Version 5.00.2195]" matches. "Microsoft Windows 2000 [Version 5.00.2195]" does not,
      // because "2000" sits between "Windows" and "[".
      w215.append("Microsoft Windows \\[Version 5"); // idx = 1
      w215.append(")(.*)"); // idx = 2 end.
      p = Pattern.compile(w215.toString());
      m = p.matcher(output);
      buff = new StringBuffer("   checking pattern \"");
      buff.append(w215.toString());
      buff.append("\"");
      OLogger.debug(buff);

      if ( !m.find() ) {
        // this is not xp, return 207 at last
        return (ID);
      }

      // matched w215
      ID = 215; // XP
      buff = new StringBuffer("   matching pattern \"");
      buff.append(w215.toString());
      buff.append("\", setting ID to ");
      buff.append(ID);
      buff.append(" then look for \"ia64\" from system property PROCESSOR_IDENTIFIER...");
      OLogger.debug(buff);

      // now check if ia64, if so set it to 208
      Properties prop = System.getProperties();
      if ( null == prop ) {
        return (ID); // no way, return 215
      }

      // Looked up among Java system properties, not the process environment. When it is not set
      // there the result is null and ID stays 215.
      String processor = prop.getProperty("PROCESSOR_IDENTIFIER");
      if ( null == processor ) {
        return (ID);
      }

      buff = new StringBuffer("     PROCESSOR_IDENTIFIER=");
      buff.append(processor);
      OLogger.debug(buff);

      // Case-sensitive substring test, so "IA64" does not switch to 208.
      if ( processor.indexOf("ia64") != -1 ) {
        ID = 208;
        buff = new StringBuffer("     setting ID to ");
        buff.append(ID);
        OLogger.debug(buff);
      }
    } catch ( Throwable t ) {
      // be silence
    }

    return (ID);
  }

  /**
   * For HP-UX, 59 by default, 197 if "uname -a" reports ia64.
   *
   **/
  private static int getHpUX(String osName) {

    // Kept when uname -a fails or throws. "HP-UX host-d B.11.22 U ia64 1195119863" yields 197.
    // "HP-UX host-c B.11.11 U 9000/800" keeps 59.
    int ID = 59; // default HP-UX Platform Id.
    String sample1_59 = "HP-UX host-c B.11.11 U 9000/800";
    String sample2_64 = "HP-UX host-d B.11.22 U ia64 1195119863";
    StringBuffer buff = new StringBuffer();
    buff.append("Uname::getHpUX(), default to ");
    buff.append(ID);

    try {

      buff = new StringBuffer("   preparing to invoke \"uname -a\"");
      OLogger.debug(buff);
      String cmd = "uname -a";
      SystemCall.ExecReturn ret = SystemCall.runtimeExec(cmd);
      if ( !ret.isOK() ) {
        return (ID);
      }
      String output = ret.getNormalMessage();
      buff = new StringBuffer("   parsing output=\"");
      buff.append(output);
      buff.append("\"");
      OLogger.debug(buff);

      StringBuffer h197 = new StringBuffer(3);
      h197.append("(.*)("); // idx = 0, h197.length = 0
      h197.append("ia64"); // idx = 1
      h197.append(")(.*)"); // idx = 2 end.
      Pattern p = Pattern.compile(h197.toString());
      Matcher m = p.matcher(output);

      buff = new StringBuffer("   checking pattern \"");
      buff.append(h197.toString());
      buff.append("\"");
      OLogger.debug(buff);

      if ( !m.find()) {
        return (ID);
      }

      ID = 197;
      buff = new StringBuffer("   matching pattern \"");
      buff.append(h197.toString());
      buff.append("\", setting ID to ");
      buff.append(ID);
      OLogger.debug(buff);
    } catch ( Throwable t ) {
      // just be silent
    }

    return (ID);
  }

  /**
   * For AIX, 212 by default, 38 if "uname -v" contains "4".
   *
   **/
  private static int getAix(String osName) {

    // Kept when uname -v fails, when its output has no "4", or on any Throwable.
    int ID = 212; // default AIX Platform Id.
    StringBuffer buff = new StringBuffer();
    buff.append("Uname::getAix(), default to ");
    buff.append(ID);
    OLogger.debug(buff);

    try {

      buff = new StringBuffer("   preparing to run \"uname -v\"");
      OLogger.debug(buff);
      String cmd = "uname -v";
      SystemCall.ExecReturn ret = SystemCall.runtimeExec(cmd);
      if ( !ret.isOK() ) {
        return (ID);
      }

      String output = ret.getNormalMessage();
      buff = new StringBuffer("   parsing output=\"");
      buff.append(output);
      buff.append("\"");
      OLogger.debug(buff);

      StringBuffer a38 = new StringBuffer(3);
      a38.append("(.*)("); // idx = 0, a38.length = 0
      // Matches a "4" anywhere in the uname -v output, so output "4" gives 38 and "5" keeps 212.
      a38.append("4"); // idx = 1
      a38.append(")(.*)"); // idx = 2 end.
      Pattern p = Pattern.compile(a38.toString());
      Matcher m = p.matcher(output);
      buff = new StringBuffer("   checking pattern \"");
      buff.append(a38.toString());
      buff.append("\"");
      OLogger.debug(buff);

      if ( !m.find() ) {
        // no "4" in the version, return 212 at last
        return (ID);
      }
      ID = 38;
      buff = new StringBuffer("   matches pattern \"");
      buff.append(a38.toString());
      buff.append("\", setting ID to ");
      buff.append(ID);
      OLogger.debug(buff);

    } catch ( Throwable t ) {
      // just be dumb and quiet
    }

    return (ID);
  }

  /**
   * For Linux, 46 by default, 211 for s390, 214 for ia64, 226 for x86_64.
   *
   * uname results (out of test environment)
   * zLinux: Linux <host> 2.6.5-7.97-s390x #1 SMP Fri Jul 2 14:18:36 UTC 2004 s390x s390x s390x GNU/Linux
   * RHEL5:  Linux <host> 2.6.18-92.el5 #1 SMP Tue Apr 29 13:31:30 EDT 2008 x86_64 x86_64 x86_64 GNU/Linux
   * RHEL3-64: Linux <host> 2.4.18-e.37smp #1 SMP Tue Aug 5 16:54:40 EDT 2003 ia64 unknown
   *           Linux <host> 2.4.21-9.EL #1 SMP Thu Jan 8 16:45:40 EST 2004 ia64 ia64 ia64 GNU/Linux
   * RHEL4-64: Linux <host> 2.6.9-55.0.9.EL #1 SMP Thu Apr 17 10:27:32 EDT 2008 x86_64 x86_64 x86_64 GNU/Linux
   *
   **/
  private static int getLinux(String osName) {

    String sample1_214 =
      "Linux host-a 2.4.18-e.37smp #1 SMP Tue Aug 5 16:54:40 EDT 2003 ia64 unknown";

    String sample2_214 =
      "Linux host-b.example 2.4.21-9.EL #1 SMP Thu Jan 8 16:45:40 EST 2004 ia64 ia64 ia64 GNU/Linux";

    // Kept when uname -a fails, when none of the three patterns match, or when a Throwable is
    // thrown first.
    int ID = 46; // default Intel Linux
    StringBuffer buff = new StringBuffer("Uname::getLinux(), default to 46");
    OLogger.debug(buff);

    try {

      String cmd = "uname -a";
      buff = new StringBuffer("   preparing to call \"");
      buff.append(cmd);
      buff.append("\"");
      OLogger.debug(buff);

      SystemCall.ExecReturn ret = SystemCall.runtimeExec(cmd);
      if ( !ret.isOK() ) {
        return (ID);
      }

      buff = new StringBuffer("   called OK, parsing output=\"");
      String output = ret.getNormalMessage();
      buff.append(output);
      buff.append("\"");
      OLogger.debug(buff);

      // Tried in the order s390, ia64, x86_64, and the first hit returns. The zLinux line contains
      // "s390x" and so yields 211. The search covers the whole uname -a line, host name and kernel
      // version included.
      StringBuffer L211 = new StringBuffer(3);
      L211.append("(.*)("); // idx = 0, L211.length = 0
      L211.append("\\bs390x?\\b"); // idx = 1
      L211.append(")(.*)"); // idx = 2 end.
      Pattern linux211 = Pattern.compile(L211.toString());

      StringBuffer L214 = new StringBuffer(3);
      L214.append("(.*)("); // idx = 0, L214.length = 0
      L214.append("ia64"); // idx = 1
      L214.append(")(.*)"); // idx = 2 end.
      Pattern linux214 = Pattern.compile(L214.toString());

      StringBuffer L226 = new StringBuffer(3);
      L226.append("(.*)("); // idx = 0, L226.length = 0
      L226.append("x86_64"); // idx = 1
      L226.append(")(.*)"); // idx = 2 end.
      Pattern linux226 = Pattern.compile(L226.toString());

      Matcher m = linux211.matcher(output);
      buff = new StringBuffer("   checking pattern \"");
      buff.append(L211.toString());
      buff.append("\"");
      OLogger.debug(buff);

      if ( m.find() ) {
        ID = 211;
        buff = new StringBuffer("   matching pattern \"");
        buff.append(L211.toString());
        buff.append("\", set ID to ");
        buff.append(ID);
        OLogger.debug(buff);
        return (ID);
      }

      buff = new StringBuffer("   checking pattern \"");
      buff.append(L214.toString());
      buff.append("\"");
      OLogger.debug(buff);

      m = linux214.matcher(output);
      if ( m.find() ) {
        ID = 214;
        buff = new StringBuffer("   matching pattern \"");
        buff.append(L214.toString());
        buff.append("\", set ID to ");
        buff.append(ID);
        OLogger.debug(buff);
        return (ID);
      }

      buff = new StringBuffer("   checking pattern \"");
      buff.append(L226.toString());
      buff.append("\"");
      OLogger.debug(buff);

      m = linux226.matcher(output);
      if (!m.find()) {
        // this is not x86_64, return 46 at last
        return (ID);
      }
      ID = 226;
      buff = new StringBuffer("   matching pattern \"");
      buff.append(L226.toString());
      buff.append("\", set ID to ");
      buff.append(ID);
      OLogger.debug(buff);

    } catch ( Throwable t ) {
      // ignore, keep the ID found so far
    }

    return (ID);
  }

  /**
   * Fixed ID; osName is not examined and no command is run.
   */
  private static int getDecOsf(String osName) {
    int ID = 87;

    return (ID);
  }

  /**
   * Maps an OS name to an ARU platform ID, comparing names case-insensitively. Solaris and SunOS
   * are tested before the Windows check. Windows is decided by OPatchEnv.isWindows(), not by
   * osName. A null osName throws NullPointerException at the first comparison.
   */
  protected static int getOSID(String osName, String oracleHomePath) {
    StringBuffer buff = new StringBuffer("UName::getOSID() with osName=");
    buff.append(osName);
    OLogger.debug(buff);

    int ID = UNDEFINED_PLATFORM_ID;

    boolean isWindows = OPatchEnv.isWindows();

    if ((osName.equalsIgnoreCase(SOLARIS_OS_NAME)) ||
        (osName.equalsIgnoreCase(SUNOS_OS_NAME))) {
      ID = getSolaris(osName, oracleHomePath);
    } else if ( isWindows ) {
      ID = getWin(osName);
    } else if ( osName.equalsIgnoreCase(HP_UX_OS_NAME) ) {
      ID = getHpUX(osName);
    } else if ( osName.equalsIgnoreCase(AIX_OS_NAME) ) {
      ID = getAix(osName);
    } else if ( osName.equalsIgnoreCase(LINUX_OS_NAME) ) {
      ID = getLinux(osName);
    } else if ( osName.equalsIgnoreCase(DIGITAL_UNIX_OS_NAME) ) {
      ID = getDecOsf(osName);
    } else if (osName.equalsIgnoreCase(INTEL_MAC_OS_NAME)) {
      // Fixed ID with no command run.
      ID = 293;
    }

    return (ID);
  }

  /**
   * Return the real platform ID of the current platform.
   *
   */

  protected static int getOSID(String oracleHomePath) {
    // Only Solaris and SunOS need the home, because getSolaris reads its lib and lib32 layout.
    // Other platforms ignore oracleHomePath.
    String osName = OUIReplacer.Platform.getCurrentPlatformOSName();

    OLogger.debug(new StringBuffer("OS Name is : " + osName));

    if ((osName.equalsIgnoreCase(SOLARIS_OS_NAME)) ||
        (osName.equalsIgnoreCase(SUNOS_OS_NAME))){
      if ( (oracleHomePath == null) || oracleHomePath.equals("") ) {
        // not provided. ask user to input one
        // As Solaris ID is based on OH. Prompt
        // user to input if not provided.
        OLogger.println("Enter path to ORACLE_HOME:");
        // Blocks until the user answers; the answer replaces the null or empty path.
        oracleHomePath = OPatchEnv.waitForUserInput();
      }
    }

    StringBuffer buff = new StringBuffer("Uname::getOSID() on ");
    buff.append(oracleHomePath);
    OLogger.debug(buff);

    int aruID = UNDEFINED_PLATFORM_ID;
    aruID = getOSID(osName, oracleHomePath);

    return (aruID);
  }

  /**
   * Prints the detected ID. The empty home means a Solaris or SunOS run prompts for ORACLE_HOME.
   * Debug logging turns on only when OPatch.DEBUG equals "true", ignoring case. An
   * IllegalAccessException from that call is swallowed and debug stays off.
   */
  public static void main(String[] args) {
    String oracleHomePath = ""; // dummy

    Properties prop = System.getProperties();

    if ( null != prop ) {
      String debug = prop.getProperty("OPatch.DEBUG");
      OLogger.println("debug = " + debug);
      if ( (null != debug) && debug.equalsIgnoreCase("true") ) {
        try {
          OPatchACL.invokeOLogger(new Uname(), "setDebug",
                                  new Object[]{true});
        } catch ( IllegalAccessException e) {

        }
      }
    }

    int ID = getOSID(oracleHomePath);

    OLogger.println("UName() returns " + ID);
  }
}
