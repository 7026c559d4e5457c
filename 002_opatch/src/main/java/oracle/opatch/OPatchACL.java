/*
 * Lets classes in oracle.opatch and its subpackages reach members of the core classes through
 * public static wrappers. Each wrapper first runs checkCaller, which looks only at the runtime
 * class name of the object passed as caller, then hands its arguments to the target and returns
 * its result. invokeOLogger is the general route to OLogger: it finds a static method by name and
 * argument types through reflection and calls it, and setLogFileLevel is built on it. The class
 * keeps no state of its own, but many wrappers change shared OPatchEnv settings that the rest of
 * OPatch reads later.
 */
package oracle.opatch;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.logging.Level;

import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.PrereqAPI;
import oracle.opatch.opatchprereq.PrereqResult;

/**
 * Access bridge: gives OPatch classes of other packages access to the protected members of
 * OPatchEnv, OLogger, OPatch, OPatchState, Version, GenericInventory, ApplySession and
 * RollbackSession. Every method takes the calling object first and throws
 * IllegalAccessException when the caller is null or is not an OPatch class.
 */
public class OPatchACL
{
    /**
     * The check appends a dot to this prefix, so "oracle.opatch.opatchprereq.X" passes while
     * "oracle.opatchx.X" does not.
     */
    private static final String ALLOWED_PACKAGE = "oracle.opatch";

    /**
     * Only static methods are offered, so the class is never instantiated.
     */
    private OPatchACL()
    {
    }

    private static void checkCaller(Object caller) throws IllegalAccessException
    {
        if (caller == null)
        {
            throw new IllegalAccessException("OPatchACL: no caller given.");
        }

        // The runtime class of the object is checked, not its declared type; nested classes, named
        // like oracle.opatch.Outer$Inner, pass as well.
        String callerName = caller.getClass().getName();
        if (!callerName.startsWith(ALLOWED_PACKAGE + "."))
        {
            throw new IllegalAccessException("OPatchACL: access denied to " + callerName);
        }
    }

    /**
     * Calls the static OLogger method of that name whose parameters take the given arguments;
     * null args means no arguments. Returns what the method returns.
     */
    public static Object invokeOLogger(Object caller, String method, Object[] args)
        throws IllegalAccessException
    {
        checkCaller(caller);

        // Null args is treated as an empty array, so only methods without parameters can match it.
        Object[] params = (args == null) ? new Object[0] : args;
        // getDeclaredMethods includes OLogger's non-public methods but not inherited ones, and it
        // returns them in no particular order, so when two overloads both accept the arguments,
        // which one runs is not fixed.
        Method[] methods = OLogger.class.getDeclaredMethods();

        for (int i = 0; i < methods.length; i++)
        {
            Method m = methods[i];
            // Instance methods are skipped because the call below passes null as the target.
            if (!m.getName().equals(method) || !Modifier.isStatic(m.getModifiers()))
            {
                continue;
            }
            if (!argumentsMatch(m.getParameterTypes(), params))
            {
                continue;
            }

            // Needed because the target may be protected and in another package; without it,
            // invoke would throw IllegalAccessException.
            m.setAccessible(true);
            try
            {
                return m.invoke(null, params);
            }
            catch (InvocationTargetException e)
            {
                // Unchecked exceptions and errors from the OLogger method are rethrown as they
                // are; a checked one is wrapped in a RuntimeException that keeps it as the cause.
                Throwable t = e.getCause();
                if (t instanceof RuntimeException)
                {
                    throw (RuntimeException) t;
                }
                if (t instanceof Error)
                {
                    throw (Error) t;
                }
                RuntimeException re = new RuntimeException(t.getMessage(), t);
                throw re;
            }
        }

        // Reached only when no static method of that name accepts the given arguments.
        throw new IllegalAccessException("OPatchACL: OLogger has no method " + method
                                         + " taking " + params.length + " argument(s).");
    }

    private static boolean argumentsMatch(Class[] types, Object[] params)
    {
        // The arity must match exactly; a varargs method counts its last parameter as one array
        // argument.
        if (types.length != params.length)
        {
            return false;
        }

        for (int i = 0; i < types.length; i++)
        {
            Class type = types[i];
            Object param = params[i];

            // There is no widening: for an int parameter, Integer.valueOf(3) matches but a Long
            // does not, and null never matches because it cannot be unboxed.
            if (type.isPrimitive())
            {
                if (param == null || !wrapperOf(type).isInstance(param))
                {
                    return false;
                }
            }
            else if (param != null && !type.isInstance(param))
            {
                return false;
            }
        }

        return true;
    }

