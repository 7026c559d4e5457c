/*
 * Describes one step of a patch operation: its order, name, default log level, whether it is
 * mandatory and whether it is present, plus an error-code range from baseErrorCode to maxErrorCode
 * within which the current code is kept. The message, presence and information hooks return an
 * empty string, do nothing and return null here, so subclasses can override them.
 * getFileNumberForDirectory supplies a recursive file count.
 */
package oracle.opatch;

import java.io.File;
import java.util.LinkedList;

public class OPatchState {
    protected int stateOrder;
    protected String stateName;
    // lower bound for the error code of the state
    protected int baseErrorCode;
    protected int currentErrorCode;
    // For every state there is a max bound for the errorcode
    protected int maxErrorCode;
    // default log level for the state
    protected int defaultLevel;
    // is the state mandatory
    protected boolean mandatory;
    // is the state already present when attempting a rollback.
    protected boolean present = true;

    protected OPatchState(int stateOrder, int baseErrorCode, int maxErrorCode,
            String stateName, int defaultLevel, boolean mandatory) {
        this.stateOrder = stateOrder;
        this.baseErrorCode = baseErrorCode;
        // The current code starts at the lower bound, so it lies inside the range before any
        // setCurrentErrorCode call.
        currentErrorCode = baseErrorCode;
        this.stateName= stateName;
        this.maxErrorCode = maxErrorCode;
        this.defaultLevel = defaultLevel;
        this.mandatory = mandatory;
    }

    // Counts the non-directory files below the given directory.
    protected int getFileNumberForDirectory(File srcFile){
        int fileNumber = 0;
        File tmp;
        LinkedList list = new LinkedList();
        File [] file = srcFile.listFiles();
        // Top-level entries are handled first: plain files are counted at once and directories are
        // queued for the breadth-first walk below.
        for(int i = 0 ;i<file.length; i++ ){
            if(file[i].isDirectory()){
                list.add(file[i]);
            }
            else{
                fileNumber++;
            }
        }

        while(!list.isEmpty()){
            tmp = (File) list.removeFirst();
            if(tmp.isDirectory()){
                file = tmp.listFiles();
                // listFiles returns null for a directory that cannot be read, so that subtree adds
                // nothing to the count.
                if (file == null ) {
                    continue;
                }
                for(int i = 0 ;i<file.length; i++ ){
                    if(file[i].isDirectory()){
                        list.add(file[i]);
                    }
                    else{
                        fileNumber++;
                    }
                }
            }
            else {
                // Reached only if a queued entry no longer reports as a directory when taken off
                // the queue; it is then counted like a file.
                fileNumber++;
            }
        }

        return fileNumber;
    }

    protected String getStateAssociatedMessage(String oracleHome, PatchObject patchObject){
        return new String("");
    }

    protected int getStateOrder(){
        return stateOrder;
    }
    protected int getBaseErrorCode(){
        return baseErrorCode;
    }

    protected String getStateName(){
        return stateName;
    }
    protected int getCurrentErrorCode(){
        return currentErrorCode;
    }
    protected void setCurrentErrorCode(int errorCode){
        // Codes outside the inclusive range are ignored and the previous value stays; with base
        // 100 and max 199, setting 250 leaves the current code unchanged.
        if(errorCode >= baseErrorCode && errorCode <= maxErrorCode)
            currentErrorCode = errorCode;
    }
    protected int getDefaultLogLevel(){
        return defaultLevel;
    }
    protected boolean isPresent(){
        return present;
    }
    protected void setPresent(PatchObject po){
    }

    protected boolean isMandatory(){
        return mandatory;
    }
    protected void setMandatory(boolean in){
        this.mandatory = in;
    }

    protected String getStateSpecifiedInformation(PatchObject patchObject,
            String extraMessage)
    {
        return null;
    }
}
