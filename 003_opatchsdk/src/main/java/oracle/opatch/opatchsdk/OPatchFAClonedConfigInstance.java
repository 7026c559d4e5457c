package oracle.opatch.opatchsdk;

import java.util.List;

import model.common.AbstractBaseTarget;

/*
 * This class represents a single cloned artifact which may be bound to a target
 * instance, which is a config instance cloned from a different ORACLE_HOME
 */
public class OPatchFAClonedConfigInstance extends OPatchFAConfigInstance {
	/**
	 * Every target in the list is sorted into the typed lists by the parent constructor.
	 */
	protected OPatchFAClonedConfigInstance(
			List<AbstractBaseTarget> allInstances) {
		super(allInstances);
	}

	/**
	 * The private no-arg constructor prevents creating an instance without targets from outside
	 * this class.
	 */
	private OPatchFAClonedConfigInstance() {
		// No Op
	}
}
