/*
 * Class-level annotation kept at runtime for reflection; name has no default and must be given.
 */
package com.ixlenix.db.asqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
//此注释限定用在类上
@Target(ElementType.TYPE)
public @interface Table {
	public String name();

}
