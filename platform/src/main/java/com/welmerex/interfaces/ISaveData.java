package com.welmerex.interfaces;

import com.welmerex.interfaces.bean.ErrorCode;

/**
 * A node or page whose edited data can be saved to the device.
 */
public interface ISaveData {

    /** Saves the data, in the background when {@code isAsyn}. */
    ErrorCode save(boolean isAsyn);
}
