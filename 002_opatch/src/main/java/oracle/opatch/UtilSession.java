/*
 * Runs the util command of OPatch. process first loads the inventory for the given Oracle home
 * through one cached GenericInventory. It then finds a public method of OUSession whose name
 * equals the lowercased option and calls it statically with the home path, falling back to
 * defaultOption. The home lock is released in a finally block whatever the outcome. displayHelp
 * prints a help text resource chosen by option and home type, and isUtilOptionValid checks only
 * that such a method name exists.
 */
package oracle.opatch;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchutil.OPatchUtilHelper;
import oracle.opatch.opatchutil.OUSession;

public class UtilSession extends OPatchSession implements Help
{
    /**
     * Cached inventory shared by all callers; it is reused only while its home path matches the
     * requested one, and is reset to null whenever creation or loading fails.
     */
    static GenericInventory genericInventory = null;
    protected UtilSession(String name, boolean readOnly)
    {
        super(name, readOnly);
    }

    public static GenericInventory getGenericInventory(String oracleHome) throws Throwable
    {
        // A cache hit needs a non-null instance for the same home: asking for home A and then A
        // again returns the first object, while asking for B replaces it.
        if(genericInventory != null && genericInventory.getOracleHomePath().equals(oracleHome))
        {
            // no need to recreate
        }
        else
            try
            {
                String[] IDs;
                String patchID =  "";
                if((IDs = OPatchEnv.getUserSuppliedPatchIDs()) != null && IDs.length > 0)
                    patchID = IDs[0];

                // The field is assigned before load runs, so the catch below must clear it.
                genericInventory = GenericInventory.createInstance(oracleHome, "", UTIL);

                if(genericInventory == null) throw new NullPointerException("Inventory could not be created");
                genericInventory.load();
            }
            catch (Throwable t)
            {
                // Clearing the cache keeps an unloaded inventory from being returned by the next
                // call, which then retries creation.
                genericInventory = null;
                throw t;
            }
        return genericInventory;
    }

    public boolean helpPresent()
    {
        return true;
    }

    public void displayHelp() {
        StringBuffer helpM = new StringBuffer("\n");
        String utilOption = OPatchEnv.getUtilOption();
        String helpFile = "";
        String fmwHelpFile = "";
        if (OPatchEnv.isStandAloneHome())
        {
          helpFile = "opatchutil/util_sa_help.txt";
        }
        else
        {
          helpFile = "opatchutil/util_help.txt";
        }

        // A non-empty option replaces the generic help with a per-option file plus a second
        // candidate under opatchfafmw; option Cleanup on a standalone home gives
        // opatchutil/cleanup_sa_help.txt and opatchfafmw/cleanup_sa_help.txt.
        if (!utilOption.equals(""))
        {
            helpFile = "opatchutil/" + utilOption.toLowerCase() + (OPatchEnv.isStandAloneHome() ? "_sa":"") + "_help.txt";
            fmwHelpFile = "opatchfafmw/" + utilOption.toLowerCase() + (OPatchEnv.isStandAloneHome() ? "_sa":"") + "_help.txt";
        }
        
        try {

            // The paths have no leading slash, so they resolve relative to the package of the
            // runtime class; the fmw path is tried only when the first is missing.
            InputStream is = getClass().getResourceAsStream(helpFile);

            if (is == null)
            {
                is = getClass().getResourceAsStream(fmwHelpFile);
            }

            // If neither resource was found, is is still null and building the reader throws; the
            // catch below then reports both candidate paths and rethrows.
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String thisLine;

            while ((thisLine = br.readLine()) != null)
            {
              // Lines starting with a slash are dropped from the printed text.
              if (thisLine.startsWith("/"))
              {
                // skip lines starting with '/'
              }
              else
              {
                helpM.append(thisLine).append("\n");                         
              }
            }
            OLogger.println(helpM.toString());
        }
        catch (Exception e)
        {
            String msg = OLogger.getString("OUI-67108", new Object[]{helpFile + " or " + fmwHelpFile});
            OLogger.println(msg);
            throw new RuntimeException(msg, e);
        }
    }

