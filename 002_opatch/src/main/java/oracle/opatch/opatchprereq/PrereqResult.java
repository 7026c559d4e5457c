package oracle.opatch.opatchprereq;

import java.util.Vector;

/**
 * Return result of prerequisites to users.
 *
 * This class has nested static class. 
 * ExecuteStatus has 3 static variable : PASSED, FAILED, NOT_EXECUTED. Integer value 
 * is assigned to each variable and they are used to decide
 * the state of prereq execution. Prereq will return one of these values.
 * getResult method returns the result of prereq check. setResult is
 * used by prereq program before returning result of prereq. 
 */
public class PrereqResult {
    	// value to represent the result of execution
	ExecuteStatus resultValue;
	// string to give more details of the result
	Vector resultDetail;

	/**
	 * equals is not overridden, so statuses compare by identity. Use the shared constants, because
	 * a new ExecuteStatus(0) is not equal to PASSED.
	 */
	public static class ExecuteStatus{
		int state = 0;
		
		private ExecuteStatus(){}

		public ExecuteStatus(int state){
			this.state = state;
		}
		
		public static ExecuteStatus PASSED = new ExecuteStatus(0);
		
		public static ExecuteStatus FAILED = new ExecuteStatus(1);
		
		public static ExecuteStatus NOT_EXECUTED = new ExecuteStatus(2);
	}
	
	protected PrereqResult(){
		// Starts as NOT_EXECUTED with an empty detail list, so addDetail works at once.
		resultValue = ExecuteStatus.NOT_EXECUTED;
		resultDetail = new Vector();
	}

	protected PrereqResult(ExecuteStatus result, Vector details){
		resultValue = result;
		// The list is stored as given. If it is null, addDetail and toString throw
		// NullPointerException.
		resultDetail = details;
	}
	

	protected void setResult(ExecuteStatus result){
		resultValue = result;
	}

	public ExecuteStatus getResult(){
		return resultValue;
	}

	protected void setResultDetails(Vector details){
		resultDetail = details;
	}

	public Vector getResultDetails(){
		return resultDetail;
	}

	protected void addDetail(Object detail){
		resultDetail.add(detail);
	}

	public String toString(){
		StringBuffer buff = new StringBuffer();

		// The header appears only when there are details. The entries are appended with no
		// separator between them.
		if( resultDetail.size() != 0 ) buff.append("\nThe details are:\n");

		for(int i=0;i<resultDetail.size();i++){
			Object obj = resultDetail.elementAt(i);

			if( obj instanceof String){
				String str = (String)obj;
				buff.append(str);
			}else if( obj instanceof Exception){
				Exception e = (Exception)obj;
				buff.append("Exception occured :");
				buff.append("\t" + e.getMessage());
			}else{
				buff.append(obj.toString());
			}
		}

		return buff.toString();
	}
}
