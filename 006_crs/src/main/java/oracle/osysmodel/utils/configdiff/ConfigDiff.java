/*
 * Matches the entities of a source system instance against those of a destination one and records
 * three results: matched pairs, source-only entities and destination-only entities. getInstance
 * builds the comparer, diff fills the results, and isDifferent and the getters read them, so they
 * show the last run of diff. getKey derives each entity's comparison key by reflection, and
 * entities of an ignored type are skipped on both sides.
 */
package oracle.osysmodel.utils.configdiff;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Logger;

import model.BaseClass;
import model.EqualsAttribute;
import model.EqualsIncludesName;
import model.SystemInstance;

/**
 * Compares two system instances by matching their entities one to one, by class and by the
 * attributes that decide equality.
 */
public class ConfigDiff
{
    private static Logger logger = Logger.getLogger(ConfigDiff.class.getName());

    SystemInstance source;
    SystemInstance destination;
    Collection<Class<?>> ignoredTypes;

    /**
     * Linked, so matched pairs keep the order in which source entities were visited.
     */
    Map<BaseClass, BaseClass> equalsMap = new LinkedHashMap<BaseClass, BaseClass>();
    List<BaseClass> sourceNotFound = new ArrayList<BaseClass>();
    List<BaseClass> destinationNotFound = new ArrayList<BaseClass>();

    private ConfigDiff(SystemInstance source, SystemInstance destination,
                       Collection<Class<?>> ignoredTypes)
    {
        this.source = source;
        this.destination = destination;
        this.ignoredTypes = ignoredTypes;
    }

    /**
     * ignoredTypes may be null.
     */
    public static ConfigDiff getInstance(SystemInstance source, SystemInstance destination,
                                         Collection<Class<?>> ignoredTypes)
    {
        return new ConfigDiff(source, destination, ignoredTypes);
    }

    /**
     * Each source entity is matched with the first unmatched destination entity of the same class
     * and the same key; what stays unmatched on either side makes the configurations different.
     */
    public void diff() throws ConfigDiffException
    {
        // Clearing first keeps a repeated call to diff from adding to the results of an earlier
        // run.
        equalsMap.clear();
        sourceNotFound.clear();
        destinationNotFound.clear();

        // The two lists stay index-aligned: unmatchedKeys.get(i) is the key of unmatched.get(i),
        // so each removal must use the same index in both.
        List<BaseClass> unmatched = new ArrayList<BaseClass>();
        List<Map<String, Object>> unmatchedKeys = new ArrayList<Map<String, Object>>();
        for (BaseClass d : destination.getEntities())
        {
            if (isIgnored(d))
                continue;
            unmatched.add(d);
            unmatchedKeys.add(getKey(d));
        }

        for (BaseClass s : source.getEntities())
        {
            if (isIgnored(s))
                continue;
            Map<String, Object> key = getKey(s);
            int found = -1;
            // The scan stops at the first hit. With source A,A and destination A,A,A of one class
            // and key, two pairs form and the third A becomes destination-only.
            for (int i = 0; i < unmatched.size() && found < 0; i++)
            {
                if (unmatched.get(i).getClass().equals(s.getClass()) && unmatchedKeys.get(i).equals(key))
                    found = i;
            }
            if (found < 0)
            {
                logger.config("Only in the source: " + s + " " + key);
                sourceNotFound.add(s);
            }
            else
            {
                logger.fine("Matched " + s + " " + key);
                // Removing the matched entity keeps it from pairing with a second source entity
                // that has the same key.
                equalsMap.put(s, unmatched.remove(found));
                unmatchedKeys.remove(found);
            }
        }
        for (int i = 0; i < unmatched.size(); i++)
        {
            logger.config("Only in the destination: " + unmatched.get(i) + " " + unmatchedKeys.get(i));
        }
        destinationNotFound.addAll(unmatched);
    }

    private boolean isIgnored(BaseClass bc)
    {
        if (ignoredTypes == null)
            return false;
        for (Class<?> c : ignoredTypes)
        {
            if (c.isInstance(bc))
                return true;
        }
        return false;
    }

    /**
     * The values of the getters marked EqualsAttribute or, when the class has none, all its
     * attributes except the id. The name is added when the class is marked EqualsIncludesName.
     */
    Map<String, Object> getKey(BaseClass bc) throws ConfigDiffException
    {
        Map<String, Object> key = new TreeMap<String, Object>();
        // getMethods includes inherited public methods, so an annotated getter in a superclass
        // also counts; one that needs arguments fails and is reported as ConfigDiffException.
        for (Method m : bc.getClass().getMethods())
        {
            if (m.getAnnotation(EqualsAttribute.class) == null)
                continue;
            try
            {
                key.put(m.getName(), m.invoke(bc));
            }
            catch (Exception e)
            {
                throw new ConfigDiffException("Cannot read " + m.getName() + " of " + bc, e);
            }
        }
        // Without annotated getters, every attribute counts except id and GUID, so entities that
        // differ only in those still match.
        if (key.isEmpty())
        {
            key.putAll(bc.getAttributes());
            key.remove("id");
            key.remove("GUID");
        }
        // Added after the fallback, so the name replaces any "name" attribute taken from the map.
        if (bc.getClass().getAnnotation(EqualsIncludesName.class) != null)
            key.put("name", bc.name());
        return key;
    }

    public boolean isDifferent()
    {
        // Before diff runs both lists are empty, so this returns false.
        return !sourceNotFound.isEmpty() || !destinationNotFound.isEmpty();
    }

    /**
     * Each source entity with its matching destination entity.
     */
    public Map<BaseClass, BaseClass> getEqualsMap()
    {
        return equalsMap;
    }

    public List<BaseClass> getSourceEntitiesNotFoundInDestination()
    {
        return sourceNotFound;
    }

    public List<BaseClass> getDestinationEntitiesNotFoundInSource()
    {
        return destinationNotFound;
    }
}
