/*
 * Runs the opatchdiag command line. It reads the Oracle home from a system property, refuses homes
 * that PrereqAPI reports as standalone, then parses options and a command and calls the public
 * method of OPatchDiagUtility named by that command, passing the home path. Options must be
 * registered with addOption before parse fills the static values table and remainArgs, which
 * getOptionValue and getRemainArgs then read. Errors go through OPatchDiagHelper, which records an
 * exit code. The finally block prints collected warnings and exits the JVM with that code.
 */
package oracle.opatch.diagtool;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import oracle.opatch.ExitOPatchException;
import oracle.opatch.OPatchACL;
import oracle.opatch.opatchprereq.PrereqAPI;
import oracle.opatch.opatchprereq.PrereqResult;

/**
 * Command-line entry point of the opatchdiag tool. It parses the options
 * and invokes the matching command of OPatchDiagUtility.
 */
public class OPatchDiag { 

    public static void main(String[] args) throws Throwable { 
        
        System.out.println("Invoking opatchdiag tool\n");
        String oracleHomePath = null;

        // The ORACLE_HOME value is passed as a Java system property
        String OH;
        // The home path comes only from this system property.
        final String ohJavaPropertyOption = "OPatchDiag.ORACLE_HOME";
        
        Properties properties = System.getProperties();
        OH = properties.getProperty(ohJavaPropertyOption);
        
        if(OH !=null){
            oracleHomePath = OH;
        }
        
        // A missing or empty property ends the run with status 1 before any option parsing.
        if(oracleHomePath == null || oracleHomePath.equals("")){
            
            System.out.println("OPatch cannot obtain the ORACLE_HOME value, exiting.");
            System.out.println("(Please set ORACLE_HOME in the environment or use -oh option)");
            System.exit(1);
        }
        
        PrereqResult result = PrereqAPI.checkStandAloneHome(oracleHomePath);
        
        // The first Exception found among the result details is printed and ends the run with
        // status 255; other detail objects are ignored.
        Vector resultDetail = result.getResultDetails();
        if (resultDetail != null) {
            Object obj = null;
            Exception e = null;
            for(int i = 0; i < resultDetail.size(); i++) {
                obj = resultDetail.elementAt(i);
                if (obj instanceof Exception) {
                    e = (Exception)obj;
                    System.out.println(e.getMessage());
                    System.exit(255);
                }
            }
        }
        
        // A PASSED result of the standalone-home check ends the run with status 255.
        if(result.getResult() == PrereqResult.ExecuteStatus.PASSED) {
            StringBuffer buff = new StringBuffer("\nThis tool only support for OUI based home,");
            buff.append(" while current Oracle Home is a standalone Home.");
            OPatchDiagHelper.diagPrint(buff.toString());
            System.exit(255);
        }
        
        /**
         * Perform necessary steps before calling commands
         */
       OPatchACL.setupEnvironment(new OPatchDiag(), oracleHomePath);
       // Both setup calls run before parsing, so they happen even when only help is requested.
       OPatchDiagEnv.setOracleHomePath(oracleHomePath);
        
       /* Parsing command and calling the corresponding method */
        try {
            // Methods are found by reflection and invoked with arguments holding only the home
            // path, so a command method must take exactly one String; otherwise invoke throws and
            // the Throwable handler reports it.
            Class utilityClass = Class.forName("oracle.opatch.diagtool.OPatchDiagUtility");
            Method[] methods = utilityClass.getMethods();
            Object[] arguments = new Object[]{oracleHomePath};
            
            /**
             * Declare all available options
             */
            Option shortHelp = new Option ("h", false);
            Option help = new Option ("help", false);
            Option oh = new Option("oh", true);
            Option jdk = new Option("jdk", true);
            Option jre = new Option("jre", true);
            Option invPtr = new Option("invptrloc", true);

            /**
             * Add all available options
             */
            addOption(shortHelp);
            // Options are keyed by form and parse lowercases what the user types, so -OH and -oh
            // both find the oh option.
            addOption(help);
            addOption(oh);
            addOption(jdk);
            addOption(jre);
            addOption(invPtr);

            String command = "";
            try {
                /**
                 * Parse all arguments
                 */
                parse(args);

                /**
                 * Get command string
                 */
                String[] remainArgs = getRemainArgs();

                /**
                 * Check all available options
                 */
                if ((getOptionValue(shortHelp) != null) || (getOptionValue(help) != null)) {
                    OPatchDiagEnv.setHelp(true);
                }

                // Only validated here; the values are not used further
                if (getOptionValue(jdk) != null) {
                }

                // A value-taking option given as the last argument has an empty value, so
                // getOptionValue throws IllegalOptionValueException here, handled below with help
                // and an error.
                if (getOptionValue(jre) != null) {  
                }

                if (getOptionValue(oh) != null) {  
                }
                // The inventory pointer location is marked as specified and then handed to
                // OPatchACL.
                if (getOptionValue (invPtr) != null) {
                    String invPtrLoc = getOptionValue (invPtr);
                    OPatchDiag diag = new OPatchDiag ();
                    OPatchACL.setInvPtrLocSpecified(diag);
                    OPatchACL.setInvPtrLoc(diag, invPtrLoc);                    
                }

              
                // Help wins over any command and returns early, though a leftover argument still
                // records an error; every return still runs the finally block, which exits.
                if (OPatchDiagEnv.isHelp()) {
                    OPatchDiagHelper.displayHelp();
                    if (remainArgs.length > 0) {
                        OPatchDiagHelper.diagError ("OUI-67014", new Object[]{"Extra Arguments Error.\nPlease use the option 'opatchdiag -h/-help' to get correct syntax"});
                    }
                    return;
                } 

                if (remainArgs.length < 1) {
                    OPatchDiagHelper.displayHelp();
                    // OPatchDiagHelper turns key OUI-67014 into exit code 14 (67014 minus 67000),
                    // recorded only when the logging level rises to ERROR, so the first error
                    // decides the status.
                    OPatchDiagHelper.diagError ("OUI-67014", new Object[]{"No command specified."});
                    return;
                } else if ( remainArgs.length >= 1) {
                    command = remainArgs[0];
                }

                // Only scanoh and copy, in any letter case, get past this check, which limits the
                // reflective lookup below to those two names.
                if (!command.equalsIgnoreCase("scanoh") && !command.equalsIgnoreCase("copy")) {
                    OPatchDiagHelper.displayHelp();
                    throw new UnsupportedOperationException("Unrecognized command or Option \"" + command + "\".");
                } 
                
                //Check copy command
                if (command.equalsIgnoreCase("copy")) {
                    // copy needs exactly one argument after the command, such as 'copy list.txt',
                    // stored through setCopyList; scanoh accepts none.
                    if (remainArgs.length != 2) {
                        OPatchDiagHelper.displayHelp();
                        OPatchDiagHelper.diagError ("OUI-67014", new Object[]{"Arguments Error for command " + command + ".\nPlease use the option 'opatchdiag -h/-help' to get correct syntax"});
                        return;
                    }
                    OPatchDiagEnv.setCopyList(remainArgs[1]);
                } else {
                    if (remainArgs.length > 1) {
                        OPatchDiagHelper.displayHelp();
                        OPatchDiagHelper.diagError ("OUI-67014", new Object[]{"Extra Arguments Error.\nPlease use the option 'opatchdiag -h/-help' to get correct syntax"});
                        return;
                    }
                }
            } catch (UnknownOptionException uoe) {
                OPatchDiagHelper.displayHelp();
                OPatchDiagHelper.diagError ("OUI-67014", new Object[]{uoe.getMessage()});
                return;
            } catch (IllegalOptionValueException ioe) {
                OPatchDiagHelper.displayHelp();
                OPatchDiagHelper.diagError ("OUI-67014", new Object[]{ioe.getMessage()});
                return;
            }

            OPatchDiagUtility utility = new OPatchDiagUtility();
            boolean invoked = false;
                
            // The loop does not stop at a match, so every public method whose name equals the
            // command ignoring case is invoked.
            for(int i = 0; i < methods.length; i++) {
                String methodName = methods[i].getName();
                if (methodName.equalsIgnoreCase(command)) {
                    methods[i].invoke(utility, arguments);
                    invoked = true;
                }
            }
            if (!invoked) {
                OPatchDiagHelper.displayHelp();
                throw new UnsupportedOperationException("Unsupported command \"" + command + "\".");
            }
         } catch (UnsupportedOperationException e) {
            OPatchDiagHelper.diagError ("OUI-67014", new Object[]{e.getMessage()});
            throw e;
         } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            if(t instanceof ExitOPatchException) {
                OPatchDiagHelper.diagError("OUI-67005", new Object[]{"opatchdiag", t.getMessage()});
                throw t;
            }
            else if(t instanceof RuntimeException) {
                OPatchDiagHelper.diagError ("OUI-67073", new Object[]{"opatchdiag", t.getMessage()});
                throw t;
            } else {
                throw t;
            }
         } catch (Throwable t) {
             OPatchDiagHelper.diagError ("OUI-67073", new Object[]{"opatchdiag", t.getMessage()});
             throw t;
         } finally {
            // Show all collected warnings
           if (OPatchDiagHelper.warningList.size() != 0) {
                OPatchDiagHelper.diagPrint ("\n--------------------------------------------------------------------------------");
                Iterator iterator = OPatchDiagHelper.warningList.iterator();
                while (iterator.hasNext()) {
                    OPatchDiagHelper.diagPrint (((String)iterator.next()));
                }
                OPatchDiagHelper.diagPrint ("\n--------------------------------------------------------------------------------");
            }
            
            // System.exit does not return, so an exception rethrown by a catch block above never
            // leaves main; the process status is the recorded exit code.
            System.exit(OPatchDiagEnv.getExitCode());
         }
    } 
    /**
     * Parse all options for command
     * @param args
     */
    private static void parse(String[] args) {
        // Arguments starting with '-' are options, and the rest are kept in order as positional
        // arguments. Example: '-oh /u01 scanoh' stores /u01 for oh and leaves remainArgs as
        // [scanoh].
        ArrayList<String> otherArgs = new ArrayList<String>();
        int pos = 0;
        
        while (pos < args.length) {
            String curArg = args[pos];
            if (curArg.startsWith("-")) {
                curArg = curArg.substring(1);
                Option opt = (Option)options.get(curArg.toLowerCase());
                if (opt == null) { throw new UnknownOptionException (curArg); }
                String value = null;
                if (opt.isNeedsValue()) {
                    // A value-taking option consumes the next argument even if it starts with '-'.
                    // At the end of the list its value becomes the empty string, and a repeated
                    // option keeps its last value.
                    if (++pos < args.length) {
                        value = args[pos];
                    }else{
                        value = "";
                    }
                }else{
                    // Flags get the non-null marker "NULL" so getOptionValue reports them as
                    // present.
                    value = "NULL";
                }
                values.put(opt, value);
            }else{
                otherArgs.add(curArg);
            }
            pos++;
        }
        
        remainArgs = new String[otherArgs.size()];
        for (int i=0; i < otherArgs.size(); i++) {
            remainArgs[i] = otherArgs.get(i);
        }
    }
    
    /**
     * Option does not override equals or hashCode, so the values table is keyed by instance and
     * lookups must use the registered object.
     */
    public static class Option {
        private String form;
        private boolean needsValue; // => opt + value

        public Option(String form, boolean needsValue) {
            this.form = form;
            this.needsValue = needsValue;
        }
        public String getForm() {
            return form;
        }
        public void setForm(String form) {
            this.form = form;
        }
        public boolean isNeedsValue() {
            return needsValue;
        }
        public void setNeedsValue(boolean needsValue) {
            this.needsValue = needsValue;
        }
        public String shortForm() {
            return "-" + form;
        }
    }
    public static class UnknownOptionException extends RuntimeException {
        public UnknownOptionException(String option) {
            super("unknown option '"+option+"'");
        }
    }
    public static class IllegalOptionValueException extends RuntimeException {
        public IllegalOptionValueException(Option opt, String value) {
            super("illegal value '"+value+"' for option " 
                        + opt.shortForm());
        }
    }
    /**
     * Returns null for an option not given, the marker for a flag, or the stored value; an empty
     * value for a value-taking option throws instead.
     */
    protected static String getOptionValue (Option option) {
        Object value = values.get(option);
        if(option.isNeedsValue() && (value != null) && (value.toString().equals(""))) {
            throw new IllegalOptionValueException(option, value.toString());
        }
        if (value != null)
            return (String) value;
        else
            return null;    
    }
    /**
     * A second option with the same form replaces the first; forms must be lowercase to be
     * reachable from parse.
     */
    public static void  addOption(Option opt) {
        options.put(opt.getForm(), opt);
    }
    protected static String[] getRemainArgs() {
        return remainArgs;

    }
    /**
     * Static state shared by parse and the accessors; values is never cleared, so a second parse
     * adds to the first one's entries.
     */
    private static String[] remainArgs = null;
    private static Hashtable options = new Hashtable(10);
    private static Hashtable values = new Hashtable(10);
    static final int ERROR = 1;
    static final int OK = 0;
}
