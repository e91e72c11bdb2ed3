// Stand-in for the MAA agent's @Instrumented marker (com.maa.android.agent.instrumentation), which
// its build plugin puts on classes whose calls it has rewritten. It carries no behaviour.
package com.maa.android.agent.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Instrumented {
}
