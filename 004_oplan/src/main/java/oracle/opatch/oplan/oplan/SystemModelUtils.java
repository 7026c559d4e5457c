package oracle.opatch.oplan.oplan;

import model.common.AbstractBaseTarget;

/**
 * Maps the target type an automation action names, such as "OracleHome", to its model class.
 */
public class SystemModelUtils
{
    private static final String[] MODEL_PACKAGES = { "model.common", "model.db_crs", "model.fafmw",
        "model.exadata", "model.oms", "model.virtualization", "model.patch" };

    /**
     * The type is the simple name of a target class in one of the model packages.
     */
    public static Class<? extends AbstractBaseTarget> getClassForType(String actsOn)
    {
        // Packages are tried in this order. The first class of that name that is a target wins,
        // and a same-named class that is not a target is passed over.
        for (String pkg : MODEL_PACKAGES)
        {
            try
            {
                Class<?> c = Class.forName(pkg + "." + actsOn);
                if (AbstractBaseTarget.class.isAssignableFrom(c))
                    return c.asSubclass(AbstractBaseTarget.class);
            }
            catch (ClassNotFoundException e)
            {
                // not in this package, try the next one
            }
        }
        // A type found in no package is an error of the automation data, not of the user.
        throw new OPlanInternalException("Unknown target type: " + actsOn);
    }
}