    private static Class wrapperOf(Class primitive)
    {
        if (primitive == Integer.TYPE) return Integer.class;
        if (primitive == Boolean.TYPE) return Boolean.class;
        if (primitive == Long.TYPE) return Long.class;
        if (primitive == Double.TYPE) return Double.class;
        if (primitive == Float.TYPE) return Float.class;
        if (primitive == Short.TYPE) return Short.class;
        if (primitive == Byte.TYPE) return Byte.class;
        if (primitive == Character.TYPE) return Character.class;
        // Only the primitive type void is left at this point.
        return Void.class;
    }

    // ---------------------------------------------------------------- logging

    /**
     * levelName is a java.util.logging level name, such as "FINE" or "INFO".
     */
    public static void setLogFileLevel(Object caller, String levelName) throws IllegalAccessException
    {
        checkCaller(caller);
        // Level.parse accepts names or numeric strings: "INFO" gives 800 and "FINE" gives 500. An
        // unknown name throws IllegalArgumentException before OLogger is reached.
        int level = Level.parse(levelName).intValue();
        // This needs a static setLogFileLevel in OLogger whose single parameter accepts an
        // Integer; without one, invokeOLogger throws IllegalAccessException.
        invokeOLogger(caller, "setLogFileLevel", new Object[] { Integer.valueOf(level) });
    }

    public static int getConsoleLogLevel(Object caller) throws IllegalAccessException
    {
        checkCaller(caller);
        return OPatchEnv.getConsoleLogLevel();
    }

    public static int getFileLogLevel(Object caller) throws IllegalAccessException
    {
        checkCaller(caller);
        return OPatchEnv.getFileLogLevel();
    }

    public static String getLogFileLocation(Object caller, String baseDir) throws IllegalAccessException
    {
        checkCaller(caller);
        return OPatchEnv.getLogFileLocation(baseDir);
    }

    public static String getLogFileForJavaLog(Object caller, String baseDir) throws IllegalAccessException
    {
        checkCaller(caller);
        return OPatchEnv.getLogFileForJavaLog(baseDir);
    }

    public static String getLogFileNameAndLocation(Object caller, String baseDir) throws IllegalAccessException
    {
        checkCaller(caller);
        return OPatchEnv.getLogFileNameAndLocation(baseDir);
    }

    public static String getLsInvOutputFileLocation(Object caller, String baseDir) throws IllegalAccessException
    {
        checkCaller(caller);
        return OPatchEnv.getLsInvOutputFileLocation(baseDir);
    }

    // ---------------------------------------------------------------- state and exit code

    public static int getStateOrder(Object caller, OPatchState state) throws IllegalAccessException
    {
        checkCaller(caller);
        return state.getStateOrder();
    }

    public static void setOpatchExitCode(Object caller, int exitCode) throws IllegalAccessException
    {
        checkCaller(caller);
        OPatchEnv.setOpatchExitCode(exitCode);
    }

    // ---------------------------------------------------------------- settings

    public static void setOracleHome(Object caller, String oracleHome) throws IllegalAccessException
    {
        checkCaller(caller);
        // Locker.lock reads OPatchEnv.isStandAloneHome to choose between a standalone and an
        // installer inventory session; only a PASSED check result marks the home as standalone.
        OPatchEnv.setOracleHome(oracleHome);
        // The home type goes with the home, as OPatch.main sets it for the command line.
        OPatchEnv.setStandAloneHome(PrereqAPI.checkStandAloneHome(oracleHome).getResult()
                                    == PrereqResult.ExecuteStatus.PASSED);
    }

    public static void setSilent(Object caller, boolean silent) throws IllegalAccessException
    {
        checkCaller(caller);
        OPatchEnv.setSilent(silent);
    }

    public static void setUserSuppliedPatchIDs(Object caller, String[] ids) throws IllegalAccessException
    {
        checkCaller(caller);
        OPatchEnv.setUserSuppliedPatchIDs(ids);
    }

    public static void setUserSuppliedRemoteNodes(Object caller, String[] nodes) throws IllegalAccessException
    {
        checkCaller(caller);
        OPatchEnv.setUserSuppliedRemoteNodes(nodes);
    }

    public static void setDelay(Object caller, int delay) throws IllegalAccessException
    {
        checkCaller(caller);
        OPatchEnv.setDelay(delay);
    }

    public static void setRetry(Object caller, int retry) throws IllegalAccessException
    {
        checkCaller(caller);
        OPatchEnv.setRetry(retry);
    }

    public static void setInvPtrLoc(Object caller, String invPtrLoc) throws IllegalAccessException
    {
        checkCaller(caller);
        OPatchEnv.setInvPtrLoc(invPtrLoc);
    }

    public static void setInvPtrLocSpecified(Object caller) throws IllegalAccessException
    {
        checkCaller(caller);
        // This only sets the flag; the path itself is stored by setInvPtrLoc.
        OPatchEnv.setInvPtrLocSpecified();
    }

