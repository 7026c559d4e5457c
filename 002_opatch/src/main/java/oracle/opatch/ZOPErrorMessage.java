/*
 * Maps numeric error codes to fixed explanatory text and prints them as "ZOP-<code>: <text>". The
 * public constants name the codes whose text is filled into a static array when the class loads.
 */
package oracle.opatch;

import oracle.opatch.opatchlogger.OLogger;

public class ZOPErrorMessage
{

  public static final int PATCH_NOT_INSTALLED = 30;
  
  public static final int CHECK_PATCH_SHIPHOME = 43;

  public static final int PATCH_NOT_ROLLBACK = 42;

  public static final int CONFLICT_ERROR = 40;

  public static final int SUPERSET_ERROR = 47;

  public static final int PATCH_LOCK_ERROR = 41;

  public static final int COMPS_NOT_APPLICABLE = 45;

  public static final int ACTIONS_NOT_APPLICABLE = 46;

  public static final int ISSHARED_ERROR = 48;

  public static final int MIN_OPATCH_VERSION_ERROR = 49;

  public static final int PATCH_LOCATION_NOT_VALID = 50;

  /**
   * Indexed directly by code; only the 11 codes listed below have text, and every other slot stays
   * null.
   */
  private static String[] ZOP = new String[60];
  static{

    ZOP[30] = "Some or all of the patch(es) are not installed in the Oracle Home.";
    ZOP[42] = "The patch(es) cannot be rolled back from Oracle Home";
    ZOP[43] = "The patch(es) give does not have a valid patch structure.";
    ZOP[40] = "The patch(es) has conflicts with other patches installed in the Oracle Home (or) among themselves.";
    ZOP[47] = "The patch(es) has supersets with other patches installed in the Oracle Home (or) among themselves.";
    ZOP[41] = "The patch file has lock status.";
    ZOP[45] = "The patch(es) are not applicable on the Oracle Home because some required components are not installed (or) languages not supported.";
    ZOP[46] = "The patch(es) are not applicable on the Oracle Home because some patch actions are not applicable. All required components, however, are installed.";
    ZOP[48] = "Cannot tell if the given Oracle Home is shared or not.";
    ZOP[49] = "Not able to execute the prereq. OPatch cannot inform if the patch satisfies minimum version requirement.";
    ZOP[50] = "The patch location is not valid because it may be not exist or current user has no permission to access it.";
  }

  /**
   * A code outside 0 to 59 throws ArrayIndexOutOfBoundsException, and a code without text returns
   * null.
   */
  public static String getZOPCode(int code)
  {
    return ZOP[code];
  }

  public static void printErrorMessage(int code)
  {
    int ZOPCode = code;
    String ZOPErrorMsg = getZOPCode(ZOPCode);
    // Starts with a blank line; printErrorMessage(40) prints "ZOP-40: " followed by the conflict
    // text, and a code without text prints "null" after the prefix.
    OLogger.println("\nZOP-" + ZOPCode + ": " + ZOPErrorMsg);
  }
}
