package com.welmerex.interfaces.annotation;

public @interface ActionOk {
}