    public static void setArgumentError(Object caller, String msg) throws IllegalAccessException
    {
        checkCaller(caller);
        // The error flag is always set to true here; no wrapper in this class clears it.
        OPatchEnv.setArgumentError(true, msg);
    }

    public static void setRunSql(Object caller, boolean runSql) throws IllegalAccessException
    {
        checkCaller(caller);
        OPatchEnv.setRunSql(runSql);
    }

    public static void setPatchLocation(Object caller, String patchLocation) throws IllegalAccessException
    {
        checkCaller(caller);
        // The location goes to OPatchEnv.setPatchloc under that name.
        OPatchEnv.setPatchloc(patchLocation);
    }

    public static void setLocal(Object caller, boolean local) throws IllegalAccessException
    {
        checkCaller(caller);
        OPatchEnv.setLocal(local);
    }

    public static void setAllNode(Object caller, boolean allNode) throws IllegalAccessException
    {
        checkCaller(caller);
        OPatchEnv.setAllNode(allNode);
    }

    // ---------------------------------------------------------------- version and environment

    public static String getOPatchVersion(Object caller) throws IllegalAccessException
    {
        checkCaller(caller);
        return OPatchSession.getVersion();
    }

    public static String getOPatchReleaseDate(Object caller) throws IllegalAccessException
    {
        checkCaller(caller);
        // Reads the Version field directly instead of calling a method.
        return Version.releaseDate;
    }

    public static void setupEnvironment(Object caller, String oracleHomePath) throws IllegalAccessException
    {
        checkCaller(caller);
        OPatch.setupEnvironment(oracleHomePath);
    }

    // ---------------------------------------------------------------- inventory

    /**
     * Releases the installer lock held through the current home inventory, if any.
     */
    public static void releaseOUILock(Object caller, String oracleHomePath) throws Throwable
    {
        checkCaller(caller);
        // Does nothing when no home inventory has been set; callers must handle Throwable from the
        // release.
        OracleHomeInventory ohInv = OracleHomeInventory.getSetOracleHomeInventory();
        if (ohInv != null)
        {
            ohInv.releaseOUILock(oracleHomePath);
        }
    }

    public static OPatchSDK.OracleHome[] getOracleHomes(Object caller, GenericInventory inventory)
        throws IllegalAccessException
    {
        checkCaller(caller);
        // These are the same OracleHome entries that LsInventoryToXML writes in its oracle_homes
        // element.
        return inventory.getOracleHomes();
    }

    // ---------------------------------------------------------------- patch object actions

    public static void setPreReadMeAction(Object caller, PreReadMeAction action, PatchObject po)
        throws IllegalAccessException
    {
        // Each action setter replaces one action on the given patch object and makes no other
        // change.
        checkCaller(caller);
        po.setPreReadMeAction(action);
    }

    public static void setPreScriptAction(Object caller, PreScriptAction action, PatchObject po)
        throws IllegalAccessException
    {
        checkCaller(caller);
        po.setPreScriptAction(action);
    }

    public static void setPostReadMeAction(Object caller, PostReadMeAction action, PatchObject po)
        throws IllegalAccessException
    {
        checkCaller(caller);
        po.setPostReadMeAction(action);
    }

    public static void setPostScriptAction(Object caller, PostScriptAction action, PatchObject po)
        throws IllegalAccessException
    {
        checkCaller(caller);
        po.setPostScriptAction(action);
    }

    public static void setInitReadMeAction(Object caller, InitReadMeAction action, PatchObject po)
        throws IllegalAccessException
    {
        checkCaller(caller);
        po.setInitReadMeAction(action);
    }

    public static void setInitScriptAction(Object caller, InitScriptAction action, PatchObject po)
        throws IllegalAccessException
    {
        checkCaller(caller);
        po.setInitScriptAction(action);
    }

    // ---------------------------------------------------------------- sessions

    public static void processRollback(Object caller, RollbackSession session, String patchLocation,
                                       String patchID, String oracleHomePath, PatchObject po)
        throws IllegalAccessException
    {
        checkCaller(caller);
        // Exceptions thrown by the session pass straight through to the caller.
        session.process(patchLocation, patchID, oracleHomePath, po);
    }

    public static void processApply(Object caller, ApplySession session, String patchLocation,
                                    String oracleHomePath, PatchObject po,
                                    java.util.HashSet filteredPatchActions)
        throws IllegalAccessException
    {
        checkCaller(caller);
        // The set of filtered actions is passed on as it is, without any check of its element
        // types.
        session.process(patchLocation, oracleHomePath, po, filteredPatchActions);
    }
}
