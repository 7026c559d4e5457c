package model;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.annotation.XmlID;

/**
 * BaseClass provides some common behavior for various types that can appear in elements of the model.
 */
public abstract class BaseClass 
{
	private static Logger	logger	= Logger.getLogger( BaseClass.class.getName() );
    /**
     * id and uid are two separate random UUIDs, so getUniqueId and getUId give different strings
     * for the same object. Edge keys and getOutboundAssociationIDs use id.
     */
    private final String	id;
    private final String	uid;
    private String GUID = null;
    protected String targetTypeId = null;
    /**
     * Filled once, on first use, by whichever of isDeclaredOnBaseClass or isOnBaseClass runs
     * first. Both then test against that same set of methods.
     */
    private static Map declaredMethods = null;

    protected String name = null;
    
    public BaseClass() 
    {
        this.id = UUID.randomUUID().toString();
        this.uid = UUID.randomUUID().toString();
    }
    
    /**
     * getId returns the ID of an entity, which may not be unique.
     * @return The id's value.
     */
    public String getId()
    {
        return id;
    }
    
    /**
     * getUId returns an ID made unique by getting appended with the UUID of a specific entity.
     * @return is the ID of a node, unique within the model.
     */
    @XmlID
    public String getUId() {
        // Prefixed with the simple class name, so an instance of a class named Host gives "Host-"
        // followed by its uid.
        return getLeafClassName() + "-" + uid;
    }    
    
    /**
     * Same shape as getUId but built from id, which is what edge keys and
     * getOutboundAssociationIDs use.
     */
    public String getUniqueId() {
        return getLeafClassName() + "-" + getId();
    }

    /**
     * getTargetTypeId
     * @return the target type id of this entity.
     */
    public String getTargetTypeId() {
        return targetTypeId;
    }

    /**
     * getGUID
     * @return the GUID of this entity.
     */
    public String getGUID() {
        return GUID;
    }

    /**
     * setGUID sets the GUID of a specific model entity.
     * @param GUID The GUID to set.
     */
    public void setGUID(String GUID) {
        this.GUID = GUID;
    }

    /**
     * To prevent rendering of attributes of BaseClass
     */
    public static boolean isDeclaredOnBaseClass(Method method) {
         if( declaredMethods == null ) {
             declaredMethods = new HashMap() ;
             // Method equality compares declaring class, name and signature, so inherited
             // BaseClass methods match here but overrides in subclasses do not.
             for( Method       m : BaseClass.class.getDeclaredMethods() ) {
                 declaredMethods.put(m, null);
             }
         }
         if( declaredMethods.containsKey(method ) ) 
             return true;
         else
             return false;
        }  

    public static boolean isOnBaseClass(Method method) {
        if( declaredMethods == null ) {
            declaredMethods = new HashMap() ;
            // getMethods also brings in public methods inherited from Object, such as getClass,
            // which getDeclaredMethods leaves out.
            for( Method       m : BaseClass.class.getMethods() ) {
                declaredMethods.put(m, null);
            }
        }
        if( declaredMethods.containsKey(method ) ) 
            return true;
        else
            return false;
       } 
    
    /**
     * gatherAttributes returns all attributes of a node, in a map.
     * @return field names as keys and their values, collected from the leaf class up to BaseClass.
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     */
    private Map<String, Object> gatherAttributes() throws IllegalArgumentException, IllegalAccessException 
    {
        // Walks from the leaf class up to, but not including, BaseClass, so BaseClass's own fields
        // such as name and GUID are never attributes. When a name is shadowed, the value from the
        // most derived class wins.
        Class clz = this.getClass();
        Map fields = new HashMap();
        while (!clz.equals(BaseClass.class)) 
        {
            Map curFields = gatherAttributes(clz);
            for (String key : (Set<String>)curFields.keySet()) 
            {
                if (!fields.containsKey(key)) 
                {
                    fields.put(key, curFields.get(key));
                }
            }

            clz = ((Class<BaseClass>)clz.getSuperclass()).asSubclass(BaseClass.class);
        }
        return fields;
    }

