/*
 * Kept at run time for reflection; the order of the array decides which key wins when the JSON
 * holds several of them.
 */
package com.sp.util.jsona.anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The JSON keys a field may come under; JsonUtil takes the first one the JSON holds. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonAlias {
	String[] name();
}
