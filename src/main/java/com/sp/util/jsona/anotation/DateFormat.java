/*
 * Field annotation kept at run time so that JsonUtil can read it by reflection; the default
 * pattern is 24-hour with seconds.
 */
package com.sp.util.jsona.anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** How JsonUtil reads a date: with the SimpleDateFormat pattern value(), or as epoch milliseconds when time() is true. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DateFormat {
	String value() default "yyyy-MM-dd HH:mm:ss";

	boolean time() default false;
}