    /**
     * gatherAttributes returns all attributes declared on the given class, in a map.
     * @param clz the class
     * @return field names as keys and their values.
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     */
    private Map<String, Object> gatherAttributes(Class clz) throws IllegalArgumentException, IllegalAccessException 
    {

        Map fields = new HashMap();
        // Static fields are read as well. Fields typed as List or BaseClass are treated as
        // relationships whatever they hold, and are left to gatherOutGoingEdges.
        for (Field fld : clz.getDeclaredFields()) 
        {
            // is Field a List or a BaseClass?
            // If one the cases, consider the field to be relationship and associated to this node,
            // in which case the relationship is not an attribute.
            if (List.class.isAssignableFrom(fld.getType()) || BaseClass.class.isAssignableFrom(fld.getType())) continue;

            String fieldName = fld.getName();
            
            fld.setAccessible(true);
            Object fieldValue = fld.get(this);
            
            fields.put(fieldName, fieldValue);
        }
        
        return fields;
    }

    /**
     * gatherOutGoingEdges returns all relationships of a node, in a map.
     * @return edge type names as keys and the related nodes as values.
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     */
    private Map<String, BaseClass> gatherOutGoingEdges() throws IllegalArgumentException, IllegalAccessException 
    {
        Map<String, BaseClass> edges = new HashMap<String, BaseClass>();
        Class clz = this.getClass();

        // Same walk as gatherAttributes: the first class to produce a key keeps it.
        while (!clz.equals(BaseClass.class)) 
        {
            Map<String, BaseClass> curEdges = gatherOutGoingEdges(clz);
            for (String key : curEdges.keySet()) 
            {
                if (!edges.containsKey(key)) 
                {
                    edges.put(key, curEdges.get(key));
                }
            }
            
            clz = ((Class<BaseClass>)clz.getSuperclass()).asSubclass(BaseClass.class);
        }

        return edges;
    }

    /**
     * gatherOutGoingEdges returns all relationships declared on the class argument in a map.
     * @param clz, to retreive outgoing edges for
     * @return edge type names as keys and the related nodes as values.
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     */
    private Map<String, BaseClass> gatherOutGoingEdges(Class clz) throws IllegalArgumentException, IllegalAccessException 
    {
        Map<String, BaseClass> edges = new HashMap<String, BaseClass>();

        for (Field fld : clz.getDeclaredFields()) 
        {
            // Keys are the association type plus the target id, so one target reached twice under
            // the same type collapses to a single entry. Null lists and null references add
            // nothing, and list elements that are not BaseClass are dropped.
            if (List.class.isAssignableFrom(fld.getType())) 
            {
                // is Field a List?
                // list elements of type BaseClass are considered to be relationships,
                // other elements are ignored
                fld.setAccessible(true);
                List l = (List)fld.get(this);
                if (l != null)
                {
                    for (Object o : l) 
                    {
                        if (o instanceof BaseClass) 
                        {
                            BaseClass moBean = (BaseClass)o;
                            edges.put(getEdgeTypeName(fld, moBean), moBean);
                        }
                    }
                }
            } 
            else if (BaseClass.class.isAssignableFrom(fld.getType())) 
            {
                // is Field a BaseClass?
                // a BaseClass attribute is considered to be relationship with another BaseClass
                fld.setAccessible(true);
                BaseClass moBean = (BaseClass)fld.get(this);
                if (moBean != null) 
                {
                    edges.put(getEdgeTypeName(fld, moBean), moBean);
                }
            }
        }
        
        return edges;
    }

    /**
     * getEdgeTypeName returns a unique identification of an edge. 
     * @param fld is a field in the BaseClass that represents (through collection or specialization) an edge to another node. 
     */
    private String getEdgeTypeName(Field fld, BaseClass moBean) 
    {
        boolean hasAnnotation = (fld.getAnnotation(AssociationType.class) != null);
        if (hasAnnotation) 
        {
            // A HOSTED_BY field pointing at a node whose id is abc gives the key HOSTED_BY-abc.
            return fld.getAnnotation(AssociationType.class).value().toString() + "-" + moBean.getId();
        } 
        else 
        {
            // fields without annotation are treated as DEPENDS_ON
            return AssociationType.EnumType.DEPENDS_ON + "-" + moBean.getId();
        }
    }

    /**
     * getOutboundAssociations lists all edges associated with this node
     * @return a map of all assocoated relationships and the nodes they lead to.
     */ 
    public Map<String, BaseClass> getOutboundAssociations() 
    {
        Map<String, BaseClass> outboundAssociations;
        try 
        {
            // Reflection failures are logged and rethrown unchecked, so callers need no checked
            // handling.
            outboundAssociations = gatherOutGoingEdges();
        } 
        catch (IllegalArgumentException ex) 
        {
            Logger.getLogger(BaseClass.class.getName()).log(Level.SEVERE, null, ex);
            throw new RuntimeException(null, ex);
        } 
        catch (IllegalAccessException ex) 
        {
            Logger.getLogger(BaseClass.class.getName()).log(Level.SEVERE, null, ex);
            throw new RuntimeException(null, ex);
        }
    
        return outboundAssociations;
    }

