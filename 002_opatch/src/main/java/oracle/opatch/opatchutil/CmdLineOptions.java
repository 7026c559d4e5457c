package oracle.opatch.opatchutil;

/**
 * The run-time options of the util session. CmdLineParser reads the public field names of the
 * nested classes by reflection and registers each name as an option of that kind. When the option
 * is given, the OUSession method named like the option in lower case is called with its value.
 */
public class CmdLineOptions
{
    /**
     * Each field name is also the option name, so renaming a field renames the option and the
     * OUSession method it reaches.
     */
    public static class StringArguments
    {
        public String xmlinput;
        // takes every token up to -cmd_end
        public String cmd;
        public String ps;
        public String fp;
        public String dp;
        public String fr;
        public String dr;
        public String mp;
        public String phBaseDir;
        public String phBaseFile;
    }

    public static class BooleanArguments
    {
        /**
         * A boolean option, so -cmd_end takes no value; it only closes the tokens gathered for
         * -cmd.
         */
        public boolean cmd_end;
    }

    public static class IntegerArguments
    {
    }

    public static class StringtegerArguments
    {
    }

    public static class DoubleArguments
    {
    }

    public static class RawStringArguments
    {
    }
}
