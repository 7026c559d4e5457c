package oracle.opatch;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Parses the OPatch command line: single-dash options whose names match ignoring case, their
 * values, and the remaining (positional) arguments.
 */
public class OPatchCmdLineParser
{
    /**
     * Only INTEGER and DOUBLE values are converted; STRING, RAWSTRING and STRINGTEGER keep the
     * text as given.
     */
    private static final int BOOLEAN = 0;
    private static final int STRING = 1;
    private static final int INTEGER = 2;
    private static final int RAWSTRING = 3;
    private static final int STRINGTEGER = 4;
    private static final int DOUBLE = 5;

    /**
     * One registered option. Its string form is the option name.
     */
    public static class Option
    {
        private String name;
        private int kind;

        protected Option(String name, int kind)
        {
            this.name = name;
            this.kind = kind;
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

    // options and their values, keyed by the option name in lower case
    private Hashtable options = new Hashtable();
    private Hashtable values = new Hashtable();
    private Vector remainingArgs = new Vector();

    public OPatchCmdLineParser()
    {
    }

    public Option addBooleanOption(String name)
    {
        return addOption(name, BOOLEAN);
    }

    public Option addStringOption(String name)
    {
        return addOption(name, STRING);
    }

    public Option addIntegerOption(String name)
    {
        return addOption(name, INTEGER);
    }

    public Option addRawStringOption(String name)
    {
        return addOption(name, RAWSTRING);
    }

    public Option addStringTegerOption(String name)
    {
        return addOption(name, STRINGTEGER);
    }

    public Option addDoubleOption(String name)
    {
        return addOption(name, DOUBLE);
    }

    /**
     * A name registered again gives back the option of the first registration, so every caller
     * sees the same value.
     */
    private Option addOption(String name, int kind)
    {
        // Lower-case keys make -Apply and -apply find the same option. The name and kind of the
        // first registration are kept.
        String key = name.toLowerCase();
        Option opt = (Option) options.get(key);
        if (opt == null)
        {
            opt = new Option(name, kind);
            options.put(key, opt);
        }
        return opt;
    }

    /**
     * An argument "-name" sets the option; any other argument is kept as a remaining argument.
     * A string option "X" followed later by its end marker "-X_end" or "-opatch_X_end" takes
     * every argument up to the marker, joined by blanks; otherwise it takes the next argument.
     */
    public void parse(String[] args) throws OptionException
    {
        // Values from an earlier parse are dropped, so a parser can be reused.
        values.clear();
        remainingArgs.clear();

        for (int i = 0; i < args.length; i++)
        {
            String arg = args[i];
            // A lone "-" is positional, but a positional argument starting with a dash, such as
            // -5, is looked up as an option and fails as unknown.
            if (!arg.startsWith("-") || arg.length() < 2)
            {
                remainingArgs.add(arg);
                continue;
            }

            String key = arg.substring(1).toLowerCase();
            Option opt = (Option) options.get(key);
            if (opt == null)
            {
                throw new OptionException("Unknown option '" + arg + "'");
            }

            if (opt.kind == BOOLEAN)
            {
                values.put(key, Boolean.TRUE);
                continue;
            }

            // The marker is looked for before a plain value. So "-X a b -X_end" gives X the value
            // "a b", and a marker right after the option gives "".
            int end = findEndMarker(key, args, i + 1);
            if (end != -1)
            {
                StringBuffer buff = new StringBuffer();
                for (int j = i + 1; j < end; j++)
                {
                    if (j > i + 1)
                    {
                        buff.append(" ");
                    }
                    buff.append(args[j]);
                }
                values.put(key, buff.toString());
                // the marker itself is read next, as the boolean option it is
                i = end - 1;
                continue;
            }

            // The last argument cannot be an option that takes a value.
            if (i + 1 >= args.length)
            {
                throw new OptionException("Option '" + arg + "' needs a value");
            }
            i++;
            // The next argument is the value even when it starts with a dash. A repeated option
            // keeps its last value.
            values.put(key, convert(opt, arg, args[i]));
        }
    }

    /**
     * Returns the position of the end marker of the option, or -1 when the option has none or
     * it is not given.
     */
    private int findEndMarker(String key, String[] args, int from)
    {
        // A marker counts only when it is registered as an option; the first form is tried before
        // the second.
        String[] markers = { key + StringResource.CMD_OPTION_COMMON_END,
                             "opatch_" + key + StringResource.CMD_OPTION_COMMON_END };
        for (int m = 0; m < markers.length; m++)
        {
            if (options.get(markers[m]) == null)
            {
                continue;
            }
            for (int j = from; j < args.length; j++)
            {
                // The nearest marker following the option ends the value; later ones are read as
                // ordinary arguments.
                if (args[j].equalsIgnoreCase("-" + markers[m]))
                {
                    return j;
                }
            }
        }
        return -1;
    }

    private Object convert(Option opt, String arg, String value) throws OptionException
    {
        try
        {
            if (opt.kind == INTEGER)
            {
                return Integer.valueOf(value);
            }
            if (opt.kind == DOUBLE)
            {
                return Double.valueOf(value);
            }
        }
        catch (NumberFormatException e)
        {
            // A non-numeric value for an INTEGER or DOUBLE option, e.g. "-X abc", fails here.
            throw new OptionException("Illegal value '" + value + "' for option '" + arg + "'");
        }
        return value;
    }

    /**
     * Returns null when the option is not given, Boolean.TRUE for a given boolean option,
     * Integer or Double for those kinds, and the String value otherwise.
     */
    public Object getOptionValue(Option o)
    {
        // Looked up by the lower-case name, so it matches however the option was spelled on the
        // command line.
        return values.get(o.name.toLowerCase());
    }

    public String[] getRemainingArgs()
    {
        // Positional arguments, in command-line order.
        String[] rest = new String[remainingArgs.size()];
        remainingArgs.toArray(rest);
        return rest;
    }

    /**
     * Checks the options given against the groups of the resource CmdLineOptions.xml: each
     * element with the attributes name, name1 and name2 names options of which at most one may
     * be given. Without the resource every combination is valid.
     */
    public boolean validateTheOptions()
    {
        InputStream is = getClass().getResourceAsStream(StringResource.OPTIONS_XML_FILE);
        if (is == null)
        {
            return true;
        }
        try
        {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
            // Every element is checked, whatever its tag. A missing attribute reads as "", so an
            // element without these attributes never fails.
            NodeList nodes = doc.getElementsByTagName("*");
            for (int i = 0; i < nodes.getLength(); i++)
            {
                Element e = (Element) nodes.item(i);
                String[] names = { e.getAttribute(StringResource.OPTIONS_NAME),
                                   e.getAttribute(StringResource.OPTIONS_NAME1),
                                   e.getAttribute(StringResource.OPTIONS_NAME2) };
                int given = 0;
                for (int j = 0; j < names.length; j++)
                {
                    // Attribute names are lower-cased like the keys, and an empty attribute names
                    // no option.
                    if (!names[j].equals("") && values.get(names[j].toLowerCase()) != null)
                    {
                        given++;
                    }
                }
                // Fails at the first group that has two or more of its options given.
                if (given > 1)
                {
                    return false;
                }
            }
            is.close();
        }
        catch (Exception e)
        {
            // An unreadable or malformed resource is an error, not a pass.
            throw new RuntimeException("Cannot read " + StringResource.OPTIONS_XML_FILE + ": " + e.getMessage());
        }
        return true;
    }
}
