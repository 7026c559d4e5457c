package oracle.osysmodel.utils.validator;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import model.BaseClass;
import model.SystemInstance;
import model.common.AbstractBaseTarget;

/**
 * Checks the entities of a system instance against templates: every property a template asks
 * for must be neither null nor empty.
 */
public class Validator
{
    private static Logger logger = Logger.getLogger(Validator.class.getName());

    SystemInstance si;
    /**
     * Entries are never cleared, so failures from earlier validate calls remain. Insertion order
     * follows the order entities first fail.
     */
    Map<AbstractBaseTarget, List<Method>> failedResultMap = new LinkedHashMap<AbstractBaseTarget, List<Method>>();

    public Validator(SystemInstance si)
    {
        this.si = si;
    }

    /**
     * A template is an entity of the class to check whose set properties are the ones asked for
     * (BaseClass.getRequestedGetters). Each entity of exactly that class must give a value that is
     * not null, not an empty string and not an empty collection for each of them.
     */
    public boolean validate(List<AbstractBaseTarget> templates)
    {
        for (AbstractBaseTarget template : templates)
        {
            List<Method> getters = template.getRequestedGetters();
            for (BaseClass bc : si.getEntities())
            {
                // The class must match exactly, so subclasses of a template's class are not
                // checked.
                if (!bc.getClass().equals(template.getClass()))
                    continue;
                // The cast cannot fail: this class equals the template's class, which is an
                // AbstractBaseTarget.
                AbstractBaseTarget entity = (AbstractBaseTarget) bc;
                for (Method getter : getters)
                {
                    if (isEmpty(entity, getter))
                    {
                        logger.fine(entity + ": " + getter.getName() + " is null or empty");
                        // A getter asked for by two templates of the same class is added twice.
                        if (!failedResultMap.containsKey(entity))
                            failedResultMap.put(entity, new ArrayList<Method>());
                        failedResultMap.get(entity).add(getter);
                    }
                }
            }
        }
        // This reflects every call so far. An empty template list returns true only if nothing
        // failed before.
        return isSuccessful();
    }

    private boolean isEmpty(AbstractBaseTarget entity, Method getter)
    {
        Object value;
        try
        {
            value = getter.invoke(entity);
        }
        catch (Exception e)
        {
            logger.log(Level.FINE, "Could not read " + getter.getName() + " of " + entity, e);
            // A getter that throws counts as empty, so the entity fails instead of the whole
            // validation stopping.
            return true;
        }
        // A whitespace-only string, an empty array and an empty map all count as set.
        return value == null
            || (value instanceof String && ((String) value).length() == 0)
            || (value instanceof Collection && ((Collection) value).isEmpty());
    }

    public boolean isSuccessful()
    {
        return failedResultMap.isEmpty();
    }

    /**
     * Each failing entity with the getters whose values were null or empty.
     */
    public Map<AbstractBaseTarget, List<Method>> getFailedResultMap()
    {
        return failedResultMap;
    }
}
