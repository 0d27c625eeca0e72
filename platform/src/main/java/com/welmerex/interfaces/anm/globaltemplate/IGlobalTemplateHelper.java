package com.welmerex.interfaces.anm.globaltemplate;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import java.util.List;
import java.util.Map;

/** Global templates and configs: query, save, delete, bind to NEs and ports, compare. */
public interface IGlobalTemplateHelper {
    ErrorCode getGlobalTemplate(ClientInfoBean clientInfo, GlobalTemplateQueryConditionBean condition,
            List<GlobalTemplateBean> result);

    ErrorCode getGlobalConfig(ClientInfoBean clientInfo, GlobalTemplateQueryConditionBean condition,
            List<GlobalTemplateBean> result);

    /** Saves the templates; result gets them as stored (with their ids). */
    ErrorCode saveGlobalTemplate(ClientInfoBean clientInfo, List<GlobalTemplateBean> beans,
            List<GlobalTemplateBean> result);

    ErrorCode saveGlobalConfig(ClientInfoBean clientInfo, List<GlobalTemplateBean> beans,
            List<GlobalTemplateBean> result);

    ErrorCode deleteGlobalTemplate(ClientInfoBean clientInfo, int[] templateIds);

    ErrorCode deleteGlobalConfig(ClientInfoBean clientInfo, int[] templateIds);

    /** Fills template id to the ids of the NEs it is bound to. */
    ErrorCode getQueryDeviceBindingInfo(ClientInfoBean clientInfo, DeviceBindingInfoQueryConditionBean condition,
            Map<Integer, int[]> result);

    ErrorCode bindTemplateToDevice(ClientInfoBean clientInfo, int[] templateIds, List<Integer> neIds);

    ErrorCode unBindTemplateToDevice(ClientInfoBean clientInfo, int[] templateIds, List<Integer> neIds);

    ErrorCode bindTemplateToPort(ClientInfoBean clientInfo, int templateId, Map<NodeType, List<BindingPortBean>> ports);

    ErrorCode bindConfigToDevice(ClientInfoBean clientInfo, int templateId, Map<NodeType, List<BindingPortBean>> ports);

    /** Binds the template to the NEs in the management database only. */
    ErrorCode bindNMTemplateToDevice(ClientInfoBean clientInfo, int templateId, List<Integer> neIds);

    ErrorCode removeBindingInfoInNM(ClientInfoBean clientInfo, int templateId, List<Integer> neIds);

    /** Writes the template's parameters to the NEs. */
    ErrorCode syncNMTemplateParamToDevice(ClientInfoBean clientInfo, int templateId, List<Integer> neIds);

    /** Compares the template with the NEs' data; the results go to the callback. */
    ErrorCode compareAndRestore(ClientInfoBean clientInfo, int templateId, List<Integer> neIds,
            ICompareTemplateCallBack callBack);

    void subscribeMessage(ClientInfoBean clientInfo, int userId);

    void unSubscribeMessage(ClientInfoBean clientInfo);

    void subscribeDeviceMessage(ClientInfoBean clientInfo, int userId);

    void unSubscribeDeviceMessage(ClientInfoBean clientInfo);

    void addGlobalTemplateListener(IGlobalTemplateListener listener);

    void removeGlobalTemplateListener(IGlobalTemplateListener listener);

    void addGlobalDeviceListener(IGlobalDeviceListener listener);

    void removeGlobalDeviceListener(IGlobalDeviceListener listener);
}
