/*
 * Runs OPatch prerequisite checks by name through reflection on
 * oracle.opatch.opatchprereq.PQSession and keeps one loaded inventory shared by all callers.
 * process() lowercases the option and calls every public method of that name, or defaultOption
 * when none matches, with the Oracle home path as the single argument; it then releases the home's
 * lock. isPrereqOptionValid does the same name lookup without calling anything.
 * getGenericInventory and endGenericInventorySession share a static cache, so an inventory must be
 * fetched before its session is ended.
 */
package oracle.opatch;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import oracle.opatch.opatchlogger.OLogger;

public class PrereqSession
        extends OPatchSession
        implements Help
{
  /**
   * Static cache that holds the inventory of one Oracle home at a time and is shared by all
   * sessions in the JVM.
   */
  static GenericInventory genericInventory     = null;

  protected PrereqSession(String name, boolean readOnly)
  {
      super(name, readOnly);
  }

  public static GenericInventory getGenericInventory(String oracleHomePath)
   throws Throwable
  {
    // A cached inventory is reused only for the same home path; calls for /a, then /b, then /a
    // load three times, because the cache holds only one home.
    if (genericInventory == null || !genericInventory.getOracleHomePath().equals(oracleHomePath))
    {
      try
      {
          genericInventory = GenericInventory.createInstance(oracleHomePath,"",OPatchSession.PREREQ);

          if (genericInventory == null)
          {
              throw new NullPointerException("Inventory could not be created");
          }
          // Loaded inside the try so that a failure in either create or load clears the cache, and
          // the next call starts over instead of returning a half-built inventory.
          genericInventory.load();
      }
      catch (Throwable t)
      {
          genericInventory = null;
          throw t;
      }


    } // if (genericInventory == null)


    return(genericInventory);
  }

  public static void endGenericInventorySession(String oracleHomePath)
   throws Throwable
  {
    // Uses the cached instance, so it relies on an earlier successful getGenericInventory call.
    genericInventory.release(oracleHomePath);
  }
   /**
      *
      * This should always return true.
      *
      */
   public boolean helpPresent()
   {
     return true;
   }

   /**
    *
    * display the contents of the help message
    * associated with this session.
    *
    */
   public void displayHelp()
   {
       StringBuffer helpM = new StringBuffer("\n");
       String helpFile = "";
       // Stand-alone homes get their own help text; the resource name is relative, so it resolves
       // inside this class's package.
       if(OPatchEnv.isStandAloneHome())
       {
        helpFile = "opatchprereq/prereq_sa_help.txt";
       }
       else
       {
        helpFile = "opatchprereq/prereq_help.txt";
       }
       try
       {
           // A missing resource or a read error lands in the catch, which prints a message naming
           // the help file in place of the text.
           InputStream is = this.getClass().getResourceAsStream(helpFile);
           BufferedReader br = new BufferedReader(new InputStreamReader(is));
           String  thisLine = null;
           while ((thisLine = br.readLine()) != null)
           {
               helpM.append(thisLine);
               helpM.append("\n");
           }
           OLogger.println(helpM.toString());
       }
       catch (Exception ex)
       {
           String msg = OLogger.getString("OUI-67108",
                                          new Object [] {helpFile});
           OLogger.println(msg);
       }
   }

    /**
    *
    * Main processing of a prereq session: invokes the prereq
    * method named by the option, or the default one.
    *
    */
    protected void process(String oracleHomePath, String prereqOption)
            throws RuntimeException, Error
    {
        //
        // process the environment
        //
        OPatchSession.processDebugEnvironment();

        String nodes[] = new String[0];

        String nodesStr = "";

        StringBuffer buff = new StringBuffer();
        buff = new StringBuffer("PrereqSession::process() ");
        buff.append(oracleHomePath);
        OLogger.debug(buff);

        try
        {
            String functionName;
            String className      = "oracle.opatch.opatchprereq.PQSession";
            String defaultMethodName = "defaultOption";
            String stringTypeName = "java.lang.String";

            // Lowercasing means option "Foo" matches only a method named exactly "foo", so public
            // methods with capital letters in their names are never reached by name.
            functionName = prereqOption.toLowerCase();

            buff = new StringBuffer();
                buff.append(" Checking on class ");
                buff.append(className);
            OLogger.debug(buff);

            Class     prereqClass      = Class.forName(className);

            buff = new StringBuffer();
                buff.append(" Get list of methods implemented by the class ");
                buff.append(className);
            OLogger.debug(buff);
            Method [] methods          = prereqClass.getMethods();

            //
            // get the default function
            //
            Class     [] parameterTypes =
            {null};


            buff = new StringBuffer();
                buff.append(" Get a class of type ");
                buff.append(stringTypeName);
            OLogger.debug(buff);

            parameterTypes[0] = Class.forName(stringTypeName);

            buff = new StringBuffer();
                buff.append(" Get the default method of the class ");
                buff.append(className);
            OLogger.debug(buff);

            // Looked up before the search, so if PQSession lacks defaultOption(String), the
            // NoSuchMethodException handler ends the call silently before any check runs.
            Method    defaultMethod    =
                    prereqClass.getMethod(defaultMethodName, parameterTypes);

            // A null target means the invoked methods must be static; each one receives the Oracle
            // home path as its only argument.
            Object    obj              = null;

            Object    args []          = new Object[1];
            args[0]           = oracleHomePath;
            boolean   invoked          = false;

            buff = new StringBuffer();
                buff.append(" Begin searching for method ");
                buff.append(functionName);
            OLogger.debug(buff);

            // The loop does not stop on a match, so every public method of that name is invoked,
            // overloads and inherited ones included, in the order getMethods returns them.
            for (int i = 0; i < methods.length; i++)
            {
                Method    method       = methods[i];
                String    methodName   = method.getName();

                if (methodName.equals(functionName))
                {
                    OLogger.println("Invoking prereq \"" + methodName + "\"");
                    method.invoke(obj, args);
                    invoked         = true;
                }
            }
            if (!invoked)
            {
                defaultMethod.invoke(obj, args);
            }
        }
        catch (ClassNotFoundException cnfe)
        {
        }
        catch (InvocationTargetException ita)
        {
            buff = new StringBuffer("PrereqSession failed.");

            //
            // rethrow the cause with its own stack trace
            //
            Throwable t = ita.getTargetException();
                // The replacement exception keeps the check's message and stack trace but not its
                // type, so callers that catch a specific exception class see only
                // RuntimeException.
                if (t != null)
                {
                    RuntimeException re =
                            new RuntimeException (t.getMessage());
                    re.setStackTrace(t.getStackTrace());
                    throw re;
                }
            // Reached only when the target exception is null; a generic failure message is printed
            // and then thrown.
            OLogger.println(buff.toString());

            RuntimeException re = new RuntimeException(buff.toString());
            re.setStackTrace(ita.getStackTrace());
            throw re;
        }
        catch (IllegalAccessException iae)
        {
        }
        catch (NoSuchMethodException nsme)
        {
        }
        finally
        {
            // the check may have locked the home to load its inventory: release it, and leave
            // alone a lock file that another session made
            Locker.release(oracleHomePath, false);
        }
    }

    public static boolean isPrereqOptionValid(String prereqOption) 
    {
        try
        {
            String functionName;
            String className      = "oracle.opatch.opatchprereq.PQSession";
            String defaultMethodName = "defaultOption";
            String stringTypeName = "java.lang.String";

            // prereqOption must not be null; the lowercased name is matched exactly as in
            // process().
            functionName = prereqOption.toLowerCase();

            StringBuffer buff = new StringBuffer();
                buff.append(" Checking on class ");
                buff.append(className);
            OLogger.debug(buff);

            Class     prereqClass      = Class.forName(className);

            buff = new StringBuffer();
                buff.append(" Get list of methods implemented by the class ");
                buff.append(className);
            OLogger.debug(buff);
            Method [] methods          = prereqClass.getMethods();

            //
            // get the default function
            //
            Class     [] parameterTypes =
            {null};


            buff = new StringBuffer();
                buff.append(" Get a class of type ");
                buff.append(stringTypeName);
            OLogger.debug(buff);

            parameterTypes[0] = Class.forName(stringTypeName);

            buff = new StringBuffer();
                buff.append(" Get the default method of the class ");
                buff.append(className);
            OLogger.debug(buff);

            buff = new StringBuffer();
                buff.append(" Begin searching for method ");
                buff.append(prereqOption);
            OLogger.debug(buff);

            // Only names are compared, not parameter types, so true does not promise that
            // process() can call the method with a single String.
            for (int i = 0; i < methods.length; i++)
            {
                Method    method       = methods[i];
                String    methodName   = method.getName();

                if (methodName.equals(functionName))
                {
                    String out = "Found prereq \"" + methodName + "\"";
                    OLogger.debug(new StringBuffer(out));
                    return true;
                }
            }
            return false;
        }
        catch (ClassNotFoundException cnfe)
        {
            // A missing PQSession class makes every option invalid.
            return false;
        }
    }

}
