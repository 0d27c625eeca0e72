package com.welmerex.interfaces.anm.biz;

/** Static data of the common services, loaded at start. */
public interface ICommonServiceDataProvider {
    void loadData();
}
