/*
 * Field annotation kept at runtime for reflection, with an optional column name.
 */
package com.ixlenix.db.asqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
//此注释限定用在字段上
@Target(ElementType.FIELD)
public @interface ManyToOne {
	public String column() default "";

}
