package com.welmerex.interfaces.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the method of a dialog that the dialog's Cancel button runs.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ActionCancel {

    /** Whether the dialog's input is validated before the method runs. */
    boolean validateBeforeAction() default true;
}
