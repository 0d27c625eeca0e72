package com.welmerex.interfaces.biz;

/**
 * The texts of the error codes that devices return for business commands.
 */
public interface IBusinessErrorCodeHelper {

    /** The text of a device error code. */
    String getErrorStrByCode(int errorCode);

    /** The text of a device error code as the NE's type words it. */
    String getErrorString(int neId, int errorCode);
}
