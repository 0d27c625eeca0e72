package com.welmerex.interfaces.bean.nm;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the layer folders of the NE manager where an {@link AbstractNmAction} is shown: a menu-bar
 * path and/or a tool-bar path. An empty value means the action is not placed there.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ActionAttribute {

    /** Menu-bar folder, e.g. {@code NeManager/MenuBar/Level1/Config}. */
    String menu() default "";

    /** Tool-bar folder, e.g. {@code NeManager/TooBar/Level1/Config}. */
    String toolbar() default "";
}
