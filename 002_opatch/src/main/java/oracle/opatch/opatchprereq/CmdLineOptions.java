package oracle.opatch.opatchprereq;

/**
 * The run-time options of the prereq session. CmdLineParser reads the public field names of the
 * nested classes by reflection and registers each name as an option of that kind. When the option
 * is given, the PQSession method named like the option in lower case is called with its value.
 */
public class CmdLineOptions
{
    public static class StringArguments
    {
        /**
         * Renaming a field renames the option and needs a matching handler: phBaseDir calls
         * PQSession.phbasedir.
         */
        public String phBaseDir;
        public String phBaseFile;
    }

    /**
     * This class has no fields, so no boolean options are registered.
     */
    public static class BooleanArguments
    {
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
}
