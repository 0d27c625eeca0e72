package com.welmerex.component.treetopcomponent;

import com.welmerex.interfaces.bean.ErrorCode;

/**
 * The data of an {@link AbstractTreeTopComponent}: read all at once (off the event thread), then
 * asked by the window's nodes.
 */
public abstract class AbstractDataProvider {

    /** Reads all the window's data from the device or server. */
    public abstract ErrorCode loadAllData();
}
