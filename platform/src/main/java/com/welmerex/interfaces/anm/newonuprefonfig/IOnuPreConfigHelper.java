package com.welmerex.interfaces.anm.newonuprefonfig;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import java.util.List;
import java.util.Map;

/** ONU pre-configuration: runs and queries the recorded configs; results go to the panels' callbacks. */
public interface IOnuPreConfigHelper {
    void setOnuTypeNo(Map<String, Integer> onuTypeNo);

    void setOnuName(Map<Integer, String> onuName);

    /** Sets the callback of the named panel ("ExeCutingPanel", "RecordedPanel"). */
    void setCallBack(String panelName, IOnuPreConfigCallBack callBack);

    boolean isSubscribeStarted();

    void subscribeMessage(ClientInfoBean clientInfo);

    /** Stops the subscription and forgets the callbacks (the window closed). */
    void colsed();

    ErrorCode executeBusinessConfig(ClientInfoBean clientInfo, List<VecDataBean> beans, IOnuPreConfigCallBack callBack);

    ErrorCode queryRecordedConfig(ClientInfoBean clientInfo, List<VecDataBean> beans, IOnuPreConfigCallBack callBack);

    ErrorCode queryExecutingConfig(ClientInfoBean clientInfo, List<VecDataBean> beans, IOnuPreConfigCallBack callBack);

    ErrorCode querryBusinessConfig(ClientInfoBean clientInfo, VecDataBean bean, IOnuPreConfigCallBack callBack);
}
