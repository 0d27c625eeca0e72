package com.welmerex.interfaces.anm.configmanager;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

public interface IConfigManangerHelper {
    /** Runs a config-manager operation (upload, download, compare, ...). */
    ErrorCode operateConfig(ClientInfoBean clientInfo, CfgParaBean para);
}
