package model.util;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.common.AbstractBaseTarget;

/*
 * ORAsysInstance creates instances from specified(passed) list of classes 
 * 
 */
public class ORAsysInstance{

	public List all = new ArrayList(); //List of all objects representing Oracle SYstem
	
	static String topPackage = "model";
	
	static Class baseClass; 
	static String baseClassName =  "model.common.AbstractBaseTarget";
	static String annotationClass =  "model.AssociationType";
	
	static String baseSWComponent =  "BaseSWComponent";
	static String wls = "model.fafmw.WLServer";
	
	public ORAsysInstance(){
 		 //instantiate all objects for all classes in the particular package
		
		//create object form classes
		String[] clazzes = new File(topPackage).list();		// array of all classes 
		
		try {

			baseClass = Class.forName(baseClassName);
			
			//generate instances for all classes 
			for (String aClazz:clazzes){
				// Only source file names are taken; pos>0 also skips a file whose name starts with
				// ".java".
				int pos = aClazz.indexOf(".java");
								
				if(pos>0){
					// indexOf returns -1 for a name without "model", so the substring starts at 0
					// and keeps the whole base name.
					String simpleClassName = aClazz.substring(aClazz.indexOf(topPackage)+1, pos);
					Class<?> cls;							
						
					cls = Class.forName(topPackage +"." + simpleClassName);
					
					if(cls.isInterface() || cls.isAnnotation() || cls.isEnum()){
						continue;
					}
					
					// Needs a public no-argument constructor; any failure ends the whole loop
					// through the outer catch.
					Object leaf = cls.newInstance();
					all.add(leaf);
				}
			}
						
		} catch (Exception e) {
			System.out.println(" Exception = "+ e.getMessage());
			e.printStackTrace();
		}
		
	}
	
	/*
	 * Method picks all classes from list (from classes argument) and create all objects for 
	 */
	
	public ORAsysInstance(List<Class> classes){ //Class and class packages for all objects that should be created
		
		//built map for all instances of classes
		try{
		Map<String, Object> instancesMap = new HashMap<String, Object>(); 
		for (Class aClazz: classes){
			
			//never instantiate this class
			if(aClazz.getName().equals(getClass().getName())){
				continue;
			}				
           
			if(aClazz.isInterface() || aClazz.isAnnotation() || aClazz.isEnum()){
				continue; //get next class 
			}				
                      
			Class<?> cls;
			Object leaf = null;
			
			try{
				// Any class whose simple name contains BaseSWComponent is built as WLServer but
				// filed under the requested name.
				if (aClazz.getSimpleName().contains(baseSWComponent) ){
					cls = Class.forName(wls);
				}else {
					cls = aClazz;
				}		

				leaf = cls.newInstance();
				((AbstractBaseTarget)leaf).setName("xyz");  //set default name
				
			}catch (InstantiationException | ClassCastException e){
				continue;
			}
			all.add(leaf);
			
			//build map of instances per SimpleName
			instancesMap.put(aClazz.getSimpleName() ,leaf);
		}
				
		//relationships among objects are constructed as following:
		//======== start setting relatiosnhips
		baseClass = Class.forName(baseClassName);
				
		//determine class for each object

		for (Object o : all){
			
            Class childClass = o.getClass();
         	
			for (Method method : childClass.getMethods()) {
				
				Class[] parmClass = method.getParameterTypes();

				// Matches any public method whose name contains "set", with exactly one parameter.
				if (! method.getName().contains("set") || parmClass == null || parmClass.length != 1){
					continue;
				}
				
				Class clazz1 = parmClass[0];
				
				if (clazz1.equals(List.class)){
					
					
					List objList = new ArrayList();
					Type[] genericParameterTypes = method.getGenericParameterTypes();
					
					ParameterizedType genericParameterType = null;
					
					if (genericParameterTypes.length != 1 ){
						continue; 		
					}else{
						Type type0 = genericParameterTypes[0];
						
						if ((type0 instanceof ParameterizedType)){
							genericParameterType = (ParameterizedType)genericParameterTypes[0];
						    
							Type[] actualTypes = genericParameterType.getActualTypeArguments();
							
							if (actualTypes.length != 1) continue;
						    
							String actualType = actualTypes[0].toString();
							int lastdot = actualType.lastIndexOf(".");
							
							// Reduces e.g. "class model.fafmw.WLServer" to "WLServer" for the map
							// lookup.
							String objClassName = actualType.substring(lastdot +1);
																												
				            Object theObj = instancesMap.get(objClassName);
							if (theObj != null){
								objList.add(theObj);
							}
							
						}else{
							 // A raw List parameter gets a placeholder string rather than a model
							 // object.
							 objList.add("some default string for list attribute");
						}	

					// An empty list is never passed, leaving the field's own value in place.
					if (!objList.isEmpty()) {
						method.invoke(o, objList);
					}
						
					}
									
				} else {
					try{
						// Builds a throwaway instance only to test whether the parameter type is
						// AbstractBaseTarget; a type without a no-arg constructor fails here.
						baseClass.cast(clazz1.newInstance());
						//should find instance for this class
						
					}catch (ClassCastException | InstantiationException e){
						// IllegalAccessException is not caught here and ends the whole wiring
						// through the outer catch.
						continue;
					}
					
					Object theObj = instancesMap.get(clazz1.getSimpleName());
					//it may occur that we cannot find instance for particular class attribute
					if (theObj != null){
						method.invoke(o,theObj );
					}
				}
			}
           										
		}
		} catch (Exception e) {
			System.out.println(" Exception = "+ e.getMessage());
			e.printStackTrace();
		}
		
	}
}
