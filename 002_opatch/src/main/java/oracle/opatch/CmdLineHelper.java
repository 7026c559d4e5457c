package oracle.opatch;

import java.text.ParseException;

// UNWRITTEN: Command line: option parser, command lists, help texts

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
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    /**
     * For each option that has a value, calls classEntryPoint.&lt;name in lower case&gt;(String),
     * or defaultHandler(String) when no such method exists.
     */
    static void processRuntimeOptions(String classEntryPoint, OPatchCmdLineParser parser,
                                      String[][] literal, OPatchCmdLineParser.Option[][] opts,
                                      String defaultHandler)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
