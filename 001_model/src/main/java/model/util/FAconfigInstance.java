package model.util;

import java.util.ArrayList;
import java.util.List;

// Purpose is to provide all root of the model
public class FAconfigInstance {
	
	public List all = new ArrayList(); 
	Class[] allClasses = null;   //classes of the instance to be picked up for a Reader 
	
	public FAconfigInstance(){
	}
	
	public FAconfigInstance(List all){
		
		// A null list keeps the empty list created at the field, so addRoot never sees null.
		if(all==null){
			return;
		}
		this.all = all; 
	}
	
	/**
	 * Returns the live root list, not a copy; changes through it change this instance.
	 */
	public List addRoot(Object object){
		
		all.add(object);
		return all; 
	}
	
	public void setAllClasses(Class[] instClasses){
		
		this.allClasses = instClasses; 
		
	}
	
	public Class[] getAllClasses(){
		
		return this.allClasses; 
		
	}
	
}
