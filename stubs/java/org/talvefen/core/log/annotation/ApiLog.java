/*
 * Stand-in for the org.talvefen.core framework's API log annotation; the log service is not rebuilt, so it is inert.
 */
package org.talvefen.core.log.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiLog {
	String value();
}
