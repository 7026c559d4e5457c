// Part of the stand-in for the application server (not available): serves one object of the
// simulated domain as an MBean. Its public getters are the attributes, its public setters the
// writable attributes, and its other public methods the operations. Objects of the domain in the
// results are given out as their object names, registered on first use.
package stubs.appserver;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.InvalidAttributeValueException;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.RuntimeErrorException;

final class Exported implements DynamicMBean
{
    /**
     * The objects served by one MBean server and their names.
     */
    static final class Beans
    {
        private final MBeanServer mbs;
        private final Map<Object, ObjectName> names = new IdentityHashMap<Object, ObjectName>();
        private int count = 0;

        Beans(MBeanServer mbs)
        {
            this.mbs = mbs;
        }

        synchronized ObjectName register(Object o, String name) throws Exception
        {
            ObjectName on = new ObjectName(name);
            mbs.registerMBean(new Exported(this, o), on);
            names.put(o, on);
            return on;
        }

        /**
         * The value as a client sees it: objects of the domain (also in arrays) become names.
         */
        synchronized Object out(Object v) throws Exception
        {
            if (v == null) return null;
            if (served(v.getClass()))
            {
                ObjectName on = names.get(v);
                if (on == null)
                {
                    on = register(v, "appserver:Type=" + v.getClass().getSimpleName() + ",Id="
                        + (++count));
                }
                return on;
            }
            if (v.getClass().isArray() && served(v.getClass().getComponentType()))
            {
                ObjectName[] a = new ObjectName[Array.getLength(v)];
                for (int i = 0; i < a.length; i++)
                {
                    a[i] = (ObjectName) out(Array.get(v, i));
                }
                return a;
            }
            return v;
        }

        private static boolean served(Class c)
        {
            return !c.isPrimitive() && !c.isArray()
                && (c.getPackage() == Exported.class.getPackage() || c.isInterface()
                    && c.getName().startsWith("weblogic."));
        }
    }

    private final Beans beans;
    private final Object target;

    private Exported(Beans beans, Object target)
    {
        this.beans = beans;
        this.target = target;
    }

    public Object getAttribute(String attribute)
        throws AttributeNotFoundException, MBeanException, ReflectionException
    {
        Method m = find("get" + attribute, 0);
        if (m == null) m = find("is" + attribute, 0);
        if (m == null)
        {
            throw new AttributeNotFoundException("No attribute \"" + attribute + "\" in "
                + target);
        }
        return call(m, new Object[0]);
    }

    public void setAttribute(Attribute attribute) throws AttributeNotFoundException,
        InvalidAttributeValueException, MBeanException, ReflectionException
    {
        Method m = find("set" + attribute.getName(), 1);
        if (m == null)
        {
            throw new AttributeNotFoundException("No writable attribute \""
                + attribute.getName() + "\" in " + target);
        }
        try
        {
            call(m, new Object[] {attribute.getValue()});
        }
        catch (ReflectionException e)
        {
            throw new InvalidAttributeValueException("Wrong value \"" + attribute.getValue()
                + "\" for the attribute \"" + attribute.getName() + "\"");
        }
    }

    public AttributeList getAttributes(String[] attributes)
    {
        AttributeList list = new AttributeList();
        for (int i = 0; i < attributes.length; i++)
        {
            try
            {
                list.add(new Attribute(attributes[i], getAttribute(attributes[i])));
            }
            catch (Exception e)
            {
                // Attributes that cannot be read are left out.
            }
        }
        return list;
    }

    public AttributeList setAttributes(AttributeList attributes)
    {
        AttributeList list = new AttributeList();
        for (Object o : attributes)
        {
            try
            {
                setAttribute((Attribute) o);
                list.add(o);
            }
            catch (Exception e)
            {
                // Attributes that cannot be set are left out.
            }
        }
        return list;
    }

    public Object invoke(String actionName, Object[] params, String[] signature)
        throws MBeanException, ReflectionException
    {
        Object[] args = (params == null) ? new Object[0] : params;
        // The signature argument is ignored here: the operation is the first public method whose
        // name and argument count match, so overloads with the same number of parameters cannot be
        // told apart, whereas a standard MBean server picks the operation by its full signature.
        Method m = find(actionName, args.length);
        if (m == null)
        {
            throw new ReflectionException(new NoSuchMethodException(actionName),
                "No operation \"" + actionName + "\" in " + target);
        }
        return call(m, args);
    }

    public MBeanInfo getMBeanInfo()
    {
        // Attributes, operations, constructors and notifications are all given as null, so the
        // info describes nothing, unlike real server MBeans, whose info lists their attributes and
        // operations; a client that browses the info finds none, although getAttribute and invoke
        // still reach them by name.
        return new MBeanInfo(target.getClass().getName(), target.toString(), null, null, null,
            null);
    }

    private Method find(String name, int args)
    {
        Method[] methods = target.getClass().getMethods();
        for (int i = 0; i < methods.length; i++)
        {
            if (methods[i].getName().equals(name) && methods[i].getParameterTypes().length == args
                && methods[i].getDeclaringClass() != Object.class)
            {
                return methods[i];
            }
        }
        return null;
    }

    private Object call(Method m, Object[] args) throws MBeanException, ReflectionException
    {
        try
        {
            return beans.out(m.invoke(target, args));
        }
        catch (InvocationTargetException e)
        {
            Throwable t = e.getCause();
            if (t instanceof Error) throw new RuntimeErrorException((Error) t, t.getMessage());
            throw new MBeanException((Exception) t, t.getMessage());
        }
        catch (IllegalArgumentException e)
        {
            throw new ReflectionException(e, e.getMessage());
        }
        catch (Exception e)
        {
            throw new MBeanException(e, e.getMessage());
        }
    }
}