    /**
     * getLeafClassName returns the name of the node class.    
     */ 
    public String getLeafClassName() 
    {
        return getClass().getSimpleName();
    }

    /**
     * getAttributes lists all attributes associated with this node
     * @return a map of all assocoated attributes.
     */ 
    public Map<String, Object> getAttributes() 
    {
        Map<String, Object> attributes;
        try 
        {
            attributes = gatherAttributes();
        } 
        catch (IllegalArgumentException ex) 
        {
            Logger.getLogger(BaseClass.class.getName()).log(Level.SEVERE, null, ex);
            throw new RuntimeException(null, ex);
        } 
        catch (IllegalAccessException ex) 
        {
            Logger.getLogger(BaseClass.class.getName()).log(Level.SEVERE, null, ex);
            throw new RuntimeException(null, ex);
        }

        return attributes;
    }

    /**
     * getOutboundAssociationIDs returns all relationships as an more abstract ID /value pair, so that it has a try on being renderable.
     * @return edge type name and the unique id of the target of the edge. 
     */
    private Map<String, String> getOutboundAssociationIDs() 
    {
        Map<String, BaseClass> outboundAssociations = getOutboundAssociations();
        Map<String, String> outboundAssociationIds = new HashMap<String, String>();
        
        for (Map.Entry<String, BaseClass> assoc : outboundAssociations.entrySet()) 
        {
            // Targets are named by getUniqueId, that is, the simple class name plus id, not by
            // getUId.
            outboundAssociationIds.put(assoc.getKey(), assoc.getValue().getUniqueId());
        }
    
        return outboundAssociationIds;
    }

    /**
     * toString returns the node as a string, connecting the class name and the name
     * @return the class name, followed by the name if there is one.
     */    
    @Override
    public String toString() 
    {
        // name() is called first so that it can fill the cached name field read later on this
        // line.
        return getClass().getSimpleName() + ( name() != null ? "-" + name : "" );
    }

    /**
     * name returns the name of a remote resource using reflection. 
     * @return The name of the resource, using java reflection.
     */
    public String name() 
    {
    	// A non-null name is cached for good. While it stays null, every call tries getName again.
    	if( name != null )
	    	return name;
		try 
		{
		    // getMethod throws rather than returning null when there is no public getName. That
		    // case, a failing getter and a non-String result are all swallowed and leave name
		    // null.
		    Method method = getClass().getMethod("getName", null);

		    if( method != null)
		    {
		        name = (String) method.invoke(this, null);
		    }
		}
		catch (Exception e)
		{
		}
		return name;
	}    

    public String print()
    {
        StringBuffer buf = new StringBuffer( "**********" + getClass().getName()  + "-" + getGUID() + "**********" );
        Class c = getClass();

        // Stops at the first class whose fully qualified name contains BaseClass, so BaseClass's
        // own fields are never printed.
        while (!c.getName().contains("BaseClass")) {
        	appendDeclared( buf, c, this );
            c = c.getSuperclass();
        }
        buf.append("\n*******************************");
        return buf.toString();
    }

    public String print( Object o )
    {
        Class c = o.getClass();
        // o must be a BaseClass, otherwise this cast throws ClassCastException.
        StringBuffer buf = new StringBuffer( "***" + c.getName()  + "-" + ((BaseClass)o).getGUID() + "***" );

        while (!c.getName().contains("BaseClass")) {
        	appendDeclared( buf, c, o );
            c = c.getSuperclass();
        }
        
        buf.append("\n*******");
        
        return buf.toString();
    }

