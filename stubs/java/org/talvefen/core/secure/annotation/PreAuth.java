/*
 * Stand-in for the org.talvefen.core framework's permission annotation; the permission service is not rebuilt, so it is inert.
 */
package org.talvefen.core.secure.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface PreAuth {
	String value();
}
