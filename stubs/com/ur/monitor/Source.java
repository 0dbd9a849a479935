// Stand-in for PolyScope's com.ur.monitor.Source: injection qualifier selecting the monitor stream of a sample type,
// e.g. @Source(Arm.class) Recipe<Arm>.
package com.ur.monitor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
public @interface Source
{
  Class<?> value();
}
