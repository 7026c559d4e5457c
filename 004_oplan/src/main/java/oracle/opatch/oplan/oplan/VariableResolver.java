package oracle.opatch.oplan.oplan;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.opatch.oplan.cmdtranslator.CommandContext;

/**
 * Replaces the %Type.property% and %Property% references in automation text with values from
 * the command context and the planner's properties.
 */
public class VariableResolver
{
    /**
     * In "%OracleHome.owner%", group 1 is OracleHome and group 2 is owner; "%ORACLE_HOME%" fills
     * only group 1. Names start with a letter or underscore, so "%1%" is left untouched.
     */
    private static final Pattern REFERENCE = Pattern.compile("%([A-Za-z_]\\w*)(?:\\.([A-Za-z_]\\w*))?%");

    /**
     * %Type.property% is read from the first target of that type in the context, through its
     * getter (%OracleHome.owner% calls getOwner). %Property% is a property of the planner; a name
     * the planner has no value for is left as it is.
     */
    public static String replaceContextProperties(String text, CommandContext context)
    {
        Matcher m = REFERENCE.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find())
        {
            String value;
            if (m.group(2) != null)
                value = getTargetProperty(context, m.group(1), m.group(2));
            else
                value = OPlan.getInstance().getOPlanEnv().getProperty(m.group(1));
            // quoteReplacement puts values containing '$' or '\' in literally. An unresolved
            // reference is written back as its own text. Values are not scanned again, so a %Name%
            // inside a value stays.
            m.appendReplacement(sb, Matcher.quoteReplacement(value != null ? value : m.group()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static String getTargetProperty(CommandContext context, String type, String property)
    {
        // Unlike an unknown planner property, a type with no target in the context is an error. A
        // type name that matches no model class also throws.
        Object target = context.getFirstTarget(SystemModelUtils.getClassForType(type));
        if (target == null)
            throw new OPlanInternalException("No " + type + " to resolve %" + type + "." + property + "%");
        try
        {
            // getMethod finds only public getters. A getter returning null leaves the reference as
            // written.
            Method getter = target.getClass().getMethod(
                "get" + Character.toUpperCase(property.charAt(0)) + property.substring(1));
            Object value = getter.invoke(target);
            return value == null ? null : value.toString();
        }
        catch (Exception e)
        {
            throw new OPlanInternalException("Cannot resolve %" + type + "." + property + "%", e);
        }
    }
}
