package com.welmerex.interfaces.biz;

/**
 * The texts of the error codes that devices return for business commands.
 */
public interface IBusinessErrorCodeHelper {

    /** The text of a device error code. */
    String getErrorStrByCode(int errorCode);

    /** The text of a device error code as the NE's type words it. */
    String getErrorString(int neId, int errorCode);

    /** As {@link #getErrorString(int, int)}, for an NE id and code held as longs. */
    default String getErrorString(long neId, long errorCode) {
        return getErrorString((int) neId, (int) errorCode);
    }
}
