/*
 * Stand-in for the mediation host's code-protection mark on methods. It has no effect here.
 */
package com.bytedance;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
public @interface JProtect {
}
