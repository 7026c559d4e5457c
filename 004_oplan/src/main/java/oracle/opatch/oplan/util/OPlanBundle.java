package oracle.opatch.oplan.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Messages of the planner, looked up by the class that shows them and a key, then formatted with
 * the arguments. Each package keeps its messages in the bundle OPlanMessages next to its classes.
 */
public class OPlanBundle
{
    public static String getMessage(Class<?> c, String key, Object... args)
    {
        // The bundle name comes from the package of c, so each package needs its own
        // OPlanMessages; getBundle throws MissingResourceException if there is none.
        ResourceBundle bundle = ResourceBundle.getBundle(c.getPackage().getName() + ".OPlanMessages");
        // Placeholders {0}, {1} take args in order, and a single quote in the text must be doubled
        // to print.
        return MessageFormat.format(bundle.getString(key), args);
    }
}
