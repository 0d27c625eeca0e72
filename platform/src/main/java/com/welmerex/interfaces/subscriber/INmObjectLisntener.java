package com.welmerex.interfaces.subscriber;

public interface INmObjectLisntener {
}
