package com.welmerex.interfaces.subscriber;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the method of a subscriber that receives the messages of a listener interface (and, where
 * the interface carries several kinds, of one sub type). The message dispatcher calls it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BindSubListener {

    /** Fully qualified name of the listener interface whose messages the method receives. */
    String bindClass();

    /** The sub type (kind of message) within the listener interface; 0 for all. */
    int subTypes() default 0;
}
