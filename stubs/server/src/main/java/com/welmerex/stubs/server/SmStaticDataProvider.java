/*
 * Stand-in for the management server's security catalog (ISmStaticDataProvider): the device right
 * an operation needs on an NE type, from types.txt "smaccess" records.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.staticdata.ISmStaticDataProvider;

/** Maps operations to the rights they need. */
public class SmStaticDataProvider implements ISmStaticDataProvider {

    /** The access id listed for the operation and NE type; an operation not listed is its own right. */
    @Override
    public int getAccessIdByOperationId(int operationId, int neType) {
        for (ServerData.Rec r : ServerData.get().all("smaccess")) {
            if (r.i(1) == operationId && r.i(2) == neType) {
                return r.i(3);
            }
        }
        return operationId;
    }
}
