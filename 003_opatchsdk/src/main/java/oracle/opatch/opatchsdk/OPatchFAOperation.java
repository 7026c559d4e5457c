/*
 * Type-safe enumeration of FA operations: the private constructor limits instances to the ten
 * constants, and each constant's number indexes valueStr to give its name.
 */
package oracle.opatch.opatchsdk;

/*
 * This class represents the operation to be performed on FA artifacts
 */
public class OPatchFAOperation {
	private int value;
	/**
	 * Constants compare by reference, as no equals is defined.
	 */
	public static final OPatchFAOperation DEPLOY = new OPatchFAOperation(0);
	public static final OPatchFAOperation UNDEPLOY = new OPatchFAOperation(1);
	public static final OPatchFAOperation JEE_SERVER_START = new OPatchFAOperation(
			2);
	public static final OPatchFAOperation JEE_SERVER_STOP = new OPatchFAOperation(
			3);
	public static final OPatchFAOperation START_COMPOSITE = new OPatchFAOperation(
			4);
	public static final OPatchFAOperation STOP_COMPOSITE = new OPatchFAOperation(
			5);
	// Pre-requisite check operations
	public static final OPatchFAOperation PREREQ_DEPLOY = new OPatchFAOperation(
			6);
	public static final OPatchFAOperation PREREQ_UNDEPLOY = new OPatchFAOperation(
			7);
	public static final OPatchFAOperation PREREQ_JEE_LIFECYCLE = new OPatchFAOperation(
			8);
	public static final OPatchFAOperation PREREQ_COMPOSITE_LIFECYCLE = new OPatchFAOperation(
			9);

	private OPatchFAOperation(int value) {
		this.value = value;
	}

	/**
	 * Order must match the constant numbers; for example JEE_SERVER_START holds 2 and so prints
	 * "start". A constant without a matching entry would make toString throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final String[] valueStr = { "deploy", "undeploy", "start",
			"stop", "start-composite", "stop-composite", "prereq-deploy",
			"prereq-undeploy", "prereq-jee-lifecycle",
			"prereq-composite-lifecycle" };

	public String toString() {
		return valueStr[value];
	}
}
