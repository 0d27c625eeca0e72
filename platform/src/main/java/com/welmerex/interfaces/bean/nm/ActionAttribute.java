package com.welmerex.interfaces.bean.nm;

public @interface ActionAttribute {
}
