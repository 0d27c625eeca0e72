/*
 * Four possible outcomes of an inspection run, in declared order.
 */
package com.welmerex.interfaces.anm.inspection;

public enum ResultType {
    INSPECTION_SUCESS, INSPECTION_FAIL, INSPECTION_ERROR, INSPECTION_SINGLE_ERROR;
}
