package com.welmerex.interfaces;

import java.util.EventObject;

/**
 * Told when a component is ready (its data loaded and its actions usable).
 */
public interface IReadyListener {

    void actionReady(EventObject e);
}