    public void appendDeclared( StringBuffer buf, Class c, Object o ) 
    {
        // The first pass prints plain fields that are not null. Relationship fields are skipped
        // here and handled in the second pass.
        for (Field fld : c.getDeclaredFields())
        {
        	
            if (List.class.isAssignableFrom(fld.getType()) || BaseClass.class.isAssignableFrom(fld.getType())) 
            	continue;
        
            String fieldName = fld.getName();
            
            fld.setAccessible(true);
            Object fieldValue = null;
            try
            {
                fieldValue = fld.get( o );
            }
            catch (IllegalAccessException ex)
            {
                Logger.getLogger(BaseClass.class.getName()).log(Level.SEVERE, null, ex);
            }
	        if( fieldValue != null )             
	            buf.append("\n" + fieldName + "=" + fieldValue );
	        }
        for (Field fld : c.getDeclaredFields())
        {
        	// Only fields annotated MOUNTED_ON, HOSTED_BY or RUNS_FROM are expanded, each
        	// recursively through print, so the graph reached through them must have no cycle.
        	// Other relationships are not printed.
        	Annotation[] annArray = fld.getDeclaredAnnotations();
        	for (Annotation ann : annArray)
        	{
        		if (ann == null || !ann.annotationType().equals( AssociationType.class ))
        			continue;

        		AssociationType atyp = (AssociationType)ann;
                fld.setAccessible(true);
                BaseClass fieldValue = null;
        		if (atyp.value().equals( AssociationType.EnumType.MOUNTED_ON ))
        		{
                    buf.append("\n" + atyp.value() + " ");
                    try
                    {
                        // A MOUNTED_ON field is read as a List of BaseClass. Any other type fails
                        // the cast, and the failure is only logged.
                        if( fld.get( o ) == null)
                            buf.append(" not set");
                        else
                            for (BaseClass child : (List<BaseClass>)fld.get( o ) )
                                buf.append( child.print( child ) );
                    }
                    catch (Throwable t)
                    {
                        Logger.getLogger(BaseClass.class.getName()).log(Level.SEVERE, null, t);
                    }
        		}
        		else if (atyp.value().equals( AssociationType.EnumType.HOSTED_BY ) || atyp.value().equals( AssociationType.EnumType.RUNS_FROM ) )
        		{
                    buf.append("\n" + atyp.value() + " ");
                    try
                    {
                    	fieldValue = (BaseClass)fld.get( o );
                    }
                    catch (Throwable t)
                    {
                        Logger.getLogger(BaseClass.class.getName()).log(Level.SEVERE, null, t);
                    }
                    if( fieldValue == null)
                        buf.append(" not set");
                    else
                        buf.append( fieldValue.print( fieldValue ) );
        		}
        	}
        }
    }

    /**
     * getSetter finds the setter matching a getter by replacing the leading 'g' of its name with 's'.
     */
    public Method getSetter( Method m )
    {
    	String getterName = m.getName();
    	// Maps getX to setX taking exactly the getter's return type, so getName returning String
    	// finds setName(String). A setter that takes a supertype is not found, and null is
    	// returned.
    	String setterName = "s" + getterName.substring(1);
    	Class<?>[] ca = { m.getReturnType() };
    	try
    	{
    		return this.getClass().getMethod( setterName, ca );
    	} 
    	catch (NoSuchMethodException ex) 
        {
            return null;
        }
    }

    /**
     * getGetter finds the getter matching a setter by replacing the leading 's' of its name with 'g'.
     */
    public Method getGetter( Method method )
    {
    	String setterName = method.getName();
    	String getterName = "g" + setterName.substring(1);
    	// A null parameter array means the getter is looked up with no arguments.
    	Class<?>[] ca = null;
    	try
    	{
    		return this.getClass().getMethod( getterName, ca );
    	} 
    	catch (NoSuchMethodException ex) 
        {
            BaseClass.logger.severe( "\n NoSuchMethodException: " + this.getClass().getName() + "." + getterName + "( " + ca + " )" );
            return null;
        }
    }

    public List<Method> getRequestedAttributeGetters()
    {
    	List<Method> result = new ArrayList<Method>();
        // Every public no-argument get method not declared on BaseClass is invoked, so any side
        // effects of those getters run. Getters that throw, return null or return an empty list
        // are skipped.
        for (Method method : this.getClass().getMethods())
        {
        	if( BaseClass.isDeclaredOnBaseClass( method ) )
        		continue;
    		String fieldName = method.getName();
    		
            Class<?> [] typeArray = method.getParameterTypes();

            if (!fieldName.startsWith("get") || typeArray.length != 0)
                continue;

            Object rtn = null;
            try
            {
                rtn = method.invoke(this, (Object[])null);
            } 
            catch (Exception ex) 
            {
                continue;
            }

            if( rtn == null 
            	|| rtn instanceof List<?> && ((List) rtn).isEmpty() )
            	continue;

            // Only the first element decides whether a list counts as an association.
            boolean isAssociation = rtn instanceof BaseClass || rtn instanceof List<?> && ((List) rtn).get(0) instanceof BaseClass;
            
            if( isAssociation )
            	continue;
            else
	    		result.add( method );
        }
        return result;
    }

