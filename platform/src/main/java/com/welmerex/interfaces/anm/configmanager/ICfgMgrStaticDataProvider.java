package com.welmerex.interfaces.anm.configmanager;

import java.util.List;

/** Static data of the config manager: which NE types and objects support which config commands. */
public interface ICfgMgrStaticDataProvider {
    void loadData();

    boolean canLoadConfig(int neType);

    boolean isAvailableNe(int neType);

    boolean isAvailableCfgResource(CfgResourceType type, int objectType);

    CfgDetailBean getNeConfigData(int neType, int cmdId);

    List<CfgDetailBean> getBoardConfigData(int neType, int boardType);

    List<CfgDetailBean> getOntConfigData(int neType, int onuType);

    String getNeTypeResourceSynCapValue(int neType);
}
