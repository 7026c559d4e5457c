package oracle.opatch;

// UNWRITTEN: Command line: option parser, command lists, help texts

/**
 * Parses the OPatch command line: single-dash options whose names match ignoring case, their
 * values, and the remaining (positional) arguments.
 */
public class OPatchCmdLineParser
{
    /**
     * One registered option. Its string form is the option name.
     */
    public static class Option
    {
        private String name;

        protected Option(String name)
        {
            this.name = name;
        }

        public String toString()
        {
            return name;
        }
    }

    /**
     * Thrown for an unknown option or a missing or malformed option value.
     */
    public static class OptionException extends Exception
    {
        public OptionException(String msg)
        {
            super(msg);
        }
    }

    public OPatchCmdLineParser()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public Option addBooleanOption(String name)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public Option addStringOption(String name)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public Option addIntegerOption(String name)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public Option addRawStringOption(String name)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public Option addStringTegerOption(String name)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public Option addDoubleOption(String name)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public void parse(String[] args) throws OptionException
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public Object getOptionValue(Option o)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public String[] getRemainingArgs()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public boolean validateTheOptions()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
