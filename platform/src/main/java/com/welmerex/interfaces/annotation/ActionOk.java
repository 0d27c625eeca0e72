package com.welmerex.interfaces.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the method of a dialog that the dialog's OK button runs.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ActionOk {

    /** Whether the dialog closes after the method ran. */
    boolean closeAfterAction() default true;
}
