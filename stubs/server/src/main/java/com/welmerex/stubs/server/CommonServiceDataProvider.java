/*
 * Stand-in for the management server's common service data (ICommonServiceDataProvider): loading
 * it reads the server's static data (type catalog, network, users) and starts its command port.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.anm.biz.ICommonServiceDataProvider;

/** Loads the server's static data. */
public class CommonServiceDataProvider implements ICommonServiceDataProvider {

    @Override
    public void loadData() {
        ServerData.get();
        CmStaticDataProvider.catalog();
        Network.get();
    }
}
