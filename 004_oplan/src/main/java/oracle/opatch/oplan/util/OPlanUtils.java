package oracle.opatch.oplan.util;

import oracle.opatch.system.automation.jaxb.Automation;

public class OPlanUtils
{
    /**
     * A one-line summary of an automation: its deployment type and subtype, operation and
     * strategy.
     */
    public static String getAutomationInfo(Automation auto)
    {
        // A null field prints as "null". auto itself must not be null.
        return "Automation{type=" + auto.getDeploymentType() +
            ", subtype=" + auto.getDeploymentSubType() +
            ", operation=" + auto.getOperation() +
            ", strategy=" + auto.getStrategy() + "}";
    }
}
