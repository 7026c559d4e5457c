package model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * TrueValue marks a getter whose value is the true value of the entity, either as found on the
 * target itself (TRUE) or as known to the management agent (EM).
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface TrueValue {
	public enum EnumType {
		TRUE, EM
	}

	/**
	 * Without an explicit value, the getter holds the value found on the target itself.
	 */
	EnumType value() default EnumType.TRUE;
}
