package com.welmerex.interfaces.anm.globaltemplate;

import com.google.protobuf.InvalidProtocolBufferException;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

/**
 * Global templates and configs: query, save, delete, bind to NEs and ports, compare. A
 * GlobalTemplateErrException carries the NEs where an operation failed.
 */
public interface IGlobalTemplateHelper {
    ErrorCode getGlobalTemplate(ClientInfoBean clientInfo, GlobalTemplateQueryConditionBean condition,
            List<GlobalTemplateBean> result)
            throws UnsupportedEncodingException, InvalidProtocolBufferException, GlobalTemplateErrException;

    ErrorCode getGlobalConfig(ClientInfoBean clientInfo, GlobalTemplateQueryConditionBean condition,
            List<GlobalTemplateBean> result)
            throws UnsupportedEncodingException, InvalidProtocolBufferException, GlobalTemplateErrException;

    /** Saves the templates; result gets them as stored (with their ids). */
    ErrorCode saveGlobalTemplate(ClientInfoBean clientInfo, List<GlobalTemplateBean> beans,
            List<GlobalTemplateBean> result)
            throws InvalidProtocolBufferException, GlobalTemplateErrException;

    ErrorCode saveGlobalConfig(ClientInfoBean clientInfo, List<GlobalTemplateBean> beans,
            List<GlobalTemplateBean> result)
            throws InvalidProtocolBufferException, GlobalTemplateErrException;

    ErrorCode deleteGlobalTemplate(ClientInfoBean clientInfo, int[] templateIds) throws GlobalTemplateErrException;

    ErrorCode deleteGlobalConfig(ClientInfoBean clientInfo, int[] templateIds) throws GlobalTemplateErrException;

    /** Fills template id to the ids of the NEs it is bound to. */
    ErrorCode getQueryDeviceBindingInfo(ClientInfoBean clientInfo, DeviceBindingInfoQueryConditionBean condition,
            Map<Integer, int[]> result) throws GlobalTemplateErrException;

    ErrorCode bindTemplateToDevice(ClientInfoBean clientInfo, int[] templateIds, List<Integer> neIds)
            throws GlobalTemplateErrException;

    ErrorCode unBindTemplateToDevice(ClientInfoBean clientInfo, int[] templateIds, List<Integer> neIds)
            throws GlobalTemplateErrException;

    ErrorCode bindTemplateToPort(ClientInfoBean clientInfo, int templateId, Map<NodeType, List<BindingPortBean>> ports)
            throws GlobalTemplateErrException;

    ErrorCode bindConfigToDevice(ClientInfoBean clientInfo, int templateId, Map<NodeType, List<BindingPortBean>> ports)
            throws GlobalTemplateErrException;

    /** Binds the template to the NEs in the management database only. */
    ErrorCode bindNMTemplateToDevice(ClientInfoBean clientInfo, int templateId, List<Integer> neIds)
            throws GlobalTemplateErrException;

    ErrorCode removeBindingInfoInNM(ClientInfoBean clientInfo, int templateId, List<Integer> neIds)
            throws GlobalTemplateErrException;

    /** Writes the template's parameters to the NEs. */
    ErrorCode syncNMTemplateParamToDevice(ClientInfoBean clientInfo, int templateId, List<Integer> neIds)
            throws GlobalTemplateErrException;

    /** Compares the template with the NEs' data; the results go to the callback. */
    ErrorCode compareAndRestore(ClientInfoBean clientInfo, int templateId, List<Integer> neIds,
            ICompareTemplateCallBack callBack) throws GlobalTemplateErrException;

    void subscribeMessage(ClientInfoBean clientInfo, int userId);

    void unSubscribeMessage(ClientInfoBean clientInfo);

    void subscribeDeviceMessage(ClientInfoBean clientInfo, int userId);

    void unSubscribeDeviceMessage(ClientInfoBean clientInfo);

    void addGlobalTemplateListener(IGlobalTemplateListener listener);

    void removeGlobalTemplateListener(IGlobalTemplateListener listener);

    void addGlobalDeviceListener(IGlobalDeviceListener listener);

    void removeGlobalDeviceListener(IGlobalDeviceListener listener);
}
