/*
 * Declares a runtime-retained field annotation naming a relationship kind, which BaseClass reads
 * by reflection to key each outgoing edge as kind, a dash and the target's id.
 */
package model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * AssociationType annotations maps out different relationship types between composite entities
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface AssociationType {
	public enum EnumType {
		RUNS_ON, RUNS_FROM, MOUNTED_ON, DEPENDS_ON, INSTALLED_AT, INSTALL_HOME_FOR, HOSTED_BY, HOST_FOR, STORED_ON, STORES_ON, 
		CLUSTER_CONTAINS, MEMBER_OF_CLUSTER, CLUSTER_MEMBER, CONTAINS, MEMBER_OF, MANAGES, MANAGED_BY, MANAGES_CONNECTIONS, 
		CLUSTER_NODES, CONSISTS_OF, CLONED, APPLICATION_CONTAINS, PROVIDED_BY, DEPLOYED_ON, APP_COMPOSITE_CONTAINS_CLUSTER, 
		CONNECTS_THROUGH,
		CONNECTS,
	}

	/**
	 * An unannotated relationship field is also keyed as DEPENDS_ON by BaseClass, so it yields the
	 * same edge key as an annotated field left at this default.
	 */
	EnumType value() default EnumType.DEPENDS_ON;
}
