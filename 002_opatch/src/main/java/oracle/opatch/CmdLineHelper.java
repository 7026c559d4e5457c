/*
 * Maps runtime options from a table of names onto parser options and later onto static methods of
 * a session class. The two steps must run in order around the parse. loadRuntimeOption registers
 * each name by its kind and stores the returned Option at the same [i][j] in opts.
 * processRuntimeOptions reads each stored option's value and calls a method chosen by reflection.
 * opts must have the shape of literal, with each opts[i] at least as long as literal[i].
 */
package oracle.opatch;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;

import oracle.opatch.opatchlogger.OLogger;

/**
 * Registers the run-time options of the util and prereq sessions on the parser, and hands the
 * given values to the session class methods named after the options.
 */
public class CmdLineHelper
{
    /**
     * literal[i] holds the option names of kind i (0 String, 1 Boolean, 2 Integer, 3 StringTeger,
     * 4 Double, 5 RawString); the registered options are stored in opts[i].
     */
    static void loadRuntimeOption(String classEntryPoint, OPatchCmdLineParser parser,
                                  String[][] literal, OPatchCmdLineParser.Option[][] opts)
        throws ParseException
    {
        // A null row is skipped; a row index of 6 or more raises ParseException only if that row
        // holds a name.
        for (int i = 0; i < literal.length; i++)
        {
            for (int j = 0; literal[i] != null && j < literal[i].length; j++)
            {
                String name = literal[i][j];
                switch (i)
                {
                case 0: opts[i][j] = parser.addStringOption(name); break;
                case 1: opts[i][j] = parser.addBooleanOption(name); break;
                case 2: opts[i][j] = parser.addIntegerOption(name); break;
                case 3: opts[i][j] = parser.addStringTegerOption(name); break;
                case 4: opts[i][j] = parser.addDoubleOption(name); break;
                case 5: opts[i][j] = parser.addRawStringOption(name); break;
                default:
                    // The error offset passed is the kind index.
                    throw new ParseException(classEntryPoint + ": no option kind " + i + " for option \"" + name + "\"", i);
                }
            }
        }
    }

    /**
     * For each option that has a value, calls classEntryPoint.&lt;name in lower case&gt;(String),
     * or defaultHandler(String) when no such method exists.
     */
    static void processRuntimeOptions(String classEntryPoint, OPatchCmdLineParser parser,
                                      String[][] literal, OPatchCmdLineParser.Option[][] opts,
                                      String defaultHandler)
    {
        for (int i = 0; i < literal.length; i++)
        {
            // Rows whose names or options are null are skipped.
            for (int j = 0; literal[i] != null && opts[i] != null && j < literal[i].length; j++)
            {
                Object value = parser.getOptionValue(opts[i][j]);
                // A null value means the option was not given.
                if (value == null)
                {
                    continue;
                }
                // An option named Silent calls silent(String).
                String methodName = literal[i][j].toLowerCase();
                OLogger.debug(new StringBuffer("CmdLineHelper::processRuntimeOptions() calls ")
                              .append(classEntryPoint).append(".").append(methodName));
                try
                {
                    Class cls = Class.forName(classEntryPoint);
                    Method m = null;
                    try
                    {
                        // The method must be public and take one String; it is invoked on null, so
                        // it must also be static.
                        m = cls.getMethod(methodName, new Class[] { String.class });
                    }
                    catch (NoSuchMethodException e)
                    {
                        // When defaultHandler is missing as well, the NoSuchMethodException falls
                        // to the generic catch below.
                        m = cls.getMethod(defaultHandler, new Class[] { String.class });
                    }
                    // The value is passed as text: Boolean true becomes "true" and Integer 5
                    // becomes "5".
                    m.invoke(null, new Object[] { String.valueOf(value) });
                }
                catch (InvocationTargetException e)
                {
                    Throwable t = e.getTargetException();
                    if (t instanceof RuntimeException)
                    {
                        // Runtime exceptions thrown by the handler pass through unchanged; checked
                        // exceptions and errors are wrapped with their message.
                        throw (RuntimeException) t;
                    }
                    throw new RuntimeException(t.getMessage(), t);
                }
                catch (Exception e)
                {
                    // This covers a missing class, missing methods and access errors.
                    throw new RuntimeException("CmdLineHelper::processRuntimeOptions(): cannot call "
                                               + classEntryPoint + "." + methodName + ": " + e, e);
                }
            }
        }
    }
}
