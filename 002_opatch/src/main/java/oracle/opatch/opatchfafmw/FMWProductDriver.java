/*
 * Dispatches each operation code to a matching Operation object and runs it against a shared
 * FMWContext, remembering codes that finished so they are not run twice. A run checks the allowed
 * operations, recursively runs the code's prerequisite, then builds and executes the operation.
 * Failures are logged and rethrown as unchecked exceptions, so a failing prerequisite stops its
 * dependent operation.
 */
package oracle.opatch.opatchfafmw;

import java.util.EnumSet;
import java.util.List;

import oracle.opatch.OPatchEnv;
import oracle.opatch.opatchfafmw.FMWContext.OperationCode;
import oracle.opatch.opatchfafmw.rb.RB;

public final class FMWProductDriver
{
    private final FMWContext context;
    // operations that have already completed and are not run again
    private final EnumSet<OperationCode> set;

    /**
     * Starts with no code marked complete; the context is passed to every operation this driver
     * runs.
     */
    FMWProductDriver(FMWContext context) 
    {
        this.set = EnumSet.noneOf(FMWContext.OperationCode.class);
        this.context = context; 
    }

    /**
     * Runs the specified {@link OperationCode}
     *
     * @param cd the <code>OperationCode</code> to be run
     */
    public void run(OperationCode cd)
    {
        if (cd == null) return;

	// The allowed check comes before the completed check, so a disallowed code only logs a warning
	// and returns.
	if (!context.getAllowedOperations().contains(cd)) {
	    Logger.warn(RB.Entry.OPERATION_NOT_ALLOWED, context.getAllowedOperations().toString());
	    return;
	} 

	if ( set.contains(cd) ) return;
	// A completed prerequisite returns at once; one that throws aborts this call before its own
	// operation is built.
	if ( cd.prereq() != null ) { run(cd.prereq()); }
	
        Operation op = null;

	switch (cd) {
	case STOP:
	case STOP_NSERVER:
            // The boolean selects stop or start, and the target type selects server or application
            // lifecycle.
            switch (this.context.getTargets().getType()) {
		case SERVER: op = new ServerLifeCycle(false); break;
		case APPLICATION: op = new ApplicationLifeCycle(false); break;
	    } break;

	case START:
	case START_NSERVER:
		switch (this.context.getTargets().getType()) {
		case SERVER: op = new ServerLifeCycle(true); break;
		case APPLICATION: op = new ApplicationLifeCycle(true); break;
		} break;

	case SERVER_CONFIG_ATTRIBUTE : op = new ServerConfigAttributes(); break;
	case COMPOSITE_STATUS	: op = new CompositeStatus();	break;
	case PREREQ_LIFE_CYCLE	:
		switch(this.context.getTargets().getType()) {
		case SERVER: op = new CheckServerLifeCycle(); break;
		case APPLICATION: op = new CheckApplicationLifeCycle(); break;
		}
		break;
	case PREREQ_ADMIN_SERVER_AVAILABLE: op = new CheckAdminServer(); break;
	case PREREQ_CONFIGURATION:	op = new CheckConfiguration(); break;
	case PREREQ_SOA_SERVER_AVAILABLE:	op = new CheckSOAServer(); break;
	case PREREQ_SOA_COMPOSITE_DEPLOY:	op = new CheckSOACompositeDeploy(); break;
	case PREREQ_SOA_COMPOSITE_UNDEPLOY:	op = new CheckSOACompositeUndeploy(); break;
	case PREREQ_BIP_DEPLOY:			op = new CheckBIPDeploy(); break;
	case PREREQ_BIP_UNDEPLOY:		op = new CheckBIPUndeploy(); break;
	case PREREQ_COMPOSITE_LIFECYCLE:	op = new CheckCompositeLifecycle(); break;
	case DEPLOY_SOA_COMPOSITE	: op = new DeploySOAComposite(); break;
	case UNDEPLOY_SOA_COMPOSITE	: op = new UndeploySOAComposite(); break;
	case DEPLOY_SOA_RESOURCE_BUNDLE	: op = new DeploySOAResourceBundle(); break;
	case DEPLOY_LDIF		: op = new DeployLDIF(); break;
	case STOP_COMPOSITE	: op = new CompositeLifeCycle(false); break;
	case START_COMPOSITE	: op = new CompositeLifeCycle(true); break;
	case DEPLOY_BIP		: op = new DeployBIP(); break;
	case UNDEPLOY_BIP		: op = new UndeployBIP(); break; 
	case LIST_DEPLOYED_COMPOSITES :	op = new ListDeployedComposites(); break;
	}

	if (op == null)
	{
	    Logger.error(RB.Entry.OPERATION_NOT_SUPPORTED, cd.name());
        }
        
	Logger.log(RB.Entry.RUNNING_OPERATION, cd.name());
        	
	try {
	    op.run(this.context);
	    // In report mode the recorded steps are logged and cleared so the next operation reports
	    // only its own.
	    if (OPatchEnv.isReport()) {
			List<OPatchStepAdapter> steps = this.context.getContextBuilder().getExecutionSteps();
			if (steps != null && steps.size() > 0) {
				Logger.log(OPatchStepAdapter.getStepString(steps));
				this.context.getContextBuilder().getExecutionSteps().clear();
			}
	    }
		
	    // Prerequisite checks report failure through the context builder instead of throwing; this
	    // converts it into an exception that the handler below logs and rewraps.
	    boolean failed = this.context.getContextBuilder().getFailedPrereqStep() != null;
	    if (failed)  {
		    throw new RuntimeException(this.context.getContextBuilder().getFailedPrereqStep().getErrorMessage());
	    }
            
			
	    Logger.log(RB.Entry.OPERATION_COMPLETED, cd.name());
	} catch (FMWException e) {
		Logger.log(RB.Entry.OPERATION_FAILED, cd.name());
		throw e;
	} catch(Throwable error) {
		Logger.log(RB.Entry.OPERATION_FAILED, cd.name());
		// Keeps the message and original stack trace, letting checked exceptions leave a method
		// that declares none.
		RuntimeException re = new RuntimeException(error.getMessage());
		re.setStackTrace(error.getStackTrace());
		throw re;
	}
        // Reached only on success, so a failed code stays unmarked and a later call tries it
        // again.
        set.add(cd);
    }

    /**
     * Method to close a connection and release all associated
     * resources.
     */
    public void close()
    {
	JMXConnection.close();
    }

    public void resetAndIgnorePreStepsForLifeCycleOperation() {
	// Marks these three checks done so later runs skip them and any prerequisite chain reaching
	// them.
	set.clear();
	set.add(FMWContext.OperationCode.PREREQ_ADMIN_SERVER_AVAILABLE);
	set.add(FMWContext.OperationCode.PREREQ_CONFIGURATION);
	set.add(FMWContext.OperationCode.PREREQ_LIFE_CYCLE);
    }
}
