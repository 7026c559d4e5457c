package oracle.opatch.oplan.oplan;

import oracle.opatch.oplan.cmdtranslator.CommandContext;

/**
 * Replaces the %Type.property% and %Property% references in automation text with values from
 * the command context and the planner's properties.
 */
// UNWRITTEN: Planner command line (OPlan): help, version, saving and comparing configurations
public class VariableResolver
{
    public static String replaceContextProperties(String text, CommandContext context)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
