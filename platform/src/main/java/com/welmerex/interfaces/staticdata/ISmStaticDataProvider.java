package com.welmerex.interfaces.staticdata;

/**
 * The catalog of security-management operations.
 */
public interface ISmStaticDataProvider {

    /** The device access id of an operation on an NE type. */
    int getAccessIdByOperationId(int operationId, int neType);
}