    public List<Method> getRequestedGetters()
    {
    	List<Method> result = new ArrayList<Method>();
        for (Method method : this.getClass().getMethods())
        {
        	// Unlike the other getter scans, this excludes every public method BaseClass has,
        	// including those from Object, and keeps associations as well as attributes.
        	if( BaseClass.isOnBaseClass( method ) )
        		continue;
    		String fieldName = method.getName();
    		
            Class<?> [] typeArray = method.getParameterTypes();

            if (!fieldName.startsWith("get") || typeArray.length != 0)
                continue;

            Object rtn = null;
            try
            {
                rtn = method.invoke(this, (Object[])null);
            } 
            catch (Exception ex) 
            {
                continue;
            }

            if( rtn != null )
	    		result.add( method );
        }
        return result;
    }

    public Map<Method,List<BaseClass>> getRequestedAssociationGetters()
    {
    	Map<Method,List<BaseClass>> result = new HashMap<Method,List<BaseClass>>(); 
        for (Method method : this.getClass().getMethods())
        {
        	if( BaseClass.isDeclaredOnBaseClass( method ) )
        		continue;
    		String fieldName = method.getName();
    		
            Class<?> [] typeArray = method.getParameterTypes();

            if (!fieldName.startsWith("get") || typeArray.length != 0)
                continue;

            Object rtn = null;
            try
            {
                rtn = method.invoke(this, (Object[])null);
            } 
            catch (Exception ex) 
            {
                continue;
            }

            if( rtn == null 
            	|| rtn instanceof List<?> && ((List) rtn).isEmpty() )
            	continue;

            boolean isAssociation = rtn instanceof BaseClass || rtn instanceof List<?> && ((List) rtn).get(0) instanceof BaseClass;
            
            if( !isAssociation )
            	continue;

            List<BaseClass> associated = new ArrayList<BaseClass>();
            if( rtn instanceof List<?> )
            {
                for (BaseClass bc : (List<BaseClass>) rtn)
                    associated.add( bc );
            }
            else
                associated.add( (BaseClass) rtn );
            // keyed by the setter that belongs to the getter
            result.put( getSetter( method ), associated );
        }
        return result;
    }

    public void removeDefaultValues()
    {
        // Clears, through its setter, every property whose getter currently returns non-null,
        // except booleans. Properties without a matching setter are left as they are.
        for (Method method : this.getClass().getMethods())
        {
        	if( BaseClass.isOnBaseClass( method ) )
        		continue;
    		String fieldName = method.getName();
    		
            Class<?> [] typeArray = method.getParameterTypes();

            if (!fieldName.startsWith("get") || typeArray.length != 0)
                continue;

            Object rtn = null;
            try
            {
                rtn = method.invoke(this, (Object[])null);
            } 
            catch (Exception ex) 
            {
                continue;
            }

            if( rtn == null)
            	continue;

            Method setter = getSetter( method );
            try
            {
	            if( setter != null )
	            {
		            Class clazz = method.getReturnType();
		            if( clazz.equals( Boolean.class ) || clazz.equals( boolean.class ) )
		            	continue;
	            	// A setter taking a primitive rejects the null argument. The resulting
	            	// exception is logged and the loop carries on.
	            	setter.invoke( this, clazz.cast(null) );
	            }
	        }
	        catch( Exception ex )
	        {
	            logger.log( Level.SEVERE, "While calling setter:" + setter, ex );
	        }
        }
    }

    public static String getInverseAssociationType( String type )
    {
    	// Only HOST_FOR/HOSTED_BY and CLUSTER_MEMBER/CONTAINS are paired, and CONTAINS maps back
    	// to CLUSTER_MEMBER. Every other type, including null or empty, yields null.
    	if( type == null || type.length() == 0 )
    		return null;
    	if( type.equals("HOST_FOR") )
    		return "HOSTED_BY";
    	if( type.equals("HOSTED_BY") )
    		return "HOST_FOR";
    	if( type.equals("CLUSTER_MEMBER") )
    		return "CONTAINS";
    	if( type.equals("CONTAINS") )
    		return "CLUSTER_MEMBER";
    	return null;

    }

    /**
     * Keyed by exact class, so lookups do not follow subclassing.
     */
    HashMap<Class, Object> properties = new HashMap<Class, Object>();

    public <P> P getProperty( Class<P> x ) 
    {
    	return ( P ) properties.get( x ); 
    }
	
    public <P> void setProperty( Class<P> x, P y ) 
    {
   		properties.put( x, y );
    }

    public <P> void setProperty( P y ) 
    {
   		// Keys by the runtime class, so a value stored as an ArrayList is not found by
   		// getProperty(List.class). A null y throws NullPointerException.
   		properties.put( y.getClass(), y );
    }
}
