package model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * EqualsIncludesName marks a class whose entities are only equal when their names are equal too,
 * besides the EqualsAttribute getters.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EqualsIncludesName {
}
