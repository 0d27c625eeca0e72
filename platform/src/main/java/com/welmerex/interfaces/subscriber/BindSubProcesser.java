package com.welmerex.interfaces.subscriber;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names, on a listener interface, the class that turns the server's messages into calls on its
 * listeners.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BindSubProcesser {

    /** Fully qualified name of the message processor class. */
    String bindClass();
}