    protected void process(String ohome, String utilOption) throws RuntimeException, Error
    {
        StringBuffer buff = new StringBuffer("UtilSession::process() ");
        buff.append(ohome);
        OLogger.debug(buff);

        // Load the inventory before running the utility
        try {
            // The inventory is loaded, or taken from the cache, before the option runs; a failure
            // is logged with the home and rethrown keeping only the original message and stack
            // trace.
            GenericInventory ohInv = getGenericInventory(ohome);
            buff = new StringBuffer("Generic Inventory object is loaded properly for home ");
            buff.append(ohInv.getOracleHomePath());
            OLogger.debug(buff);
        }
        catch (Throwable t)
        {
            OLogger.error("OUI-67064", new Object[] {ohome});
            RuntimeException re = new RuntimeException(t.getMessage());
            re.setStackTrace(t.getStackTrace());
            throw re;
        }

        // Inventory loaded, execute the option
        try{
          String className = "oracle.opatch.opatchutil.OUSession";
          String functionName = utilOption.toLowerCase();

          buff = new StringBuffer(" Checking on class ");buff.append(className);OLogger.debug(buff);
          Class utilClass = Class.forName(className);
          buff = new StringBuffer(" Get list of methods implemented by the class ");buff.append(className);OLogger.debug(buff);
          Method [] methods = utilClass.getMethods();

          // Set up default method.
          String defaultMethodName = "defaultOption";
          Class [] parameterTypes = new Class[1];
          String stringTypeName = "java.lang.String";
          buff = new StringBuffer(" Get a class of type ");buff.append(stringTypeName);OLogger.debug(buff);
          parameterTypes[0] = Class.forName(stringTypeName);

          buff = new StringBuffer(" Get the default method of the class ");buff.append(className);OLogger.debug(buff);
          // Looked up before the search, so a missing defaultOption(String) ends the call with
          // NoSuchMethodException even when the option itself matches.
          Method defaultMethod = utilClass.getMethod(defaultMethodName, parameterTypes);

          // A null target works only for static methods; each candidate receives the home path as
          // its single argument.
          Object obj = null;
          // Must be static methods.
          Object [] args = new Object[1];
          args[0] = ohome;

          // Search for a method matching the option
          boolean invoked = false;

          buff = new StringBuffer(" Begin searching for method ");buff.append(utilOption);OLogger.debug(buff);
          // getMethods returns public methods in no set order, so among overloads of one name only
          // the first met runs; invoked stops the loop after it.
          for(int i=0;i<methods.length && !invoked;i++)
          {
              Method method = methods[i];
              String methodName = method.getName();
              if(methodName.equals(functionName))
              {
                  // A name present on the class can still be refused here, which makes the option
                  // an error instead of falling back to the default.
                  if(!OUSession.checkMethod(functionName))
                  {
                      throw new RuntimeException("OPatch UtilSession does not support the method \"" + functionName + "\".");
                  }
                  // napply and nrollback are not announced
                  if(!methodName.equals("napply") && !methodName.equals("nrollback"))
                  {
                      OLogger.println("Invoking utility \"" + methodName + "\"");
                  }
                  if(methodName.equals("cleanup"))
                  {
                      // set the CleanupCmdLine to true to indicate that cleanup has been
                      // initiated from command line
                      OPatchEnv.setCleanupCmdLine(true);
                  }

                  method.invoke(obj, args);
                  invoked = true;
              }
          }

          // If we found nothing, use default method.
          if(!invoked)
          {
              // Options with no matching method name, including an empty one, go to defaultOption
              // with the same home argument.
              defaultMethod.invoke(obj, args);
          }

        }catch(ClassNotFoundException e) {
          throw new RuntimeException(e);
        }
        catch(InvocationTargetException e) {
          // Reflection wraps whatever the utility threw; ExitOPatchException passes through with
          // its own type, while anything else is rewrapped with the target's message and stack
          // trace.
          Throwable t = e.getTargetException();
          if(t instanceof ExitOPatchException) {
            throw (ExitOPatchException)t;
          }

          // If t is null, just send out a generic exception.
          if(t != null)
          {
              buff = new StringBuffer(t.getMessage());
              RuntimeException re = new RuntimeException(buff.toString());
              re.setStackTrace(t.getStackTrace());
              throw re;
          }
          else
          {
              RuntimeException re = new RuntimeException("Unknown exception occured.");
              re.setStackTrace(e.getStackTrace());
              throw re;
          }
        }
        catch(IllegalAccessException e) {
          throw new RuntimeException(e);
        }
        catch(NoSuchMethodException e) {
          throw new RuntimeException(e);
        }
        finally
        {
          // loading the inventory locked the home: release it, and leave alone a lock file that
          // another session made
          Locker.release(ohome, false);
        }
    }

    /**
     * Get the list of automatically generated rollback one-offs.
     */
    public static OneOffEntry[] getAutoRollbackList()
    {
        return OPatchUtilHelper.getAutoRollbackOneOffsIfNotRead();
    }

    public static boolean isUtilOptionValid(String utilOption)
    {
        try{
          String className = "oracle.opatch.opatchutil.OUSession";
          // Checks only that the lowercased option names a public method of OUSession; unlike
          // process it neither consults checkMethod nor needs defaultOption, so true does not
          // guarantee process will run it.
          String functionName = utilOption.toLowerCase();
          StringBuffer buff = new StringBuffer(" Checking on class ");buff.append(className);OLogger.debug(buff);
          Class utilClass = Class.forName(className);
          buff = new StringBuffer(" Get list of methods implemented by the class ");buff.append(className);OLogger.debug(buff);
          Method [] methods = utilClass.getMethods();

          Class [] parameterTypes = new Class[1];
          String stringTypeName = "java.lang.String";
          buff = new StringBuffer(" Get a class of type ");buff.append(stringTypeName);OLogger.debug(buff);
          parameterTypes[0] = Class.forName(stringTypeName);

          buff = new StringBuffer(" Get the default method of the class ");buff.append(className);OLogger.debug(buff);

          buff = new StringBuffer(" Begin searching for method ");buff.append(utilOption);OLogger.debug(buff);

          for(int i=0;i<methods.length;i++)
          {
              Method method = methods[i];
              String methodName = method.getName();
              if(methodName.equals(functionName))
              {
                  OLogger.debug(new StringBuffer("Found utility \"" + methodName + "\""));
              	  return true;
              }
          }
        }
        catch(ClassNotFoundException e)
        {
        	return false;
        }

    	return false;
    }
}
